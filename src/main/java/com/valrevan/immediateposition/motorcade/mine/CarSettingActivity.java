/*
 * Settings screen for the fleet module. It shows the current language and mileage unit, lets the
 * user pick the home page (list or monitor) and three monitor switches, and opens the language,
 * unit and about screens. The home choice is stored as int 0 or 1 under sp_car_home_index and the
 * switches as booleans that default to true. init runs after initView has registered the
 * listeners, so any state change made while restoring goes through onCheckedChanged, which writes
 * the same value back.
 */
package com.valrevan.immediateposition.motorcade.mine;

import com.blankj.utilcode.util.AppUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.LogUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.entity.user.perference.UserPerfence;
import com.valrevan.immediateposition.databinding.ActivitySettingCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.ForUsActivity;
import com.valrevan.immediateposition.ui.activity.me.LengthUtilActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车队管家的设置界面
 */
@Route("carSetting")
public class CarSettingActivity extends MySwipBaseBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ActivitySettingCarBinding binding;

    private void init() {
        loadLanguage();
        loadUnitPreference();

        // A stored 0, or no stored value, selects the list home page; any other value selects
        // monitor.
        if (SharedPrefsHelper.getIntOrDefault("sp_car_home_index", 0) == 0) {
            binding.ibList.setChecked(true);
            binding.ibMonitor.setChecked(false);
        } else {
            binding.ibMonitor.setChecked(true);
            binding.ibList.setChecked(false);
        }

        binding.scLine.setChecked(SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_single_line", true));
        binding.scAnim.setChecked(SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_single_anim", true));
        binding.scWindow.setChecked(SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_multi_window", true));
    }

    private void initView() {
        binding.rlLanguage.setOnClickListener(this);
        binding.rlUnit.setOnClickListener(this);
        binding.flForUs.setOnClickListener(this);
        binding.ibList.setOnCheckedChangeListener(this);
        binding.ibMonitor.setOnCheckedChangeListener(this);
        binding.scLine.setOnCheckedChangeListener(this);
        binding.scAnim.setOnCheckedChangeListener(this);
        binding.scWindow.setOnCheckedChangeListener(this);
        // The about row shows the app version name with a "V" prefix.
        binding.valueAbout.setText("V" + AppUtils.getAppVersionName());

    }

    /**
     * The label is the first values entry that EnvUtils reports as the current language, or the
     * first entry when none matches.
     */
    private void loadLanguage() {
        String[] languageValues = getResources().getStringArray(R.array.array_car_setting_language_values);
        String languageName = languageValues[0];
        for (String language : languageValues) {
            if (EnvUtils.isCurrentLanguage(language)) {
                languageName = language;
                break;
            }
        }
        binding.langaugeTv.setText(languageName);
    }


    /**
     * 加载里程单位偏好设置
     */
    private void loadUnitPreference() {
        // Without a logged-in user no query is made and the unit label keeps its layout text.
        User loginUser = AddressResolver.getLoginUser();
        if (loginUser == null) return;

        AddressResolver.getApiService()
                .queryByUserId(loginUser.userId, 100L)
                .enqueue(new Callback<UResponse<UserPerfence>>() {
                    @Override
                    public void onFailure(Call<UResponse<UserPerfence>> call, Throwable t) {
                        // Failures are only logged; the label and the global unit flag stay
                        // unchanged.
                        LogUtils.e(t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<UResponse<UserPerfence>> call, Response<UResponse<UserPerfence>> response) {
                        // Only the presence of body and data is checked, not the response code. A
                        // missing body or missing data leaves both the label and the global flag
                        // unchanged.
                        if (response != null && response.body() != null && response.body().data != null) {
                            // Preference string "1" means imperial units. Any other value,
                            // including null, means metric, and the app-wide useMetricUnits flag
                            // is updated to match the label.
                            if ("1".equals(response.body().data.perfenceString)) {
                                PosApp.getInstance().useMetricUnits = false;
                                binding.tvUnit.setText(R.string.unit_imperial);
                            } else {
                                PosApp.getInstance().useMetricUnits = true;
                                binding.tvUnit.setText(R.string.unit_metric);
                            }
                        }
                    }
                });
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // ib_list and ib_monitor act as a pair: checking one unchecks the other and stores its
        // index. Unchecking writes nothing, so the stored index keeps its last value.
        if (R.id.ib_list == id) {
            if (isChecked) {
                binding.ibMonitor.setChecked(false);
                SharedPrefsHelper.putInt("sp_car_home_index", 0);
            }
        } else if (R.id.ib_monitor == id) {
            if (isChecked) {
                binding.ibList.setChecked(false);
                SharedPrefsHelper.putInt("sp_car_home_index", 1);
            }
        } else if (R.id.sc_line == id) {
            // Each switch writes its state straight to its own key, which init reads back with a
            // default of true.
            SharedPrefsHelper.putBoolean("sp_car_monitor_single_line", isChecked);
        } else if (R.id.sc_anim == id) {
            SharedPrefsHelper.putBoolean("sp_car_monitor_single_anim", isChecked);
        } else if (R.id.sc_window == id) {
            SharedPrefsHelper.putBoolean("sp_car_monitor_multi_window", isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // During the fast-click window the click is still reported, but no screen opens.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_language) {
            // Language selection goes through the router path "language", while the unit and about
            // screens are started directly by class.
            Router.build("language").go(this);
        } else if (id == R.id.rl_unit) {
            startActivity(new Intent(this, LengthUtilActivity.class));
        } else if (id == R.id.fl_for_us) {
            startActivity(new Intent(this, ForUsActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivitySettingCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();
    }
}
