/*
 * Shows the details of one command record: the target device, the command sent, send and response
 * times, state and response. onCreate picks a layout and binds views and labels. It then binds a
 * Record passed in the Intent, or fetches one by serial number through enqueueCall. bindRecord
 * fills the views and draws a placeholder vehicle icon, then loadCarInfo fetches the vehicle's
 * status so showCarIcon can redraw it. Each request goes through enqueueCall, which tracks it in
 * pendingCalls so onDestroy can cancel it, and which drops callbacks once the activity is
 * finishing or destroyed.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baseframe.utils.StatusBarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.map.CarIconUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.RemoteCapturePop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordDetailActivity extends MySwipBaseBackActivity implements
        View.OnClickListener {
    View statusLayout;
    TextView sendTypeText;
    TextView orderNameText;
    TextView sendTimeText;
    TextView respTimeText;
    TextView stateText;
    TextView responseText;
    TextView carNoText;
    TextView machineNameText;

    ImageView backButton;
    ImageView hiddenIcon;
    TextView titleText;
    ImageView unusedImage;
    ImageView carTypeImage;
    TextView headerTitle;
    TextView imeiText;
    TextView simText;
    ImageView copyInfoButton;

    TextView labelImei;
    TextView labelMachine;
    TextView labelSendTime;
    TextView labelSendType;
    TextView labelRespTime;
    TextView labelState;
    TextView commandText;
    TextView labelCommand;
    private Record currentRecord;
    /**
     * Requests still in flight. enqueueCall adds them, each is removed when it completes, and the
     * rest are cancelled and cleared in onDestroy.
     */
    private final List<Call<?>> pendingCalls = new ArrayList<>();
    /**
     * Texts for record states 0 to 5. They are loaded in onCreate before any bindRecord call and
     * indexed directly by Record.state.
     */
    String[] stateLabels;

    /**
     * Uses statusLayout, so it must run after initView has found it, as it does in onCreate.
     */
    private void initStatusBar() {
        findViewById(R.id.statusBarView).setVisibility(View.VISIBLE);
        statusLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 设置各个标签的文本内容。
     */
    @SuppressLint("SetTextI18n")
    private void setLabels() {
        labelImei.setText(getResources().getString(R.string.record_imei) + "：");
        labelMachine.setText(getResources().getString(R.string.record_device_model) + "：");
        labelSendType.setText(getResources().getString(R.string.oil_record_send_time) + "：");
        labelSendTime.setText(getResources().getString(R.string.record_send_time) + "：");
        labelRespTime.setText(getResources().getString(R.string.record_response_time) + "：");
        labelState.setText(getResources().getString(R.string.record_state) + "：");
        labelCommand.setText(getResources().getString(R.string.record_command) + "：");
    }

    /**
     * 初始化标题栏和返回按钮。
     */
    private void initToolbar() {
        hiddenIcon.setVisibility(View.GONE);
        titleText.setText(R.string.record_detail_title);
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Guard used by enqueueCall so callbacks do not touch the views of an activity that is closing
     * or already destroyed.
     */
    private boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        finish();
        // The click is reported to the analytics helper after finish() has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 加载车辆信息，用真实状态更新车辆图标。
     */
    private void loadCarInfo() {
        // Without a record or with a carId of 0 or less there is nothing to look up, so the
        // placeholder icon from bindRecord stays.
        if (currentRecord == null || currentRecord.carId <= 0L) return;

        enqueueCall(
                AddressResolver.getApiService().getCarAndStatus(String.valueOf(currentRecord.carId), MapTypeUtils.getMapTypeCode()),
                new Callback<UResponse<CarAndStatus>>() {
                    @Override
                    public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                        // A failed response or empty data leaves the placeholder icon in place
                        // rather than clearing it.
                        if (!AppCommonUtils.isSuccessResponse(response) || response.body().getData() == null) return;
                        showCarIcon(response.body().getData());
                    }

                    @Override
                    public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {
                        // 车辆信息加载失败不影响查看记录详情，静默忽略
                    }
                });
    }

    /**
     * The server sends the vehicle type as a string. If parsing throws (null or non-numeric text),
     * this falls back to the record's carType, or to 3 when there is no record.
     */
    private int parseCarType(CarAndStatus car) {
        try {
            return Integer.parseInt(car.getCarType());
        } catch (Exception e) {
            return currentRecord == null ? 3 : currentRecord.carType;
        }
    }

    /**
     * 把 record 数据绑定到界面控件上。
     */
    private void bindRecord() {
        if (currentRecord == null) return;

        // 先用默认状态的图标占位，loadCarInfo() 返回后再更新
        Status defaultStatus = new Status();
        defaultStatus.online = 1;
        defaultStatus.speed = 11;
        carTypeImage.setImageDrawable(
                CarIconUtils.getCarIcon(currentRecord.carType, defaultStatus));
        // Started only after a record is bound. Its response later replaces the placeholder icon
        // set just above.
        loadCarInfo();
        headerTitle.setText(currentRecord.machineName);
        // The copy button is made visible only when there is an IMEI to copy. Otherwise it keeps
        // the visibility the layout gives it.
        if (!TextUtils.isEmpty(currentRecord.imei)) {
            imeiText.setText(String.format(getResources().getString(R.string.record_imei_format), currentRecord.imei));
            copyInfoButton.setVisibility(View.VISIBLE);
        }
        // An empty SIM number shows a dash after the label, so the line never ends in a bare
        // colon.
        if (!TextUtils.isEmpty(currentRecord.simNO)) {
            simText.setText(getString(R.string.record_sim) + ":" + currentRecord.simNO);
        } else {
            simText.setText(getString(R.string.record_sim) + ":—");
        }
        machineNameText.setText(currentRecord.machineName);
        carNoText.setText(currentRecord.carNO);
        // Only sendType 1 counts as manual. Any other value, including 0, shows as automatic.
        if (currentRecord.sendType == 1) {
            sendTypeText.setText(getString(R.string.send_type_manual));
        } else {
            sendTypeText.setText(getString(R.string.send_type_auto));
        }
        orderNameText.setText(currentRecord.orderName);
        // Empty times are skipped, which leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(currentRecord.sendTime)) {
            sendTimeText.setText(DateUtils.formatUtcToLocal(currentRecord.sendTime));
        }
        if (!TextUtils.isEmpty(currentRecord.respTime)) {
            respTimeText.setText(DateUtils.formatUtcToLocal(currentRecord.respTime));
        }
        // States 0 to 5 pick the label at the same index. Any other value, such as -1 or 7, shows
        // label 0.
        if (currentRecord.state == 0) {
            stateText.setText(stateLabels[0]);
        } else if (currentRecord.state == 1) {
            stateText.setText(stateLabels[1]);
        } else if (currentRecord.state == 2) {
            stateText.setText(stateLabels[2]);
        } else if (currentRecord.state == 3) {
            stateText.setText(stateLabels[3]);
        } else if (currentRecord.state == 4) {
            stateText.setText(stateLabels[4]);
        } else if (currentRecord.state == 5) {
            stateText.setText(stateLabels[5]);
        } else {
            stateText.setText(stateLabels[0]);
        }
        responseText.setText(currentRecord.response);

        commandText.setText(currentRecord.orderValue);
    }

    /**
     * Passes only the serial number, so onCreate will fetch the record through loadRecord.
     */
    public static void start(Context context, String serNo) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("serNo", serNo);
        context.startActivity(intent);
    }

    /**
     * All three views share onClick, which tells them apart by view id.
     */
    private void initListener() {
        responseText.setOnClickListener(this);
        copyInfoButton.setOnClickListener(this);
        commandText.setOnClickListener(this);
    }

    /**
     * 初始化界面控件。
     */
    private void initView() {
        statusLayout = findViewById(R.id.statusLayout);
        sendTypeText = findViewById(R.id.sendTypeText);
        orderNameText = findViewById(R.id.orderNameText);
        sendTimeText = findViewById(R.id.sendTimeText);
        respTimeText = findViewById(R.id.respTimeText);
        stateText = findViewById(R.id.stateText);
        responseText = findViewById(R.id.responseText);
        carNoText = findViewById(R.id.carNoText);
        machineNameText = findViewById(R.id.machineNameText);
        backButton = findViewById(R.id.iv_back);
        hiddenIcon = findViewById(R.id.iv_hidden);
        titleText = findViewById(R.id.tv_title);
        unusedImage = findViewById(R.id.iv_position);
        carTypeImage = findViewById(R.id.c_head_icon);
        headerTitle = findViewById(R.id.header_title);
        imeiText = findViewById(R.id.imeiText);
        simText = findViewById(R.id.simText);
        copyInfoButton = findViewById(R.id.iv_copy_info);
        // 标签 View
        labelImei = findViewById(R.id.labelImei);
        labelMachine = findViewById(R.id.labelMachine);
        labelSendTime = findViewById(R.id.labelSendTime);
        labelSendType = findViewById(R.id.labelSendType);
        labelRespTime = findViewById(R.id.labelRespTime);
        labelState = findViewById(R.id.labelState);
        commandText = findViewById(R.id.commandText);
        labelCommand = findViewById(R.id.labelCommand);
        // Listeners are attached here, after every view they refer to has been found.
        initListener();
    }

    private void showCarIcon(CarAndStatus car) {
        int carType = parseCarType(car);
        // With no status from the server, this uses the same online=1, speed=11 default as the
        // placeholder.
        Status carStatus = car.carStatus != null ? car.carStatus : defaultStatus();
        // 自定义车辆类型(16)使用网络图标，加载前以记录的车辆类型图标占位
        if (carType == 16 && !TextUtils.isEmpty(car.customCarTypeUrl)) {
            Glide.with(this)
                    .load(car.customCarTypeUrl)
                    .error(CarIconUtils.getCarIcon(getRecordCarType(), carStatus))
                    .into(carTypeImage);
            return;
        }
        // Type 16 without a URL falls back to getRecordCarType(). For example, record type 5 gives
        // icon 5, and record type 16 gives type 3.
        if (carType == 16) {
            carType = getRecordCarType();
        }
        carTypeImage.setImageDrawable(CarIconUtils.getCarIcon(carType, carStatus));
    }

    private void cancelPendingCalls() {
        // Iterates over a copy so that changes to pendingCalls during the loop cannot disturb it.
        // Calls that are already cancelled are skipped.
        for (Call<?> call : new ArrayList<>(pendingCalls)) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        pendingCalls.clear();
    }

    private Status defaultStatus() {
        Status status = new Status();
        status.online = 1;
        status.speed = 11;
        return status;
    }

    // 记录请求以便页面销毁时取消；页面已关闭时不再回调
    private <T> void enqueueCall(Call<T> call, Callback<T> callback) {
        // The call is added before it is enqueued, so the removal in the callback always finds it.
        pendingCalls.add(call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                pendingCalls.remove(call);
                if (!isActivityGone()) {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                pendingCalls.remove(call);
                // A cancelled call also reaches onFailure. Skipping it keeps the cancellation in
                // onDestroy silent.
                if (!call.isCanceled() && !isActivityGone()) {
                    callback.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Returns the record's vehicle type unless the record is missing or its type is 16. In those
     * cases type 3 is used.
     */
    private int getRecordCarType() {
        return currentRecord != null && currentRecord.carType != 16 ? currentRecord.carType : 3;
    }

    private void loadRecord(String serNo) {
        // When StringUtils.isEmpty(serNo) holds, no request is made and the page keeps its layout content.
        if (StringUtils.isEmpty(serNo)) {
            return;
        }
        enqueueCall(AddressResolver.getApiService().getOrderBySerNO(serNo), new Callback<UResponse<Record>>() {
            @Override
            public void onResponse(Call<UResponse<Record>> call, Response<UResponse<Record>> response) {
                // On success, currentRecord can still be null if the body carries no data.
                // bindRecord then returns without touching any views.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    currentRecord = response.body().getData();
                    bindRecord();
                } else {
                    // Server-side errors are shown through the shared error toast, and
                    // currentRecord stays null.
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<Record>> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" instead of throwing.
                Toast.makeText(RecordDetailActivity.this, String.valueOf(t.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are ignored, but they are still reported to the analytics helper, as
        // on every other return path.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (R.id.responseText == id) {
            // When the record has attachments, tapping the response opens the first one in
            // RemoteCapturePop, tagged with the record's carId. Otherwise the response text is
            // copied.
            List<CarOrderLog.Attachment> attachments = currentRecord == null ? null : currentRecord.attachments;
            if (attachments != null && CollectionUtils.isNotEmpty(attachments)) {
                RemoteCapturePop pop = new RemoteCapturePop(this);
                CarOrderLog.Attachment attachment = attachments.get(0);
                attachment.setCarId(String.valueOf(currentRecord.carId));
                pop.showPop(attachment);
            } else {
                String response = responseText.getText().toString();
                // An empty response is neither copied nor tracked as a copy.
                if (StringUtils.isEmpty(response)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                TextHelper.copyToClipboard(this, response);
            }
            ClickTracker.INSTANCE.trackClick("message_commandnotification_copyresponse_tap");
        } else if (R.id.iv_copy_info == id) {
            // Copies the IMEI and SIM lines exactly as they are displayed, separated by a newline.
            TextHelper.copyToClipboard(this, imeiText.getText() + "\n" + simText.getText());
        } else if (R.id.commandText == id) {
            TextHelper.copyToClipboard(this, commandText.getText().toString());
            ClickTracker.INSTANCE.trackClick("message_commandnotification_copycommand_tap");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The environment decides between two layouts. Both must contain every view id looked up
        // in initView, or the later view calls fail.
        if (EnvUtils.isDefaultEnv()) {
            setContentView(R.layout.activity_record_detail);
        } else {
            setContentView(R.layout.activity_record_detail_2);
        }
        StatusBarUtils.setStatusBar(this, null);
        initView();
        // Loaded before bindRecord can run below, because bindRecord reads stateLabels.
        stateLabels = getResources().getStringArray(R.array.array_record_detail_state_labels);
        initStatusBar();
        initToolbar();
        setLabels();
        setSwipeBackEnable(true);

        Intent intent = getIntent();
        if (intent != null) {
            // A full Record passed under "record" is shown at once, without a request. Otherwise
            // the "serNo" extra is used to fetch one.
            currentRecord = (Record) intent.getSerializableExtra("record");
            if (currentRecord != null) {
                bindRecord();
            } else {
                loadRecord(intent.getStringExtra("serNo"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending requests from delivering results to this
        // activity.
        cancelPendingCalls();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
