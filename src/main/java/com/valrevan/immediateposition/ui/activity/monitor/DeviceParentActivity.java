/*
 * Shows the chain of owners related to one vehicle. It reads "carId" from the launching intent,
 * fetches the relation list from the API, and adds one row per entry to a vertical container. Each
 * row is indented by its position in the list. onCreate must run initView before init, because the
 * response callback adds rows to containerLayout.
 */
package com.valrevan.immediateposition.ui.activity.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.monitor.DeviceRelation;
import com.valrevan.immediateposition.databinding.ViewDeviceTreeBinding;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//查看设备的父子关联
public class DeviceParentActivity extends MySwipBaseBackActivity {
    private LinearLayout containerLayout;
    private String carId;

    /**
     * If there is no intent or the carId is empty, no loading dialog is shown and the screen stays
     * empty.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent == null) return;
        carId = intent.getStringExtra("carId");
        if (StringUtils.isEmpty(carId)) return;
        showLoadingDialog();
        loadRelations();
    }

    private void initView() {
        containerLayout = findViewById(R.id.container_ll);
    }

    /**
     * index is the entry's position in the server list and is used as its depth. For example,
     * index 3 with dp2px(15) = 30 px at density 2 gives a 90 px left margin, so later entries step
     * further right.
     */
    private void addRelationView(DeviceRelation relation, int index) {
        ViewDeviceTreeBinding binding = ViewDeviceTreeBinding.inflate(getLayoutInflater());
        binding.tvName.setText(relation.entName);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //按层级设置左侧缩进，每级15dp
        params.setMargins(index * SizeUtils.dp2px(15), 0, 0, 0);
        binding.llParent.setLayoutParams(params);
        containerLayout.addView(binding.getRoot());
    }

    /**
     * The loading dialog is closed first in both callbacks, before any check, so it never stays
     * up. Nothing is drawn if the activity is finishing, the body is null, the result is not OK,
     * or the list is empty. Any exception while building rows is logged and swallowed, which can
     * leave some rows already added.
     */
    private void loadRelations() {
        AddressResolver.getApiService().getOwnerList(carId).enqueue(new Callback<UResponse<List<DeviceRelation>>>() {
            @Override
            public void onResponse(Call<UResponse<List<DeviceRelation>>> call, Response<UResponse<List<DeviceRelation>>> response) {
                dismissLoadingDialog();
                try {
                    if (isFinishing()) return;

                    UResponse<List<DeviceRelation>> uResponse = response.body();
                    if (uResponse == null) return;

                    if (uResponse.isOk()) {
                        List<DeviceRelation> data = uResponse.data;
                        if (CollectionUtils.isEmpty(data)) return;

                        // Rows are added in the server's order, so that order is taken as the
                        // top-down chain.
                        for (int i = 0; i < data.size(); i++) {
                            addRelationView(data.get(i), i);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<DeviceRelation>>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar();
        setContentView(R.layout.activity_device_parent);
        initView();
        init();
    }
}
