/*
 * Lets a dealer renew one device's platform service by showing the device passed in the starting
 * intent, letting the user pick one of two card types, previewing the new expiry and submitting a
 * renewal request. onCreate fixes the order: views are bound, the top bar picks a text button or a
 * tick icon, the intent extra fills the device fields, and only then is the expiry preview
 * computed from the shown expiry text. The chosen type lives in cardTypeIndex and renewalYears,
 * which the pop-up callback updates and the request reads. The server reply picks the toast and
 * whether the screen closes.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch.device;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.dealer.RenewalResponseBean;
import com.valrevan.immediateposition.data.entity.dealer.RenewalSuccessCar;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.RenewalPointTypeChosePop;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = {"DealerDeviceRenewalActivity"})
@Deprecated
public class DealerDeviceRenewalActivity extends MySwipBaseBackActivity {


    @BindView(R.id.device_cardTypeTv)
    TextView device_cardTypeTv;
    @BindView(R.id.dealer_device_markEt)
    EditText dealer_device_markEt;
    @BindView(R.id.card_typeRt)
    RelativeLayout card_typeRt;
    @BindView(R.id.dealer_device_nameTv)
    TextView dealer_device_nameTv;
    @BindView(R.id.dealer_device_imeiTv)
    TextView dealer_device_imeiTv;
    @BindView(R.id.dealer_device_platform_expiresTv)
    TextView dealer_device_platform_expiresTv;
    @BindView(R.id.device_platform_expires_renewalTv)
    TextView device_platform_expires_renewalTv;
    @BindView(R.id.dealer_device_imeiLv)
    LinearLayout dealer_device_imeiLv;
    @BindView(R.id.tv_words_number)
    TextView tv_words_number;

    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_tick)
    ImageView iv_tick;
    private int cardTypeIndex = 0;        // 卡类型选中下标
    private int renewalYears = 3;         // 提交给接口的续费类型（3 或 4）
    // Labels from the card_type_dealer array; indexes 0 and 1 match the two cases handled in
    // applyCardType.
    private String[] cardTypes;
    // String form of the passed device's carId, sent to the renewal API and matched against the
    // reply's renewed cars; stays null when no device extra arrived.
    private String carId;
    // Device read from the "dealer_device" extra; its imei is matched against the reply's
    // life-card list.
    private DealerSearchDevice dealerDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_activity_device_renewal);
        setupStatusBar();
        // Binding must follow setContentView and come before every step below, since each of them
        // touches bound views.
        ButterKnife.bind(this);
        initTopBar();
        // Must run before initData, which parses the expiry text this call writes; with no extra
        // that text keeps its layout default.
        initExtra();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.card_typeRt, R.id.dealer_device_imeiLv})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped, so only one pop-up opens or one copy happens.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.card_typeRt:
                // The pop-up opens on the current index so it shows the existing choice, and its
                // selection comes back through applyCardType.
                RenewalPointTypeChosePop typeChosePop = new RenewalPointTypeChosePop(this, getString(R.string.dealer_renewals), cardTypeIndex);
                typeChosePop.setChoseListener(this::applyCardType);
                typeChosePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.dealer_device_imeiLv:
                TextHelper.copyToClipboard(this, dealer_device_imeiTv.getText().toString());
                break;
        }
    }

    /**
     * 卡类型 回调
     *
     * @param value 选中的卡类型下标
     */
    private void applyCardType(int value) {
        // Index 0 sends renewal type 3 and previews the expiry one 365-day span later; index 1
        // sends 4 and shows the infinite label; any other value changes nothing.
        if (value == 0) {
            cardTypeIndex = 0;
            renewalYears = 3;
            // cardTypes is only set in initData, so without it the label stays unchanged while the
            // state fields still update.
            if (cardTypes != null) {
                device_cardTypeTv.setText(cardTypes[0]);
            }
            long dTime = DateUtils.parseToMillis(dealer_device_platform_expiresTv.getText().toString());
            // The span is 31,536,000 seconds times 1000L; the L makes the product long, since
            // 31,536,000,000 ms would overflow int. Leap days are not counted, so across one the
            // preview lands a day before the same calendar date.
            device_platform_expires_renewalTv.setText(DateUtils.formatDate(dTime + (60 * 60 * 24 * 365 * 1000L)));
        } else if (value == 1) {
            cardTypeIndex = 1;
            renewalYears = 4;
            if (cardTypes != null) {
                device_cardTypeTv.setText(cardTypes[1]);
            }
            device_platform_expires_renewalTv.setText(R.string.infinite);
        }
    }

    /**
     * 初始化view
     */
    private void initData() {
        // Runs after initExtra, so the parsed text is the device's real expiry; the preview starts
        // as the index-0 case, matching renewalYears' initial 3.
        cardTypes = getResources().getStringArray(R.array.card_type_dealer);
        device_cardTypeTv.setText(cardTypes[cardTypeIndex]);
        long dTime = DateUtils.parseToMillis(dealer_device_platform_expiresTv.getText().toString());
        device_platform_expires_renewalTv.setText(DateUtils.formatDate(dTime + (60 * 60 * 24 * 365 * 1000L)));
    }

    private void initListener() {
        // Both top-bar controls submit the same way; initTopBar makes only one of them visible.
        tv_right.setOnClickListener(this::onSubmitClicked);
        iv_tick.setOnClickListener(this::onTickClicked);
        dealer_device_markEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 150, so 12 characters gives "12/150"; the
                // watcher only reports the count and does not cut the text.
                if (s != null)
                    tv_words_number.setText(s.length() + "/" + 150);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 提交续费
    private void requestRenewal() {
        showLoading();
        // renewalYears carries the chosen type, and the third argument is a fixed "1".
        AddressResolver.getApiService().renewDevice(carId, renewalYears, "1").enqueue(new Callback<UResponse<RenewalResponseBean>>() {
            @Override
            public void onResponse(Call<UResponse<RenewalResponseBean>> call, Response<UResponse<RenewalResponseBean>> response) {
                // Loading is hidden first so that every branch below leaves the screen usable.
                hideLoading();
                boolean isSuc = false;
                boolean isLife = false;
                // A missing response, body or data leaves both flags false and falls through to
                // the unknown-error toast.
                if (response != null && response.body() != null && response.body().data != null) {
                    RenewalResponseBean data = response.body().data;
                    ArrayList<RenewalSuccessCar> renewSucCars = data.getRenewSucCars();
                    if (renewSucCars != null && renewSucCars.size() != 0) {
                        for (RenewalSuccessCar car : renewSucCars) {
                            // Success means this activity's carId appears among the renewed cars
                            // in the reply.
                            if (car.getCarId().equals(carId)) {
                                isSuc = true;
                                break;
                            }
                        }
                    }
                    // The life-card list is checked for this device's imei only when it was not
                    // renewed; a match shows the renewal-failed toast instead of the generic
                    // error.
                    if (!isSuc) {
                        ArrayList<String> lifeCard = data.getLifeCard();
                        if (lifeCard != null && lifeCard.size() != 0) {
                            for (String imei : lifeCard) {
                                if (dealerDevice.imei.equals(imei)) {
                                    isLife = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (isSuc) {
                    Toast.makeText(DealerDeviceRenewalActivity.this, getString(R.string.toast_renewal_success), Toast.LENGTH_LONG).show();
                    // The screen closes only on success; the other outcomes keep it open so the
                    // user can submit again.
                    onBackPressed();
                } else if (isLife) {
                    Toast.makeText(DealerDeviceRenewalActivity.this, getString(R.string.toast_renewal_fail), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DealerDeviceRenewalActivity.this, getString(R.string.toast_unknow_error), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<UResponse<RenewalResponseBean>> call, Throwable t) {
                hideLoading();
                // Transport failures end here with the connection-error toast, and nothing is
                // retried.
                Toast.makeText(DealerDeviceRenewalActivity.this, getString(R.string.toast_connect_error), Toast.LENGTH_LONG).show();
            }
        });


    }

    // 提交点击事件
    private void onSubmitClicked(View view) {
        checkAndRenew();
    }

    private void onTickClicked(View view) {
        checkAndRenew();
    }

    private void checkAndRenew() {
        String tempString = device_cardTypeTv.getText().toString();
        // The card type label must be non-empty before any request is sent.
        if (tempString.length() <= 0) {
            Toast.makeText(this, getString(R.string.dealer_renew_card_type_not_empty_hint), Toast.LENGTH_LONG).show();
            return;
        }
        requestRenewal();

    }

    // 初始化上级传入的车辆数据
    private void initExtra() {
        Intent intent = getIntent();
        // Without the extra the method returns early, leaving dealerDevice and carId null and the
        // layout's default texts in place.
        if (intent == null || intent.getParcelableExtra("dealer_device") == null) {
            return;
        }
        dealerDevice = intent.getParcelableExtra("dealer_device");
        dealer_device_nameTv.setText(dealerDevice.machineName);
        dealer_device_imeiTv.setText(dealerDevice.imei);
        // Only the date part of the service time is shown; initData and applyCardType later parse
        // this text back to millis for the preview.
        dealer_device_platform_expiresTv.setText(DateUtils.toDateOnly(dealerDevice.getServiceTime()));
        // Concatenating with an empty string gives the string form of carId used in the API call
        // and the reply match.
        carId = dealerDevice.carId + "";
    }

    private void initTopBar() {
        tv_right.setText(R.string.sure);
        // The text "sure" button is shown when any of the three EnvUtils checks is true.
        // Otherwise the tick icon replaces it.
        if (EnvUtils.isTextConfirmEnv() || EnvUtils.isTextConfirmLocale() || EnvUtils.isTextConfirmVariant()) {
            tv_right.setVisibility(View.VISIBLE);
            iv_tick.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.GONE);
            iv_tick.setVisibility(View.VISIBLE);
        }
    }
}
