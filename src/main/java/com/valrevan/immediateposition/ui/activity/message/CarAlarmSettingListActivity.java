/*
 * Lists the alarm types from the shared AlarmType instance and lets the user switch each one on or
 * off by tapping its row. initView sets the title bar first and then builds the adapter and list.
 * A tap flips the item's isOpen flag and redraws the list at once. updateAlarmSwitch then sends
 * the new state to the server and restores the previous value if the call fails or returns no
 * body. A loading indicator covers each request.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.AlarmType;
import com.valrevan.immediateposition.databinding.AlarmSettingCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆报警设置列表
 * */

@Route(value = "carAlertOption")
public class CarAlarmSettingListActivity extends BaseVMActivity<AlarmSettingCarBinding> {

    /**
     * Created in initData and read by both the click handler and updateAlarmSwitch, so a tap
     * cannot arrive before initData has run.
     */
    private AlarmItemAdapter adapter;

    private void initData() {
        adapter = new AlarmItemAdapter(this);
        binding.alarmLv.setOnItemClickListener((adapterView, view, position, l) -> {
            // A tapped position at or past the item count is only reported to analytics and does
            // not toggle anything.
            if (position >= adapter.getItems().size()) {
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                return;
            }
            // The switch flips locally before the server answers, so the row shows the new state
            // immediately.
            adapter.getItems().get(position).isOpen = !adapter.getItems().get(position).isOpen;
            adapter.notifyDataSetChanged();
            updateAlarmSwitch(position);
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
        });
        // The adapter is cleared before the list is set, so no stale rows carry over.
        List<AlarmSwitchState> list = AlarmType.instance().alarmTypeList;
        adapter.clearItems();
        adapter.setItems(list);
        binding.alarmLv.setAdapter(adapter);
    }

    private void initTitleBar() {
        binding.titleView.ivBack.setOnClickListener(this::onBackClick);
        binding.titleView.tvTitle.setText(getString(R.string.set_alert_notice_info_str));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        initTitleBar();
        initData();
    }

    @Override
    protected void initObservers() {

    }

    private void updateAlarmSwitch(int position) {
        final AlarmSwitchState item = adapter.getItems().get(position);
        // The requested value is captured so the callbacks can undo it. For example, an item that
        // was off becomes on after a tap, so requested is true. A failed call then sets it back to
        // false.
        final boolean requested = item.isOpen;
        Map<String, Object> map = new HashMap<>();
        map.put("type", item.type);
        map.put("isOpen", requested);
        showLoading();
        // The map carries the alarm type and the new flag as the "type" and "isOpen" fields of the
        // request.
        AddressResolver.getApiService().addOrUpdateUserAlarmSwitch(map).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                item.isOpen = !requested;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                // A successful HTTP status with any non-null body keeps the new state, because the
                // body's content is not inspected. A failed status or an empty body reverts the
                // switch, just as a network failure does.
                if (!response.isSuccessful() || response.body() == null) {
                    item.isOpen = !requested;
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen's visibility is also reported to the Umeng analytics agent, paired with the
        // onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
