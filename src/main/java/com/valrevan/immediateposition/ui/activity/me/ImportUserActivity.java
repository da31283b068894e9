/*
 * Runs the device import screen: the user picks a target customer, a device type, a product
 * version and a period, types or scans IMEIs, and submits an order request. onCreate wires the
 * click listeners and shows the logged-in user as the default target. A target passed in the
 * intent can replace that default; otherwise the target's child structure is fetched. It then
 * loads the asset versions for the current machine type. The version and period choices live in
 * versionId, periodId and agentConfigId, which setupVersionOptions and the picker callbacks set
 * and submitImport reads. The user picker reports back through a UserSelectEvent tagged
 * device_import, and an OK result from the confirmation screen closes this one.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.ui.PermissionLists;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.asset.AssetVersion;
import com.valrevan.immediateposition.data.entity.asset.AssetVersion.Period;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerImportUser;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.databinding.ActivityImportDeviceBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.ImportConfirmActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.dialogfragment.PeriodPickerDialog;
import com.valrevan.immediateposition.ui.dialogfragment.VersionPickerDialog;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 入网
 */
@Route("importuserActivity")
public class ImportUserActivity extends MySwipBaseBackActivity implements View.OnClickListener {

    /**
     * Taken from the chosen version's agentConfigVO. When a version has no agentConfigVO, this
     * keeps whatever value it already had. submitImport sends it only when it is non-empty.
     */
    private String agentConfigId;
    private String versionId;
    private String periodId;
    /**
     * Starts as "1" and is replaced by the device type picker result (request code 2). It filters
     * the version list and is sent as machineTypeId.
     */
    private String machineTypeId = "1";// 设备类型id
    /**
     * Empty by default. It is sent as copyMachineTypeId only when the device type picker returned
     * a non-empty value.
     */
    private String copyMachineTypeId = "";// 复制硬件模板id
    private String deviceTypeName = "S15";// 设备类型名称
    /**
     * Starts as the logged-in user's object id. It can be replaced by the intent, by the
     * getChildStruc response or by a UserSelectEvent, and it is sent as entId.
     */
    private String targetUserId;// 入网人id
    private String targetUserName;// 入网人昵称
    /**
     * Set only when the intent supplied both a target name and a target id. It stops
     * loadTargetUser from replacing them with the server's data.
     */
    private boolean fromIntentTarget = false;
    private final ArrayList<ChildStruc> childStrucList = new ArrayList<>();// 下级用户数据
    private List<AssetVersion> assetVersions = new ArrayList<>(); // 产品版本
    private VersionPickerDialog versionPicker;
    private PeriodPickerDialog periodPicker;
    /**
     * Collects the 15-character IMEIs, joined with commas, during validateAndSubmit. It is emptied
     * on both the failure path and the success path after filling, so nothing carries over between
     * submits.
     */
    private final StringBuffer imeibuf = new StringBuffer();
    /**
     * De-duplicated IMEIs in input order, rebuilt on each submit and sent as imeiList.
     */
    private final List<String> imeiList = new ArrayList<>();
    private ActivityImportDeviceBinding binding;
    private String imei;
    private String[] imeis;
    /**
     * Together with end, the indices of the first and last digit in the comma-joined input, used
     * to trim leading and trailing non-digits.
     */
    private int start;
    private int end;
    private boolean cardTypeOptional = false;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are ignored. Every exit, including the early returns, calls
        // trackViewOnClick, so each tap is reported to the analytics helper exactly once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.scanIv://扫描
                requestScan();
                ClickTracker.instance.trackClick("profile_importdevice_scanqr_tap");
                break;
            case R.id.ll_version://版本
                // Both picker rows depend on the version list; an empty or null list shows the
                // hint instead of a picker.
                if (CollectionUtils.isEmpty(assetVersions)) {
                    ToastUtils.showShort(R.string.select_version_hint);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The picker is null until setupVersionOptions builds it. isAdded prevents showing
                // the same dialog fragment twice, and the current label is preselected.
                if (versionPicker != null && !versionPicker.isAdded()) {
                    versionPicker.setSelectedItem(binding.tvVersion.getText().toString());
                    versionPicker.show(getSupportFragmentManager(), "versionPicker");
                }
                break;
            case R.id.ll_period://周期
                if (CollectionUtils.isEmpty(assetVersions)) {
                    ToastUtils.showShort(R.string.select_version_hint);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // periodPicker is null until setupPeriodOptions builds it for a version whose
                // period row is visible.
                if (periodPicker != null && !periodPicker.isAdded()) {
                    periodPicker.setSelectedItem(binding.cardTypeTv.getText().toString());
                    periodPicker.show(getSupportFragmentManager(), "periodPicker");
                }
                break;
            case R.id.superiorCustomerLy://上级客户
                // Passes the current target id and the device_import tag. dealWithUserSelectEvent
                // matches that tag to apply the user picked in that list.
                UserSelectListActivity.Launcher.start(this, childStrucList, "" + targetUserId, "device_import");
                break;
            case R.id.equipmentModelLy://设备类型
                Intent intent = new Intent(ImportUserActivity.this, DeviceTypeChoseActivity.class);
                // Request code 2 is handled in onActivityResult, which updates the device type and
                // reloads the versions.
                startActivityForResult(intent, 2);
                break;
            case R.id.ok_btn://提交入网按钮
                validateAndSubmit();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. The binding must exist before any step touches views. fillDefaultUser
        // sets the logged-in user, then readTargetUserFromIntent may override it and set
        // fromIntentTarget, which loadTargetUser reads to decide whether to fetch.
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityImportDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBusHelper.register(this);
        setClickListeners();
        fillDefaultUser();
        readTargetUserFromIntent();
        loadTargetUser();
        initListener();
        loadAssetVersions();
    }

    private void setupVersionOptions() {
        // Runs after each successful version load and fills the id fields and labels. The picker
        // items list every version in server order, including ones that are not type 2.
        // onVersionSelected maps a picked name back to its version. Example: versions typed [1, 2,
        // 2] select the second entry as the default.
        if (CollectionUtils.isEmpty(assetVersions)) {
            return;
        }
        AssetVersion version = null;
        for (AssetVersion itemVersion : assetVersions) {
            // The default is the first version whose versionType is 2. If there is none, no
            // default is shown and both pickers are cleared, so the version row does nothing when
            // tapped.
            if (2 == itemVersion.versionType) {
                version = itemVersion;
                break;
            }
        }
        if (version == null) {
            versionId = null;
            periodId = null;
            agentConfigId = null;
            binding.tvVersion.setText("");
            binding.cardTypeTv.setText("");
            versionPicker = null;
            periodPicker = null;
            return;
        }
        versionId = version.versionId;
        // When agentConfigVO is null, agentConfigId keeps the value it already had.
        if (null != version.agentConfigVO) {
            agentConfigId = version.agentConfigVO.id;
        }
        binding.tvVersion.setText(version.versionName);
        setupPeriodOptions(version);
        List<Period> periodList = version.periodVOList;
        if (CollectionUtils.isNotEmpty(periodList)) {
            for (Period period : periodList) {
                // A period with lifetime 0 supplies versionId and replaces the first period that
                // setupPeriodOptions chose above.
                if (period.lifetime == 0) {
                    versionId = period.versionId;
                    periodId = period.periodId;
                    binding.cardTypeTv.setText(period.getLifeName());
                    break;
                }
            }
        }

        // Collects every version's name, in list order, as the version picker items.
        List<String> periodNames = new ArrayList<>();
        for (AssetVersion itemVersion : assetVersions) {
            periodNames.add(itemVersion.versionName);
        }
        String[] items = new String[periodNames.size()];
        periodNames.toArray(items);
        versionPicker = new VersionPickerDialog.VersionPickerBuilder()
                .setConfirmColor(ColorUtils.getColor(R.color.blue_466fd9))
                .setTextColor(ColorUtils.getColor(R.color.black))
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(ColorUtils.getColor(R.color.text_gray_ABA5B1))
                .setTextSize(16)
                .setItems(items)
                .setOnItemSelectedListener((position, text) -> onVersionSelected(position, text))
                .build();
    }

    private void onVersionSelected(int position, String text) {
        // Finds the version by name rather than by position, so when names repeat the first match
        // wins. A name with no match leaves every field unchanged. The chosen version's first
        // period then becomes the selected period through setupPeriodOptions.
        AssetVersion version = null;
        for (AssetVersion itemVersion : assetVersions) {
            if (itemVersion.versionName.equals(text)) {
                version = itemVersion;
                break;
            }
        }
        if (version == null) {
            return;
        }
        binding.tvVersion.setText(version.versionName);
        versionId = version.versionId;
        if (null != version.agentConfigVO) {
            agentConfigId = version.agentConfigVO.id;
        }
        setupPeriodOptions(version);
    }

    private void setupPeriodOptions(@Nullable AssetVersion version) {
        // A null version or an empty period list leaves periodId, the label and the picker as they
        // were.
        if (null == version) {
            return;
        }
        List<Period> periodList = version.periodVOList;
        if (CollectionUtils.isEmpty(periodList)) {
            return;
        }
        // The first period is the default whenever a version is applied; setupVersionOptions may
        // override it afterwards with a lifetime-0 period.
        periodId = periodList.get(0).periodId;
        binding.cardTypeTv.setText(periodList.get(0).getLifeName());

        // The row is hidden only for a type-1 version with exactly one period whose lifetime is 1.
        // Otherwise a new picker is built from every period name. Example: a type-1 version with
        // period lifetimes [1] hides the row, while [1, 0] shows it with two items.
        if (version.versionType == 1 && periodList.size() == 1 && periodList.get(0).lifetime == 1) {
            binding.llPeriod.setVisibility(View.GONE);
        } else {
            binding.llPeriod.setVisibility(View.VISIBLE);

            List<String> periodNames = new ArrayList<>();
            for (Period itemPeriod : periodList) {
                periodNames.add(itemPeriod.getLifeName());
            }
            String[] items = new String[periodNames.size()];
            periodNames.toArray(items);
            periodPicker = new PeriodPickerDialog.PeriodPickerBuilder()
                    .setConfirmColor(ColorUtils.getColor(R.color.blue_466fd9))
                    .setTextColor(ColorUtils.getColor(R.color.black))
                    .setConfirmText(getString(R.string.sure))
                    .setCancelColor(ColorUtils.getColor(R.color.text_gray_ABA5B1))
                    .setTextSize(16)
                    .setItems(items)
                    .setOnItemSelectedListener((position, text) -> onPeriodSelected(periodList, position, text))
                    .build();
        }
    }

    private void onPeriodSelected(@NonNull List<Period> periodList, int position, String text) {
        // Uses the position to index the captured list; the text argument is not read.
        Period period = periodList.get(position);
        if (period == null) {
            return;
        }
        periodId = period.periodId;
        binding.cardTypeTv.setText(period.getLifeName());
    }

    private void requestScan() {
        // When no camera permission is missing, the scanner opens with request code 1. Otherwise
        // an explanation popup is shown, and its callback requests the missing permissions with
        // request code 100.
        String[] permissions = PermissionLists.getMissingCameraPermissions(this);
        if (permissions.length == 0) {
            startActivityForResult(new Intent(ImportUserActivity.this, CaptureActivity.class), 1);
        } else {
            AppCommonUtils.showQueryInfoPop(ImportUserActivity.this, getString(R.string.scan_hint), text -> requestCameraPermission(permissions, text));
        }
    }

    //申请扫码所需权限
    private void requestCameraPermission(String[] permissions, String text) {
        ActivityCompat.requestPermissions(ImportUserActivity.this, permissions, 100);
    }

    private void fillDefaultUser() {
        // With no current user, the target label is left unchanged and targetUserId stays null.
        binding.deviceTypeTv.setText(deviceTypeName);
        if (AddressResolver.getCurrentUser() != null) {
            binding.superiorCustomerTv.setText(AddressResolver.getCurrentUser().nickName);
            targetUserId = AddressResolver.getCurrentUser().getObjectId();
        }
    }

    private void setClickListeners() {
        binding.superiorCustomerLy.setOnClickListener(this);
        binding.equipmentModelLy.setOnClickListener(this);
        binding.llPeriod.setOnClickListener(this);
        binding.okBtn.setOnClickListener(this);
        binding.llVersion.setOnClickListener(this);
        binding.scanIv.setOnClickListener(this);
    }

    private void readTargetUserFromIntent() {
        // Applies a target passed by the caller. A missing targetUserName extra keeps the
        // defaults. A name without a non-empty targetUserId shows that name and then calls finish.
        // Only when both are present is fromIntentTarget set.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getStringExtra("targetUserName") == null) {
            return;
        }
        String intentTargetName = intent.getStringExtra("targetUserName");
        targetUserName = intentTargetName;
        binding.superiorCustomerTv.setText(intentTargetName);
        String intentTargetId = intent.getStringExtra("targetUserId");
        if (StringUtils.isEmpty(intentTargetId)) {
            finish();
            return;
        }
        targetUserId = intentTargetId;
        fromIntentTarget = true;
    }

    private void validateAndSubmit() {
        // Checks the form in order and stops at the first failure with a toast. It then splits the
        // text into entries, keeps the 15-character ones, removes duplicates and submits.
        String targetUserName = binding.superiorCustomerTv.getText().toString();
        if (targetUserName.isEmpty()) {
            ToastUtils.showShort(R.string.input_under_user);
            return;
        }
        // A period label equal to the input_card_type placeholder string counts as no selection.
        if (binding.cardTypeTv.getText().toString().isEmpty() || binding.cardTypeTv.getText().toString().equals(getString(R.string.input_card_type))) {
            ToastUtils.showShort(R.string.input_card_type);
            return;
        }
        if (binding.cardTypeTv.getText().toString().isEmpty() && !cardTypeOptional) {
            ToastUtils.showShort(R.string.input_imei_hint);
            return;
        }
        String imeis = binding.imeiEt.getText().toString().trim();
        if (imeis.isEmpty()) {
            ToastUtils.showShort(R.string.input_import_imei_hint);
            return;
        }
        // The length check counts all entries together, so 15 is a bound on the total text, not on
        // each entry. Example: "123\n456" becomes "123456", length 6, and is rejected. Each
        // entry's length is checked later.
        imeis = imeis.replaceAll("\r|\n", "");
        if (imeis.length() < 15) {
            ToastUtils.showShort(R.string.input_import_imei_hint);
            return;
        }

        // Recomputed from the raw text so the digit test sees it without line breaks or commas. A
        // space inside the text fails the test, because trim only removes whitespace at the ends.
        imeis = binding.imeiEt.getText().toString().trim().replaceAll("\r|\n|", "");
        imeis = imeis.replaceAll(",", "");
        if (!isAllDigits(imeis)) {
            ToastUtils.showShort(R.string.pin_the_correct_imei);
            return;
        }
        // Newlines become commas so one split handles both separators. The two loops find the
        // first and last digit, and the substring drops the separators outside them. Example:
        // ",123456789012345\n\n" becomes ",123456789012345,," and then "123456789012345".
        imei = binding.imeiEt.getText().toString().replaceAll("\n", ",");
        for (int i = 0; i < imei.length(); i++) {
            if (Character.isDigit(imei.charAt(i))) {
                start = i;
                break;
            }
        }
        for (int i = 0; i < imei.length(); i++) {
            if (Character.isDigit(imei.charAt(i))) {
                end = i;
            }
        }
        imei = imei.substring(start, end + 1);

        // Entries of any other length, including empty ones produced by ",,", are dropped without
        // a message. Example: "123456789012345,12345" keeps only the first entry.
        String[] idArray = imei.split(",");
        for (String s : idArray) {
            if (s.length() == 15) {
                imeibuf.append(s).append(",");
            }
        }
        // An empty buffer means no entry had exactly 15 characters, so the user is asked to enter
        // IMEIs again.
        if (imeibuf.toString().isEmpty() || !imeibuf.toString().substring(imeibuf.toString().length() - 1).equals(",")) {
            imeibuf.setLength(0);
            ToastUtils.showShort(R.string.input_import_imei_hint);
            return;
        }
        // Drops the trailing comma and then clears the buffer so the next submit starts empty.
        imei = imeibuf.toString().substring(0, imeibuf.toString().length() - 1);
        imeibuf.setLength(0);
        this.imeis = imei.split(",");
        // Removes duplicates with a linear contains check, keeping the first occurrence and the
        // input order. Example: [A, B, A] becomes [A, B].
        imeiList.clear();
        for (String imei : this.imeis) {
            if (!imeiList.contains(imei)) {
                imeiList.add(imei);
            }
        }
        submitImport();
    }

    private void submitImport() {
        // operateType 1 and payType 6 are fixed values, and the other entries come from the
        // current selection fields. The loading indicator is hidden on failure and on any
        // response.
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("entId", targetUserId);
        param.put("machineTypeId", machineTypeId);
        param.put("imeiList", imeiList);
        param.put("periodId", periodId);
        param.put("versionId", versionId);
        // These two ids are added only when StringUtils.isEmpty returns false for them.
        if (!StringUtils.isEmpty(agentConfigId)) {
            param.put("agentConfigId", agentConfigId);
        }
        param.put("operateType", 1);
        param.put("payType", 6); // 支付类型
        if (!StringUtils.isEmpty(copyMachineTypeId)) {
            param.put("copyMachineTypeId", copyMachineTypeId);
        }
        AddressResolver.getApiService().createOrders(param).enqueue(new Callback<UResponse<DealerImportUser>>() {
            @Override
            public void onFailure(Call<UResponse<DealerImportUser>> call, Throwable t) {
                hideLoading();
            }

            @Override
            public void onResponse(Call<UResponse<DealerImportUser>> call, Response<UResponse<DealerImportUser>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // On success with data, the response object is given the shown version and
                    // period labels and type 1. It is then serialized with Gson and passed as the
                    // json extra under request code 1001. Success with null data does nothing
                    // further.
                    DealerImportUser importUser = response.body().getData();
                    if (importUser != null) {
                        Intent intent = new Intent(ImportUserActivity.this, ImportConfirmActivity.class);
                        importUser.version = binding.tvVersion.getText().toString();
                        importUser.period = binding.cardTypeTv.getText().toString();
                        importUser.type = 1;
                        intent.putExtra("json", GsonUtils.toJson(importUser));
                        startActivityForResult(intent, 1001);
                    }
                } else {
                    // Non-success responses go to showResponseError. A network failure only hides
                    // the loader.
                    AppCommonUtils.showResponseError(response);
                }
            }
        });
    }

    //loadData
    private void loadCustomerBalance() {
        // Called from onResume, so both balance counts refresh whenever the screen comes to the
        // foreground. A failure or null data leaves the labels as they were.
        AddressResolver.getApiService().getPointCardByEntId().enqueue(new Callback<UResponse<DealerCustomerBalance>>() {
            @Override
            public void onFailure(Call<UResponse<DealerCustomerBalance>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<UResponse<DealerCustomerBalance>> call, Response<UResponse<DealerCustomerBalance>> response) {
                if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                    binding.lifelongNumberTv.setText(response.body().getData().lifeImportCount);
                    binding.ordinaryImportPointTv.setText(response.body().getData().annualImportCount);
                }
            }
        });
    }

    private void loadAssetVersions() {
        // Fetches the on-sale versions for the current machineTypeId; this runs at creation and
        // again after each device type change. A failure keeps the previous list.
        CommonParams params = new CommonParams();
        params.onSale = 1;
        params.machineTypeId = machineTypeId;
        AddressResolver.getApiService().getAssetVersions(params).enqueue(new Callback<UResponse<List<AssetVersion>>>() {
            @Override
            public void onFailure(Call<UResponse<List<AssetVersion>>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<UResponse<List<AssetVersion>>> call, Response<UResponse<List<AssetVersion>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    assetVersions = response.body().getData();
                    setupVersionOptions();
                    // setupVersionOptions returns early for an empty or null list, so this block
                    // is what clears the version and period ids and labels in that case.
                    if (CollectionUtils.isEmpty(assetVersions)) {
                        versionId = null;
                        periodId = null;
                        binding.tvVersion.setText("");
                        binding.cardTypeTv.setText("");
                    }
                }
            }
        });
    }

    private void loadTargetUser() {
        // Skipped when the intent named a target. Otherwise targetUserId here is the logged-in
        // user's id, or null.
        if (fromIntentTarget) {
            return;
        }
        AddressResolver.getApiService().getChildStruc(targetUserId).enqueue(new Callback<UResponse<ChildStruc>>() {
            @Override
            public void onFailure(Call<UResponse<ChildStruc>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<UResponse<ChildStruc>> call, Response<UResponse<ChildStruc>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    if (response.body().getData() != null) {
                        ChildStruc childStruct = response.body().getData();
                        targetUserId = childStruct.id;
                        // The label format is name[allDeviceCount/deviceCount]. Example: 12 and 5
                        // give "name[12/5]". dealWithUserSelectEvent uses the same format.
                        String name = childStruct.name + "[" + childStruct.allDeviceCount + "/" + childStruct.deviceCount + "]";
                        binding.superiorCustomerTv.setText(name);
                    }
                }
            }
        });
    }

    private void initListener() {
        //监听input框输入内容的变化
        binding.imeiEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged does any work: after each edit, the Editable and the field
                // are handed to AppCommonUtils.wrapLongLines.
                AppCommonUtils.wrapLongLines(s, binding.imeiEt);
            }
        });
    }

    //判断字符串中是否只包含数字
    private boolean isAllDigits(String str) {
        // Accepts ASCII 0-9 only, so other Unicode digits fail here even though Character.isDigit,
        // used later, would accept them.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    // 订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        // Runs on the main thread. Only events tagged device_import, the tag onClick passes to the
        // user list, change the target id and label.
        if (event.getTag().equals("device_import")) {
            ChildStruc struc = event.getUser();
            targetUserId = struc.id;
            targetUserName = struc.name + "[" + struc.allDeviceCount + "/" + struc.deviceCount + "]";
            binding.superiorCustomerTv.setText(targetUserName);
        }
    }

    // onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles request code 1 (scanner), 2 (device type picker) and 1001 (confirmation screen).
        // resultCode is checked only for 1001.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {// 扫码回调
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries the scanned text, which is added as a new line. result_type 2
            // shows a failure toast, and any other value is ignored.
            if (bundle.getInt("result_type") == 1) {
                String imei = bundle.getString("result_string");
                appendImeiText(imei);
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showShort(R.string.scan_failure);
            }
        } else if (requestCode == 2) {// 设备类型选择回调
            if (data != null && data.getStringExtra("device_type_name") != null) {
                // All three extras are copied once a name is present; a missing device_type_id or
                // copyMachineTypeId sets that field to null. The versions are reloaded because
                // they depend on machineTypeId.
                deviceTypeName = data.getStringExtra("device_type_name");
                machineTypeId = data.getStringExtra("device_type_id");
                copyMachineTypeId = data.getStringExtra("copyMachineTypeId");
                binding.deviceTypeTv.setText(deviceTypeName);
                loadAssetVersions();
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // An OK result from the confirmation screen closes this screen as well.
            finish();
        }
    }

    private void appendImeiText(String imei) {
        // Each scanned code goes on its own line, and the cursor moves to the end.
        // validateAndSubmit turns newlines into commas, so each scanned code becomes a separate
        // entry.
        if (!binding.imeiEt.getText().toString().isEmpty()) {// 输入框不为空
            String inputText = binding.imeiEt.getText().toString();
            inputText = inputText + "\n" + imei;
            binding.imeiEt.setText(inputText);
            binding.imeiEt.setSelection(inputText.length());
        } else {
            // 输入框为空
            binding.imeiEt.setText(imei);
            binding.imeiEt.setSelection(imei.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, the balance also updates after returning from the
        // scanner, the pickers or the confirmation screen.
        loadCustomerBalance();
    }
}
