/*
 * Shows a dialog for editing a device's center phone number, filled in from the device's last
 * reported settings. Callers call setListener and setQueryParam. setQueryParam stores the car id,
 * query content and device type, then queues the query content and a delete command chosen by
 * device type in CommandCache. It builds one query from them and puts the number found in the
 * reply into the edit box. On confirm, an empty box sends the matching delete command through
 * onDelete, a valid phone number goes to onResult, and an invalid one only shows a toast.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中心号码
 */
public class CenterPhoneSettingPop extends DialogFragment {

    private String mCommadContent;  //历史查询指令内容
    private String mCarId;  //车id
    private int mDeviceType;    //车的设备型号
    private EditText etNum;
    private TextView titleTv;
    /**
     * These five command strings are chosen by device type, and the same mapping appears in
     * loadHistoryData and in the confirm handler; a change to one mapping must be made in both
     * places.
     */
    private static final String delS100Number = "SZCS,USER=000";    //删除s100号码
    private static final String delCenterNumberOther = "CENTER,D#";    //删除其他的中心号码
    private static final String delCenterNumberS13 = "<SPBSJ*P:BSJGPS*3C:0>";   //删除s系列中心号码
    private static final String delCenterNumberS15 = "<SPBSJ*P:BSJGPS*3C:00000000000>";   //删除s系列中心号码
    private static final String delCenterNumberS710 = "adm123456,";   //删除s系列中心号码

    private void loadHistoryData(){
        CommandCache.add(CommandEncoder.encode(mCommadContent));
        // Example: device type 82 queues the query content followed by delCenterNumberS710; a type
        // not listed here, such as 7, falls through to delCenterNumberOther.
        if (mDeviceType == 35){ //s100
            CommandCache.add(CommandEncoder.encode(delS100Number));
        }else if (mDeviceType == 102 || mDeviceType == 1){  //s15
            CommandCache.add(CommandEncoder.encode(delCenterNumberS15));
        }else if (mDeviceType == 86 || mDeviceType == 43){   //s13
            CommandCache.add(CommandEncoder.encode(delCenterNumberS13));
        }else if (mDeviceType == 82){   //s710
            CommandCache.add(CommandEncoder.encode(delCenterNumberS710));
        }else{  //其他型号
            CommandCache.add(CommandEncoder.encode(delCenterNumberOther));
        }
        String queryCommand = CommandCache.build();
        CommandSender.query(mCarId,queryCommand,mDeviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {
                String centerNumber;
                if (mDeviceType == 35){
                    // org.json getString throws JSONException when the key is absent, so a reply
                    // without the expected key ends this callback before the edit box is touched;
                    // type 35 reads alarmNumber, every other type reads centerNumber.
                    centerNumber = data.getString("alarmNumber");
                }else{
                    centerNumber = data.getString("centerNumber");
                }
                // An empty value leaves the edit box as it is. The callback writes to etNum, so
                // the view must exist by the time the reply to the query from setQueryParam
                // arrives.
                if(!TextUtils.isEmpty(centerNumber)){
                    etNum.setText(centerNumber);
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    public void initView(View v){
        titleTv = v.findViewById(R.id.title);
        etNum = v.findViewById(R.id.et_num);
        v.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        v.findViewById(R.id.rl_ok).setOnClickListener(view -> {
            // Without a listener the OK button does nothing and the dialog stays open.
            if(mListener != null){
                String title = etNum.getText().toString();
                // An empty box means clearing the number, so the delete command for this device
                // type goes to the listener instead of a phone number.
                if(TextUtils.isEmpty(title)){
                    //如果是空的场合,调用删除,并关闭
                    if (mDeviceType == 35){
                        mListener.onDelete(delS100Number);
                    }else if (mDeviceType == 102 || mDeviceType == 1){  //s15
                        mListener.onDelete(delCenterNumberS15);
                    }else if (mDeviceType == 86 || mDeviceType == 43){   //s13
                        mListener.onDelete(delCenterNumberS13);
                    }else if (mDeviceType == 82){   //s710
                        mListener.onDelete(delCenterNumberS710);
                    }else{  //其他型号
                        mListener.onDelete(delCenterNumberOther);
                    }
                    dismiss();
                }else{
                    //验证手机号码
                    if(TextHelper.isPhoneNumber(title)){
                        mListener.onResult(title);
                        dismiss();
                    }else{
                        // Invalid input keeps the dialog open so the user can correct it.
                        ToastUtils.showShort(R.string.phone_number_illegle);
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
        // Must run before the dialog's content is set up, which is why it sits in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        if(window != null){
            // A fully transparent background leaves only the inflated layout visible, without the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        View root = inflater.inflate(R.layout.pop_window_center_phone_setting, container, false);
        initView(root);
        return root;
    }

    public void setTitleTv(String titleTv) {
        // Also replaces the input hint, so a setInputHint call made before this one is
        // overwritten; call setInputHint afterwards to keep a custom hint. Both write to views
        // found in onCreateView, so that must have run first.
        this.titleTv.setText(titleTv);
        etNum.setHint(getString(R.string.hint_input_alarm_num));
    }

    public void setInputHint(String hint){
        this.etNum.setHint(hint);
    }

    /**
     * 设置指令参数并加载历史设置数据
     */
    public void setQueryParam(String carId,String mCommadContent, int deviceType){
        // The fields are assigned before loadHistoryData because it reads all three when it builds
        // and sends the query.
        this.mCarId = carId;
        this.mCommadContent = mCommadContent;
        this.mDeviceType = deviceType;
        loadHistoryData();
    }
}
