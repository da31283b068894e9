/*
 * Runs the launch screen. Once its icon view is attached, it asks for privacy consent unless
 * consent was already given, then starts the analytics, push and map SDKs and decides where the
 * user goes. Refusing consent stores that choice and closes the screen without starting any SDK.
 * After consent, the first cached extra user decides the route. If it has a saved token, its
 * stored name and password go to an auto-login whose result opens the main page or the login
 * route; otherwise the login activity opens directly. Each route out of the screen also finishes
 * this activity.
 */
package com.valrevan.immediateposition.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.baidu.lbsapi.BMapManager;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.ManifestMetaReader;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.event.LoginSuccessEvent;
import com.valrevan.immediateposition.databinding.ActivitySplashBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.push.PushManager;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.ui.widget.pop.PrivacyAuthorizationPop;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@Route("splash")
public class SplashActivity extends BaseActivity {

    /**
     * Assigned in onCreate before initView runs; every later method reads views through it.
     */
    ActivitySplashBinding binding;

    private void initView() {
        // Posting to the icon view defers the consent check until the view is attached. The
        // privacy popup is shown against the decor view's window, which must exist by then.
        binding.iconIv.post(this::checkPrivacyAndStart);
    }

    private void checkLoginState() {
        ArrayList<User> extraUsersList = UserExtraCache.getInstance().getExtraUsers();
        // Only the first cached user is considered; an empty or missing list sends the user
        // straight to the login activity.
        if (CollectionUtils.isNotEmpty(extraUsersList)) {
            User user = extraUsersList.get(0);
            String userName = user.userName;
            String password = user.password;
            String token = user.token;
            // The token is only tested for presence. It is never sent; auto-login sends the stored
            // user name and password instead.
            if (!TextUtils.isEmpty(token)) {
                PosApp.getInstance().loginPagePending = false;
                autoLogin(userName, password);
            } else {
                // 跳转登录页
                DeviceActionHelper.startActivityOf(this, LoginActivity.class);
                this.finish();
            }
        } else {
            // 跳转登录页
            DeviceActionHelper.startActivityOf(this, LoginActivity.class);
            this.finish();
        }
    }

    private void initSensorsAnalytics() {
        // Analytics starts only when one of these two flags is set. When both are false,
        // SensorsData and click auto-tracking stay uninitialized.
        if (AppCommonUtils.isFeatureAvailable() || AppCommonUtils.isFeatureDisabled()) {
            // The available flag wins. If both flags were true, the primary upload URL would be
            // used.
            String uploadUrl = AppCommonUtils.isFeatureAvailable() ? AddressResolver.primaryUploadUrl : AddressResolver.secondaryUploadUrl;
            final SAConfigOptions saConfigOptions = new SAConfigOptions(uploadUrl);
            saConfigOptions.enableSession(true);
            SensorsDataAPI.startWithConfigOptions(this, saConfigOptions);
            SensorsDataAPI.sharedInstance(this).enableLog(true);
            ClickTracker.INSTANCE.enableAutoTrackEvents();
        }
    }

    private void initMapSdk() {
        // The osmdroid tile cache and base path point at the same directory under the app's
        // private files dir.
        File cacheDir = new File(getFilesDir(), "/osmdroid/imgs/");
        org.osmdroid.config.Configuration.getInstance().setOsmdroidTileCache(cacheDir);
        org.osmdroid.config.Configuration.getInstance().setOsmdroidBasePath(cacheDir);
        SDKInitializer.initialize(getApplicationContext());
        // Map coordinates are set to BD09LL, Baidu's latitude/longitude system, before the
        // BMapManager is created in initBaiduMap.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        initBaiduMap();
    }

    private void initUmeng() {
        // The channel comes from the installed APK's channel data, and the app key comes from the
        // manifest meta-data entry UMENG_APPKEY.
        String channel = ChannelReaderUtil.getChannel(this);
        UMConfigure.init(this, ManifestMetaReader.readMetaData("UMENG_APPKEY"), channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    private void checkPrivacyAndStart() {
        boolean isAgreed = UserExtraCache.getInstance().isPrivacyServiceEnabled();
        // A false or never-set consent flag shows the popup. Nothing below runs until the user
        // confirms.
        if (!isAgreed) {
            PrivacyAuthorizationPop pop = new PrivacyAuthorizationPop(this);
            PrivacyAuthorizationPop.PrivacyAuthorizationListener listener = new PrivacyAuthorizationPop.PrivacyAuthorizationListener() {

                @Override
                public void onConfirmed() {
                    // Consent is saved and reported to UMeng before UMConfigure.init is called, so
                    // a later launch takes the else branch directly.
                    UserExtraCache.getInstance().setPrivacyServiceEnabled(true);
                    UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
                    initUmeng();
                    PushManager.getInstance().register(getApplicationContext());
                    initMapSdk();
                    // checkLoginState may call finish(), but finish only schedules the close.
                    // initSensorsAnalytics on the next line still runs in every case.
                    checkLoginState();
                    initSensorsAnalytics();
                }

                @Override
                public void onCancel() {
                    // Storing false keeps the popup coming back on the next launch; closing here
                    // leaves every SDK uninitialized.
                    UserExtraCache.getInstance().setPrivacyServiceEnabled(false);
                    SplashActivity.this.finish();
                }
            };
            pop.setListener(listener);
            pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            initUmeng();
            PushManager.getInstance().register(getApplicationContext());
            initMapSdk();
            checkLoginState();
            initSensorsAnalytics();
        }
    }

    // 自动登录
    private void autoLogin(String userName, String password) {
        // login2 reports back through ActionCallback; both outcomes finish the splash screen, so
        // it is never left on the back stack.
        AddressResolver.login2(userName, password, new AddressResolver.ActionCallback() {
            @Override
            public void onSuccess() {
                // Posted as sticky so that a subscriber registering later, after the main page
                // opens, still receives the login event.
                EventBus.getDefault().postSticky(new LoginSuccessEvent());
                AppCommonUtils.openMainPage(SplashActivity.this);
                SplashActivity.this.finish();
            }

            @Override
            public void onError(String msg) {
                // A null or empty server message falls back to the localized auto-login failure
                // text.
                if (TextUtils.isEmpty(msg)) {
                    showWarningToast(getString(R.string.toast_autologin_failed));
                } else {
                    showWarningToast(msg);
                }
                Bundle bundle = new Bundle();
                // The login route receives type 0 in its bundle, unlike the direct LoginActivity
                // start in checkLoginState, which passes no extras.
                bundle.putInt("type", 0);
                Router.build("login").with(bundle).go(SplashActivity.this);
                SplashActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppCommonUtils.doNothing();
        initView();
    }

    /**
     * 初始化百度地图SDK
     */
    public void initBaiduMap() {
        try {
            BMapManager manager = new BMapManager(getApplicationContext());
            // A false result from init only shows a short toast; the launch flow continues either
            // way.
            if (!manager.init(new PosApp.MapPermissionListener())) {
                ToastUtils.showShort("BMapManager  初始化错误!");
            }
        } catch (Exception e) {
            // Any exception from creating or starting the manager is logged and swallowed, so a
            // map SDK failure cannot stop the splash flow.
            LogUtils.e(e.getMessage());
        }
    }
}
