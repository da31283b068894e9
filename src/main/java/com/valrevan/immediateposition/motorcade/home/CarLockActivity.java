/*
 * Sends a lock or unlock command for one car and follows it until an outcome is reported. A tap
 * posts setOilCut. If the device is online, the reply's serial number is stored and pollTask runs
 * one second later through the main-looper handler. Each run asks getControlResult for that serial
 * until a final result code arrives, a body comes back with no data, or the poll limit is passed.
 * polling, pollCount and serNo are shared by these callbacks, and stopPolling and the destroy
 * observer remove the pending task. The oil status in the header is fetched on start and again
 * after a successful command.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarControlRes;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.motorcade.OilCut;
import com.valrevan.immediateposition.databinding.ActivityLockCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.dialogfragment.CommonHintDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarLockActivity extends MySwipBaseBackActivity implements View.OnClickListener {
    private ActivityLockCarBinding binding;

    /**
     * Read from the "carId" intent extra; used by the status and command requests and passed on to
     * the record screen.
     */
    private String carId;
    /**
     * Assigned in init; schedulePoll always posts this one instance, so stopPolling can remove it.
     */
    private Runnable pollTask;
    /**
     * Counts poll requests for the current command; it is reset only when a new command reaches an
     * online device.
     */
    private int pollCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gates pollOnce, so a run that was already posted does nothing once polling is cleared.
     */
    private boolean polling = false;
    /**
     * Serial number of the command being followed, taken from the setOilCut reply.
     */
    private String serNo = "";
    private String oilStatus;

    /**
     * 轮询获取锁车状态
     */
    private void pollCommandResult(String serNo) {
        // The check comes before the increment, so requests go out with counts 0 through 50, 51 in
        // all, and the next run gives up.
        if (pollCount > 50) {
            hideLoading();
            showFailTip(getString(R.string.car_lock_send_failed));
            stopPolling();
            return;
        }
        pollCount++;

        AddressResolver.getApiService().getControlResult(serNo)
                .enqueue(new Callback<UResponse<CarControlRes>>() {
                    @Override
                    public void onFailure(Call<UResponse<CarControlRes>> call, Throwable t) {
                        // No further poll is scheduled after a network failure.
                        hideLoading();
                        showFailTip(getString(R.string.car_lock_no_response));
                    }

                    @Override
                    public void onResponse(Call<UResponse<CarControlRes>> call, Response<UResponse<CarControlRes>> response) {
                        // A reply without a body is retried a second later; a body with no data
                        // ends the wait as a timeout.
                        if (response == null || response.body() == null || response.body().getData() == null) {
                            if (response != null && response.body() != null) {
                                hideLoading();
                                stopPolling();
                                showFailTip(getString(R.string.car_lock_timeout));
                            } else {
                                schedulePoll();
                            }
                            return;
                        }
                        // Codes 2, 3, 4, 10 and 11 end the wait; 10 is success and also reloads
                        // the oil status; any other code polls again.
                        switch (response.body().getData().resCode) {
                            case 2:
                            case 4:
                                hideLoading();
                                stopPolling();
                                showFailTip(getString(R.string.car_lock_send_failed));
                                break;
                            case 3:
                                hideLoading();
                                stopPolling();
                                showFailTip(getString(R.string.car_lock_failed));
                                break;
                            case 10:
                                hideLoading();
                                stopPolling();
                                loadOilStatus();
                                showSuccessTip(getString(R.string.car_lock_success));
                                break;
                            case 11:
                                hideLoading();
                                stopPolling();
                                showFailTip(getString(R.string.car_lock_timeout));
                                break;
                            default:
                                schedulePoll();
                                break;
                        }
                    }
                });
    }

    /**
     * 获取剪油电信息
     */
    private void loadOilStatus() {
        // A failure or a non-ok reply leaves the current icon and text unchanged.
        AddressResolver.getApiService().getOilCutStatus(carId).enqueue(new Callback<UResponse<OilCut>>() {
            @Override
            public void onFailure(Call<UResponse<OilCut>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<UResponse<OilCut>> call, Response<UResponse<OilCut>> response) {
                UResponse<OilCut> bean = response.body();
                if (bean == null || !bean.isOk()) return;
                OilCut result = bean.data;
                if (result == null) {
                    return;
                }
                oilStatus = result.carOilStatus;
                // "0" shows the cut icon and text; any other value, including null, shows the
                // normal state.
                binding.ivStatus.setImageResource("0".equals(oilStatus) ?
                        R.mipmap.ic_car_lock_2 : R.mipmap.ic_car_lock);
                binding.tvStatus.setText("0".equals(oilStatus) ? R.string.oil_status_cut
                        : R.string.oil_status_normal);
            }
        });

    }

    private void pollOnce() {
        // Runs from the handler and ignores runs that fire after polling has stopped.
        if (polling)
            pollCommandResult(serNo);
    }

    /**
     * status is 1 from the lock button and 0 from the unlock button.
     */
    private void sendLockCommand(int status) {
        showLoadingTip(StringUtils.getString(R.string.car_lock_sending));
        CommonParams params = new CommonParams();
        params.setCarId(carId);
        params.setOpenStatus(status);

        AddressResolver.getApiService().setOilCut(params).enqueue(new Callback<UResponse<OilCut>>() {
            @Override
            public void onFailure(Call<UResponse<OilCut>> call, Throwable t) {
                hideLoading();
                showFailTip(getString(R.string.car_lock_no_response));
            }

            @Override
            public void onResponse(Call<UResponse<OilCut>> call, Response<UResponse<OilCut>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    OilCut result = response.body().data;
                    if (result == null) {
                        hideLoading();
                        return;
                    }

                    // Only an online device is polled; for an offline one a dialog appears and no
                    // command is followed.
                    if (result.online) {
                        // The reset gives each command its own count of up to 51 polls.
                        pollCount = 0;
                        serNo = result.serNO;
                        polling = true;
                        schedulePoll();
                    } else {
                        hideLoading();
                        showHintDialog(StringUtils.getString(R.string.car_lock_send_failed));
                    }
                } else {
                    // For a non-success reply, a dialog appears only when an error message is
                    // available.
                    String errorMessage = AppCommonUtils.getErrorMessage(response);
                    hideLoading();
                    if (!StringUtils.isEmpty(errorMessage)) {
                        showHintDialog(errorMessage);
                    }
                }
            }
        });

    }

    /**
     * Single-button dialog with an empty title and the message as its content.
     */
    private void showHintDialog(String message) {
        CommonHintDialog dialog = new CommonHintDialog();
        dialog.hideCancelButton();
        dialog.setTitleAndContent("", message);
        if (!dialog.isAdded()) {
            dialog.showNow(getSupportFragmentManager(), "CommonHintDialog");
        }
    }

    private void schedulePoll() {
        // Each call posts one run 1000 ms ahead; the next run is posted only from that run's
        // response.
        handler.postDelayed(pollTask, 1000);
    }

    private void stopPolling() {
        polling = false;
        // pollCount is left as it is; sendLockCommand resets it for the next command.
        handler.removeCallbacks(pollTask);
    }


    private void init() {
        carId = getIntent().getStringExtra("carId");
        // The header status loads as soon as the screen opens.
        loadOilStatus();

        // Assigned before any button can start a command, since schedulePoll posts this instance.
        pollTask = this::pollOnce;
    }

    private void initView() {
        binding.ivBack.setOnClickListener(this);
        binding.ivFilter.setOnClickListener(this);
        binding.btLock.setOnClickListener(this);
        binding.btUnlock.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivFilter == id) {
            //跳转车辆停锁记录页面
            Intent intent = new Intent(CarLockActivity.this, CarLockRecordActivity.class);
            intent.putExtra("carId", carId);
            startActivity(intent);
        } else if (R.id.ivBack == id)

        {
            finish();
        } else if (R.id.btLock == id)

        {
            sendLockCommand(1);
        } else if (R.id.btUnlock == id)

        {
            sendLockCommand(0);
        }
        SensorsDataAutoTrackHelper.

                trackViewOnClick(v);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityLockCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();
        getLifecycle().addObserver(new LifecycleObserver() {
            // On destroy, polling stops and every pending handler message is dropped, so no poll
            // runs for a closed screen.
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                polling = false;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

}
