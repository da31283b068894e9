/*
 * A screen for switching individual alert types on or off, filtering them by name and saving only
 * the switches that changed. init takes the list from the AlarmType singleton, merges several type
 * codes, takes a snapshot in originalStates and shows the list. Row taps and the select-all
 * control flip isOpen on the same objects held in alarmStates, and the search filter shows a
 * subset of those same objects. getChangedStates compares the list with the snapshot, index by
 * index. Saving sends the changed entries to viewModel.updateAlarmSwitches, and the screen closes
 * when commonResult reports success. Going back with unsaved changes opens a save-or-discard
 * dialog.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.AlarmType;
import com.valrevan.immediateposition.databinding.AlarmSettingBinding;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.widget.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Route(value = "alertOption")
public class AlarmSettingListActivity extends BaseVMActivity<AlarmSettingBinding>
        implements OnItemClickListener, TextWatcher {

    private AlarmSettingAdapter adapter;
    /**
     * Working list. After normalizeTypes it holds the same objects as
     * AlarmType.instance().alarmTypeList, so toggling an entry here also changes the singleton's
     * entries.
     */
    private List<AlarmSwitchState> alarmStates = new ArrayList<>();
    /**
     * Snapshot made with the AlarmSwitchState copy constructor. It is index-aligned with
     * alarmStates and is used to detect changes and to undo them on discard.
     */
    private List<AlarmSwitchState> originalStates = new ArrayList<>();
    /**
     * True when every non-null state is open, or when the list is empty. It drives the select-all
     * label and icon.
     */
    private boolean allSelected = true;
    /**
     * Created on first use and reused for later back presses.
     */
    private CommonDialog commonDialog;

    @Override
    protected void init() {
        adapter = new AlarmSettingAdapter();
        adapter.setOnItemClickListener(this);
        binding.alarmLv.setLayoutManager(new LinearLayoutManager(this));
        binding.alarmLv.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 1));
        binding.alarmLv.setAdapter(adapter);
        // The empty view appears whenever the adapter's list is empty, including when a search
        // matches nothing.
        adapter.setEmptyView(R.layout.empty_view);
        // The alert types are read from the in-memory AlarmType singleton rather than fetched
        // here.
        alarmStates = AlarmType.instance().alarmTypeList;
        // 合并相同type
        alarmStates = normalizeTypes(alarmStates);
        // The snapshot is taken after normalization, so the type check in getChangedStates
        // compares the merged codes on both sides.
        originalStates = copyStates(alarmStates);
        adapter.setNewInstance(alarmStates);
        updateSelectAllState();
    }

    @Override
    protected void initView() {
        binding.titleView.ivBack.setOnClickListener(this::onBackClick);
        binding.titleView.tvTitle.setText(getString(R.string.prompt_setting));
        binding.titleView.tvRight.setText(R.string.preservation);
        binding.titleView.tvRight.setTextColor(ColorUtils.getColor(R.color.colorAccent));
        binding.titleView.tvRight.setOnClickListener(this::onSaveClick);
        binding.etSearch.addTextChangedListener(this);
        // INVISIBLE rather than GONE keeps the icon's space, so the search field does not change
        // width as text is typed.
        binding.ivCloseSearch.setVisibility(View.INVISIBLE);
        binding.ivCloseSearch.setOnClickListener(this::onClearSearchClick);
        binding.llSelectedAll.setOnClickListener(this::onSelectAllClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View v) {
        saveChanges();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onClearSearchClick(View v) {
        binding.etSearch.setText("");
        refreshList();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSelectAllClick(View v) {
        // Flips the flag first, then opens or closes every state in the full list, including
        // entries hidden by the current search filter.
        allSelected = !allSelected;
        updateSelectAllText();

        // With an empty list, only the label changes.
        if (CollectionUtils.isEmpty(alarmStates)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        for (int i = 0; i < alarmStates.size(); i++) {
            AlarmSwitchState alarmState = alarmStates.get(i);
            if (allSelected) {
                alarmState.isOpen = true;
                adapter.notifyItemChanged(i);
            } else {
                alarmState.isOpen = false;
                adapter.notifyItemChanged(i);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDialogSave(View v) {
        saveChanges();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDialogDiscard(View v) {
        // Restores each isOpen value from the snapshot before closing. Because the objects are
        // shared with the AlarmType singleton, the unsaved toggles would otherwise stay in memory
        // for the next visit.
        for (int i = 0; i < originalStates.size(); i++) {
            AlarmSwitchState original = originalStates.get(i);
            if (original != null) {
                alarmStates.get(i).isOpen = original.isOpen;
            }
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * If nothing changed, this does nothing and the screen stays open. Otherwise it shows the
     * loading indicator, which onSaveResult hides when the view model reports back.
     */
    private void saveChanges() {
        List<AlarmSwitchState> changedStates = getChangedStates();
        if (CollectionUtils.isNotEmpty(changedStates)) {
            showLoading();
            viewModel.updateAlarmSwitches(changedStates);
        }
    }

    /**
     * Puts the full list back in the adapter, removes focus from the search field and closes the
     * keyboard.
     */
    private void refreshList() {
        adapter.setNewInstance(alarmStates);
        binding.etSearch.clearFocus();
        KeyboardUtils.hideSoftInput(binding.etSearch);
    }

    /**
     * Rewrites type codes in place: 6, 19, 27 and 29 become 29, and 17, 18, 26 and 28 become 28;
     * other codes are kept. For example, an entry with type 19 becomes 29. Entries are never
     * dropped, so merged codes can appear on more than one row. An empty or null input gives a new
     * empty list.
     */
    private List<AlarmSwitchState> normalizeTypes(List<AlarmSwitchState> original) {
        if (CollectionUtils.isEmpty(original)) {
            return new ArrayList<>();
        }
        List<AlarmSwitchState> result = new ArrayList<>();
        for (AlarmSwitchState state : original) {
            if (state.type == 6 || state.type == 19 || state.type == 27 || state.type == 29) {
                state.type = 29;
            }
            if (state.type == 17 || state.type == 18 || state.type == 26 || state.type == 28) {
                state.type = 28;
            }
            result.add(state);
        }
        return result;
    }

    private void updateSelectAllText() {
        // When everything is selected, the control offers to unselect all, and the reverse when it
        // is not.
        binding.tvSelectedText.setText(allSelected ? R.string.comm_unselect_all : R.string.comm_select_all);
        binding.iveSelectedCircle.setImageResource(allSelected ? R.drawable.ic_item_selected : R.drawable.ic_item_no_selected);
    }

    @Override
    protected void initObservers() {
        // The result of updateAlarmSwitches arrives here.
        viewModel.commonResult.observe(this, this::onSaveResult);
    }

    /**
     * On success the screen closes. On failure the message is shown and the edits are kept, so the
     * user can save again.
     */
    private void onSaveResult(Result result) {
        hideLoading();
        if (result.isOk()) {
            finish();
        } else {
            result.showMsg();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Positions refer to the adapter's current data, which may be the filtered list, so the
        // toggled object is taken from there; since it is shared, alarmStates changes as well.
        List<AlarmSwitchState> states = this.adapter.getData();
        if (CollectionUtils.isEmpty(states))
            return;

        // Ignores a position beyond the current data, for example a tap that arrives just after
        // the filter has shrunk the list.
        if (position >= states.size()) {
            return;
        }

        AlarmSwitchState state = states.get(position);
        if (state == null)
            return;

        state.isOpen = !state.isOpen;
        this.adapter.notifyItemChanged(position);
        // Recomputes select-all from the full list, not just the visible rows.
        updateSelectAllState();
    }

    /**
     * Assumes all are selected and clears the flag at the first closed state; null entries are
     * skipped. For example, states open and closed give false, and an empty list gives true.
     */
    private void updateSelectAllState() {
        allSelected = true;
        if (CollectionUtils.isNotEmpty(alarmStates)) {
            for (AlarmSwitchState state : alarmStates) {
                if (state != null && !state.isOpen) {
                    allSelected = false;
                    break;
                }
            }
        }
        updateSelectAllText();
    }

    /**
     * The negative button, labelled as the save action, runs onDialogSave, and the positive button
     * runs onDialogDiscard. The dialog cannot be cancelled or dismissed by tapping outside it, so
     * one of the two must be chosen, and isShowing prevents showing it twice.
     */
    private void showUnsavedDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this);
        }
        commonDialog.setMessage(getString(R.string.alarm_msg));
        commonDialog.setTitle(getString(R.string.hint));
        commonDialog.setNegativeText(getString(R.string.preservation));
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setNegativeListener(this::onDialogSave);
        commonDialog.setPositiveListener(this::onDialogDiscard);
        if (!commonDialog.isShowing()) {
            commonDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // getChangedStates returns null when the snapshot is empty; CollectionUtils.isEmpty treats
        // that the same as no changes, so back works normally.
        List<AlarmSwitchState> changedStates = getChangedStates();
        if (CollectionUtils.isEmpty(changedStates)) {
            super.onBackPressed();
        } else {
            showUnsavedDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is trimmed, so text made only of spaces restores the full list.
        String keyword = s.toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            binding.ivCloseSearch.setVisibility(View.INVISIBLE);
            refreshList();
        } else {
            binding.ivCloseSearch.setVisibility(View.VISIBLE);
            // With no states, the clear icon shows but the adapter is not changed.
            if (CollectionUtils.isEmpty(alarmStates)) {
                return;
            }

            List<AlarmSwitchState> filtered = new ArrayList<>();
            for (AlarmSwitchState state : alarmStates) {
                String name = AlarmTypeConfig.getName(this, state.type);
                // The match is a case-insensitive substring test on the name shown in the list;
                // for example, keyword "ab" matches a name "xAbc". The filtered list holds the
                // same objects as alarmStates.
                if (name.toLowerCase().toLowerCase().contains(keyword.toLowerCase())) {
                    filtered.add(state);
                }
            }
            adapter.setNewInstance(filtered);
        }
    }

    /**
     * Walks the snapshot by index and collects the current object wherever the type is the same
     * and isOpen differs. It relies on alarmStates being at least as long as the snapshot, which
     * holds because init builds the snapshot from it. It returns null for an empty snapshot and an
     * empty list when nothing changed.
     */
    private List<AlarmSwitchState> getChangedStates() {
        if (CollectionUtils.isEmpty(originalStates)) {
            return null;
        }

        List<AlarmSwitchState> changed = new ArrayList<>();
        for (int i = 0; i < originalStates.size(); i++) {
            AlarmSwitchState original = originalStates.get(i);
            if (original == null) {
                continue;
            }
            AlarmSwitchState current = alarmStates.get(i);
            if (original.type == current.type && original.isOpen != current.isOpen) {
                changed.add(current);
            }
        }
        return changed;
    }

    /**
     * Builds a new list with one AlarmSwitchState per entry through the copy constructor. The
     * input must not be null; in init it comes from normalizeTypes, which never returns null.
     */
    public List<AlarmSwitchState> copyStates(List<AlarmSwitchState> original) {
        List<AlarmSwitchState> copy = new ArrayList<>();
        for (AlarmSwitchState state : original) {
            copy.add(new AlarmSwitchState(state));
        }
        return copy;
    }

    static class AlarmSettingAdapter extends BaseQuickAdapter<AlarmSwitchState, BaseViewHolder> {

        public AlarmSettingAdapter() {
            super(R.layout.item_alarm_setting);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, AlarmSwitchState item) {
            holder.setImageResource(R.id.alarm_type_icon, AlarmTypeConfig.getIconRes(getContext(), item.type));
            holder.setText(R.id.name_tv, AlarmTypeConfig.getName(getContext(), item.type));
            holder.setImageResource(R.id.iv_selected_circle, item.isOpen ?
                    R.drawable.ic_item_selected : R.drawable.ic_item_no_selected);
        }
    }
}
