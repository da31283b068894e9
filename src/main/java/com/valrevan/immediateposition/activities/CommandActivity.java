/*
 * Shows the list of remote commands for one car, sends the chosen command to the server and then
 * polls for the device's reply. On create, the carId extra is injected and the car is fetched. Its
 * machineType picks initS15, initS05 or initS06, and each of these builds list sections whose rows
 * open a confirm, checkbox or number-input dialog. Each dialog ends by handing a command string to
 * sendCommand, which posts it with controlType 3 and passes the returned serial number to check.
 * check polls the result once a second for up to 15 ticks and ends with a success tip, a query
 * result dialog or an error message. The weekday and wake-up clock dialogs and their time pickers
 * are created on first use and kept in fields for reuse.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.fragments.dialog.WakeUpClockDialog;
import com.valrevan.immediateposition.fragments.dialog.WeekdayPickerDialog;
import com.valrevan.immediateposition.services.NetworkError;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.util.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@Route("command")
public class CommandActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onCreate; load switches it to its empty state when the machine
     * type is unknown.
     */
    @BindView(R.id.capaLayout)
    CapaLayout capaLayout;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    /**
     * Every section built by initS15, initS05 or initS06 is appended to this view; load calls
     * exactly one of them, once, from onCreate.
     */
    @BindView(R.id.groupListView)
    QMUIGroupListView mGroupListView;

    /**
     * Filled from the "carId" intent extra by Router.injectParams. When the extra or the whole
     * bundle is missing, the empty-string default stays and is passed as is to getCar,
     * remoteControl and the Glob.statuses lookups.
     */
    @InjectParam(key = "carId")
    String carId = "";

    /**
     * Rows are created only for the layout that the machine type selects, so the fields that
     * belong to the other layouts stay null.
     */
    QMUICommonListItemView sleepTimeItem,
            savePowerItem,
            traceCarItem,
            disassembleItem,//拆机模式
            setDefenceItem,
            unsetDefenceItem,
            preventDismantleItem,
            weekItem,
            clockWakeUpTimeItem,
            regularReturnItem,
            versionItem,
            configItem,
            latlngItem,
            statusItem,
            stopPowerItem,
            restartPowerItem,
            restartItem,
            centerNumItem,
            sosItem;

    /**
     * Built by initClockTimer the first time the wake-up clock dialog asks for a time pick; its
     * callback feeds the chosen time back into wakeUpClockDialog.
     */
    private TimePickerDialog clockTimePickerDialog;//闹钟唤醒
    /**
     * Created by showWeekdayDialog on first use and reused on later openings.
     */
    private WeekdayPickerDialog weekdayPickerDialog;//星期
    private TimePickerDialog weekdayTimePickerDialog;//星期dialog 时间
    private WakeUpClockDialog wakeUpClockDialog;//闹钟唤醒


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command);
        ButterKnife.bind(this);
        // Must run before load, because load and every command read carId.
        Router.injectParams(this);

        initTopBar();

        load();
    }

    /**
     * Shows progress, fetches the car with carId and Glob.token, hides the progress on success and
     * builds the command list for machineType: 1 gives the S15 rows, 2 the S05 rows and 3 the S06
     * rows, while any other value shows the empty layout. The rows exist only after this
     * asynchronous call succeeds, and failures go to commonProcessException(true).
     */
    private void load() {
        showProgress();
        commonRequest(positionService.getCar(carId, Glob.token)).subscribe(car -> {
            hideProgress();
            switch (car.machineType) {
                //15
                case 1:
                    initS15();
                    break;
                //05
                case 2:
                    initS05();
                    break;
                //06
                case 3:
                    initS06();
                    break;
                default:
                    capaLayout.toEmpty();
            }
        }, commonProcessException(true));
    }

    /**
     * Builds the hour/minute picker used by the weekday dialog. It starts at the current time,
     * does not wrap around and pushes the picked millisecond value into weekdayPickerDialog as a
     * Date. It is only built from onTimePickShow after weekdayPickerDialog has been assigned, so
     * the callback always has a target.
     */
    private void initWeekdayTimer() {
        weekdayTimePickerDialog = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> {
                    weekdayPickerDialog.updateTime(new Date(millseconds));
                })
                .setType(Type.HOURS_MINS)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择唤醒时间")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(this, R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(this, R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(this, R.color.main_blue))
                .setWheelItemTextSize(12)
                .build();

    }

    //设置闹钟唤醒 dialog 的
    private void initClockTimer() {
        // Same picker settings as initWeekdayTimer, but the result goes to wakeUpClockDialog. It
        // is only built from that dialog's listener, after wakeUpClockDialog has been assigned.
        clockTimePickerDialog = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> {
                    wakeUpClockDialog.updateTime(new Date(millseconds));
                })
                .setType(Type.HOURS_MINS)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择闹钟唤醒时间")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(this, R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(this, R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(this, R.color.main_blue))
                .setWheelItemTextSize(12)
                .build();
    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        topbar.setTitle("指令列表");
    }

    /**
     * Adds two sections for machine type 1: a settings section with the save-power, trace-car and
     * disassemble rows, and a control section with the arm and disarm rows. Each row opens its
     * dialog through the listener given to addItemView.
     */
    private void initS15() {

        sleepTimeItem = mGroupListView.createItemView("休眠时长");
        sleepTimeItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        savePowerItem = mGroupListView.createItemView("省电模式");
        savePowerItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        traceCarItem = mGroupListView.createItemView("追车模式");
        traceCarItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        disassembleItem = mGroupListView.createItemView("拆机模式");
        disassembleItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUIGroupListView.newSection(this)
                .setTitle("设置")
                .setDescription("")
                .addItemView(savePowerItem, v -> showSavePowerDialog())
                .addItemView(traceCarItem, v -> showTraceCarDialog())
                .addItemView(disassembleItem, v -> showDisassenbleDialog())
                .addTo(mGroupListView);

        setDefenceItem = mGroupListView.createItemView("设防");
        setDefenceItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        unsetDefenceItem = mGroupListView.createItemView("撤防");
        unsetDefenceItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUIGroupListView.newSection(this)
                .setTitle("控制")
                .setDescription("")
                .addItemView(setDefenceItem, v -> setDefenceDialog())
                .addItemView(unsetDefenceItem, v -> unsetDefenceDialog())
                .addTo(mGroupListView);


    }

    /**
     * Adds one settings section for machine type 2. The wake-up clock and weekday rows open
     * fragment dialogs, and the other two rows open QMUI dialogs.
     */
    private void initS05() {
        clockWakeUpTimeItem = mGroupListView.createItemView("闹钟唤醒时间");
        clockWakeUpTimeItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        regularReturnItem = mGroupListView.createItemView("定时回传时间");
        regularReturnItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        preventDismantleItem = mGroupListView.createItemView("防拆报警");
        preventDismantleItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);


        weekItem = mGroupListView.createItemView("星期模式");
        weekItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUIGroupListView.newSection(this)
                .setTitle("设置")
                .setDescription("")
                .addItemView(clockWakeUpTimeItem, v -> showClockDialog())
                .addItemView(regularReturnItem, v -> showRegularReturnDialog())
                .addItemView(preventDismantleItem, v -> showPreventDismantleDialog())
                .addItemView(weekItem, v -> showWeekdayDialog())
                .addTo(mGroupListView);
    }

    //设置休眠时长
    private void showSleepDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(CommandActivity.this);
        builder.setTitle("设置休眠时长")
                .setPlaceholder("范围 : 0-65535(分钟)")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String limitValue = builder.getEditText().getText().toString();
                    if (TextUtils.isEmpty(limitValue)) {
                        showErrorTip("请输入合法数字");
                    } else {
                        int input;
                        try {
                            input = Integer.parseInt(limitValue);
                        } catch (NumberFormatException e) {
                            input = -1;
                        }
                        if (input >= 0 && input <= 65535) {//范围判断
                            String paramName = "SLEEP MODE,1," + input + "#";
                            sendCommand(false, 3, paramName, null);
                            dialog.dismiss();
                        } else {
                            showErrorTip("请输入范围为0-65535的数字");
                        }
                    }


                })
                .show();

    }

    //设置省电模式
    private void showSavePowerDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(CommandActivity.this);
        builder.setTitle("设置省电模式")
                .setPlaceholder("范围 : 10-720")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String limitValue = builder.getEditText().getText().toString();
                    if (TextUtils.isEmpty(limitValue)) {
                        showErrorTip("请输入合法数字");
                    } else {
                        int input;
                        // Text too long for an int, such as 9999999999, throws
                        // NumberFormatException and becomes -1, so it falls into the range error
                        // below.
                        try {
                            input = Integer.parseInt(limitValue);
                        } catch (NumberFormatException e) {
                            input = -1;
                        }
                        // Accepted values are 10 to 720 inclusive.
                        if (input >= 10 && input <= 720) {
                            String timeStr = String.valueOf(input);
                            // Pads two-digit values to three digits: 45 becomes "045" and the
                            // command becomes "<SPBSJ*P:BSJGPS*3P:1045>", while 720 stays "720".
                            if (timeStr.length() < 3)
                                timeStr = "0" + timeStr;
                            String paramName = "<SPBSJ*P:BSJGPS*3P:1" + timeStr + ">";
                            sendCommand(false, 3, paramName, null);
                            // The dialog is dismissed only after a valid value has been sent;
                            // invalid input leaves it open for correction.
                            dialog.dismiss();
                        } else {
                            showErrorTip("请输入范围为10-720的数字");
                        }
                    }
                })
                .show();
    }

    //追车模式
    private void showTraceCarDialog() {

        // The device name shown in the title comes from the shared Glob.statuses map keyed by
        // carId; with no entry, the title shows only the prefix.
        CompositeStatus status = Glob.statuses.get(carId);
        String machineNo = "";
        if (status != null)
            machineNo = status.node.machineName;

        QMUIDialog.CheckBoxMessageDialogBuilder builder =
                new QMUIDialog.CheckBoxMessageDialogBuilder(this);
        builder.setTitle("设备:" + machineNo)
                .setMessage("追车模式")
                .setChecked(false)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    // A checked box sends 0 and an unchecked one sends 1, giving
                    // "<SPBSJ*P:BSJGPS*3P:0>" or "<SPBSJ*P:BSJGPS*3P:1>".
                    String paramName = "<SPBSJ*P:BSJGPS*3P:" + (builder.isChecked() ? "0" : "1") + ">";
                    sendCommand(false, 3, paramName, null);
                    dialog.dismiss();
                });
        builder.show();
    }

    //拆机模式
    private void showDisassenbleDialog() {

        CompositeStatus status = Glob.statuses.get(carId);
        String machineNo = "";
        if (status != null)
            machineNo = status.node.machineName;

        QMUIDialog.CheckBoxMessageDialogBuilder builder = new QMUIDialog.CheckBoxMessageDialogBuilder(this);
        builder.setTitle("设备:" + machineNo)
                .setMessage("拆机报警")
                .setChecked(false)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    // Same checked-to-0 mapping as the trace-car dialog, but in the G field:
                    // checked gives "<SPBSJ*P:BSJGPS*G:0>".
                    String paramName = "<SPBSJ*P:BSJGPS*G:" + (builder.isChecked() ? "0" : "1") + ">";
                    sendCommand(false, 3, paramName, null);
                    dialog.dismiss();
                });
        builder.show();
    }

    //设防
    private void setDefenceDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("设防")
                .setMessage("是否要发送指令？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    // The dialog closes before sending, so the progress shown by sendCommand is
                    // the only feedback while the command runs.
                    dialog.dismiss();
                    String paramName = "<SPBSJ*P:BSJGPS*3D:1,60,0>";
                    sendCommand(false, 3, paramName, null);
                }).show();
    }

    //撤防
    private void unsetDefenceDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("撤防")
                .setMessage("是否要发送指令？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    // Fixed disarm string; nothing is read from the user.
                    String paramName = "<SPBSJ*P:BSJGPS*3D:0>";
                    sendCommand(false, 3, paramName, null);
                }).show();
    }

    //防止拆机
    private void showPreventDismantleDialog() {
        CompositeStatus status = Glob.statuses.get(carId);
        String machineNo = "";
        if (status != null) {
            machineNo = status.node.machineName;
        }
        QMUIDialog.CheckBoxMessageDialogBuilder builder = new QMUIDialog.CheckBoxMessageDialogBuilder(this);
        builder.setTitle("设备:" + machineNo)
                .setMessage("防拆报警")
                .setChecked(false)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    // This dialog uses two-digit flags: checked sends "<SPBSJ*G:00>" and unchecked
                    // sends "<SPBSJ*G:01>".
                    String paramName = "<SPBSJ*G:" + (builder.isChecked() ? "00" : "01") + ">";
                    sendCommand(false, 3, paramName, null);
                    dialog.dismiss();
                });
        builder.show();
    }

    //定时回传
    private void showRegularReturnDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(CommandActivity.this);
        builder.setTitle("设置回传时间")
                .setPlaceholder("范围 : 0-65535(分钟)")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String limitValue = builder.getEditText().getText().toString();
                    if (TextUtils.isEmpty(limitValue)) {
                        showErrorTip("请输入合法数字");
                    } else {
                        int input;
                        try {
                            input = Integer.parseInt(limitValue);
                        } catch (NumberFormatException e) {
                            input = -1;
                        }
                        // Accepts 0 to 65535 inclusive, with the same -1 parse fallback as the
                        // save-power dialog. The value is sent unpadded, so 30 gives
                        // "<SPBSJ*D:30>".
                        if (input >= 0 && input <= 65535) {//范围判断
                            String paramName = "<SPBSJ*D:" + input + ">";
                            sendCommand(false, 3, paramName, null);
                            dialog.dismiss();
                        } else {
                            showErrorTip("请输入范围为0-65535的数字");
                        }
                    }
                })
                .show();

    }

    //确认后发送查询或控制指令
    private void showQueryDialog(boolean isQuery, String title, String queryStr) {
        // Shared confirm step for the S06 query and control rows. isQuery is carried through
        // sendCommand to check, where true shows the returned paramValue and false shows only a
        // success tip.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle(title)
                .setMessage("是否要发送指令？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    sendCommand(isQuery, 3, queryStr, null);
                }).show();
    }

    //中心、SOS号码设置
    private void showSettingNumberDialog(String title, String format) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(CommandActivity.this);
        builder.setTitle(title)
                .setPlaceholder("输入号码")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String limitValue = builder.getEditText().getText().toString();
                    if (TextUtils.isEmpty(limitValue)) {
                        showErrorTip("请输入合法数字");
                    } else {
                        // The input replaces the %s in the format, so "CENTER,A,%s#" with 12345
                        // gives "CENTER,A,12345#"; only emptiness is checked, not length.
                        String paramName = String.format(format, limitValue);
                        sendCommand(false, 3, paramName, null);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showWeekdayDialog() {
        // Built on first use only, so the listener and the time picker are wired once and later
        // openings show the same fragment.
        if (weekdayPickerDialog == null) {
            initWeekdayDialog();
        }
        // Showing a fragment that is already added throws IllegalStateException, so a second tap
        // while the dialog is open does nothing.
        if (!weekdayPickerDialog.isAdded())
            weekdayPickerDialog.show(getSupportFragmentManager(), null);
    }

    private void initWeekdayDialog() {
        weekdayPickerDialog = new WeekdayPickerDialog();
        weekdayPickerDialog.setWeekdayListener(new WeekdayPickerDialog.WeekdayListener() {
            @Override
            public void onTimePickShow() {
                // The time picker is also created on first use, after weekdayPickerDialog, because
                // its callback writes into it.
                if (weekdayTimePickerDialog == null)
                    initWeekdayTimer();
                weekdayTimePickerDialog.show(getSupportFragmentManager(), null);
            }

            @Override
            public void onWeekdayConfirm(String result) {
                // The weekday dialog returns a ready command string, which is sent unchanged as a
                // non-query command.
                sendCommand(false, 3, result, null);
            }
        });
    }

    //闹钟唤醒 dialog 的 显示
    private void showClockDialog() {
        // Same on-first-use creation and isAdded guard as showWeekdayDialog.
        if (wakeUpClockDialog == null) {
            initClockDialog();
        }
        if (!wakeUpClockDialog.isAdded())
            wakeUpClockDialog.show(getSupportFragmentManager(), null);
    }

    //闹钟唤醒 dialog
    private void initClockDialog() {
        wakeUpClockDialog = new WakeUpClockDialog();
        wakeUpClockDialog.setWeekdayListener(new WakeUpClockDialog.WakeUpClockListener() {

            @Override
            public void onTimePickShow() {
                if (clockTimePickerDialog == null)
                    initClockTimer();
                clockTimePickerDialog.show(getSupportFragmentManager(), null);
            }


            @Override
            public void onClockConfirm(String result) {
                // Sent unchanged as a non-query command, like the weekday result.
                sendCommand(false, 3, result, null);
            }
        });
    }

    //初始化-S06
    private void initS06() {

        //查询指令
        versionItem = mGroupListView.createItemView("版本号");
        versionItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        configItem = mGroupListView.createItemView("参数配置");
        configItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        latlngItem = mGroupListView.createItemView("经纬度");
        latlngItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        statusItem = mGroupListView.createItemView("状态");
        statusItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        // Each query row sends a fixed string with isQuery true, so the reply text is shown to the
        // user.
        QMUIGroupListView.newSection(this)
                .setTitle("查询指令")
                .setDescription("")
                .addItemView(versionItem, v -> showQueryDialog(true, "查询版本号", "VERSION#"))
                .addItemView(configItem, v -> showQueryDialog(true, "查询参数配置", "PARAM#"))
                .addItemView(latlngItem, v -> showQueryDialog(true, "查询经纬度", "DWXX#"))
                .addItemView(statusItem, v -> showQueryDialog(true, "查询状态", "STATUS#"))
                .addTo(mGroupListView);

        //控制指令
        stopPowerItem = mGroupListView.createItemView("断油电");
        stopPowerItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        restartPowerItem = mGroupListView.createItemView("恢复油电");
        restartPowerItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        restartItem = mGroupListView.createItemView("重启");
        restartItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);


        // Control rows send fixed strings with isQuery false after confirmation; no input is read
        // and only success is reported.
        QMUIGroupListView.newSection(this)
                .setTitle("控制指令")
                .setDescription("")
                .addItemView(stopPowerItem, v -> showQueryDialog(false, "断油电", "RELAY,1#"))
                .addItemView(restartPowerItem, v -> showQueryDialog(false, "恢复油电", "RELAY,0#"))
                .addItemView(restartItem, v -> showQueryDialog(false, "控制断油电", "RESET#"))
                .addTo(mGroupListView);

        //设置指令
        centerNumItem = mGroupListView.createItemView("中心号码");
        centerNumItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        sosItem = mGroupListView.createItemView("SOS号码");
        sosItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);


        // The two number rows share showSettingNumberDialog and differ only in their title and
        // format string.
        QMUIGroupListView.newSection(this)
                .setTitle("设置指令")
                .setDescription("")
                .addItemView(centerNumItem, v -> showSettingNumberDialog("设置中心号码", "CENTER,A,%s#"))
                .addItemView(sosItem, v -> showSettingNumberDialog("设置SOS号码", "SOS,A,%s#"))
                .addTo(mGroupListView);


    }


    /**
     * Posts the command with Glob.token. When the server returns data, that value is treated as
     * the serial number for check, and the progress indicator stays up until check finishes. A
     * response without data ends here: progress is hidden and the server's message is shown. Every
     * caller in this class passes null for paramValue.
     */
    private void sendCommand(boolean isQuery, int controlType, String paramName, String paramValue) {
        showProgress();
        RxUtils.rawRequestNetwork(this, positionService.
                remoteControl(carId, controlType, paramName, paramValue, Glob.token))
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {
                    if (response.getData() != null) {
                        check(response.getData(), isQuery);
                    } else {
                        hideProgress();
                        showErrorTip(response.getMessage());
                    }
                }, commonProcessException(true));
    }


    //每秒轮询指令结果，超过15秒视为离线
    private void check(String serNo, boolean isQuery) {
        // interval emits 0 at once and then one value per second, so ticks 0 to 14 each trigger
        // one status request and tick 15 throws the offline NetworkError, ending the stream about
        // 15 seconds after the send.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(aLong -> {
                    if (aLong >= 15)
                        throw new NetworkError(2, "离线指令已保存,设备上线后离线指令将自动下发给设备");
                    return aLong;
                })
                .observeOn(Schedulers.io())
                .flatMap(aLong -> RxUtils.rawRequestNetwork(this, positionService.getControlRes(serNo, Glob.token)))
                .map(response -> {
                    // resCode 2 and 4 both end polling with the offline-saved message, 3 ends it
                    // with the unsupported message and 11 with the failure message. Each throw
                    // ends the stream and reaches commonProcessException(true). Any other code, or
                    // a response without data, passes through to the filter.
                    if (response.getData() != null) {
                        if (response.getData().resCode == 2) {
                            throw new NetworkError(2, "离线指令已保存,设备上线后离线指令将自动下发给设备");
                        } else if (response.getData().resCode == 4) {
                            throw new NetworkError(2, "离线指令已保存,设备上线后离线指令将自动下发给设备");
                        } else if (response.getData().resCode == 3) {
                            throw new NetworkError(2, "终端不支持");
                        } else if (response.getData().resCode == 11) {
                            throw new NetworkError(2, "终端回复操作失败");
                        }
                    }
                    return response;
                })
                .compose(RxUtils.takeUntilAndFilter(response -> response.getResultCode() == 1 && response.getData() != null && response.getData().resCode == 10))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    hideProgress();
                    String value = response.getData().paramValue;
                    // Control commands only confirm delivery. Queries show the returned paramValue
                    // on a new line after the "查询结果如下：" heading.
                    if (!isQuery) {
                        showSuccessTip("指令发送成功");
                    } else {
                        notifySucceedMessage("查询结果如下：\n" + value);
                    }
                }, commonProcessException(true));
    }


    /**
     * Shows the query result in a tip dialog. It is made cancelable so the user can dismiss it
     * with back, since no action button is added.
     */
    private void notifySucceedMessage(String message) {
        final QMUITipDialog zqmuiTipDialog = new QMUITipDialog.Builder(this)
                .setIconType(2)
                .setTipWord(message).create();
        zqmuiTipDialog.setCancelable(true);
        zqmuiTipDialog.show();

    }

    @Override
    public void onClick(View v) {
        // Views that are not list items are ignored; a list item shows its own label as an info
        // tip.
        if (v instanceof QMUICommonListItemView)
            showInfoTip(((QMUICommonListItemView) v).getText().toString());
    }

}
