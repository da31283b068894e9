/*
 * Adds or edits a driver. When the "json" extra holds a driver, init parses it and fills the form,
 * and save sends an edit with that driver's id; with no extra, save sends an add. Three date
 * pickers share one onDateSet callback. Each is shown with its own fragment tag, "1", "2" or "3",
 * and onDateSet reads that tag to pick which date field to fill. Dates are shown as local
 * yyyy-MM-dd text and sent through DateUtils.localToUtc with midnight added.
 */
package com.valrevan.immediateposition.motorcade.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.motorcade.DriverData;
import com.valrevan.immediateposition.databinding.ActivityDriverEditCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 驾驶人新增和编辑页面
 * 根据传入的参数进行判断
 */
public class CarDriverEditActivity extends MySwipBaseBackActivity implements View.OnClickListener, OnDateSetListener {
    private ActivityDriverEditCarBinding binding;
    private TimePickerDialog birthDatePicker;
    private TimePickerDialog issueDatePicker;
    private TimePickerDialog expiryDatePicker;
    /**
     * Null means add mode, and non-null means edit mode with the id copied from it.
     */
    private DriverData driverData;
    /**
     * Formats picked dates in the device's default time zone, and Locale.US keeps the digits in
     * ASCII.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityDriverEditCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initView runs before init, so click listeners and pickers exist before the form is
        // filled.
        initView();
        init();
    }

    private void init() {
        // An empty or missing extra leaves driverData null, and fillForm then returns without
        // changes.
        String json = getIntent().getStringExtra("json");
        if (!StringUtils.isEmpty(json)) {
            // 驾驶人详情
            driverData = GsonUtils.fromJson(json, DriverData.class);
        }
        fillForm();
    }

    private void initView() {
        binding.tvSave.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.rlDate1.setOnClickListener(this);
        binding.rlDate2.setOnClickListener(this);
        binding.rlDate3.setOnClickListener(this);


        // Each picker is its own dialog instance with the same settings, so all three can keep
        // their own state.
        birthDatePicker = TimePickerHelper.INSTANCE.createTimePickerDialog(R.string.action_confirm,
                getMinDate(), Type.YEAR_MONTH_DAY, this);
        issueDatePicker = TimePickerHelper.INSTANCE.createTimePickerDialog(R.string.action_confirm,
                getMinDate(), Type.YEAR_MONTH_DAY, this);
        expiryDatePicker = TimePickerHelper.INSTANCE.createTimePickerDialog(R.string.action_confirm,
                getMinDate(), Type.YEAR_MONTH_DAY, this);
    }

    /**
     * Returns midnight of 1960-01-01 in the default time zone as epoch milliseconds, which is the
     * value each picker receives.
     */
    private Long getMinDate() {
        long timestamp = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            timestamp = dateFormat.parse("1960-01-01").getTime();
        } catch (ParseException e) {
        }
        // If parsing fails, the method returns 0, which is the start of the epoch.
        return timestamp;
    }

    private void fillForm(){
        if (driverData == null){
            return;
        }

        binding.etFirstName.setText(driverData.getFirstName());
        binding.etLastName.setText(driverData.getLastName());
        binding.etAadhar.setText(driverData.getAadharNo());
        binding.etPhone.setText(driverData.getPhone());
        // Stored dates are UTC values and are converted to local date text for display.
        binding.tvBirthDate.setText(DateUtils.utcToLocalDate(driverData.getBirthDate()));
        binding.etLicenseNo.setText(driverData.getLicenseNo());
        binding.tvLicenseIssueDate.setText(DateUtils.utcToLocalDate(driverData.getLicenseIssueDate()));
        binding.tvLicenseExpiryDate.setText(DateUtils.utcToLocalDate(driverData.getLicenseExpiryDate()));
        binding.etAge.setText(driverData.getAge());
    }

    private void saveDriver() {
        // The request is built as a new object, so no field other than the id is copied from the
        // loaded driver.
        DriverData driverReq = new DriverData();
        driverReq.setFirstName(binding.etFirstName.getText().toString());
        driverReq.setLastName(binding.etLastName.getText().toString());

        String aadhar = binding.etAadhar.getText().toString();
        // Optional fields are set only when not empty, so an empty box sends nothing for that
        // field.
        if (!StringUtils.isEmpty(aadhar)) {
            driverReq.setAadharNo(aadhar);
        }
        String licenseNo = binding.etLicenseNo.getText().toString();
        if (!StringUtils.isEmpty(licenseNo)) {
            driverReq.setLicenseNo(licenseNo);
        }
        String age = binding.etAge.getText().toString();
        if (!StringUtils.isEmpty(age)) {
            driverReq.setAge(age);
        }

        driverReq.setPhone(binding.etPhone.getText().toString());

        // Every saved driver is sent with a license flag of "1".
        driverReq.setLicenseDriver("1");

        String expiryDate = binding.tvLicenseExpiryDate.getText().toString();
        // 不为空，再设置为字段参数
        if (!expiryDate.isEmpty()){
            // For example, "2024-03-05" becomes "2024-03-05 00:00:00" in local time before
            // conversion to UTC. An empty field leaves the request value unset.
            driverReq.setLicenseExpiryDate(DateUtils.localToUtc(expiryDate +" 00:00:00"));
        }
        String senderDate = binding.tvLicenseIssueDate.getText().toString();
        // 不为空，再设置为字段参数
        if (!senderDate.isEmpty()){
            driverReq.setLicenseIssueDate(DateUtils.localToUtc(senderDate +" 00:00:00"));
        }
        String birthDate = binding.tvBirthDate.getText().toString();
        // 不为空，再设置为字段参数
        if (!birthDate.isEmpty()){
            driverReq.setBirthDate(DateUtils.localToUtc(birthDate +" 00:00:00"));
        }

        // First name, last name and phone are required. Only the first missing one is named in the
        // toast, in that order.
        if (StringUtils.isEmpty(driverReq.getFirstName()) ||
                StringUtils.isEmpty(driverReq.getLastName()) ||
                StringUtils.isEmpty(driverReq.getPhone())){
            // 提示输入
            if (StringUtils.isEmpty(driverReq.getFirstName())){
                ToastUtils.showShort(R.string.driver_hint_first_name);
            } else if (StringUtils.isEmpty(driverReq.getLastName())){
                ToastUtils.showShort(R.string.driver_hint_last_name);
            } else if (StringUtils.isEmpty(driverReq.getPhone())){
                ToastUtils.showShort(R.string.driver_hint_phone);
            }
        } else {
            // The loading view opens before the request, and both callbacks close it.
            showLoading();
            if (driverData != null){
                // 编辑时设置ID,使用更新方法
                driverReq.setId(driverData.getId());

                // An ok body shows a success toast and closes the screen. A failed call or an
                // error body only closes the loading view and keeps the form for another try.
                AddressResolver.getApiService().driveEdit(driverReq).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        UResponse<String> body = response.body();
                        if (body != null && body.isOk()){
                            ToastUtils.showShort(R.string.save_success);
                            finish();
                        }
                    }
                });
            } else {
                // 新增
                AddressResolver.getApiService().driveAdd(driverReq).enqueue(new Callback<UResponse<String>>() {
                    // Handles the add request the same way as the edit request, closing the screen
                    // only on an ok body.
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        UResponse<String> body = response.body();
                        if (body != null && body.isOk()) {
                            ToastUtils.showShort(R.string.save_success);
                            finish();
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.ivBack == viewId) {
            finish();
        } else if (R.id.tvSave == viewId) {
            saveDriver();
        } else if (R.id.rl_date_1 == viewId) {
            // isAdded stops a second tap from showing the dialog fragment while it is already
            // added. The tag passed to show is what onDateSet reads back.
            if (!birthDatePicker.isAdded()){
                birthDatePicker.show(getSupportFragmentManager(), "1");
            }
        } else if (R.id.rl_date_2 == viewId) {
            if (!issueDatePicker.isAdded()){
                issueDatePicker.show(getSupportFragmentManager(), "2");
            }
        } else if (R.id.rl_date_3 == viewId) {
            if (!expiryDatePicker.isAdded()){
                expiryDatePicker.show(getSupportFragmentManager(), "3");
            }
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millisecondsTime) {
        // getTag returns the tag given to show, so "1" means birth date, "2" issue date and "3"
        // expiry date. Any other tag changes nothing.
        String flag = (String)timePickerView.getTag();
        if ("1".equals(flag)){
            // The text written here in yyyy-MM-dd form is what saveDriver later reads, adds
            // midnight to, and converts to UTC.
            binding.tvBirthDate.setText(dateFormat.format(new Date(millisecondsTime)));
        } else if ("2".equals(flag)){
            binding.tvLicenseIssueDate.setText(dateFormat.format(new Date(millisecondsTime)));
        } else if ("3".equals(flag)){
            binding.tvLicenseExpiryDate.setText(dateFormat.format(new Date(millisecondsTime)));
        }
        // Logs the picker tag at error level after every date is chosen.
        LogUtils.e(flag);
    }
}
