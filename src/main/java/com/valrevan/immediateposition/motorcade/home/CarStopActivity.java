/*
 * Shows and toggles one vehicle's type-23 alarm notification, under a title set from the machine
 * name. init builds a local placeholder notification marked closed, so the screen first renders
 * the unlocked state. It then loads the car's notifications and swaps in the server's type-23
 * entry if one exists. Pressing the lock button sends the opposite open status to carMoveAlarm,
 * and a success reloads the list so the shown state comes from the server. refreshLockState is the
 * single place that turns notification.isOpen into the icon, status text and button style.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNotification;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.databinding.ActivityStopCarBinding;
import com.valrevan.immediateposition.motorcade.pop.DisplacementAlarmDialog;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarStopActivity extends MySwipBaseBackActivity implements View.OnClickListener {
    private ActivityStopCarBinding binding;

    private String carId;
    private String machineName;
    /**
     * Never null after init. It is replaced only by a type-23 entry from the server and is read by
     * both refreshLockState and the lock button.
     */
    private AlarmNotification notification;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityStopCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();
    }

    private void init() {
        carId = getIntent().getStringExtra("carId");
        notification = new AlarmNotification();
        // The placeholder starts closed, so refreshLockState shows the unlocked icon and the
        // regulation button until the server answers.
        notification.isOpen = false;
        notification.carId = carId;
        notification.type = 23;

        machineName = getIntent().getStringExtra("machineName");
        binding.tvTitle.setText(machineName);
        // The screen is drawn from the placeholder first, so it has a state before the
        // asynchronous load returns.
        refreshLockState();
        loadAlarmNotification();
    }

    private void initView() {
        binding.ivBack.setOnClickListener(this);
        binding.ivFilter.setOnClickListener(this);
        binding.tips.setOnClickListener(this);
        binding.btLock.setOnClickListener(this);
    }

    private void refreshLockState() {
        binding.ivStatus.setImageResource(notification.isOpen ? R.drawable.lock : R.drawable.unlock);
        binding.tvStatus.setText(notification.isOpen ? R.string.state_engine_locked : R.string.state_engine_unlocked);

        if (notification.isOpen) {
            binding.btLock.setBackgroundResource(R.drawable.shape_round_line_green);
            binding.btLock.setText(R.string.open_lock);
        } else {
            binding.btLock.setBackgroundResource(R.drawable.shape_round_line_blue);
            binding.btLock.setText(R.string.regulation_engine);
        }
    }

    private void loadAlarmNotification() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("carId", carId);
        AddressResolver.getApiService().getAlarmNotifications(map).enqueue(new Callback<UResponse<List<AlarmNotification>>>() {
            @Override
            public void onResponse(Call<UResponse<List<AlarmNotification>>> call, Response<UResponse<List<AlarmNotification>>> response) {
                dismissLoadingDialog();
                // A missing response, body or data list returns early, leaving the button's
                // enabled state and the shown state as they were.
                if (response == null || response.body() == null || response.body().getData() == null) {
                    return;
                }
                // The button is enabled as soon as any list arrives, even one without a type-23
                // entry; in that case the placeholder state stays on screen.
                binding.btLock.setEnabled(true);
                // The first type-23 entry wins, and the loop returns right after redrawing, so
                // later matches are ignored.
                for (int i = 0; i < response.body().getData().size(); i++) {
                    if (response.body().getData().get(i).type == 23) {
                        notification = response.body().getData().get(i);
                        refreshLockState();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<AlarmNotification>>> call, Throwable t) {
                dismissLoadingDialog();
                // A network failure disables the lock button, so the user cannot toggle from an
                // unknown state.
                binding.btLock.setEnabled(false);
                Toast.makeText(CarStopActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * status is 1 to open the notification and 0 to close it, matching the choice made in onClick.
     */
    private void setLockStatus(int status) {
        showLoadingDialog();

        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.setOpenStatus(status);
        AddressResolver.getApiService().carMoveAlarm(params).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                dismissLoadingDialog();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // On success the list is reloaded instead of flipping isOpen locally, so the
                    // screen shows what the server now holds.
                    loadAlarmNotification();
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(CarStopActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (R.id.ivBack == v.getId()) {
            finish();
        } else if (R.id.btLock == v.getId()) {
            // Sends the opposite of the current state: an open notification sends 0 and a closed
            // one sends 1.
            if (notification.isOpen) {
                setLockStatus(0);
            } else {
                setLockStatus(1);
            }
        } else if (R.id.tips == v.getId()) {
            // The tips view opens an explanatory dialog and changes no state.
            new DisplacementAlarmDialog(this).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
