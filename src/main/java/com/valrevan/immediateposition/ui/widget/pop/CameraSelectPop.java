/*
 * Lists a device's channels as text tags in a flexbox inside a full-width popup window and reports
 * the selected ones to a CameraSelectListener. The constructor inflates the layout for the type
 * and wires the close and confirm buttons. Callers then call setChannelList, which builds one tag
 * per channel, and setSelectList, which marks the selection, plus setListener. Tapping a tag
 * toggles it in selectList, but the last selected channel cannot be deselected. Confirming
 * dismisses the popup and sends the selection sorted by channel number.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.annotation.SuppressLint;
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
import com.google.android.flexbox.FlexboxLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSelectPop extends PopupWindow implements View.OnClickListener {
    private Context mContext;

    private FlexboxLayout mFlexboxLayout;
    private LinearLayout mllBottomView;
    private TextView mOkView;

    /**
     * Entry i is the tag for channel i of mChannelList. setSelectList depends on this order.
     */
    private List<TextView> mCameraList;

    private List<MachineChannel> mChannelList;
    private List<MachineChannel> selectList;

    private int mType;
    private CameraSelectListener mListener;


    public CameraSelectPop(Context context, int type) {
        super(context);
        this.mType = type;
        initView(context);
        init();
    }

    private void init() {

    }

    private void initView(Context context) {
        mContext = context;
        // Type 1 uses the attach layout; any other type uses the multi-select layout.
        View view = LayoutInflater.from(mContext).inflate(1 == mType ? R.layout.camera_select_attach_pop : R.layout.camera_select_mul_pop, null);
        mFlexboxLayout = view.findViewById(R.id.fl_view);
        mCameraList = new ArrayList<>();
        mllBottomView = view.findViewById(R.id.ll_bottom);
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

        // Starts empty, so tags built by setChannelList begin unselected until setSelectList marks
        // them.
        selectList = new ArrayList<>();
    }

    private void changeState(View view) {
        if (null == view) return;
        // The tag holds the channel stored by setChannelList.
        MachineChannel mChannel = (MachineChannel) view.getTag();
        if (view.isSelected()) {
            // Prevents an empty selection. With {A}, tapping A only shows a toast; with {A, B}, it
            // leaves {B}.
            if (selectList.size() == 1) {
                ToastUtils.showShort(R.string.dont_unselect_single);
                return;
            } else {
                selectList.remove(mChannel);
                view.setSelected(false);
            }
        } else {
            view.setSelected(true);
            // The contains check avoids duplicate entries.
            if (!selectList.contains(mChannel)) selectList.add(mChannel);
        }
    }

    /**
     * 设置 支持 通道名称
     */
    public void setChannelList(List<MachineChannel> channels) {
        // A null or empty list returns early. Otherwise each call appends tags after any tags
        // already in the flexbox.
        if (CollectionUtils.isEmpty(channels)) return;
        this.mChannelList = channels;
        for (int i = 0; i < channels.size(); i++) {
            MachineChannel channel = channels.get(i);
            // Type 1 inflates the single-item layout and other types inflate the multi-item
            // layout. Each item is inflated without a parent.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(1 == mType ? R.layout.camera_select_single_item : R.layout.camera_select_mul_item, null);
            TextView textView = view.findViewById(R.id.tag_name);
            textView.setText(channel.getChannelName());
            textView.setTag(channel);
            // The starting state comes from the current selection, matched by equals through
            // contains.
            textView.setSelected(selectList.contains(channel));
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(this);
            mCameraList.add(textView);
            mFlexboxLayout.addView(view);
        }

    }

    /**
     * 已经选择的通道
     */
    public void setSelectList(List<MachineChannel> position) {
        if (CollectionUtils.isEmpty(position)) return;
        // A null or empty list keeps the current selection; otherwise the selection is replaced
        // with a copy.
        selectList = new ArrayList<>(position);
        for (int i = 0; i < mChannelList.size(); i++) {
            MachineChannel channel = mChannelList.get(i);
            // Relies on tag i having been built from channel i of mChannelList.
            mCameraList.get(i).setSelected(selectList.contains(channel));
        }
    }

    public void setListener(CameraSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the confirm button is special-cased; every other clicked view goes to changeState
        // as a channel tag.
        if (R.id.tv_ok == view.getId()) {
            dismiss();
            if (null != mListener) {
                //顺序处理下 按照通道号
                Collections.sort(selectList, (o1, o2) -> o1.getChannelNumber() - o2.getChannelNumber());
                mListener.onSelect(selectList);
            }
        } else {
            changeState(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The listener receives the same list object that the popup keeps editing.
     */
    public interface CameraSelectListener {
        void onSelect(List<MachineChannel> selectList);
    }

}
