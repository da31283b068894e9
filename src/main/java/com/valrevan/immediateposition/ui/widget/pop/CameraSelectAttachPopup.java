/*
 * Shows a device's channels as selectable text tags in a flexbox inside an attach-style popup and
 * reports the chosen channels. The constructor copies the starting selection. onCreate runs
 * initView, which wires the close and confirm buttons, builds one tag per channel and then
 * re-marks the selection. Tapping a tag toggles it in selectList, but the last selected channel
 * cannot be deselected. Confirming dismisses the popup, sorts the selection by channel number and
 * passes it to the listener. Type 1 uses the single-item layouts and any other type uses the
 * multi-select layouts.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.lxj.xpopup.core.AttachPopupView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSelectAttachPopup extends AttachPopupView implements View.OnClickListener {

    private FlexboxLayout mFlexboxLayout;
    /**
     * Kept parallel to mChannelList: entry i is the tag built for channel i, and setSelectList
     * relies on that index match.
     */
    private List<TextView> mCameraList;//设备 支持 通道名称
    private List<MachineChannel> mChannelList;
    /**
     * Working selection. Toggling a tag edits this list, and the same list instance is handed to
     * the listener on confirm.
     */
    private List<MachineChannel> selectList;
    private TextView mOkView;

    private int mType;
    private CameraSelectPop.CameraSelectListener mListener;

    public CameraSelectAttachPopup(@NonNull Context context, int type, List<MachineChannel> channels, List<MachineChannel> selectChannels, CameraSelectPop.CameraSelectListener listener) {
        super(context);
        this.mType = type;
        this.mChannelList = channels;
        this.mListener = listener;
        selectList = new ArrayList<>();
        // The starting selection is copied, so later toggles do not touch the caller's list. With
        // a null or empty start, confirming before any tap reports an empty list.
        if (null != selectChannels && !selectChannels.isEmpty()) selectList.addAll(selectChannels);
    }

    @Override
    protected int getImplLayoutId() {
        // Type 1 gets the attach layout; every other type value gets the multi-select layout.
        return 1 == mType ? R.layout.camera_select_attach_pop : R.layout.camera_select_mul_pop;
    }

    @Override
    protected int getPopupWidth() {
        // Stretches the popup across the full display width in pixels.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    private void initView() {
        mFlexboxLayout = findViewById(R.id.fl_view);
        mCameraList = new ArrayList<>();
        View close = findViewById(R.id.tv_close);
        mOkView = findViewById(R.id.tv_ok);
        mOkView.setOnClickListener(this);
        close.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        // Runs only after mFlexboxLayout and mCameraList are set, because setChannelList adds tags
        // to both. setSelectList then re-marks those tags by position.
        setChannelList(mChannelList);
        setSelectList(selectList);
    }

    private void changeState(View view) {
        if (null == view) return;
        // The tag holds the MachineChannel attached in setChannelList.
        MachineChannel channel = (MachineChannel) view.getTag();
        if (view.isSelected()) {
            // Stops the selection from becoming empty. With {A}, tapping A only shows a toast.
            // With {A, B}, tapping A leaves {B}.
            if (selectList.size() == 1) {
                ToastUtils.showShort(R.string.dont_unselect_single);
                return;
            } else {
                selectList.remove(channel);
                view.setSelected(false);
            }
        } else {
            view.setSelected(true);
            // The contains check keeps a channel from being listed twice if it was already
            // selected.
            if (!selectList.contains(channel)) selectList.add(channel);
        }
    }

    /**
     * 设置 支持 通道名称
     */
    public void setChannelList(List<MachineChannel> channels) {
        // A null or empty list returns at once. Otherwise each call appends new tags after any
        // tags already in the flexbox.
        if (CollectionUtils.isEmpty(channels)) return;
        this.mChannelList = channels;
        for (int i = 0; i < channels.size(); i++) {
            MachineChannel channel = channels.get(i);
            View view = LayoutInflater.from(getContext()).inflate(1 == mType ? R.layout.camera_select_single_item : R.layout.camera_select_mul_item, null);
            TextView name = view.findViewById(R.id.tag_name);
            name.setText(channel.getChannelName());
            // The channel is stored on the tag so changeState can find it from the clicked view.
            name.setTag(channel);
            // A tag starts selected only if its channel is already in selectList, which is matched
            // by equals through contains.
            name.setSelected(selectList.contains(channel));
            name.setVisibility(View.VISIBLE);
            name.setOnClickListener(this);
            mCameraList.add(name);
            mFlexboxLayout.addView(view);
        }
    }

    /**
     * 已经选择的通道
     */
    public void setSelectList(List<MachineChannel> channels) {
        // A null or empty list keeps the current selection. Otherwise the selection is replaced
        // with a copy.
        if (CollectionUtils.isEmpty(channels)) return;
        selectList = new ArrayList<>(channels);
        for (int i = 0; i < mChannelList.size(); i++) {
            MachineChannel channel = mChannelList.get(i);
            // Tag i is marked from channel i of mChannelList.
            mCameraList.get(i).setSelected(selectList.contains(channel));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The confirm button is the only view with special handling; every other clicked view is
        // treated as a channel tag.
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
        // Click analytics are recorded for every click, including the confirm button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView runs after super.onCreate so the popup's content views it looks up are in
        // place.
        initView();
    }

}
