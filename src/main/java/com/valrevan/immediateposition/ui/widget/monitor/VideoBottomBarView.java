/*
 * Bottom control bar for a video view. Taps on its play, location, screenshot, volume and talk
 * buttons go to a VideoBarActionListener supplied by the host. The child buttons are looked up in
 * onFinishInflate, so they exist only when the bar is inflated from XML, and the getters return
 * null before that. Volume is handled here by toggling the GSYVideoManager mute flag, after the
 * listener confirms that adjusting is allowed. Every path through onClick ends with the analytics
 * tracking call.
 */
package com.valrevan.immediateposition.ui.widget.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.valrevan.immediateposition.R;

/**
 * 视频底部bar
 */
public class VideoBottomBarView extends RelativeLayout implements View.OnClickListener, LifecycleObserver {

    private ImageView playBtn;
    private ImageView locationBtn;
    private ImageView screenShotBtn;
    private ImageView volumeBtn;
    private ImageView smallBtn;
    private ImageView talkBtn;

    /**
     * Null until setVideoBarActionListener is called; while it is null, every tap is only tracked
     * and otherwise ignored.
     */
    private VideoBarActionListener actionListener;

    public VideoBottomBarView(Context context) {
        super(context);
    }

    public VideoBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getLocationBtn() {
        return locationBtn;
    }

    public ImageView getPlayBtn() {
        return playBtn;
    }

    public ImageView getScreenShotBtn() {
        return screenShotBtn;
    }

    public ImageView getSmallBtn() {
        return smallBtn;
    }

    public ImageView getTalkBtn() {
        return talkBtn;
    }

    public ImageView getVolumeBtn() {
        return volumeBtn;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (actionListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (R.id.playBtn == id) {//播放、暂停
            // Play passes the playBtn field typed as ImageView, so the listener can change its
            // image; the other actions receive the plain View.
            actionListener.playAction(playBtn);
        } else if (R.id.locationBtn == id) {//定位
            actionListener.locationAction(v);
        } else if (R.id.screenShotBtn == id) {//截屏
            actionListener.shotPicture(v);
        } else if (R.id.volumeBtn == id) {//音量
            // When the listener refuses, a toast is shown, the click is tracked and the mute state
            // and icon stay unchanged.
            if (!actionListener.canAdjustVolume(v)) {
                ToastUtils.showShort(R.string.video_not_playing_2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Mute is a flag on the GSYVideoManager singleton, so it applies to whatever that
            // manager plays and not only to this bar. The icon is swapped to match the new state.
            if (GSYVideoManager.instance().isNeedMute()) {
                GSYVideoManager.instance().setNeedMute(false);
                volumeBtn.setImageResource(R.drawable.ic_video_monitor_adapter_4);
            } else {
                GSYVideoManager.instance().setNeedMute(true);
                volumeBtn.setImageResource(R.drawable.ic_video_monitor_adapter_3);
            }
        } else if (R.id.talkBtn == id) {//对讲
            actionListener.talkAction(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playBtn = findViewById(R.id.playBtn);
        locationBtn = findViewById(R.id.locationBtn);
        screenShotBtn = findViewById(R.id.screenShotBtn);
        volumeBtn = findViewById(R.id.volumeBtn);
        smallBtn = findViewById(R.id.smallBtn);
        // smallBtn is looked up for its getter but gets no click listener here, so onClick never
        // sees its taps.
        talkBtn = findViewById(R.id.talkBtn);
        playBtn.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        screenShotBtn.setOnClickListener(this);
        volumeBtn.setOnClickListener(this);
        talkBtn.setOnClickListener(this);
    }

    public void setVideoBarActionListener(VideoBarActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface VideoBarActionListener {

        boolean canAdjustVolume(View view);

        void playAction(ImageView view);

        void talkAction(View view);

        void locationAction(View view);

        void shotPicture(View view);

    }

}
