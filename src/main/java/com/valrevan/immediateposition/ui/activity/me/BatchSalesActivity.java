/*
 * Sells a batch of devices, identified by 15-character IMEIs, to a chosen customer after a server
 * pre-check. IMEIs reach the multi-line field from the launching intent, the QR scanner result or
 * an ImeiEvent. The target comes from intent extras or a UserSelectEvent keyed
 * "device_batch_sales". On confirm, getImeis keeps the unique 15-character chunks and records the
 * others in invalidList, and submitSale sends the set for checking. The result, merged with those
 * local rejects, goes as JSON to SaleConfirmActivity, and an OK result there finishes this screen.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.ui.PermissionLists;
import com.valrevan.immediateposition.data.entity.SaleParams;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerImportUser;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.event.ImeiEvent;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.databinding.MeDeviceBatchSalesBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.SaleConfirmActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.MultiLineWrapWatcher;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 批量售卖设备界面
 *
 */
@Route(value = "BatchSalesActivity")
public class BatchSalesActivity extends MySwipBaseBackActivity implements View.OnClickListener {
    //自己的id
    private String selfUserId;
    //目标用户id
    private String targetUserId;
    /**
     * Plain customer name without the device counts shown in the label; it is copied onto the
     * pre-check result for the confirm screen.
     */
    private String targetName;
    private MeDeviceBatchSalesBinding binding;
    /**
     * Local rejects from the latest getImeis call. getImeis clears the list at its start, and
     * submitSale's callback reads it later, so it describes the last submitted text.
     */
    private final List<DealerImportUser.Invalid> invalidList = new ArrayList<>();
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity starts. RESULT_OK from the confirm screen closes this one; any other result leaves
     * the user here to edit.
     */
    private final ActivityResultLauncher<Intent> importLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            finish();
        }
    });
    private final ArrayList<ChildStruc> childStructs = new ArrayList<>();


    private void initClickListeners() {
        binding.chooseCustomerIv.setOnClickListener(this);
        binding.targetCustomerLy.setOnClickListener(this);
        binding.okBtn.setOnClickListener(this);
        binding.scanIv.setOnClickListener(this);
    }


    private void requestCameraPermission(String[] array, String authority) {
        ActivityCompat.requestPermissions(this, array, 100);
    }

    /**
     * Handles a decoded scan. With an empty field, the result replaces it at any length. With text
     * already present, only a 15-character result is accepted, and it goes in front of the
     * existing text, so scanning B onto A gives "BA". Anything else shows the failure toast, and
     * the cursor moves to the end after each accepted write.
     */
    private void onScanResult(String ime) {
        if (!binding.imeiDeviceEt.getText().toString().isEmpty() && ime.length() == 15) {
            String newString = ime + binding.imeiDeviceEt.getText().toString();
            binding.imeiDeviceEt.setText(newString);
            binding.imeiDeviceEt.setSelection(newString.length());
        } else if (binding.imeiDeviceEt.getText().toString().isEmpty()) {
            binding.imeiDeviceEt.setText(ime);
            binding.imeiDeviceEt.setSelection(ime.length());
        } else {
            ToastUtils.showShort(getString(R.string.batch_sales_failed));
        }
    }

    /**
     * Sends the IMEI set with targetUserId. Success needs both an accepted response and non-null
     * data; otherwise the server error is shown. A network failure only hides the loading view.
     */
    private void submitSale(Set<String> imeis) {
        showLoading();
        SaleParams params = new SaleParams();
        params.imei = imeis;
        params.targetUserId = targetUserId;

        AddressResolver.getApi().batchSalePreCheck(params).enqueue(new Callback<UResponse<DealerImportUser>>() {
            @Override
            public void onResponse(Call<UResponse<DealerImportUser>> call, Response<UResponse<DealerImportUser>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    DealerImportUser user = response.body().getData();
                    // Target id and name are set on the result so the confirm screen receives them
                    // together with the check data.
                    user.targetUserId = targetUserId;
                    user.targetName = targetName;
                    // Local rejects are appended to the server's invalid entries so the confirm
                    // screen lists both.
                    if (CollectionUtils.isNotEmpty(invalidList)) {
                        user.invalidList.addAll(invalidList);
                    }
                    Intent intent = new Intent(BatchSalesActivity.this, SaleConfirmActivity.class);
                    intent.putExtra("json", GsonUtils.toJson(user));
                    importLauncher.launch(intent);
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<DealerImportUser>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Keeps each 15-character chunk once in an unordered HashSet, logging a repeat as duplicate
     * and any other length as not found. For chunks A, A, B with A 15 long and B 10 long, the set
     * is {A} and invalidList gets (duplicate, A) and (not found, B). A null or empty list returns
     * an empty set, with invalidList already cleared.
     */
    private Set<String> getImeis(List<String> chunks) {
        invalidList.clear();
        if (CollectionUtils.isEmpty(chunks)) return new HashSet<>();
        Set<String> imeis = new HashSet<>();
        for (String value : chunks) {
            if (value.length() == 15) {
                boolean add = imeis.add(value);
                if (!add) {
                    invalidList.add(new DealerImportUser.Invalid(StringUtils.getString(R.string.batch_sales_duplicate), value));
                }
            } else {
                invalidList.add(new DealerImportUser.Invalid(StringUtils.getString(R.string.batch_sales_not_found), value));

            }
        }
        return imeis;
    }

    private void initImeiWatcher() {
        binding.imeiDeviceEt.addTextChangedListener(new MultiLineWrapWatcher(binding.imeiDeviceEt));
    }

    /**
     * A target name is read only when a target id is present, and this label shows the bare name
     * without device counts. A dealer_device extra wins over the imeis extra: its IMEI fills the
     * field, or the method stops when that IMEI is empty. Without it, the field gets the imeis
     * extra or "".
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("targetUserId") != null) {
                targetUserId = intent.getStringExtra("targetUserId");
                if (intent.getStringExtra("targetUserName") != null) {
                    targetName = intent.getStringExtra("targetUserName");
                    binding.targetCustomerTv.setText(targetName);
                }
            }
            if (intent.getParcelableExtra("dealer_device") != null) {
                DealerSearchDevice bean = intent.getParcelableExtra("dealer_device");
                if (bean == null || StringUtils.isEmpty(bean.imei))
                    return;
                binding.imeiDeviceEt.setText(bean.imei);
                binding.imeiDeviceEt.setSelection(bean.imei.length());
            } else if (intent.getStringExtra("imeis") == null) {
                binding.imeiDeviceEt.setText("");
            } else {
                binding.imeiDeviceEt.setText(intent.getStringExtra("imeis"));
            }
        }
    }

    private void startScan() {
        // With no camera permission missing, the scanner opens with request code 1. Otherwise an
        // info pop asks first, and its callback requests the missing permissions with code 100.
        String[] permissionArray = PermissionLists.getMissingCameraPermissions(this);
        if (permissionArray.length == 0) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 1);
        } else {
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.batch_sales_scan_permission),
                    flag -> requestCameraPermission(permissionArray, flag));
        }
    }

    private void loadSelfUserId() {
        // Used to refuse selling to oneself and as the picker's starting user when no target is
        // chosen.
        selfUserId = AddressResolver.getCurrentUser().getObjectId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        if (event.getKey().equals("device_batch_sales")) {
            ChildStruc childStruc = event.getChildStruc();
            targetUserId = childStruc.id;
            targetName = childStruc.name;
            // The label adds the counts: name A with allDeviceCount 5 and deviceCount 3 shows
            // "A[5/3]", while targetName keeps just A.
            String ownAndAllName = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]";
            binding.targetCustomerTv.setText(ownAndAllName);
        }
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any result with data, reads result_type from the extras: 1 passes result_string to
        // onScanResult, 2 shows the scan-failed toast. A result without extras is ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                onScanResult(bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showShort(getString(R.string.scan_failed));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = MeDeviceBatchSalesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Views are bound before listeners and intent data use them. initImeiWatcher runs after
        // initIntentData, so the watcher does not see the text placed from the intent.
        initClickListeners();
        EventBusHelper.register(this);
        loadSelfUserId();
        initIntentData();
        initImeiWatcher();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int viewId = v.getId();
        if (R.id.scan_iv == viewId) {
            startScan();
            ClickTracker.instance.trackClick("profile_selldevice_scanqr_tap");
        } else if (R.id.ok_btn == viewId) {
            // Checks run in order: a target must be shown, and it must differ from the current
            // user. String.valueOf turns a null own id into "null" instead of throwing. Last, the
            // trimmed text must hold at least 15 characters, one full IMEI.
            if (binding.targetCustomerTv.getText().toString().isEmpty()) {
                ToastUtils.showShort(R.string.batch_sales_customer_required);
            } else if (String.valueOf(selfUserId).equals(targetUserId)) {
                ToastUtils.showShort(R.string.batch_sales_self);
            } else if (binding.imeiDeviceEt.getText().toString().trim().length() < 15) {
                ToastUtils.showShort(R.string.batch_sales_imei_invalid);
            } else {
                // getImeis must run before submitSale because it refills invalidList, which the
                // pre-check callback reads.
                Set<String> imeis = getImeis(TextHelper.splitChunks(binding.imeiDeviceEt.getText().toString(), 15));
                submitSale(imeis);
                ClickTracker.instance.trackClick("profile_selldevice_confirmsale_tap");
            }
        } else if (R.id.choose_customer_iv == viewId) {
            // Opens SelectDeviceActivity with select_type 2, is_sale and the current field text;
            // onReceive replaces the field when an ImeiEvent arrives.
            StatisticsNavigator.resetStatisticsFlags();
            Intent intent = new Intent(this, SelectDeviceActivity.class);
            intent.putExtra("select_type", 2);
            intent.putExtra("is_sale", true);
            intent.putExtra("imeis", binding.imeiDeviceEt.getText().toString());
            // currentUserId must parse as a long, or parseLong throws NumberFormatException.
            intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
            startActivity(intent);
            ClickTracker.instance.trackClick("profile_selldevice_adddevice_tap");
        } else if (R.id.target_customer_ly == viewId) {
            // With no target chosen yet, the picker opens at the current user;
            // dealWithUserSelectEvent matches the key "device_batch_sales".
            UserSelectListActivity.Launcher.start(this, childStructs, StringUtils.isEmpty(targetUserId) ? selfUserId : targetUserId, "device_batch_sales");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registration made through EventBusHelper in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ImeiEvent event) {
        // Replaces the whole field rather than appending, so typed or scanned IMEIs that are not
        // in the event are removed.
        binding.imeiDeviceEt.setText(event.getImeis());
    }
}
