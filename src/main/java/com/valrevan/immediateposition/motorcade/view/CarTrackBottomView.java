/*
 * Bottom sheet for one car's live tracking, with a speed dial, an address, mileage, driving times,
 * status icons and a row of menu entries. The constructor inflates the layout into this view, so
 * the binding exists right away. bind takes a Status snapshot and refreshes everything: the dial
 * animates to the new speed, the address is reverse geocoded unless the status has no location,
 * and mileage strings are parsed and formatted. Setting the address registers a layout listener on
 * the top area, whose height goes to the listener. Menu taps open the replay, lock or warning
 * screens with the car id, or call the listener's track handler.
 */
package com.valrevan.immediateposition.motorcade.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.databinding.LayoutMonitorBottomSingleBinding;
import com.valrevan.immediateposition.motorcade.home.CarLockActivity;
import com.valrevan.immediateposition.motorcade.home.CarReplayActivity;
import com.valrevan.immediateposition.motorcade.home.CarWarningNoticeActivity;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CarTrackBottomView extends ConstraintLayout implements View.OnLayoutChangeListener, View.OnClickListener {

  LayoutMonitorBottomSingleBinding binding;
  private Status status;
  private String carId;
  private String title;
  private CarTrackBottomListener listener;
  /**
   * False while a speed animation runs. setSpeed cancels any running animation first, and the
   * cancel callback sets this back to true.
   */
  private boolean canAnimate = true;
  private ObjectAnimator speedAnimator;

  public CarTrackBottomView(Context context) {
    this(context, null);
  }

  public CarTrackBottomView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CarTrackBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout is inflated here and attached to this view, so the panel works without relying on
    // onFinishInflate.
    initViews(context);
  }

  private void initViews(Context context) {
    binding = LayoutMonitorBottomSingleBinding.inflate(LayoutInflater.from(context), this, true);
    // All four menus get click handling. Menu 1 is not gated by a function code; only
    // setLockVisibility changes whether it shows.
    binding.tvMenu0.setOnClickListener(this);
    binding.tvMenu1.setOnClickListener(this);
    binding.tvMenu2.setOnClickListener(this);
    binding.tvMenu3.setOnClickListener(this);
    // Menu entries are shown only for enabled function codes
    binding.tvMenu0.setVisibility(FunctionCache.hasMenuItem("2021")? VISIBLE:GONE);
    binding.tvMenu2.setVisibility(FunctionCache.hasMenuItem("2023")? VISIBLE:GONE);
    binding.tvMenu3.setVisibility(FunctionCache.hasMenuItem("2024")? VISIBLE:GONE);
  }

  @SuppressLint("ObjectAnimatorBinding")
  private void setSpeed(int targetValue) {
    // A running animation is cancelled, so the dial always heads to the newest target.
    if (null != speedAnimator) speedAnimator.cancel();
    if(canAnimate) {
      // The dial animates from its current velocity to the target over 1500 ms on a linear curve,
      // so going from 40 to 100 moves 40 units per second. The update listener writes each value
      // back with setVelocity.
      ObjectAnimator animator = ObjectAnimator.ofInt(
          binding.dashboardView,
          "mRealTimeValue",
          binding.dashboardView.getVelocity(),
          targetValue);
      animator.setDuration(1500);
      animator.setInterpolator(new LinearInterpolator());
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          canAnimate = false;
        }

        @Override public void onAnimationEnd(Animator animation) {
          canAnimate =true;
        }

        @Override public void onAnimationCancel(Animator animation) {
          canAnimate =true;
        }
      });
      animator.addUpdateListener(this::updateSpeed);
      speedAnimator = animator;
      animator.start();
    }
  }

  private void updateSpeed(ValueAnimator valueAnimator) {
    // The animated value is an Integer because the animator was built with ofInt.
    int value = (int) valueAnimator.getAnimatedValue();
    binding.dashboardView.setVelocity(value);
  }

  private void getAddress() {
    if (null == status) return;

    // Captured so the callbacks drop a reply if bind has since supplied a different status object.
    final Status requested = status;
    AddressResolver.reverseGeocode(
        status.lat,
        status.lon,
        status.latc,
        status.lonc,
        "",
        106,
        new AddressResolver.AddressCallback() {
          @Override
          public void onSuccess(String address) {
            if (requested != status) return;
            setAddressText(address);
          }

          @Override
          public void onFail() {
            if (requested != status) return;
            setAddressText(com.blankj.utilcode.util.StringUtils.getString(R.string.fail_reason_0));
          }
        });
  }

  /**
   * Each call also registers this as a layout listener on the top area, so a height change caused
   * by the new address text is reported.
   */
  private void setAddressText(String address) {
    binding.tvAddress.setText(address);
    binding.llTop.addOnLayoutChangeListener(this);
  }

  /**
   * The fields are stored even for a null status, which also voids pending address replies; with a
   * null status the display stays as it was.
   */
  public void bind(Status status, String carId, String title) {
    this.status = status;
    this.carId = carId;
    this.title = title;

    if(null==status) return;
    if(status.isNoLocation()) {
      setAddressText(com.blankj.utilcode.util.StringUtils.getString(R.string.imei_empty));
    } else {
      getAddress();
    }

    setSpeed(status.speed);
    // The mileage fields are strings parsed as doubles and divided by 1000, so "152300" goes to
    // the formatter as 152.3. Empty strings leave the old text, and non-numeric text throws
    // NumberFormatException.
    if (StringUtils.isNotEmpty(status.totalMileage)) {
      String mile = com.blankj.utilcode.util.StringUtils.getString(R.string.common_total_mileage,
          AppCommonUtils.formatSpeedWithUnit(Double.parseDouble(status.totalMileage) / 1000,false));
      binding.tvMileage.setText(mile);
    }
    binding.kmInfo1.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.common_mileage_travelled).replace(":", ""));
    if (StringUtils.isNotEmpty(status.todayMileages)) {
      binding.kmInfo2.setText(AppCommonUtils.formatSpeedWithUnit(Double.parseDouble(status.todayMileages) / 1000,false));
    }
    if (StringUtils.isNotEmpty(status.currentMileages)) {
      binding.kmInfo4.setText(AppCommonUtils.formatSpeedWithUnit(Double.parseDouble(status.currentMileages) / 1000,false));
    }
    binding.timeInfo2.setText(DateUtils.formatHoursMinutes(status.allDuration));
    binding.timeInfo4.setText(DateUtils.formatHoursMinutes(status.currentDuration));
    // -1 hides the icon; 1 shows the air_condition icon, and any other value shows its _no
    // variant.
    if(-1==status.acStatus) {
      binding.acStatus.setVisibility(GONE);
    } else {
      if(1==status.acStatus) binding.acStatus.setImageResource(R.mipmap.icon_monitor_status_air_condition);
      else binding.acStatus.setImageResource(R.mipmap.icon_monitor_status_air_condition_no);
      binding.acStatus.setVisibility(VISIBLE);
    }

    // -1 hides the icon; 0 and 1 pick the first two icons, and any other value picks the third.
    if(-1==status.networkStrength) {
      binding.networkStrength.setVisibility(GONE);
    } else {
      if(0==status.networkStrength) binding.networkStrength.setImageResource(R.mipmap.icon_monitor_status_network);
      else if(1==status.networkStrength) binding.networkStrength.setImageResource(R.mipmap.icon_monitor_status_network_2);
      else binding.networkStrength.setImageResource(R.mipmap.icon_monitor_status_network_3);
      binding.networkStrength.setVisibility(VISIBLE);
    }
    // A voltage status of 0 hides the icon; any other value shows it.
    binding.voltageStatus.setVisibility(0==status.voltageStatus?GONE:VISIBLE);
  }

  @Override
  public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
    if (null != listener) {
      // b - t is the height of the view that changed; in the registrations shown here that is the
      // top area.
      listener.onHeightChanged(b - t);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int vId = v.getId();
    // The replay, lock and warning screens get the carId from the last bind, which is null before
    // any bind; the warning screen also gets the title.
    if(R.id.tv_menu_0==vId) {
      Intent intent = new Intent(getContext(), CarReplayActivity.class);
      intent.putExtra("carId", carId);
      getContext().startActivity(intent);
    } else if(R.id.tv_menu_1==vId) {
      Intent intent = new Intent(getContext(), CarLockActivity.class);
      intent.putExtra("carId", carId);
      getContext().startActivity(intent);
    } else if(R.id.tv_menu_2==vId) {
      if(null!=listener)  listener.onTrackClick();
    } else if(R.id.tv_menu_3==vId) {
      Intent intent = new Intent(getContext(), CarWarningNoticeActivity.class);
      intent.putExtra("carId", carId);
      intent.putExtra("title",title);
      getContext().startActivity(intent);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Lock menu visibility is up to the caller, using VISIBLE, INVISIBLE or GONE.
   */
  public void setLockVisibility(int visibility) {
    binding.tvMenu1.setVisibility(visibility);
  }

  public void setListener(CarTrackBottomListener listener) {
    this.listener = listener;
  }

  public interface CarTrackBottomListener {
    void onHeightChanged(int bottom);
    void onTrackClick();
  }
}
