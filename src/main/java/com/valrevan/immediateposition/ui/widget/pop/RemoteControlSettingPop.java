/*
 * Shows a dialog for setting up one numbered relay. The caller passes a car id, a device type and
 * a relay index through setQueryParam, which queries the stored command history; if the views are
 * bound when the result returns, it preselects the relay type and the time from it. onCreateView
 * binds the views with ButterKnife and fills the type dropdown from the relay_type array, and
 * picking a type updates currentPosition and shows the time row only for position 0. Pressing done
 * checks the time against 0 to 20000 when that row is visible, dismisses the dialog and reports
 * the chosen type index and time to the listener.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ListPopupHelper;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlSettingPop extends DialogFragment {
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.tvTypeView)
    TextView tvTypeView;
    @BindView(R.id.mBottomView)
    RelativeLayout mBottomView;
    @BindView(R.id.mContentView)
    EditText mContentView;
    Unbinder unbinder;

    public OnPopListener mListener;
    private int mDeviceType;
    private String mCarId;
    /**
     * Relay number, used both in the title text and in the history cache key; it stays 1 unless
     * setQueryParam sets it.
     */
    private int mIndex = 1;
    /**
     * Index into listData (the relay_type array); the history callback sets it to 0 or 1, and the
     * dropdown sets it to the picked row.
     */
    private int currentPosition;
    private List<String> listData = new ArrayList<>();
    /**
     * Stays 0 unless done is pressed while the time row is visible and holds accepted numeric
     * input; an earlier accepted value is kept for later presses.
     */
    private long time = 0L;

    private void initView() {
        titleTv.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.relay_d, mIndex));

        String[] types = getResources().getStringArray(R.array.relay_type);
        listData.clear();
        // listData is refilled from the resource array. The dropdown adapter
        // gets its own ArrayList copy of it.
        listData.addAll(Arrays.asList(types));
        // currentPosition may already have been set by a history result that arrived before the
        // views existed, so the label starts from it.
        tvTypeView.setText(listData.get(currentPosition));

        tvTypeView.setOnClickListener(v -> {
            CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
            adapter.setSelectedPosition(currentPosition);
            // The list pops up anchored to tvTypeView; a pick updates the label, the adapter's
            // highlight and currentPosition, then the time row visibility.
            ListPopupHelper.showListPopup(getContext(), tvTypeView, 95, adapter, new ListPopupHelper.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    tvTypeView.setText(listData.get(position));
                    adapter.setSelectedPosition(position);
                    currentPosition = position;
                    updateBottomView();
                }
            });
        });
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * The history query's callback writes to tvTypeView, mContentView and listData only while the
     * view exists when it returns.
     */
    public void setQueryParam(String carId, int deviceType, int index) {
        this.mCarId = carId;
        this.mDeviceType = deviceType;
        this.mIndex = index;
        loadHistoryData();
    }

    private void loadHistoryData() {
        // For index 2 the key is "RELAY2"; CommandCache keeps it as shared state, and the next
        // line reads it back for the query.
        CommandCache.setKey(String.format(Locale.CHINA, "RELAY%1d", mIndex));
        String key = CommandCache.getKey();
        CommandSender.queryHistory(mCarId, key, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject object) throws JSONException {
                // JSONObject.getString throws JSONException when "on" is absent, and onSuccess
                // passes that on to its caller.
                String on = object.getString("on");
                if (!TextUtils.isEmpty(on)) {
                    // "1" selects type 1, and "0" selects type 0 and also restores the numeric
                    // time; any other non-empty value leaves currentPosition as it was but still
                    // refreshes the label.
                    if (on.equals("1")) {
                        currentPosition = 1;
                    } else if (on.equals("0")) {
                        currentPosition = 0;
                        String relayTime = object.getString("time");
                        if (StringUtils.isNumeric(relayTime) && mContentView != null) {
                            mContentView.setText(relayTime);
                        }
                    }
                    // The result can arrive before onCreateView or after onDestroy has unbound the
                    // fields, so nothing is written when the views are null.
                    if (tvTypeView == null || mBottomView == null) {
                        return;
                    }
                    tvTypeView.setText(listData.get(currentPosition));
                    updateBottomView();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    // Only the first type takes a time value, so the input row shows just for it
    private void updateBottomView() {
        if (currentPosition == 0) {
            mBottomView.setVisibility(View.VISIBLE);
        } else {
            mBottomView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog; the window styling is
        // then skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        View view = inflater.inflate(R.layout.pop_relay_setting, container, false);
        // The Unbinder is kept so that onDestroy can null the bound fields and detach the click
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.tvDone, R.id.btnClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                dismissAllowingStateLoss();
                break;
            case R.id.tvDone:
                // The time is checked only for type 0; for other types the stored time value goes
                // out unchanged.
                if (mBottomView.getVisibility() == View.VISIBLE) {
                    String content = mContentView.getText().toString().trim();
                    // When isNumeric rejects the text, no toast is shown and time keeps its
                    // earlier value.
                    if (StringUtils.isNumeric(content)) {
                        // The -1 fallback lies below the range, so unparsable text also gets the
                        // range toast; "25000" shows the toast and keeps the dialog open, and
                        // "1500" sets time to 1500.
                        long value = AppCommonUtils.parseSafeLong(content, -1L);
                        if (value < 0 || value > 20000) {
                            ToastUtils.showShort(R.string.range_0_20000);
                            return;
                        }
                        time = value;
                    }
                }

                dismiss();
                mListener.onResult(currentPosition, time);
                break;
        }
    }

    /**
     * type is the index of the chosen relay_type entry, and time is the validated number or the
     * previous value.
     */
    public interface OnPopListener {
        void onResult(int type, long time);
    }
}
