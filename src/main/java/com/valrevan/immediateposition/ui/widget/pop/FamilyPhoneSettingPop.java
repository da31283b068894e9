/*
 * Dialog for editing up to three family phone numbers of a device. The phones list and the
 * adapter's list are kept in step: numbers from the device's last reported SOS setting and numbers
 * added with the add button go into both. setQueryParam stores the query parameters and loads that
 * history. initView wires close and OK, and initAction, run from onViewCreated, creates the
 * adapter and the add handler. On OK the stored numbers and a pending typed number are joined with
 * commas and passed to onResult; when nothing was entered, a fixed delete command goes to
 * onDelete.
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
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.adapter.command.AlarmPhoneSettingPopAdapter;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyPhoneSettingPop extends DialogFragment {
    /**
     * The add button and OK check this limit before taking the typed number; numbers loaded from
     * history are added without this check.
     */
    private static final int MAX_PHONE_SIZE = 3;    //最大添加电话号码的数量
    /**
     * Stored by setQueryParam, but the history query below always sends its own fixed command.
     */
    private String mCommandContent; //查询指令响应的内容
    private int mDeviceType;    //车的设备型号
    private String mCarId;  //车id
    private static final String DEL_NUMBER = "#2014*SET*D1:*D2:*D3:#"; //组装删除号码的指令标记
    private EditText etNum;
    private RelativeLayout rlAddNum;
    private RecyclerView phonesRv;
    private AlarmPhoneSettingPopAdapter adapter;

    private LinkedList<String> phones = new LinkedList<>();
    private TextView titleTv;

    private void initAction() {
        adapter = new AlarmPhoneSettingPopAdapter(getContext());
        // Removes the entry at the position the adapter reports, keeping phones aligned with the
        // rows shown.
        adapter.setOnDeleteListener(index -> {
            phones.remove(index);
        });
        LinearLayoutManager wlm = new LinearLayoutManager(getContext());
        phonesRv.setLayoutManager(wlm);
        phonesRv.setAdapter(adapter);
        rlAddNum.setOnClickListener(view -> {
            // An empty box is ignored without a message; the box is cleared only after the number
            // is accepted.
            String num = etNum.getText().toString();
            //点击时先验证电话合法性，大于3，则toast
            if(!TextUtils.isEmpty(num)){
                if(TextHelper.isPhoneNumber(num)){
                    if (phones.size() < MAX_PHONE_SIZE) {
                        etNum.setText(null);
                        phones.add(num);
                        adapter.addPhoneNumber(num);
                    } else {
                        ToastUtils.showShort(R.string.add_num_out_max_num_tip);
                    }
                }else{
                    ToastUtils.showShort(R.string.phone_number_illegle);
                }
            }
        });

    }

    /**
     * 加载历史设置数据
     */
    private void loadHistoryData() {
        //组装查询指令
        CommandCache.add(CommandEncoder.encode("SOS,"));
        String command = CommandCache.build();
        CommandSender.query(mCarId, command, mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {
                // getString throws JSONException when SOSnumber is missing, which ends the
                // callback with nothing added.
                String sosNumber = data.getString("SOSnumber");
                if (!TextUtils.isEmpty(sosNumber)) {
                    // One wrapping character is stripped from each end of the whole value and of
                    // each comma-separated item. For example, ["111","222"] becomes "111","222",
                    // splits into two items and yields 111 and 222; a two-character value leaves
                    // an empty string and adds nothing.
                    String sub_s = sosNumber.substring(1, sosNumber.length() - 1); //去掉首尾各一个字符
                    String[] s = sub_s.isEmpty() ? new String[0] : sub_s.split(",");
                    for (int i = 0; i < s.length; i++) {
                        String num = s[i].substring(1, s[i].length() - 1);
                        // addNumber uses the adapter, so the reply must arrive after initAction
                        // has created it, that is, after the view exists.
                        addNumber(num);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    /**
     * Appends to both lists with no validation and no three-number limit.
     */
    public void addNumber(String phone) {
        phones.add(phone);
        adapter.addPhoneNumber(phone);
    }

    public void initView(View v) {
        titleTv = v.findViewById(R.id.title);
        etNum = v.findViewById(R.id.et_num);
        rlAddNum = v.findViewById(R.id.rl_add_num);
        phonesRv = v.findViewById(R.id.phones);
        phonesRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        v.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        v.findViewById(R.id.rl_ok).setOnClickListener(view -> {
            if (mListener != null) {
                String s = etNum.getText().toString();   //编辑框里的内容
                // Example: phones holds A and B and the box holds C; the builder gives "A,B", C
                // passes validation and is appended, and onResult receives "A,B,C". With three
                // stored numbers, text left in the box is ignored.
                if (phones.size() != 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < phones.size(); i++) {
                        builder.append(phones.get(i));
                        if (i != phones.size() - 1) {
                            builder.append(",");
                        }
                    }
                    if (!TextUtils.isEmpty(s) && phones.size() < MAX_PHONE_SIZE) {  //判断编辑框里是否是空的
                        //验证电话号码
                        if(TextHelper.isPhoneNumber(s)){
                            builder.append(",");
                            builder.append(s);
                        }else{
                            ToastUtils.showShort(R.string.phone_number_illegle);
                            // Returning before dismiss keeps the dialog open so the bad number can
                            // be fixed.
                            return;
                        }
                    }
                    s = builder.toString();
                    mListener.onResult(s);
                    dismiss();
                }else{
                    // With no stored numbers, a valid typed number is sent alone; an empty box
                    // means clearing all numbers, so the fixed delete command goes to onDelete.
                    if(!TextUtils.isEmpty(s)){
                        //验证电话是否合法
                        if(TextHelper.isPhoneNumber(s)){
                            mListener.onResult(s);
                            dismiss();
                        }else{
                            ToastUtils.showShort(R.string.phone_number_illegle);
                        }
                    }else{
                        //如果是空的场合,调用删除,并关闭
                        mListener.onDelete(DEL_NUMBER);
                        dismiss();
                    }
                }

            }
        });

    }

    public OnPopListener mListener;

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onResult(String phone);

        void onDelete(String deleteCommand);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        View root = inflater.inflate(R.layout.popopup_window_alarm_phone_setting, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView's initView, so phonesRv, rlAddNum and etNum are already found
        // when the adapter and add handler are attached.
        initAction();
    }

    public void setTitle(String title) {
        // Needs the views from onCreateView, and also replaces the edit box hint.
        titleTv.setText(title);
        //设置提示语
        etNum.setHint(getString(R.string.hint_input_num));
    }

    /**
     * 设置指令参数并加载历史设置数据
     */
    public void setQueryParam(String carId, String commandContent, int deviceType) {
        this.mDeviceType = deviceType;
        this.mCarId = carId;
        this.mCommandContent = commandContent;
        // The fields are set first because loadHistoryData sends the query with mCarId and
        // mDeviceType.
        loadHistoryData();
    }
}
