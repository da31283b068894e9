/*
 * Column of map controls for the replay screen: a map type switch, a download entry and a settings
 * entry. onFinishInflate attaches click handling and hides download and settings unless
 * FunctionCache lists their codes. Setting a download listener later forces the download entries
 * visible. A tap on the switch asks the map listener for the map type and updates the icon,
 * settings opens ReplaySettingActivity, and download is handed to the download listener.
 */
package com.valrevan.immediateposition.motorcade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.ui.activity.monitor.track.ReplaySettingActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CarReplaySettingView extends LinearLayout implements View.OnClickListener {
    private CarReplaySettingListener mapListener;
    private CarReplaySettingDownloadListener downloadListener;
    private ImageView mapTypeIcon;

    public CarReplaySettingView(Context context) {
        super(context);
    }

    public CarReplaySettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarReplaySettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMapListener(CarReplaySettingListener mapListener) {
        this.mapListener = mapListener;
    }

    /**
     * Registering a download listener shows the download entries even if the function check in
     * onFinishInflate hid them.
     */
    public void setDownLoadListener(CarReplaySettingDownloadListener downloadListener) {
        this.downloadListener = downloadListener;

        showDownloadEntries();
    }

    /**
     * Shows both the download button and its tv_download_map label; nothing in this class hides
     * the label again.
     */
    public void showDownloadEntries() {
        findViewById(R.id.view_monitor_download).setVisibility(VISIBLE);
        findViewById(R.id.tv_download_map).setVisibility(VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vId = v.getId();
        // Without a map listener the switch does nothing. The returned type picks the icon: 2
        // shows the satellite icon, and any other value shows the normal one.
        if (R.id.view_monitor_switch == vId) {
            if(null!= mapListener) {
                int typeAfterSwitch = mapListener.getMapType();
                @DrawableRes int resId = (2==typeAfterSwitch)
                        ? R.drawable.icon_map_type_satellite
                        : R.drawable.icon_map_type_normal;
                mapTypeIcon.setImageResource(resId);
            }
        } else if (R.id.view_monitor_setting == vId) {
            // Settings needs no listener; it always starts ReplaySettingActivity through
            // DeviceActionHelper.
            DeviceActionHelper.startActivityOf(getContext(), ReplaySettingActivity.class);
        } else if (R.id.view_monitor_download == vId) {
            if(null!=downloadListener) downloadListener.onDownloadClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The switch is made clickable regardless of function codes.
        findViewById(R.id.view_monitor_switch).setOnClickListener(this);

        FrameLayout downloadView = findViewById(R.id.view_monitor_download);
        FrameLayout settingView = findViewById(R.id.view_monitor_setting);
        mapTypeIcon = findViewById(R.id.icon_map_type_switch);

        downloadView.setOnClickListener(this);
        settingView.setOnClickListener(this);

        // Entries are shown only for enabled function codes
        downloadView.setVisibility(FunctionCache.hasMenuItem("2027") ? VISIBLE : GONE);
        settingView.setVisibility(FunctionCache.hasMenuItem("2032") ? VISIBLE : GONE);
    }

    public interface CarReplaySettingDownloadListener {
        void onDownloadClick();
    }

    public interface CarReplaySettingListener {
        int getMapType();
    }
}
