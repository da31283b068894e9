/*
 * Shows a paged history of lock and unlock commands for one car. init reads the car id and loads
 * page 1. Pull-to-refresh resets to page 1 and pull-up asks for the next page; both go through
 * loadRecords, which replaces the list for page 1 and appends for later pages. Load-more stays
 * enabled only while full pages of 20 come back. OilCutAdapter shows each record's send time, its
 * delivery state, and whether it cut or restored the oil supply.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.OilCut;
import com.valrevan.immediateposition.databinding.ActivityLockRecordCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarLockRecordActivity extends MySwipBaseBackActivity implements View.OnClickListener {
    private ActivityLockRecordCarBinding binding;
    private OilCutAdapter recordAdapter;
    private String carId;
    /**
     * Page numbers start at 1. A refresh resets this to 1, and load-more advances it before
     * sending the request and steps it back when the request fails.
     */
    private int pageIndex = 1;

    private void init() {
        // The same "carId" extra the lock screen passes in.
        carId = getIntent().getStringExtra("carId");
        loadRecords();
    }

    private void initView() {
        binding.ivBack.setOnClickListener(this);
        recordAdapter = new OilCutAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(recordAdapter);
        // This layout shows while the adapter holds no records.
        recordAdapter.setEmptyView(R.layout.layout_car_lock_record_activity);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 12, 0, 0));

        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Refresh and load-more are both handled by the two methods below.
        binding.refreshLayout.setOnRefreshListener(this::refreshRecords);
        binding.refreshLayout.setOnLoadMoreListener(this::loadMoreRecords);
    }


    /**
     * Requests page pageIndex with 20 records per page. Network failures and non-ok replies leave
     * the list as it was and step a load-more's page back, so the next load-more asks for it again.
     */
    private void loadRecords() {
        CarListRequest params = new CarListRequest();
        params.setPageIndex(pageIndex);
        params.setPageSize(20);
        params.setCarId(carId);

        AddressResolver.getApiService().getOilCutLogPage(params).enqueue(new Callback<UResponse<List<OilCut>>>() {
            @Override
            public void onFailure(Call<UResponse<List<OilCut>>> call, Throwable t) {
                if (pageIndex > 1) pageIndex--;
            }

            @Override
            public void onResponse(Call<UResponse<List<OilCut>>> call, Response<UResponse<List<OilCut>>> response) {
                UResponse<List<OilCut>> bean = response.body();
                if (bean == null || !bean.isOk()) {
                    if (pageIndex > 1) pageIndex--;
                    return;
                }
                List<OilCut> list = bean.data;
                // Page 1 replaces the list, so a refresh drops the records of earlier pages; later
                // pages append.
                if (pageIndex == 1) {
                    recordAdapter.setNewInstance(list);
                } else {
                    recordAdapter.addData(list);
                }

                // A short page means no more records: 20 records keep load-more on and 13 switch
                // it off. Once off, it comes back only when a refresh returns a full page.
                binding.refreshLayout.setEnableLoadMore(list.size() == 20);
            }
        });
    }

    private void refreshRecords(RefreshLayout refreshlayout) {
        pageIndex = 1;
        loadRecords();
        // The header closes after 800 ms whether or not the reply has arrived.
        binding.refreshLayout.finishRefresh(800);
    }

    private void loadMoreRecords(RefreshLayout refreshlayout) {
        pageIndex++;
        loadRecords();
        // As with refresh, the footer closes after 800 ms without waiting for the reply.
        binding.refreshLayout.finishLoadMore(800);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (R.id.ivBack == v.getId()) {
            finish();
        }
        // Tracking runs after the action, even after finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityLockRecordCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static class OilCutAdapter extends BaseQuickAdapter<OilCut, BaseViewHolder> {

        public OilCutAdapter() {
            super(R.layout.item_car_lock_record);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, OilCut item) {
            // The send time is shown after the send-time label and a colon.
            helper.setText(R.id.tv_point_dt, StringUtils.getString(R.string.oil_record_send_time) + ":" + DateUtils.formatDateTime(item.sendTime));
            // sendStatus "0" shows the no-response text in the speed_normal color; any other
            // value, including null, counts as done and uses speed_slow.
            if ("0".equals(item.sendStatus)) {
                helper.setText(R.id.tvStatus, StringUtils.getString(R.string.car_lock_no_response));
                helper.setTextColor(R.id.tvStatus, ColorUtils.getColor(R.color.speed_normal));
            } else {
                helper.setText(R.id.tvStatus, StringUtils.getString(R.string.oil_record_done));
                helper.setTextColor(R.id.tvStatus, ColorUtils.getColor(R.color.speed_slow));
            }
            // oilType "0" labels the record as a cut; any other value labels it as a restore.
            helper.setText(R.id.tvName, StringUtils.getString("0".equals(item.oilType) ? R.string.oil_cut
                    : R.string.oil_restored));
        }
    }
}
