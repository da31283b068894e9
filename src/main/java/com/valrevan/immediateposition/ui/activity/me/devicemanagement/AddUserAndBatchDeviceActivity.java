/*
 * Creates a customer enterprise under a chosen superior and then moves one device, received in the
 * launching intent, to that new customer. initView registers for EventBus, fills the default
 * labels, asks the server for the first child structure, reads the device and wires the title-bar
 * save action to submitForm. submitForm validates the form, collectInputs copies the views into
 * fields, createEnterprise posts them, and its success callback passes the new entId to
 * bindDevice, which transfers the device and leaves the screen. Superior, user-type and status
 * choices arrive as EventBus events that rewrite the fields createEnterprise later reads.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.ChineseCharFilter;
import com.valrevan.immediateposition.core.util.text.InputValidator;
import com.valrevan.immediateposition.core.util.text.TextCompareUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerAddCustomerInfo;
import com.valrevan.immediateposition.data.entity.me.AddEnterpriseResponse;
import com.valrevan.immediateposition.data.entity.monitor.GroupidsSearchBean;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.OptionSelectEvent;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.databinding.ActivityAddCustomerBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.widget.pop.RoleTypePop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新建客户并绑定设备
 */
public class AddUserAndBatchDeviceActivity extends BaseVMActivity<ActivityAddCustomerBinding> {
    /**
     * Value sent as the enterprise type; 2 is what receiveEvents assigns for the first entry of
     * the user_type array, and 1 for the second.
     */
    private int entType = 2;
    private String entName;
    private String userName;
    private String password;
    private String contactName = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    /**
     * Written by setupDefaultValues, by the asynchronous loadSuperiorStructure callback and by
     * dealWithUserSelectEvent, so the last write before saving becomes the parent id.
     */
    private String superiorId;
    private String superiorName;
    /**
     * Stays null when the intent carries no "dealer_device" extra; checkDevicePresent guards every
     * use.
     */
    private DealerSearchDevice dealerDevice;
    /**
     * Position of the chosen status option; status is derived from it in receiveEvents, and the
     * default of 1 goes with the "open" label set in setupDefaultValues.
     */
    private int statusIndex;
    private int status = 1;
    /**
     * Passed to RoleTypePop so the user-type list opens at the last chosen position.
     */
    private int userTypeIndex;

    /**
     * Only reached from the success callback of createEnterprise while the loading indicator is
     * still showing, so every exit path here must hide it.
     */
    private void bindDevice(String entId) {
        if (!checkDevicePresent()) {
            hideLoading();
            return;
        }
        GroupidsSearchBean groupidsSearchBean = new GroupidsSearchBean();
        groupidsSearchBean.entId = entId;
        // The transfer request takes a list, but this screen always sends exactly one IMEI.
        groupidsSearchBean.imeiList = Collections.singletonList(dealerDevice.imei);
        AddressResolver.getApiService().transferBatch(groupidsSearchBean).enqueue(new Callback<UResponse<String[]>>() {
            @Override
            public void onResponse(Call<UResponse<String[]>> call, Response<UResponse<String[]>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.add_success), Toast.LENGTH_LONG).show();
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
                // Leaves the screen after either a success or an error response, because the
                // customer already exists at this point. A network failure also leaves the screen.
                onBackPressed();
            }

            @Override
            public void onFailure(Call<UResponse<String[]>> call, Throwable t) {
                hideLoading();
                ToastUtils.showShort(t.getMessage());
                onBackPressed();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with its own toast: superior label, name,
     * account, password, illegal characters, password rule, confirmation match, user type, then
     * phone.
     */
    private void submitForm() {
        String name = binding.nameEt.getText().toString();
        String account = binding.accountEt.getText().toString();
        String pwd = binding.passwordEt.getText().toString();
        String confirmPwd = binding.confirmPasswordEt.getText().toString();
        // Tests the visible label rather than superiorId, so a label filled by setupDefaultValues
        // passes even before any selection.
        if (binding.superiorCustomerTv.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.add_belong_customer_empty), Toast.LENGTH_LONG).show();
        } else if (name.length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enterprise_name_empty), Toast.LENGTH_LONG).show();
        } else if (account.length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.account_empty_toast), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getApplicationContext(), getString(R.string.pwd_empty_toast), Toast.LENGTH_LONG).show();
        } else if (validateNameAndAccount(name, account)) {
            if (!InputValidator.isValidPassword(pwd)) {
                showToast(getString(R.string.password_hint));
                return;
            }
            if (!pwd.equals(confirmPwd)) {
                Toast.makeText(getApplicationContext(), getString(R.string.password_conflict_empty), Toast.LENGTH_LONG).show();
            } else if (binding.userTypeTv.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.user_type_empty), Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(binding.phoneEt.getText().toString().trim()) || TextHelper.isValidLength(binding.phoneEt.getText().toString().trim())) {
                // Must run before createEnterprise, which reads the fields rather than the views.
                collectInputs();
                createEnterprise();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.phone_format_hint), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setTitleText(String text) {
        binding.title.setRightText(text);
    }

    private void loadSuperiorStructure() {
        AddressResolver.getApiService().getChildStructures().enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                // Only the first child structure is used; an empty or missing list keeps the
                // current superior.
                if (response.body() != null && response.body().getData() != null && CollectionUtils.isNotEmpty(response.body().getData())) {
                    List<ChildStruc> list;
                    ChildStruc data;
                    list = response.body().getData();
                    data = list.get(0);
                    superiorId = data.id;
                    // For a structure named "A" with allDeviceCount 10 and deviceCount 3 this
                    // gives "A[10/3]"; the label is not updated here.
                    superiorName = data.name + "[" + data.allDeviceCount + "/" + data.deviceCount + "]";
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extra key must match the one the launching screen uses, or dealerDevice stays null.
        if (intent != null && intent.getParcelableExtra("dealer_device") != null) {
            dealerDevice = intent.getParcelableExtra("dealer_device");
        }
    }

    private void setupDefaultValues() {
        binding.title.setTitle(getString(R.string.group_customer));
        binding.tvTip.setVisibility(View.VISIBLE);
        setTitleText(getString(R.string.group_customer_save));
        // Until another choice arrives the new customer is placed under the logged-in object.
        superiorId = AddressResolver.getCurrentObjectId();
        binding.superiorCustomerTv.setText(AddressResolver.getNickName());
        binding.userTypeTv.setText(getString(R.string.factory));
        binding.tvStatus.setText(getString(R.string.open));
        binding.etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null == s) return;
                // Shows the current length against 150, e.g. 12 characters gives "12/150"; nothing
                // here stops longer input.
                binding.tvWordsNumber.setText(s.length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initListener() {
        // Both the right-side text and the right-side image trigger the same save.
        binding.title.setRightClickListener(this::submitForm);
        binding.title.setRightImageClickListener(this::submitForm);
        binding.userType.setOnClickListener(v -> onUserTypeClick(v));
        binding.superiorCustomer.setOnClickListener(v -> onSuperiorClick(v));
        binding.rlStatus.setOnClickListener(v -> onStatusClick(v));
    }

    private void createEnterprise() {
        // Re-checked before any request so a customer is never created when no device could be
        // bound afterwards.
        if (!checkDevicePresent()) return;
        // Email is optional and only validated here, after collectInputs has copied it.
        if (!TextUtils.isEmpty(email) && !InputValidator.isValidEmail(email)) {
            showToast(getString(R.string.email_format_error));
            return;
        }
        DealerAddCustomerInfo dealerAddCustomerInfo = new DealerAddCustomerInfo();
        dealerAddCustomerInfo.setAddress(address);
        dealerAddCustomerInfo.setEmail(email);
        dealerAddCustomerInfo.setEntName(entName);
        dealerAddCustomerInfo.setEntType(entType);
        dealerAddCustomerInfo.setLinkMan(contactName);
        dealerAddCustomerInfo.setParentId(superiorId);

        // The password is sent as the MD5 hex string of the raw input; the confirmation value is
        // never sent.
        dealerAddCustomerInfo.setPassword(EncryptUtils.encryptMD5ToString(password));
        dealerAddCustomerInfo.setPhone(phone);
        dealerAddCustomerInfo.setUserName(userName);
        dealerAddCustomerInfo.setRemark(binding.etRemark.getText().toString().trim());
        dealerAddCustomerInfo.setStatus(status);
        // Hidden again by the error branch or onFailure below, or by bindDevice on success.
        showLoading();
        AddressResolver.getApiService().addCustomer(dealerAddCustomerInfo).enqueue(new Callback<UResponse<AddEnterpriseResponse>>() {
            @Override
            public void onResponse(Call<UResponse<AddEnterpriseResponse>> call, Response<UResponse<AddEnterpriseResponse>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    AddEnterpriseResponse data = response.body().getData();
                    // The numeric enterprise id is converted to a string for the transfer request.
                    bindDevice(String.valueOf(data.getEntId()));
                } else {
                    hideLoading();
                    AppCommonUtils.showErrorToast(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<AddEnterpriseResponse>> call, Throwable t) {
                // A network failure only hides the loading indicator; the screen stays open with
                // the form intact.
                hideLoading();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        // Only events tagged "add_customer", the tag passed in onSuperiorClick, update the
        // superior.
        if (event.getTag().equals("add_customer")) {
            ChildStruc data = event.getChildStruc();
            superiorId = data.id;
            superiorName = data.name + "[" + data.allDeviceCount + "/" + data.deviceCount + "]";
            binding.superiorCustomerTv.setText(superiorName);
        }
    }

    /**
     * 选择用户类型
     */
    private void onUserTypeClick(View v) {
        new RoleTypePop(this, getResources().getString(R.string.user_type), userTypeIndex).show();
    }

    /**
     * 选择上级客户
     */
    private void onSuperiorClick(View v) {
        // The current superiorId is passed as a string so the list can mark it; string
        // concatenation turns a null id into "null".
        UserSelectListActivity.Launcher.start(this, new ArrayList<>(), "" + superiorId, "add_customer");
    }

    private void onStatusClick(View v) {
        new RoleTypePop(this, getResources().getString(R.string.destatus), statusIndex).show();
    }

    /**
     * Optional fields start as "" and always take the current input, which may be empty.
     */
    private void collectInputs() {
        entName = binding.nameEt.getText().toString();
        userName = binding.accountEt.getText().toString();
        password = binding.passwordEt.getText().toString();
        contactName = binding.contactEt.getText().toString();
        phone = binding.phoneEt.getText().toString();
        email = binding.mailboxEt.getText().toString();
        address = binding.addressEt.getText().toString();
    }

    /**
     * Name is checked before account, so only the first illegal field is reported.
     */
    private boolean validateNameAndAccount(String name, String account) {
        if (TextCompareUtils.containsIllegalChars(name)) {
            ToastUtils.showShort(R.string.enterprise_name_err);
            return false;
        } else if (TextCompareUtils.containsIllegalChars(account)) {
            ToastUtils.showShort(R.string.account_err);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkDevicePresent() {
        // A device without an IMEI is treated the same as no device at all.
        if (dealerDevice == null || TextUtils.isEmpty(dealerDevice.imei)) {
            ToastUtils.showShort(R.string.group_device_not_found);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection kept on the shared DealerUser instance when the screen is
        // destroyed.
        DealerUser.instance().selectSuperiorLeadersId = "";
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvents(final OptionSelectEvent event) {
        // Type 1 carries a user-type choice and type 2 a status choice; other types are ignored.
        if (event.getType() == 1) {
            String userType = event.getText();
            String[] userTypeArray = getResources().getStringArray(R.array.user_type);
            // Text that matches neither array entry leaves entType unchanged, although the index
            // and label still update.
            if (userType.equals(userTypeArray[0])) {
                entType = 2;
            } else if (userType.equals(userTypeArray[1])) {
                entType = 1;
            }
            userTypeIndex = event.getPosition();
            binding.userTypeTv.setText(event.getText());
        } else if (event.getType() == 2) {
            statusIndex = event.getPosition();
            binding.tvStatus.setText(event.getText());
            // Position 1 maps to status 0; every other position, e.g. 0, maps to 1.
            status = statusIndex == 1 ? 0 : 1;
        }
    }

    @Override
    protected void initView() {
        // Registered first so selection events raised by later steps are received.
        EventBusHelper.register(this);
        setupDefaultValues();
        loadSuperiorStructure();
        readIntentExtras();
        initListener();
        ChineseCharFilter.installFilter(binding.passwordEt);
        ChineseCharFilter.installFilter(binding.confirmPasswordEt);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initObservers() {
    }
}
