/*
 * Registers the device with one push service chosen by device brand and falls back to JPush when
 * no brand matches. The resulting token and a numeric push type are stored through AppCommonUtils.
 * Vendor SDK results arrive in asynchronous callbacks, and a token is saved only when its callback
 * reports success with a non-empty value. The class also owns the single SoundPool that the push
 * receivers use for the alert tone chosen by PosApp.ringSetting. playAlertSound only starts a
 * load, and the pool's load-complete listener plays the tone and unloads the one loaded before it.
 */
package com.valrevan.immediateposition.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.net.AddressResolver;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 推送接入管理类
 */
public class PushManager {

    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static PushManager instance;

    /**
     * Credentials and channel ids handed to the vendor SDKs; the two channel ids are also used as
     * Android notification channel ids in createNotificationChannel.
     */
    private static String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
    private static String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";
    private static String huaweiAppId = "YOUR_HUAWEI_APP_ID";
    private static String oppoChannelId = "122799";
    private static String xiaomiChannelId = "122798";
    private static String oppoAppKey = "YOUR_OPPO_APP_KEY";
    private static String oppoAppSecret = "YOUR_OPPO_APP_SECRET";

    /**
     * 私有化构造方法
     */
    private PushManager() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 初始化推送
     */
    public void register(Context context) {
        // The checks run in this order and only the first match registers, so a device that passes
        // both the Huawei and the Honor check is registered with Huawei.
        if (AppCommonUtils.isHuaweiDevice()) {
            registerHuawei(context);
        } else if (AppCommonUtils.isXiaomiBrand()) {
            registerXiaomi(context);
        } else if (AppCommonUtils.isVivoBrand()) {
            registerVivo(context);
        } else if (AppCommonUtils.isOppoBrand()) {
            registerOppo(context);
        } else if (AppCommonUtils.isHonorDevice()) {
            registerHonor(context);
        } else {
            // Reached only when no vendor brand matches. The privacy-service setting is handed to
            // the JPush SDK before init. Builder id 1 is registered so that its notifications are
            // dismissed when tapped and show lights.
            JCollectionAuth.setAuth(context, UserExtraCache.getInstance().isPrivacyServiceEnabled());
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            //设置为铃声、震动、呼吸灯闪烁都要
            builder.notificationDefaults = Notification.DEFAULT_ALL;
            JPushInterface.setPushNotificationBuilder(1, builder);
            JPushInterface.setDebugMode(false);
            JPushInterface.init(context);
        }
    }

    /**
     * Uses Honor push when the device supports it and otherwise falls back to registerHuawei; a
     * failed token request is ignored, so nothing is saved and there is no retry.
     */
    private void registerHonor(Context context) {
        // 判断是否支持荣耀推送
        if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
            HonorPushClient.getInstance().init(context, true);
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String pushToken) {
                    // Push type 5 and the token are saved only for a non-empty token.
                    if (!TextUtils.isEmpty(pushToken)) {
                        AppCommonUtils.savePushType(5);
                        AppCommonUtils.savePushToken(pushToken);
                    }
                }

                @Override
                public void onFailure(int errCode, String errString) {

                }
            });
        } else {
            registerHuawei(context);
        }
    }

    private void registerHuawei(Context context) {
        // getToken is a blocking call, so it runs on a new thread. Only ApiException is caught
        // there, and the token is saved with push type 3 only when non-empty.
        new Thread() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(huaweiAppId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        Log.e("PushManager", "HCM: " + token);
                        AppCommonUtils.savePushType(3);
                        AppCommonUtils.savePushToken(token);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void registerOppo(Context context) {
        // The channel is created before the support check, so it exists even when HeyTap push is
        // unsupported and nothing gets registered.
        createNotificationChannel(context, oppoChannelId);
        if (HeytapPushManager.isSupportPush(context)) {
            HeytapPushManager.register(context, oppoAppKey, oppoAppSecret, new ICallBackResultService() {
                @Override
                public void onRegister(int code, String registerId, String s1, String s2) {
                    LogUtils.e(code);
                    LogUtils.e(registerId);
                    // Success needs both code 0 and a non-empty id. The token is then saved with
                    // push type 6, and AddressResolver.registerPush runs only when AddressResolver
                    // reports a current user.
                    if (!TextUtils.isEmpty(registerId) && code == 0) {
                        AppCommonUtils.savePushToken(registerId);
                        AppCommonUtils.savePushType(6);
                        if (AddressResolver.getCurrentUser() != null) {
                            AddressResolver.registerPush();
                        }
                    }
                }

                @Override
                public void onUnRegister(int i, String s, String s1) {

                }

                @Override
                public void onGetPushStatus(int i, int i1) {

                }

                @Override
                public void onSetPushTime(int i, String s) {

                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {

                }

                @Override
                public void onError(int i, String s, String s1, String s2) {

                }
            });
        }
    }

    private void registerVivo(Context context) {
        try {
            // Initialization errors are printed, not rethrown, so turnOnPush below still runs even
            // if initialize failed.
            PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(context).initialize(pushConfig);
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        // The switch result arrives asynchronously; handleVivoSwitchResult asks for the
        // registration id only when the state is 0.
        PushClient.getInstance(context).turnOnPush(state -> handleVivoSwitchResult(context, state));
    }

    private void registerXiaomi(Context context) {
        createNotificationChannel(context, xiaomiChannelId);
        // MiPush registration happens only in the main process, while the channel above and the
        // logger below are set up in every process that calls this.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey);
        }
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {

            }

            @Override
            public void log(String content, Throwable t) {
                Log.e("PushManager", "log: " + content);
            }

            @Override
            public void log(String content) {
                Log.e("PushManager", "log: " + content);
            }
        };
        // The logger forwards SDK messages, with or without a throwable, to Log.e under the
        // PushManager tag; setTag is ignored.
        Logger.setLogger(context, newLogger);
    }

    private void handleVivoSwitchResult(Context context, int state) {
        if (state == 0) {
            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                @Override
                public void onSuccess(String regId) {
                    LogUtils.e(regId);
                    if (!TextUtils.isEmpty(regId)) {
                        // Type 7 and the id are stored only for a non-empty id; onFail does
                        // nothing.
                        AppCommonUtils.savePushType(7);
                        AppCommonUtils.savePushToken(regId);
                    }
                }

                @Override
                public void onFail(Integer integer) {

                }
            });
        }
    }

    private void createNotificationChannel(Context context, String channelId) {
        // 适配 android 8 通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 渠道名称
            CharSequence name = StringUtils.getString(R.string.push_channel_name);
            // 渠道描述
            String description = StringUtils.getString(R.string.push_channel_description);
            // 设置重要性, 此处为重要。 根据需求而定
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Runs only on Android 8 and above, where channels exist. Calling it again with the
            // same id does not create a second channel.
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            // 设置渠道描述
            channel.setDescription(description);
            // 将渠道添加到管理器中
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Static and created on first use by getAlertSoundPool, so every caller of playAlertSound
     * shares it.
     */
    private static SoundPool alertSoundPool;
    /**
     * Id of the tone that finished loading last; 0 means nothing has loaded yet.
     */
    private static int lastAlertSoundId;

    /** The one pool for alert tones, shared with the push receivers; it keeps only the latest tone loaded. */
    static synchronized SoundPool getAlertSoundPool() {
        if (alertSoundPool == null) {
            // Allows up to 100 streams at once on the music stream.
            alertSoundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 5);
            alertSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int soundID, int status) {
                    // The 0 check skips the very first load. Example: with id 1 stored and id 2
                    // finishing, id 1 is unloaded, then 2 is stored and played once at full volume
                    // on both channels, since loop 0 means no repeat and rate 1 is normal speed.
                    if (lastAlertSoundId != 0 && lastAlertSoundId != soundID) {
                        soundPool.unload(lastAlertSoundId);
                    }
                    lastAlertSoundId = soundID;
                    soundPool.play(soundID, 1, 1, 10, 0, 1);
                }
            });
        }
        return alertSoundPool;
    }

    public static void playAlertSound(Context context) {
        // Same tone selection as the receivers: ringSetting 0..5 maps to ring0..ring5, other values to
        // ring0.
        SoundPool soundPool = getAlertSoundPool();
        // Nothing plays here: load only starts an asynchronous decode and the load-complete
        // listener does the playing, so each call reloads the tone from its raw resource.
        switch (PosApp.getInstance().ringSetting) {
            case 0:
                soundPool.load(context, R.raw.ring0, 1);
                break;
            case 1:
                soundPool.load(context, R.raw.ring1, 1);
                break;
            case 2:
                soundPool.load(context, R.raw.ring2, 1);
                break;
            case 3:
                soundPool.load(context, R.raw.ring3, 1);
                break;
            case 4:
                soundPool.load(context, R.raw.ring4, 1);
                break;
            case 5:
                soundPool.load(context, R.raw.ring5, 1);
                break;
            default:
                soundPool.load(context, R.raw.ring0, 1);
                break;
        }
    }

    /**
     * Returns true when the current process has the app's default process name; an empty
     * list gives false.
     */
    private boolean isMainProcess(Context context) {
        // Matching on both pid and process name means a secondary process of the same app, which
        // has a different name, returns false.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == android.os.Process.myPid() && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
