/*
 * Settings screen that opens a separate screen for each row tap and, for the logout row, ends the
 * session. onCreate sets this activity as the click listener of every row, and onClick drops quick
 * repeat taps and then dispatches by view id. logout runs a fixed sequence: it marks the app as
 * logged out, unbinds push while AddressResolver still holds the token and user name, and blanks
 * the saved token of the current account. It then clears the session and cached state and starts
 * the login screen in a fresh task. Its network calls are fire-and-forget, through a callback that
 * ignores both success and failure.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.text.PermissionUtils;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.entity.alter.EventBusLogin;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.push.PushRequest;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.event.LogoutEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings of the Me tab: language, map type, length unit, custom sort, about, and log out.
 */
public class SettingActivity extends MySwipBaseBackActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting);
        CommonTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(getString(R.string.common_setting));
        findViewById(R.id.rl_setting_language).setOnClickListener(this);
        findViewById(R.id.rl_setting_map_type).setOnClickListener(this);
        findViewById(R.id.rl_setting_unit).setOnClickListener(this);
        findViewById(R.id.rl_setting_sort).setOnClickListener(this);
        findViewById(R.id.rl_setting_about).setOnClickListener(this);
        findViewById(R.id.tv_setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns without acting when ClickUtils.isFastClick() reports true, so a quick repeated
        // tap is ignored.
        if (ClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.rl_setting_language) {
            // The language screen is reached through the Router by the route name "language", not
            // through an explicit Intent like the other rows.
            Router.build("language").go(this);
        } else if (id == R.id.rl_setting_map_type) {
            startActivity(new Intent(this, MapTypeSettingActivity.class));
        } else if (id == R.id.rl_setting_unit) {
            startActivity(new Intent(this, LengthUtilActivity.class));
        } else if (id == R.id.rl_setting_sort) {
            startActivity(new Intent(this, CustomRankActivity.class));
        } else if (id == R.id.rl_setting_about) {
            startActivity(new Intent(this, ForUsActivity.class));
        } else if (id == R.id.tv_setting_logout) {
            logout();
        }
    }

    /**
     * Unbinds push while the session still names the user, drops the saved token of the current
     * account, clears the session and the cached state, and returns to the login screen.
     */
    private void logout() {
        SwitchCar.instance().isUpdateCurrentName = true;
        DeviceTree.instance().setDeviceNumber("");
        PosApp.getInstance().isLoggedIn = false;
        // Posted sticky, so EventBus keeps this event and also delivers it to subscribers that
        // register later.
        EventBus.getDefault().postSticky(new EventBusLogin());
        // Kept ahead of AddressResolver.clearCurrentUser(), because unbindPush reads the token and
        // user name from AddressResolver and sends nothing when either is null or empty.
        unbindPush();
        ArrayList<User> users = UserExtraCache.getInstance().getExtraUsers();
        // With no cached list the loop is skipped, and an empty list is saved back.
        if (users == null) users = new ArrayList<>();
        User current = AddressResolver.getCurrentUser();
        for (User user : users) {
            // Matches by userId and stops at the first match. When there is no current user, no
            // account matches and no server logout is sent.
            if (current != null && user.userId == current.userId) {
                // The server logout uses that account's own token, and its result is ignored.
                AddressResolver.getApiService().logout(user.token).enqueue(ignored());
                // The account stays in the saved list, only with an empty token.
                user.token = "";
                break;
            }
        }
        UserExtraCache.getInstance().saveExtraUsers(users);
        AddressResolver.clearCurrentUser();
        CarMonitorEngine.getInstance().resetStatusKeys();
        CarMonitorEngine.getInstance().refreshAll();
        SharedPrefsHelper.removePref("user_permission");
        PermissionUtils.clearPermissions();
        // Unlike the sticky EventBusLogin above, this event reaches only subscribers registered at
        // this moment.
        EventBus.getDefault().post(new LogoutEvent());
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the current task, so Back
        // from the login screen cannot return to the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Sends one unbind request for this device's push token, and the endpoint depends on the phone
     * brand. For domestic brands the token goes in a PushRequest body as the client id, and for
     * other brands it is passed straight to unBind.
     */
    private void unbindPush() {
        String userName = AddressResolver.getUserName();
        if (AddressResolver.getToken() == null || AddressResolver.getToken().isEmpty() || userName == null || userName.isEmpty()) {
            return;
        }
        if (AppCommonUtils.isDomesticPhoneBrand()) {
            PushRequest request = new PushRequest();
            request.setClientId(AppCommonUtils.getPushToken());
            AddressResolver.getApiService().unBoundBody(request).enqueue(ignored());
        } else {
            AddressResolver.getApiService().unBind(AppCommonUtils.getPushToken()).enqueue(ignored());
        }
    }

    /**
     * Builds a new callback that discards both the response and the failure. The type parameter
     * lets the same helper serve each Retrofit call above, whatever its body type.
     */
    private static <T> Callback<T> ignored() {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
            }
        };
    }
}
