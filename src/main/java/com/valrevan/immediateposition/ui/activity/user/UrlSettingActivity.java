/*
 * Lets the user choose which server base URL the app uses, from fixed presets or a custom address,
 * and applies the choice on save. initViews highlights the option named by the stored
 * "server_address" key. onClick then moves the highlight, fills the URL field and sets serverKey.
 * Saving writes serverKey back, stores the field text as the custom address when the key is
 * "custom", assigns AddressResolver.baseUrl and calls recreateApiService. Each option change calls
 * resetBackgrounds first, so only the tapped option shows the checked drawable.
 */
package com.valrevan.immediateposition.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.databinding.ActivityUrlSettingBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UrlSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initViews from onCreate; every view access goes through it.
     */
    private ActivityUrlSettingBinding binding;
    /**
     * Key of the selected option. It starts as the stored key, and each option tap sets it to one
     * of "custom", "online", "online_abroad", "pre_abroad", "pre", "debug" or "debug_dev". An
     * empty value means no choice is known, and save then only finishes.
     */
    private String serverKey = "";

    /**
     * Clears the highlight from all seven options; callers then set the one that is selected.
     */
    private void resetBackgrounds() {
        binding.tvOnline.setBackground(null);
        binding.tvOnlineAbroad.setBackground(null);
        binding.tvDebug.setBackground(null);
        binding.tvDebugDev.setBackground(null);
        binding.tvPreOnline.setBackground(null);
        binding.tvPreOnlineAbroad.setBackground(null);
        binding.tvCustom.setBackground(null);
    }

    private void initViews() {
        binding = ActivityUrlSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupStatusBar();

        binding.title.setRightText(R.string.save);
        // The field starts with the URL in current use, not the preset URL for the stored key.
        binding.etUrl.setText(AddressResolver.baseUrl);
        String addressKey = SharedPrefsHelper.getString("server_address");
        // Storing the key here lets the save handler persist it even when no option is tapped.
        serverKey = SharedPrefsHelper.getString("server_address");

        // A non-empty key that matches no case leaves every option unhighlighted and the field's
        // enabled state unchanged.
        if (StringUtils.isNotEmpty(addressKey)){
            switch (addressKey){
                case "custom":
                    binding.tvCustom.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
                    binding.etUrl.setEnabled(true);
                    break;
                case "online":
                    binding.tvOnline.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
                    binding.etUrl.setEnabled(false);
                    break;
                case "online_abroad":
                    binding.tvOnlineAbroad.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
                    binding.etUrl.setEnabled(false);
                    break;
                case "pre_abroad":
                    binding.tvPreOnlineAbroad.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
                    binding.etUrl.setEnabled(false);
                    break;
                case "pre":
                    binding.tvPreOnline.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
                    binding.etUrl.setEnabled(false);
                    break;
                case "debug":
                    binding.tvDebug.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
                    binding.etUrl.setEnabled(false);
                    break;
                case "debug_dev":
                    binding.tvDebugDev.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
                    binding.etUrl.setEnabled(false);
                    break;
            }
        }else {
            // Only the highlight defaults to debug; serverKey stays empty, so save without a tap
            // only finishes and does not change the URL.
            binding.tvDebug.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
        }

        binding.title.setRightClickListener(() -> {
            // Saving happens only when a key is known, either stored earlier or tapped here.
            // Otherwise the screen just finishes.
            if (StringUtils.isNotEmpty(serverKey)){
                String newServerAddress = binding.etUrl.getText().toString();
                // Requires a trailing slash: a URL ending in "/app/api" is rejected with a toast
                // and the screen stays open, while one ending in "/app/api/" is accepted.
                if (!newServerAddress.endsWith("/")){
                    ToastUtils.showShort(getResources().getString(R.string.server_address_invalid_format));
                    return;
                }
                SharedPrefsHelper.putString("server_address", serverKey);
                // The custom address is written only for "custom", so choosing a preset keeps the
                // earlier custom address for a later visit.
                if (serverKey.equals("custom")){
                    SharedPrefsHelper.putString("custom_server_address", newServerAddress);
                }
                // baseUrl is assigned before recreateApiService is called, and both happen before
                // finish.
                AddressResolver.baseUrl = newServerAddress;
                AddressResolver.recreateApiService();
            }
            finish();
        });
        binding.tvCustom.setOnClickListener(this);
        binding.tvOnline.setOnClickListener(this);
        binding.tvOnlineAbroad.setOnClickListener(this);
        binding.tvPreOnlineAbroad.setOnClickListener(this);
        binding.tvPreOnline.setOnClickListener(this);
        binding.tvDebug.setOnClickListener(this);
        binding.tvDebugDev.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch follows the same steps: clear the highlights, mark the tapped option, put
        // its URL in the field, lock or unlock the field and record the key. Only the custom
        // branch leaves the field editable. A view matching no branch changes nothing but the
        // tracking call.
        if (R.id.tv_debug == v.getId()) {  //debug
            resetBackgrounds();
            binding.tvDebug.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
            binding.etUrl.setText("http://192.168.100.87:9080/gpstrack/test/app/");
            binding.etUrl.setEnabled(false);
            serverKey = "debug";
        } else if (R.id.tv_debug_dev == v.getId()) { //debug_dev
            resetBackgrounds();
            binding.tvDebugDev.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
            binding.etUrl.setText("http://192.168.100.87:9080/gpstrack/dev/app/");
            binding.etUrl.setEnabled(false);
            serverKey = "debug_dev";
        } else if (R.id.tv_custom == v.getId()) { //custom
            resetBackgrounds();
            binding.etUrl.setEnabled(true);
            binding.tvCustom.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));

            // Read again on each tap of the custom option, so text typed earlier but not saved is
            // replaced by the stored address.
            String customServerAddress = SharedPrefsHelper.getString("custom_server_address");
            // Restores the last saved custom address. Where StringUtils.isEmpty holds for it, the debug preset
            // URL is shown instead.
            if (com.blankj.utilcode.util.StringUtils.isEmpty(customServerAddress)) {
                binding.etUrl.setText("http://192.168.100.87:9080/gpstrack/test/app/");
            } else {
                binding.etUrl.setText(customServerAddress);
            }
            binding.etUrl.setEnabled(true);
            serverKey = "custom";
        } else if (R.id.tvOnline == v.getId()) { //online
            resetBackgrounds();
            binding.tvOnline.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
            binding.etUrl.setText("https://www.tracker-cn.example/app/api/");
            binding.etUrl.setEnabled(false);
            serverKey = "online";
        } else if (R.id.tv_online_abroad == v.getId()) { //online_abroad
            resetBackgrounds();
            binding.tvOnlineAbroad.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
            binding.etUrl.setText("https://www.tracker-intl.example/app/api/");
            binding.etUrl.setEnabled(false);
            serverKey = "online_abroad";
        }else if (R.id.tv_pre_online_abroad == v.getId()) { //pre_abroad
            resetBackgrounds();
            binding.tvPreOnlineAbroad.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
            binding.etUrl.setText("https://pre.tracker-intl.example/app/api/"); //海外预发环境
            binding.etUrl.setEnabled(false);
            serverKey = "pre_abroad";
        } else if (R.id.tv_pre_online == v.getId()) { //pre
            resetBackgrounds();
            binding.tvPreOnline.setBackground(AppCompatResources.getDrawable(this, R.drawable.address_checked));
            binding.etUrl.setText("https://pre.tracker-cn.example/app/api/"); //国内预发环境
            binding.etUrl.setEnabled(false);
            serverKey = "pre";
        }
        // Tracking runs after the selection has been updated, on every tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
