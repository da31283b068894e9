/*
 * Shows the outcome of a device import, renewal or upgrade check passed in as JSON and lets the
 * dealer submit it. init parses the extra into importUser and fills the summary and invalid-device
 * list, using the adapter that initView creates. The confirm button submits through viewModel.pay,
 * sometimes after asking whether to modify the expiry. payResult then shows a success popup or an
 * error dialog. finish is overridden so that an order with both busTradeNo and orderId is
 * confirmed through viewModel.confirmOrder, and the activity only closes once commonResult
 * arrives.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement;

import android.content.Intent;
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
import com.lxj.xpopup.XPopup;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.dealer.DealerImportUser;
import com.valrevan.immediateposition.databinding.ActivityImportConfirmBinding;
import com.valrevan.immediateposition.ui.activity.ProductServiceActivity;
import com.valrevan.immediateposition.ui.widget.dialog.CommonDialog;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.pop.ImportSuccessXpopup;

import kotlin.Unit;

public class ImportConfirmActivity extends BaseVMActivity<ActivityImportConfirmBinding> implements OnItemChildClickListener {
    /**
     * Parsed from the "json" extra in init; stays null when the extra is empty, and then the
     * screen keeps its layout defaults.
     */
    private DealerImportUser importUser;

    private ImportInvalidAdapter invalidAdapter;

    @Override
    protected void init() {
        // A missing or empty extra leaves importUser null, so every later step guarded by a null
        // check is skipped.
        String importJson = getIntent().getStringExtra("json");
        if (!StringUtils.isEmpty(importJson)) {
            importUser = GsonUtils.fromJson(importJson, DealerImportUser.class);
        }
        if (importUser != null) {
            // The type picks the wording: 1 import, 2 renew (which also changes the car-type and
            // pay-type labels), 3 upgrade. Any other value keeps the layout's texts.
            if (1 == importUser.type) {
                mBinding.title.setTitle(R.string.import_confirm_import_title);
                mBinding.btConfirm.setText(getString(R.string.import_confirm_import));
            } else if (2 == importUser.type) {
                mBinding.title.setTitle(R.string.import_confirm_renew_title);
                mBinding.btConfirm.setText(getString(R.string.import_confirm_renew));
                mBinding.tvCarTypeInfo.setText(R.string.import_confirm_car_type_info);
                mBinding.tvPayType.setText(getString(R.string.import_confirm_pay_type));
            } else if (3 == importUser.type) {
                mBinding.title.setTitle(R.string.import_confirm_upgrade_title);
                mBinding.btConfirm.setText(getString(R.string.import_confirm_upgrade));
            }

            if (!StringUtils.isEmpty(importUser.totalAmount)) {
                mBinding.tvAmount.setText(importUser.totalAmount);
            }
            mBinding.tvAll.setText(String.valueOf(importUser.getTotalCount()));
            mBinding.tvSuccess.setText(String.valueOf(importUser.deviceCount));
            // tvFail is only written when there are invalid devices, so with none it keeps its
            // layout text.
            if (CollectionUtils.isNotEmpty(importUser.invalidList)) {
                mBinding.tvFail.setText(String.valueOf(importUser.invalidList.size()));
            }
            // The version row is shown only when a version string exists, e.g. an empty version
            // hides rlVersion entirely.
            if (!StringUtils.isEmpty(importUser.version)) {
                mBinding.rlVersion.setVisibility(View.VISIBLE);
                mBinding.tvVersion.setText(importUser.version);
            } else {
                mBinding.rlVersion.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(importUser.period)) {
                mBinding.tvPeriod.setText(importUser.period);
            }
            // invalidAdapter is created in initView, so this line needs initView to have run
            // before init.
            invalidAdapter.setNewInstance(importUser.invalidList);
            if (CollectionUtils.isEmpty(importUser.invalidList)) {
                mBinding.recycleView.setBackgroundColor(ColorUtils.getColor(R.color.list_background));
            } else {
                mBinding.recycleView.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_import_confirm_m_binding));
            }
            // Without a busTradeNo there is nothing to pay against, so the button stays disabled.
            // The click handler checks the same condition again.
            mBinding.btConfirm.setEnabled(!StringUtils.isEmpty(importUser.busTradeNo));
        }
    }


    /**
     * Created lazily by showErrorDialog and reused for later errors.
     */
    private CommonDialog dialog;

    @Override
    protected void initView() {
        mBinding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        invalidAdapter = new ImportInvalidAdapter();
        invalidAdapter.setOnItemChildClickListener(this);
        mBinding.recycleView.setAdapter(invalidAdapter);
        // Shown by the adapter when invalidList is empty or null.
        invalidAdapter.setEmptyView(R.layout.layout_car_lock_record_activity);

        mBinding.btConfirm.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            if (importUser == null || StringUtils.isEmpty(importUser.busTradeNo)) return;

            // Import (type 1) submits straight away with flag 1. Renew, upgrade and any other type
            // first ask whether to modify the expiry: confirm sends 1, cancel sends 0.
            if (importUser.type == 1) {
                requestModify(1);
            } else {
                // Ask whether the expiry should be modified before submitting
                GeneralQueryInfoPop pop = new GeneralQueryInfoPop(this);
                pop.setTvConfirm(StringUtils.getString(R.string.import_confirm_ok));
                pop.setTvCancelText(StringUtils.getString(R.string.import_confirm_cancel));
                pop.setListener((content) -> confirmModifyExpiry(content));
                pop.setCancelListener(() -> cancelModifyExpiry());
                pop.showPop(StringUtils.getString(R.string.dialog_confirm_title), StringUtils.getString(R.string.import_modify_expiry));
            }
            // Runs on every click that passes the guards. For non-import types it fires once the
            // question is shown, before the user has answered.
            ClickTracker.INSTANCE.trackDeviceRenewal(importUser);
        });
    }

    /**
     * Same request as a direct import, flag 1, plus its own tracking event.
     */
    private void confirmModifyExpiry(String content) {
        requestModify(1);
        ClickTracker.INSTANCE.trackClick("profile_importdevice_confirmmodifyexpiry_tap");
    }

    /**
     * Submits without modifying the expiry.
     */
    private void cancelModifyExpiry() {
        requestModify(0);
        ClickTracker.INSTANCE.trackClick("profile_importdevice_cancelmodifyexpiry_tap");
    }

    /**
     * The flag is passed to viewModel.pay as is: 1 for modifying the expiry, 0 for leaving it. The
     * loading indicator stays until payResult is handled in onImportResult.
     */
    private void requestModify(int i) {
        showLoading();
        viewModel.pay(importUser.busTradeNo, i);
    }


    @Override
    protected void initObservers() {
        // payResult answers requestModify. commonResult answers the confirmOrder call made in
        // finish.
        viewModel.payResult.observe(this, this::onImportResult);
        viewModel.commonResult.observe(this, this::onFinishResult);
    }

    /**
     * An empty message shows nothing. The dialog cannot be dismissed by back or outside touch. Its
     * negative action is the only way out, and it ends via finishWithResult. If the dialog is
     * already visible, only its message and settings are updated.
     */
    private void showErrorDialog(String message) {
        if (StringUtils.isEmpty(message)) return;
        if (dialog == null) dialog = new CommonDialog(this);
        dialog.setMessage(message);
        dialog.setTitle(getString(R.string.dialog_confirm_title));
        dialog.setNegativeText(getString(R.string.dialog_cancel));
        dialog.hideButtons();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeListener(v -> {
            finishWithResult();
        });
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * Completes the deferred close started in finish. It calls super.finish directly so the
     * override is not re-entered, which would confirm the order again. RESULT_OK is set only when
     * confirmation succeeded.
     */
    private void onFinishResult(Result result) {
        hideLoading();
        if (result.isOk()) setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void finish() {
        // Closing with a known busTradeNo and orderId does not close immediately. It confirms the
        // order first, and onFinishResult closes the screen when commonResult arrives.
        if (importUser != null && !StringUtils.isEmpty(importUser.busTradeNo) && !StringUtils.isEmpty(importUser.orderId)) {
            showLoading();
            viewModel.confirmOrder(importUser.busTradeNo, importUser.orderId);
            if ((importUser != null) && (2 == importUser.type)) {
                ClickTracker.INSTANCE.trackClick("profile_devicerenewal_cancelmodifyexpiry_tap");
            }
        } else {
            super.finish();
        }
    }

    private void onImportResult(Result result) {
        hideLoading();
        if (result.isOk()) {
            // The popup cannot be dismissed by touch or back. The user must pick an action, which
            // goes to handleSuccessAction.
            new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .asCustom(new ImportSuccessXpopup(this, importUser.deviceCount, importUser.type,
                            (Integer s) -> handleSuccessAction(s)))
                    .show();
        } else {
            showErrorDialog(result.message);
        }
    }

    /**
     * Action 1 just finishes. Any other value opens ProductServiceActivity first and then
     * finishes. Returns null because the popup's callback is typed as returning Unit.
     */
    private Unit handleSuccessAction(Integer action) {
        if (1 == action) {
            finishWithResult();
        } else {
            this.startActivity(new Intent(this, ProductServiceActivity.class));
            finishWithResult();
        }
        return null;
    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Tapping an invalid row's IMEI copies the bare IMEI, without the "IMEI:" prefix shown in
        // the list.
        DealerImportUser.Invalid invalid = invalidAdapter.getItem(position);
        if (invalid == null) return;
        ClipboardUtils.copyText(invalid.imei);
        showToast(getString(R.string.customer_copied));
    }

    static class ImportInvalidAdapter extends BaseQuickAdapter<DealerImportUser.Invalid, BaseViewHolder> {
        public ImportInvalidAdapter() {
            super(R.layout.item_import_confirm);
            // Only tv_imei reports child clicks to onItemChildClick.
            addChildClickViewIds(R.id.tv_imei);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DealerImportUser.Invalid invalid) {
            holder.setText(R.id.tv_imei, "IMEI:" + invalid.imei);
            holder.setText(R.id.tv_msg, invalid.msg);
        }
    }
}
