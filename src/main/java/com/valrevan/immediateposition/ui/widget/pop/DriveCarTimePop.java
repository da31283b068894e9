/*
 * Abstract popup for setting how often a vehicle reports back, with an on/off switch and a number
 * field whose row shows only while the switch is on. The constructor inflates the layout, finds
 * the views, then calls the subclass's setAppearence before the content view and window options
 * are set. showPop sets the title, dims the host activity and shows the popup centered; any
 * dismissal restores full opacity. loadHistory queries the device and, by device type, fills the
 * number field and switch from the reply. Subclasses reach the views and the listener through
 * protected fields.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.CommandEncoder;
import com.valrevan.immediateposition.core.util.text.CommandCache;
import com.valrevan.immediateposition.ui.widget.command.CommandSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆回传时间PopupWindow
 */

public abstract class DriveCarTimePop extends PopupWindow {

    /**
     * Cast to Activity in setBackgroundAlpha, so the popup must be created with an Activity
     * context.
     */
    private Context mContext;
    protected RelativeLayout rebackSwitchRL;
    protected LinearLayout rebackEditLL;
    protected SwitchCompat rebackSC;
    protected EditText rebackNum;
    protected TextView rebackNumUnit;
    protected TextView okBtn;
    private TextView titleTv;
    private View mPopView;

    public DriveCarTimePop(Context context){
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_window_drive_car_time,null);
        titleTv = mPopView.findViewById(R.id.title);
        rebackSwitchRL = mPopView.findViewById(R.id.rl_reback_switch);
        rebackEditLL = mPopView.findViewById(R.id.rl_reback_edit);
        rebackSC = mPopView.findViewById(R.id.sc_reback);
        rebackNum = mPopView.findViewById(R.id.et_num);
        rebackNumUnit = mPopView.findViewById(R.id.tv_unit);
        mPopView.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        okBtn = mPopView.findViewById(R.id.rl_ok);


        // The switch only toggles the edit row; setChecked calls from loadHistory pass through
        // here too, so the row follows the reported state.
        rebackSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    rebackEditLL.setVisibility(View.VISIBLE);
                }else{
                    rebackEditLL.setVisibility(View.GONE);
                }
            }
        });

        // Runs after every view field above is assigned, so subclass code may use them. It runs
        // before the content view and window settings below, so those settings replace any the
        // subclass made to the same properties.
        setAppearence();
        //设置视图
        setContentView(mPopView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);

        //添加pop窗口关闭事件
        setOnDismissListener(() -> setBackgroundAlpha(1.0f));
    }

    /**
     * 设置透明度
     */
    private void setBackgroundAlpha(float bgAlpha){
        // Lowering alpha on the activity window dims the screen behind the popup: showPop sets
        // 0.5, and the dismiss listener sets 1.0 however the popup is closed.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    public void showPop(String title){
        titleTv.setText(title);
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        // CENTER gravity with zero offsets places the popup in the middle of the window.
        showAtLocation(getContentView(),Gravity.CENTER,0,0);
    }

    /**
     * 描述：加载历史设置数据 并展示
     */
    public void loadHistory(final String carId, String command, final int deviceType){
        //组装查询指令
        CommandCache.add(CommandEncoder.encode(command));

        // Only the caller's command is queued, and it is built into one query string for
        // CommandSender.
        final String queryCommand = CommandCache.build();
        //发送指令
        CommandSender.query(carId,queryCommand,deviceType, new CommandSender.QueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {

                // Each device-type group reads its own key. getString throws JSONException on a
                // missing key, which ends the callback. Types not listed in any branch leave the
                // views unchanged.
                if(deviceType == 43
                        || deviceType == 1
                        || deviceType == 78
                        || deviceType == 86
                        || deviceType == 102){
                    String timingBackTime = data.getString("timingback");
                    if(!TextUtils.isEmpty(timingBackTime)){
                        rebackNum.setText(timingBackTime);
                    }

                }else if(deviceType == 2 || deviceType == 93 || deviceType == 30){
                    // For types 2, 93 and 30: an on flag of "1" with a non-empty timingback checks
                    // the switch and fills the number; "1" with an empty timingback changes
                    // nothing; any other non-empty flag unchecks the switch; an empty flag leaves
                    // both views alone.
                    String on = data.getString("on");
                    String timingBackTime = data.getString("timingback");
                    if(!TextUtils.isEmpty(on)){
                        if(on.equals("1")){
                            if(!TextUtils.isEmpty(timingBackTime)){
                                rebackSC.setChecked(true);
                                rebackNum.setText(timingBackTime);
                            }
                        }else{
                            rebackSC.setChecked(false);
                        }
                    }
                } else if (deviceType == 7) {
                    String repBackTime = data.getString("realTimelocation");
                    if(!TextUtils.isEmpty(repBackTime)){
                        rebackNum.setText(repBackTime);
                    }
                } else if (deviceType == 179) {
                    String repBackTime = data.getString("carChase");
                    if(!TextUtils.isEmpty(repBackTime)){
                        rebackNum.setText(repBackTime);
                    }
                }else if(deviceType == 6 || deviceType == 24 || deviceType == 47){
                    // This group checks with has first, so a reply that carries only one of the
                    // two keys is still handled; timingback wins when both are present.
                    if (data.has("timingback")) {
                        String timingBackTime = data.getString("timingback");
                        if (!TextUtils.isEmpty(timingBackTime)) {
                            rebackNum.setText(timingBackTime);
                        }
                    } else if (data.has("realTimelocation")) {
                        String repBackTime = data.getString("realTimelocation");
                        if (!TextUtils.isEmpty(repBackTime)) {
                            rebackNum.setText(repBackTime);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }
    /**
     * 描述：初始化UI
     */
    public abstract void setAppearence();

    /**
     * Two result forms: one with the switch state and a time, one with the time alone.
     */
    public interface OnRebackListener{
        /**
         * 执行查询结果指令
         * @param reback 是否打开设置
         * @param time 开始时间
         */
        void onResult(boolean reback, String time);

        /**
         * 执行查询结果指令
         * @param time 开始时间
         */
        void onResult(String time);
    }

    /**
     * Protected so subclasses can call it; this class never calls it itself.
     */
    protected OnRebackListener mListener;
    public void setListener(OnRebackListener listener){
        mListener = listener;
    }
}
