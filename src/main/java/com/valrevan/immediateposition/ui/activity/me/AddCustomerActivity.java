/*
 * Collects the fields for a new customer account, checks them and posts them to the server, then
 * shows the new account name and password for copying. onCreate sets the default type and status
 * labels and starts an asynchronous fetch of child structures for the superior picker. It also
 * takes the current user as the default parent. The pickers answer through EventBus: a
 * UserSelectEvent keyed "add_customer" replaces the parent, and OptionSelectEvent types 1 and 2
 * set the customer type and status. A save tap runs onSaveClicked, which validates the form; then
 * readInputs copies the views into fields and submitAddCustomer sends them.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.InputLimitUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.ChineseCharFilter;
import com.valrevan.immediateposition.core.util.text.InputValidator;
import com.valrevan.immediateposition.core.util.text.TextCompareUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerAddCustomerInfo;
import com.valrevan.immediateposition.data.entity.me.AddEnterpriseResponse;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.OptionSelectEvent;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.databinding.ActivityAddCustomerBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.dialog.CommonDialog;
import com.valrevan.immediateposition.ui.widget.pop.RoleTypePop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = "add_customer")
/**
 * 添加客户界面
 *
 */
public class AddCustomerActivity extends MySwipBaseBackActivity implements View.OnClickListener {
    /**
     * Inflated in onCreate before any other method touches views; every view read and write in
     * this screen goes through it.
     */
    private ActivityAddCustomerBinding binding;
    private String entName;
    private String userName;
    private String password;
    /**
     * Server code for the customer type. The default 3 matches the first entry of
     * array_add_customer_type_arrays and the end-user label set in initViews. onClick maps it back
     * to a pop position: 3 gives 0, 0 gives 1, and anything else gives 2.
     */
    private int entType = 3;
    /**
     * Status sent to the server. It is 1 only when position 1 of the status pop was picked,
     * otherwise 0, which pairs with the enabled label shown at start.
     */
    private int entStatus = 0;
    private String linkMan = "";
    private String phone = "";
    private String email = "";
    private String address = "";

    /**
     * Parent of the new customer. It holds the current user's id from loadSuperiorLeader until a
     * UserSelectEvent replaces it with the picked child's id.
     */
    private String parentId;
    /**
     * Last position picked in the status pop, passed back to it as the preselected row; it is 0
     * until a type-2 OptionSelectEvent arrives.
     */
    private int statusCode;
    /**
     * Filled by loadChildStructs when its request returns and handed to the superior picker, so a
     * tap before the response passes an empty list.
     */
    private final ArrayList<ChildStruc> childStructs = new ArrayList<>();

    /**
     * Copies the required fields as typed, without trimming. It runs only after onSaveClicked's
     * checks pass, right before submitAddCustomer reads these fields.
     */
    private void readInputs() {
        entName = binding.nameEt.getText().toString();
        userName = binding.accountEt.getText().toString();
        password = binding.passwordEt.getText().toString();

        // Optional fields always take the current text, so a cleared field becomes "".
        linkMan = binding.contactEt.getText().toString();
        phone = binding.phoneEt.getText().toString();
        email = binding.mailboxEt.getText().toString();
        address = binding.addressEt.getText().toString();
    }

    /**
     * Built from the same userName and password fields that were sent, e.g. "account:abc
     * password:123456" with localized labels. Back and outside touches cannot dismiss the dialog.
     * Its copy button puts the whole line on the clipboard, shows a toast and leaves the screen.
     */
    private void showSuccessDialog() {
        String info = getString(R.string.customer_account) + ":" + userName + "    " + getString(R.string.customer_password) + ":" + password;
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(info);
        dialog.setTitle(getString(R.string.customer_created_title));
        dialog.setNegativeText(getString(R.string.customer_copy));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeListener(view -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Simple text", info));
            showToast(getString(R.string.customer_copied));
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * Second emptiness check through TextCompareUtils.isEmptyText, run after the plain isEmpty
     * checks in onSaveClicked. It tests the name before the account and returns false after
     * showing the toast for the first one it rejects.
     */
    private boolean checkNameAndAccount(String name, String account) {
        if (TextCompareUtils.isEmptyText(name)) {
            ToastUtils.showShort(R.string.customer_name_empty);
            return false;
        }

        if (TextCompareUtils.isEmptyText(account)) {
            ToastUtils.showShort(R.string.customer_account_empty);
            return false;
        }
        return true;
    }

    /**
     * The right text and the right tick image both call onSaveClicked, because updateRightTitle
     * shows only one of them depending on night mode.
     */
    private void initListener() {
        binding.title.setRightClickListener(this::onSaveClicked);
        binding.title.setRightImageClickListener(this::onSaveClicked);
        binding.superiorCustomer.setOnClickListener(this);
        binding.rlStatus.setOnClickListener(this);
        binding.userType.setOnClickListener(this);
    }

    /**
     * A non-empty email that InputValidator refuses is rejected before the loading view appears;
     * an empty email passes. Optional values get their setter only when non-empty, so blank fields
     * are not put on the request as "".
     */
    private void submitAddCustomer() {
        if (!TextUtils.isEmpty(email) && !InputValidator.isValidEmail(email)) {
            showToast(getString(R.string.customer_email_invalid));
            return;
        }
        DealerAddCustomerInfo dealerAddCustomerInfo = new DealerAddCustomerInfo();
        dealerAddCustomerInfo.setEntName(entName);
        dealerAddCustomerInfo.setEntType(entType);
        // The request carries EncryptUtils.encryptMD5ToString(password), while the success dialog shows the raw text.
        dealerAddCustomerInfo.setPassword(EncryptUtils.encryptMD5ToString(password));
        dealerAddCustomerInfo.setUserName(userName);
        dealerAddCustomerInfo.setStatus(entStatus);
        dealerAddCustomerInfo.setParentId(parentId);

        if (StringUtils.isNotEmpty(address))
            dealerAddCustomerInfo.setAddress(address);
        if (StringUtils.isNotEmpty(email)) dealerAddCustomerInfo.setEmail(email);
        if (StringUtils.isNotEmpty(linkMan)) dealerAddCustomerInfo.setLinkMan(linkMan);
        if (StringUtils.isNotEmpty(phone)) dealerAddCustomerInfo.setPhone(phone);
        // The remark is trimmed before the emptiness test, so a remark of only spaces is not sent.
        String remake = binding.etRemark.getText().toString().trim();
        if (StringUtils.isNotEmpty(remake))
            dealerAddCustomerInfo.setRemark(remake);

        // Both callbacks call hideLoading, so the loading view closes on a response and on a
        // failure alike.
        showLoading();
        AddressResolver.getApi().addCustomer(dealerAddCustomerInfo).enqueue(new Callback<UResponse<AddEnterpriseResponse>>() {
            @Override
            public void onResponse(Call<UResponse<AddEnterpriseResponse>> call, Response<UResponse<AddEnterpriseResponse>> response) {
                hideLoading();
                // Only a response that AppCommonUtils.isSuccessResponse accepts opens the success
                // dialog; any other shows the server error through showErrorToast.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    showSuccessDialog();
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<AddEnterpriseResponse>> call, Throwable t) {
                // On failure the loading view is hidden and the error message is shown.
                hideLoading();
                showToast(TextUtils.isEmpty(t.getLocalizedMessage()) ? t.toString() : t.getLocalizedMessage());
            }
        });
    }

    /**
     * Returns early when ClickUtils.isFastClick reports a repeated tap. It then checks in a fixed
     * order and stops at the first failure with its toast: name, account, password presence,
     * checkNameAndAccount, password format, confirmation match and chosen type. Last comes the
     * phone length, only when the trimmed phone is non-empty.
     */
    private void onSaveClicked() {
        if (ClickUtils.isFastClick()) return;
        String name = binding.nameEt.getText().toString();
        String account = binding.accountEt.getText().toString();
        String pwd = binding.passwordEt.getText().toString();
        String pwd1 = binding.confirmPasswordEt.getText().toString();
        if (name.isEmpty()) {
            ToastUtils.showShort(R.string.customer_name_required);
        } else if (account.isEmpty()) {
            ToastUtils.showShort(R.string.customer_account_required);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.customer_password_empty);
        } else if (checkNameAndAccount(name, account)) {
            if (!InputValidator.isValidPassword(pwd)) {
                ToastUtils.showShort(R.string.customer_password_invalid);
            } else if (!pwd.equals(pwd1)) {
                ToastUtils.showShort(R.string.customer_password_mismatch);
            } else if (binding.userTypeTv.getText().toString().isEmpty()) {
                ToastUtils.showShort(R.string.customer_type_required);
            } else if (!TextUtils.isEmpty(binding.phoneEt.getText().toString().trim()) && !TextHelper.isValidLength(binding.phoneEt.getText().toString().trim())) {
                ToastUtils.showShort(R.string.customer_phone_invalid);
            } else {
                // readInputs must run before submitAddCustomer, which reads the fields it sets
                // rather than the views.
                readInputs();
                submitAddCustomer();
                ClickTracker.instance.trackClick("profile_addcustomer_save_tap");
            }
        }
    }

    /**
     * In night mode the value shows as text; otherwise a tick icon is shown instead.
     */
    private void updateRightTitle(String value) {
        binding.title.setRightText(value);
        if (EnvUtils.isNightMode()) {
            binding.title.showRightText();
        } else {
            binding.title.showTickIcon();
        }
    }

    /**
     * Appends the returned child structures only when the body and its data list are non-empty; a
     * failed call leaves childStructs as it was.
     */
    private void loadChildStructs() {
        AddressResolver.getApi().getChildStructures().enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                if (response != null && response.body() != null && CollectionUtils.isNotEmpty(response.body().getData())) {
                    childStructs.addAll(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the shared DealerUser selectSuperiorLeadersId and drops the EventBus registration
        // made in onCreate, so selection events stop reaching this screen.
        super.onDestroy();
        DealerUser.instance().selectSuperiorLeadersId = "";
        EventBus.getDefault().unregister(this);
    }


    private void loadSuperiorLeader() {
        // The default parent is the logged-in user, labelled with AddressResolver.getSuperiorName
        // until the picker changes it.
        parentId = AddressResolver.getCurrentUser().getObjectId();
        binding.superiorCustomerTv.setText(AddressResolver.getSuperiorName());
    }

    private void initViews() {
        // These labels must agree with the field defaults entType 3 and entStatus 0, because the
        // fields change only when a pop selection arrives.
        binding.userTypeTv.setText(getString(R.string.customer_type_end_user));
        binding.tvStatus.setText(getString(R.string.customer_status_enabled));
        updateRightTitle(getString(R.string.customer_save));
        // 监听输入切换数字显示
        binding.etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    // Shows the remark length against 150, e.g. 12 characters shows "12/150"; it
                    // only displays the count.
                    binding.tvWordsNumber.setText(charSequence.length() + "/150");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat still reports the click to the analytics helper before returning, as the
        // normal path does at the end.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.userType) {
            // Preselects the row for the current entType: 3 gives 0, 0 gives 1, 2 gives 2.
            int selectPos = entType == 3 ? 0 : entType == 0 ? 1 : 2;
            RoleTypePop roleTypePop = new RoleTypePop(this, getResources().getString(R.string.customer_role), selectPos);
            roleTypePop.show();
        } else if (viewId == R.id.rlStatus) {
            RoleTypePop roleTypePop = new RoleTypePop(this, getResources().getString(R.string.monitor_state), statusCode);
            roleTypePop.show();
        } else if (viewId == R.id.superiorCustomer) {
            // The "add_customer" key is what dealWithUserSelectEvent matches, so only picks
            // started here change this screen's parent.
            UserSelectListActivity.Launcher.start(this, childStructs, "" + parentId, "add_customer");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        // Events with other keys belong to other screens that also use UserSelectEvent and are
        // ignored.
        if (event.getKey().equals("add_customer")) {
            ChildStruc childStruc = event.getChildStruc();
            parentId = childStruc.id;
            binding.superiorCustomerTv.setText(childStruc.name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvents(OptionSelectEvent optionSelectEvent) {
        // Type 1 comes from the role pop. Its text is matched against the type array, e.g. picking
        // the second entry sets entType 0. Text that matches no entry leaves entType unchanged,
        // while the label still updates.
        if (optionSelectEvent.getType() == 1) {
            String selectString = optionSelectEvent.getText();
            String[] typeArrays = getResources().getStringArray(R.array.array_add_customer_type_arrays);
            if (selectString.equals(typeArrays[0]))
                entType = 3;
            else if (selectString.equals(typeArrays[1]))
                entType = 0;
            else if (selectString.equals(typeArrays[2]))
                entType = 2;
            binding.userTypeTv.setText(optionSelectEvent.getText());
        } else if (optionSelectEvent.getType() == 2) {
            // Type 2 comes from the status pop. The position is kept for preselection and mapped
            // to entStatus: position 1 gives 1, and position 0 or 2 gives 0.
            statusCode = optionSelectEvent.getPosition();
            binding.tvStatus.setText(optionSelectEvent.getText());
            entStatus = statusCode == 1 ? 1 : 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityAddCustomerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration comes after inflation because the subscriber methods write to binding
        // views.
        EventBusHelper.register(this);
        initViews();
        loadChildStructs();
        loadSuperiorLeader();

        initListener();
        // Caps the name at 50 characters and installs ChineseCharFilter on both password fields
        // before the user can type.
        InputLimitUtils.limitLength(binding.nameEt, 50);
        ChineseCharFilter.installFilter(binding.passwordEt);
        ChineseCharFilter.installFilter(binding.confirmPasswordEt);
    }
}
