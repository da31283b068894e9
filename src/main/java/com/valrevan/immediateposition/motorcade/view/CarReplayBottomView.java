/*
 * Bottom panel that picks a time range for track replay and opens the replay detail screen with
 * it. After inflation, onFinishInflate wires the four tabs and the detail button to onClick and
 * preselects today. Each tab click marks only itself as selected and rewrites startTime and
 * endTime, which the two time labels then show. The custom tab opens a DateRangeDialog, whose
 * result comes back through onRangeSelected, but only after setDevice has supplied a device and a
 * FragmentManager. The detail button sends the current range strings, plus the device if one is
 * set, to CarReplayDetailActivity and then tells the listener.
 */
package com.valrevan.immediateposition.motorcade.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.motorcade.home.CarReplayDetailActivity;
import com.valrevan.immediateposition.ui.widget.dialog.DateRangeDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CarReplayBottomView extends ConstraintLayout implements View.OnClickListener {

  private TextView startTimeText;
  private TextView endTimeText;
  private TextView todayTab;
  private TextView yesterdayTab;
  private TextView thisWeekTab;
  private TextView customTab;

  /**
   * Set by the tabs as a yyyy-MM-dd day plus " 00:00" or " 23:59", or by the dialog result as
   * given. These are the values sent as the startTime and endTime extras.
   */
  private String startTime;
  private String endTime;

  private CarReplayBottomViewListener listener;
  private Device device;
  /**
   * Locale.US fixes the format's symbols, so the date text does not change with the device locale.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

  private FragmentManager fragmentManager;

  public CarReplayBottomView(Context context) {
    this(context, null);
  }

  public CarReplayBottomView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CarReplayBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setListener(CarReplayBottomViewListener listener) {
    this.listener = listener;
  }

  /**
   * The view's layout params must be LinearLayout.LayoutParams, otherwise the cast throws. A null
   * view is ignored, and the margin is written into the existing params object in place.
   */
  private void setStartMargin(TextView view, int margin) {
    if (view == null) return;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
    params.setMarginStart(margin);
  }

  /**
   * Turns one day into a whole-day range: a day d gives d + " 00:00" to d + " 23:59", which is
   * stored and shown in both labels.
   */
  private void setDate(String day) {
    startTime = day + " 00:00";
    endTime = day + " 23:59";

    startTimeText.setText(startTime);
    endTimeText.setText(endTime);
  }

  /**
   * Callback for DateRangeDialog; it stores the picked strings unchanged and shows them.
   */
  private void onRangeSelected(String startTime, String endTime) {
    this.startTime = startTime;
    this.endTime = endTime;

    startTimeText.setText(this.startTime);
    endTimeText.setText(this.endTime);
  }

  /**
   * Only the custom tab needs these two values; until a device is set, that tab only changes the
   * selection.
   */
  public void setDevice(Device device, FragmentManager manager) {
    this.device = device;
    this.fragmentManager = manager;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int vId = v.getId();
    // The device extra is added only when a device is known, and the listener is notified after
    // startActivity is called.
    if (R.id.view_monitor_play == vId) {
       Intent intent = new Intent(getContext(), CarReplayDetailActivity.class);
       intent.putExtra("startTime",startTime);
       intent.putExtra("endTime",endTime);
       if (null != device) {
         intent.putExtra("device",device);
       }
      getContext().startActivity(intent);
      if (null != listener) {
        listener.onDetailOpened();
      }
    } else if (R.id.tv_tab_0 == vId) {
      todayTab.setSelected(true);
      yesterdayTab.setSelected(false);
      thisWeekTab.setSelected(false);
      customTab.setSelected(false);
      setDate(dateFormat.format(new Date()));
    } else if (R.id.tv_tab_1 == vId) {
      todayTab.setSelected(false);
      yesterdayTab.setSelected(true);
      thisWeekTab.setSelected(false);
      customTab.setSelected(false);

      // Yesterday is now minus 24 * 3600 * 1000 = 86,400,000 ms. That product fits in an int and
      // becomes a long in the subtraction, and DateFormat.format accepts the resulting Long as
      // epoch milliseconds.
      setDate(dateFormat.format(System.currentTimeMillis() - 24 * 3600 * 1000));
    } else if (R.id.tv_tab_2 == vId) {
      todayTab.setSelected(false);
      yesterdayTab.setSelected(false);
      thisWeekTab.setSelected(true);
      customTab.setSelected(false);

      // The week bounds come from DateUtils; only their day part is kept, padded to 00:00 and
      // 23:59.
      Date start = DateUtils.thisWeekStart();
      Date end = DateUtils.endOfThisWeek();
      startTime = dateFormat.format(start) + " 00:00";
      endTime = dateFormat.format(end) + " 23:59";
      startTimeText.setText(startTime);
      endTimeText.setText(endTime);
    } else if (R.id.tv_tab_3 == vId) {
      todayTab.setSelected(false);
      yesterdayTab.setSelected(false);
      thisWeekTab.setSelected(false);
      customTab.setSelected(true);
      // Without a device the click still records the tracking event, because returning early skips
      // the call at the end.
      if (null == device) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      DateRangeDialog dateRangeDialog = new DateRangeDialog(getContext(), device.carId, fragmentManager);
      // The dialog is seeded with the current range and reports back through onRangeSelected.
      dateRangeDialog.setStartTime(startTime);
      dateRangeDialog.setEndTime(endTime);
      dateRangeDialog.setListener(this::onRangeSelected);
      dateRangeDialog.show();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    startTimeText = findViewById(R.id.tv_start_time);
    endTimeText = findViewById(R.id.tv_end_time);

    Button detailButton = findViewById(R.id.view_monitor_play);
    detailButton.setOnClickListener(this);
    todayTab = findViewById(R.id.tv_tab_0);
    yesterdayTab = findViewById(R.id.tv_tab_1);
    thisWeekTab = findViewById(R.id.tv_tab_2);
    customTab = findViewById(R.id.tv_tab_3);
    todayTab.setOnClickListener(this);
    yesterdayTab.setOnClickListener(this);
    thisWeekTab.setOnClickListener(this);
    customTab.setOnClickListener(this);

    // The label lookups above must come first, because setDate writes to those fields; the panel
    // starts on today.
    setDate(dateFormat.format(new Date()));
    todayTab.setSelected(true);

    // Spread the four tabs evenly over the remaining width
    int containerWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
    int totalWidth = SizeUtils.getMeasuredWidth(todayTab) + SizeUtils.getMeasuredWidth(yesterdayTab) + SizeUtils.getMeasuredWidth(thisWeekTab) + SizeUtils.getMeasuredWidth(customTab);
    // Four tabs leave three gaps, so the spare width is split by three. For example, 1000 px of
    // room and 700 px of tabs gives a 100 px gap, applied as the start margin of the last three
    // tabs. A zero or negative gap leaves the margins unchanged.
    int gap = (containerWidth - totalWidth) / 3;
    if(gap>0) {
      setStartMargin(yesterdayTab,gap);
      setStartMargin(thisWeekTab,gap);
      setStartMargin(customTab,gap);
    }
  }

  public interface CarReplayBottomViewListener {
    void onDetailOpened();
  }
}
