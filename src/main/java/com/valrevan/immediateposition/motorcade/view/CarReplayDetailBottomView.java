/*
 * Bottom panel of the replay detail screen, showing the current track point's time, speed, mileage
 * and address, along with a progress bar, a play/pause icon and a playback speed picker. The host
 * drives it with setupView for placeholders, setMax and setProgress for the bar, setPlayStatus for
 * the icon and updateInfo for each point. Speed choices flow the other way: tapping the speed
 * label opens a popup of four radio buttons, and onCheckedChanged stores the choice in speedMode
 * and passes a tick constant from CarReplayDetailActivity to the listener. Addresses load only
 * after the user taps the load link once, and every layout change reports the panel height to the
 * listener.
 */
package com.valrevan.immediateposition.motorcade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.databinding.PopSpeedBinding;
import com.valrevan.immediateposition.motorcade.home.CarReplayDetailActivity;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.pop.CustomPopWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CarReplayDetailBottomView extends ConstraintLayout
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnLayoutChangeListener {

    private CarReplayDetailListener listener;
    private TextView addressText;
    private TextView speedModeText;
    /**
     * Created on the first showSpeedPopup together with popSpeedBinding; both stay null until
     * then.
     */
    private CustomPopWindow speedPopup;
    private TextView speedText;
    private TextView mileageText;
    private ImageView playStatusIcon;
    private SeekBar progressBar;
    private TextView timeText;

    PopSpeedBinding popSpeedBinding;

    private History history;
    /**
     * Index of the chosen speed: 0 slow, 1 normal (the default), 2 fast, 3 fastest. getCheckId
     * maps it to a radio button.
     */
    private int speedMode = 1;
    /**
     * Becomes true the first time the user taps the load link. Nothing here sets it back, so from
     * then on every updateInfo fetches the address itself.
     */
    private boolean addressRequested = false;

    public CarReplayDetailBottomView(Context context) {
        this(context, null);
    }

    public CarReplayDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarReplayDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(CarReplayDetailListener listener) {
        this.listener = listener;
    }

    private void showSpeedPopup() {
        if (null == speedPopup) {
            popSpeedBinding = PopSpeedBinding.inflate(LayoutInflater.from(getContext()));
            popSpeedBinding.radioGroup.setOnCheckedChangeListener(this);

            speedPopup = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(popSpeedBinding.getRoot())
                    .create();
        }

        // The button is checked before the popup is shown. If the check changes the selection,
        // onCheckedChanged runs, dismisses the popup and re-sends the speed; doing this first
        // keeps the newly shown popup open. The offsets of -15 dp and -180 dp move the popup left
        // and up from the label's bottom-left corner.
        int id = getCheckId();
        popSpeedBinding.radioGroup.check(id);
        speedPopup.showAsDropDown(speedModeText, -SizeUtils.dp2px(15), -SizeUtils.dp2px(180));
    }

    /**
     * Any speedMode outside 0 to 3 falls back to the normal button.
     */
    private int getCheckId() {
        if (speedMode == 0) {
            return R.id.rb_slow;
        } else if (1==speedMode) {
            return R.id.rb_normal;
        } else if (2==speedMode) {
            return R.id.rb_fast;
        } else if (3==speedMode) {
            return R.id.rb_fastest;
        }

        return R.id.rb_normal;
    }

    public void setProgress(int position) {
        progressBar.setProgress(position);
    }

    /**
     * history is stored before the null check, so passing null also makes any pending address
     * reply for the previous point be ignored. totalMileage is unboxed, so it must not be null.
     */
    public void updateInfo(History history,Double totalMileage) {
        this.history = history;
        if (null == history) return;

        // Mileage values are divided by 1000 before formatting, so 12500 becomes 12.5. The point's
        // mileage is highlighted and enlarged, followed by "/" and the total.
        String mile = AppCommonUtils.formatMileageValue((double) history.mileage / 1000);

        SpanUtils.with(mileageText)
                .append(mile)
                .setForegroundColor(ColorUtils.getColor(R.color.green_00C2B1))
                .setFontSize(18, true)
                .append("/")
                .append(AppCommonUtils.formatMileageValue((double) totalMileage / 1000))
                .append(AppCommonUtils.getSpeedUnit(false))
                .create();

        // Each label has any ':' removed and a full-width colon appended, so the separator is the
        // same whatever the resource contains.
        timeText.setText(new StringBuilder().append(StringUtils.getString(R.string.data_replay_time).replace(":", ""))
                .append("：")
                .append(DateUtils.utcToLocalPattern(history.pointDt, "yyyy-MM-dd HH:mm")));

        speedText.setText(
                new StringBuilder().append(StringUtils.getString(R.string.data_speed).replace(":", ""))
                        .append("：")
                        .append(AppCommonUtils.formatIntSpeedWithUnit(history.speed, true)));

        // Once the user has asked for an address, every later point fetches its own; until then
        // the field shows a clickable load link.
        if (addressRequested) {
            getHistoryAddress();
        } else {
            SpanUtils.with(addressText)
                    .append(StringUtils.getString(R.string.imei_track_address))
                    .append("：")
                    .append(StringUtils.getString(R.string.common_load_click))
                    .setForegroundColor(ColorUtils.getColor(R.color.green_00C2B1))
                    .setClickSpan(ColorUtils.getColor(R.color.green_00C2B1),
                            true,
                            v -> {
                                // The fetch uses whatever history is current when the link is
                                // tapped, not the point that was shown when the link was built.
                                addressRequested = true;
                                getHistoryAddress();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            })
                    .create();
        }
    }

    private void getHistoryAddress() {
        if (null == history) return;

        // The point is captured so the callbacks can compare it with the current history by
        // reference. A reply for an older point is dropped instead of overwriting a newer one.
        final History requested = history;
        AddressResolver.reverseGeocode(
                history.lat,
                history.lon,
                history.latc,
                history.lonc,
                history.carId,
                111,
                new AddressResolver.AddressCallback() {
                    @Override
                    public void onSuccess(String address) {
                        if (requested != history) return;
                        SpanUtils.with(addressText)
                                .append(StringUtils.getString(R.string.imei_track_address))
                                .append("：")
                                .append(address)
                                .create();
                    }

                    @Override
                    public void onFail() {
                        if (requested != history) return;
                        SpanUtils.with(addressText)
                                .append(StringUtils.getString(R.string.imei_track_address))
                                .append("：")
                                .append(StringUtils.getString(R.string.fail_reason_0))
                                .create();
                    }
                });
    }

    /**
     * Placeholder state before any point arrives: zero speed, "-" for the time, a locating message
     * and 0 mileage.
     */
    public void setupView() {
        speedText.setText(new StringBuilder().append(StringUtils.getString(R.string.data_speed).replace(":", ""))
                .append("：")
                .append(AppCommonUtils.formatIntSpeedWithUnit(0, true)));

        timeText.setText(new StringBuilder().append(StringUtils.getString(R.string.data_replay_time).replace(":", ""))
                .append("：")
                .append("-"));

        addressText.setText(R.string.common_still_locating);
        SpanUtils.with(addressText)
                .append(StringUtils.getString(R.string.imei_track_address))
                .append("：")
                .append(StringUtils.getString(R.string.common_still_locating))
                .create();

        SpanUtils.with(mileageText)
                .append(String.valueOf(0))
                .setForegroundColor(ColorUtils.getColor(R.color.green_00C2B1))
                .setFontSize(18, true)
                .append("/")
                .append(AppCommonUtils.formatLongValue(0L))
                .append(AppCommonUtils.getSpeedUnit(false))
                .create();
    }

    /**
     * Replaces the address text outright, dropping both the label and the spans.
     */
    public void setAddress(String address) {
        addressText.setText(address);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // speedPopup is non-null here, because the radio listener is attached only where the popup
        // is created. The popup closes on every change, including the change made by
        // showSpeedPopup's check call.
        speedPopup.dissmiss();
        // Each known button sets speedMode and the label text and forwards a tick constant; an
        // unknown id changes nothing but is still tracked.
        if (R.id.rb_slow == checkedId) {
            speedMode = 0;
            speedModeText.setText(R.string.data_history_control_slow);
            if (null != listener) {
                listener.onSpeedChanged(CarReplayDetailActivity.MSG_TICK_SLOW);
            }
        } else if (R.id.rb_normal == checkedId) {
            speedMode = 1;
            speedModeText.setText(R.string.data_history_control_medium);
            if (null != listener) {
                listener.onSpeedChanged(CarReplayDetailActivity.MSG_TICK_NORMAL);
            }
        } else if (R.id.rb_fast == checkedId) {
            speedMode = 2;
            speedModeText.setText(R.string.data_history_control_fast);
            if (null != listener) {
                listener.onSpeedChanged(CarReplayDetailActivity.MSG_TICK_FAST);
            }
        } else if (R.id.rb_fastest == checkedId) {
            speedMode = 3;
            speedModeText.setText(R.string.data_history_control_faster);
            if (null != listener) {
                listener.onSpeedChanged(CarReplayDetailActivity.MSG_TICK_FASTEST);
            }
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    public void setPlayStatus(Boolean shouldPlay) {
        // true shows the pause icon and false the play icon; a null argument fails when it is
        // unboxed.
        playStatusIcon.setImageResource(shouldPlay ? R.drawable.icon_monitor_replay_pause : R.drawable.icon_monitor_replay_play);
    }

    /**
     * Sets the seek bar's maximum; SeekBar clamps later setProgress values into the range 0 to
     * max.
     */
    public void setMax(int count) {
        progressBar.setMax(count);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addressText = findViewById(R.id.tv_address);
        speedModeText = findViewById(R.id.tv_speed_mode);
        progressBar = findViewById(R.id.progress_play);
        playStatusIcon = findViewById(R.id.icon_monitor_replay_play);
        timeText = findViewById(R.id.tv_track_time);
        speedText = findViewById(R.id.tv_speed);
        mileageText = findViewById(R.id.tv_mileage);

        speedModeText.setOnClickListener(this);
        // The panel listens to its own layout so the listener learns its height after every layout
        // pass.
        this.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reports bottom minus top on every layout change, even when the size stayed the same.
        if (null != listener) {
            listener.setMapStyle(bottom - top);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the speed label is registered with this handler; any other id is just tracked.
        if (R.id.tv_speed_mode == v.getId()) {
            showSpeedPopup();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface CarReplayDetailListener {
        void onSpeedChanged(int speed);

        void setMapStyle(int mapContainerMoves);
    }
}
