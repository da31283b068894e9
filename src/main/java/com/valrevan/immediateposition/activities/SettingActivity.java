/*
 * Runs the settings screen reached through the "setting" route. onCreate reads the monitor
 * refresh, track refresh and fence radius values as strings from SharedPrefsHelper, falls back to
 * the field defaults, and shows them in their rows. Each of those rows opens a dialog that updates
 * the field, the stored string and the row label together. The push row flips its switch only
 * after a server request completes. indexOfDuration and nameOfDuration map seconds to the checked
 * dialog item and to the row label, and must stay in step with the choice dialogs' item arrays.
 */
package com.valrevan.immediateposition.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.dorvilia.nostalgia.core.Nostalgia;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.util.RxUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

@Route("setting")
public class SettingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.layout_image_lock)
    LinearLayout layoutImageLock;
    @BindView(R.id.layout_full_screen)
    LinearLayout layoutFullScreen;
    @BindView(R.id.layout_stop_sign)
    LinearLayout layoutStopSign;
    @BindView(R.id.layout_poi)
    LinearLayout layoutPoi;
    @BindView(R.id.layout_home_page)
    LinearLayout layoutHomePage;
    @BindView(R.id.layout_use_map)
    LinearLayout layoutUseMap;
    @BindView(R.id.layout_alert_setting)
    LinearLayout layoutAlertSetting;
    @BindView(R.id.layout_monitor_refresh_time)
    LinearLayout layoutMonitorRefreshTime;
    @BindView(R.id.layout_track_refresh_time)
    LinearLayout layoutTrackRefreshTime;
    @BindView(R.id.layout_fence_radius)
    LinearLayout layoutFenceRadius;
    @BindView(R.id.layout_push)
    LinearLayout layoutPush;

    /**
     * Set from the "carId" intent extra when present; otherwise it stays null.
     */
    @InjectParam(key = "carId")
    String carId;

    /**
     * Defaults used when a stored value can't be parsed. Durations are in seconds, and -1 is the
     * value of the first choice, which turns auto refresh off. The radius is in meters, and the
     * fence dialog keeps it within 200 to 5000.
     */
    private int monitoringDuration = 30, trackingDuration = 30, defaultRadius = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        Router.injectParams(this);

        // Each read has its own try, so a bad value for one key leaves only that field at its
        // default. A null or non-numeric string makes Integer.valueOf throw; the exception is
        // caught and printed.
        try {
            monitoringDuration = Integer.valueOf(SharedPrefsHelper.getString("SP_MONITOR_REFRESH_DURATION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            trackingDuration = Integer.valueOf(SharedPrefsHelper.getString("SP_TRACK_REFRESH_DURATION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            defaultRadius = Integer.valueOf(SharedPrefsHelper.getString("SP_DEFAULT_FENCE_RADIUS"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Labels go through nameOfDuration, so a stored duration outside the five choices, say 45,
        // is shown as the 30-second label while the field still holds 45.
        setLayoutContent(layoutMonitorRefreshTime, nameOfDuration(monitoringDuration));
        setLayoutContent(layoutTrackRefreshTime, nameOfDuration(trackingDuration));
        setLayoutContent(layoutFenceRadius, String.valueOf(defaultRadius));
        initTopBar();
    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        topbar.setTitle("设置");
    }

    @OnClick({R.id.layout_full_screen, R.id.layout_image_lock, R.id.layout_push, R.id.layout_stop_sign,
            R.id.layout_poi, R.id.layout_home_page, R.id.layout_use_map,
            R.id.layout_monitor_refresh_time, R.id.layout_track_refresh_time, R.id.layout_alert_setting, R.id.layout_fence_radius})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_full_screen:
                break;
            case R.id.layout_image_lock:
                break;
            case R.id.layout_push:
                togglePush();
                break;
            case R.id.layout_stop_sign:
                break;
            case R.id.layout_poi:
                break;
            case R.id.layout_home_page:
                break;
            case R.id.layout_use_map:
                break;
            case R.id.layout_alert_setting:
                break;
            case R.id.layout_monitor_refresh_time:
                showMonitorChoiceDialog();
                break;
            case R.id.layout_track_refresh_time:
                showMTrackChoiceDialog();
                break;
            case R.id.layout_fence_radius:
                showFenceRadiusDialog();
                break;
        }
    }

    private void togglePush() {
        // The target state is the inverse of the switch as it is shown now. It is read before the
        // request so that the request sends the new value.
        final boolean switchStatus = !getLayoutSwitch(layoutPush);

        showProgress();
        // The switch is set only in the completion callback, so it changes only after the request
        // finishes. Errors are handed to commonProcessException(true).
        commonRequest(positionService.switchPush(switchStatus, Glob.token))
                .subscribe(RxUtils.emptyOnNext(), commonProcessException(true)
                        , () -> {
                            hideProgress();
                            setLayoutSwitch(layoutPush, switchStatus);
                        });
    }

    /**
     * Sets only the first SwitchCompat among the row's direct children; a row with none is left
     * unchanged.
     */
    private void setLayoutSwitch(ViewGroup layout, boolean switchStatus) {
        int size = layout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = layout.getChildAt(i);
            if (view instanceof SwitchCompat) {
                ((SwitchCompat) view).setChecked(switchStatus);
                break;
            }
        }
    }

    /**
     * Throws when the row holds no SwitchCompat, so togglePush needs the push row to contain one.
     */
    private boolean getLayoutSwitch(ViewGroup layout) {
        int size = layout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = layout.getChildAt(i);
            if (view instanceof SwitchCompat) {
                return ((SwitchCompat) view).isChecked();
            }
        }
        throw new RuntimeException("contain no SwitchCompat");
    }

    /**
     * Writes every direct child tagged "content"; each such child must be a TextView or the cast
     * throws.
     */
    private void setLayoutContent(ViewGroup layout, String content) {
        int size = layout.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = layout.getChildAt(i);
            if (view.getTag() != null && TextUtils.equals("content", view.getTag().toString())) {
                ((TextView) view).setText(content);
            }
        }
    }

    private void showFenceRadiusDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("设置电子围栏半径")
                .setPlaceholder("半径范围 : 200-5000米")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    // An empty input shows an error tip. Text too long for an int is mapped to -1,
                    // so it fails the range check just as 6000 or 150 would.
                    String limitValue = builder.getEditText().getText().toString();
                    if (TextUtils.isEmpty(limitValue)) {
                        showErrorTip("请输入合法数字");
                    } else {
                        int radius;
                        try {
                            radius = Integer.parseInt(limitValue);
                        } catch (NumberFormatException e) {
                            // too long to fit an int, treated as out of range
                            radius = -1;
                        }
                        // Both bounds are inclusive: 200 and 5000 pass, 199 and 5001 do not.
                        if (radius < 200 || radius > 5000) {
                            showErrorTip("请输入合法数字");
                        } else {
                            // The typed string is stored and shown as typed, so "0250" is saved
                            // and shown as "0250" while defaultRadius becomes 250. Reading it back
                            // in onCreate parses it to the same 250.
                            SharedPrefsHelper.putString("SP_DEFAULT_FENCE_RADIUS", limitValue);
                            defaultRadius = radius;
                            setLayoutContent(layoutFenceRadius, limitValue);
                            dialog.dismiss();
                        }
                    }
                });
        // Pre-fills the field with the current radius, so confirming without an edit saves the
        // same value again.
        builder.getEditText().setText(String.valueOf(defaultRadius));
        builder.show();
    }


    private void showMonitorChoiceDialog() {
        String[] items = new String[]{"关闭自动刷新", "10秒", "30秒", "1分钟", "3分钟"};
        // An unknown stored value, such as 45, makes item 2 the checked one.
        int index = indexOfDuration(monitoringDuration);
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(index)
                .addItems(items, (dialog, which) -> {
                    // Item positions map to seconds as 0 → -1, 1 → 10, 2 → 30, 3 → 60 and 4 → 180.
                    // This must mirror indexOfDuration, or reopening the dialog checks the wrong
                    // item.
                    switch (which) {
                        case 0:
                            monitoringDuration = -1;
                            break;
                        case 1:
                            monitoringDuration = 10;
                            break;
                        case 2:
                            monitoringDuration = 30;
                            break;
                        case 3:
                            monitoringDuration = 60;
                            break;
                        case 4:
                            monitoringDuration = 180;
                            break;
                    }
                    // Stored as a string because onCreate reads it back with getString and
                    // Integer.valueOf. The post on "TAG_MONITOR_DURATION_DIRTY" carries the new
                    // seconds value.
                    SharedPrefsHelper.putString("SP_MONITOR_REFRESH_DURATION", String.valueOf(monitoringDuration));
                    setLayoutContent(layoutMonitorRefreshTime, nameOfDuration(monitoringDuration));
                    Nostalgia.post("TAG_MONITOR_DURATION_DIRTY", monitoringDuration);
                    dialog.dismiss();
                });
        builder.show();
    }

    private void showMTrackChoiceDialog() {
        String[] items = new String[]{"关闭自动刷新", "10秒", "30秒", "1分钟", "3分钟"};
        int index = indexOfDuration(trackingDuration);
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(index)
                .addItems(items, (dialog, which) -> {
                    // Uses the same mapping as the monitor dialog. Here the dialog is dismissed
                    // first, and the value is then only stored and shown.
                    switch (which) {
                        case 0:
                            trackingDuration = -1;
                            break;
                        case 1:
                            trackingDuration = 10;
                            break;
                        case 2:
                            trackingDuration = 30;
                            break;
                        case 3:
                            trackingDuration = 60;
                            break;
                        case 4:
                            trackingDuration = 180;
                            break;
                    }
                    dialog.dismiss();
                    SharedPrefsHelper.putString("SP_TRACK_REFRESH_DURATION", String.valueOf(trackingDuration));
                    setLayoutContent(layoutTrackRefreshTime, nameOfDuration(trackingDuration));
                });
        builder.show();
    }

    /**
     * Maps seconds back to an item position in the choice dialogs; any value outside the five
     * choices falls back to position 2.
     */
    private int indexOfDuration(int duration) {
        switch (duration) {
            case -1:
                return 0;
            case 10:
                return 1;
            case 30:
                return 2;
            case 60:
                return 3;
            case 180:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Gives the row label for a duration, using the same five values and the same 30-second
     * fallback as indexOfDuration, e.g. 45 → "30秒".
     */
    private String nameOfDuration(int duration) {
        switch (duration) {
            case -1:
                return "关闭自动刷新";
            case 10:
                return "10秒";
            case 30:
                return "30秒";
            case 60:
                return "1分钟";
            case 180:
                return "3分钟";
            default:
                return "30秒";
        }
    }
}
