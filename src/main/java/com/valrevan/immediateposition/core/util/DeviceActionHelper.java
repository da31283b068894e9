/*
 * Static helpers that open device-related screens and floating windows from an activity or
 * fragment. Most public entry points first drop null input. They then show a toast for an offline
 * device, and otherwise branch on the device's Status.accStatus. When accStatus is set and not 1,
 * the user confirms in a popup and the target opens with the wake-up flag true; otherwise it opens
 * with the flag false. Floating windows are found again through EasyFloat tags, so the "home" tag
 * set in showFloatMonitor is what stops a second car-info float from opening.
 */
package com.valrevan.immediateposition.core.util;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.XPopup;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.constant.DeviceTypes;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.command.Command;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.WebActivity;
import com.valrevan.immediateposition.ui.activity.command.CommandListActivity;
import com.valrevan.immediateposition.ui.activity.message.ImageViewActivity;
import com.valrevan.immediateposition.ui.activity.message.ImageViewListActivity;
import com.valrevan.immediateposition.ui.activity.message.VideoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.VehicleConditionActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoMonitorActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoMonitorAdapterActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoPlayBackAdapterActivity;
import com.valrevan.immediateposition.ui.widget.pop.CommonConfirmPopup;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.view.MonitorView;

import java.util.List;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceActionHelper {

    /**
     * Entered only from the confirm listener in showConfirmPopup when the ignition prompt was
     * shown; true tells TalkFloatUtil to open the talk float in wake-up mode.
     */
    private static void openMonitorWithWakeUp(AppCompatActivity activity, Device device) {
        TalkFloatUtil.showTalkFloat(activity, device, true);
    }

    private static void openMonitorWithoutWakeUp(AppCompatActivity activity, Device device) {
        TalkFloatUtil.showTalkFloat(activity, device, false);
    }

    /**
     * The query text from the popup is ignored; this path always opens the video monitor with
     * wake-up set to true.
     */
    private static void openVideoMonitorWakeUp(Context context, Device device, String query) {
        openVideoMonitor(context, device, true);
    }

    /**
     * Returns kotlin Unit so it can serve as the continuation passed to
     * TrafficWarning.warnDataUsage. A dataStatus of 3 does nothing. A null status or accStatus 1
     * opens the monitor directly without wake-up. Any other accStatus, such as 0, first shows the
     * ignition popup, and confirming it opens the monitor with wake-up.
     */
    private static Unit checkVideoMonitor(Device device, Status status, Context context) {
        if (device.dataStatus != 3) {
            if (status != null && 1 != status.accStatus) {
                GeneralQueryInfoPop pop = new GeneralQueryInfoPop(context);
                pop.setListener(query -> openVideoMonitorWakeUp(context, device, query));
                pop.showPop(context.getString(R.string.confirm), context.getString(R.string.ignition_detail));
            } else {
                openVideoMonitor(context, device, false);
            }
        }
        return null;
    }

    /**
     * The 68x74 dp view is tagged "home", so showCarInfoPopup can refuse a second one. It sits at
     * the start edge, centred vertically, moved 16 dp inward and 30 dp up, and it can be dragged.
     */
    private static void showFloatMonitor(AppCompatActivity activity, Device device, boolean isWakeUp) {
        MonitorView monitorView = (MonitorView) View.inflate(activity, R.layout.layout_float_monitor, null);
        monitorView.setLayoutParams(new ViewGroup.LayoutParams(SizeUtils.dp2px(68), SizeUtils.dp2px(74)));
        monitorView.bindDevice(device, isWakeUp);

        // The view is added as a lifecycle observer of the activity only when overlay permission
        // is held; without it the float is still requested but is not tied to the activity
        // lifecycle.
        if (AppCommonUtils.hasFloatWindowPermission(PosApp.getInstance())) {
            activity.getLifecycle().addObserver(monitorView);
        }

        EasyFloat.with(activity)
                .setShowPattern(ShowPattern.FOREGROUND)
                .setTag("home")
                .setLayout(monitorView)
                .setGravity(GravityCompat.START | Gravity.CENTER_VERTICAL, SizeUtils.dp2px(16), -SizeUtils.dp2px(30))
                .setDragEnable(true)
                .show();
    }

    /**
     * Same float as showFloatMonitor, but the view observes the fragment's lifecycle while
     * EasyFloat is built from the host activity context that showFragmentCarInfoPopup passes in.
     */
    private static void showFloatMonitorFragment(CustomBaseFragment fragment, Device device, Context context, boolean isWakeUp) {
        MonitorView monitorView = (MonitorView) View.inflate(context, R.layout.layout_float_monitor, null);
        monitorView.setLayoutParams(new ViewGroup.LayoutParams(SizeUtils.dp2px(68), SizeUtils.dp2px(74)));
        monitorView.bindDevice(device, isWakeUp);

        if (AppCommonUtils.hasFloatWindowPermission(PosApp.getInstance())) {
            fragment.getLifecycle().addObserver(monitorView);
        }

        EasyFloat.with(context)
                .setShowPattern(ShowPattern.FOREGROUND)
                .setTag("home")
                .setLayout(monitorView)
                .setGravity(GravityCompat.START | Gravity.CENTER_VERTICAL, SizeUtils.dp2px(16), -SizeUtils.dp2px(30))
                .setDragEnable(true)
                .show();
    }


    /**
     * A null or empty list does nothing. Two or more attachments always go to the image list,
     * whatever their file types. A single attachment with a non-empty URL opens the image viewer
     * when the URL ends with ".jpg" and the video player otherwise; for example, "clip.mp4" plays
     * as video.
     */
    public static void openAttachment(Context context, List<CarOrderLog.Attachment> fileList, String title) {
        if (CollectionUtils.isEmpty(fileList)) return;
        if (fileList.size() > 1) {
            openImageList(context, fileList, title);
            return;
        }

        CarOrderLog.Attachment attachment = fileList.get(0);
        if (attachment == null) return;
        String url = attachment.getUrl();
        if (StringUtils.isEmpty(url)) return;
        if (url.endsWith(".jpg")) {
            openImage(context, title, url);
        } else {
            openVideo(context, title, url);
        }

    }

    public static void openImage(Context context, String title, String url) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Passes the whole Device as the "device" extra along with the "is_wake_up" flag that
     * checkPlayback chose.
     */
    private static void openPlayback(Context context, Device device, boolean isWakeUp) {
        Intent intent = new Intent(context, VideoPlayBackAdapterActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("is_wake_up", isWakeUp);
        context.startActivity(intent);
    }

    public static void openVideo(Context context, String title, String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Any talk float is closed first, but only when the context is an AppCompatActivity.
     * DeviceTypes.isVideoMonitorModel on machineType then picks VideoMonitorActivity or
     * VideoMonitorAdapterActivity.
     */
    private static void openVideoMonitor(Context context, Device device, boolean isWakeUp) {
        if (context instanceof AppCompatActivity) {
            TalkFloatUtil.dismissTalkFloat((AppCompatActivity) context);
        }
        Intent intent;
        if (DeviceTypes.isVideoMonitorModel(device.machineType)) {
            intent = new Intent(context, VideoMonitorActivity.class);
        } else {
            intent = new Intent(context, VideoMonitorAdapterActivity.class);
        }
        intent.putExtra("device", device);
        intent.putExtra("is_wake_up", isWakeUp);
        context.startActivity(intent);
    }

    /**
     * The screen starts only after the command list request returns. The request sends the
     * platform string, machineType as text and carId. Failed responses show an error toast, and
     * any exception while building the intent is only logged.
     */
    public static void openCommandList(Context context, Device device) {
        if (device == null) return;
        AddressResolver.getApiService().getNormalOrderList("ANDROID", String.valueOf(device.machineType), device.carId)
                .enqueue(new Callback<UResponse<List<Command>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<Command>>> call, Response<UResponse<List<Command>>> response) {
                        try {
                            // A successful response still needs a usable body here, because
                            // response.body().data is read directly; an exception is caught and
                            // logged below.
                            if (AppCommonUtils.isSuccessResponse(response)) {
                                Intent intent = new Intent(context, CommandListActivity.class);
                                List<Command> commandList = response.body().data;
                                // The "json" extra is added only when commandList passes CollectionUtils.isNotEmpty, so
                                // CommandListActivity can start without it.
                                if (CollectionUtils.isNotEmpty(commandList)) {
                                    intent.putExtra("json", GsonUtils.toJson(commandList));
                                }
                                intent.putExtra("device", device);
                                context.startActivity(intent);
                            } else {
                                AppCommonUtils.showErrorToast(response);
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<Command>>> call, Throwable t) {
                        // A network failure shows the throwable's message as a toast and does not
                        // open the screen.
                        LogUtils.e(t);
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    public static void startActivityOf(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static void openVehicleCondition(Context context, Device device) {
        if (device == null) return;
        Intent intent = new Intent(context, VehicleConditionActivity.class);
        intent.putExtra("device", device);
        context.startActivity(intent);
    }

    /**
     * The whole attachment list travels as a Gson JSON string in the "json" extra, not as
     * parcelable items.
     */
    public static void openImageList(Context context, List<CarOrderLog.Attachment> fileList, String title) {
        Intent intent = new Intent(context, ImageViewListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("json", GsonUtils.toJson(fileList));
        context.startActivity(intent);
    }


    /**
     * Checks run in order: null arguments, an existing "home" float, then offline. A null
     * carStatus or accStatus 1 shows the real-time prompt with machineName and opens the float
     * without wake-up. Any other accStatus shows the ignition prompt and opens it with wake-up.
     */
    public static void showCarInfoPopup(AppCompatActivity activity, Device device) {
        if (device == null || activity == null) return;
        if (EasyFloat.isShow("home")) {
            ToastUtils.showShort(R.string.open_only_one_err);
            return;
        }
        if (!device.isOnLine()) {
            ToastUtils.showShort(R.string.off_line_hint);
        } else {
            Status carStatus = device.carStatus;
            if (carStatus == null || 1 == carStatus.accStatus) {
                GeneralQueryInfoPop pop = new GeneralQueryInfoPop(activity);
                pop.setListener(query -> onQueryNoWakeUp(activity, device, query));
                pop.showPop(activity.getString(R.string.confirm), String.format(activity.getString(R.string.check_real_time_tip), device.machineName));
            } else {
                GeneralQueryInfoPop pop = new GeneralQueryInfoPop(activity);
                pop.setListener(query -> onQueryWakeUp(activity, device, query));
                pop.showPop(activity.getString(R.string.confirm), activity.getString(R.string.ignition_detail));
            }
        }
    }

    /**
     * Called from the popup listener; the query string is not used.
     */
    private static void onQueryWakeUp(AppCompatActivity activity, Device device, String query) {
        showFloatMonitor(activity, device, true);
    }

    private static void onQueryNoWakeUp(AppCompatActivity activity, Device device, String query) {
        showFloatMonitor(activity, device, false);
    }

    /**
     * A fragment with no attached activity makes getActivity() return null and the call does
     * nothing. Otherwise the flow matches showCarInfoPopup, using that activity as context.
     */
    public static void showFragmentCarInfoPopup(CustomBaseFragment fragment, Device device) {
        if (device == null || fragment == null) return;
        Context context = fragment.getActivity();
        if (context == null) return;
        if (EasyFloat.isShow("home")) {
            ToastUtils.showShort(R.string.open_only_one_err);
            return;
        }
        if (!device.isOnLine()) {
            ToastUtils.showShort(R.string.off_line_hint);
        } else {
            Status carStatus = device.carStatus;
            if (carStatus == null || 1 == carStatus.accStatus) {
                GeneralQueryInfoPop pop = new GeneralQueryInfoPop(context);
                pop.setListener(query -> onFragmentQueryNoWakeUp(fragment, device, context, query));
                pop.showPop(context.getString(R.string.confirm), String.format(context.getString(R.string.check_real_time_tip), device.machineName));
            } else {
                GeneralQueryInfoPop pop = new GeneralQueryInfoPop(context);
                pop.setListener(query -> onFragmentQueryWakeUp(fragment, device, context, query));
                pop.showPop(context.getString(R.string.confirm), context.getString(R.string.ignition_detail));
            }
        }
    }

    private static void onFragmentQueryWakeUp(CustomBaseFragment fragment, Device device, Context context, String query) {
        showFloatMonitorFragment(fragment, device, context, true);
    }

    private static void onFragmentQueryNoWakeUp(CustomBaseFragment fragment, Device device, Context context, String query) {
        showFloatMonitorFragment(fragment, device, context, false);
    }

    /**
     * carStatus is read before TrafficWarning runs, and that same reference is handed to
     * checkVideoMonitor once the data-usage step calls back.
     */
    public static void ensureVideoMonitor(Context context, Device device) {
        if (device == null) return;
        if (!device.isOnLine()) {
            ToastUtils.showShort(R.string.off_line_hint);
        } else {
            Status carStatus = device.carStatus;
            // checkVideoMonitor runs only if TrafficWarning invokes the callback, so the monitor
            // opens after the data-usage warning step.
            TrafficWarning.INSTANCE.warnDataUsage(context, device, () -> checkVideoMonitor(device, carStatus, context));
        }
    }

    private static void onPlaybackWakeUp(Context context, Device device, String query) {
        openPlayback(context, device, true);
    }

    /**
     * Mirrors checkVideoMonitor for playback: dataStatus 3 is skipped, a non-1 accStatus asks for
     * ignition confirmation, and a null status or accStatus 1 opens playback without wake-up.
     */
    private static Unit checkPlayback(Device device, Status status, Context context) {

        if (device.dataStatus != 3) {
            if (status != null && 1 != status.accStatus) {
                GeneralQueryInfoPop pop = new GeneralQueryInfoPop(context);
                pop.setListener(query -> onPlaybackWakeUp(context, device, query));
                pop.showPop(context.getString(R.string.confirm), context.getString(R.string.ignition_detail));
            } else {
                openPlayback(context, device, false);
            }
        }
        return null;
    }

    /**
     * Same gate as ensureVideoMonitor, but checkPlayback is the continuation given to
     * TrafficWarning.
     */
    public static void ensureVideoPlayback(Context context, Device device) {
        if (device == null) return;
        if (!device.isOnLine()) {
            ToastUtils.showShort(R.string.off_line_hint);
        } else {
            Status carStatus = device.carStatus;
            TrafficWarning.INSTANCE.warnDataUsage(context, device, () -> checkPlayback(device, carStatus, context));
        }
    }

    /**
     * A null context does nothing. The URL is one of three fixed addresses, chosen first by the
     * AppCommonUtils device check and then by EnvUtils.isVariantApp, and it opens in WebActivity
     * with the customer-service title.
     */
    public static void openSupport(Context context) {
        if (context == null) return;
        String url = AppCommonUtils.isHuaweiDevice() ? "https://support.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID&agent_id=YOUR_AGENT_ID&group_id=YOUR_GROUP_ID&language=zh-cn" : EnvUtils.isVariantApp() ? "https://ai.example/?bot_id=gpsnow&platform=app" : "https://ai.example/?bot_id=default&platform=app";
        WebActivity.start(context, url, com.blankj.utilcode.util.StringUtils.getString(R.string.about_custom_service));
    }

    /**
     * Unlike the car-info popups, this one is blocked by an open "talk" float rather than the
     * "home" float. An offline device stops with a toast. The accStatus split matches the others,
     * with CommonConfirmPopup shown through XPopup, and confirming opens the talk float with or
     * without wake-up.
     */
    public static void showConfirmPopup(AppCompatActivity activity, Device device) {
        if (device == null || activity == null) return;
        if (EasyFloat.isShow("talk")) {
            ToastUtils.showShort(R.string.e_32d09);
            return;
        }
        if (!device.isOnLine()) {
            ToastUtils.showShort(R.string.off_line_hint);
            return;
        }
        Status carStatus = device.carStatus;
        if (carStatus == null || 1 == carStatus.accStatus) {
            XPopup.Builder builder = new XPopup.Builder(activity);
            CommonConfirmPopup popup = new CommonConfirmPopup(activity);
            popup.setTitle(activity.getString(R.string.confirm))
                    .setContent(String.format(activity.getString(R.string.communicate_tip), device.machineName))
                    .setOnConfirmListener(() -> openMonitorWithoutWakeUp(activity, device));
            builder.asCustom(popup).show();
        } else {
            XPopup.Builder builder = new XPopup.Builder(activity);
            CommonConfirmPopup popup = new CommonConfirmPopup(activity);
            popup.setTitle(activity.getString(R.string.confirm))
                    .setContent(activity.getString(R.string.ignition_detail))
                    .setOnConfirmListener(() -> openMonitorWithWakeUp(activity, device));
            builder.asCustom(popup).show();
        }
    }
}
