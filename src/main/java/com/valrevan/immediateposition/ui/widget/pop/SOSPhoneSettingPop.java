/*
 * Shows a dialog for editing up to three emergency phone numbers for a car. onCreateView inflates
 * the layout and wires close and done, and onViewCreated builds the list adapter and the
 * add-number action. setQueryParam loads the stored numbers from the command history and appends
 * each one to both phones and the adapter. Done joins phones with commas, plus any valid number
 * still typed, and passes the result to onResult; when nothing is listed or typed, it passes
 * DEL_NUMBER to onDelete instead.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.env.StringUtils;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.adapter.command.AlarmPhoneSettingPopAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class SOSPhoneSettingPop extends DialogFragment {
    private AlarmPhoneSettingPopAdapter adapter;
    private EditText etNum;
    private TextView titleTv;
    private RelativeLayout rlAddNum;
    private RecyclerView phonesRv;
    /**
     * Mirrors the adapter rows in the same order: every add updates both, and deletes remove by
     * the adapter's index, so the two must stay aligned.
     */
    private LinkedList<String> phones = new LinkedList<>();
    private int mDeviceType;
    private String mCarId;
    /**
     * Enforced when adding through the button and when appending the typed number on done.
     */
    private static final int MAX_PHONE_SIZE = 3;
    private static final String DEL_NUMBER = "SOS,D,1,2,3#";

    /**
     * Needs the adapter, which exists only after onViewCreated; the history callback calls this
     * for each stored number.
     */
    public void addNumber(String number) {
        phones.add(number);
        adapter.addPhoneNumber(number);
    }

    private void initAction() {
        adapter = new AlarmPhoneSettingPopAdapter(getContext());
        // Removes the entry at the row index the adapter reports, which keeps phones in step with
        // the visible list.
        adapter.setOnDeleteListener(index -> phones.remove(index));

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        phonesRv.setLayoutManager(llm);
        phonesRv.setAdapter(adapter);

        rlAddNum.setOnClickListener(v -> {
            String newPhone = etNum.getText().toString();
            // Empty input is ignored without a toast.
            if (!TextUtils.isEmpty(newPhone)) {
                if (TextHelper.isPhoneNumber(newPhone)) {
                    if (phones.size() < MAX_PHONE_SIZE) {
                        // The field is cleared only once the number is accepted, so a rejected
                        // number stays in place for editing.
                        etNum.setText(null);
                        phones.add(newPhone);
                        adapter.addPhoneNumber(newPhone);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.max_3), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private String mCommandContent;

    private void loadHistoryData() {
        // The encoded "SOS," prefix becomes the shared cache key, and the next line reads it back
        // for the query.
        CommandCache.setKey(CommandEncoder.encode("SOS,"));
        String key = CommandCache.getKey();
        CommandSender.queryHistory(mCarId, key, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject object) throws JSONException {
                // Expected as a JSON-style array text: ["111","222"] loses its brackets to give
                // "111","222", is split on commas, and each part loses its quotes, adding 111 and
                // 222.
                String sosNumber = object.getString("SOSnumber");
                if (!TextUtils.isEmpty(sosNumber)) {
                    //删除[]
                    sosNumber = sosNumber.substring(1, sosNumber.length() - 1);
                    // "[]" leaves an empty string, which yields no numbers rather than one empty
                    // entry.
                    String[] split = sosNumber.isEmpty() ? new String[0] : sosNumber.split(",");
                    for (String s : split) {
                        //去引号
                        s = s.substring(1, s.length() - 1);
                        addNumber(s);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    public OnPopListener mListener;

    public interface OnPopListener {
        void onResult(String number);

        void onDelete(String number);
    }

    /**
     * Only looks up views and wires close and done; the adapter is created later, in initAction.
     */
    public void initView(View view) {
        titleTv = view.findViewById(R.id.titleTv);
        etNum = view.findViewById(R.id.etNum);
        rlAddNum = view.findViewById(R.id.rlAddNum);
        phonesRv = view.findViewById(R.id.phonesRv);
        phonesRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());

        view.findViewById(R.id.tvDone).setOnClickListener(v -> {
            // Without a listener, done does nothing and the dialog stays open.
            if (mListener != null) {
                String newPhone = etNum.getText().toString();
                // With phones [A, B] and a valid C typed, the result is "A,B,C"; with three phones
                // listed, the typed text is ignored.
                if (phones.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < phones.size(); i++) {
                        sb.append(phones.get(i));
                        if (i != phones.size() - 1) {
                            sb.append(",");
                        }
                    }
                    // A number still in the input field is sent too while there is room
                    if (!TextUtils.isEmpty(newPhone) && phones.size() < MAX_PHONE_SIZE) {
                        if (!TextHelper.isPhoneNumber(newPhone)) {
                            Toast.makeText(getContext(), getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sb.append(",");
                        sb.append(newPhone);
                    }
                    String s = sb.toString();
                    mListener.onResult(s);
                    dismiss();
                } else if (!TextUtils.isEmpty(newPhone)) {
                    if (!TextHelper.isPhoneNumber(newPhone)) {
                        Toast.makeText(getContext(), getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mListener.onResult(newPhone);
                    dismiss();
                } else {
                    mListener.onDelete(DEL_NUMBER);
                    dismiss();
                }
            }
        });
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View inflate = inflater.inflate(R.layout.pop_alarm_phone_setting, container, false);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and the add action are set up here, after initView has found the views they
        // use.
        initAction();
    }

    /**
     * Uses the bound views, so it must be called after onCreateView.
     */
    public void setTitle(String string) {
        titleTv.setText(string);
        etNum.setHint(getString(R.string. add_emergency_number));
    }

    /**
     * Stores the query parameters and starts the history load; its results reach the list through
     * addNumber.
     */
    public void setQueryParam(String carId, String content, int deviceType) {
        this.mDeviceType = deviceType;
        this.mCarId = carId;
        this.mCommandContent = content;
        loadHistoryData();
    }
}
