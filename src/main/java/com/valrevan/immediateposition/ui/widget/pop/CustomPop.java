/*
 * Opens a full-screen, focusable popup window with a white background that holds a RecyclerView
 * and a search view. Callers fill the RecyclerView through getRecyclerView. A click on the search
 * view is forwarded to the onItemClicked callback. On API 24 and above, showAsDropDown resizes the
 * popup to fit below its anchor before showing it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.databinding.CarCustomPopBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CustomPop extends PopupWindow {

    private CarCustomPopBinding mBinding;
    private final onItemClicked listener;

    public CustomPop(Context mContext, onItemClicked listener) {
        super(mContext);
        this.listener = listener;
        init(mContext);
    }

    private void init(Context mContext) {
        mBinding = CarCustomPopBinding.inflate(LayoutInflater.from(mContext));
        setContentView(mBinding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(ResourceUtils.getDrawable(R.color.white));
        setFocusable(true);
        setTouchable(true);
        // Together with the focusable flag and the background drawable, this lets a touch outside
        // the popup or the back key dismiss it.
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true); // 设置这个之后，setFocusable()才会起作用
        initView();
    }

    private void initView() {
        mBinding.searchLv.setOnClickListener(v -> {
            // When no listener is set, only the analytics call runs.
            if (null != listener) listener.onClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    public RecyclerView getRecyclerView() {
        return mBinding.carTreeRecycle;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Below API 24 the height stays MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect windows = new Rect();
            anchor.getGlobalVisibleRect(windows);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // Height is the screen height minus the anchor's visible bottom, plus half the
            // platform navigation_bar_height dimension. Example: screen 2000, anchor bottom 400
            // and nav bar 96 give 2000 - 400 + 48 = 1648.
            setHeight(screenHeight - windows.bottom + anchor.getResources().getDimensionPixelSize(anchor.getResources().getIdentifier("navigation_bar_height", "dimen", "android")) / 2);
        }
        super.showAsDropDown(anchor);
    }

    public interface onItemClicked {
        void onClick();
    }
}
