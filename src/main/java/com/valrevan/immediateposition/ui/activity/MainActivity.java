/*
 * Runs the app's main screen: a bottom bar of three tab views that swaps hosted fragments, plus
 * the startup work done when the screen opens. onCreate inflates the layout, clears fragments
 * restored from saved state, builds the fragments, clicks the default tab, then starts network
 * calls (client info, stored log upload, push settings, announcement) and either logs in
 * automatically or opens the login route. Tab clicks go through onClick, which marks the tab
 * selected, recolors the labels and calls switchFragment; EventBus subscribers and onNewIntent
 * drive the same tabs by calling performClick on tabViews. Permission requests use EasyPermissions
 * with request codes 122 (location) and 123 (record audio), and the results come back through
 * onPermissionsGranted and onPermissionsDenied. onResume rebuilds every fragment when the stored
 * map type has changed, and it redoes the message badge, server flag, pending overlay action,
 * delayed push registration and password popup checks.
 */
package com.valrevan.immediateposition.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baseframe.utils.StatusBarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RomUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.google.gson.Gson;
import com.heytap.msp.push.HeytapPushManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.data.cache.AlarmLogCache;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.EventBusLogin;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.alter.PushInfo;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.config.GeoKeyList;
import com.valrevan.immediateposition.data.entity.message.HasNewInfoBean;
import com.valrevan.immediateposition.data.entity.message.SystemAnnouncementBean;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.DeviceSelectEvent;
import com.valrevan.immediateposition.data.event.LoginSuccessEvent;
import com.valrevan.immediateposition.data.event.LoginTypeEvent;
import com.valrevan.immediateposition.data.event.MessageDeleteEvent;
import com.valrevan.immediateposition.data.event.MessageRefreshEvent;
import com.valrevan.immediateposition.data.event.MessageSelectEvent;
import com.valrevan.immediateposition.data.event.TabSwitchEvent;
import com.valrevan.immediateposition.databinding.ActivityMainBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.push.PushManager;
import com.valrevan.immediateposition.ui.fragment.MessageFragment;
import com.valrevan.immediateposition.ui.fragment.MineFragment;
import com.valrevan.immediateposition.ui.fragment.PersonalMonitorFragment;
import com.valrevan.immediateposition.ui.fragment.monitor.MonitorFragment;
import com.valrevan.immediateposition.ui.widget.pop.AppVersionPop;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.pop.PasswordChangePop;
import com.valrevan.immediateposition.ui.widget.pop.SystemAnnouncementXPopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened through the router under the path "main". The class is its own click listener for the
 * three tabs and for the two message-delete controls, so onClick dispatches on the view id.
 */
@Route(value = "main")
public class MainActivity extends BaseActivity implements View.OnClickListener {

    // 录音
    private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * Requested under code 122; locationTask and onPermissionsDenied key off that same code.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Index order matters everywhere: 0 is the "me" tab, 1 the message tab and 2 the monitor tab,
     * so performClick on index 2 opens monitoring. It is cleared and refilled by initTabs when the
     * map type changes.
     */
    private final List<ViewGroup> tabViews = new ArrayList<>();
    // 密码重置
    private PasswordChangePop passwordChangePop;
    /**
     * The fragment switchFragment last showed. It stays null until the first tab click, and it is
     * reset to null when onResume removes every fragment.
     */
    private Fragment currentFragment = null;
    private MonitorFragment monitorFragment;
    private PersonalMonitorFragment homeFragment;
    private MessageFragment messageFragment;
    private MineFragment meFragment;
    /**
     * Map type seen at the last check; -1 until initAppState reads it. onResume compares it with
     * the current type to decide whether to rebuild the fragments.
     */
    private int lastMode = -1;
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always fall
     * outside the 2000 ms window.
     */
    private long lastBackPressTime = 0L;
    /**
     * Index into tabViews that loginWithAccount re-clicks after a successful login. It is 2
     * (monitor) unless an intent or event moved it.
     */
    private int currentTab = 2;
    /**
     * Set by the announcement popup callback; decides whether handleProclamat ends with the
     * notRemind call.
     */
    private boolean needReadReport = false;
    /**
     * Set by the announcement popup callback; when true, the read state is sent with
     * updateReadInformation before notRemind.
     */
    private boolean proclamatNeedParams = false;
    private BasePopupView announcementPopup = null;
    private Device selectedDevice;
    private ActivityMainBinding binding;
    /**
     * Set when an overlay-permission settings screen was opened for selectedDevice, so that
     * onResume can retry the confirm popup once.
     */
    private boolean pendingLocationOpen = false;
    /**
     * Timer for the delayed push registration. It is disposed and replaced by initPushDelayed and
     * disposed in onPause, so at most one timer is pending.
     */
    private Disposable pushTimerDisposable;

    /**
     * 检测是否有新版本可以更新
     */
    private void checkAppVersion() {
        // Asynchronous version check, started only for the China region from initAppState. A
        // network failure is ignored and no popup is shown.
        AddressResolver.getApiService().checkVersionUpdate().enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    String version = response.body().data;
                    // Pops up only when the server version is numerically higher than the
                    // installed one; see isNeedUpdate for how the parts are compared.
                    if (isNeedUpdate(version)) {
                        PopupWindow pop = new AppVersionPop(MainActivity.this, String.format(MainActivity.this.getString(R.string.version_upgrade), version));
                        // Below API 24 the popup is anchored to the binding's root view; from API
                        // 24 on it is anchored to the window's decor view. Both center it.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            pop.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
                        } else {
                            pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
            }
        });
    }

    /**
     * 刷新消息页面
     */
    private void refreshMonitor() {
        // Called by the delete button. It does something only while the message fragment is the
        // shown fragment; on other tabs the click has no effect.
        if (currentFragment != null && currentFragment instanceof MessageFragment) {
            MessageFragment fragment = (MessageFragment) currentFragment;
            fragment.refreshCurrentPage();
        }
    }

    /**
     * 清除语音文件的缓存目录
     */
    private void clearVoiceCache() {
        try {
            // The directory lives under the app's internal files dir; any exception during the
            // delete is logged and startup continues.
            String voicePath = getFilesDir().getAbsolutePath() + "/voices";
            FileUtils.delete(new File(voicePath));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 获取推送设置
     */
    private void loadPushSettings() {
        // Fetches push settings for the current push token and stores the disturb value in
        // enablePush and the ring value in ringSetting on the app singleton. If the call fails or
        // returns no data, the previous values stay.
        AddressResolver.getApiService().getPushInfo(AppCommonUtils.getPushToken()).enqueue(new Callback<UResponse<PushInfo>>() {
            @Override
            public void onResponse(Call<UResponse<PushInfo>> call, Response<UResponse<PushInfo>> response) {
                if (AppCommonUtils.hasResponseData(response)) {
                    PosApp.getInstance().enablePush = response.body().getData().getDisturb();
                    PosApp.getInstance().ringSetting = response.body().getData().getRing();
                }
            }

            @Override
            public void onFailure(Call<UResponse<PushInfo>> call, Throwable t) {
            }
        });
    }

    private void autoLogin() {
        // Only the first cached extra user is used. Its stored account and password are replayed
        // through login2, but only when a token was also saved for it.
        if (CollectionUtils.isNotEmpty(UserExtraCache.getInstance().getExtraUsers())) {
            String account = UserExtraCache.getInstance().getExtraUsers().get(0).userName;
            String password = UserExtraCache.getInstance().getExtraUsers().get(0).password;
            String token = UserExtraCache.getInstance().getExtraUsers().get(0).token;
            // Clearing loginPagePending first keeps gotoLogin from also opening the login page
            // while this login attempt is in flight.
            if (!TextUtils.isEmpty(token)) {
                PosApp.getInstance().loginPagePending = false;
                loginWithAccount(account, password);
                return;
            }
        }
        // No cached user or no token: the flag is raised so that gotoLogin actually navigates, and
        // gotoLogin clears it again.
        PosApp.getInstance().loginPagePending = true;
        gotoLogin();
    }

    // 判断是否全选
    private boolean isAllMessagesSelected() {
        // The select-all state is kept as a Boolean tag on the view. A missing tag is first
        // written as false, so the cast below never unboxes null.
        Object tag = binding.messageDel.llMessageSelectedAll.getTag();
        if (tag == null) {
            binding.messageDel.llMessageSelectedAll.setTag(false);
        }
        return (boolean) binding.messageDel.llMessageSelectedAll.getTag();
    }

    private void handleLaunchIntent() {
        // Reads the current intent, which onNewIntent replaces first, so push extras delivered to
        // a running activity are handled here too.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String msg = bundle.getString("msg");
        String paramA = bundle.getString("paramA");
        if (msg == null) {
            return;
        }
        // Index 1 is the message tab. It is clicked before jumping so that the page pushed by
        // jumpToPushPage opens over the message list.
        currentTab = 1;
        tabViews.get(1).performClick();
        TabSwitchEvent event = new TabSwitchEvent(msg, paramA);
        AppCommonUtils.jumpToPushPage(this, event);
    }

    private void handleDeviceLocation() {
        // Without overlay permission, the settings screen is opened and the action is deferred:
        // handlePendingLocation retries it in onResume.
        if (!AppCommonUtils.hasFloatWindowPermission(this)) {
            AppCommonUtils.openOverlayPermissionSettings(this);
            pendingLocationOpen = true;
        } else {
            DeviceActionHelper.showConfirmPopup(this, selectedDevice);
        }
    }

    /**
     * Creates fresh, not-yet-added instances. The layout_monitor branch of onClick picks
     * homeFragment or monitorFragment based on personal mode, but both are given tag "0".
     */
    private void initFragments() {
        monitorFragment = new MonitorFragment();
        homeFragment = new PersonalMonitorFragment();
        meFragment = new MineFragment();
        messageFragment = new MessageFragment();
    }

    private void reportClientInfo() {
        String token = AddressResolver.getToken();
        // Skipped when no token is held. Otherwise it sends the timezone offset in seconds and the
        // environment id, and both callbacks ignore the outcome.
        if (!TextUtils.isEmpty(token)) {
            long time_offset = DateUtils.timezoneOffsetSeconds();
            AddressResolver.getApiService().uploadDeviceInfo(time_offset, EnvUtils.getEnvId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    private void startLocationService() {
        LocationTracker.LocationHolder.init(this);
    }

    private void gotoLogin() {
        // Navigates only while loginPagePending is true and then clears it, so repeated calls open
        // the login page at most once per raised flag.
        if (PosApp.getInstance().loginPagePending) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            Router.build("login").with(bundle).go(this);
            PosApp.getInstance().loginPagePending = false;
        }
    }

    private void initAppState() {
        // Remembers the map type in use at startup, which onResume later compares against.
        lastMode = MapTypeUtils.getMapType();
        if (PosApp.getInstance().isChinaRegion) {
            checkAppVersion();
        }
    }

    private void initTabs() {
        // Stores the requested index in currentTab, but the visible tab opened here is always
        // index 2 (monitor) because of the click at the end.
        currentTab = getIntent().getIntExtra("clickIndex", 2);
        this.tabViews.add(binding.mainBottom.layoutMe);
        this.tabViews.add(binding.mainBottom.layoutMsg);
        this.tabViews.add(binding.mainBottom.layoutMonitor);
        this.tabViews.get(0).setOnClickListener(this);
        this.tabViews.get(1).setOnClickListener(this);
        this.tabViews.get(2).setOnClickListener(this);
        // performClick calls onClick synchronously, which runs switchFragment and sets
        // currentFragment before this method returns.
        this.tabViews.get(2).performClick();
    }

    private void loadServerFlag() {
        String id;
        // The group id sent depends on which fixed base URL is configured: one literal address
        // maps to "1120" and every other URL maps to "1954".
        if (AddressResolver.baseUrl.equals("http://192.168.100.87:9080/gpstrack/test/app/")) {
            id = "1120";
        } else {
            id = "1954";
        }
        AddressResolver.getApiService().groupAuthCheck(id).enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                // The flag becomes true only for a non-null, ok body whose data prints as the
                // string "true". Any other data, an error response or a network failure sets it to
                // false.
                if (response != null && response.body() != null && response.body().getData() != null && response.body().isOk()) {
                    AppConstants.serverFlag = response.body().getData().toString().equals("true");
                } else {
                    AppConstants.serverFlag = false;
                }
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                AppConstants.serverFlag = false;
            }
        });
    }

    /**
     * OPPO手机延迟5秒注册push
     */
    @SuppressLint("CheckResult")
    private void initPushDelayed() {
        // Runs only when the brand check passes and no push token exists yet. Once a token is
        // present, later resumes schedule nothing.
        if (AppCommonUtils.isOppoBrand() && AppCommonUtils.getPushToken().isEmpty()) {
            // Cancels a timer still pending from an earlier resume, so registration is not
            // scheduled twice.
            if (pushTimerDisposable != null) {
                pushTimerDisposable.dispose();
            }
            // After 5 seconds on the main thread, initPushService runs with the tick value. A
            // pause before then disposes the timer in onPause, and the next resume schedules a new
            // one.
            pushTimerDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::initPushService);
        }
    }

    private boolean isNeedUpdate(String serverVersion) {
        // An empty or null server version never triggers an update.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(serverVersion)) {
            return false;
        }

        try {
            // Compares major, then minor, then build as integers, left to right. Example: server
            // "2.3.1" against app "2.2.9" has equal majors, and minor 2 < 3 returns true. Server
            // "2.3.1" against app "2.3.1" falls through to false.
            String[] versionSplit = serverVersion.split("\\.");
            String[] appVersionSplit = AppUtils.getAppVersionName().split("\\.");
            String major = versionSplit[0];
            String appMajor = appVersionSplit[0];
            int majorInt = Integer.parseInt(major);
            int appMajorInt = Integer.parseInt(appMajor);
            if (appMajorInt < majorInt) {
                return true;
            }
            if (appMajorInt == majorInt) {
                // The minor and build parts are read only when the higher parts are equal. A
                // version with too few parts throws here, for example app "2.3" against server
                // "2.3.1".
                int appMinorInt = Integer.parseInt(appVersionSplit[1]);
                int minorInt = Integer.parseInt(versionSplit[1]);
                if (appMinorInt < minorInt) {
                    return true;
                } else if (appMinorInt == minorInt) {
                    int appBuildInt = Integer.parseInt(appVersionSplit[2]);
                    int buildInt = Integer.parseInt(versionSplit[2]);
                    if (appBuildInt < buildInt) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return false;
    }

    private void initPushService(Long tick) throws Exception {
        // Registers with PushManager only when the vendor push SDK reports push support on this
        // device.
        if (HeytapPushManager.isSupportPush(this)) {
            PushManager.getInstance().register(getApplicationContext());
        }
    }

    /**
     * 申请定位权限
     */
    private void requestLocationPermission(String content) {
        // The content argument is not used; the rationale text comes from PermissionDialogs for
        // the location permissions. The result returns through onRequestPermissionsResult under
        // code 122.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Arrays.asList(LOCATION_PERMISSIONS)), 122, LOCATION_PERMISSIONS);
    }

    /**
     * 打开app详情页
     */
    private void openAppSettings(String s) {
        AppCommonUtils.openAppDetailSettings(this);
    }

    /**
     * 跳转到修改密码页面
     */
    private void gotoModifyPassword(String s) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        Router.build("user/modifyPassword").with(bundle).go(this);
    }

    private void requestRecordPermission(String s) {
        // Requests record-audio under code 123. A grant leads to handleDeviceLocation through
        // onPermissionsGranted when a device is selected.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Arrays.asList(RECORD_AUDIO_PERMISSIONS)), 123, RECORD_AUDIO_PERMISSIONS);
    }

    private void loginWithAccount(String username, String password) {
        // Both callbacks update the UI on this activity, and they are wired for login2's success
        // and error results.
        AddressResolver.login2(username, password, new AddressResolver.ActionCallback() {
            @Override
            public void onSuccess() {
                // Re-clicks the tab kept in currentTab so the shown fragment reloads for the
                // logged-in user. It then refreshes the unread badge and posts a sticky
                // LoginSuccessEvent, which reaches subscribers that register later; onDestroy
                // clears sticky events.
                tabViews.get(currentTab).performClick();
                refreshMessageAlarm();
                // 登录成功
                EventBus.getDefault().postSticky(new LoginSuccessEvent());
            }

            @Override
            public void onError(String msg) {
                // An empty error message is replaced by the generic server-connection warning.
                if (TextUtils.isEmpty(msg)) {
                    showWarningToast(getString(R.string.exception_network_server_connect_error));
                } else {
                    showWarningToast(msg);
                }
                // Any login error sends the user to the login route with type 0, the same extra
                // that gotoLogin uses.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                Router.build("login").with(bundle).go(MainActivity.this);
            }
        });
    }

    private void reportProclamatRead(int proclamationId) {
        // The proclamation id is sent as a decimal string and the response is ignored; nothing is
        // sent unless the popup asked for the read report.
        if (needReadReport) {
            AddressResolver.getApiService().notRemind(proclamationId + "").enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {

                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {

                }
            });
        }
    }

    private void handleProclamat(int proclamationId) {
        // When parameters are required, updateReadInformation is called first and
        // reportProclamatRead runs only after it returns a response. On a network failure the
        // second call is skipped.
        if (proclamatNeedParams) {
            CommonParams params = new CommonParams();
            params.proclamatIds = proclamationId + "";
            AddressResolver.getApiService().updateReadInformation(params).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    // This runs on any HTTP response, including error statuses.
                    reportProclamatRead(proclamationId);
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {

                }
            });
        } else {
            reportProclamatRead(proclamationId);
        }
    }

    /**
     * 选中一个tab标签
     */
    private void selectTab(int id) {
        for (int i = 0; i < this.tabViews.size(); i++) {
            // Selection is by view id, so exactly the clicked tab view is marked selected and the
            // others are cleared.
            this.tabViews.get(i).setSelected(this.tabViews.get(i).getId() == id);
        }
    }

    private void uploadGeoKeys() {
        // A null list skips the upload. An empty list is still serialized and sent.
        ArrayList logs = AlarmLogCache.getInstance().loadAlarmLogs();
        if (null != logs) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(logs);
            try {
                // If URL encoding throws, the raw JSON string is sent unencoded.
                jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(e.getMessage());
            }
            AddressResolver.getApiService().uploadGeoKeyClientLog(jsonStr).enqueue(new Callback<GeoKeyList>() {
                @Override
                public void onResponse(Call<GeoKeyList> call, Response<GeoKeyList> response) {
                    // Any HTTP response, including an error status, clears the cached logs and
                    // saves the empty list. Only a network failure keeps them for a later attempt.
                    logs.clear();
                    AlarmLogCache.getInstance().saveAlarmLogs(logs);
                }

                @Override
                public void onFailure(Call<GeoKeyList> call, Throwable t) {
                }
            });
        }
    }

    private void initListener() {
        // The tab views are given this listener separately, in initTabs.
        binding.messageDel.llMessageSelectedAll.setOnClickListener(this);
        binding.messageDel.btnMessageDel.setOnClickListener(this);
    }

    private void updateMessageDelState() {
        // Does nothing until a fragment has been shown. Otherwise it redraws the select-all row
        // from the tag and enables the delete button only while the tag is true.
        if (currentFragment != null) {
            updateSelectAllUi();
            boolean selectedAll = isAllMessagesSelected();
            // The message fragment receives the same Boolean through setCurrentLoading.
            binding.messageDel.btnMessageDel.setEnabled(selectedAll);
            if (currentFragment instanceof MessageFragment) {
                ((MessageFragment) currentFragment).setCurrentLoading(selectedAll);
            }
        }
    }

    private void updateSelectAllUi() {
        // The tag drives both the circle's selected state and which of the two label strings is
        // shown.
        boolean selectedAll = isAllMessagesSelected();
        binding.messageDel.ivMessageSelectedCircle.setSelected(selectedAll);
        binding.messageDel.tvMessageSelectedText.setText(selectedAll ? R.string.common_select_all2 : R.string.common_select_all);
    }

    /**
     * EasyPermissions calls this after every permission requested under code 122 has been granted.
     */
    @AfterPermissionGranted(122)
    private void locationTask() {
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS)) {
            startLocationService();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            // After a recorded denial under code 122, the explanation popup is no longer shown
            // until a grant resets the flag.
            if (!SharedPrefsHelper.getBoolean("denied_location")) {
                // Confirming the popup calls requestLocationPermission, which asks under code 122
                // and can lead back here.
                AppCommonUtils.showQueryInfoPop(this, getString(R.string.permission_location_description1), this::requestLocationPermission);
            }
        }
    }

    private void showPasswordChangePop() {
        // The popup appears only while a password is stored under this key. It is checked on every
        // resume.
        String password = SharedPrefsHelper.getString("key_single_password");
        if (StringUtils.isNotEmpty(password)) {
            if (null == passwordChangePop) {
                passwordChangePop = new PasswordChangePop(this);
            }
            passwordChangePop.setPassword(password);
            // The popup is added as a lifecycle observer before it is shown, on every call that
            // finds a stored password.
            getLifecycle().addObserver(passwordChangePop);
            // Reuses the single instance and does not show it a second time while it is already
            // visible.
            if (!passwordChangePop.isShowing()) {
                passwordChangePop.show();
            }
        }
    }

    public void showPermissionDialog() {
        // The confirm button opens the app's system details page through openAppSettings.
        GeneralQueryInfoPop pop = new GeneralQueryInfoPop(this);
        pop.setTvConfirm(getString(R.string.common_setting));
        pop.setListener(this::openAppSettings);
        pop.showPop(getString(R.string.permission_denied), getString(R.string.permission_record_description2));
    }

    private void refreshMessageAlarm() {
        // Controls the red dot on the message tab from the server's unread status.
        AddressResolver.getApiService().getUserMsgStatus2().enqueue(new Callback<UResponse<HasNewInfoBean.DataBean>>() {
            @Override
            public void onResponse(Call<UResponse<HasNewInfoBean.DataBean>> call, Response<UResponse<HasNewInfoBean.DataBean>> response) {
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    // The dot shows when either alarm or voice messages are flagged. Missing data,
                    // an unsuccessful response or a network failure hides it.
                    if (response.body().getData().isAlarmMsg() || response.body().getData().isVoiceMsg()) {
                        binding.mainBottom.messageAlarm.setVisibility(View.VISIBLE);
                    } else {
                        binding.mainBottom.messageAlarm.setVisibility(View.GONE);
                    }
                } else {
                    binding.mainBottom.messageAlarm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<UResponse<HasNewInfoBean.DataBean>> call, Throwable t) {
                binding.mainBottom.messageAlarm.setVisibility(View.GONE);
            }
        });
    }

    private void showPasswordDialog() {
        GeneralQueryInfoPop pop = new GeneralQueryInfoPop(this);
        pop.setTvConfirm(getString(R.string.common_modify));
        pop.setListener(this::gotoModifyPassword);
        String message = getString(R.string.keep_password_security_description);
        pop.showPop(getString(R.string.permission_denied), message);
    }

    private void loadSystemAnnouncement() {
        // Returns early when both feature checks are false; a true result from either check lets
        // the request go out.
        if (!AppCommonUtils.isFeatureAvailable() && !AppCommonUtils.isFeatureDisabled()) return;
        // The time sent is the start of the current minute, converted from local time to UTC.
        AddressResolver.getApiService().alartPopUp(1, 2, DateUtils.localToUtc(DateUtils.formatMinuteStart(System.currentTimeMillis()))).enqueue(new Callback<UResponse<SystemAnnouncementBean>>() {
            @Override
            public void onResponse(Call<UResponse<SystemAnnouncementBean>> call, Response<UResponse<SystemAnnouncementBean>> response) {
                if (AppCommonUtils.hasResponseData(response)) {
                    SystemAnnouncementBean bean = response.body().data;
                    // A new popup is built only when the server asks for display and no earlier
                    // popup is still showing, so repeated resumes or new intents do not stack
                    // popups.
                    if (bean.isShowStatu()) {
                        if (announcementPopup == null || !announcementPopup.isShow()) {
                            // The back key and outside touches cannot dismiss it. The popup window
                            // decides when to call the callback below.
                            announcementPopup = new XPopup.Builder(MainActivity.this)
                                    .dismissOnBackPressed(Boolean.FALSE)
                                    .dismissOnTouchOutside(Boolean.FALSE)
                                    .asCustom(new SystemAnnouncementXPopupWindow(MainActivity.this, response.body().data, (proclamationId, isNeedReadReport, isNeedParams) -> {
                                        // The callback stores both flags before handleProclamat
                                        // runs, because that method and reportProclamatRead read
                                        // them from the fields.
                                        proclamatNeedParams = isNeedParams;
                                        needReadReport = isNeedReadReport;
                                        handleProclamat(proclamationId);
                                        return null;
                                    }));
                            announcementPopup.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<SystemAnnouncementBean>> call, Throwable t) {
            }
        });

    }

    private void updateTabColors(int index) {
        // These indices follow the visual order (0 monitor, 1 message, 2 me), not the tabViews
        // order. The active label gets color_4A and the others color_blue.
        switch (index) {
            case 0:
                //点击监控按钮
                binding.mainBottom.tvMonitor.setTextColor(getResources().getColor(R.color.color_4A));
                binding.mainBottom.tvMessage.setTextColor(getResources().getColor(R.color.color_blue));
                binding.mainBottom.tvMe.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 1:
                //点击信息按钮
                binding.mainBottom.tvMonitor.setTextColor(getResources().getColor(R.color.color_blue));
                binding.mainBottom.tvMessage.setTextColor(getResources().getColor(R.color.color_4A));
                binding.mainBottom.tvMe.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 2:
                //点击个人中心
                binding.mainBottom.tvMonitor.setTextColor(getResources().getColor(R.color.color_blue));
                binding.mainBottom.tvMessage.setTextColor(getResources().getColor(R.color.color_blue));
                binding.mainBottom.tvMe.setTextColor(getResources().getColor(R.color.color_4A));
                break;
        }
    }

    private void switchFragment(Fragment targetFragment, int position) {
        // Hides the previous fragment, then either shows the target again or adds it under a tag
        // made from position. Example: the first message-tab click finds no fragment under tag
        // "2", so it adds messageFragment; a later click finds it added and tagged, so it is only
        // shown.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Only a fragment that is still attached is hidden. After onResume removes everything,
        // currentFragment is null and this step is skipped.
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        // Tags used by onClick are "0" for both monitor fragments, "2" for messages and "3" for
        // the me tab. onCreate and onResume find fragments by these tags.
        String tag = position + "";
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        // When exactly one of "target is added" and "tag exists" holds, neither branch adds or
        // shows the target; only the hide is committed.
        if (targetFragment.isAdded() && fragment != null) {
            transaction.show(targetFragment);
        } else {
            try {
                // Exceptions from the add are logged; the transaction is still committed below.
                if (!targetFragment.isAdded() && fragment == null) {
                    transaction.add(R.id.main_content, targetFragment, tag);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        transaction.commit();
        // Executes the commit at once, so isAdded and findFragmentByTag already reflect this
        // switch when the next tab click arrives.
        this.getSupportFragmentManager().executePendingTransactions();
        // Recorded even if the target was neither added nor shown in this transaction.
        currentFragment = targetFragment;
    }

    public void selectMonitorTab() {
        tabViews.get(2).performClick();
    }

    /**
     * Any MessageRefreshEvent refetches the unread status from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageChangeEvent(MessageRefreshEvent event) {
        refreshMessageAlarm();
    }

    /**
     * An incoming message event shows the dot directly, with no server call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventBusMessage message) {
        binding.mainBottom.messageAlarm.setVisibility(View.VISIBLE);
    }

    /**
     * Sticky, so an EventBusLogin posted before this activity registered still hides the dot when
     * it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MessageEventLogin(EventBusLogin message) {
        binding.mainBottom.messageAlarm.setVisibility(View.GONE);
    }

    public void hideBottomBar() {
        this.binding.flBottom.setVisibility(View.GONE);
        this.binding.line.setVisibility(View.GONE);
    }

    private void handlePendingLocation() {
        // One retry only. The flag is cleared even when overlay permission is still missing, so
        // the user has to select the device again.
        if (pendingLocationOpen && selectedDevice != null) {
            if (AppCommonUtils.hasFloatWindowPermission(this)) {
                DeviceActionHelper.showConfirmPopup(this, selectedDevice);
            }
            pendingLocationOpen = false;
        }
    }

    /**
     * Reached through EasyPermissions for denied requests.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When this ROM check returns true, denials are ignored entirely: no flag is stored and no
        // dialog is shown.
        if (!RomUtils.isHuawei()) {
            // A location denial is recorded, so locationTask stops offering its explanation popup.
            if (requestCode == 122) {
                SharedPrefsHelper.putBoolean("denied_location", true);
            } else {
                // Every other code, including 123, shows the dialog that leads to the app settings
                // page.
                if (123 == requestCode) {
                    showPermissionDialog();
                } else {
                    showPermissionDialog();
                }
            }
        }
    }

    public boolean isBottomVisible() {
        return this.binding.flBottom.getVisibility() == View.VISIBLE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithChangeCarEvent(DeviceSelectEvent event) {
        // Selecting a device from anywhere brings the monitor tab to the front.
        if (null != event) {
            this.selectMonitorTab();
        }
    }

    public void returnToMonitorTab() {
        if (null != this.tabViews) {
            this.tabViews.get(2).performClick();
        }
    }

    public void showBottomBar() {
        this.binding.flBottom.setVisibility(View.VISIBLE);
        this.binding.line.setVisibility(View.VISIBLE);
    }

    /**
     * Login type 1 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessByType(LoginTypeEvent event) {
        if (event.getType() == 1) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageDelEvent(MessageDeleteEvent event) {
        // Shows or hides the delete bar and puts the message fragment in or out of clear mode to
        // match.
        if (event != null) {
            binding.messageDel.getRoot().setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
            if (currentFragment != null && currentFragment instanceof MessageFragment) {
                MessageFragment fragment = (MessageFragment) currentFragment;
                fragment.setClearMode(event.isShow());
            }
            // Leaving delete mode resets select-all to false, which also disables the delete
            // button.
            if (!event.isShow()) {
                binding.messageDel.llMessageSelectedAll.setTag(false);
                updateMessageDelState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageSelectedEvent(MessageSelectEvent event) {
        if (event != null) {
            // Adopts the selection state reported by the message list. The button's enabled state
            // comes from the event itself, not from the tag.
            binding.messageDel.llMessageSelectedAll.setTag(event.isSelectedAll());
            updateSelectAllUi();
            binding.messageDel.btnMessageDel.setEnabled(event.isEnabled());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles both the message-delete controls and the three tabs. The analytics tracking call
        // at the end runs for every click.
        int id = v.getId();
        if (R.id.ll_message_selected_all == id) {
            // An unset tag counts as unselected, so the first tap selects all.
            if (v.getTag() == null) {
                // 默认未选中 -> 全选
                v.setTag(true);
            } else {
                // 切换选中状态
                v.setTag(!(boolean) v.getTag());
            }
            updateMessageDelState();
        } else if (R.id.btn_message_del == id) {
            // Delete only asks the visible message fragment to refresh its current page.
            refreshMonitor();
        } else if (R.id.layout_monitor == id) {
            this.selectTab(v.getId());
            this.updateTabColors(0);
            // Personal mode shows homeFragment under tag "0"; otherwise monitorFragment is shown
            // under the same tag.
            if (AppCommonUtils.isPersonalMode()) {
                this.switchFragment(homeFragment, 0);
            } else {
                this.switchFragment(monitorFragment, 0);
            }
        } else if (R.id.layout_msg == id) {
            //切换界面
            this.selectTab(v.getId());
            this.updateTabColors(1);
            // Message tab uses tag "2" and me tab tag "3"; the loginFlag branch of onResume
            // removes tag "3".
            this.switchFragment(messageFragment, 2);
        } else if (R.id.layout_me == id) {
            //切换界面
            this.selectTab(v.getId());
            this.updateTabColors(2);
            this.switchFragment(meFragment, 3);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With adjustPan, the soft keyboard pans the window instead of resizing it, so the bottom
        // bar is not pushed up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        initListener();
        // Resets the monitor's group selection to the single id "0" each time this screen is
        // created.
        CarMonitorManager.getInstance().getCarGroupIds().clear();
        CarMonitorManager.getInstance().getCarGroupIds().add("0");
        StatusBarUtils.setTransparentStatusBar(this, null);
        // After a process restore, fragments the system recreated under the old tags are dropped,
        // so switchFragment only deals with the new instances built in initFragments.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment homeFragment = fragmentManager.findFragmentByTag("0");
            if (homeFragment != null) {
                transaction.remove(homeFragment);
            }
            Fragment monitorFragment = fragmentManager.findFragmentByTag("1");
            if (monitorFragment != null) {
                transaction.remove(monitorFragment);
            }
            Fragment meFragment = fragmentManager.findFragmentByTag("2");
            if (meFragment != null) {
                transaction.remove(meFragment);
            }
            meFragment = fragmentManager.findFragmentByTag("3");
            if (meFragment != null) {
                transaction.remove(meFragment);
            }
            meFragment = fragmentManager.findFragmentByTag("4");
            if (meFragment != null) {
                transaction.remove(meFragment);
            }
            // The removal runs at once, so the first tab switch already sees the tags gone.
            transaction.commitNowAllowingStateLoss();
        }
        // Registers before any network callback can post events. onDestroy unregisters and clears
        // sticky events.
        EventBusHelper.register(this);
        initAppState();
        initFragments();
        initTabs();
        reportClientInfo();
        uploadGeoKeys();
        loadPushSettings();
        // Auto-login runs only for login type 1 while no login page is pending. Otherwise
        // gotoLogin decides, and it navigates only if the pending flag is set.
        int loginType = getIntent().getIntExtra("loginType", 0);
        if (loginType == 1 && !PosApp.getInstance().loginPagePending) {
            autoLogin();
        } else {
            gotoLogin();
        }
        this.setStatusBarDarkMode(true);
        // Voice files cached by earlier sessions are deleted on every creation.
        clearVoiceCache();
        loadSystemAnnouncement();
        // Runs last, after initTabs has filled tabViews, because it clicks index 1.
        handleLaunchIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sticky events, including LoginSuccessEvent, are removed globally, so a later screen does
        // not receive stale ones.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        CarMonitorManager.getInstance().destroy();
        // Restores the device tree's default of showing names.
        DeviceTree.instance().isShowName = true;
        if (passwordChangePop != null && passwordChangePop.isShowing()) {
            passwordChangePop.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the delete bar is visible, back only cancels delete mode by posting the hide
            // event that messageDelEvent handles.
            if (binding.messageDel.getRoot().getVisibility() == View.VISIBLE) {
                //取消清除操作
                EventBus.getDefault().post(new MessageDeleteEvent("test", false));
                return true;
            }
            // 双击手机 back 退出
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                // A press more than 2000 ms after the last toast shows the toast again and
                // restarts the window. Example: presses at 0 s and 1.5 s exit, while presses at 0
                // s and 3 s show the toast twice.
                ToastUtils.showShort(R.string.exit_tips);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Exit tells the analytics helper before ending the process.
                finish();
                AppAopHelper.onAppExit();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onNewIntent");
        // Replacing the stored intent makes handleLaunchIntent below read the new extras.
        setIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // 不打印密码内容
                String content = "password".equals(key) ? "***" : bundle.getString(key);
                // Every extra is logged, with the password value masked.
                LogUtils.e("receive data from push, key = " + key + ", content = " + content);
            }
            String password = bundle.getString("password");
            // The dialog suggesting a password change appears when the pushed password equals this
            // literal.
            if (com.blankj.utilcode.util.StringUtils.equals(password, "123456")) {
                showPasswordDialog();
            }

            String pushType = bundle.getString("pushType");
            // Any non-empty push type opens the message tab.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(pushType)) {
                currentTab = 1;
                tabViews.get(1).performClick();
            }

            // A value of 0 is treated as absent, so this path cannot select index 0, the me tab.
            // Any other value is used directly as an index into tabViews.
            int clickIndex = bundle.getInt("clickIndex", 0);
            if (clickIndex != 0) {
                currentTab = clickIndex;
                tabViews.get(clickIndex).performClick();
            }
            // May click the message tab again and then jump to the pushed page when a msg extra is
            // present.
            handleLaunchIntent();
        }
        // Runs for every new intent, even without extras, and the bottom bar is forced visible.
        loadSystemAnnouncement();
        this.showBottomBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels delayed push registration when the screen leaves the foreground; onResume
        // schedules it again.
        if (pushTimerDisposable != null) {
            pushTimerDisposable.dispose();
            pushTimerDisposable = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions dispatch to onPermissionsGranted, onPermissionsDenied and methods
        // annotated with AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed map type removes every attached fragment and rebuilds the fragments and tabs,
        // so the map screens are recreated for the new type.
        if (lastMode != MapTypeUtils.getMapType()) {
            lastMode = MapTypeUtils.getMapType();
            FragmentTransaction oldTransaction = getSupportFragmentManager().beginTransaction();
            // Both monitor variants are checked because either one may be the one attached under
            // tag "0".
            for (Fragment old : new Fragment[]{monitorFragment, homeFragment, messageFragment, meFragment}) {
                if (old != null && old.isAdded()) {
                    oldTransaction.remove(old);
                }
            }
            oldTransaction.commitNowAllowingStateLoss();
            // Cleared so switchFragment does not try to hide a fragment that was just removed.
            currentFragment = null;
            // initTabs adds the three views again, so the list must be emptied first or it would
            // hold six entries.
            tabViews.clear();
            initFragments();
            initTabs();
        }
        // Unread status and the server flag are refetched on every resume.
        refreshMessageAlarm();
        DealerUser.instance().isShowCheckbox = false;
        loadServerFlag();

        // One-shot flag. The monitor tab is shown first, then the me-tab fragment under tag "3" is
        // removed, so the next me-tab click adds meFragment again as a fresh attach.
        if (AddressResolver.loginFlag) {
            AddressResolver.loginFlag = false;
            returnToMonitorTab();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment mineFragment = fragmentManager.findFragmentByTag("3");
            if (mineFragment != null) {
                transaction.remove(mineFragment);
            }
            // Not committed immediately; the removal runs with the next pending transactions.
            transaction.commitAllowingStateLoss();
        }

        // Retries the deferred confirm popup after returning from the overlay settings screen.
        handlePendingLocation();
        // Delayed push registration is attempted on every resume while its conditions hold.
        initPushDelayed();
        // Shows the password popup whenever a stored password exists.
        showPasswordChangePop();
    }

    public void handleDeviceSelected(Device device) {
        // The device is stored even when null, which clears a previous selection and blocks a
        // pending retry in handlePendingLocation.
        this.selectedDevice = device;
        if (device == null) {
            return;
        }
        // Record-audio permission is required first, then handleDeviceLocation checks overlay
        // permission. Without it, a popup offers the request under code 123.
        if (EasyPermissions.hasPermissions(this, RECORD_AUDIO_PERMISSIONS)) {
            handleDeviceLocation();
        } else {
            AppCommonUtils.showQueryInfoPop(this, com.blankj.utilcode.util.StringUtils.getString(R.string.permission_location_description2), this::requestRecordPermission);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabSwitchEvent(TabSwitchEvent event) {
        // Any TabSwitchEvent opens the message tab and shows the bottom bar again.
        if (event == null) return;
        currentTab = 1;
        tabViews.get(1).performClick();
        this.showBottomBar();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A location grant clears the stored denial and starts location tracking.
        if (requestCode == 122) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            startLocationService();
        } else {
            // A record-audio grant continues the device flow only if a device is still selected.
            if (123 == requestCode && this.selectedDevice != null) {
                handleDeviceLocation();
            }
        }
    }

}
