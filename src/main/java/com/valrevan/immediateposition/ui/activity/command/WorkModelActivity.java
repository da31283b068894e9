/*
 * Lists the sub-commands of one command, passed in as JSON, and marks the one whose order id
 * matches the default id. A tapped row is sent the same way as a plain command in
 * CommandListActivity. With no parameters it goes straight to queryParameters; otherwise the
 * parameter dialog opens. Both come from the base class and use the shared currentCommand field.
 */
package com.valrevan.immediateposition.ui.activity.command;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.command.Command;
import com.valrevan.immediateposition.databinding.ActivityWorkModelBinding;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;

import java.util.List;

public class WorkModelActivity extends BaseCommandActivity {

    private List<Command> commandList;
    private WorkModelAdapter adapter;
    private ActivityWorkModelBinding binding;

    private void init() {
        Intent intent = getIntent();
        // Reads the three extras written by CommandListActivity; an empty json leaves commandList
        // null, and the adapter then gets null data.
        device = intent.getParcelableExtra("device");
        String json = intent.getStringExtra("json");
        if (StringUtils.isNotEmpty(json)) {
            commandList = GsonUtils.fromJson(json, GsonUtils.getListType(Command.class));
        }
        String defaultId = intent.getStringExtra("default_id");

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 1));
        adapter = new WorkModelAdapter(commandList);
        // convert compares each row against defaultId, so it is set before the adapter is attached
        // and rows bind.
        adapter.setDefaultId(defaultId);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityWorkModelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        init();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        currentCommand = this.adapter.getItem(position);
        // A null row ends the tap with nothing sent.
        if (currentCommand == null) return;
        if (CollectionUtils.isEmpty(currentCommand.getParameters())) {
            // 没有参数，直接提交指令
            queryParameters(currentCommand.getOrderId());
        } else { // 有参数，弹窗收集，收集完毕后提交

            showParameterDialog();
        }
    }

    static class WorkModelAdapter extends BaseQuickAdapter<Command, BaseViewHolder> {
        private String defaultId;
        public WorkModelAdapter(@Nullable List<Command> data) {
            super(R.layout.item_work_model, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, Command item) {
            try {
                holder.setText(R.id.tvTitle_2, item.getOrderName());
                String orderDescription = item.getRemark();

                if (StringUtils.isNotEmpty(orderDescription)) {
                    holder.setText(R.id.tvContent, orderDescription);
                    holder.setGone(R.id.tvContent, false);
                } else {
                    holder.setGone(R.id.tvContent, true);
                }
                // A row whose order id equals defaultId gets the first marker image and every
                // other row the second; a null defaultId matches no row.
                holder.setImageResource(R.id.iv_work_model, item.getOrderId().equals(defaultId) ? R.drawable.ic_work_model_holder : R.drawable.ic_work_model_holder_2);
            } catch (Exception e) {
                // Any exception while binding, such as a null order id in the equals call above,
                // is logged, and the row keeps only what was bound before it.
                LogUtils.e(e.getMessage());
            }
        }

        /**
         * 设置默认选中的指令ID
         */
        public void setDefaultId(String defaultId) {
            this.defaultId = defaultId;
        }
    }
}
