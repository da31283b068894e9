/*
 * Application subclass that, on creation, stores itself as the shared instance. It then sets up
 * routing, debug inspection, a TinyDB store, and the map, UMConfigure and SensorsDataAPI SDKs, and
 * finally applies the language locale. The map, Umeng and Sensors Data setup runs only when
 * UserExtraCache reports the privacy service enabled. The consent flag is also passed to
 * JCollectionAuth. The public fields are app-wide settings and session state that other code reads
 * and writes on the shared instance. The class also adds interceptors to the base OkHttp client
 * and installs MultiDex before onCreate.
 */
package com.valrevan.immediateposition;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.jiguang.api.utils.JCollectionAuth;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baseframe.base.BaseApplication;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chenenyu.router.Configuration;
import com.chenenyu.router.Router;
import com.facebook.stetho.Stetho;
import com.mukesh.tinydb.TinyDB;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ManifestMetaReader;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import androidx.multidex.MultiDex;

import okhttp3.OkHttpClient;

public class PosApp extends BaseApplication {

    /**
     * Assigned at the start of initAll, so both accessors return null until onCreate has run.
     */
    private static PosApp instance;
    private TinyDB tinyDB;
    public int searchCount = 0;
    public boolean tipDialogEnabled = true;
    public boolean enablePush = true;
    public boolean enableLocation = true;
    public boolean enableTrack = true;
    public boolean showSwitchDeviceTip = true;
    /** The replay screen's hint under its bottom sheet shows until the sheet is first opened. */
    public boolean showReplayTip = true;
    public String language = "";
    public boolean enableNotify = true;
    public boolean useMetricUnits = true;
    public boolean use24HourTime = true;
    /**
     * When set, a maintenance mileage typed in AddMaintainActivity is scaled by 1000 on its text
     * instead of through a double. Nothing sets it, so the multiplication applies.
     */
    public boolean useRawMileage;
    public boolean clusterEnabled = false;
    /**
     * Evaluated once when the object is constructed. Later results of those feature checks are not
     * reflected here.
     */
    public boolean isChinaRegion = AppCommonUtils.isFeatureAvailable() || AppCommonUtils.isFeatureDisabled();
    public boolean firstLocate = true;
    public String currentUserId;
    public String currentAccountName;
    public int userType, ringSetting;
    public boolean isFirstLaunch;

    public boolean isDebugMode;

    public boolean isLoggedIn;

    public boolean loginPagePending;

    public boolean customerServiceEnabled;

    public boolean inCommandPage;

    public String searchCarContent;

    public String currentUserName;

    public boolean isNotifyAlarmVoice;

    public int ring;

    public int loginType;


    /**
     * 初始化所有SDK
     */
    private void initAll() {
        instance = this;

        initRouterAndStetho();

        initTinyDB();

        initUmeng();

        initOsmdroidAndMap();

        initSensorsData();
    }

    /**
     * Requires privacy consent and at least one of the two feature checks. isFeatureAvailable
     * picks the primary URL, otherwise the secondary one: available=false and disabled=true gives
     * sensorsUrlSecondary.
     */
    private void initSensorsData() {
        if (UserExtraCache.getInstance().isPrivacyServiceEnabled()) {
            if (AppCommonUtils.isFeatureAvailable() || AppCommonUtils.isFeatureDisabled()) {
                String url = AppCommonUtils.isFeatureAvailable()
                        ? AddressResolver.sensorsUrlPrimary
                        : AddressResolver.sensorsUrlSecondary;

                SAConfigOptions configOptions = new SAConfigOptions(url);
                configOptions.enableSession(true);

                SensorsDataAPI.startWithConfigOptions(this, configOptions);
                SensorsDataAPI.sharedInstance(this).enableLog(true);

                //神策设置点击事件
                ClickTracker.INSTANCE.enableAutoTrackEvents();
            }
        }
    }


    /**
     * Built on the application context rather than an Activity context.
     */
    private void initTinyDB() {
        //TinyDB
        tinyDB = new TinyDB(getApplicationContext());
    }


    /**
     * 百度地图 和 Osmdroid 的初始化
     */
    private void initOsmdroidAndMap() {
        // Without privacy consent, neither the osmdroid paths nor the Baidu SDK are set up.
        if (UserExtraCache.getInstance().isPrivacyServiceEnabled()) {
            // The tile cache and the osmdroid base path share one folder under the app-private
            // files directory.
            File base = new File(getFilesDir(), "/osmdroid/imgs/");
            org.osmdroid.config.Configuration.getInstance().setOsmdroidTileCache(base);
            org.osmdroid.config.Configuration.getInstance().setOsmdroidBasePath(base);

            SDKInitializer.initialize(getApplicationContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
            initBaiduMap();
        }
    }

    /**
     * 路由 和 Stetho的初始化
     */
    private void initRouterAndStetho() {
        // Stetho attaches only when the installed app carries FLAG_DEBUGGABLE.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Stetho.initializeWithDefaults(this);
        }
        // Router debug output is off regardless of build type, and only the "app" module is
        // registered.
        Router.initialize(new Configuration.Builder()
                .setDebuggable(false)
                .registerModules("app")
                .build());

        JCollectionAuth.setAuth(this, UserExtraCache.getInstance().isPrivacyServiceEnabled());
    }


    /**
     * 对umeng进行预初始化
     */
    private void initUmeng() {
        // Runs preInit only. The app key comes from the manifest meta-data UMENG_APPKEY, and the
        // channel is read from the installed package by ChannelReaderUtil.
        if (UserExtraCache.getInstance().isPrivacyServiceEnabled()) {
            //渠道获取
            String channel = ChannelReaderUtil.getChannel(this);
            UMConfigure.preInit(this, ManifestMetaReader.readMetaData("UMENG_APPKEY"), channel);
        }
    }

    public static PosApp getInstance() {
        return instance;
    }

    /**
     * Returns the same static field as getInstance.
     */
    public static PosApp instance() {
        return instance;
    }

    @Override
    protected void configureOkHttpClient(OkHttpClient.Builder builder) {
        AppCommonUtils.addInterceptors(builder);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must run here, before onCreate, so that classes in secondary dex files
        // can load.
        super.attachBaseContext(base);
        //分包处理
        MultiDex.install(base);
    }

    public TinyDB getTinyDB() {
        return tinyDB;
    }

    /**
     * 百度地图 正式初始化
     */
    public void initBaiduMap() {
        boolean initialized = false;
        try {
            BMapManager manager = new BMapManager(getApplicationContext());
            initialized = manager.init(new MapPermissionListener());
            if (!initialized) {
                ToastUtils.showShort("BMapManager  初始化错误!");
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the locale from EnvUtils after every configuration change, so a system change
        // does not replace it.
        EnvUtils.applyLanguageLocale(this);
        LogUtils.e("----getSetLanguageLocale----onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        // All SDK setup runs after BaseApplication.onCreate, and the locale is applied last.
        super.onCreate();
        initAll();
        EnvUtils.applyLanguageLocale(this);
    }

    /**
     * 用于地图校验的监听类
     */
    public static class MapPermissionListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {

        }
    }

}
