/*
 * Shows a bottom dialog with a wheel picker whose option list is chosen by comparing the title
 * string with localized string resources. The four lists are car status, controller status, alarm
 * options and manager nicknames. The int value sets the initial index for most lists, but for the
 * alarm list it selects which variant of entries to show. On confirm, the alarm list reports
 * through SelectTimeListener, while the other lists post an OptionSelectEvent on EventBus with
 * type, index and label. The left button and the hidden_shareLv area only dismiss.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.baseframe.ui.dialog.BaseDialog;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.CustomerManager;
import com.valrevan.immediateposition.data.event.OptionSelectEvent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoleTypePop extends BaseDialog implements View.OnClickListener {
    private NumberPickerView picker;
    private TextView tv_wheel_dialog_center;
    private TextView tv_wheel_dialog_right;
    private TextView tv_wheel_dialog_left;
    /**
     * Tapping this area dismisses the dialog the same way the left button does.
     */
    private LinearLayout hidden_shareLv;
    private String tv_dialog_center;
    private int type;// which option list the picker shows, set in initData (1-4)
    /**
     * Either an initial index, applied only when it falls inside the picker range, or an
     * alarm-list variant code read again on confirm.
     */
    private int value;
    private SelectTimeListener selectTimeListener;
    /**
     * Only the four-argument constructor sets this, and the manager_bj branch iterates it, so that
     * title needs this constructor.
     */
    private List<CustomerManager> userList;

    public RoleTypePop(FragmentActivity context, String tv_dialog_center, int value) {
        super(context);
        this.tv_dialog_center = tv_dialog_center;
        this.value = value;
    }

    public RoleTypePop(FragmentActivity context, String tv_dialog_center, int value, List<CustomerManager> userList) {
        super(context);
        this.tv_dialog_center = tv_dialog_center;
        this.value = value;
        this.userList = userList;
    }

    /**
     * Needs the views bound by initView. The title is compared with equals against localized
     * strings, so a title matching none of them leaves the picker unrefreshed and type at 0.
     */
    private void initData(int value) {

        tv_wheel_dialog_center.setText(tv_dialog_center);
        if (tv_dialog_center.equals(StringUtils.getString(R.string.car_status))) {
            picker.refreshByNewDisplayedValues(StringUtils.getStringArray(R.array.status));

            // An out-of-range value, such as 7 for a five-entry list, is ignored and the picker
            // keeps its default selection.
            if (picker.getMinValue() <= value && value <= picker.getMaxValue()) {
                picker.setValue(value);
            }
            type = 1;
        } else if (tv_dialog_center.equals(StringUtils.getString(R.string.controller_status))) {
            picker.refreshByNewDisplayedValues(StringUtils.getStringArray(R.array.controllerStatus));
            if (picker.getMinValue() <= value && value <= picker.getMaxValue()) {
                picker.setValue(value);
            }
            type = 2;
        } else if (tv_dialog_center.equals(StringUtils.getString(R.string.choose_alarm_options))) {
            String[] arr = {StringUtils.getString(R.string.all), StringUtils.getString(R.string.not_important), StringUtils.getString(R.string.general), StringUtils.getString(R.string.important), StringUtils.getString(R.string.special), StringUtils.getString(R.string.scramble)};
            // The default list has six entries. 100 and 101 each append a different seventh entry,
            // while 200, 300 and 301 replace the list with a single entry.
            if (value == 100) {
                arr = new String[]{StringUtils.getString(R.string.all), StringUtils.getString(R.string.not_important), StringUtils.getString(R.string.general), StringUtils.getString(R.string.important), StringUtils.getString(R.string.special), StringUtils.getString(R.string.scramble), StringUtils.getString(R.string.geo_out)};
            } else if (value == 101) {
                arr = new String[]{StringUtils.getString(R.string.all), StringUtils.getString(R.string.not_important), StringUtils.getString(R.string.general), StringUtils.getString(R.string.important), StringUtils.getString(R.string.special), StringUtils.getString(R.string.scramble), StringUtils.getString(R.string.lbs_risk_warning)};
            } else if (value == 200) {
                arr = new String[]{StringUtils.getString(R.string.all)};
            } else if (value == 300) {
                arr = new String[]{StringUtils.getString(R.string.redbook)};
            } else if (value == 301) {
                arr = new String[]{StringUtils.getString(R.string.collection)};
            }
            picker.refreshByNewDisplayedValues(arr);
            // The alarm list always starts on its first entry whatever value was, because value
            // picks the variant rather than the index.
            picker.setValue(0);
            type = 3;
        } else if (tv_dialog_center.equals(StringUtils.getString(R.string.manager_bj))) {
            List<String> arr = new ArrayList<>();
            // Nicknames keep userList order, so the reported index maps straight back to a
            // position in userList.
            for (int i = 0; i < userList.size(); i++) {
                arr.add(userList.get(i).nickName);
            }

            picker.refreshByNewDisplayedValues(arr.toArray(new String[0]));
            if (picker.getMinValue() <= value && value <= picker.getMaxValue()) {
                picker.setValue(value);
            }
            type = 4;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pop_roletype;
    }

    @Override
    public void initView() {
        picker = findViewById(R.id.picker);
        tv_wheel_dialog_right = findViewById(R.id.tv_wheel_dialog_right);
        tv_wheel_dialog_left = findViewById(R.id.tv_wheel_dialog_left);
        hidden_shareLv = findViewById(R.id.hidden_shareLv);
        tv_wheel_dialog_center = findViewById(R.id.tv_wheel_dialog_center);
    }

    @Override
    public void initListener() {
        tv_wheel_dialog_right.setOnClickListener(this);
        tv_wheel_dialog_left.setOnClickListener(this);
        hidden_shareLv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initData(value);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wheel_dialog_right:
                // For the alarm list, 300 and 301 report the code itself rather than a picker
                // index, and any other value reports the picker index. selectTimeListener must
                // have been set before confirming.
                if (type == 3) {
                    if (value == 300) {
                        selectTimeListener.onTimeSelect(value);
                    } else if (value == 301) {
                        selectTimeListener.onTimeSelect(301);
                    } else {
                        selectTimeListener.onTimeSelect(picker.getValue());
                    }

                } else {
                    String[] displayedValues = picker.getDisplayedValues();
                    if (displayedValues != null) {
                        // The index is the picker value minus its minimum. With minimum 0 and
                        // value 2, the event carries index 2 and the label displayedValues[2].
                        OptionSelectEvent event = new OptionSelectEvent(type, picker.getValue() - picker.getMinValue(), displayedValues[picker.getValue() - picker.getMinValue()]);
                        EventBus.getDefault().post(event);
                    }

                }
                dismiss();
                break;
            case R.id.tv_wheel_dialog_left:
                dismiss();
                break;
            case R.id.hidden_shareLv:
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
        this.selectTimeListener = selectTimeListener;
    }


    /**
     * Turns the dialog into a full-width sheet pinned to the bottom of the screen, sized to its
     * content's height.
     */
    @Override
    public void setWindowManager() {
        super.setWindowManager();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(0x000000));
        }
    }


    /**
     * Receives either a picker index or the raw alarm variant code 300 or 301, depending on the
     * branch taken in onClick.
     */
    public interface SelectTimeListener {
        void onTimeSelect(int selectType);
    }
}
