/*
 * Shows the contact details the server returns for one account name or device identifier, plus a
 * button that closes the host activity and, when an email was supplied, a link that swaps in
 * SetNewPsdFragment. The two arguments travel from newInstance through the Bundle and are read
 * back in onCreate. onCreateView inflates the binding, onViewCreated styles and wires the views,
 * and onActivityCreated starts the request whose callback writes into that binding. The callback
 * depends on the binding already existing, which holds because onActivityCreated runs after
 * onCreateView.
 */
package com.valrevan.immediateposition.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.user.ServiceInfo;
import com.valrevan.immediateposition.databinding.FragmentServiceInfoBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceInfoFragment extends CustomBaseFragment{
    /**
     * Created in onCreateView; the network callback writes the five result fields into it.
     */
    private FragmentServiceInfoBinding binding;
    private String userNameOrImei;
    private String email;

    /**
     * The keys "userNameOrImei" and "email" must match the ones onCreate reads, and
     * SetNewPsdFragment.newInstance uses the same keys, so the two screens can pass each other's
     * values.
     */
    public static ServiceInfoFragment newInstance(String userNameOrImei,String email) {
        Bundle bundle = new Bundle();
        bundle.putString("userNameOrImei", userNameOrImei);
        bundle.putString("email", email);
        ServiceInfoFragment fragment = new ServiceInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 请求客服信息
     */
    private void loadServiceInfo() {
        // Only the account value is sent, and the reply is parsed as a UResponse wrapping a
        // ServiceInfo.
        AddressResolver.getApiService()
                .resetPasswordByISP(userNameOrImei)
                .enqueue(new Callback<UResponse<ServiceInfo>>() {
                    @Override
                    public void onResponse(Call<UResponse<ServiceInfo>> call, Response<UResponse<ServiceInfo>> response) {
                        // isSuccessResponse decides whether the body can be read; any other
                        // outcome goes to the error toast and leaves the fields as they are.
                        if (AppCommonUtils.isSuccessResponse(response)){
                            ServiceInfo serviceInfo = response.body().data;
                            if (serviceInfo != null){
                                binding.tvServiceName.setText(serviceInfo.entName);
                                // linkMan is shown in tvServiceCompany, so the view names do not
                                // match the data fields one to one.
                                binding.tvServiceCompany.setText(serviceInfo.linkMan);
                                binding.tvServicePhone.setText(serviceInfo.phone);
                                binding.tvServiceEmail.setText(serviceInfo.email);
                                binding.tvServiceAddress.setText(serviceInfo.address);
                            }else {
                                // With no data, all five fields show "-" instead of keeping their
                                // layout text.
                                binding.tvServiceName.setText("-");
                                binding.tvServiceCompany.setText("-");
                                binding.tvServiceEmail.setText("-");
                                binding.tvServicePhone.setText("-");
                                binding.tvServiceAddress.setText("-");
                            }

                        }else {
                            AppCommonUtils.showErrorToast(response);
                        }

                    }

                    @Override
                    public void onFailure(Call<UResponse<ServiceInfo>> call, Throwable t) {
                        // A network failure only shows a toast, and the fields keep their previous
                        // text.
                        ToastUtils.showShort(R.string.data_loading_error);
                    }
                });
    }

    private void initListener() {
        binding.btnBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This closes the whole host activity, not just this fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        QMUIRoundButtonDrawable btn1Background = new QMUIRoundButtonDrawable();
        // The corner radius is taken from the view's bounds, so the button stays fully rounded
        // whatever its height.
        btn1Background.setIsRadiusAdjustBounds(true);
        btn1Background.setColor(getResources().getColor(R.color.color_508cee));
        binding.btnBackLogin.setBackground(btn1Background);

        // In the overseas build the title icons are removed and the titles are rebuilt from string
        // resources, each with a full-width colon appended.
        if (EnvUtils.isOverseas()){
            binding.tvServiceNameTitle.setCompoundDrawables(null,null,null,null);
            binding.tvServiceCompanyTitle.setCompoundDrawables(null,null,null,null);
            binding.tvServiceEmailTitle.setCompoundDrawables(null,null,null,null);
            binding.tvServicePhoneTitle.setCompoundDrawables(null,null,null,null);
            binding.tvServiceAddressTitle.setCompoundDrawables(null,null,null,null);

            binding.tvServiceNameTitle.setText(getResources().getString(R.string.service_name) + "：");
            binding.tvServiceCompanyTitle.setText(getResources().getString(R.string.user_company) + "：");
            binding.tvServiceEmailTitle.setText(getResources().getString(R.string.my_email) + "：");
            binding.tvServicePhoneTitle.setText(getResources().getString(R.string.fragment_service_info_phone) + "：");
            binding.tvServiceAddressTitle.setText(getResources().getString(R.string.user_address) + "：");
        }

        // The switch-back link is built only when an email exists; otherwise tvChangeWay keeps its
        // layout text.
        if (!TextUtils.isEmpty(email)){
            SpanUtils.with(binding.tvChangeWay)
                    .append(getString(R.string.service_change_way) + "？")
                    .append(getString(R.string.forget_change_by_email))
                    .setForegroundColor(getResources().getColor(R.color.color_508cee))
                    .setClickSpan(getResources().getColor(R.color.color_508cee), false, v -> {
                        // Passes the same account and email on, so the password screen opens for
                        // the same user.
                        replaceFragment(SetNewPsdFragment.newInstance(userNameOrImei, email));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    })
                    .create();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is sent each time the activity-created callback runs, which is after the
        // binding exists.
        loadServiceInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userNameOrImei = getArguments().getString("userNameOrImei");
        // If the key is absent, email stays null and initView skips the link.
        if (getArguments().containsKey("email")) {
            email = getArguments().getString("email");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = FragmentServiceInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }
}
