/*
 * Shows the command records of one device, with a right-side drawer of filters that narrow the
 * list. The device and car arrive as intent extras and fill a header with name, online state, IMEI
 * (with a copy button) and SIM number. A record fragment for that device is placed in the
 * container. Filter chips flip boolean fields, and the status and command-type chips also add or
 * remove codes in two lists; presets and pickers write both the time labels and the
 * startDate/endDate strings. Confirm checks the range, builds a CarOrderQueryBody from this state
 * and passes it to the fragment, while cancel returns every field and chip to unselected.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.env.DimenUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody;
import com.valrevan.immediateposition.databinding.ActivityCommandRecordSingleBinding;
import com.valrevan.immediateposition.ui.fragment.notice.InstructionNoticeFragment2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 指令记录 -- (单车跳转)
 */

public class CommandRecordSingleActivity extends BaseVMActivity<ActivityCommandRecordSingleBinding> implements View.OnClickListener {
    // 指令操作
    private static final Integer COMMAND_QUERY = 0; // 指令查询
    /**
     * These are Integer objects rather than ints, which matters when they are passed to
     * List.remove in onClick.
     */
    private static final Integer COMMAND_SETTING = 1; // 指令设置
    private static final Integer COMMAND_CUSTOMIZE = 4; // 自定义指令
    // 指令状态
    private static final Integer STATE_UNSENT = 0; // 未发送
    private static final Integer STATE_EXPIRED = 1; // 已过期
    private static final Integer STATE_SENT = 2; // 已发送
    private static final Integer STATE_SUCCESS = 3; // 已成功
    private static final Integer STATE_FAILURE = 4; // 已失败
    private static final Integer STATE_NO_RESPONSE = 5; // 无响应
    // 发送类型
    private static final Integer SEND_TYPE_ONLINE = 0;
    /**
     * Only 0 and 1 have constants; onClick sends the literal 3 when both or neither send-type
     * chips are selected.
     */
    private static final Integer SEND_TYPE_OFFLINE = 1;

    /**
     * Set only from the "device" extra. initView and onCopyImeiClick read its fields without a
     * null check, so the activity must be started with that extra.
     */
    private Device device;
    /**
     * May be null; it is used only for the SIM number text, which falls back to a dash when it is
     * null or has no SIM number.
     */
    private Car car;

    /**
     * Each flag mirrors the highlight of one chip. onClick flips the flag and the chip colour
     * together, and resetFilter clears both. The two send-type flags only decide sendType on
     * confirm and are never stored in a list.
     */
    private boolean onlineSelected;
    private boolean offlineSelected;
    private boolean successSelected;
    private boolean failureSelected;
    private boolean sentSelected;
    private boolean expiredSelected;
    private boolean noResponseSelected;
    private boolean unsentSelected;
    private boolean commandQuerySelected;
    private boolean commandSettingSelected;
    private boolean commandCustomizeSelected;
    /**
     * At most one of these three preset flags is true at a time: selecting one clears the other
     * two. Picking a start or end time by hand clears all three.
     */
    private boolean todaySelected;
    private boolean last7DaysSelected;
    private boolean last30DaysSelected;

    /**
     * Created in initView; the confirm branch of onClick calls applyFilter on it, so initView must
     * have run before the filter can be applied.
     */
    private InstructionNoticeFragment2 recordFragment;

    /**
     * Built once in initTimePickers and reused for every tap; their callbacks route the chosen
     * millis into setStartTimeText or setEndTimeText.
     */
    private TimePickerDialog startTimePicker;
    private TimePickerDialog endTimePicker;

    /**
     * These hold the exact text of the time fields and go unchanged into the query body. Null after
     * resetFilter until that field gets a time; a null date skips the range check in onClick.
     */
    private String startDate;
    /**
     * Both are compared in onClick only when neither is null, and they are passed to the body even
     * when null.
     */
    private String endDate;

    /**
     * 指令类型
     * <item>0 COMMAND_QUERY 指令查询</item>
     * <item>1 COMMAND_SETTING 指令设置</item>
     * <item>4 COMMAND_CUSTOMIZE 自定义指令</item>
     */
    private List<Integer> orderTypeList = new ArrayList<>();


    /**
     * 状态
     * <item>0 UNSENT 未发送</item>
     * <item>1 EXPIRED 已过期</item>
     * <item>2 SENT 已发送</item>
     * <item>3 SUCCESS 已成功</item>
     * <item>4 FAILURE 已失败</item>
     * <item>5 NO_RESPONSE 无响应</item>
     */
    private List<Integer> stateList = new ArrayList<>();

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void init() {

    }

    /**
     * The order matters: extras are read first because the title bar, fragment and header all use
     * device, and listeners are attached last, after resetFilter has put every chip into its
     * unselected look.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // A missing intent leaves device and car null, which the header code below does not guard
        // against for device.
        readIntentExtras();
        initStatusBar();
        initTitleBar();
        initTimePickers();
        // Gives the starting filter state: empty lists, all flags false, prompt text in both time
        // labels and null dates.
        resetFilter();
        
        setStatusBarDarkMode(true);
        
        // The device is handed to the fragment before the transaction is committed, and replace
        // swaps out anything already in record_container.
        recordFragment = new InstructionNoticeFragment2();
        recordFragment.selectDevice(device);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.record_container, recordFragment);
        transaction.commit();

        binding.tvDeviceName.setText(device.machineName);
        // With no carStatus the status label keeps whatever text the layout gives it.
        if (device.carStatus != null) {
            // Only the values 1 and 3 count as online; any other value, such as 0 or 2, shows the
            // plain offline text.
            if (device.carStatus.online != 1 && device.carStatus.online != 3) {
                binding.tvDeviceStatus.setText(getString(R.string.states) + ":  " + getString(R.string.offline));
            } else {
                // The online case is drawn as two coloured spans: the label in colorPrimary and
                // the word in colorSecond.
                SpanUtils.with(binding.tvDeviceStatus)
                         .append(getString(R.string.states) + ":  ")
                         .setForegroundColor(getResources().getColor(R.color.colorPrimary))
                         .append(getString(R.string.online))
                         .setForegroundColor(getResources().getColor(R.color.colorSecond))
                         .create();
            }
        }
        // The copy icon is made visible and gets its listener only when an IMEI exists, so
        // onCopyImeiClick is reached only with a non-empty IMEI.
        if (!TextUtils.isEmpty(device.imei)) {
            binding.tvDeviceImei.setText(getString(R.string.imei, device.imei));
            binding.ivCopyImei.setVisibility(View.VISIBLE);
            binding.ivCopyImei.setOnClickListener(this::onCopyImeiClick);
        }
        // A null car or an empty SIM number both fall back to the dash.
        if (car != null && !TextUtils.isEmpty(car.simNO)) {
            binding.tvDeviceSimno.setText(getString(R.string.simNo) + ":  " + car.simNO);
        } else {
            binding.tvDeviceSimno.setText(getString(R.string.simNo) + ":  —");
        }

        initListener();
    }

    /**
     * Makes the status-bar placeholder visible and paints its inner view white, so that
     * setStatusBarDarkMode in initView gives dark icons on a light bar.
     */
    private void initStatusBar() {
        findViewById(R.id.fl_view_status_bar).setVisibility(View.VISIBLE);
        binding.flViewStatusBar.viewStatus.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initObservers() {

    }

    /**
     * 初始化标题栏和筛选按钮
     */
    private void initTitleBar() {
        // With no device the title bar stays as the layout defines it and the filter button gets
        // no listener, so the drawer cannot be opened from here.
        if (device != null) {
            binding.titleView.backIv.setVisibility(View.VISIBLE);
            binding.titleView.backIv.setOnClickListener(this::onBackClick);
            binding.titleView.titleTv.setVisibility(View.VISIBLE);
            binding.titleView.titleTv.setText(R.string.command_record);
            binding.titleView.ivCustomerChose.setVisibility(View.VISIBLE);
            binding.titleView.ivCustomerChose.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_new_filter));
            // The filter icon is fixed at 16dp square, with a 15dp end margin, pinned to the
            // parent's end and centred vertically.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.dp2px(this, 16), DimenUtils.dp2px(this, 16));
            params.setMarginEnd(DimenUtils.dp2px(this, 15));
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            binding.titleView.ivCustomerChose.setLayoutParams(params);
            binding.titleView.ivCustomerChose.setOnClickListener(this::onFilterClick);

            // A top margin equal to the status-bar height keeps the drawer's first row below the
            // status bar.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.topMargin = QMUIDisplayHelper.getStatusBarHeight(this);
            binding.instructionFilterLayout.rlTypeContainer.setLayoutParams(params1);

        }
    }

    /**
     * Each dialog gets its own title resource and callback; the same two instances serve every
     * later tap on the time labels.
     */
    private void initTimePickers() {
        startTimePicker = TimePickerHelper.instance.createDefaultDialog(getResources(), R.string.choose_start_time, this::onStartTimeSet);
        endTimePicker = TimePickerHelper.instance.createDefaultDialog(getResources(), R.string.choose_end_time, this::onEndTimeSet);
    }

    /**
     * The dialog reference is unused; only the chosen millis are turned into a Date.
     */
    private void onStartTimeSet(TimePickerDialog dialog, long millis) {
        setStartTimeText(new Date(millis));
    }

    private void onEndTimeSet(TimePickerDialog dialog, long millis) {
        setEndTimeText(new Date(millis));
    }

    /**
     * Back navigation runs first, and the click is then reported to the analytics tracker.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFilterClick(View v) {
        // The filter button toggles the drawer on the END side: it closes it if open, otherwise
        // opens it.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawers();
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.END);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCopyImeiClick(View v) {
        // The IMEI goes to the clipboard, followed by a completion toast.
        ClipboardUtils.copyText(device.imei);
        showToast(getString(R.string.completed));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Puts every filter back to unselected. It is called both from initView and from the cancel
     * button, so it must not depend on the drawer being open.
     */
    private void resetFilter() {
        // 发送类型
        onlineSelected = false;
        offlineSelected = false;
        // 指令状态
        successSelected = false;
        failureSelected = false;
        noResponseSelected = false;
        sentSelected = false;
        unsentSelected = false;
        expiredSelected = false;
        // 指令操作
        commandQuerySelected = false;
        commandSettingSelected = false;
        commandCustomizeSelected = false;
        // 指令时间
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;

        // These helpers only repaint the preset chips; the preset flags were already cleared
        // above.
        setTodayChecked(false);
        setLast7DaysChecked(false);
        setLast30DaysChecked(false);
        // The time labels show their prompt text again, which is why the date setters below treat
        // a null date as "not chosen" rather than reading the label.
        binding.instructionFilterLayout.tvTimeChoseStart.setText(getString(R.string.choose_start_time));
        binding.instructionFilterLayout.tvTimeChoseEnd.setText(getString(R.string.choose_end_time));
        // Both dates go back to null together, so the range check in onClick is skipped until
        // both times are chosen again.
        startDate = null;
        endDate = null;
        // 发送类型
        binding.instructionFilterLayout.tvTypeOnline.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvTypeOnline.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        binding.instructionFilterLayout.tvTypeOffline.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvTypeOffline.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        // 指令状态
        binding.instructionFilterLayout.tvStatusSuccess.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvStatusSuccess.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        binding.instructionFilterLayout.tvStatusFailure.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvStatusFailure.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        binding.instructionFilterLayout.tvStatusNoResponse.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvStatusNoResponse.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        binding.instructionFilterLayout.tvStatusSent.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvStatusSent.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        binding.instructionFilterLayout.tvStatusUnsent.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvStatusUnsent.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        binding.instructionFilterLayout.tvStatusExpired.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvStatusExpired.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        // 指令操作
        binding.instructionFilterLayout.tvCommandQuery.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvCommandQuery.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        binding.instructionFilterLayout.tvCommandSetting.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvCommandSetting.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        binding.instructionFilterLayout.tvCommandCustomize.setTextColor(getResources().getColor(R.color.main_txt_color));
        binding.instructionFilterLayout.tvCommandCustomize.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        
        // The lists are cleared together with the flags so that a later click adds a code only
        // when its flag is false, and no code is left in a list without its chip highlighted.
        orderTypeList.clear();
        stateList.clear();
    }

    /**
     * The chosen time is written to the end label at minute precision in the "yyyy-MM-dd HH:mm"
     * pattern, and that label text then becomes endDate.
     */
    private void setEndTimeText(Date time) {
        binding.instructionFilterLayout.tvTimeChoseEnd.setText(DateUtils.formatDateWith("yyyy-MM-dd HH:mm", time));
        // 回改today
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;
        setTodayChecked(false);
        setLast7DaysChecked(false);
        setLast30DaysChecked(false);
        // Both dates are re-read from the text fields. After a reset the start field shows its
        // prompt, not a date, so picking only the end leaves startDate null.
        if (startDate != null) {
            startDate = binding.instructionFilterLayout.tvTimeChoseStart.getText().toString();
        }
        endDate = binding.instructionFilterLayout.tvTimeChoseEnd.getText().toString();
    }

    /**
     * The counterpart of setEndTimeText for the start label; the chosen time always becomes
     * startDate.
     */
    private void setStartTimeText(Date time) {
        binding.instructionFilterLayout.tvTimeChoseStart.setText(DateUtils.formatDateWith("yyyy-MM-dd HH:mm", time));
        // 回改today
        todaySelected = false;
        last7DaysSelected = false;
        last30DaysSelected = false;
        setTodayChecked(false);
        setLast7DaysChecked(false);
        setLast30DaysChecked(false);

        // This mirrors setEndTimeText: both fields are read back so the stored dates equal what is
        // displayed, except that the end field's prompt leaves endDate null.
        startDate = binding.instructionFilterLayout.tvTimeChoseStart.getText().toString();
        if (endDate != null) {
            endDate = binding.instructionFilterLayout.tvTimeChoseEnd.getText().toString();
        }
    }

    /**
     * Every control in the filter drawer is routed to the one onClick handler, which tells them
     * apart by view id.
     */
    private void initListener() {
        binding.instructionFilterLayout.tvTypeOnline.setOnClickListener(this);
        binding.instructionFilterLayout.tvTypeOffline.setOnClickListener(this);
        binding.instructionFilterLayout.tvStatusSuccess.setOnClickListener(this);
        binding.instructionFilterLayout.tvStatusFailure.setOnClickListener(this);
        binding.instructionFilterLayout.tvStatusNoResponse.setOnClickListener(this);
        binding.instructionFilterLayout.tvStatusSent.setOnClickListener(this);
        binding.instructionFilterLayout.tvStatusUnsent.setOnClickListener(this);
        binding.instructionFilterLayout.tvStatusExpired.setOnClickListener(this);
        binding.instructionFilterLayout.tvCommandQuery.setOnClickListener(this);
        binding.instructionFilterLayout.tvCommandSetting.setOnClickListener(this);
        binding.instructionFilterLayout.tvCommandCustomize.setOnClickListener(this);
        binding.instructionFilterLayout.cancelBtn.setOnClickListener(this);
        binding.instructionFilterLayout.okBtn.setOnClickListener(this);
        binding.instructionFilterLayout.tvTimeChoseStart.setOnClickListener(this);
        binding.instructionFilterLayout.tvTimeChoseEnd.setOnClickListener(this);
        binding.instructionFilterLayout.tvTimeToday.setOnClickListener(this);
        binding.instructionFilterLayout.tvTimeLast7Days.setOnClickListener(this);
        binding.instructionFilterLayout.tvTimeLast30Days.setOnClickListener(this);
    }

    /**
     * Checked draws white text on filter_bg_yes, unchecked draws main_txt_color on filter_bg_no.
     * setLast7DaysChecked and setTodayChecked follow the same pattern for their own chips.
     */
    private void setLast30DaysChecked(boolean checked) {
        if (checked) {
            binding.instructionFilterLayout.tvTimeLast30Days.setTextColor(getResources().getColor(R.color.white));
            binding.instructionFilterLayout.tvTimeLast30Days.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
        } else {
            binding.instructionFilterLayout.tvTimeLast30Days.setTextColor(getResources().getColor(R.color.main_txt_color));
            binding.instructionFilterLayout.tvTimeLast30Days.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        }
    }

    private void setLast7DaysChecked(boolean checked) {
        if (checked) {
            binding.instructionFilterLayout.tvTimeLast7Days.setTextColor(getResources().getColor(R.color.white));
            binding.instructionFilterLayout.tvTimeLast7Days.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
        } else {
            binding.instructionFilterLayout.tvTimeLast7Days.setTextColor(getResources().getColor(R.color.main_txt_color));
            binding.instructionFilterLayout.tvTimeLast7Days.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        }
    }

    private void setTodayChecked(boolean checked) {
        if (checked) {
            binding.instructionFilterLayout.tvTimeToday.setTextColor(getResources().getColor(R.color.white));
            binding.instructionFilterLayout.tvTimeToday.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
        } else {
            binding.instructionFilterLayout.tvTimeToday.setTextColor(getResources().getColor(R.color.main_txt_color));
            binding.instructionFilterLayout.tvTimeToday.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
        }
    }

    /**
     * The extras are read under the keys "device" and "carInfo"; a null intent leaves both fields
     * null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            device = intent.getParcelableExtra("device");
            car = intent.getParcelableExtra("carInfo");
        }
    }

    /**
     * Dispatches on the view id. Chip branches flip a flag and repaint the chip, time branches
     * write the labels and dates, and the ok branch builds and sends the query.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The send-type chips change only their flag and colour; their effect appears when the
        // body's sendType is chosen on confirm.
        if (v.getId() == R.id.tv_type_online) {
            if (onlineSelected) {
                binding.instructionFilterLayout.tvTypeOnline.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvTypeOnline.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                binding.instructionFilterLayout.tvTypeOnline.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvTypeOnline.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            // The flag is flipped after the colour is picked, so the colour is chosen from the old
            // value: a selected chip is drawn unselected, and the reverse.
            onlineSelected = !onlineSelected;
        } else if (v.getId() == R.id.tv_type_offline) {
            if (offlineSelected) {
                binding.instructionFilterLayout.tvTypeOffline.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvTypeOffline.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                binding.instructionFilterLayout.tvTypeOffline.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvTypeOffline.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            offlineSelected = !offlineSelected;
        } else if (v.getId() == R.id.tv_status_success) {
            if (successSelected) {
                // Because STATE_SUCCESS is an Integer, this calls remove(Object) and removes the
                // value 3; an int argument would instead remove the element at index 3.
                stateList.remove(STATE_SUCCESS);
                binding.instructionFilterLayout.tvStatusSuccess.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvStatusSuccess.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                // The flag ensures a code is added only while it is absent, so the list holds no
                // duplicates and keeps the order in which chips were selected.
                stateList.add(STATE_SUCCESS);
                binding.instructionFilterLayout.tvStatusSuccess.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvStatusSuccess.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            successSelected = !successSelected;
        } else if (v.getId() == R.id.tv_status_failure) {
            if (failureSelected) {
                stateList.remove(STATE_FAILURE);
                binding.instructionFilterLayout.tvStatusFailure.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvStatusFailure.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                stateList.add(STATE_FAILURE);
                binding.instructionFilterLayout.tvStatusFailure.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvStatusFailure.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            failureSelected = !failureSelected;
        } else if (v.getId() == R.id.tv_status_no_response) {
            if (noResponseSelected) {
                stateList.remove(STATE_NO_RESPONSE);
                binding.instructionFilterLayout.tvStatusNoResponse.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvStatusNoResponse.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                stateList.add(STATE_NO_RESPONSE);
                binding.instructionFilterLayout.tvStatusNoResponse.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvStatusNoResponse.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            noResponseSelected = !noResponseSelected;
        } else if (v.getId() == R.id.tv_status_sent) {
            if (sentSelected) {
                stateList.remove(STATE_SENT);
                binding.instructionFilterLayout.tvStatusSent.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvStatusSent.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                stateList.add(STATE_SENT);
                binding.instructionFilterLayout.tvStatusSent.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvStatusSent.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            sentSelected = !sentSelected;
        } else if (v.getId() == R.id.tv_status_unsent) {
            if (unsentSelected) {
                stateList.remove(STATE_UNSENT);
                binding.instructionFilterLayout.tvStatusUnsent.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvStatusUnsent.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                stateList.add(STATE_UNSENT);
                binding.instructionFilterLayout.tvStatusUnsent.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvStatusUnsent.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            unsentSelected = !unsentSelected;
        } else if (v.getId() == R.id.tv_status_expired) {
            if (expiredSelected) {
                stateList.remove(STATE_EXPIRED);
                binding.instructionFilterLayout.tvStatusExpired.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvStatusExpired.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                stateList.add(STATE_EXPIRED);
                binding.instructionFilterLayout.tvStatusExpired.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvStatusExpired.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            expiredSelected = !expiredSelected;
        } else if (v.getId() == R.id.tv_command_query) {
            if (commandQuerySelected) {
                // As with the status chips, the Integer argument removes by value:
                // COMMAND_CUSTOMIZE removes the value 4, not index 4.
                orderTypeList.remove(COMMAND_QUERY);
                binding.instructionFilterLayout.tvCommandQuery.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvCommandQuery.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                orderTypeList.add(COMMAND_QUERY);
                binding.instructionFilterLayout.tvCommandQuery.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvCommandQuery.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            commandQuerySelected = !commandQuerySelected;
        } else if (v.getId() == R.id.tv_command_setting) {
            if (commandSettingSelected) {
                orderTypeList.remove(COMMAND_SETTING);
                binding.instructionFilterLayout.tvCommandSetting.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvCommandSetting.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                orderTypeList.add(COMMAND_SETTING);
                binding.instructionFilterLayout.tvCommandSetting.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvCommandSetting.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            commandSettingSelected = !commandSettingSelected;
        } else if (v.getId() == R.id.tv_command_customize) {
            if (commandCustomizeSelected) {
                orderTypeList.remove(COMMAND_CUSTOMIZE);
                binding.instructionFilterLayout.tvCommandCustomize.setTextColor(getResources().getColor(R.color.main_txt_color));
                binding.instructionFilterLayout.tvCommandCustomize.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_no));
            } else {
                orderTypeList.add(COMMAND_CUSTOMIZE);
                binding.instructionFilterLayout.tvCommandCustomize.setTextColor(getResources().getColor(R.color.white));
                binding.instructionFilterLayout.tvCommandCustomize.setBackground(ResourceUtils.getDrawable(R.drawable.filter_bg_yes));
            }
            commandCustomizeSelected = !commandCustomizeSelected;
        } else if (v.getId() == R.id.cancelBtn) {
            // Cancel only resets the drawer's state; it leaves the drawer open and does not send a
            // new query to the fragment.
            resetFilter();
        } else if (v.getId() == R.id.okBtn) {

            // 时间选择
            if (startDate != null && endDate != null) {
                // The check runs only when both ends are set, so a range with one side chosen is
                // passed on unchecked. Equal times give a diff of 0 and are accepted.
                long diff = DateUtils.parseSecondMillis(endDate) - DateUtils.parseSecondMillis(startDate);
                // For example, a start one hour after the end gives a negative diff: the toast is
                // shown and the method returns with the drawer still open and the fragment
                // untouched.
                if (diff < 0) {
                    Toast.makeText(this, getString(R.string.check_time_hint), Toast.LENGTH_LONG).show();
                    // The early return skips the tracking call at the end of onClick, so the click
                    // is reported here instead.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            CarOrderQueryBody body = new CarOrderQueryBody();
            // Null dates are set as they are, so a filter with no time chosen sends null for both
            // ends.
            body.setStartDate(startDate);
            body.setEndDate(endDate);

            // 0 在线, 1 离线, 3 在线或离线
            if (onlineSelected && !offlineSelected) {
                // Exactly one chip selected picks its own code. Both selected, or neither
                // selected, falls to the else branch and sends 3.
                body.setSendType(SEND_TYPE_ONLINE);
            } else if (!onlineSelected && offlineSelected) {
                body.setSendType(SEND_TYPE_OFFLINE);
            } else {
                body.setSendType(3);
            }

            // 指令类型
            if (CollectionUtils.isNotEmpty(orderTypeList)) {
                // An empty list is never set, so choosing no command type leaves that field of the
                // body unset rather than set to an empty list.
                body.setOrderTypeList(orderTypeList);
            }

            // 状态
            if (CollectionUtils.isNotEmpty(stateList)) {
                // Statuses follow the same rule as command types: the list is set only when at
                // least one status chip is selected.
                body.setStateList(stateList);
            }

            // The fragment receives the whole body at once, and only after validation has passed.
            recordFragment.applyFilter(body);

            // The drawer closes only after a successful confirm.
            binding.drawerLayout.closeDrawers();
        } else if (v.getId() == R.id.tvTimeChoseStart) {
            // The isAdded guard stops a second tap from showing the same dialog fragment while it
            // is already shown.
            if (!startTimePicker.isAdded()) {
                startTimePicker.show(getSupportFragmentManager(), "start");
            }
        } else if (v.getId() == R.id.tvTimeChoseEnd) {
            if (!endTimePicker.isAdded()) {
                endTimePicker.show(getSupportFragmentManager(), "end");
            }
        } else if (v.getId() == R.id.tv_time_today) {
            // Turning the preset off only repaints the chip; the labels and both dates keep the
            // range it set.
            todaySelected = !todaySelected;
            if (todaySelected) {
                // The range runs from the start of today to the current minute, and both labels
                // are read back so the dates equal the displayed text.
                binding.instructionFilterLayout.tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.todayStartMinute()));
                binding.instructionFilterLayout.tvTimeChoseEnd.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()));
                startDate = binding.instructionFilterLayout.tvTimeChoseStart.getText().toString();
                endDate = binding.instructionFilterLayout.tvTimeChoseEnd.getText().toString();
                setTodayChecked(true);
                setLast7DaysChecked(false);
                setLast30DaysChecked(false);
                last7DaysSelected = false;
                last30DaysSelected = false;
            } else {
                setTodayChecked(false);
            }
        } else if (v.getId() == R.id.tvTimeLast7Days) {
            last7DaysSelected = !last7DaysSelected;
            if (last7DaysSelected) {
                // Same flow as the today preset, but the start comes from startOfDayOffset(6); the
                // other two presets and their chips are cleared.
                binding.instructionFilterLayout.tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(6)));
                binding.instructionFilterLayout.tvTimeChoseEnd.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()));
                startDate = binding.instructionFilterLayout.tvTimeChoseStart.getText().toString();
                endDate = binding.instructionFilterLayout.tvTimeChoseEnd.getText().toString();
                setTodayChecked(false);
                setLast7DaysChecked(true);
                setLast30DaysChecked(false);
                todaySelected = false;
                last30DaysSelected = false;
            } else {
                setLast7DaysChecked(false);
            }
        } else if (v.getId() == R.id.tvTimeLast30Days) {
            last30DaysSelected = !last30DaysSelected;
            if (last30DaysSelected) {
                // The 30-day preset passes 29 to startOfDayOffset; otherwise it matches the 7-day
                // branch.
                binding.instructionFilterLayout.tvTimeChoseStart.setText(DateUtils.toLocalDisplay(DateUtils.startOfDayOffset(29)));
                binding.instructionFilterLayout.tvTimeChoseEnd.setText(DateUtils.toLocalDisplay(DateUtils.nowMinute()));
                startDate = binding.instructionFilterLayout.tvTimeChoseStart.getText().toString();
                endDate = binding.instructionFilterLayout.tvTimeChoseEnd.getText().toString();
                setTodayChecked(false);
                setLast7DaysChecked(false);
                setLast30DaysChecked(true);
                last7DaysSelected = false;
                todaySelected = false;
            } else {
                setLast30DaysChecked(false);
            }
        }
        // Every branch reaches this tracking call except the failed range check, which reports the
        // click and returns early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only delegates to the superclass; the activity releases nothing of its own here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
