package com.valrevan.immediateposition.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baseframe.base.BaseApplication;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.net.converter.CompositeConverterFactory;
import com.valrevan.immediateposition.net.converter.UqConverterAdapter;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.DictCache;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.text.PermissionUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.config.DictConfig;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.push.PushRequest;
import com.valrevan.immediateposition.data.entity.user.User;
import com.velviria.mcblelibrary.data.BleTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's connection to its fleet platform and the signed-in session: the Retrofit service on
 * the base address, the current user and its token, log-in, push registration and address
 * lookups.
 * <p>
 * The base address is a setting: the system property {@value #BASE_URL_PROPERTY}, else the custom
 * address saved by the server setting screen, else {@value #DEFAULT_BASE_URL} (a platform on this
 * machine).
 */
public class AddressResolver {

    public static final String BASE_URL_PROPERTY = "immediateposition.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/app/api/";

    /**
     * The base address that Retrofit resolves the endpoints against; the server setting screen
     * assigns it and then calls recreateApiService.
     */
    public static String baseUrl = readBaseUrl();
    /**
     * The base address at start, for the full URLs that ApiService builds outside of Retrofit.
     */
    public static final String POSTFIX = baseUrl;
    public static final String sensorsUrlPrimary = baseUrl + "sa?project=default";
    public static final String sensorsUrlSecondary = baseUrl + "sa?project=production";
    public static final String primaryUploadUrl = sensorsUrlPrimary;
    public static final String secondaryUploadUrl = sensorsUrlSecondary;

    public static ApiService apiService = createApiService();

    public static User currentUser;
    public static String token;
    public static String currentObjectId;
    public static boolean isTestUser;
    public static boolean isRealUser;
    /**
     * Set by the log-in screens after a manual log-in; the main page reads and resets it.
     */
    public static boolean loginFlag;
    public static List<BleTag> bleDeviceList = new ArrayList<>();

    private static final String TEST_USER_NAME = "test01";

    public interface ActionCallback {
        void onSuccess();

        void onError(String msg);
    }

    public interface AddressCallback {
        void onSuccess(String address);

        void onFail();
    }

    private static String readBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            try {
                if ("custom".equals(SharedPrefsHelper.getString("server_address"))) {
                    url = SharedPrefsHelper.getString("custom_server_address");
                }
            } catch (Exception e) {
                // No application yet: the preferences can't be read.
                url = null;
            }
        }
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }

    private static ApiService createApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(CompositeConverterFactory.create(new UqConverterAdapter(new Gson())))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(BaseApplication.getOkHttpClient())
                // Callbacks on the main thread, as on a device (where Retrofit does so by itself).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Builds the service again on the current baseUrl.
     */
    public static void recreateApiService() {
        apiService = createApiService();
    }

    public static ApiService getApiService() {
        return apiService;
    }

    public static ApiService getApi() {
        return apiService;
    }

    public static ApiService getService() {
        return apiService;
    }

    public static ApiService getInstance() {
        return apiService;
    }

    // ---------------------------------------------------------------- session

    /**
     * Logs in with the account and password. On success the user becomes the current user, and it
     * is stored first in the saved accounts with its password and token, where the next start
     * reads it back for the automatic log-in.
     */
    public static void login2(final String account, final String password, final ActionCallback callback) {
        long timeZoneSecond = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        apiService.login(account, password, timeZoneSecond, getLanguage()).enqueue(new Callback<UResponse<User>>() {
            @Override
            public void onResponse(Call<UResponse<User>> call, Response<UResponse<User>> response) {
                UResponse<User> body = response.body();
                if (body == null || !body.isOk() || body.getData() == null) {
                    callback.onError(body == null ? null : body.message);
                    return;
                }
                User user = body.getData();
                if (TextUtils.isEmpty(user.userName)) {
                    user.userName = account;
                }
                user.password = password;
                setCurrentUser(user);
                FunctionCache.setMenuItems(user.menuItems);
                SharedPrefsHelper.putString("user_permission", new Gson().toJson(user.permissions));
                PermissionUtils.clearPermissions();
                saveLoginUser(user);
                registerPush();
                callback.onSuccess();
            }

            @Override
            public void onFailure(Call<UResponse<User>> call, Throwable t) {
                LogUtils.e(t.getMessage());
                callback.onError(null);
            }
        });
    }

    private static String getLanguage() {
        Context context = PosApp.getInstance();
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    private static void saveLoginUser(User user) {
        ArrayList<User> users = UserExtraCache.getInstance().getExtraUsers();
        for (int i = users.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(users.get(i).userName, user.userName)) {
                users.remove(i);
            }
        }
        users.add(0, user);
        UserExtraCache.getInstance().saveExtraUsers(users);
    }

    private static void setCurrentUser(User user) {
        currentUser = user;
        token = user == null ? null : user.token;
        currentObjectId = user == null ? null : user.objectId;
        isTestUser = user != null && user.userName != null && TEST_USER_NAME.equalsIgnoreCase(user.userName);
        isRealUser = user != null && !isTestUser;
        // The customer node whose fleet the screens show (PosApp.currentUserId) starts as the user's own node.
        if (PosApp.getInstance() != null) {
            PosApp.getInstance().currentUserId = user == null ? null : user.objectId;
            // The user's role (1 dealer, 2 device account, 3 customer) and how it logged in.
            PosApp.getInstance().userType = user == null ? 0 : user.userType;
            PosApp.getInstance().loginType = user == null ? 0 : user.loginType;
        }
    }

    /**
     * Log-out: forgets the current user and its token.
     */
    public static void clearCurrentUser() {
        setCurrentUser(null);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static User getLoginUser() {
        return currentUser;
    }

    public static String getToken() {
        return token;
    }

    public static boolean isTestUser() {
        return isTestUser;
    }

    public static String getUserId() {
        return getUserIdString();
    }

    public static String getUserIdString() {
        return currentUser == null ? "" : String.valueOf(currentUser.userId);
    }

    public static String getUserName() {
        return currentUser == null ? null : currentUser.userName;
    }

    public static String getAccount() {
        return getUserName();
    }

    public static String getCurrentUserName() {
        return getUserName();
    }

    public static String getNickName() {
        return currentUser == null ? null : currentUser.nickName;
    }

    public static String getCurrentNickName() {
        return getNickName();
    }

    /**
     * The superior of a customer that the current user adds is the current user.
     */
    public static String getSuperiorName() {
        return getNickName();
    }

    public static String getObjectId() {
        return currentUser == null ? "" : currentUser.objectId;
    }

    public static String getCurrentObjectId() {
        return getObjectId();
    }

    public static String getEntId() {
        return PosApp.getInstance() != null && PosApp.getInstance().currentUserId != null ? PosApp.getInstance().currentUserId : getObjectId();
    }

    public static String getEnterpriseId() {
        return getObjectId();
    }

    public static int getCurrentObjectType() {
        return currentUser == null ? 0 : currentUser.userType;
    }

    // ---------------------------------------------------------------- platform services

    /**
     * Binds this device's push token to the signed-in account.
     */
    public static void registerPush() {
        String pushToken = AppCommonUtils.getPushToken();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(pushToken) || isTestUser) {
            return;
        }
        if (AppCommonUtils.isDomesticPhoneBrand()) {
            PushRequest request = new PushRequest();
            request.setClientId(pushToken);
            apiService.appPushboundBody(request).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    LogUtils.e(t.getMessage());
                }
            });
        } else {
            apiService.bind(AppCommonUtils.getPushType(), pushToken).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtils.e(t.getMessage());
                }
            });
        }
    }

    /**
     * Loads the user's field and dictionary settings into DictCache.
     */
    public static void fetchDictConfigs() {
        apiService.getUserConfigAndDict(new CommonParams()).enqueue(new Callback<UResponse<List<DictConfig>>>() {
            @Override
            public void onResponse(Call<UResponse<List<DictConfig>>> call, Response<UResponse<List<DictConfig>>> response) {
                if (response.body() != null && response.body().isOk()) {
                    DictCache.cacheDictConfigs(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<DictConfig>>> call, Throwable t) {
                LogUtils.e(t.getMessage());
            }
        });
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks the address of a position up on the platform, for the map type in use. carId and
     * source tell the platform which device and which page asks.
     */
    public static void reverseGeocode(double lat, double lon, double latc, double lonc, String carId, int source, final AddressCallback callback) {
        // Baidu and Gaode maps (codes 1 and 3) show the corrected coordinates, the others the raw ones.
        int mapType = MapTypeUtils.getMapTypeCode();
        boolean corrected = (mapType == 1 || mapType == 3) && (latc != 0 || lonc != 0);
        double queryLat = corrected ? latc : lat;
        double queryLon = corrected ? lonc : lon;
        apiService.getAddressCache(String.valueOf(queryLat), String.valueOf(queryLon), String.valueOf(mapType)).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                UResponse<String> body = response.body();
                if (body != null && body.isOk() && !TextUtils.isEmpty(body.getData())) {
                    callback.onSuccess(body.getData());
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                callback.onFail();
            }
        });
    }

    public static void reverseGeocode(double lat, double lon, String latc, String lonc, String carId, int source, AddressCallback callback) {
        reverseGeocode(lat, lon, parseCoordinate(latc), parseCoordinate(lonc), carId, source, callback);
    }

    public static void reverseGeocode(String lat, String lon, String latc, String lonc, String carId, int source, AddressCallback callback) {
        reverseGeocode(parseCoordinate(lat), parseCoordinate(lon), parseCoordinate(latc), parseCoordinate(lonc), carId, source, callback);
    }

    public static void resolveAddress(double lat, double lon, double latc, double lonc, String carId, int source, AddressCallback callback) {
        reverseGeocode(lat, lon, latc, lonc, carId, source, callback);
    }

    public static void resolveAddress(double lat, double lon, String latc, String lonc, String carId, int source, AddressCallback callback) {
        reverseGeocode(lat, lon, latc, lonc, carId, source, callback);
    }

    private static double parseCoordinate(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
