/*
 * Shows the fleet account's "mine" screen. It inflates the layout, sends the header icons and nine
 * menu rows to one click handler, and hides most of them according to menu codes held in
 * FunctionCache. Each resume reloads the user name, enterprise name and avatar from the API. Taps
 * open other screens, log out, or start a QR scan. A scan first checks camera permission with
 * request code 1002, then opens the scanner with request code 1001. onActivityResult reads the
 * scanner's extras and sends a non-empty result on to ScanLoginActivity.
 */
package com.valrevan.immediateposition.motorcade.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.PermissionUtils;
import com.valrevan.immediateposition.core.util.ui.PermissionLists;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.EventBusLogin;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.me.PersonInfoBean;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.push.PushRequest;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.event.LogoutEvent;
import com.valrevan.immediateposition.databinding.FragmentMineCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.PointInterestActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity;
import com.valrevan.immediateposition.ui.activity.user.ScanLoginActivity;
import com.valrevan.immediateposition.ui.widget.zxing.ScanQrActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarMineFragment extends CustomBaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView; initView, loadUserInfo and the network callbacks all write through
     * it, so they assume the view has been created.
     */
    private FragmentMineCarBinding binding;

    /**
     * Sends a server logout for the given token and ignores the outcome, since both callbacks are
     * empty; logout calls it only for the stored user whose id matches the current user.
     */
    private void unbindPushToken(String token) {
        AddressResolver.getApiService().logout(token).enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Puts the stored user name on screen at once, then fetches the enterprise info. A successful
     * response goes to showPersonInfo. Any other response puts the user name into tvName instead.
     * A network failure leaves tvName as it was. onResume calls this, so the header refreshes each
     * time the screen comes back.
     */
    private void loadUserInfo() {
        binding.tvUserName.setText(AddressResolver.getUserName());
        AddressResolver.getApiService()
                .getFleetEnterpriseInfo()
                .enqueue(new Callback<UResponse<PersonInfoBean>>() {
                    @Override
                    public void onResponse(Call<UResponse<PersonInfoBean>> call, Response<UResponse<PersonInfoBean>> response) {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            PersonInfoBean data = response.body().getData();
                            showPersonInfo(data);
                        } else {
                            binding.tvName.setText(AddressResolver.getUserName());
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<PersonInfoBean>> call, Throwable t) {
                    }
                });
    }

    /**
     * Returns early when there is no live activity. With every camera permission already granted
     * it scans at once. Otherwise it shows an explanation popup whose callback requests the
     * missing permissions, and the answer arrives in onRequestPermissionsResult.
     */
    private void requestScanPermission() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String[] missingPermissions = PermissionLists.getMissingCameraPermissions(getActivity());
        if (missingPermissions.length == 0) {
            startScan();
            return;
        }
        AppCommonUtils.showQueryInfoPop(getActivity(), getString(R.string.adopt_scanning), (s) -> requestPermissionsFor(missingPermissions, s));
    }

    private void requestPermissionsFor(String[] missingPermissions, String hint) {
        // Request code 1002 must match the check in onRequestPermissionsResult, or a grant will
        // never start the scan.
        requestPermissions(missingPermissions, 1002);
    }

    /**
     * Clears session state shared across the app: the current-name flag, the selected device
     * number, the logged-in flag, the monitor engine keys and the stored permissions. A sticky
     * EventBusLogin and a LogoutEvent announce the change. registerPushClient reads
     * AddressResolver's token and user name, so it is called before clearCurrentUser.
     */
    private void logout() {
        SwitchCar.instance().isUpdateCurrentName = true;
        DeviceTree.instance().setDeviceNumber("");
        PosApp.getInstance().isLoggedIn = false;
        EventBus.getDefault().postSticky(new EventBusLogin());
        registerPushClient();
        // A missing list is treated as empty, so saveExtraUsers below always gets a list.
        ArrayList<User> users = UserExtraCache.getInstance().getExtraUsers();
        if (users == null) {
            users = new ArrayList<>();
        }
        // Only the first entry whose userId equals the current user's is changed: its token is
        // sent to unbindPushToken and then blanked before saving. For example, with users A(id 5)
        // and B(id 7) and current id 7, B's token is unbound and stored as "". With no current
        // user, nothing changes.
        for (int i = 0; i < users.size(); i++) {
            if (AddressResolver.getCurrentUser() != null && users.get(i).userId == AddressResolver.getCurrentUser().userId) {
                unbindPushToken(users.get(i).token);
                users.get(i).token = "";
                break;
            }
        }
        UserExtraCache.getInstance().saveExtraUsers(users);
        AddressResolver.clearCurrentUser();
        CarMonitorEngine.getInstance().resetStatusKeys();
        CarMonitorEngine.getInstance().refreshAll();
        SharedPrefsHelper.removePref("user_permission");
        PermissionUtils.clearPermissions();
        EventBus.getDefault().post(new LogoutEvent());
        // The host activity is closed and LoginActivity is started, so the user lands on the login
        // screen.
        if (getActivity() != null) {
            getActivity().finish();
        }
        DeviceActionHelper.startActivityOf(getActivity(), LoginActivity.class);
    }

    /**
     * Does nothing once the fragment has no context or when the data is null. It sets the
     * enterprise name. The avatar is loaded only for a non-empty URL, with default_avatar used if
     * loading fails; an empty URL leaves the current image in place.
     */
    private void showPersonInfo(PersonInfoBean personInfoBean) {
        if (getContext() == null || personInfoBean == null) {
            return;
        }
        binding.tvName.setText(personInfoBean.getEntName());
        String imageUrl = personInfoBean.getImageUrl();
        if (StringUtils.isNotEmpty(imageUrl)) {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext())
                    .load(imageUrl)
                    .error(R.mipmap.default_avatar))
                    .into(binding.ivAvatar);
        }
    }

    /**
     * Opens the QR scanner with scanType 3 under request code 1001, the only code onActivityResult
     * handles.
     */
    private void startScan() {
        Intent intent = new Intent(getContext(), ScanQrActivity.class);
        intent.putExtra("scanType", 3);
        startActivityForResult(intent, 1001);
    }

    /**
     * Skips the call when the token or user name is empty, or when the user name is "test01" in
     * any letter case. For a domestic phone brand it sends the push token in a PushRequest body to
     * unBoundBody; otherwise it passes the token to unBind. Both responses are ignored.
     */
    private void registerPushClient() {
        if (TextUtils.isEmpty(AddressResolver.getToken()) || TextUtils.isEmpty(AddressResolver.getUserName()) || AddressResolver.getUserName().toLowerCase().equals("test01")) {
            return;
        }
        if (AppCommonUtils.isDomesticPhoneBrand()) {
            PushRequest requestModel = new PushRequest();
            requestModel.setClientId(AppCommonUtils.getPushToken());
            AddressResolver.getApiService()
                    .unBoundBody(requestModel)
                    .enqueue(new Callback<UResponse<String>>() {
                        @Override
                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        }

                        @Override
                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        }
                    });
        } else {
            AddressResolver.getApiService().unBind(AppCommonUtils.getPushToken()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    private void initView() {
        // All of these views share this fragment as listener; onClick tells them apart by view id.
        binding.ivHelp.setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        binding.ivEdit.setOnClickListener(this);
        binding.rlMenu1.setOnClickListener(this);
        binding.rlMenu2.setOnClickListener(this);
        binding.rlMenu3.setOnClickListener(this);
        binding.rlMenu4.setOnClickListener(this);
        binding.rlMenu5.setOnClickListener(this);
        binding.rlMenu6.setOnClickListener(this);
        binding.rlMenu7.setOnClickListener(this);
        binding.rlMenu8.setOnClickListener(this);
        binding.rlMenu9.setOnClickListener(this);
        binding.ivScan.setOnClickListener(this);
        // Each of these views is shown only when FunctionCache holds its menu code. rlMenu9
        // (logout) and ivScan keep the visibility from the layout.
        binding.ivEdit.setVisibility(FunctionCache.hasMenuItem("2042") ? View.VISIBLE : View.GONE);
        binding.ivSetting.setVisibility(FunctionCache.hasMenuItem("2048") ? View.VISIBLE : View.GONE);
        binding.rlMenu1.setVisibility(FunctionCache.hasMenuItem("2050") ? View.VISIBLE : View.GONE);
        binding.rlMenu2.setVisibility(FunctionCache.hasMenuItem("2051") ? View.VISIBLE : View.GONE);
        binding.rlMenu3.setVisibility(FunctionCache.hasMenuItem("2052") ? View.VISIBLE : View.GONE);
        binding.rlMenu4.setVisibility(FunctionCache.hasMenuItem("2053") ? View.VISIBLE : View.GONE);
        binding.rlMenu5.setVisibility(FunctionCache.hasMenuItem("2054") ? View.VISIBLE : View.GONE);
        binding.rlMenu6.setVisibility(FunctionCache.hasMenuItem("2055") ? View.VISIBLE : View.GONE);
        binding.rlMenu7.setVisibility(FunctionCache.hasMenuItem("2056") ? View.VISIBLE : View.GONE);
        binding.rlMenu8.setVisibility(FunctionCache.hasMenuItem("2057") ? View.VISIBLE : View.GONE);
        // The help icon also requires the app to be in the China region.
        binding.ivHelp.setVisibility(PosApp.getInstance().isChinaRegion && FunctionCache.hasMenuItem("2049") ? View.VISIBLE : View.GONE);
    }

    private void onScanClicked() {
        requestScanPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1001 that carry extras are handled.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (null == extras || requestCode != 1001) {
            return;
        }
        // result_type 1 means a string was read: a non-empty one opens ScanLoginActivity with it
        // as scanResult, and an empty one shows a toast. Type 2 shows a parse-failure toast. Any
        // other type does nothing.
        int type = extras.getInt("result_type");
        if (type == 1) {
            String result = extras.getString("result_string");
            if (!TextUtils.isEmpty(result)) {
                LogUtils.e("CarMineFragment", "Scan result: " + result);
                Intent intent = new Intent(getActivity(), ScanLoginActivity.class);
                intent.putExtra("scanResult", result);
                startActivity(intent);
            } else {
                ToastUtils.showShort(R.string.scan_is_empty);
            }
        } else if (type == 2) {
            ToastUtils.showShort(R.string.parse_qrcode_failure);
        }
    }

    /**
     * Routes each tap by view id to a screen launch, logout, help or the scan flow; unmatched ids
     * do nothing. The tracking call after the switch runs for every tap, including logout.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                DeviceActionHelper.startActivityOf(getActivity(), CarSettingActivity.class);
                break;
            case R.id.iv_edit:
                DeviceActionHelper.startActivityOf(getActivity(), CarPersonInfoActivity.class);
                break;
            case R.id.rl_menu_1:
                DeviceActionHelper.startActivityOf(getActivity(), CarExpiredListActivity.class);
                break;
            case R.id.rl_menu_2:
                DeviceActionHelper.startActivityOf(getActivity(), CarMileageActivity.class);
                break;
            case R.id.rl_menu_3:
                DeviceActionHelper.startActivityOf(getActivity(), CarTravelListActivity.class);
                break;
            case R.id.rl_menu_4:
                DeviceActionHelper.startActivityOf(getActivity(), CarDriverListActivity.class);
                break;
            case R.id.rl_menu_5:
                DeviceActionHelper.startActivityOf(getActivity(), ElectronicFenceManagementActivity.class);
                break;
            case R.id.rl_menu_6:
                DeviceActionHelper.startActivityOf(getActivity(), PointInterestActivity.class);
                break;
            case R.id.rl_menu_7:
                DeviceActionHelper.startActivityOf(getActivity(), CarServiceProviderActivity.class);
                break;
            case R.id.rl_menu_8:
                DeviceActionHelper.startActivityOf(getActivity(), ModifyPasswordActivity.class);
                break;
            case R.id.rl_menu_9:
                logout();
                break;
            case R.id.iv_help:
                DeviceActionHelper.openSupport(getActivity());
                break;
            case R.id.iv_scan:
                onScanClicked();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the framework adds the returned root.
        // initView runs first, so listeners and visibility are set before the view is shown.
        binding = FragmentMineCarBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and the scan starts only while the host activity
        // is still alive. A denial does nothing and shows no message.
        if (requestCode == 1002 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && getActivity() != null && !getActivity().isFinishing()) {
            startScan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on every resume, so changes made in the edit screen appear on
        // return.
        loadUserInfo();
    }
}
