/*
 * Moves a batch of devices, entered as 15-character IMEIs that are typed, scanned or picked, to a
 * chosen target account. The target defaults to the current user, can be preset by intent extras,
 * and can be changed through UserSelectListActivity, whose choice comes back as a UserSelectEvent.
 * On confirm, the text is split into chunks and deduplicated, and the server is asked which IMEIs
 * it knows. Unknown IMEIs are collected as errors, and the known ones go out in a single transfer
 * request. The errorImeis, repeatImeis and imeiDevices lists are filled step by step across these
 * chained callbacks, and the outcome is shown in an ErrorDialogTip.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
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
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerImeiQueryCarids;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.monitor.GroupidsSearchBean;
import com.valrevan.immediateposition.data.event.ImeiEvent;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.databinding.MeDeviceBatchTransferBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.ErrorDialogTip;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = "BatchTransferActivity")
public class BatchTransferActivity extends MySwipBaseBackActivity implements View.OnClickListener {

    private long userId;
    /**
     * IMEIs the server recognised in the lookup; these alone are sent as the transfer's imeiList.
     */
    private List<String> imeiDevices = new ArrayList<>();
    /**
     * Failures collected during one confirm: a leftover partial chunk, IMEIs the lookup did not
     * return, and IMEIs the transfer rejects. It is cleared after the dialog shows them.
     */
    private List<String> errorImeis = new ArrayList<>();
    /**
     * Entered IMEIs with duplicates dropped, in first-seen order; after removeRepeatElement only
     * those the server did not return remain.
     */
    private List<String> repeatImeis = new ArrayList<>();
    private MeDeviceBatchTransferBinding binding;
    private ArrayList<ChildStruc> mChildList = new ArrayList<>();
    /**
     * Target account id sent as entId; it starts as the current user's id and is replaced by a
     * preset or a user selection.
     */
    private String selectId;
    /**
     * Set when the intent presets a target, so the default first child loaded later does not
     * overwrite the preset label.
     */
    private boolean defaultSelect = false;

    private void initUserId() {
        // Throws if the current user's objectId is not numeric text; must run before initIntent,
        // which may override selectId.
        userId = Long.parseLong(AddressResolver.getCurrentUser().getObjectId());
        selectId = userId + "";
    }

    private void initView() {
        binding.chooseCustomerIv.setOnClickListener(this);
        binding.userChooseLy.setOnClickListener(this);
        binding.okBtn.setOnClickListener(this);
        binding.scanIv.setOnClickListener(this);
    }

    private void requestPermission(String[] params, String permissions) {
        ActivityCompat.requestPermissions(this, params, 100);
    }

    /**
     * Second request of the confirm chain; the loading indicator shown in requestSelectCarIds
     * stays up until this call ends.
     */
    private void postData() {
        GroupidsSearchBean groupidsSearch = new GroupidsSearchBean();
        groupidsSearch.entId = selectId;
        groupidsSearch.imeiList = imeiDevices;
        AddressResolver.getApiService().transferBatch(groupidsSearch).enqueue(new Callback<UResponse<String[]>>() {
            @Override
            public void onResponse(Call<UResponse<String[]>> call, Response<UResponse<String[]>> response) {
                hideLoading();
                if (!AppCommonUtils.isSuccessResponse(response)) {
                    AppCommonUtils.showResponseError(response);
                    return;
                }
                // data holds the IMEIs the server refused; they join any errors already gathered
                // before the request.
                if (response.body().data != null) errorImeis.addAll(Arrays.asList(response.body().data));

                // Success count is the field's line count minus all errors, e.g. 5 lines with 2
                // errors reports 3 transferred.
                new ErrorDialogTip(BatchTransferActivity.this, binding.imeiDeviceEt.getLineCount() - errorImeis.size(), errorImeis, 6).showAtLocation(BatchTransferActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                errorImeis.clear();
            }

            @Override
            public void onFailure(Call<UResponse<String[]>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    private void analysisScanResult(String result) {
        // An empty field takes the scan as is, whatever its length; a non-empty field only accepts
        // a full 15-character result, otherwise a failure toast is shown.
        if (binding.imeiDeviceEt.getText().toString().isEmpty() || result.length() != 15) {
            if (binding.imeiDeviceEt.getText().toString().isEmpty()) {
                binding.imeiDeviceEt.setText(result);
                binding.imeiDeviceEt.setSelection(result.length());
            } else ToastUtils.showShort(R.string.batch_sales_failed);
        } else {
            StringBuilder s = new StringBuilder(binding.imeiDeviceEt.getText().toString());
            // The new code is placed in front of the existing text with no separator; the text
            // watcher handles layout.
            s.insert(0, result);
            binding.imeiDeviceEt.setText(s.toString());
            binding.imeiDeviceEt.setSelection(s.length());
        }
    }

    private void requestSelectCarIds(String imeis) {
        showLoading();
        AddressResolver.getApiService().queryByImeiBatch(imeis).enqueue(new Callback<UResponse<List<DealerImeiQueryCarids>>>() {
            @Override
            public void onResponse(Call<UResponse<List<DealerImeiQueryCarids>>> call, Response<UResponse<List<DealerImeiQueryCarids>>> response) {
                // An empty result list counts as an error too, so nothing is transferred when no
                // IMEI is recognised.
                if (AppCommonUtils.isSuccessResponse(response) && CollectionUtils.isNotEmpty(response.body().getData())) {
                    List<DealerImeiQueryCarids> list = response.body().getData();
                    String carIds = "";
                    imeiDevices.clear();

                    for (int i = 0; i < list.size(); i++) {
                        carIds += list.get(i).carId + ",";
                        imeiDevices.add(list.get(i).imei);
                    }
                    // Must run after imeiDevices is refilled, since it subtracts the returned
                    // IMEIs from the entered ones.
                    removeRepeatElement();
                    postData();
                } else {
                    hideLoading();
                    AppCommonUtils.showResponseError(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<DealerImeiQueryCarids>>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    private void getChildData() {
        AddressResolver.getApiService().getChildStructures().enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                if (response.body() != null && response.body().getData() != null) {
                    // mChildList is only filled when no target was preset, so with a preset target
                    // the selection list opens empty.
                    if (!defaultSelect && CollectionUtils.isNotEmpty(response.body().getData())) {
                        ChildStruc info = response.body().getData().get(0);
                        // Label format is name[allDeviceCount/deviceCount], e.g. a child with
                        // counts 10 and 4 shows "name[10/4]".
                        String string = info.name + "[" + info.allDeviceCount + "/" + info.deviceCount + "]";
                        binding.userChooseTv.setText(string);
                        mChildList.addAll(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {

            }
        });
    }

    private void editWatcher() {
        binding.imeiDeviceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reformats the text after every edit, including programmatic setText calls from
                // scans and events.
                AppCommonUtils.wrapLongLines(s, binding.imeiDeviceEt);
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        // A preset target sets both the id sent on transfer and the shown label, and blocks the
        // default choice from getChildData.
        if (intent.getStringExtra("targetUserId") != null) {
            selectId = intent.getStringExtra("targetUserId");

            if (intent.getStringExtra("targetUserName") != null) {
                binding.userChooseTv.setText(intent.getStringExtra("targetUserName"));
            }
            defaultSelect = true;
        }
        // A device passed in takes priority over an "imeis" string; without either, the field is
        // cleared.
        if (intent.getParcelableExtra("dealer_device") != null) {
            DealerSearchDevice device = intent.getParcelableExtra("dealer_device");
            if (device != null && !StringUtils.isEmpty(device.imei)) {
                binding.imeiDeviceEt.setText(device.imei);
                binding.imeiDeviceEt.setSelection(device.imei.length());
            }
        } else if (intent.getStringExtra("imeis") == null) {
            binding.imeiDeviceEt.setText("");
        } else {
            binding.imeiDeviceEt.setText(intent.getStringExtra("imeis"));
        }
    }

    private void jumpScan() {
        String[] permissions = PermissionLists.getMissingCameraPermissions(this);

        // Request code 1 is not checked in onActivityResult, which handles any returned extras.
        if (permissions.length == 0) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 1);
        } else AppCommonUtils.showQueryInfoPop(this, getString(R.string.batch_sales_scan_permission), s -> requestPermission(permissions, s));
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too quickly one after another, so a double tap does not fire two
        // confirm requests.
        if (ClickUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.choose_customer_iv:
                //设备添加
                StatisticsNavigator.resetStatisticsFlags();
                Intent intent = new Intent(BatchTransferActivity.this, SelectDeviceActivity.class);
                intent.putExtra("select_type", 2);
                intent.putExtra("is_sale", true);
                // The current text goes along so the picker can see what is already entered;
                // onReceive later replaces the whole field.
                intent.putExtra("imeis", binding.imeiDeviceEt.getText().toString());
                // currentUserId must be numeric text, or parseLong throws.
                intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                startActivity(intent);
                ClickTracker.INSTANCE.trackClick("profile_transferdevice_adddevice_tap");
                break;
            case R.id.ok_btn:
                if (TextUtils.isEmpty(binding.userChooseTv.getText().toString())) {
                    ToastUtils.showShort(R.string.batch_transfer_user_required);
                    return;
                }

                if (TextUtils.isEmpty(binding.imeiDeviceEt.getText().toString())) {
                    ToastUtils.showShort(R.string.batch_sales_imei_invalid);
                    return;
                }

                // Fewer than 15 characters cannot hold even one full IMEI.
                if (binding.imeiDeviceEt.getText().toString().length() < 15) {
                    ToastUtils.showShort(R.string.batch_sales_imei_invalid);
                    return;
                }
                List<String> imeis = TextHelper.splitChunks(binding.imeiDeviceEt.getText().toString(), 15);
                String rem = binding.imeiDeviceEt.getText().toString();
                String remHead = "";
                // Newlines are stripped so the remainder check measures digits only: with 32
                // characters and 2 chunks, the 2 characters from index 30 on become an error
                // entry.
                rem = rem.replaceAll("\n", "");

                errorImeis.clear();
                if (rem.length() > imeis.size() * 15) errorImeis.add(rem.substring(imeis.size() * 15));

                repeatImeis.clear();
                // Linear contains keeps the first occurrence of each IMEI and preserves input
                // order.
                for (int i = 0; i < imeis.size(); i++) {
                    if (!repeatImeis.contains(imeis.get(i))) repeatImeis.add(imeis.get(i));
                }

                for (int i = 0; i < repeatImeis.size(); i++) {
                    remHead += repeatImeis.get(i) + ",";
                }
                // The lookup receives the deduplicated IMEIs joined by commas, with a trailing
                // comma.
                requestSelectCarIds(remHead);
                ClickTracker.INSTANCE.trackClick("profile_transferdevice_confirmtransfer_tap");
                break;
            case R.id.user_choose_ly:
                // The tag makes dealWithUserSelectEvent ignore selections made for other screens.
                UserSelectListActivity.Launcher.start(this, mChildList, selectId, "device_batch_transfer");
                break;
            case R.id.scan_iv: {
                jumpScan();
                ClickTracker.INSTANCE.trackClick("profile_transferdevice_scanqr_tap");
            }
            break;
            default:
                break;
        }
    }

    /**
     * 去除两个集合中有相同的字段
     */
    private void removeRepeatElement() {
        // Maps each entered IMEI to its slot; the slots of returned IMEIs are set to null, and the
        // loop then walks backwards so removals do not shift the indexes it has yet to visit.
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < repeatImeis.size(); i++) {
            map.put(repeatImeis.get(i), i);
        }

        for (int i = 0; i < imeiDevices.size(); i++) {
            Integer value = map.get(imeiDevices.get(i));
            if (value != null) repeatImeis.set(value, null);
        }

        for (int i = repeatImeis.size() - 1; i >= 0; i--) {
            if (repeatImeis.get(i) == null) repeatImeis.remove(i);
        }
        errorImeis.addAll(repeatImeis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtils.doNothing();
        // The binding must exist before initView and initIntent touch its views.
        binding = MeDeviceBatchTransferBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        EventBusHelper.register(this);
        initUserId();
        initIntent();
        editWatcher();
        getChildData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ImeiEvent event) {
        // Replaces the field's whole content rather than appending.
        binding.imeiDeviceEt.setText(event.getImeis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        if (event.getSourceTag().equals("device_batch_transfer")) {
            ChildStruc childStruc = event.getChildStruc();
            // The chosen child's id becomes the transfer target, and the label uses the same
            // format as getChildData.
            selectId = childStruc.id;
            String username = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]";
            binding.userChooseTv.setText(username);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // Type 1 carries a decoded scan and type 2 a failed scan; other values and missing
            // extras are ignored.
            if (bundle.getInt("result_type") == 1) {
                analysisScanResult(bundle.getString("result_string"));

            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showShort(R.string.scan_failed);
            }
        }
    }
}
