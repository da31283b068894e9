/*
 * Bottom sheet listing groups in a RecyclerView, where tapping a row toggles that group's id in
 * CarMonitorEngine's shared status keys. setData stores the list in MonitorGroupListData's shared
 * instance and gives it to the adapter, and show anchors the sheet to the bottom edge. Clicks go
 * to a PlaybackProgressListener: the management text calls onPlaybackFinished and each row toggle
 * calls onProgressUpdated with the group id. The close icon only dismisses.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupListData;
import com.valrevan.immediateposition.ui.adapter.monitor.GroupListAdapter;
import com.valrevan.immediateposition.ui.widget.monitor.PlaybackProgressListener;

import java.util.List;

/**
 *  Description ： 分组列表
 */
public class GroupListWindow extends PopupWindow implements View.OnClickListener, GroupListAdapter.OnItemClickListener {
    private Context mContext;

    private RecyclerView mRecyclerView;
    private GroupListAdapter mAdapter;

    private PlaybackProgressListener mListener;
    private TextView tv_management;

    public GroupListWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initListView() {
        mAdapter = new GroupListAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        View mView = LayoutInflater.from(mContext)
                .inflate(R.layout.popup_window_play_group, null);
        mView.findViewById(R.id.iv_close).setOnClickListener(this);
        tv_management = mView.findViewById(R.id.tv_management);
        tv_management.setOnClickListener(this);
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        // Must run after mRecyclerView is assigned, because initListView sets its layout manager
        // and adapter.
        initListView();
        setContentView(mView);
        setAnimationStyle(R.style.SlideBottomPopAnim);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.iv_close == viewId) {
            dismiss();
        } else if (R.id.tv_management == viewId) {
            // The management tap does not dismiss; the popup stays open unless the listener closes
            // it.
            if (mListener != null) {
                mListener.onPlaybackFinished();
            }
        }
    }

    @Override
    public void onItemClick(int position, long id) {
        // Keys are stored as strings: id 12 becomes "12", so the first tap adds it and a second
        // tap removes it.
        if (CarMonitorEngine.getInstance().getStatusKeys().contains(String.valueOf(id))) {
            CarMonitorEngine.getInstance().getStatusKeys().remove(String.valueOf(id));
        } else {
            CarMonitorEngine.getInstance().getStatusKeys().add(String.valueOf(id));
        }
        // The whole list is refreshed rather than the tapped position, since the change was made
        // to the shared key set.
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onProgressUpdated(id);
        }
    }

    public void setData(List<Group> list) {
        MonitorGroupListData.mInstance.mData = list;
        mAdapter.setData(list);
    }

    public void setListener(PlaybackProgressListener listener) {
        this.mListener = listener;
    }

    /**
     * Shows at the bottom edge with zero offsets. The activity's decor view is used as the anchor.
     */
    public void show() {
        //弹出PopupWindow
        View anchor = mContext instanceof Activity
                ? ((Activity) mContext).getWindow().getDecorView() : this.getContentView();
        // Without an Activity context, the popup's own content view becomes the anchor.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 是否展示分组管理
     *
     * @param isVisible 是否可见
     */
    public void showGroupManagement(boolean isVisible) {
        // tv_management is bound during construction, so this can be called at any time after the
        // constructor returns.
        tv_management.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
