/*
 * Shows up to six channels on six fixed tags, mCamera1 to mCamera6, in a popup window and reports
 * the selection to a CameraSelectListener. The constructor inflates the layout for the type, marks
 * all six tags selected and wires their clicks. Callers then use setChannelList to label and show
 * the tags, setSelectList to load the selection, and setListener. In multi mode, tags toggle and
 * confirm sends the selection sorted by channel number. When the type is 2 and the first channel's
 * machine type is "202" or "203", the bottom bar is hidden. Tapping an unselected tag then
 * replaces the whole selection and reports it at once.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSelectNewPop extends PopupWindow implements View.OnClickListener {

    //6个
    private TextView mCamera1;
    private TextView mCamera2;
    private TextView mCamera3;
    private TextView mCamera4;
    private TextView mCamera5;
    private TextView mCamera6;
    private LinearLayout mllBottomView;
    private TextView mOkView;

    private List<MachineChannel> mChannelList;
    /**
     * Working selection. The same instance is passed to the listener in both the confirm path and
     * the single-choice path.
     */
    private List<MachineChannel> selectList;

    private Context mContext;
    private int mType;
    private CameraSelectListener mListener;


    public CameraSelectNewPop(Context context, int type) {
        super(context);
        this.mType = type;
        initView(context);
        init();
    }

    private void init() {

    }

    private void initView(Context context) {
        mContext = context;
        // Type 1 inflates camera_select_pop; any other type inflates camera_select_mul_pop.
        View view = LayoutInflater.from(mContext).inflate(1 == mType ? R.layout.camera_select_pop : R.layout.camera_select_mul_pop, null);
        mCamera1 = view.findViewById(R.id.tag_cmaera_1);
        mCamera2 = view.findViewById(R.id.tag_cmaera_2);
        mCamera3 = view.findViewById(R.id.tag_cmaera_3);
        mCamera4 = view.findViewById(R.id.tag_cmaera_4);
        mCamera5 = view.findViewById(R.id.tag_cmaera_5);
        mCamera6 = view.findViewById(R.id.tag_cmaera_6);
        mllBottomView = view.findViewById(R.id.ll_bottom);
        // All six tags start selected here. setChannelList overwrites this only for the tags it
        // fills; unfilled tags keep the selected state.
        mCamera1.setSelected(true);
        mCamera2.setSelected(true);
        mCamera3.setSelected(true);
        mCamera4.setSelected(true);
        mCamera5.setSelected(true);
        mCamera6.setSelected(true);
        mCamera1.setOnClickListener(this);
        mCamera2.setOnClickListener(this);
        mCamera3.setOnClickListener(this);
        mCamera4.setOnClickListener(this);
        mCamera5.setOnClickListener(this);
        mCamera6.setOnClickListener(this);

        View close = view.findViewById(R.id.tv_close);
        mOkView = view.findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(this);
        close.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//显示出来后充满全屏
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹窗的背景(透明)
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置焦点,pop点击外侧及返回键不会被dismiss，否则捕获不到Android物理返回键，setOutsideTouchable()也不起作用
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(false);// 设置这个之后，setFocusable()才会起作用

        // Because selectList starts empty, setChannelList called before setSelectList leaves every
        // shown tag unselected until setSelectList runs.
        selectList = new ArrayList<>();
    }

    private void changeState(TextView textView) {
        if (null == textView) return;
        // The tag holds the MachineChannel attached in setChannelList.
        MachineChannel mChannel = (MachineChannel) textView.getTag();
        if (textView.isSelected()) {
            // Keeps at least one channel selected. With {A}, tapping A shows a toast and returns
            // before the single-choice dismissal below.
            if (selectList.size() == 1) {
                ToastUtils.showShort(R.string.dont_unselect_single);
                return;
            } else {
                selectList.remove(mChannel);
                textView.setSelected(false);
            }
        } else {
            // In single-choice mode the old selection and all six tag states are cleared first, so
            // only the tapped tag ends up selected.
            if (isSingleCheck()) {
                selectList.clear();
                changeAllState(false);
            }
            textView.setSelected(true);
            if (!selectList.contains(mChannel)) selectList.add(mChannel);
        }

        // In single-choice mode, any tap that passes the guard closes the popup and reports the
        // selection right away, with no sorting.
        if (isSingleCheck()) {
            dismiss();
            if (null != mListener) {
                mListener.onSelect(selectList);
            }
        }
    }

    /**
     * Applies the state to all six tags, whether or not they show a channel.
     */
    private void changeAllState(boolean state) {
        mCamera1.setSelected(state);
        mCamera2.setSelected(state);
        mCamera3.setSelected(state);
        mCamera4.setSelected(state);
        mCamera5.setSelected(state);
        mCamera6.setSelected(state);
    }

    /**
     * 类型2且设备型号为202或203时，只支持单选
     */
    private boolean isSingleCheck() {
        // A null or empty channel list always means multi mode.
        if (CollectionUtils.isEmpty(mChannelList)) return false;
        // Only the first channel's machine type is checked.
        String machineType = mChannelList.get(0).getMachineType();
        // Calling equals on the constant side makes a null machineType simply return false.
        return 2 == mType && (String.valueOf(203).equals(machineType) || String.valueOf(202).equals(machineType));
    }

    /**
     * 设置 支持 通道名称
     */
    public void setChannelList(List<MachineChannel> channels) {
        // A null or empty list returns without replacing mChannelList or changing any tag.
        if (CollectionUtils.isEmpty(channels)) return;
        this.mChannelList = channels;
        for (int i = 0; i < channels.size(); i++) {
            MachineChannel channel = channels.get(i);
            // Indexes 0 to 5 fill mCamera1 to mCamera6; a higher index falls through every branch.
            if (i == 0) {
                mCamera1.setText(channel.getChannelName());
                mCamera1.setTag(channel);
                mCamera1.setSelected(selectList.contains(channel));
                mCamera1.setVisibility(View.VISIBLE);
            } else if (1 == i) {
                mCamera2.setText(channel.getChannelName());
                mCamera2.setTag(channel);
                mCamera2.setSelected(selectList.contains(channel));
                mCamera2.setVisibility(View.VISIBLE);
            } else if (2 == i) {
                mCamera3.setText(channel.getChannelName());
                mCamera3.setTag(channel);
                mCamera3.setSelected(selectList.contains(channel));
                mCamera3.setVisibility(View.VISIBLE);
            } else if (3 == i) {
                mCamera4.setText(channel.getChannelName());
                mCamera4.setTag(channel);
                mCamera4.setSelected(selectList.contains(channel));
                mCamera4.setVisibility(View.VISIBLE);
            } else if (4 == i) {
                mCamera5.setText(channel.getChannelName());
                mCamera5.setTag(channel);
                mCamera5.setSelected(selectList.contains(channel));
                mCamera5.setVisibility(View.VISIBLE);
            } else if (5 == i) {
                mCamera6.setText(channel.getChannelName());
                mCamera6.setTag(channel);
                mCamera6.setSelected(selectList.contains(channel));
                mCamera6.setVisibility(View.VISIBLE);
            }
        }

        // Hides the ll_bottom bar in single-choice mode, where a tap already reports the choice.
        // Nothing here makes it visible again.
        if (isSingleCheck()) {
            mllBottomView.setVisibility(View.GONE);
        }

    }

    /**
     * 已经选择的通道
     * 单选时只取第一个
     */
    public void setSelectList(List<MachineChannel> position) {
        if (CollectionUtils.isEmpty(position)) return;
        // In single-choice mode the selection becomes only position.get(0); otherwise it becomes a
        // copy of position.
        if (isSingleCheck()) selectList = new ArrayList<>(position.subList(0, 1));
        else selectList = new ArrayList<>(position);
        // Requires setChannelList to have set mChannelList first. Example: channels [A, B, C] and
        // position [C, A] in single-choice mode give selectList [C], so only mCamera3 is selected.
        for (int i = 0; i < mChannelList.size(); i++) {
            MachineChannel channel = mChannelList.get(i);
            if (i == 0) {
                mCamera1.setSelected(selectList.contains(channel));
            } else if (1 == i) {
                mCamera2.setSelected(selectList.contains(channel));
            } else if (2 == i) {
                mCamera3.setSelected(selectList.contains(channel));
            } else if (3 == i) {
                mCamera4.setSelected(selectList.contains(channel));
            } else if (4 == i) {
                mCamera5.setSelected(selectList.contains(channel));
            } else if (5 == i) {
                mCamera6.setSelected(selectList.contains(channel));
            }
        }
    }

    public void setListener(CameraSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Each tag id is routed to its own field, so changeState works on that TextView.
        if (R.id.tag_cmaera_1 == id) {
            changeState(mCamera1);
        } else if (R.id.tag_cmaera_2 == id) {
            changeState(mCamera2);
        } else if (R.id.tag_cmaera_3 == id) {
            changeState(mCamera3);
        } else if (R.id.tag_cmaera_4 == id) {
            changeState(mCamera4);
        } else if (R.id.tag_cmaera_5 == id) {
            changeState(mCamera5);
        } else if (R.id.tag_cmaera_6 == id) {
            changeState(mCamera6);
        } else if (R.id.tv_ok == id) {
            // Closes the popup before notifying. A missing listener means the selection is simply
            // dropped.
            dismiss();
            if (null != mListener) {
                //顺序处理下 按照通道号
                Collections.sort(selectList, (o1, o2) -> o1.getChannelNumber() - o2.getChannelNumber());
                mListener.onSelect(selectList);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The callback receives the live selectList, so later taps in an open popup would change the
     * list the caller holds.
     */
    public interface CameraSelectListener {
        void onSelect(List<MachineChannel> selectList);
    }

}
