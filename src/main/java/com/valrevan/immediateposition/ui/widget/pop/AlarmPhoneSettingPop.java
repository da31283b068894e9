/*
 * Dialog for editing a device's alarm phone numbers. Numbers are held in a local list mirrored by
 * a RecyclerView adapter, and they come either from the add button or from the history query that
 * setQueryParam starts. On OK, the list plus any valid number still in the edit field becomes one
 * command string whose layout depends on the device type, and it is passed to onResult. An empty
 * list with an empty field passes a fixed clearing command to onUnbound instead. onCreateView
 * finds the views and onViewCreated then builds the adapter, so setTitleAndHint and addNumber need
 * both to have run.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.env.StringUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.ui.adapter.command.AlarmPhoneSettingPopAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmPhoneSettingPop extends DialogFragment {

    private TextView titleTv;//标题
    private EditText etNum;
    private RelativeLayout rlAddNum;
    private RecyclerView phonesRv;
    private AlarmPhoneSettingPopAdapter adapter;

    private String mCarId, mCommandContent;
    private int mDeviceType;

    /**
     * Slot count, default 5: caps how many numbers the add button accepts and sets how many empty
     * slots pad the comma and bracket formats.
     */
    private int MAX_PHONE_SIZE = 5;
    /**
     * Set when the OK handler appends the typed number, so the padding uses one slot fewer.
     */
    private boolean isEtNumHasAdd = false;
    /**
     * Kept in step with the adapter: additions go to both, and deletions reported by the adapter
     * are removed here.
     */
    private LinkedList<String> phones = new LinkedList<>();

    /**
     * onResult receives the built number command, onUnbound the clearing command used when neither
     * a listed nor a typed number exists.
     */
    public interface OnPopListener {
        void onResult(String content);

        void onUnbound(String content);
    }

    public OnPopListener mListener;

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    /**
     * Read at click time, so a new value affects later add and OK clicks; numbers already in the
     * list are not trimmed.
     */
    public void setMaxNumberOfPhone(int number) {
        MAX_PHONE_SIZE = number;
    }

    /**
     * The views are found in initView during onCreateView, so calling this earlier leaves titleTv
     * null.
     */
    public void setTitleAndHint(String title, String hint) {
        titleTv.setText(title);
        etNum.setHint(hint);
    }

    /**
     * Wires cancel and OK; the OK handler does nothing without a listener, and on an invalid typed
     * number it shows a toast and returns without dismissing.
     */
    public void initView(View view) {
        titleTv = view.findViewById(R.id.tv_title);
        etNum = view.findViewById(R.id.et_phone);
        rlAddNum = view.findViewById(R.id.rl_add);
        phonesRv = view.findViewById(R.id.rv_phone);
        phonesRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (mListener == null)
                return;

            String content;
            // The typed number is optional; an empty field means only the listed numbers are sent.
            String number = etNum.getText().toString();

            if (phones.size() != 0) {//号码列表不为空，遍历添加号码
                switch (mDeviceType) {
                    case 1:
                    case 102:
                    case 220:
                        // Comma slots: with MAX_PHONE_SIZE 5, list A,B and typed C, the builder
                        // holds "A,B,C,", then gets 5-2-1=2 more commas to make "A,B,C,,,", and
                        // trimming the last comma leaves "A,B,C,," with exactly five fields.
                        StringBuilder builder = new StringBuilder();

                        for (String phone : phones) {
                            builder.append(phone + ",");
                        }

                        if (!TextUtils.isEmpty(number)) {
                            // When the list is already full, the typed number is left out without
                            // any message.
                            if (phones.size() < MAX_PHONE_SIZE) {
                                if (TextHelper.isPhoneNumber(number)) {
                                    builder.append(number + ",");
                                    isEtNumHasAdd = true;
                                } else {
                                    ToastUtils.showShort(R.string.enter_correct_en);
                                    return;
                                }
                            }
                        }

                        int residue = MAX_PHONE_SIZE - phones.size();

                        if (isEtNumHasAdd)
                            residue -= 1;

                        for (int i = 0; i < residue; i++) {
                            builder.append(",");
                        }

                        // Removes the trailing separator so there are MAX_PHONE_SIZE fields.
                        // Without a typed number, "A,B," plus three commas is "A,B,,,," and
                        // becomes "A,B,,,". The list is non-empty here, so there is always a
                        // character to delete.
                        builder.deleteCharAt(builder.length() - 1);

                        content = builder.toString();
                        break;
                    case 23:
                    case 46:
                        // Bracket slots need no trim: list A,B with MAX_PHONE_SIZE 5 and no typed
                        // number gives "<A><B>" followed by three "<>", i.e. "<A><B><><><>".
                        StringBuilder builder2 = new StringBuilder();

                        for (int i = 0; i < phones.size(); i++) {
                            builder2.append("<");
                            builder2.append(phones.get(i));
                            builder2.append(">");
                        }

                        if (!TextUtils.isEmpty(number)) {
                            if (phones.size() < MAX_PHONE_SIZE) {
                                if (TextHelper.isPhoneNumber(number)) {
                                    builder2.append("<" + number + ">");
                                    isEtNumHasAdd = true;
                                } else {
                                    ToastUtils.showShort(R.string.enter_correct_en);
                                    return;
                                }
                            }
                        }

                        int residue2 = MAX_PHONE_SIZE - phones.size();

                        if (isEtNumHasAdd)
                            residue2 -= 1;

                        for (int i = 0; i < residue2; i++) {
                            builder2.append("<>");
                        }

                        content = builder2.toString();
                        break;
                    case 43:
                    case 86:
                        // Plain comma list with no padding: separators go only between entries, so
                        // A,B plus typed C gives "A,B,C".
                        StringBuilder builder3 = new StringBuilder();

                        for (int i = 0; i < phones.size(); i++) {
                            builder3.append(phones.get(i));
                            if (i != phones.size() - 1) {
                                builder3.append(",");
                            }
                        }

                        if (!TextUtils.isEmpty(number)) {
                            if (phones.size() < MAX_PHONE_SIZE) {
                                if (TextHelper.isPhoneNumber(number)) {
                                    builder3.append(",");
                                    builder3.append(number);
                                } else {
                                    ToastUtils.showShort(R.string.enter_correct_en);
                                    return;
                                }
                            }
                        }

                        content = builder3.toString();
                        break;
                    // Any other device type passes an empty string to onResult.
                    default:
                        content = "";
                        break;
                }

                mListener.onResult(content);
                dismiss();
            } else {//号码列表为空
                // Empty list plus a typed number. Types 1, 102 and 220 use comma-separated slots
                // padded to MAX_PHONE_SIZE. Types 23 and 46 use the bracket form here, with a fixed
                // four empty slots that do not follow MAX_PHONE_SIZE.
                if (!TextUtils.isEmpty(number)) {//添加了号码
                    switch (mDeviceType) {
                        case 1:
                        case 102:
                        case 220:
                            if (TextHelper.isPhoneNumber(number)) {
                                StringBuilder builder = new StringBuilder(number);
                                // Starts at 1 because the typed number fills the first slot; with
                                // MAX_PHONE_SIZE 5 this yields "N,,,," with five fields.
                                for (int i = 1; i < MAX_PHONE_SIZE; i++) {
                                    builder.append(",");
                                }
                                content = builder.toString();
                            } else {
                                ToastUtils.showShort(R.string.enter_correct_en);
                                return;
                            }
                            break;
                        case 23:
                        case 46:
                            if (TextHelper.isPhoneNumber(number)) {
                                content = "<" + number + "><><><><>";
                            } else {
                                ToastUtils.showShort(R.string.enter_correct_en);
                                return;
                            }
                            break;
                        case 43:
                        case 86:
                            if (TextHelper.isPhoneNumber(number)) {
                                // A single number is sent bare, with no separators.
                                content = number;
                            } else {
                                ToastUtils.showShort(R.string.enter_correct_en);
                                return;
                            }
                            break;
                        // Unknown types still call onResult with an empty string, and the typed
                        // number is not checked on this path.
                        default:
                            content = "";
                            break;
                    }

                    mListener.onResult(content);
                    dismiss();
                } else {//未添加号码
                    // Nothing listed and nothing typed: a fixed clearing command chosen by type
                    // goes to onUnbound. Type 23 and any unlisted type fall through to the default
                    // command.
                    switch (mDeviceType) {
                        case 1:
                        case 102:
                        case 220:
                            content = UNBOUND_NUMBER_S15;
                            break;
                        case 46:
                            content = UNBOUND_NUMBER_S288G;
                            break;
                        case 43:
                        case 86:
                            content = UNBOUND_NUMBER_S13;
                            break;
                        default:
                            content = UNBOUND_NUMBER_S208;
                            break;
                    }

                    mListener.onUnbound(content);
                    dismiss();
                }
            }
        });
    }

    /**
     * Fixed clearing commands, also put into CommandCache by loadHistoryData; UNBOUND_NUMBER_S208
     * and UNBOUND_NUMBER_S288G hold the same text.
     */
    private static String UNBOUND_NUMBER_S13 = "<SPBSJ*P:BSJGPS*6F:,,>";
    private static String UNBOUND_NUMBER_S15 = "<SPBSJ*P:BSJGPS*6F:,,,,>";

    private static String UNBOUND_NUMBER_S208 = "SZPHONE,<><><><><>";
    private static String UNBOUND_NUMBER_S288G = "SZPHONE,<><><><><>";

    /**
     * Called by the history query callback for each parsed number. It does not check
     * MAX_PHONE_SIZE, so a long device list can exceed the cap. It needs the adapter from
     * initAction.
     */
    public void addNumber(String number) {
        phones.add(number);
        adapter.addPhoneNumber(number);
    }

    /**
     * Runs from onViewCreated, after initView has found the views this uses.
     */
    private void initAction() {
        adapter = new AlarmPhoneSettingPopAdapter(getContext());
        // Mirrors adapter deletions so the OK handler builds from the same numbers the user sees.
        adapter.setOnDeleteListener(i -> phones.remove(i));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        phonesRv.setLayoutManager(layoutManager);
        phonesRv.setAdapter(adapter);
        // Check order: an empty field is ignored with no toast, an invalid number shows the format
        // toast, and a valid number is added only while the list is under MAX_PHONE_SIZE.
        rlAddNum.setOnClickListener(v -> {
            String number = etNum.getText().toString();
            if (TextUtils.isEmpty(number))
                return;

            if (TextHelper.isPhoneNumber(number)) {
                if (phones.size() < MAX_PHONE_SIZE) {
                    // Clearing the field after adding keeps the OK handler from appending the same
                    // number a second time.
                    etNum.setText(null);
                    phones.add(number);
                    adapter.addPhoneNumber(number);
                } else {
                    // The list is full; the toast text depends on the type, and types not listed
                    // get no feedback.
                    switch (mDeviceType) {
                        case 1:
                        case 23:
                        case 46:
                        case 102:
                        case 220:
                            ToastUtils.showShort(R.string.alarm_cmd_num_15);
                            break;
                        case 35:
                            ToastUtils.showShort(R.string.alarm_cmd_num_s27);
                            break;
                        case 43:
                        case 86:
                            ToastUtils.showShort(R.string.alarm_cmd_num_s13);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                ToastUtils.showShort(R.string.enter_correct_en);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAction();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        View view = inflater.inflate(R.layout.pop_alarm_phone_setting, container, false);

        // The views are looked up here; initAction in onViewCreated depends on them.
        initView(view);

        return view;
    }

    // Queries the alarm numbers currently set on the device and fills the list with them
    private void loadHistoryData() {
        // Both the query command and the type's clearing command are encoded and put into
        // CommandCache before get() is read; the query sends whatever get() returns.
        CommandCache.put(CommandEncoder.encode(mCommandContent));
        switch (mDeviceType) {
            case 43:
            case 86:
                CommandCache.put(CommandEncoder.encode(UNBOUND_NUMBER_S13));
                break;
            case 1:
            case 102:
            case 220:
                CommandCache.put(CommandEncoder.encode(UNBOUND_NUMBER_S15));
                break;
            case 46:
                CommandCache.put(CommandEncoder.encode(UNBOUND_NUMBER_S288G));
                break;
            default:
                CommandCache.put(CommandEncoder.encode(UNBOUND_NUMBER_S208));
                break;
        }

        String cmd = CommandCache.get();

        CommandSender.query(mCarId, cmd, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int errorCode, JSONObject jsonRet) throws JSONException {
                String ret = "";

                // The response key depends on the type. For other types ret stays empty and the
                // list is left unchanged. getString throws JSONException when the key is absent.
                switch (mDeviceType) {
                    case 43:
                    case 1:
                    case 86:
                    case 220:
                    case 102:
                        ret = jsonRet.getString("num");
                        break;
                    case 23:
                    case 46:
                        ret = jsonRet.getString("alarmNumber");
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(ret)) {
                    // Strips one outer character, splits on commas, then strips one character from
                    // each end of every item. Example: "[<A>,<B>,<>]" adds A and B, and the empty
                    // slot is skipped. "[]" adds nothing. Each item must be at least two characters long.
                    String inner = ret.substring(1, ret.length() - 1);
                    String[] nA = inner.isEmpty() ? new String[0] : inner.split(",");
                    for (String n : nA) {
                        String number = n.substring(1, n.length() - 1);
                        if (!TextUtils.isEmpty(number)) {
                            addNumber(number);
                        }
                    }
                }
            }

            // A failed query leaves the list as it is and shows no message.
            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    /**
     * Must be set before setQueryParam, which reads it to pick the command and response key, and
     * before any clicks, which read it to pick the format.
     */
    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * Starts the history query at once, so the device type must already be set.
     */
    public void setQueryParam(String carId, String commandContent) {
        mCarId = carId;
        mCommandContent = commandContent;
        loadHistoryData();
    }
}
