/*
 * Lets the user place a circular fence on the map, size it, set its in/out, alarm, push and
 * oil-control options, and save it through createFence or updateFence. The circle follows the map
 * center as the map is dragged. A seek bar sets the radius in meters and also drives the map zoom.
 * The two arguments decide which panel is shown and whether saving creates or updates: a
 * FenceManager for an existing fence and a Device for a vehicle. onMapViewCreated fixes the setup
 * order, and saving reads the shared center, radius and oilMode fields, optionally binding the new
 * fence to the vehicle or to the contacts held in FenceCarSelection.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.MapLocationHelper;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ColorUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.CircleOverlay;
import com.valrevan.immediateposition.map.overlay.MapOverlay;
import com.valrevan.immediateposition.map.overlay.options.CircleOptions;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.MapFenceActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseFenceFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the seek bar, click, locate and zoom listener interfaces so one instance handles all
 * of its own widget callbacks. Build it through newInstance, since onCreate reads the arguments
 * bundle without a null check.
 */
public class MapCircleFragment extends BaseFenceFragment
    implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener,
        PositionItselfView.PositionItselfListener,
        PositionCarView.PositionCarListener,
        ZoomView.ZoomListener {
  /**
   * Both location permissions; in mode 3, locating starts during setup only when these are already
   * granted.
   */
  private final static String[] locationPermissions = new String[]{
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION
  };
  /**
   * Fence center, saved as "longitude,latitude". It stays null until the circle, the map or a
   * device position sets it, and while it is null neither save button saves anything.
   */
  private LatLng center = null;
  /**
   * Created once in initCircle; setCenter, setRadius, updateRadius, setMapCenter and the center
   * listener all dereference it, so they must not run before initCircle.
   */
  private CircleOverlay circle = null;
  /**
   * Marker for the phone's own position; it is removed and re-added on each location update so
   * only one is on the map.
   */
  private MapOverlay positionMarker;
  /**
   * Fence radius in meters, as sent to createFence and updateFence; initData resets it to 200
   * before applying a mode.
   */
  private int radius = 200;
  /**
   * Zoom matching the current radius; it is recomputed on each radius change and reused when the
   * camera follows a new location fix.
   */
  private float zoomLevel = MapUtils.radiusToZoom(200);
  private TextView radiusView;
  private CheckBox inCheckBox;
  private CheckBox outCheckBox;
  /**
   * 1 is set by oilOnCheckBox or person_oilpowerCB, 2 by oilOffCheckBox or person_oilpower_in_CB.
   * Both panels write this one field, and it is the value passed as oilPowerControl when saving.
   */
  private int oilMode = 0; // 0:关闭 
  private CheckBox oilOffCheckBox;
  private TextView carCountView;
  private SeekBar radiusSeekBar;
  private EditText nameEditText;
  private CheckBox enableCheckBox;
  private CheckBox pushCheckBox;
  private LinearLayout subOptionsLayout;
  private LinearLayout pushSubLayout;
  private LinearLayout selectDeviceLayout;
  private CheckBox oilOnCheckBox;
  /**
   * Read from the host MapFenceActivity. When true, the personal panel replaces the polygon panel
   * and person_submit saves through createCarFence.
   */
  private boolean isPersonalFence;
  Unbinder unbinder;
  @BindView(R.id.ll_personal_association)
  LinearLayout llPersonalAssociation;
  @BindView(R.id.tv_contact_number)
  TextView tvContactNumber;
  @BindView(R.id.edit_speed_limit)
  EditText editTextSpeedLimit;//限速
  private FenceManager fenceManager;
  private Device device;
  /**
   * 1 to 4, set in initView: fence and device give 2, fence only gives 4, device only gives 1,
   * neither gives 3. initData and createCarFence branch on it.
   */
  private int initMode;
  @BindView(R.id.person_cb_in)
  CheckBox person_inCB;
  @BindView(R.id.person_cb_out)
  CheckBox person_outCB;
  @BindView(R.id.person_cb_oilpower)
  CheckBox person_oilpowerCB;
  @BindView(R.id.person_layout_name)
  EditText person_nameEt;
  @BindView(R.id.person_submit)
  TextView person_submitTv;
  @BindView(R.id.person_cb_oilpower_in)
  CheckBox person_oilpower_in_CB;
  @BindView(R.id.personal_car_fence)
  LinearLayout personal_car_fenceLv;
  @BindView(R.id.poly_panel_layout)
  LinearLayout poly_panel_layout;
  @BindView(R.id.edit_view_label)
  TextView tvSpeedUnit;
  @BindView(R.id.edit_view_label_2)
  TextView tvSpeedUnit2;
  @BindView(R.id.cb_alarm_notification)
  CheckBox cbAlarmNotification;
  @BindView(R.id.cb_alarm_notification_2)
  CheckBox cbAlarmNotification2;
  @BindView(R.id.edit_speed_limit_2)
  EditText editTextSpeedLimit2;
  @BindView(R.id.position_car_view)
  PositionCarView positionCarView;
  @BindView(R.id.position_itself_view)
  PositionItselfView positionItselfView;
  @BindView(R.id.zoom_view)
  ZoomView zoomView;

  /**
   * True in modes 1 and 3, where no fence exists yet; saveFence creates when true and updates
   * fenceManager.carFenceId when false.
   */
  private boolean personalMode;

  /**
   * The denied list is not used; the dialog's button only dismisses the dialog.
   */
  private void showDeniedDialog(List<String> perms, List<String> denied) {
    showPermissionDialog(perms, (dialog, which) -> dialog.dismiss());
  }


  /**
   * Stores the fence under "geo_id" and the device under "device". Either may be null, and the
   * pair of them chooses initMode in initView.
   */
  public static MapCircleFragment newInstance(FenceManager manager, Device device) {
    MapCircleFragment fragment = new MapCircleFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("geo_id", manager);
    bundle.putParcelable("device", device);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Anchoring at (0.5, 1) puts the icon's bottom center on the device position. Nothing is added
   * when the device has no position.
   */
  private void addDeviceMarker(MapController mapController) {
    MarkerOptions2 markerOptions = mapController.getOptionsFactory().newMarkerOptions();
    markerOptions.icon(getDeviceIcon(device));
    markerOptions.anchor(0.5f, 1f);
    LatLng deviceLatLng = getDeviceLatLng(device);
    if (deviceLatLng != null) {
      markerOptions.position(deviceLatLng);
      mapController.addMarker(markerOptions);
    }
  }

  /**
   * Writes the same in/out state to both panels' boxes, so whichever panel saves sees the loaded
   * values.
   */
  private void setInOutSwitches(boolean in, boolean out) {
    inCheckBox.setChecked(in);
    outCheckBox.setChecked(out);
    person_inCB.setChecked(in);
    person_outCB.setChecked(out);
  }

  /**
   * Binds deviceIds to the fence with the call that matches isNewApi. Success shows a toast and
   * closes the host; failure only hides the loading indicator and leaves the screen open.
   */
  private void submitFence(int geofenceId, String deviceIds) {
    if (AppCommonUtils.isNewApi()) {
      AddressResolver.getApiService().boundFleetBatch(geofenceId + "", deviceIds).enqueue(new Callback<UResponse<String>>() {
        @Override
        public void onFailure(final Call<UResponse<String>> call, Throwable t) {
          dismissLoading();
        }

        @Override
        public void onResponse(final Call<UResponse<String>> call, Response<UResponse<String>> res) {
          dismissLoading();
          if (AppCommonUtils.isSuccessResponse(res)) {
            showToast(getString(R.string.success_op));
            finishHost();
          }
        }
      });
    } else {
      AddressResolver.getApiService().boundBatch(geofenceId + "", deviceIds).enqueue(new Callback<UResponse<String>>() {
        @Override
        public void onFailure(final Call<UResponse<String>> call, Throwable t) {
          dismissLoading();
        }

        @Override
        public void onResponse(final Call<UResponse<String>> call, Response<UResponse<String>> res) {
          dismissLoading();
          if (AppCommonUtils.isSuccessResponse(res)) {
            showToast(getString(R.string.success_op));
            finishHost();
          }
        }
      });
    }
  }

  /**
   * Joins the selected contacts with commas and drops the trailing one, e.g. "12" and "34" give
   * "12,34," and then "12,34". The only caller checks that the selection is not empty, since on an
   * empty selection substring(0, -1) would throw.
   */
  private void sendToContacts(int geofenceId) {
    StringBuilder builder = new StringBuilder();
    for (String n : FenceCarSelection.selectedContacts) {
      builder.append(n).append(",");
    }
    String names = builder.toString();
    submitFence(geofenceId, names.substring(0, names.length() - 1));
  }

  /**
   * Sets center even when the device has no position, so center can become null here. The camera
   * moves, at zoom 17, only for a real position.
   */
  private void moveToDevice(Device device) {
    LatLng latLng = getDeviceLatLng(device);
    center = latLng;
    if (latLng != null) {
      mapController.moveTo(latLng, 17f);
    }
  }

  private void finishHost() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  /**
   * Runs once the permissions are granted and simply starts locating.
   */
  @SuppressLint("CheckResult")
  private void requestLocation() {
    startLocating();
  }

  /**
   * Creates the fence using the personal panel's in/out boxes. On success it binds the chosen
   * contacts through sendToContacts if there are any, otherwise it closes the host. Nothing
   * happens on failure.
   */
  private void createPersonalFence(String points, String name, Integer oilPowerControl) {
    createFence(
        0, radius, points, name, person_inCB.isChecked(), person_outCB.isChecked(),
        enableCheckBox.isChecked(),
        pushCheckBox.isChecked(), null, null, oilPowerControl, new FenceCallback() {
          @Override
          public void onSuccess(int status, int geofenceId) {
            // The callback can arrive after the host has started finishing, so the follow-up work
            // runs only while it is alive.
            if (getActivity() != null && !getActivity().isFinishing()) {
              if (FenceCarSelection.selectedContacts.size() > 0) {
                sendToContacts(geofenceId);
              } else {
                finishHost();
              }
            }
          }

          @Override
          public void onFail() {

          }
        });
  }

  /**
   * Updates the fence identified by fenceManager.carFenceId, so it needs a non-null fenceManager,
   * as in modes 2 and 4. Success closes the host.
   */
  private void updateEditedFence(String points, String name, boolean in, boolean out, Integer oilPowerControl) {
    updateFence(
        fenceManager.carFenceId, 0, radius, points, name, in, out,
        enableCheckBox.isChecked(),
        pushCheckBox.isChecked(), null, null, oilPowerControl, new FenceCallback() {
          @Override
          public void onSuccess(int status, int geofenceId) {
            if (getActivity() != null && !getActivity().isFinishing()) {
              finishHost();
            }
          }

          @Override
          public void onFail() {

          }
        });
  }

  /**
   * Fills the name field in both panels so either save path reads the same default.
   */
  private void setFenceName(String name) {
    nameEditText.setText(name);
    person_nameEt.setText(name);
  }

  /**
   * The radius comes from the stored fence when editing, otherwise from the current radius field.
   * The circle and the center both start at the map's current center. Nothing happens if there is
   * no map controller.
   */
  private void initCircle() {
    if (mapController == null) {
      return;
    }

    CircleOptions options = mapController.getOptionsFactory().newCircleOptions();
    if (fenceManager != null) {
      radius = fenceManager.radius;
    }
    options.radius(radius);
    options.stroke(2, ColorUtils.getColor(R.color.colorBlue));
    options.fillColor(ColorUtils.getColor(R.color.trans_color));
    options.center(mapController.getMapCenter());
    circle = mapController.addCircle(options);
    center = mapController.getMapCenter();
  }

  /**
   * Restores the speed limit UI from an existing fence. The switch is turned on only when
   * speedLimitSwitch is "1", and the value is restored only when its formatted form passes
   * isValidSpeed. For a new fence nothing changes.
   */
  private void restoreSpeedLimit() {
    if (fenceManager == null) {
      return;
    }

    if (fenceManager.speedLimitSwitch != null && fenceManager.speedLimitSwitch.equals("1")) {
      // 恢复限速开关
      speedLimitCheckBox.setChecked(true);
      speedLimitEditText.setVisibility(View.VISIBLE);
      speedUnitTextView.setVisibility(View.VISIBLE);
      setSpeedLimitEnabled(true);
    }
    // 恢复限速速度
    if (fenceManager.speedLimit != null && isValidSpeed(AppCommonUtils.formatSpeed(fenceManager.speedLimit))) {
      speedLimitEditText.setText(AppCommonUtils.formatSpeed(fenceManager.speedLimit));
    }
  }

  /**
   * The cast assumes the host is a MapFenceActivity. With no activity, or a finishing one,
   * isPersonalFence stays false.
   */
  private void loadPersonalFlag() {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    isPersonalFence = ((MapFenceActivity) getActivity()).isPersonalFenceMode();
  }

  /**
   * Starts location updates that feed onLocationUpdate; skipped when the host is gone or
   * finishing.
   */
  @SuppressLint("CheckResult")
  private void startLocating() {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    MapLocationHelper.getInstance()
        .locate((location, changed) -> onLocationUpdate(location, changed), true);
  }

  /**
   * Wiring the center listener makes the circle follow map pans. The first zoom comes from the 200
   * m default radius.
   */
  private void initMapListener() {
    mapController.getListenerManager().setOnCenterChangeListener(this::onMapCenterChanged);
    mapController.zoomTo(zoomLevel);
  }

  private void showHint(View view) {
    view.findViewById(R.id.layout_hint).setVisibility(View.VISIBLE);
  }

  /**
   * Moves the camera to the new center at zoom 16 and puts the circle there, keeping the saved
   * center in step.
   */
  private void setCenter(LatLng center) {
    this.center = center;
    mapController.moveTo(center, 16f);
    circle.setCenter(center);
  }

  /**
   * A max of 249 gives 250 steps (0 to 249); AppCommonUtils.progressToRadius turns each step into
   * meters.
   */
  private void initSeekBar() {
    radiusSeekBar.setMax(249);
    radiusSeekBar.setOnSeekBarChangeListener(this);
  }

  /**
   * Shows the count as "[n]". With fence types enabled, a set carCountHighlighted flag gives a
   * blue background once and is then cleared, so later calls show the gray outline.
   */
  public void setCarCount(int count) {
    carCountView.setText("[" + String.valueOf(count) + "]");
    if (AppConstants.fenceTypeEnabled) {
      if (AppConstants.carCountHighlighted) {
        carCountView.setBackgroundResource(R.color.color_blue_light);
        AppConstants.carCountHighlighted = false;
      } else {
        carCountView.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_line));
      }
    }
  }

  /**
   * In mode 4 this updates the edited fence instead of creating one. Otherwise it creates the
   * fence, shows loading and binds it to device.carId, picking boundFleetBatch or boundBatch by
   * isNewApi. On success it shows a toast and finishes the activity, checking isAdded first
   * because the response can arrive after detach.
   */
  private void createCarFence(String points, String name, Integer oilPowerControl) {
    if (initMode == 4) {
      updateEditedFence(points, name, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerControl);
      return;
    }
    createFence(
        0, radius, points, name, person_inCB.isChecked(), person_outCB.isChecked(),
        enableCheckBox.isChecked(),
        pushCheckBox.isChecked(), null, null, oilPowerControl, new FenceCallback() {
          @Override
          public void onSuccess(int status, int geofenceId) {
            showLoading();
            if (AppCommonUtils.isNewApi()) {
              AddressResolver.getApiService().boundFleetBatch(geofenceId + "", device.carId)
                  .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(final Call<UResponse<String>> call, Throwable t) {
                      dismissLoading();
                    }

                    @Override
                    public void onResponse(
                        final Call<UResponse<String>> call, Response<UResponse<String>> res) {
                      dismissLoading();
                      if (AppCommonUtils.isSuccessResponse(res) && isAdded()) {
                        showToast(getString(R.string.success_op));
                        getActivity().finish();
                      }
                    }
                  });
            } else {
              AddressResolver.getApiService().boundBatch(geofenceId + "", device.carId)
                  .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(final Call<UResponse<String>> call, Throwable t) {
                      dismissLoading();
                    }

                    @Override
                    public void onResponse(
                        final Call<UResponse<String>> call, Response<UResponse<String>> res) {
                      dismissLoading();
                      if (AppCommonUtils.isSuccessResponse(res) && isAdded()) {
                        showToast(getString(R.string.success_op));
                        getActivity().finish();
                      }
                    }
                  });
            }
          }

          @Override
          public void onFail() {

          }
        });
  }

  /**
   * Sets the enable and push boxes and the sub-options panel. With fence types enabled: fenceType
   * 0 hides the options and turns both off; fenceType 1 shows them, turns enable on and sets push
   * from pushSubFlag; a new fence turns both on. Other fenceType values change nothing. This runs
   * after initData, so its box states override anything set there.
   */
  private void initFenceType() {
    if (AppConstants.fenceTypeEnabled) {
      // show option layout
      if (fenceManager != null) {
        int fenceType = fenceManager.fenceType;
        if (fenceType == 0) {
          subOptionsLayout.setVisibility(View.GONE);
          enableCheckBox.setChecked(false);
          pushCheckBox.setChecked(false);
          carCountView.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_line));
        } else if (fenceType == 1) {
          subOptionsLayout.setVisibility(View.VISIBLE);
          enableCheckBox.setChecked(true);
          if (fenceManager.pushSubFlag) {
            pushCheckBox.setChecked(true);
          } else {
            pushCheckBox.setChecked(false);
          }
          carCountView.setBackgroundResource(R.color.color_blue_light);
        }

      } else {
        subOptionsLayout.setVisibility(View.VISIBLE);
        enableCheckBox.setChecked(true);
        pushCheckBox.setChecked(true);
      }
    } else {
      // show nothing, default: disable fence, disable notification
      enableCheckBox.setChecked(false);
      pushCheckBox.setChecked(false);
      subOptionsLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Takes a stored radius value, converts it to meters and also moves the seek bar. That
   * setProgress fires onProgressChanged when the progress changes, which applies the radius again
   * from the new progress through updateRadius.
   */
  private void setRadius(int px) {
    int meter = AppCommonUtils.toRadiusMeters(px);
    radius = meter;
    radiusView.setText(AppCommonUtils.formatRadius(meter, false));
    circle.setRadius(meter);
    radiusSeekBar.setProgress(AppCommonUtils.radiusToProgress(px));
    zoomLevel = MapUtils.radiusToZoom(meter);
    mapController.zoomTo(zoomLevel);
  }

  // Applies a radius coming from the seek bar without moving the seek bar again
  private void updateRadius(int meter) {
    radius = meter;
    radiusView.setText(AppCommonUtils.formatRadius(meter, false));
    circle.setRadius(meter);
    zoomLevel = MapUtils.radiusToZoom(meter);
    mapController.zoomTo(zoomLevel);
  }

  /**
   * Checking this box sets mode 1 and unchecks the off box. That uncheck calls onOilOffChanged
   * with false, which sees this box checked and keeps mode 1. Unchecking resets to 0 only when the
   * off box is also clear, so the pair works as an optional either-or choice.
   */
  private void onOilOnChanged(CompoundButton btn, boolean isChecked) {
    if (isChecked) {
      oilMode = 1;
      oilOffCheckBox.setChecked(false);
    } else {
      if (!oilOffCheckBox.isChecked()) {
        oilMode = 0;
      }
    }
  }

  /**
   * Mirror of onOilOnChanged for mode 2: checking sets 2 and clears the on box.
   */
  private void onOilOffChanged(CompoundButton btn, boolean isChecked) {
    if (isChecked) {
      oilMode = 2;
      oilOnCheckBox.setChecked(false);
    } else {
      if (!oilOnCheckBox.isChecked()) {
        oilMode = 0;
      }
    }
  }

  /**
   * Personal-panel counterpart of onOilOnChanged. It writes the same oilMode field as the car
   * panel.
   */
  private void onOilPowerChanged(CompoundButton btn, boolean isChecked) {
    if (isChecked) {
      oilMode = 1;
      person_oilpower_in_CB.setChecked(false);
    } else {
      if (!person_oilpower_in_CB.isChecked()) {
        oilMode = 0;
      }
    }
  }

  /**
   * Personal-panel counterpart of onOilOffChanged, setting mode 2 and clearing person_oilpowerCB.
   */
  private void onOilPowerInChanged(CompoundButton btn, boolean isChecked) {
    if (isChecked) {
      oilMode = 2;
      person_oilpowerCB.setChecked(false);
    } else {
      if (!person_oilpowerCB.isChecked()) {
        oilMode = 0;
      }
    }
  }

  /**
   * Both alarm boxes drive the same speed-limit enabled state.
   */
  private void onAlarmChanged(CompoundButton btn, boolean isChecked) {
    setSpeedLimitEnabled(isChecked);
  }

  private void onAlarm2Changed(CompoundButton btn, boolean isChecked) {
    setSpeedLimitEnabled(isChecked);
  }

  /**
   * Replaces the previous own-position marker and turns it to the fix's direction. The camera
   * moves, at the current zoomLevel, only when the helper reports changed.
   */
  private void onLocationUpdate(Location location, boolean changed) {
    if (positionMarker != null) {
      positionMarker.remove();
    }
    positionMarker = addPositionMarker(new LatLng(location.latitude, location.longitude));
    if (positionMarker != null) {
      positionMarker.setRotation(location.direction);
    }
    if (changed) {
      mapController
          .moveTo(new LatLng(location.latitude, location.longitude),
              zoomLevel);
    }
  }

  /**
   * Keeps the circle and the saved center on the map center, so dragging the map is how the fence
   * gets positioned.
   */
  private void onMapCenterChanged(LatLng latLng) {
    center = latLng;
    circle.setCenter(center);
  }

  /**
   * Applies the setup for initMode. The reset button also calls it, which restores the defaults or
   * the stored fence. It needs initView (initMode and views) and initCircle (circle) to have run
   * first.
   */
  private void initData() {
    initSeekBar();
    initSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);
    radius = 200;
    switch (initMode) {
      case 1:
        // add car mode
        personalMode = true;
        // show car layout
        positionCarView.setVisibility(View.VISIBLE);
        // The default name is the device name followed by the current time with its dashes
        // removed.
        setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
        setInOutSwitches(true, true);
        setCarCount(0);
        moveToDevice(device);
        setRadius(radius);
        addDeviceMarker(mapController);
        initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
        break;
      case 2:
        // edit mode for car fence
        personalMode = false;
        // show car layout
        positionCarView.setVisibility(View.VISIBLE);
        // An edited fence with no stored points keeps the circle where initCircle put it and
        // leaves the default fields.
        if (!TextUtils.isEmpty(fenceManager.points)) {
          LatLng latLng = MapUtils.parseLatLng(fenceManager.points);
          setCenter(latLng);
          setRadius(fenceManager.radius);
          setFenceName(fenceManager.name);
          setInOutSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
          addDeviceMarker(mapController);
          setCarCount(fenceManager.carNum);
        }
        initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
        break;
      case 3:
        // add personal mode
        personalMode = true;
        poly_panel_layout.setVisibility(View.GONE);
        personal_car_fenceLv.setVisibility(View.VISIBLE);
        positionCarView.setVisibility(View.GONE);
        String currentTime = DateUtils.nowDateTime().replace("-", "");
        person_nameEt.setText(currentTime);
        setRadius(radius);
        // Does not ask for permission here; locating starts only if the permission is already
        // granted.
        if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
          startLocating();
        }
        initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
        break;
      case 4:
        // edit mode for personal fence
        personalMode = false;
        // hide car layout
        positionCarView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(fenceManager.points)) {
          LatLng latLng = MapUtils.parseLatLng(fenceManager.points);
          setCenter(latLng);
          setRadius(fenceManager.radius);
          setFenceName(fenceManager.name);
          setInOutSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
          setCarCount(fenceManager.carNum);
        }
    }
    // Runs for every mode; without a stored fence it returns at once.
    restoreSpeedLimit();
  }

  /**
   * Called last in onMapViewCreated, after initView has set the oil boxes from the stored fence,
   * so those first setChecked calls do not run the oil handlers and oilMode keeps the stored
   * value.
   */
  private void initListener() {
    oilOnCheckBox.setOnCheckedChangeListener(this::onOilOnChanged);
    oilOffCheckBox.setOnCheckedChangeListener(this::onOilOffChanged);
    person_oilpowerCB.setOnCheckedChangeListener(this::onOilPowerChanged);
    person_oilpower_in_CB.setOnCheckedChangeListener(this::onOilPowerInChanged);
    cbAlarmNotification.setOnCheckedChangeListener(this::onAlarmChanged);
    cbAlarmNotification2.setOnCheckedChangeListener(this::onAlarm2Changed);
  }

  /**
   * Looks up the views that are not bound by ButterKnife, wires the clicks, derives initMode and
   * restores the oil boxes from isSupportControlPoil. Whether the oil boxes are shown follows
   * oilPowerVisible and oilPowerInVisible.
   */
  private void initView(View view) {
    radiusView = view.findViewById(R.id.circle_txt_radius);
    inCheckBox = view.findViewById(R.id.cb_in);
    outCheckBox = view.findViewById(R.id.cb_out);
    oilOnCheckBox = view.findViewById(R.id.cb_oil_on);
    oilOffCheckBox = view.findViewById(R.id.cb_oil_off);
    carCountView = view.findViewById(R.id.circle_card_view_num);
    radiusSeekBar = view.findViewById(R.id.radius_seekbar);
    nameEditText = view.findViewById(R.id.support_layout_name);
    enableCheckBox = view.findViewById(R.id.support_cb_allow);
    pushCheckBox = view.findViewById(R.id.cb_push_option);
    subOptionsLayout = view.findViewById(R.id.fence_sub_options);
    pushSubLayout = view.findViewById(R.id.push_sub_option);
    selectDeviceLayout = view.findViewById(R.id.support_select_car);
    selectDeviceLayout.setOnClickListener(this);
    view.findViewById(R.id.radius_less).setOnClickListener(this);
    view.findViewById(R.id.radius_add).setOnClickListener(this);
    view.findViewById(R.id.support_save).setOnClickListener(this);
    view.findViewById(R.id.layout_hint).setOnClickListener(this);
    view.findViewById(R.id.circle_txt_reset).setOnClickListener(this);
    view.findViewById(R.id.support_cb_allow).setOnClickListener(this);
    person_submitTv.setOnClickListener(this);
    pushCheckBox.setOnClickListener(this);
    llPersonalAssociation.setOnClickListener(this);
    // The count comes from the shared FenceCarSelection selection; onReceive refreshes it when the
    // selection changes.
    tvContactNumber.setText("[" + FenceCarSelection.selectedContacts.size() + "]");
    if (fenceManager != null) {
      if (device != null)
        initMode = 2;
      else
        initMode = 4;
    } else {
      if (device != null)
        initMode = 1;
      else
        initMode = 3;
    }
    // Personal mode swaps the polygon panel for the personal panel and hides contact association.
    // An existing fence name is shown with the cursor at its end.
    if (isPersonalFence) {
      poly_panel_layout.setVisibility(View.GONE);
      personal_car_fenceLv.setVisibility(View.VISIBLE);
      llPersonalAssociation.setVisibility(View.GONE);
      if (fenceManager != null && fenceManager.name != null) {
        person_nameEt.setText(fenceManager.name);
        person_nameEt.setSelection(fenceManager.name.length());
      }
    }
    positionCarView.setMListener(this);
    positionItselfView.setMListener(this);
    zoomView.setMListener(this);
    positionCarView.setOnClickListener(v -> positionCarView.locateCar());
    positionItselfView.setOnClickListener(this::onSelfPositionClick);
    // oilMode copies the stored value directly, matching what the boxes show for 1 and 2.
    if (fenceManager != null) {
      oilOnCheckBox.setChecked(fenceManager.isSupportControlPoil == 1);
      person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
      oilOffCheckBox.setChecked(fenceManager.isSupportControlPoil == 2);
      person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
      oilMode = fenceManager.isSupportControlPoil;
    }
    oilOnCheckBox.setVisibility(oilPowerVisible ? View.VISIBLE : View.GONE);
    oilOffCheckBox.setVisibility(oilPowerInVisible ? View.VISIBLE : View.GONE);
    person_oilpowerCB.setVisibility(oilPowerVisible ? View.VISIBLE : View.GONE);
    person_oilpower_in_CB.setVisibility(oilPowerInVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Starts a fresh location request and redraws the widget's position state.
   */
  private void onSelfPositionClick(View view) {
    positionItselfView.startLocate();
    positionItselfView.updatePosition();
  }

  /**
   * Runs after confirmOilControl accepts, passing oilMode as it stands at that moment.
   */
  private void saveFenceWithOilCheck(String points, String name) {
    saveFence(points, name, oilMode);
  }

  private void createCarFenceWithOilCheck(String points, String name) {
    createCarFence(points, name, oilMode);
  }

  private void createPersonalFenceWithOilCheck(String points, String name) {
    createPersonalFence(points, name, oilMode);
  }

  @Override
  public void onZoomOutClick() {
    zoomOutMap();
  }

  /**
   * Animates the camera instead of jumping, and keeps the circle and the saved center in step.
   */
  public void setMapCenter(LatLng latLng) {
    center = latLng;
    mapController.animateTo(latLng);
    circle.setCenter(latLng);
  }

  /**
   * Re-centers both the fence and the camera on the device's position, at zoom 16.
   */
  @Override
  public void onLocateCarClick() {
    setCenter(getDeviceLatLng(device));
  }

  @Override
  public void onZoomInClick() {
    zoomInMap();
  }

  @Override
  public void onMapViewCreated(
      MapController mapController, View view,
      @Nullable Bundle savedInstanceState) {
    super.onMapViewCreated(mapController, view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    loadPersonalFlag();
    initMapListener();
    initView(view);
    initCircle();
    initData();
    initFenceType();
    showHint(view);
    initListener();
  }

  @Override
  protected void zoomInMap() {
    mapController.zoomIn();
  }

  @Override
  protected void zoomOutMap() {
    mapController.zoomOut();
  }

  /**
   * After the base reset, clears the saved center and closes the host.
   */
  @Override
  protected void resetAndFinish() {
    super.resetAndFinish();
    center = null;
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  /**
   * Used by the car panel's save button and reads inCheckBox and outCheckBox. It creates when
   * personalMode is true and otherwise updates the edited fence. Success closes the host; failure
   * leaves the screen open.
   */
  private void saveFence(String points, String name, Integer oilPowerControl) {
    if (personalMode) {
      createFence(
          0, radius, points, name, inCheckBox.isChecked(), outCheckBox.isChecked(),
          enableCheckBox.isChecked(),
          pushCheckBox.isChecked(), null, null, oilPowerControl, new FenceCallback() {
            @Override
            public void onSuccess(int status, int geofenceId) {
              if (getActivity() != null && !getActivity().isFinishing()) {
                finishHost();
              }
            }

            @Override
            public void onFail() {

            }
          });
    } else {
      updateEditedFence(points, name, inCheckBox.isChecked(), outCheckBox.isChecked(), oilPowerControl);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Blocked while the enable box is checked. It opens the selector with select_type 2 and
      // create_fence true; Long.parseLong throws if the current user id is not numeric.
      case R.id.ll_personal_association:
        if (enableCheckBox.isChecked()) {
          return;
        }
        Intent contactAssociationActivity
            = new Intent(getActivity(), SelectDeviceActivity.class);
        contactAssociationActivity.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
        contactAssociationActivity.putExtra("select_type", 2);
        //之前选中的要传过去
        contactAssociationActivity.putExtra("geo_id", fenceManager);
        contactAssociationActivity.putExtra("fence_type", "0");
        contactAssociationActivity.putExtra("create_fence", true);
        startActivity(contactAssociationActivity);
        break;
      // Re-applies the mode setup, which resets the radius to 200 or to the stored fence values.
      case R.id.circle_txt_reset:
        initData();
        break;
      case R.id.layout_hint:
        // Does nothing for a new fence.
        if (fenceManager != null) {
          onLocateDevice(fenceManager);
        }
        break;
      case R.id.radius_add:
        // Only moves the seek bar, one step at a time within 0 to max; onProgressChanged applies
        // the new radius and zoom.
        if (radiusSeekBar.getProgress() < radiusSeekBar.getMax()) {
          radiusSeekBar.setProgress(radiusSeekBar.getProgress() + 1);
        }
        break;
      case R.id.radius_less:
        if (radiusSeekBar.getProgress() > 0) {
          radiusSeekBar.setProgress(radiusSeekBar.getProgress() - 1);
        }
        break;
      case R.id.support_save:
        // Car panel save: a name is required, and nothing is saved without a center. Points are
        // "longitude,latitude", with the longitude rounded to six decimals.
        String name = nameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
          showWarning(getString(R.string.warning_fence_name));
          return;
        }
        if (center != null) {
          String points =
              TextHelper.roundSixDecimals(center.longitude) + ","
                  + TextHelper
                  .formatCoordinate(center.latitude);

          if (fenceManager != null) {
            // The stored fence's switches are updated in place before saving.
            fenceManager.inSwitch = inCheckBox.isChecked();
            fenceManager.outSwitch = outCheckBox.isChecked();
          }
          // Confirmation is asked only for a box that is both checked and visible; either path
          // passes the current oilMode.
          if ((oilOnCheckBox.getVisibility() == View.VISIBLE && oilOnCheckBox.isChecked())
              || (oilOffCheckBox.getVisibility() == View.VISIBLE && oilOffCheckBox.isChecked())) {
            confirmOilControl(() -> saveFenceWithOilCheck(points, name));
          } else {
            saveFence(points, name, oilMode);
          }
        }
        break;
      case R.id.support_cb_allow:
        // Enabling also turns push on. INVISIBLE hides the push options but keeps their space in
        // the layout.
        if (enableCheckBox.isChecked()) {
          pushCheckBox.setChecked(true);
          pushSubLayout.setVisibility(View.VISIBLE);
          carCountView.setBackgroundResource(R.color.color_blue_light);
        } else {
          pushSubLayout.setVisibility(View.INVISIBLE);
          carCountView
              .setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_line));
        }
        break;
      case R.id.support_select_car:
        // Blocked while the enable box is checked, and it needs an existing fence. It sets the
        // global fromSelectDevice flag and resets the statistics flags before opening the
        // selector.
        if (enableCheckBox.isChecked()) {
          return;
        }
        if (fenceManager != null) {
          AppConstants.fromSelectDevice = true;
          StatisticsNavigator.resetStatisticsFlags();
          Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
          intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
          intent.putExtra("select_type", 2);
          intent.putExtra("geo_id", fenceManager);
          intent.putExtra("fence_type", "0");
          startActivity(intent);
        } else {
          showInfo(getString(R.string.cant_edit_fence_without_car));
        }
        break;
      case R.id.person_submit:
        // With isPersonalFence set, submitting creates the fence and then binds it to device.carId
        // through createCarFence, or updates the fence being edited in mode 4.
        if (isPersonalFence) {
          String name2 = person_nameEt.getText().toString();
          if (TextUtils.isEmpty(name2)) {
            showWarning(getString(R.string.warning_fence_name));
            return;
          }
          // Without a center, nothing is saved.
          if (center == null) {
            return;
          }
          String points2 =
              TextHelper.roundSixDecimals(center.longitude) + ","
                  + TextHelper
                  .formatCoordinate(center.latitude);
          if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())
              || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
            confirmOilControl(() -> createCarFenceWithOilCheck(points2, name2));
          } else {
            createCarFence(points2, name2, oilMode);
          }
        } else {
          // The non-personal panel creates a personal fence and then binds the selected contacts,
          // if any.
          String name2 = person_nameEt.getText().toString();
          if (TextUtils.isEmpty(name2)) {
            showWarning(getString(R.string.warning_fence_name));
            return;
          }
          if (center != null) {
            String points2 =
                TextHelper.roundSixDecimals(center.longitude) + ","
                    + TextHelper
                    .formatCoordinate(center.latitude);
            if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())
                || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
              confirmOilControl(() -> createPersonalFenceWithOilCheck(points2, name2));
            } else {
              createPersonalFence(points2, name2, oilMode);
            }
          }
        }
        break;
    }
  }

  @Override
  public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() must be non-null here; newInstance supplies both keys.
    fenceManager = getArguments().getParcelable("geo_id");
    device = getArguments().getParcelable("device");
    // Registered here and unregistered in onDestroy, so contact changes reach onReceive for the
    // fragment's whole lifetime.
    EventBusHelper.register(this);
  }

  @Override
  @Nullable
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // A null inflater yields no view.
    if (inflater == null) {
      return null;
    } else {
      return inflater.inflate(R.layout.fragment_map_circle, container, false);
    }
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    // Removing the center listener stops the map from calling back into this fragment and its
    // circle after destruction.
    mapController.getListenerManager().clearOnCenterChangeListener(null);
    mapController.getListenerManager().setOnCenterChangeListener(null);
    super.onDestroy();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Every seek bar change, from the user or from setProgress, becomes meters and updates the
    // circle, the label and the zoom.
    updateRadius(AppCommonUtils.progressToRadius(progress));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceive(ContactsChangedEvent event) {
    tvContactNumber.setText("[" + FenceCarSelection.selectedContacts.size() + "]");
  }

  @Override
  public void requestLocationPermission() {
    // A grant starts locating; a denial shows the permission dialog.
    requestPermissions(() -> requestLocation(),
        (perms, denied) -> showDeniedDialog(perms, denied),
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /**
   * Re-syncs the oil boxes after the base class refreshes. It returns early until initView has
   * found the car panel box and ButterKnife has bound the personal one. Once listeners are
   * registered, these setChecked calls run the oil handlers, and the final assignment then sets
   * oilMode to the stored value.
   */
  @Override
  public void refreshFenceState(String code) {
    super.refreshFenceState(code);
    if(oilOnCheckBox == null){
      return;
    }
    if(person_oilpowerCB == null){
      return;
    }
    if(fenceManager != null){
      oilOnCheckBox.setChecked(fenceManager.isSupportControlPoil == 1);
      oilOffCheckBox.setChecked(fenceManager.isSupportControlPoil == 2);
      person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
      person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
      oilMode = fenceManager.isSupportControlPoil;
    }
    oilOnCheckBox.setVisibility(oilPowerVisible ? View.VISIBLE : View.GONE);
    oilOffCheckBox.setVisibility(oilPowerInVisible ? View.VISIBLE : View.GONE);
    person_oilpowerCB.setVisibility(oilPowerVisible ? View.VISIBLE : View.GONE);
    person_oilpower_in_CB.setVisibility(oilPowerInVisible ? View.VISIBLE : View.GONE);
  }
}
