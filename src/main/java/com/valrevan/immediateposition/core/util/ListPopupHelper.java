/*
 * Shows a BaseAdapter in a focusable PopupWindow below an anchor view. A tap reports the position,
 * closes the popup and records the click with SensorsDataAutoTrackHelper.
 */
package com.valrevan.immediateposition.core.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ListPopupHelper {

    public interface ItemClickListener {
        void onClick(int position);
    }

    /**
     * The popup takes the anchor's current width, so the anchor should already be laid out. height
     * is in dp; for example, 200 becomes SizeUtils.dp2px(200) pixels.
     */
    public static void showListPopup(Context context, View anchor, int height, BaseAdapter adapter, ItemClickListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_list, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView, anchor.getWidth(), SizeUtils.dp2px(height), true);
        popupWindow.setTouchable(true);
        popupWindow.setElevation(SizeUtils.dp2px(8));
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_2_r16_12dp));
        popupWindow.showAsDropDown(anchor);
        ListView listView = contentView.findViewById(R.id.lv_simple);
        listView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_8_r16_bl));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onClick(position);
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
    }
}
