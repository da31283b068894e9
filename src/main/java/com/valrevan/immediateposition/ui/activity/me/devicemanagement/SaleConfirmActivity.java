/*
 * Shows the result of checking devices for a batch sale to a target user, passed in as JSON, and
 * lets the dealer submit the valid ones. init fills the counts, target name and invalid-device
 * list from saleUser, using the adapter that initView creates. The confirm button sends
 * targetUserId and validList to viewModel.batchSale. batchSaleResult then shows either the number
 * sold or the error text in the same non-dismissable dialog, whose only action ends the screen.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.dealer.DealerImportUser;
import com.valrevan.immediateposition.data.entity.dealer.device.BatchSaleResponseBean;
import com.valrevan.immediateposition.databinding.ActivitySaleConfirmBinding;
import com.valrevan.immediateposition.ui.widget.dialog.CommonDialog;

public class SaleConfirmActivity extends BaseVMActivity<ActivitySaleConfirmBinding> implements OnItemChildClickListener {
    /**
     * Parsed from the "json" extra; stays null when the extra is empty, leaving layout defaults
     * and a disabled-by-default flow.
     */
    private DealerImportUser saleUser;

    private SaleInvalidAdapter invalidAdapter;

    @Override
    protected void init() {
        String importJson = getIntent().getStringExtra("json");
        if (!StringUtils.isEmpty(importJson)) {
            saleUser = GsonUtils.fromJson(importJson, DealerImportUser.class);
        }
        if (saleUser != null) {
            mBinding.tvAll.setText(String.valueOf(saleUser.getTotalCount()));
            mBinding.tvSuccess.setText(String.valueOf(saleUser.deviceCount));
            // tvFail is only written when invalid devices exist, so with none it keeps its layout
            // text.
            if (CollectionUtils.isNotEmpty(saleUser.invalidList)) {
                mBinding.tvFail.setText(String.valueOf(saleUser.invalidList.size()));
            }
            if (!StringUtils.isEmpty(saleUser.targetName)) mBinding.tvName.setText(saleUser.targetName);

            // Needs invalidAdapter from initView to exist before init runs.
            invalidAdapter.setNewInstance(saleUser.invalidList);
            if (CollectionUtils.isEmpty(saleUser.invalidList)) {
                mBinding.recycleView.setBackgroundColor(ColorUtils.getColor(R.color.list_background));
            } else {
                mBinding.recycleView.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_import_confirm_m_binding));
            }
            // Only the valid devices are sold, so the button is enabled just when validList has
            // entries. The click handler repeats this check.
            mBinding.btConfirm.setEnabled(CollectionUtils.isNotEmpty(saleUser.validList));
        }
    }


    private CommonDialog dialog;

    @Override
    protected void initView() {
        mBinding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        invalidAdapter = new SaleInvalidAdapter();
        invalidAdapter.setOnItemChildClickListener(this);
        mBinding.recycleView.setAdapter(invalidAdapter);
        invalidAdapter.setEmptyView(R.layout.layout_car_lock_record_activity);


        mBinding.btConfirm.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            if (saleUser == null) return;
            if (CollectionUtils.isEmpty(saleUser.validList)) return;
            showLoading();
            viewModel.batchSale(saleUser.targetUserId, saleUser.validList);
        });
    }


    @Override
    protected void initObservers() {
        viewModel.batchSaleResult.observe(this, this::onBatchSaleResult);
    }

    private void onBatchSaleResult(Result result) {
        hideLoading();
        if (result.isOk()) {
            // Counts the devices reported as sold. A null or empty success list gives 0. This
            // assumes result.data is a BatchSaleResponseBean whenever the result is ok.
            int max = CollectionUtils.isNotEmpty(((BatchSaleResponseBean) result.data).getSuccess()) ? ((BatchSaleResponseBean) result.data).getSuccess().size() : 0;
            // The count is joined to the text with a space except in Chinese, e.g. 3 becomes "3 "
            // plus the text in English but "3" plus the text in Chinese. Success reuses the error
            // dialog, so both outcomes end through its single action.
            showErrorDialog(max + (EnvUtils.isChinese() ? "" : " ") + getString(R.string.sale_confirm_max));
        } else {
            showErrorDialog(result.message);
        }
    }

    /**
     * An empty message shows nothing. The dialog is created once and reused. It cannot be
     * cancelled by back or outside touch, so its negative action, finishWithResult, is the only
     * way to leave.
     */
    private void showErrorDialog(String message) {
        if (StringUtils.isEmpty(message)) return;
        if (dialog == null) {
            dialog = new CommonDialog(this);
        }
        dialog.setMessage(message);
        dialog.setTitle(getString(R.string.dialog_confirm_title));
        dialog.setNegativeText(getString(R.string.dialog_cancel));
        dialog.hideButtons();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeListener(v -> finishWithResult());
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Copies the bare IMEI of the tapped invalid row and confirms with a toast.
        DealerImportUser.Invalid invalid = invalidAdapter.getItem(position);
        if (invalid == null) return;
        ClipboardUtils.copyText(invalid.imei);
        showToast(getString(R.string.customer_copied));
    }

    static class SaleInvalidAdapter extends BaseQuickAdapter<DealerImportUser.Invalid, BaseViewHolder> {
        public SaleInvalidAdapter() {
            super(R.layout.item_import_confirm);
            // Only the IMEI text view reports child clicks.
            addChildClickViewIds(R.id.tv_imei);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DealerImportUser.Invalid invalid) {
            holder.setText(R.id.tv_imei, "IMEI:" + invalid.imei);
            holder.setText(R.id.tv_msg, invalid.msg);
        }
    }
}
