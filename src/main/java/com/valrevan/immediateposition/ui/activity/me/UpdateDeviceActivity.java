/*
 * Lets the user upgrade devices by entering or scanning IMEIs, choosing a version and a period,
 * and placing an order that opens a confirmation screen. onCreate binds the layout, registers for
 * event-bus IMEI events, wires the listeners and then calls init, which reads the intent extras
 * and starts two requests: the point-card balance and the on-sale asset versions. When the
 * versions arrive, the version picker and period picker are built and fill in default selections.
 * The pickers write versionId, agentConfigId and periodId, the OK click fills imeiList, and
 * submitImport reads all four to create the order. A result of RESULT_OK from the confirmation
 * screen closes this activity.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.ui.PermissionLists;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.asset.AssetVersion;
import com.valrevan.immediateposition.data.entity.dealer.DealerImportUser;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.event.ImeiEvent;
import com.valrevan.immediateposition.databinding.ActivityDeviceUpdateBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.ImportConfirmActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.dialogfragment.PeriodPickerDialog;
import com.valrevan.immediateposition.ui.dialogfragment.VersionPickerDialog;
import com.valrevan.immediateposition.ui.widget.dialog.CommonDialog;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateDeviceActivity extends MySwipBaseBackActivity implements View.OnClickListener {

    private ActivityDeviceUpdateBinding binding;
    /**
     * IMEI passed in through the "item" extra; when it is non-empty, init places it in the input
     * field.
     */
    private String imei;
    private PeriodPickerDialog periodPicker;
    private String periodId;
    private String versionId;
    private VersionPickerDialog versionPicker;
    /**
     * Rebuilt on every OK click from the input text, without duplicates. submitImport sends it
     * as-is.
     */
    private List<String> imeiList;
    /**
     * Comes from the "targetUserId" extra, or from AddressResolver.getCurrentObjectId() when that
     * extra is empty. It must parse as a long, because onClick passes it through Long.parseLong.
     */
    private String targetUserId;
    private String agentConfigId;
    /**
     * Holds only versions whose versionType is 2. It stays empty until loadAssetVersions succeeds,
     * and the version click checks for that before touching versionPicker.
     */
    private List<AssetVersion> versionList = new ArrayList();


    /**
     * The period picker passes in the same periods list its labels were built from, so `which`
     * maps straight back to the chosen Period. A null entry is ignored and the old selection is
     * kept.
     */
    private void onPeriodSelected(List periodList, int which, String value) {
        AssetVersion.Period period = (AssetVersion.Period) periodList.get(which);
        if (period == null) {
            return;
        }
        periodId = period.periodId;
        binding.deviceTypeTv.setText(period.getLifeName());
    }

    /**
     * The type argument from the info popup is unused. The denied permissions are requested with
     * request code 100.
     */
    private void requestScanPermissions(String[] denied, String type) {
        ActivityCompat.requestPermissions(this, denied, 100);
    }

    /**
     * Finds the version by its display name, taking the first match. If the new version has no
     * agentConfigVO, agentConfigId keeps the value from the previous version. The period is then
     * reset to the new version's first period.
     */
    private void onVersionSelected(int which, String value) {
        AssetVersion selectedVersion = null;
        for (AssetVersion item : versionList) {
            if (item.versionName.equals(value)) {
                selectedVersion = item;
                break;
            }
        }
        if (selectedVersion == null) {
            return;
        }
        binding.superiorCustomerTv.setText(selectedVersion.versionName);
        versionId = selectedVersion.versionId;
        if (selectedVersion.agentConfigVO != null) {
            agentConfigId = selectedVersion.agentConfigVO.id;
        }
        setupPeriodPicker(selectedVersion);
    }

    /**
     * Positive action of the confirm dialog opened by the OK click. The order is submitted before
     * the click is tracked.
     */
    @SensorsDataInstrumented
    private void onConfirmImportClick(View view) {
        submitImport();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Combines a scan result with the field. When the field already has text and the scan is 15
     * characters, the scan is put in front of it: scanning "B…" (15 chars) onto "A…" (15 chars)
     * gives "B…A…" (30 chars). An empty field just takes the scan. Any other case, meaning
     * non-empty text plus a scan that isn't 15 characters, shows a toast and leaves the field
     * unchanged.
     */
    private void appendScannedImei(String scanned) {
        if (!binding.imeiDeviceEt.getText().toString().isEmpty() && scanned.length() == 15) {
            String combined = scanned + binding.imeiDeviceEt.getText().toString();
            binding.imeiDeviceEt.setText(combined);
            // Puts the cursor at the end of the combined text.
            binding.imeiDeviceEt.setSelection(combined.length());
            return;
        }
        if (binding.imeiDeviceEt.getText().toString().isEmpty()) {
            binding.imeiDeviceEt.setText(scanned);
            binding.imeiDeviceEt.setSelection(scanned.length());
            return;
        }
        ToastUtils.showShort(R.string.identification_code_cannot_be_empty);
    }

    /**
     * Needs imeiList, versionId and periodId to have been set by the OK click and the pickers. The
     * loading indicator is shown here and hidden in both callbacks.
     */
    private void submitImport() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("imeiList", imeiList);
        params.put("periodId", periodId);
        params.put("versionId", versionId);
        // agentConfigId is sent only when the chosen version carried an agentConfigVO. Otherwise
        // the key is left out of the request.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(agentConfigId)) {
            params.put("agentConfigId", agentConfigId);
        }
        params.put("operateType", 4);
        params.put("payType", 6);
        AddressResolver.getApiService().createOrders(params).enqueue(new Callback<UResponse<DealerImportUser>>() {
            @Override
            public void onFailure(Call<UResponse<DealerImportUser>> call, Throwable throwable) {
                // A network failure only hides the loading indicator; no message is shown.
                hideLoading();
            }

            @Override
            public void onResponse(Call<UResponse<DealerImportUser>> call, Response<UResponse<DealerImportUser>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // A success with null data does nothing more; the screen stays open.
                    if (response.body().getData() != null) {
                        Intent intent = new Intent(UpdateDeviceActivity.this, ImportConfirmActivity.class);
                        DealerImportUser data = response.body().getData();
                        // The period and version sent on are the visible picker labels, not their
                        // ids. The JSON is opened with request code 1001, which onActivityResult
                        // watches for.
                        data.type = 3;
                        data.period = binding.deviceTypeTv.getText().toString();
                        data.version = binding.superiorCustomerTv.getText().toString();
                        intent.putExtra("json", GsonUtils.toJson(data));
                        startActivityForResult(intent, 1001);
                    }
                    return;
                }
                AppCommonUtils.showErrorToast(response);
            }
        });
    }

    /**
     * Must run after the binding is inflated, because it writes the IMEI into the field. Both
     * requests it starts complete asynchronously and in no fixed order.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            imei = intent.getStringExtra("item");
            String intentTargetUserId = intent.getStringExtra("targetUserId");
            if (StringUtils.isNotEmpty(intentTargetUserId)) {
                targetUserId = intentTargetUserId;
            }
        }
        if (StringUtils.isEmpty(targetUserId)) {
            targetUserId = AddressResolver.getCurrentObjectId();
        }
        if (StringUtils.isNotEmpty(imei)) {
            binding.imeiDeviceEt.setText(imei);
            binding.imeiDeviceEt.setSelection(imei.length());
        }
        loadCustomerBalance();
        loadAssetVersions();
    }

    private void initView() {
        binding.chooseCustomerIv.setOnClickListener(this);
        binding.scanIv.setOnClickListener(this);
        binding.equipmentModelLy.setOnClickListener(this);
        binding.okBtn.setOnClickListener(this);
        binding.superiorCustomerLy.setOnClickListener(this);
        binding.imeiDeviceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, including programmatic setText calls from scans, events
                // and init, and lets AppCommonUtils reformat the field in place.
                AppCommonUtils.wrapLongLines(s, binding.imeiDeviceEt);
            }
        });
    }

    private void loadAssetVersions() {
        CommonParams params = new CommonParams();
        // Asks only for versions that are on sale. The response is filtered further below.
        params.onSale = 1;
        AddressResolver.getApiService().getAssetVersions(params).enqueue(new Callback<UResponse<List<AssetVersion>>>() {
            // On failure versionList keeps its previous contents and no pickers are built.
            @Override
            public void onFailure(Call<UResponse<List<AssetVersion>>> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<UResponse<List<AssetVersion>>> call, Response<UResponse<List<AssetVersion>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // The list is cleared before refilling, so a repeated load does not duplicate
                    // entries. Only versionType 2 is kept.
                    versionList.clear();
                    for (AssetVersion item : response.body().getData()) {
                        if (item.versionType.intValue() == 2) {
                            versionList.add(item);
                        }
                    }
                    setupVersionPicker();
                }
            }
        });
    }

    private void loadCustomerBalance() {
        AddressResolver.getApiService().getPointCardByEntId().enqueue(new Callback<UResponse<DealerCustomerBalance>>() {
            @Override
            public void onFailure(Call<UResponse<DealerCustomerBalance>> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<UResponse<DealerCustomerBalance>> call, Response<UResponse<DealerCustomerBalance>> response) {
                // Only a null body or null data is guarded here; there is no success check as in
                // the other requests.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                binding.lifelongNumberTv.setText(response.body().getData().lifeImportCount);
                binding.ordinaryImportPointTv.setText(response.body().getData().annualImportCount);
            }
        });
    }

    /**
     * Selects the first period by default and rebuilds the period picker from that version's
     * periods. If the version has no periods, it returns early, and the previous periodPicker and
     * periodId stay in place.
     */
    private void setupPeriodPicker(AssetVersion selectedVersion) {
        if (selectedVersion == null) {
            return;
        }
        List<AssetVersion.Period> periods = selectedVersion.periodVOList;
        if (CollectionUtils.isEmpty(periods)) {
            return;
        }
        periodId = periods.get(0).periodId;
        binding.deviceTypeTv.setText(periods.get(0).getLifeName());
        List<String> values = new ArrayList<>();
        for (AssetVersion.Period period : periods) {
            values.add(period.getLifeName());
        }
        String[] arr = new String[values.size()];
        values.toArray(arr);
        periodPicker = new PeriodPickerDialog.PeriodPickerBuilder()
                .setTextColor(ColorUtils.getColor(R.color.color_121213))
                .setLineColor(ColorUtils.getColor(R.color.por_line_gray_color))
                .setTitle(getString(R.string.update_device_name_title))
                .setTitleColor(ColorUtils.getColor(R.color.color_5179F1))
                .setTextSize(16)
                .setItems(arr)
                .setOnItemSelectedListener((which, value) -> onPeriodSelected(periods, which, value))
                .build();
    }

    /**
     * If no camera permission is missing, opens the scanner with request code 1. Otherwise it
     * shows an explanation popup whose callback requests the missing permissions.
     */
    private void startQrScan() {
        String[] denied = PermissionLists.getMissingCameraPermissions(this);
        if (denied.length == 0) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        } else {
            AppCommonUtils.showQueryInfoPop(this, this.getString(R.string.import_step_text),
                    type -> requestScanPermissions(denied, type));
        }
    }

    /**
     * Picks the first version as the default, since every entry already has versionType 2. It
     * copies that version's id, name and agentConfigId, and selects its first period. It then
     * builds the version picker from all version names and finally builds the period picker for
     * the default.
     */
    private void setupVersionPicker() {
        if (CollectionUtils.isEmpty(versionList)) {
            return;
        }
        AssetVersion defaultVersion = null;
        for (AssetVersion item : versionList) {
            if (2 == item.versionType.intValue()) {
                defaultVersion = item;
                break;
            }
        }
        if (defaultVersion == null) {
            return;
        }
        versionId = defaultVersion.versionId;
        binding.superiorCustomerTv.setText(defaultVersion.versionName);
        if (defaultVersion.agentConfigVO != null) {
            agentConfigId = defaultVersion.agentConfigVO.id;
        }
        List<AssetVersion.Period> periods = defaultVersion.periodVOList;
        if (CollectionUtils.isNotEmpty(periods)) {
            periodId = periods.get(0).periodId;
            binding.deviceTypeTv.setText(periods.get(0).getLifeName());
        }
        List<String> values = new ArrayList<>();
        for (AssetVersion item : versionList) {
            values.add(item.versionName);
        }
        String[] arr = new String[values.size()];
        values.toArray(arr);
        versionPicker = new VersionPickerDialog.VersionPickerBuilder()
                .setTextColor(ColorUtils.getColor(R.color.color_121213))
                .setLineColor(ColorUtils.getColor(R.color.por_line_gray_color))
                .setTitle(getString(R.string.update_device_sim_title))
                .setTitleColor(ColorUtils.getColor(R.color.color_5179F1))
                .setTextSize(16)
                .setItems(arr)
                .setOnItemSelectedListener((which, value) -> onVersionSelected(which, value))
                .build();
        setupPeriodPicker(defaultVersion);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 with -1 (Activity.RESULT_OK) means the order was confirmed, so this screen
        // closes. Every other result, not only the scanner's code 1, is read as a scan result if
        // it carries extras.
        if (requestCode == 1001 && resultCode == -1) {
            finish();
        } else {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries the decoded text in result_string. result_type 2 means
            // decoding failed. Any other value is ignored.
            if (bundle.getInt("result_type") == 1) {
                appendScannedImei(bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showShort(R.string.toast_analyze_failed);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chooseCustomerIv) {
            // Opens device selection with the current field text and user id. The chosen IMEI
            // comes back through onReceive rather than through an activity result.
            StatisticsNavigator.resetStatisticsFlags();
            Intent intent = new Intent(this, SelectDeviceActivity.class);
            intent.putExtra("select_type", 2);
            intent.putExtra("is_sale", true);
            intent.putExtra("imeis", binding.imeiDeviceEt.getText().toString());
            intent.putExtra("user_id", Long.parseLong(targetUserId));
            startActivity(intent);
            ClickTracker.instance.trackClick("profile_upgradedevice_adddevice_tap");
        } else if (id == R.id.scanIv) {
            startQrScan();
            ClickTracker.instance.trackClick("profile_upgradedevice_scanqr_tap");
        } else if (id == R.id.equipmentModelLy) {
            // The isAdded check keeps a second show from being attempted while the dialog is
            // already attached. The picker is null until the versions have loaded with periods.
            if (periodPicker != null && !periodPicker.isAdded()) {
                periodPicker.setSelectedItem(binding.deviceTypeTv.getText().toString());
                periodPicker.show(getSupportFragmentManager(), "SinglePicker");
            }
        } else if (id == R.id.okBtn) {
            // Splits the field into 15-character IMEI chunks and keeps the first copy of each, in
            // order. Two identical 15-character IMEIs typed back to back give a one-element list.
            List<String> split = TextHelper.splitChunksExact(binding.imeiDeviceEt.getText().toString(), 15);
            imeiList = new ArrayList<>();
            for (int i = 0; i < split.size(); i++) {
                if (!imeiList.contains(split.get(i))) {
                    imeiList.add(split.get(i));
                }
            }
            if (CollectionUtils.isEmpty(imeiList)) {
                ToastUtils.showShort(R.string.import_imei_empty_tips);
                // Each early return tracks the click itself, because the shared tracking call at
                // the end is skipped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            new CommonDialog(this).setMessage(getString(R.string.confirm_device_upgrade)).setPositiveListener(this::onConfirmImportClick).show();
        } else if (id == R.id.superiorCustomerLy) {
            if (CollectionUtils.isEmpty(versionList)) {
                ToastUtils.showShort(R.string.no_version_tips);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // versionPicker is non-null here only because a non-empty versionList means
            // setupVersionPicker built it.
            if (!versionPicker.isAdded()) {
                versionPicker.setSelectedItem(binding.superiorCustomerTv.getText().toString());
                versionPicker.show(getSupportFragmentManager(), "SinglePicker");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // The binding has to exist before initView and init, which both use it.
        binding = ActivityDeviceUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered before any request starts and unregistered in onDestroy, so onReceive is only
        // delivered while this activity is alive.
        EventBusHelper.register(this);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread. It replaces the whole field with the received IMEI instead of
     * appending, and moves the cursor to the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ImeiEvent event) {
        binding.imeiDeviceEt.setText(event.getImei());
        binding.imeiDeviceEt.setSelection(binding.imeiDeviceEt.getText().toString().length());
    }
}
