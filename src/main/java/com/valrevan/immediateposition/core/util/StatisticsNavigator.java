/*
 * Routes onward for a chosen device, based on one-shot boolean flags held on the OperationStatics
 * and ProfessionalAllStatics singletons. openStatisticsPage checks fifteen flags in a fixed order
 * and acts only on the first one set. Depending on the flag, it opens a statistics or event screen
 * with the device id and name, or it posts an EventBus event carrying them and finishes the
 * current activity. Each branch clears its own flag, and some also save the device id in SPUtils
 * under the user id key. resetStatisticsFlags clears all fifteen at once.
 */
package com.valrevan.immediateposition.core.util;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.event.DeviceSwitchEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceJumpType;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.event.EventCenterActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 统计导航跳转工具类。
 */
public class StatisticsNavigator {

    /**
     * 重置统计状态标志位。
     */
    public static void resetStatisticsFlags() {
        // Covers the same fifteen flags that openStatisticsPage checks, with the temperature flag
        // on ProfessionalAllStatics; afterwards openStatisticsPage does nothing until some flag is
        // set again.
        OperationStatics.instance().isMileage = false;
        OperationStatics.instance().isSpeeding = false;
        OperationStatics.instance().isStaying = false;
        OperationStatics.instance().isAccStatics = false;
        OperationStatics.instance().isBarCode = false;
        ProfessionalAllStatics.instance().isProfessionalTempertureStatistics = false;
        OperationStatics.instance().isSingleCar = false;
        OperationStatics.instance().isAlarmOverviewDetail = false;
        OperationStatics.instance().isOilStatistics = false;
        OperationStatics.instance().isTileTrack = false;
        OperationStatics.instance().isBaiduTrack = false;
        OperationStatics.instance().isTileReplay = false;
        OperationStatics.instance().isBaiduReplay = false;
        OperationStatics.instance().isPageStatistic = false;
        OperationStatics.instance().isEventCenter = false;
    }

    /**
     * sign must be non-null whenever a flag is set, since every branch reads carId and
     * machineName. With no flag set nothing happens. With several set, only the earliest in this
     * chain is handled and cleared, and the rest stay set for the next call; for example,
     * isSpeeding and isOilStatistics both true opens the speeding screen now and leaves the oil
     * flag pending.
     */
    public static void openStatisticsPage(Activity currentActivity, Device sign) {
        if (OperationStatics.instance().isMileage) {
            // The first six branches share one shape: start the statistics screen with CLEAR_TOP
            // and the card_ids and name extras, clear the flag, save the device, and leave the
            // current activity open.
            Intent intent = new Intent(currentActivity, MileageStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("card_ids", sign.carId);
            intent.putExtra("name", sign.machineName);
            currentActivity.startActivity(intent);
            OperationStatics.instance().isMileage = false;
            // Stores carId as a string under the user id key, so carId 42 becomes "42"; branches
            // that skip this write keep the previously saved device.
            SPUtils.getInstance().put(AddressResolver.getUserIdString(), sign.carId + "");
        } else if (OperationStatics.instance().isSpeeding) {
            Intent intent = new Intent(currentActivity, SpeedingStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("card_ids", sign.carId);
            intent.putExtra("name", sign.machineName);
            currentActivity.startActivity(intent);
            OperationStatics.instance().isSpeeding = false;
            SPUtils.getInstance().put(AddressResolver.getUserIdString(), sign.carId + "");
        } else if (OperationStatics.instance().isStaying) {
            Intent intent = new Intent(currentActivity, StayingStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("card_ids", sign.carId);
            intent.putExtra("name", sign.machineName);
            currentActivity.startActivity(intent);
            OperationStatics.instance().isStaying = false;
            SPUtils.getInstance().put(AddressResolver.getUserIdString(), sign.carId + "");
        } else if (OperationStatics.instance().isAccStatics) {
            Intent intent = new Intent(currentActivity, AccStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("card_ids", sign.carId);
            intent.putExtra("name", sign.machineName);
            currentActivity.startActivity(intent);
            OperationStatics.instance().isAccStatics = false;
            SPUtils.getInstance().put(AddressResolver.getUserIdString(), sign.carId + "");
        } else if (OperationStatics.instance().isBarCode) {
            Intent intent = new Intent(currentActivity, BarCodeStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("card_ids", sign.carId);
            intent.putExtra("name", sign.machineName);
            currentActivity.startActivity(intent);
            OperationStatics.instance().isBarCode = false;
            SPUtils.getInstance().put(AddressResolver.getUserIdString(), sign.carId + "");
        } else if (ProfessionalAllStatics.instance().isProfessionalTempertureStatistics) {
            Intent intent = new Intent(currentActivity, TemperatureStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("card_ids", sign.carId);
            intent.putExtra("name", sign.machineName);
            currentActivity.startActivity(intent);
            ProfessionalAllStatics.instance().isProfessionalTempertureStatistics = false;
            SPUtils.getInstance().put(AddressResolver.getUserIdString(), sign.carId + "");
        } else if (OperationStatics.instance().isSingleCar) {
            // Only saves the device and closes the screen, with no event or new screen.
            OperationStatics.instance().isSingleCar = false;
            SPUtils.getInstance().put(AddressResolver.getUserIdString(), sign.carId + "");
            currentActivity.finish();
        } else if (OperationStatics.instance().isAlarmOverviewDetail) {
            OperationStatics.instance().isAlarmOverviewDetail = false;
            // Tells subscribers to switch device but, unlike the oil branch, does not save it to
            // SPUtils.
            EventBus.getDefault().post(new DeviceSwitchEvent(sign.carId, sign.machineName));
            currentActivity.finish();
        } else if (OperationStatics.instance().isOilStatistics)  {
            OperationStatics.instance().isOilStatistics = false;
            EventBus.getDefault().post(new DeviceSwitchEvent(sign.carId, sign.machineName));
            SPUtils.getInstance().put(AddressResolver.getUserIdString(), sign.carId + "");
            currentActivity.finish();
        } else if (OperationStatics.instance().isTileTrack)  {
            OperationStatics.instance().isTileTrack = false;
            // Track, replay and statistics pager targets learn the device from a typed
            // DeviceDataEvent, then this screen finishes.
            EventBus.getDefault().post(new DeviceDataEvent(DeviceJumpType.TILE_TRACK,sign.carId, sign.machineName));
            currentActivity.finish();
        }else if (OperationStatics.instance().isBaiduTrack)  {
            OperationStatics.instance().isBaiduTrack = false;
            // Like the other DeviceDataEvent branches, this neither saves the device nor starts a
            // screen; only the jump type differs.
            EventBus.getDefault().post(new DeviceDataEvent(DeviceJumpType.BAIDU_TRACK,sign.carId, sign.machineName));
            currentActivity.finish();
        }else if (OperationStatics.instance().isTileReplay)  {
            OperationStatics.instance().isTileReplay = false;
            EventBus.getDefault().post(new DeviceDataEvent(DeviceJumpType.TILE_REPLAY,sign.carId, sign.machineName));
            currentActivity.finish();
        }else if (OperationStatics.instance().isBaiduReplay)  {
            OperationStatics.instance().isBaiduReplay = false;
            EventBus.getDefault().post(new DeviceDataEvent(DeviceJumpType.BAIDU_REPLAY,sign.carId, sign.machineName));
            currentActivity.finish();
        }else if (OperationStatics.instance().isPageStatistic)  {
            OperationStatics.instance().isPageStatistic = false;
            EventBus.getDefault().post(new DeviceDataEvent(DeviceJumpType.STATISTIC_PAGER,sign.carId, sign.machineName));
            currentActivity.finish();
        } else if (OperationStatics.instance().isEventCenter) {
            // Unlike the statistics screens, this intent has no CLEAR_TOP, the device is not
            // saved, and the current activity finishes after starting it.
            Intent intent = new Intent(currentActivity, EventCenterActivity.class);
            intent.putExtra("card_ids", sign.carId);
            intent.putExtra("name", sign.machineName);
            currentActivity.startActivity(intent);
            OperationStatics.instance().isEventCenter = false;
            currentActivity.finish();
        }
    }
}
