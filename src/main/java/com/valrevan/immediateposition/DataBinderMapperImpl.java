/*
 * Maps Android layout resource IDs and root-view tags to the data binding classes of 82 layouts,
 * and the AndroidX data binding runtime calls it through the DataBinderMapper methods it
 * overrides. getDataBinding turns a layout resource ID into a dense index from 1 to 82 through
 * layoutIndexById. It then picks bindGroupOne or bindGroupTwo by blocks of 50, and the chosen
 * switch checks the root view's tag before it constructs the binding. getLayoutId does the reverse
 * lookup from a tag string through layoutIdByTag, and convertBrIdToString finds a BR field's name
 * by reflection. Both lookup tables are filled by static initializers when the class loads, and
 * collectMappers names two further mappers that the runtime consults as well.
 */
package com.valrevan.immediateposition;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valrevan.immediateposition.databinding.ActivityAlarmRecordBinding;
import com.valrevan.immediateposition.databinding.ActivityForgetPasswordBinding;
import com.valrevan.immediateposition.databinding.ActivityStopCarBinding;
import com.valrevan.immediateposition.databinding.DialogReportTimeCarBinding;
import com.valrevan.immediateposition.databinding.FragmentMsgCarBinding;
import com.valrevan.immediateposition.databinding.LayoutMonitorBottomSingleBinding;
import com.valrevan.immediateposition.databinding.ViewBottomReplayDetailCarBinding;
import com.valrevan.immediateposition.databinding.ActivityCarMainBinding;
import com.valrevan.immediateposition.databinding.ActivityHistoryPositionCarBinding;
import com.valrevan.immediateposition.databinding.ActivityTravelListCarBinding;
import com.valrevan.immediateposition.databinding.DialogStatusReportCarBinding;
import com.valrevan.immediateposition.databinding.FragmentOverspeedDetailBinding;
import com.valrevan.immediateposition.databinding.LayoutNoDataBinding;
import com.valrevan.immediateposition.databinding.ViewDeviceTreeBinding;
import com.valrevan.immediateposition.databinding.ActivityCarServiceProviderBinding;
import com.valrevan.immediateposition.databinding.ActivityLockCarBinding;
import com.valrevan.immediateposition.databinding.ActivityTravelStaticCarBinding;
import com.valrevan.immediateposition.databinding.FragmentAlarmDetailBinding;
import com.valrevan.immediateposition.databinding.FragmentServiceInfoBinding;
import com.valrevan.immediateposition.databinding.LayoutRightOperationBinding;
import com.valrevan.immediateposition.databinding.ViewPageSettingCarBinding;
import com.valrevan.immediateposition.databinding.ActivityCarWarningNoticeBinding;
import com.valrevan.immediateposition.databinding.ActivityLockRecordCarBinding;
import com.valrevan.immediateposition.databinding.ActivityUrlSettingBinding;
import com.valrevan.immediateposition.databinding.FragmentBarcodeStatisticBinding;
import com.valrevan.immediateposition.databinding.FragmentSetNewpsdBinding;
import com.valrevan.immediateposition.databinding.LayoutStatisticDrawerBinding;
import com.valrevan.immediateposition.databinding.ViewZoomMapBinding;
import com.valrevan.immediateposition.databinding.ActivityCarWarningSettingBinding;
import com.valrevan.immediateposition.databinding.ActivityMileageCarBinding;
import com.valrevan.immediateposition.databinding.ActivityVideoMonitorMultiBinding;
import com.valrevan.immediateposition.databinding.FragmentCaptureStatisticsBinding;
import com.valrevan.immediateposition.databinding.FragmentStayingDetailBinding;
import com.valrevan.immediateposition.databinding.LayoutStatisticTimeBinding;
import com.valrevan.immediateposition.databinding.ActivityDetailCarBinding;
import com.valrevan.immediateposition.databinding.ActivityReplayCarBinding;
import com.valrevan.immediateposition.databinding.ActivityVideoMonitorMultiNewBinding;
import com.valrevan.immediateposition.databinding.FragmentDataOverviewBinding;
import com.valrevan.immediateposition.databinding.FragmentVerifyTypeBinding;
import com.valrevan.immediateposition.databinding.LayoutStayingStatisticsFilterBinding;
import com.valrevan.immediateposition.databinding.ActivityDeviceManageBinding;
import com.valrevan.immediateposition.databinding.ActivityReplayDetailCarBinding;
import com.valrevan.immediateposition.databinding.DialogAlarmTypeSelectCarBinding;
import com.valrevan.immediateposition.databinding.FragmentGoogleMapBinding;
import com.valrevan.immediateposition.databinding.HistoryStartMarkerViewBinding;
import com.valrevan.immediateposition.databinding.PopDownLoadCarBinding;
import com.valrevan.immediateposition.databinding.ActivityDeviceUpdateBinding;
import com.valrevan.immediateposition.databinding.ActivitySettingCarBinding;
import com.valrevan.immediateposition.databinding.DialogCommonHintBinding;
import com.valrevan.immediateposition.databinding.FragmentHomeCarBinding;
import com.valrevan.immediateposition.databinding.HistoryStopMarkerViewBinding;
import com.valrevan.immediateposition.databinding.PopMsgFilterBinding;
import com.valrevan.immediateposition.databinding.ActivityDriverEditCarBinding;
import com.valrevan.immediateposition.databinding.ActivitySingleMonitorBinding;
import com.valrevan.immediateposition.databinding.DialogDateTimeCarBinding;
import com.valrevan.immediateposition.databinding.FragmentHomeListCarBinding;
import com.valrevan.immediateposition.databinding.LayoutAlarmOverviewFilterBinding;
import com.valrevan.immediateposition.databinding.PopProviderBinding;
import com.valrevan.immediateposition.databinding.ActivityDriverListCarBinding;
import com.valrevan.immediateposition.databinding.ActivitySpeedStaticCarBinding;
import com.valrevan.immediateposition.databinding.DialogDisplacementAlarmBinding;
import com.valrevan.immediateposition.databinding.FragmentInputAccountBinding;
import com.valrevan.immediateposition.databinding.LayoutAlarmRecordFilterBinding;
import com.valrevan.immediateposition.databinding.PopSpeedBinding;
import com.valrevan.immediateposition.databinding.ActivityEditCarBinding;
import com.valrevan.immediateposition.databinding.ActivityStatisticPagerBinding;
import com.valrevan.immediateposition.databinding.DialogReportAlarmMultiTimeCarBinding;
import com.valrevan.immediateposition.databinding.FragmentMapMonitorBinding;
import com.valrevan.immediateposition.databinding.LayoutMainCarBottomBinding;
import com.valrevan.immediateposition.databinding.PopTimeSelectCarBinding;
import com.valrevan.immediateposition.databinding.ActivityExpiredListCarBinding;
import com.valrevan.immediateposition.databinding.ActivityStatusDetailCarBinding;
import com.valrevan.immediateposition.databinding.DialogReportCarBinding;
import com.valrevan.immediateposition.databinding.FragmentMileageStatisticBinding;
import com.valrevan.immediateposition.databinding.LayoutMainMessageDelBinding;
import com.valrevan.immediateposition.databinding.TestLayoutBinding;
import com.valrevan.immediateposition.databinding.ActivityFenceStaticCarBinding;
import com.valrevan.immediateposition.databinding.ActivityStatusStaticCarBinding;
import com.valrevan.immediateposition.databinding.DialogReportMultiTimeCarBinding;
import com.valrevan.immediateposition.databinding.FragmentMineCarBinding;
import com.valrevan.immediateposition.databinding.LayoutMonitorBottomBinding;
import com.valrevan.immediateposition.databinding.ViewBottomReplayCarBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A layout is handled correctly only when four places agree. Its resource ID maps to an index in
 * layoutIndexById, that index is a case in the bind group covering it, the case compares against a
 * tag string, and that same tag string maps back to the resource ID in layoutIdByTag. Adding or
 * removing a layout means changing all four places and the import. If they fall out of step,
 * lookups for that layout return null or 0, or throw from the tag check.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps resource IDs to dense indices. SparseIntArray.get returns 0 for a key that was never put,
   * and the indices below start at 1, so 0 means the layout is not handled here; getDataBinding
   * relies on this when it tests for a value greater than 0. The capacity of 82 equals the number
   * of entries put in the static block, so filling the array does not need to grow it.
   */
  private static final SparseIntArray layoutIndexById = new SparseIntArray(82);

  static {
    // The indices run without gaps from 1 to 82 and happen to follow the alphabetical order of the
    // layout names. The lookup itself relies only on each index being unique and on every index
    // having a matching case. An index that is reused would send two layouts to one case, and one
    // with no case would reach the trailing return null of its group.
    layoutIndexById.put(R.layout.activity_alarm_record, 1);
    layoutIndexById.put(R.layout.activity_car_main, 2);
    layoutIndexById.put(R.layout.activity_car_service_provider, 3);
    layoutIndexById.put(R.layout.activity_car_warning_notice, 4);
    layoutIndexById.put(R.layout.activity_car_warning_setting, 5);
    layoutIndexById.put(R.layout.activity_detail_car, 6);
    layoutIndexById.put(R.layout.activity_device_manage, 7);
    layoutIndexById.put(R.layout.activity_device_update, 8);
    layoutIndexById.put(R.layout.activity_driver_edit_car, 9);
    layoutIndexById.put(R.layout.activity_driver_list_car, 10);
    layoutIndexById.put(R.layout.activity_edit_car, 11);
    layoutIndexById.put(R.layout.activity_expired_list_car, 12);
    layoutIndexById.put(R.layout.activity_fence_static_car, 13);
    layoutIndexById.put(R.layout.activity_forget_password, 14);
    layoutIndexById.put(R.layout.activity_history_position_car, 15);
    layoutIndexById.put(R.layout.activity_lock_car, 16);
    layoutIndexById.put(R.layout.activity_lock_record_car, 17);
    layoutIndexById.put(R.layout.activity_mileage_car, 18);
    layoutIndexById.put(R.layout.activity_replay_car, 19);
    layoutIndexById.put(R.layout.activity_replay_detail_car, 20);
    layoutIndexById.put(R.layout.activity_setting_car, 21);
    layoutIndexById.put(R.layout.activity_single_monitor, 22);
    layoutIndexById.put(R.layout.activity_speed_static_car, 23);
    layoutIndexById.put(R.layout.activity_statistic_pager, 24);
    layoutIndexById.put(R.layout.activity_status_detail_car, 25);
    layoutIndexById.put(R.layout.activity_status_static_car, 26);
    layoutIndexById.put(R.layout.activity_stop_car, 27);
    layoutIndexById.put(R.layout.activity_travel_list_car, 28);
    layoutIndexById.put(R.layout.activity_travel_static_car, 29);
    layoutIndexById.put(R.layout.activity_url_setting, 30);
    layoutIndexById.put(R.layout.activity_video_monitor_multi, 31);
    // Index 32 is a separate layout from index 31 even though its name extends 31's. The bind
    // cases compare whole tag strings with equals, so neither tag can match the other's case.
    layoutIndexById.put(R.layout.activity_video_monitor_multi_new, 32);
    layoutIndexById.put(R.layout.dialog_alarm_type_select_car, 33);
    layoutIndexById.put(R.layout.dialog_common_hint, 34);
    layoutIndexById.put(R.layout.dialog_date_time_car, 35);
    layoutIndexById.put(R.layout.dialog_displacement_alarm, 36);
    layoutIndexById.put(R.layout.dialog_report_alarm_multi_time_car, 37);
    layoutIndexById.put(R.layout.dialog_report_car, 38);
    layoutIndexById.put(R.layout.dialog_report_multi_time_car, 39);
    layoutIndexById.put(R.layout.dialog_report_time_car, 40);
    layoutIndexById.put(R.layout.dialog_status_report_car, 41);
    layoutIndexById.put(R.layout.fragment_alarm_detail, 42);
    layoutIndexById.put(R.layout.fragment_barcode_statistic, 43);
    layoutIndexById.put(R.layout.fragment_capture_statistics, 44);
    layoutIndexById.put(R.layout.fragment_data_overview, 45);
    layoutIndexById.put(R.layout.fragment_google_map, 46);
    layoutIndexById.put(R.layout.fragment_home_car, 47);
    layoutIndexById.put(R.layout.fragment_home_list_car, 48);
    layoutIndexById.put(R.layout.fragment_input_account, 49);
    layoutIndexById.put(R.layout.fragment_map_monitor, 50);
    layoutIndexById.put(R.layout.fragment_mileage_statistic, 51);
    layoutIndexById.put(R.layout.fragment_mine_car, 52);
    layoutIndexById.put(R.layout.fragment_msg_car, 53);
    layoutIndexById.put(R.layout.fragment_overspeed_detail, 54);
    layoutIndexById.put(R.layout.fragment_service_info, 55);
    layoutIndexById.put(R.layout.fragment_set_newpsd, 56);
    layoutIndexById.put(R.layout.fragment_staying_detail, 57);
    layoutIndexById.put(R.layout.fragment_verify_type, 58);
    layoutIndexById.put(R.layout.history_start_marker_view, 59);
    layoutIndexById.put(R.layout.history_stop_marker_view, 60);
    layoutIndexById.put(R.layout.layout_alarm_overview_filter, 61);
    layoutIndexById.put(R.layout.layout_alarm_record_filter, 62);
    layoutIndexById.put(R.layout.layout_main_car_bottom, 63);
    layoutIndexById.put(R.layout.layout_main_message_del, 64);
    layoutIndexById.put(R.layout.layout_monitor_bottom, 65);
    layoutIndexById.put(R.layout.layout_monitor_bottom_single, 66);
    layoutIndexById.put(R.layout.layout_no_data, 67);
    layoutIndexById.put(R.layout.layout_right_operation, 68);
    layoutIndexById.put(R.layout.layout_statistic_drawer, 69);
    layoutIndexById.put(R.layout.layout_statistic_time, 70);
    layoutIndexById.put(R.layout.layout_staying_statistics_filter, 71);
    layoutIndexById.put(R.layout.pop_down_load_car, 72);
    layoutIndexById.put(R.layout.pop_msg_filter, 73);
    layoutIndexById.put(R.layout.pop_provider, 74);
    layoutIndexById.put(R.layout.pop_speed, 75);
    layoutIndexById.put(R.layout.pop_time_select_car, 76);
    layoutIndexById.put(R.layout.test_layout, 77);
    layoutIndexById.put(R.layout.view_bottom_replay_car, 78);
    layoutIndexById.put(R.layout.view_bottom_replay_detail_car, 79);
    layoutIndexById.put(R.layout.view_device_tree, 80);
    layoutIndexById.put(R.layout.view_page_setting_car, 81);
    // 82 is the highest index, so the (index - 1) / 50 split in getDataBinding yields only groups
    // 0 and 1. An index above 100 would give group 2, which has no case there and returns null, so
    // a third bind method would be needed at that point.
    layoutIndexById.put(R.layout.view_zoom_map, 82);
  }

  /**
   * Handles indices 1 to 50, the block getDataBinding selects when (index - 1) / 50 is 0. Each
   * case accepts the view only if its tag equals the exact tag string for that layout, then
   * constructs the binding class over the given component and view. Any other tag, including the
   * tag of a different layout, raises IllegalArgumentException naming the expected layout and the
   * tag received. An index outside 1 to 50 matches no case and returns null.
   */
  private final ViewDataBinding bindGroupOne(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    // The switch runs on the dense index from layoutIndexById rather than on the resource ID,
    // which keeps the case labels small and contiguous.
    switch(localizedLayoutId) {
      // Case labels are the indices from layoutIndexById. Case 1 pairs with
      // R.layout.activity_alarm_record there and with the tag "layout/activity_alarm_record_0" in
      // layoutIdByTag.
      case 1: {
        // The string literal is the receiver of equals, so a null tag fails the comparison and
        // reaches the throw rather than raising NullPointerException. getDataBinding already
        // rejects null tags before it calls here.
        if ("layout/activity_alarm_record_0".equals(tag)) {
          // The binding is built over the view the caller already holds, and nothing is inflated
          // in this method.
          return new ActivityAlarmRecordBinding(component, view);
        }
        // A mismatch means the view does not carry the tag this layout is expected to have. The
        // exception reports the tag that was received instead of constructing the binding over
        // that view.
        throw new IllegalArgumentException("The tag for activity_alarm_record is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_car_main_0".equals(tag)) {
          return new ActivityCarMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_car_main is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_car_service_provider_0".equals(tag)) {
          return new ActivityCarServiceProviderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_car_service_provider is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_car_warning_notice_0".equals(tag)) {
          return new ActivityCarWarningNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_car_warning_notice is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_car_warning_setting_0".equals(tag)) {
          return new ActivityCarWarningSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_car_warning_setting is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_detail_car_0".equals(tag)) {
          return new ActivityDetailCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_detail_car is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_device_manage_0".equals(tag)) {
          return new ActivityDeviceManageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_manage is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/activity_device_update_0".equals(tag)) {
          return new ActivityDeviceUpdateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_update is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_driver_edit_car_0".equals(tag)) {
          return new ActivityDriverEditCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_driver_edit_car is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_driver_list_car_0".equals(tag)) {
          return new ActivityDriverListCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_driver_list_car is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_edit_car_0".equals(tag)) {
          return new ActivityEditCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_car is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_expired_list_car_0".equals(tag)) {
          return new ActivityExpiredListCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_expired_list_car is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_fence_static_car_0".equals(tag)) {
          return new ActivityFenceStaticCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fence_static_car is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/activity_forget_password_0".equals(tag)) {
          return new ActivityForgetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_history_position_car_0".equals(tag)) {
          return new ActivityHistoryPositionCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_history_position_car is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_lock_car_0".equals(tag)) {
          return new ActivityLockCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lock_car is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/activity_lock_record_car_0".equals(tag)) {
          return new ActivityLockRecordCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lock_record_car is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/activity_mileage_car_0".equals(tag)) {
          return new ActivityMileageCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mileage_car is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/activity_replay_car_0".equals(tag)) {
          return new ActivityReplayCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_replay_car is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/activity_replay_detail_car_0".equals(tag)) {
          return new ActivityReplayDetailCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_replay_detail_car is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/activity_setting_car_0".equals(tag)) {
          return new ActivitySettingCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting_car is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/activity_single_monitor_0".equals(tag)) {
          return new ActivitySingleMonitorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_single_monitor is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/activity_speed_static_car_0".equals(tag)) {
          return new ActivitySpeedStaticCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_speed_static_car is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/activity_statistic_pager_0".equals(tag)) {
          return new ActivityStatisticPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_statistic_pager is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/activity_status_detail_car_0".equals(tag)) {
          return new ActivityStatusDetailCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_status_detail_car is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/activity_status_static_car_0".equals(tag)) {
          return new ActivityStatusStaticCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_status_static_car is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/activity_stop_car_0".equals(tag)) {
          return new ActivityStopCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_stop_car is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/activity_travel_list_car_0".equals(tag)) {
          return new ActivityTravelListCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_travel_list_car is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/activity_travel_static_car_0".equals(tag)) {
          return new ActivityTravelStaticCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_travel_static_car is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/activity_url_setting_0".equals(tag)) {
          return new ActivityUrlSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_url_setting is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/activity_video_monitor_multi_0".equals(tag)) {
          return new ActivityVideoMonitorMultiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_monitor_multi is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/activity_video_monitor_multi_new_0".equals(tag)) {
          return new ActivityVideoMonitorMultiNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_monitor_multi_new is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/dialog_alarm_type_select_car_0".equals(tag)) {
          return new DialogAlarmTypeSelectCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alarm_type_select_car is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/dialog_common_hint_0".equals(tag)) {
          return new DialogCommonHintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_hint is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/dialog_date_time_car_0".equals(tag)) {
          return new DialogDateTimeCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_date_time_car is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/dialog_displacement_alarm_0".equals(tag)) {
          return new DialogDisplacementAlarmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_displacement_alarm is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/dialog_report_alarm_multi_time_car_0".equals(tag)) {
          return new DialogReportAlarmMultiTimeCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_report_alarm_multi_time_car is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/dialog_report_car_0".equals(tag)) {
          return new DialogReportCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_report_car is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/dialog_report_multi_time_car_0".equals(tag)) {
          return new DialogReportMultiTimeCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_report_multi_time_car is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/dialog_report_time_car_0".equals(tag)) {
          return new DialogReportTimeCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_report_time_car is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/dialog_status_report_car_0".equals(tag)) {
          return new DialogStatusReportCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_status_report_car is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/fragment_alarm_detail_0".equals(tag)) {
          return new FragmentAlarmDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_alarm_detail is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/fragment_barcode_statistic_0".equals(tag)) {
          return new FragmentBarcodeStatisticBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_barcode_statistic is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/fragment_capture_statistics_0".equals(tag)) {
          return new FragmentCaptureStatisticsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_capture_statistics is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/fragment_data_overview_0".equals(tag)) {
          return new FragmentDataOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_data_overview is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/fragment_google_map_0".equals(tag)) {
          return new FragmentGoogleMapBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_google_map is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/fragment_home_car_0".equals(tag)) {
          return new FragmentHomeCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_car is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/fragment_home_list_car_0".equals(tag)) {
          return new FragmentHomeListCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_list_car is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/fragment_input_account_0".equals(tag)) {
          return new FragmentInputAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_account is invalid. Received: " + tag);
      }
      // Index 50 is the last one in this group. (50 - 1) / 50 = 0, while 51 gives (51 - 1) / 50 =
      // 1 and goes to bindGroupTwo, so a case for 51 placed in this switch could not be reached
      // through getDataBinding.
      case 50: {
        if ("layout/fragment_map_monitor_0".equals(tag)) {
          return new FragmentMapMonitorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_map_monitor is invalid. Received: " + tag);
      }
    }
    // Every case either returns or throws, so this line is reached only for an index that has no
    // case here. getDataBinding passes only indices 1 to 50, and all of them have a case.
    return null;
  }

  /**
   * Follows the same pattern as bindGroupOne for indices 51 to 82, and getDataBinding selects it
   * when (index - 1) / 50 is 1. That quotient also covers 83 to 100, which have no case and fall
   * through to the return null below. For example, R.layout.fragment_mileage_statistic maps to 51,
   * and (51 - 1) / 50 = 1. Case 51 then builds FragmentMileageStatisticBinding when the tag is
   * "layout/fragment_mileage_statistic_0".
   */
  private final ViewDataBinding bindGroupTwo(DataBindingComponent component, View view, int localizedLayoutId,
      Object tag) {
    switch(localizedLayoutId) {
      // First case of this group, because 51 is the first index where (index - 1) / 50 reaches 1.
      case 51: {
        if ("layout/fragment_mileage_statistic_0".equals(tag)) {
          return new FragmentMileageStatisticBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mileage_statistic is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/fragment_mine_car_0".equals(tag)) {
          return new FragmentMineCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine_car is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/fragment_msg_car_0".equals(tag)) {
          return new FragmentMsgCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_msg_car is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/fragment_overspeed_detail_0".equals(tag)) {
          return new FragmentOverspeedDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_overspeed_detail is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/fragment_service_info_0".equals(tag)) {
          return new FragmentServiceInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_service_info is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/fragment_set_newpsd_0".equals(tag)) {
          return new FragmentSetNewpsdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_set_newpsd is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/fragment_staying_detail_0".equals(tag)) {
          return new FragmentStayingDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_staying_detail is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/fragment_verify_type_0".equals(tag)) {
          return new FragmentVerifyTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verify_type is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/history_start_marker_view_0".equals(tag)) {
          return new HistoryStartMarkerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for history_start_marker_view is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/history_stop_marker_view_0".equals(tag)) {
          return new HistoryStopMarkerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for history_stop_marker_view is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/layout_alarm_overview_filter_0".equals(tag)) {
          return new LayoutAlarmOverviewFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_alarm_overview_filter is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/layout_alarm_record_filter_0".equals(tag)) {
          return new LayoutAlarmRecordFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_alarm_record_filter is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/layout_main_car_bottom_0".equals(tag)) {
          return new LayoutMainCarBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_main_car_bottom is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/layout_main_message_del_0".equals(tag)) {
          return new LayoutMainMessageDelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_main_message_del is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/layout_monitor_bottom_0".equals(tag)) {
          return new LayoutMonitorBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_monitor_bottom is invalid. Received: " + tag);
      }
      // As with 31 and 32, indices 65 and 66 have overlapping names but distinct exact tags, so
      // the equals check binds each view to its own class.
      case 66: {
        if ("layout/layout_monitor_bottom_single_0".equals(tag)) {
          return new LayoutMonitorBottomSingleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_monitor_bottom_single is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/layout_no_data_0".equals(tag)) {
          return new LayoutNoDataBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_data is invalid. Received: " + tag);
      }
      case 68: {
        if ("layout/layout_right_operation_0".equals(tag)) {
          return new LayoutRightOperationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_right_operation is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/layout_statistic_drawer_0".equals(tag)) {
          return new LayoutStatisticDrawerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_statistic_drawer is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/layout_statistic_time_0".equals(tag)) {
          return new LayoutStatisticTimeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_statistic_time is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/layout_staying_statistics_filter_0".equals(tag)) {
          return new LayoutStayingStatisticsFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_staying_statistics_filter is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/pop_down_load_car_0".equals(tag)) {
          return new PopDownLoadCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_down_load_car is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/pop_msg_filter_0".equals(tag)) {
          return new PopMsgFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_msg_filter is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/pop_provider_0".equals(tag)) {
          return new PopProviderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_provider is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/pop_speed_0".equals(tag)) {
          return new PopSpeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_speed is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/pop_time_select_car_0".equals(tag)) {
          return new PopTimeSelectCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_time_select_car is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/test_layout_0".equals(tag)) {
          return new TestLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for test_layout is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/view_bottom_replay_car_0".equals(tag)) {
          return new ViewBottomReplayCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_bottom_replay_car is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/view_bottom_replay_detail_car_0".equals(tag)) {
          return new ViewBottomReplayDetailCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_bottom_replay_detail_car is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/view_device_tree_0".equals(tag)) {
          return new ViewDeviceTreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_device_tree is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/view_page_setting_car_0".equals(tag)) {
          return new ViewPageSettingCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_page_setting_car is invalid. Received: " + tag);
      }
      // This is the last index in the table. A layout added after it needs index 83, a case in
      // this switch, and matching entries in both static tables.
      case 82: {
        if ("layout/view_zoom_map_0".equals(tag)) {
          return new ViewZoomMapBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_zoom_map is invalid. Received: " + tag);
      }
    }
    // Only indices without a case end here. Through getDataBinding these would be 83 to 100, and
    // layoutIndexById contains none of them.
    return null;
  }

  /**
   * Lists further mappers whose bindings the data binding runtime also consults, so that layouts
   * and IDs belonging to those libraries are resolved by their own mappers rather than by the
   * switches here. A new list with capacity 2, matching the two entries added, is built on every
   * call.
   */
  @Override
  public List<DataBinderMapper> collectMappers() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The AndroidX data binding library's own mapper is listed first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This mapper comes from the com.chad.library package, and its layouts are resolved there.
    result.add(new com.chad.library.DataBinderMapperImpl());
    // The caller receives a fresh mutable list. Changing it does not affect later calls, because
    // each call builds a new one.
    return result;
  }

  /**
   * Main entry point for a single root view. It returns null when layoutId is not one of the 82
   * layouts here, which signals that this mapper has no binding for it. Otherwise it requires a
   * tag on the view and picks a bind group by index. It then either returns the new binding or
   * throws from that group's tag check.
   */
  @Override
  public ViewDataBinding getDataBinding(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unknown resource ID, and no entry uses 0, so a single
    // lookup both finds the index and says whether the layout is known.
    int localizedLayoutId = layoutIndexById.get(layoutId);
    // For example, R.layout.activity_car_main gives 2, so the tag is read and (2 - 1) / 50 = 0
    // sends it to bindGroupOne. An ID that was never put gives 0 and goes straight to return null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled here, so an untagged view
      // passed with an unrelated layout ID returns null instead of throwing.
      final Object tag = view.getTag();
      // Every accepted tag is a non-null string, so a view with no tag could never match a case.
      // Throwing here gives a separate message for a missing tag, apart from the wrong-tag message
      // in the bind groups.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50 per bind method
      switch ((localizedLayoutId - 1) / 50) {
        // Quotient 0 covers indices 1 to 50. For example, index 50 gives 49 / 50 = 0 in integer
        // division.
        case 0: {
          return bindGroupOne(component, view, localizedLayoutId, tag);
        }
        // Quotient 1 covers indices 51 to 100, of which only 51 to 82 exist. For example, index 82
        // gives 81 / 50 = 1.
        case 1: {
          return bindGroupTwo(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layout IDs and for any quotient without a case. Integer division of
    // indices 1 to 82 gives only 0 or 1, so with the current table only unknown IDs arrive here.
    return null;
  }

  /**
   * Variant for a layout whose binding takes several root views. It returns null when views is
   * null or empty, when the layout is not in layoutIndexById, or when the first view has a tag,
   * and its only other outcome is the exception below. It contains no constructor call, so it does
   * not build a binding for any of the 82 layouts.
   */
  @Override
  public ViewDataBinding getDataBinding(DataBindingComponent component, View[] views, int layoutId) {
    // The conditions are checked left to right with short-circuiting, so views[0] is read only
    // after the null and empty tests pass. Only the first view's tag is examined.
    if (views == null || views.length == 0 || layoutIndexById.get(layoutId) <= 0 || views[0].getTag() != null) {
    return null;
    }
    // Reached only for a known layout whose first view has a null tag.
    throw new RuntimeException("view must have a tag");
    }

  /**
   * Maps tag strings to resource IDs, the inverse of the tag checks in the bind groups. With a
   * capacity of 82 and the default load factor of 0.75, HashMap rounds the table up to 128 buckets
   * with a resize threshold of 96. The 82 entries below therefore fit without rehashing.
   */
  private static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(82);

  static {
    // Static initializers run in textual order when the class initializes, so this block runs
    // after layoutIndexById is filled, and both tables are complete before any instance exists.
    // Each key here must match the string in the corresponding bind case character for character.
    // Otherwise getLayoutId would not find a layout that getDataBinding accepts, or the reverse.
    layoutIdByTag.put("layout/activity_alarm_record_0", R.layout.activity_alarm_record);
    layoutIdByTag.put("layout/activity_car_main_0", R.layout.activity_car_main);
    layoutIdByTag.put("layout/activity_car_service_provider_0", R.layout.activity_car_service_provider);
    layoutIdByTag.put("layout/activity_car_warning_notice_0", R.layout.activity_car_warning_notice);
    layoutIdByTag.put("layout/activity_car_warning_setting_0", R.layout.activity_car_warning_setting);
    layoutIdByTag.put("layout/activity_detail_car_0", R.layout.activity_detail_car);
    layoutIdByTag.put("layout/activity_device_manage_0", R.layout.activity_device_manage);
    layoutIdByTag.put("layout/activity_device_update_0", R.layout.activity_device_update);
    layoutIdByTag.put("layout/activity_driver_edit_car_0", R.layout.activity_driver_edit_car);
    layoutIdByTag.put("layout/activity_driver_list_car_0", R.layout.activity_driver_list_car);
    layoutIdByTag.put("layout/activity_edit_car_0", R.layout.activity_edit_car);
    layoutIdByTag.put("layout/activity_expired_list_car_0", R.layout.activity_expired_list_car);
    layoutIdByTag.put("layout/activity_fence_static_car_0", R.layout.activity_fence_static_car);
    layoutIdByTag.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
    layoutIdByTag.put("layout/activity_history_position_car_0", R.layout.activity_history_position_car);
    layoutIdByTag.put("layout/activity_lock_car_0", R.layout.activity_lock_car);
    layoutIdByTag.put("layout/activity_lock_record_car_0", R.layout.activity_lock_record_car);
    layoutIdByTag.put("layout/activity_mileage_car_0", R.layout.activity_mileage_car);
    layoutIdByTag.put("layout/activity_replay_car_0", R.layout.activity_replay_car);
    layoutIdByTag.put("layout/activity_replay_detail_car_0", R.layout.activity_replay_detail_car);
    layoutIdByTag.put("layout/activity_setting_car_0", R.layout.activity_setting_car);
    layoutIdByTag.put("layout/activity_single_monitor_0", R.layout.activity_single_monitor);
    layoutIdByTag.put("layout/activity_speed_static_car_0", R.layout.activity_speed_static_car);
    layoutIdByTag.put("layout/activity_statistic_pager_0", R.layout.activity_statistic_pager);
    layoutIdByTag.put("layout/activity_status_detail_car_0", R.layout.activity_status_detail_car);
    layoutIdByTag.put("layout/activity_status_static_car_0", R.layout.activity_status_static_car);
    layoutIdByTag.put("layout/activity_stop_car_0", R.layout.activity_stop_car);
    layoutIdByTag.put("layout/activity_travel_list_car_0", R.layout.activity_travel_list_car);
    layoutIdByTag.put("layout/activity_travel_static_car_0", R.layout.activity_travel_static_car);
    layoutIdByTag.put("layout/activity_url_setting_0", R.layout.activity_url_setting);
    layoutIdByTag.put("layout/activity_video_monitor_multi_0", R.layout.activity_video_monitor_multi);
    layoutIdByTag.put("layout/activity_video_monitor_multi_new_0", R.layout.activity_video_monitor_multi_new);
    layoutIdByTag.put("layout/dialog_alarm_type_select_car_0", R.layout.dialog_alarm_type_select_car);
    layoutIdByTag.put("layout/dialog_common_hint_0", R.layout.dialog_common_hint);
    layoutIdByTag.put("layout/dialog_date_time_car_0", R.layout.dialog_date_time_car);
    layoutIdByTag.put("layout/dialog_displacement_alarm_0", R.layout.dialog_displacement_alarm);
    layoutIdByTag.put("layout/dialog_report_alarm_multi_time_car_0", R.layout.dialog_report_alarm_multi_time_car);
    layoutIdByTag.put("layout/dialog_report_car_0", R.layout.dialog_report_car);
    layoutIdByTag.put("layout/dialog_report_multi_time_car_0", R.layout.dialog_report_multi_time_car);
    layoutIdByTag.put("layout/dialog_report_time_car_0", R.layout.dialog_report_time_car);
    layoutIdByTag.put("layout/dialog_status_report_car_0", R.layout.dialog_status_report_car);
    layoutIdByTag.put("layout/fragment_alarm_detail_0", R.layout.fragment_alarm_detail);
    layoutIdByTag.put("layout/fragment_barcode_statistic_0", R.layout.fragment_barcode_statistic);
    layoutIdByTag.put("layout/fragment_capture_statistics_0", R.layout.fragment_capture_statistics);
    layoutIdByTag.put("layout/fragment_data_overview_0", R.layout.fragment_data_overview);
    layoutIdByTag.put("layout/fragment_google_map_0", R.layout.fragment_google_map);
    layoutIdByTag.put("layout/fragment_home_car_0", R.layout.fragment_home_car);
    layoutIdByTag.put("layout/fragment_home_list_car_0", R.layout.fragment_home_list_car);
    layoutIdByTag.put("layout/fragment_input_account_0", R.layout.fragment_input_account);
    layoutIdByTag.put("layout/fragment_map_monitor_0", R.layout.fragment_map_monitor);
    layoutIdByTag.put("layout/fragment_mileage_statistic_0", R.layout.fragment_mileage_statistic);
    layoutIdByTag.put("layout/fragment_mine_car_0", R.layout.fragment_mine_car);
    layoutIdByTag.put("layout/fragment_msg_car_0", R.layout.fragment_msg_car);
    layoutIdByTag.put("layout/fragment_overspeed_detail_0", R.layout.fragment_overspeed_detail);
    layoutIdByTag.put("layout/fragment_service_info_0", R.layout.fragment_service_info);
    layoutIdByTag.put("layout/fragment_set_newpsd_0", R.layout.fragment_set_newpsd);
    layoutIdByTag.put("layout/fragment_staying_detail_0", R.layout.fragment_staying_detail);
    layoutIdByTag.put("layout/fragment_verify_type_0", R.layout.fragment_verify_type);
    layoutIdByTag.put("layout/history_start_marker_view_0", R.layout.history_start_marker_view);
    layoutIdByTag.put("layout/history_stop_marker_view_0", R.layout.history_stop_marker_view);
    layoutIdByTag.put("layout/layout_alarm_overview_filter_0", R.layout.layout_alarm_overview_filter);
    layoutIdByTag.put("layout/layout_alarm_record_filter_0", R.layout.layout_alarm_record_filter);
    layoutIdByTag.put("layout/layout_main_car_bottom_0", R.layout.layout_main_car_bottom);
    layoutIdByTag.put("layout/layout_main_message_del_0", R.layout.layout_main_message_del);
    layoutIdByTag.put("layout/layout_monitor_bottom_0", R.layout.layout_monitor_bottom);
    layoutIdByTag.put("layout/layout_monitor_bottom_single_0", R.layout.layout_monitor_bottom_single);
    layoutIdByTag.put("layout/layout_no_data_0", R.layout.layout_no_data);
    layoutIdByTag.put("layout/layout_right_operation_0", R.layout.layout_right_operation);
    layoutIdByTag.put("layout/layout_statistic_drawer_0", R.layout.layout_statistic_drawer);
    layoutIdByTag.put("layout/layout_statistic_time_0", R.layout.layout_statistic_time);
    layoutIdByTag.put("layout/layout_staying_statistics_filter_0", R.layout.layout_staying_statistics_filter);
    layoutIdByTag.put("layout/pop_down_load_car_0", R.layout.pop_down_load_car);
    layoutIdByTag.put("layout/pop_msg_filter_0", R.layout.pop_msg_filter);
    layoutIdByTag.put("layout/pop_provider_0", R.layout.pop_provider);
    layoutIdByTag.put("layout/pop_speed_0", R.layout.pop_speed);
    layoutIdByTag.put("layout/pop_time_select_car_0", R.layout.pop_time_select_car);
    layoutIdByTag.put("layout/test_layout_0", R.layout.test_layout);
    layoutIdByTag.put("layout/view_bottom_replay_car_0", R.layout.view_bottom_replay_car);
    layoutIdByTag.put("layout/view_bottom_replay_detail_car_0", R.layout.view_bottom_replay_detail_car);
    layoutIdByTag.put("layout/view_device_tree_0", R.layout.view_device_tree);
    layoutIdByTag.put("layout/view_page_setting_car_0", R.layout.view_page_setting_car);
    // This gives 82 entries, the same count as layoutIndexById, with one key per tag. A put with a
    // duplicate key would replace the earlier value and leave the map one entry short.
    layoutIdByTag.put("layout/view_zoom_map_0", R.layout.view_zoom_map);
  }

  /**
   * Reverse lookup from a view tag to the layout it belongs to. It returns 0 for a null or unknown
   * tag, and since 0 is not a valid Android resource ID, callers can treat it as "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts null keys and would simply return null for one, so this check only saves the
    // lookup; the result is 0 either way.
    if (tag == null) {
      return 0;
    }
    // A lookup that misses returns null rather than throwing, so the next line has to handle the
    // absent case.
    Integer tmpVal = layoutIdByTag.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing entry is turned into
    // 0 before the conversion. For example, "layout/view_zoom_map_0" yields
    // R.layout.view_zoom_map, while "layout/view_zoom_map_1" yields 0 because only the exact keys
    // above are present.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR field value back into that field's name. It scans the public fields of BR by
   * reflection and returns the name of the first field whose int value equals localId, or null
   * when none matches. Every call repeats the full scan, because no reverse table is kept, so the
   * cost grows with the number of BR fields.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // getFields returns public fields, including inherited ones, in no guaranteed order. If two
    // fields shared a value, which name is returned would depend on that order.
    for (java.lang.reflect.Field field : BR.class.getFields()) {
      try {
        // The null receiver reads each field as a static value, and the match is by int value
        // against localId.
        if (field.getInt(null) == localId) {
          return field.getName();
        }
      } catch (IllegalAccessException e) {
        // An access failure ends the scan and returns null at once, so fields after the failing
        // one are never checked.
        return null;
      }
    }
    // Reached when no public field of BR holds localId.
    return null;
  }
}
