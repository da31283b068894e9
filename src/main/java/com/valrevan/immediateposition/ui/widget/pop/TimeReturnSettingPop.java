/*
 * Dialog for setting how often a device reports back, with a unit list and a number field whose
 * options, hints and valid ranges depend on the device type. The device type must be set through
 * setDeviceType or loadHistoryStatus before onCreateView runs initView, which fills the unit list
 * and sets the first hint. loadHistoryStatus can then query the device's stored setting and move
 * the unit selection and number to match. On confirm, onViewClicked checks the number against the
 * range for the current device type and unit index. It then passes the number to the listener
 * through one of three callbacks.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ListPopupHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeReturnSettingPop extends DialogFragment {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.etNum)
    EditText etNum;
    @BindView(R.id.spinnerTv)
    TextView spinnerTv;
    @BindView(R.id.secondTv)
    TextView secondTv;
    Unbinder unbinder;
    public OnTimeReturnPopListener mListener;
    /**
     * Unit labels for the unit list, filled by initView from one of three string arrays; it stays
     * empty for device type 109.
     */
    private List<String> listData = new ArrayList<>();
    private int mDeviceType;
    /**
     * Index of the selected unit in listData, 0 to 2; updateEditTextHint and the confirm check
     * both switch on it.
     */
    private int mPosition = 0;
    private CommandSpinnerAdapter spinnerAdapter;

    private void initView() {
        // Device type 109 has no unit choice, so the fixed second label replaces the unit list and
        // a single hint is set.
        if (109 == mDeviceType) {
            secondTv.setVisibility(View.VISIBLE);
            spinnerTv.setVisibility(View.GONE);
            etNum.setHint(getString(R.raw.time_return_hint_10_720));
        } else {
            secondTv.setVisibility(View.GONE);
            spinnerTv.setVisibility(View.VISIBLE);
            String[] arr1 = getResources().getStringArray(R.array.array_time_return_setting_arr1);
            String[] arr2 = getResources().getStringArray(R.array.array_time_return_setting_arr2);
            String[] arr3 = getResources().getStringArray(R.array.array_time_return_setting_arr3);
            // The unit array is chosen by device type; types 1, 95, 102 and 103 share the third
            // array.
            if (mDeviceType == 1) {
                listData = Arrays.asList(arr3);
            } else if (mDeviceType == 40
                    || mDeviceType == 119) {
                listData = Arrays.asList(arr1);
            } else if (mDeviceType == 43
                    || mDeviceType == 86) {
                listData = Arrays.asList(arr2);
            } else if (mDeviceType == 95
                    || mDeviceType == 102
                    || mDeviceType == 103) {
                listData = Arrays.asList(arr3);
            }
            // The label and hint follow mPosition, which is 0 on first show unless
            // loadHistoryStatus has already changed it.
            spinnerTv.setText(listData.get(mPosition));
            updateEditTextHint(mPosition);
            spinnerTv.setOnClickListener(v -> {
                // Each tap builds a new adapter from a copy of listData and marks the current
                // selection in it.
                CommandSpinnerAdapter customSpinnerAdapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
                customSpinnerAdapter.setSelectedPosition(mPosition);
                ListPopupHelper.showListPopup(getContext(), spinnerTv, 90, customSpinnerAdapter, new ListPopupHelper.ItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        spinnerTv.setText(listData.get(position));
                        customSpinnerAdapter.setSelectedPosition(position);
                        // The confirm check reads this index to pick the range and the unit that
                        // are sent.
                        mPosition = position;
                        updateEditTextHint(position);
                    }
                });
            });
        }
    }

    /**
     * Sets the number hint for the unit at position under the current device type. A pairing with
     * no branch, such as position 2 on device type 95, keeps the previous hint.
     */
    private void updateEditTextHint(int position) {
        switch (position) {
            case 0:
                if (mDeviceType == 1 || mDeviceType == 102) {
                    etNum.setHint(getString(R.raw.time_return_hint_1_7));
                } else if (mDeviceType == 40 || mDeviceType == 119) {
                    etNum.setHint(getString(R.raw.time_return_hint_10_720));
                } else if (mDeviceType == 43 || mDeviceType == 86) {
                    etNum.setHint(getString(R.raw.time_return_hint_180_86400));
                } else if (mDeviceType == 95 || mDeviceType == 103) {
                    etNum.setHint(getString(R.raw.time_return_hint_5_1440));
                }
                break;
            case 1:
                if (mDeviceType == 1 || mDeviceType == 102) {
                    etNum.setHint(getString(R.raw.time_return_hint_minutes));
                } else if (mDeviceType == 40
                        || mDeviceType == 95
                        || mDeviceType == 119
                        || mDeviceType == 103) {
                    etNum.setHint(getString(R.raw.time_return_hint_10_60));
                } else if (mDeviceType == 43 || mDeviceType == 86) {
                    etNum.setHint(getString(R.raw.time_return_hint_3_1440));
                }
                break;
            case 2:
                if (mDeviceType == 40) {
                    etNum.setHint(getString(R.raw.time_return_hint_1_24));
                } else if (mDeviceType == 43
                        || mDeviceType == 86) {
                    etNum.setHint(getString(R.raw.time_return_hint_10_60));
                }
                break;
        }
    }

    /**
     * Saves each command, encoded, into CommandCache, then queries the device's current setting
     * with the token CommandCache returns. A reply is applied to the fields; a failure is ignored.
     */
    public void loadHistoryStatus(final String mCarId, final List<String> commands, final int deviceType) {
        for (String command : commands) {
            CommandCache.save(CommandEncoder.encode(command));
        }
        // Stored before the query so that updateEditTextHint in the callback branches on this
        // type, and so initView sees it if the dialog is shown afterwards.
        mDeviceType = deviceType;
        CommandSender.query(mCarId, CommandCache.getToken(), deviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int cid, JSONObject object) throws JSONException {
                // The reply can arrive after unbind has set etNum and the other bound views to
                // null, so applying it would fail.
                if (etNum == null) return;
                // A timingback value is applied only for device types 43, 86, 1 and 102, and it
                // always selects the first unit.
                if (object.has("timingback")) {
                    if (deviceType == 43 || deviceType == 86
                            || deviceType == 1 || deviceType == 102) {
                        String scale = object.getString("timingback");
                        etNum.setText(scale);
                        mPosition = 0;
                    }
                } else if (object.has("time")) {
                    String time = object.getString("time");
                    String timeType = object.getString("timeType");
                    if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(timeType)) {
                        etNum.setText(time);
                        // Maps the reply's unit to a list index per device type. For example, min
                        // selects index 1 on device type 43 but index 0 on device type 95. An
                        // unknown unit keeps the current index.
                        switch (timeType) {
                            case "s":
                                mPosition = 0;
                                break;
                            case "min":
                                if (deviceType == 1 || deviceType == 95
                                        || deviceType == 102 || deviceType == 103) {
                                    mPosition = 0;
                                } else if (deviceType == 43 || deviceType == 86) {
                                    mPosition = 1;
                                }
                                break;
                            case "h":
                                if (deviceType == 40 || deviceType == 119
                                        || deviceType == 1 || deviceType == 95
                                        || deviceType == 102 || deviceType == 103) {
                                    mPosition = 1;
                                } else if (deviceType == 43 || deviceType == 86) {
                                    mPosition = 2;
                                }
                                break;
                            case "day":
                                mPosition = 2;
                                break;
                        }
                    }
                }
                // Device type 109 has no unit list, so only other types refresh the label and hint
                // from the new index.
                if (109 != deviceType) {
                    spinnerTv.setText(listData.get(mPosition));
                    updateEditTextHint(mPosition);
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the dialog title and makes the window background transparent, so only the inflated
        // layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.pop_time_return_setting, container, false);
        // Binding fills the view fields and click handlers; initView needs these and also needs
        // mDeviceType to be set already.
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views; unbinder is non-null only once onCreateView has run.
        unbinder.unbind();
    }

    @OnClick({R.id.confirmTv, R.id.cancelTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmTv:
                // With no listener set, confirm just closes the dialog without checking the input.
                if (mListener != null) {
                    String etNumStr = etNum.getText().toString();
                    if (TextUtils.isEmpty(etNumStr)) {
                        ToastUtils.showShort(R.raw.time_return_empty);
                        return;
                    }
                    // Text that is not a number parses to 0, which is below every lower bound
                    // checked below, so it is rejected.
                    int num = AppCommonUtils.parseIntOrDefault(etNumStr, 0);
                    // For device type 109, a value outside 10 to 60 shows a message and the dialog
                    // still closes; a value in range goes to onUploadInterval.
                    if (109 == mDeviceType) {
                        if (num < 10 || num > 60) {
                            ToastUtils.showShort(R.raw.time_return_range_10_60);
                        } else {
                            mListener.onUploadInterval(etNumStr);
                        }
                        dismiss();
                        return;
                    }
                    String tips;
                    // For the other types, a value out of range shows a message and returns,
                    // leaving the dialog open. A valid value is passed on with the unit implied by
                    // the device type and index. For example, device type 43 at index 1 with input
                    // 30 passes the 3 to 1440 check and calls onTimeRangeChose with 30 and min.
                    switch (mPosition) {
                        case 0:
                            // Device types 1 and 102 at index 0 accept 10 to 720 and send the unit
                            // min.
                            if (mDeviceType == 1 || mDeviceType == 102) {
                                if (num < 10 || num > 720) {
                                    tips = getString(R.raw.time_return_range_10_720);
                                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mListener.onTimeRangeChose(etNumStr, "min");
                            } else if (mDeviceType == 40 || mDeviceType == 119) {
                                if (num < 10 || num > 60) {
                                    ToastUtils.showShort(R.raw.time_return_range_10_60);
                                    return;
                                }
                                // Device types 40 and 119 at index 0 report through
                                // onUploadInterval rather than onTimeRangeChose.
                                mListener.onUploadInterval(etNumStr);
                            } else if (mDeviceType == 43 || mDeviceType == 86) {
                                if (num < 180 || num > 86400) {
                                    tips = getString(R.raw.time_return_range_180_86400);
                                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mListener.onTimeRangeChose(etNumStr, "s");
                            } else if (mDeviceType == 95 || mDeviceType == 103) {
                                if (num < 5 || num > 1440) {
                                    tips = getString(R.raw.time_return_range_5_1440);
                                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mListener.onTimeRangeChose(etNumStr, "min");
                            }
                            break;
                        case 1:
                            if (mDeviceType == 1 || mDeviceType == 102) {
                                if (num < 1 || num > 12) {
                                    tips = getString(R.raw.time_return_range_1_12);
                                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mListener.onTimeRangeChose(etNumStr, "h");
                            } else if (mDeviceType == 43 || mDeviceType == 86) {
                                if (num < 3 || num > 1440) {
                                    tips = getString(R.raw.time_return_range_3_1440);
                                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mListener.onTimeRangeChose(etNumStr, "min");
                            } else if (mDeviceType == 40 || mDeviceType == 119) {
                                if (num < 1 || num > 24) {
                                    Toast.makeText(getContext(), getString(R.raw.time_return_range_1_24), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Device types 40 and 119 at index 1 send hours through
                                // onTimeReturn, with no unit string.
                                mListener.onTimeReturn(etNumStr);
                            } else if (mDeviceType == 95 || mDeviceType == 103) {
                                if (num < 1 || num > 24) {
                                    Toast.makeText(getContext(), getString(R.raw.time_return_range_hours), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mListener.onTimeRangeChose(etNumStr, "h");
                            }
                            break;
                        case 2:
                            if (mDeviceType == 43 || mDeviceType == 86) {
                                if (num < 1 || num > 24) {
                                    tips = getString(R.raw.time_return_range_hours);
                                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mListener.onTimeRangeChose(etNumStr, "h");
                            } else if (mDeviceType == 40 || mDeviceType == 119) {
                                if (num < 1 || num > 7) {
                                    tips = getString(R.raw.time_return_range_1_7);
                                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // day values are sent with a "10" prefix
                                etNumStr = "10" + etNumStr;
                                // Example: an input of 3 is sent as 103.
                                mListener.onTimeReturn(etNumStr);
                            }
                            break;
                    }
                }
                // Reached after a valid value has been sent, when there is no listener, or when
                // the type and index have no branch; in that last case the dialog closes without
                // any callback.
                dismiss();
                break;
            case R.id.cancelTv:
                // Cancel closes the dialog even if the fragment's state has already been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setListener(OnTimeReturnPopListener listener) {
        mListener = listener;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * Works only after onCreateView, because titleTv is null until the views are bound.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * onTimeReturn gets the bare value, onTimeRangeChose also gets a unit string of s, min or h,
     * and onUploadInterval gets the interval value.
     */
    public interface OnTimeReturnPopListener {
        void onTimeReturn(String time);

        void onTimeRangeChose(String time, String type);

        void onUploadInterval(String time);
    }
}
