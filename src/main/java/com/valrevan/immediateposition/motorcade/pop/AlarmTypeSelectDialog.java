/*
 * Shows every alarm type from AppCommonUtils.getAllAlarmTypes() as a multi-select label list in a
 * bottom-anchored dialog and reports the chosen ids through OnAlarmTypeSelectListener. The
 * constructor copies the caller's ids into selectedIds. onCreate inflates the layout, sizes the
 * window and then calls initView, which turns those ids into label positions and preselects them.
 * While the dialog is open, label toggles change only currentSelected. selectedIds is overwritten
 * from currentSelected when the confirm button is pressed, so closing with the close icon reports
 * nothing.
 */
package com.valrevan.immediateposition.motorcade.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.donkingliang.labels.LabelsView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean;
import com.valrevan.immediateposition.databinding.DialogAlarmTypeSelectCarBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmTypeSelectDialog extends Dialog implements View.OnClickListener {

    private DialogAlarmTypeSelectCarBinding binding;
    private OnAlarmTypeSelectListener listener;
    /**
     * Ids of the labels currently ticked; the select listener keeps it in step with the widget,
     * and it is the list copied out on confirm.
     */
    private List<Integer> currentSelected = new ArrayList<>();
    /**
     * Ids handed in by the caller, later replaced by the confirmed set, or by every alarm type id
     * in resetSelection.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Positions in the alarm type list, which is what LabelsView.setSelects takes, as opposed to
     * ids.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();

    public AlarmTypeSelectDialog(@NonNull Context context, ArrayList<Integer> selectedIds) {
        super(context);
        // The ids go into this dialog's own list, so clearing or refilling selectedIds later never
        // alters the caller's list object.
        this.selectedIds.addAll(selectedIds);
    }

    /**
     * Package-private, so only types in this package can implement it, though setOnSelectListener
     * is public.
     */
    interface OnAlarmTypeSelectListener {
        void onSelect(ArrayList<Integer> alarmIds);
    }

    private void initView() {
        binding.btnSure.setOnClickListener(this);
        binding.btnReset.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);

        binding.lbAlarmType.setSelectType(LabelsView.SelectType.MULTI);
        List<AlarmTypeBean> alarmTypeBeans = AppCommonUtils.getAllAlarmTypes();
        // 查找索引
        for (Integer id : selectedIds) {
            // Each wanted id is matched against the whole type list, so an id with no matching
            // type adds nothing; e.g. ids [5] against type ids [3, 5, 7] add index 1 and id 5.
            for (int i = 0; i < alarmTypeBeans.size(); i++) {
                if (alarmTypeBeans.get(i).getId() == id) {
                    selectedIndexes.add(i);
                    currentSelected.add(alarmTypeBeans.get(i).getId());
                }
            }
        }
        // Labels are loaded before setSelects because the selection positions refer to the labels
        // just set.
        binding.lbAlarmType.setLabels(alarmTypeBeans, (label, index, bean) -> bean.getName());
        binding.lbAlarmType.setSelects(selectedIndexes);

        // Unticking removes every copy of the id from currentSelected, not only the first, so
        // duplicates added earlier are all dropped.
        binding.lbAlarmType.setOnLabelSelectChangeListener((label, data, isSelect, position) -> {
            int id = ((AlarmTypeBean) data).getId();
            if (isSelect) {
                currentSelected.add(id);
            } else {
                for (Iterator<Integer> iterator = currentSelected.iterator(); iterator.hasNext(); ) {
                    if (iterator.next() == id) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    public void setOnSelectListener(OnAlarmTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSure) {
            // selectedIds is cleared and refilled rather than reassigned, so the listener receives
            // this dialog's own list holding the ticked ids.
            selectedIds.clear();
            selectedIds.addAll(currentSelected);
            if (listener != null) {
                listener.onSelect(selectedIds);
            }
            dismiss();
        } else if (id == R.id.btnReset) {
            resetSelection();
        } else if (id == R.id.ivClose) {
            dismiss();
        }
        // Runs after whichever branch was taken, so each click here is reported to the analytics
        // helper once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void resetSelection() {
        // 重置
        selectedIds.clear();
        currentSelected.clear();
        binding.lbAlarmType.setSelectType(LabelsView.SelectType.MULTI);
        binding.lbAlarmType.clearAllSelect();
        // 重新填充置所有的告警类型id
        for (AlarmTypeBean bean : AppCommonUtils.getAllAlarmTypes()) {
            selectedIds.add(bean.getId());
        }
        // The type list is fetched again to turn the ids just collected back into positions, which
        // here covers every position from 0 to size − 1.
        List<AlarmTypeBean> alarmTypeBeans = AppCommonUtils.getAllAlarmTypes();
        // 查找索引
        for (Integer id : selectedIds) {
            for (int i = 0; i < alarmTypeBeans.size(); i++) {
                if (alarmTypeBeans.get(i).getId() == id) {
                    selectedIndexes.add(i);
                }
            }
        }
        binding.lbAlarmType.setSelects(selectedIndexes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created here, so initView and all click handling depend on onCreate
        // having run first.
        binding = DialogAlarmTypeSelectCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // This is 70% of ScreenUtils.getScreenHeight(), truncated to int: for 2000 it gives 2000 − 600 = 1400. It
            // replaces the WRAP_CONTENT height from setLayout.
            window.getAttributes().height = (int) (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenHeight() * 0.3);
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView();
    }
}
