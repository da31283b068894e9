/*
 * Shows and edits the track-playback settings: location mode, stop marker, replay mode, and the
 * drift-filter and thumbnail switches. initView loads each value from the default SPUtils
 * preferences into the fields and renders them. Each change handler then updates its field, writes
 * the preference at once and logs an analytics click. Two panels share the screen: llViewSetting
 * lists the settings and llMode picks the replay mode, and onClick switches between them along
 * with the title. In onDestroy the final field values are posted as a ReplaySettingEvent on the
 * default EventBus.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track;

import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.SPUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.event.monitor.ReplaySettingEvent;
import com.valrevan.immediateposition.databinding.ActivityReplaySettingBinding;
import com.valrevan.immediateposition.ui.widget.pop.ReplayMultipleChoosePop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 回放设置
 */
public class ReplaySettingActivity extends BaseVMActivity<ActivityReplaySettingBinding> implements View.OnClickListener {
    /**
     * Stored location mode from 0 to 3, persisted under "lacationType". Its position in the picker
     * list differs from this value for 2 and 3, so every read and write goes through a 2↔3 swap.
     */
    private int locationType = 0;
    /**
     * Index into stopLogoNames, used both as the stored value and as the list position. The
     * default 3 must be a valid index in that array.
     */
    private int stopLogo = 3;
    /**
     * 0 highlights the rlTravel option and 1 highlights rl_follow. In initView any value other
     * than 0 renders as the follow option.
     */
    private int replayMode = 0;
    private boolean filterType = true;
    private boolean trackMinMap = true;
    /**
     * Labels in picker order. They are built in initView, so they are null before it runs.
     */
    private String[] locationNames;
    private String[] stopLogoNames;

    @Override
    protected void initView() {
        locationType = SPUtils.getInstance().getInt("lacationType", 0);
        stopLogo = SPUtils.getInstance().getInt("stopLogo", 3);
        replayMode = SPUtils.getInstance().getInt("replayMode", 0);
        filterType = SPUtils.getInstance().getBoolean("filterType", true);
        trackMinMap = SPUtils.getInstance().getBoolean("trackMinMap", true);

        // In display order, index 2 is "+WIFI" and index 3 is "+LBS+WIFI". A stored 2 shows at
        // index 3 and a stored 3 at index 2, e.g. stored 2 → locDisplayType 3 → "+LBS+WIFI".
        locationNames = new String[]{
                getString(R.string.location_type_gps),
                getString(R.string.location_type_gps) + "+LBS",
                getString(R.string.location_type_gps) + "+WIFI",
                getString(R.string.location_type_gps) + "+LBS+WIFI"
        };
        // This array needs more entries than any stored stopLogo, or the lookup in setText below
        // goes out of bounds.
        stopLogoNames = getResources().getStringArray(R.array.array_replay_setting_stop_logo_names);

        // 存储值与列表下标中 2 和 3 互换
        int locDisplayType = locationType;
        if (locDisplayType == 2) {
            locDisplayType = 3;
        } else if (locDisplayType == 3) {
            locDisplayType = 2;
        }

        binding.tvLocationType.setText(locationNames[locDisplayType]);
        binding.tvStopLogo.setText(stopLogoNames[stopLogo]);
        // The checked state is restored before the listeners are attached, so restoring it does
        // not run the handlers, which write preferences and log clicks.
        binding.switchLbs.setChecked(filterType);
        binding.switchMinMap.setChecked(trackMinMap);
        binding.switchLbs.setOnCheckedChangeListener(this::onDriftFilterChanged);
        binding.switchMinMap.setOnCheckedChangeListener(this::onTrackThumbnailChanged);

        // Marks the chosen mode with the _2 drawable and labels the entry row to match. onClick
        // repeats the same rendering for rlTravel and rl_follow.
        if (replayMode == 0) {
            binding.ivTravel.setImageResource(R.drawable.ic_replay_setting_binding_2);
            binding.ivFollow.setImageResource(R.drawable.ic_replay_setting_binding);
            binding.tvPlaybackVideo.setText(getString(R.string.replay_playback_video));
        } else {
            binding.ivFollow.setImageResource(R.drawable.ic_replay_setting_binding_2);
            binding.ivTravel.setImageResource(R.drawable.ic_replay_setting_binding);
            binding.tvPlaybackVideo.setText(getString(R.string.replay_playback_track));
        }
        initListener();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initObservers() {

    }

    private void initListener() {
        binding.rlLocation.setOnClickListener(this);
        binding.rlStopLogo.setOnClickListener(this);
        // switchLbs gets this click listener only for the Umeng event in onClick. Its value is
        // handled by onDriftFilterChanged.
        binding.switchLbs.setOnClickListener(this);
        binding.tvPlaybackVideo.setOnClickListener(this);
        binding.rlTravel.setOnClickListener(this);
        binding.rlFollow.setOnClickListener(this);
    }

    // 漂移过滤
    @SensorsDataInstrumented
    private void onDriftFilterChanged(CompoundButton buttonView, boolean isChecked) {
        filterType = isChecked;
        // Persisting on every toggle keeps the value however the screen is left.
        SPUtils.getInstance().put("filterType", isChecked);
        ClickTracker.instance.trackClick(isChecked ? "viewtrack_playbacksettings_enabledriftfilter_tap" : "viewtrack_playbacksettings_disabledriftfilter_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    // 轨迹缩略图
    @SensorsDataInstrumented
    private void onTrackThumbnailChanged(CompoundButton buttonView, boolean isChecked) {
        trackMinMap = isChecked;
        SPUtils.getInstance().put("trackMinMap", isChecked);
        ClickTracker.instance.trackClick(isChecked ? "viewtrack_playbacksettings_enabletrackthumbnail_tap" : "viewtrack_playbacksettings_disabletrackthumbnail_tap");
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
// 定位方式
    private void onLocationTypeChanged(int type) {
        // type is the picker's display index. Swapping 2 and 3 turns it back into the stored
        // value, e.g. picking row 3 stores 2, while the label still reads locationNames[3].
        if (type == 2) {
            locationType = 3;
        } else if (type == 3) {
            locationType = 2;
        } else {
            locationType = type;
        }
        binding.tvLocationType.setText(locationNames[type]);
        SPUtils.getInstance().put("lacationType", locationType);
        // Logs the stored value, not the display index.
        ClickTracker.instance.trackPositioningMode(locationType);
    }

    // 停留统计参数
    private void onStopLogoChanged(int which) {
        // The picker order matches the stored value here, so which is kept without conversion.
        stopLogo = which;
        binding.tvStopLogo.setText(stopLogoNames[which]);
        SPUtils.getInstance().put("stopLogo", stopLogo);
        ClickTracker.instance.trackClickWithValue("viewtrack_playbacksettings_changestaymarker_tap",
                "dwell_identifier", stopLogoNames[stopLogo]);
    }

    // 定位方式
    private void showLocationTypePicker() {
        String title = getString(R.string.replay_location_type_title);
        // Turns the stored value into the display index so the picker preselects the right row.
        // This is the inverse of the swap in onLocationTypeChanged.
        int selectedIndex = locationType;
        if (selectedIndex == 2) {
            selectedIndex = 3;
        } else if (selectedIndex == 3) {
            selectedIndex = 2;
        }
        ReplayMultipleChoosePop pop = new ReplayMultipleChoosePop(this, title, selectedIndex, locationNames);
        pop.setChooseListener(this::onLocationTypeChanged);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // 停留统计参数
    private void showStopLogoPicker() {
        String title = getString(R.string.replay_stop_logo_title);
        ReplayMultipleChoosePop pop = new ReplayMultipleChoosePop(this, title, stopLogo, stopLogoNames);
        pop.setChooseListener(this::onStopLogoChanged);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ClickTracker.instance.trackClick("viewtrack_playbacksettings_staymarker_tap");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A rapid repeat tap does nothing, but it is still reported to the Sensors helper before
        // returning.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // flStart acts as back. From the mode panel it returns to the settings list, and from the
        // list it closes the activity.
        if (id == R.id.flStart) {
            if (binding.llViewSetting.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                binding.llViewSetting.setVisibility(View.VISIBLE);
                binding.llMode.setVisibility(View.GONE);
                binding.title.setTitle(getString(R.string.replay_setting_title));
            }

        } else if (id == R.id.tv_playback_video) {
            binding.llViewSetting.setVisibility(View.GONE);
            binding.llMode.setVisibility(View.VISIBLE);
            binding.title.setTitle(getString(R.string.replay_track_setting_title));
            ClickTracker.instance.trackClick("viewtrack_playbacksettings_playbackanimation_tap");

        } else if (id == R.id.rlTravel) {
            replayMode = 0;
            binding.ivTravel.setImageResource(R.drawable.ic_replay_setting_binding_2);
            binding.ivFollow.setImageResource(R.drawable.ic_replay_setting_binding);
            binding.tvPlaybackVideo.setText(getString(R.string.replay_playback_video));
            binding.llViewSetting.setVisibility(View.VISIBLE);
            binding.llMode.setVisibility(View.GONE);
            binding.title.setTitle(R.string.replay_setting_title);
            SPUtils.getInstance().put("replayMode", 0);
            ClickTracker.instance.trackClick("viewtrack_animationsettings_trackmode_tap");

        } else if (id == R.id.rl_follow) {
            replayMode = 1;
            binding.ivFollow.setImageResource(R.drawable.ic_replay_setting_binding_2);
            binding.ivTravel.setImageResource(R.drawable.ic_replay_setting_binding);
            binding.tvPlaybackVideo.setText(getString(R.string.replay_playback_track));
            binding.llViewSetting.setVisibility(View.VISIBLE);
            binding.llMode.setVisibility(View.GONE);
            binding.title.setTitle(R.string.replay_setting_title);
            SPUtils.getInstance().put("replayMode", 1);
            ClickTracker.instance.trackClick("viewtrack_animationsettings_followmode_tap");

        } else if (id == R.id.rl_location) {
            showLocationTypePicker();
            ClickTracker.instance.trackClick("viewtrack_playbacksettings_positioningmode_tap");

        } else if (id == R.id.rl_stop_logo) {
            showStopLogoPicker();

        } else if (id == R.id.switch_lbs) {
            MobclickAgent.onEvent(this, "monitor_playBack_settings_driftFiltering");

        }
        // Reached by every click that passes the fast-click check, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Built from the fields, so the event carries the values in effect when the screen closes,
        // even if nothing changed.
        ReplaySettingEvent event = new ReplaySettingEvent(locationType, stopLogo, replayMode, filterType, filterType);
        event.setStopIntervalIndex(stopLogo);
        // The thumbnail flag is not among the constructor arguments, so it is set separately.
        event.setShowMiniMap(trackMinMap);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
