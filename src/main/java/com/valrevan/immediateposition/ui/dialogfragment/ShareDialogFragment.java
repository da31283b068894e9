/*
 * Presents a full-window share sheet, anchored at the bottom, for one device, with a row per
 * channel and a spinner choosing how many hours go with the share. A click either hands the
 * channel key and selected hours to the registered listener or, with no listener, asks the server
 * for a share link and sends that link through the chosen channel. EnvUtils.isDomestic() decides
 * which of two channel rows is hidden, and setShowShareTime can hide the hour picker. setDevice
 * must be called before a listener-less click, because requestShare and shareToChannel read the
 * device fields.
 */
package com.valrevan.immediateposition.ui.dialogfragment;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.ShareType;
import com.valrevan.immediateposition.databinding.SharePopNewBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.adapter.AbstractSpinerAdapter;
import com.valrevan.immediateposition.ui.adapter.monitor.NormalSpinerAdapter;
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper;
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private SharePopNewBinding binding;
    /**
     * Needed for the server request and share text; there is no null check before use.
     */
    private Device device;
    /**
     * Read only in initView, so it must be set before the view is created.
     */
    private boolean showShareTime = true;
    /**
     * Parallel to the spinner labels: index i of the labels maps to hourOptions.get(i) hours.
     */
    private final List<Integer> hourOptions = new ArrayList<>();
    /**
     * The default 12 matches spinner index 2, which initView selects at start.
     */
    private int selectedHours = 12;
    /**
     * When null, clicks request the share link inside this dialog instead of delegating.
     */
    private OnShareListener listener = null;

    private void initView() {
        binding.weixinLy.setOnClickListener(this);
        binding.mementLy.setOnClickListener(this);
        binding.whatsappLy.setOnClickListener(this);
        binding.lineLy.setOnClickListener(this);
        binding.copyLy2.setOnClickListener(this);
        binding.disTv.setOnClickListener(this);
        // Domestic builds hide lineLy; all others hide mementLy.
        if (EnvUtils.isDomestic()) {
            binding.lineLy.setVisibility(View.GONE);
        } else {
            binding.mementLy.setVisibility(View.GONE);
        }
        binding.llShareTime.setVisibility(showShareTime ? View.VISIBLE : View.GONE);
        // Same order as the labels below: 168 is one week (7 × 24) and 720 one month counted as 30
        // × 24.
        hourOptions.add(3);
        hourOptions.add(6);
        hourOptions.add(12);
        hourOptions.add(24);
        hourOptions.add(72);
        hourOptions.add(168);
        hourOptions.add(720);

        // 初始化小时选项列表
        List<String> hours = new ArrayList<>();
        hours.add("3" + StringUtils.getString(R.string.hours));
        hours.add("6" + StringUtils.getString(R.string.hours));
        hours.add("12" + StringUtils.getString(R.string.hours));
        hours.add("1" + StringUtils.getString(R.string.day));
        hours.add("3" + StringUtils.getString(R.string.day));
        hours.add("1" + StringUtils.getString(R.string.week));
        hours.add("1" + StringUtils.getString(R.string.month));

        // 设置适配器
        AbstractSpinerAdapter<String> adapter = new NormalSpinerAdapter(getActivity());
        adapter.setItems(hours, 2);
        binding.spinnerTime.setAdapter(adapter);
        // Index 2 is the "12 hours" label, matching the default selectedHours.
        binding.spinnerTime.setSelection(2);
        binding.spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the parallel list; for example position 5 ("1 week") gives
                // 168.
                selectedHours = hourOptions.get(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * type is one of the channel keys "copyLy2", "lineLy2", "qq", "weixin" or "whatsapp", and
     * hours is the spinner's current value.
     */
    public interface OnShareListener {
        void onClick(String type, int hours);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With a listener, only the "qq" and "weixin" cases dismiss here; without one,
        // shareToChannel decides whether the sheet closes.
        switch (v.getId()) {
            case R.id.disTv:
                dismiss();
                break;
            case R.id.copy_ly2:
                if (listener != null){
                    listener.onClick("copyLy2",selectedHours);
                }else{
                    //需要从内部进行请求分享的URL
                    requestShare("copyLy2",selectedHours);
                }
                break;
            case R.id.lineLy:
                if (listener != null){
                    listener.onClick("lineLy2",selectedHours);
                }else{
                    //需要从内部进行请求分享的URL
                    requestShare("lineLy2",selectedHours);
                }
                break;
            case R.id.mementLy:
                if (listener != null){
                    listener.onClick("qq",selectedHours);
                    dismiss();
                }else{
                    //需要从内部进行请求分享的URL
                    requestShare("qq",selectedHours);
                }
                break;
            case R.id.weixinLy:
                if (listener != null){
                    listener.onClick("weixin",selectedHours);
                    dismiss();
                }else{
                    //需要从内部进行请求分享的URL
                    requestShare("weixin",selectedHours);
                }
                break;
            case R.id.whatsappLy:
                if (listener != null){
                    listener.onClick("whatsapp",selectedHours);
                }else{
                    //需要从内部进行请求分享的URL
                    requestShare("whatsapp",selectedHours);
                }
                break;
        }
        // Every click, including the close button, is tracked after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the request from the device and the environment: language, time zone offset in
     * seconds as a string, the hour count as a string and the map type code.
     */
    private void requestShare(String type, int hours){
        ShareType shareType = new ShareType();
        shareType.carId = device.carId;
        shareType.name = device.machineName;
        shareType.lang = EnvUtils.getLanguage();
        shareType.timeZone = String.valueOf(DateUtils.timezoneOffsetSeconds());
        shareType.hours = String.valueOf(hours);
        shareType.mapType = MapTypeUtils.getMapTypeCode();
        // Retrofit runs the call asynchronously and delivers the callbacks on the main thread, so
        // the dialog and toasts can be used directly in them.
        AddressResolver.getApiService().addForTraceShare(shareType).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // On success the response data is taken as the link URL; otherwise the app's error
                // helper shows the response error.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    shareToChannel(type,hours, response.body().data);
                } else {
                    AppCommonUtils.showResponseError(response);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
            }
        });
    }

    private void shareToChannel(String type, int hours, String url) {
        // The link description has the hours filled in; WeChat, LINE and QQ use it.
        String description = StringUtils.format(StringUtils.getString(R.string.shareable_location_url), hours + "");
        switch (type) {
            case "copyLy2":
                // The link goes to the clipboard and the sheet stays open.
                TextHelper.copyToClipboard(ActivityUtils.getTopActivity(), url);
                break;
            case "whatsapp":
                try {
                    // The intent targets one package, so if that app is missing startActivity
                    // throws and the catch shows the not-installed message.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.whatsapp");
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, device.machineName + " " + url);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.app_not_install);
                    LogUtils.e(e.getMessage());
                }
                break;
            case "weixin":
                // Checked before building the helper; returning here also skips dismiss, so the
                // sheet stays open.
                if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                    ToastUtils.showShort(R.string.app_not_install);
                    return;
                }
                WeChatShareHelper weChatShareHelper = new WeChatShareHelper(ActivityUtils.getTopActivity());
                weChatShareHelper.shareWebpage(url, device.machineName, description, 0);
                dismiss();
                break;
            case "lineLy2":
                try {
                    // The title, description and URL are URL-encoded as UTF-8 so spaces and
                    // symbols survive inside the URI path.
                    Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(StringUtils.getString(R.string.share_device_locate_title) + description + " " + url, "UTF-8"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // With no app to handle the URI, startActivity throws and the catch shows the
                    // not-installed message.
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.app_not_install);
                    LogUtils.e(e.getMessage());
                }
                break;
            case "qq":
                if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                    ToastUtils.showShort(R.string.app_not_install);
                    return;
                }
                QQShareHelper qqShareHelper = new QQShareHelper(ActivityUtils.getTopActivity());
                qqShareHelper.shareWebpageToQQ(device.machineName, url, description);
                dismiss();
                break;
            // Unknown keys do nothing.
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // This is done in onStart because the dialog's window exists and is about to be
                // shown at that point.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Must be set before the view is created, since initView reads it only once.
     */
    public void setShowShareTime(boolean showShareTime) {
        this.showShareTime = showShareTime;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            //去掉dialog的标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //去掉dialog的背景
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Bottom gravity keeps the sheet anchored to the bottom edge; onStart then
                // stretches the window to full size.
                window.setGravity(Gravity.BOTTOM);
            }
        }
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        this.binding = SharePopNewBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    /**
     * Like the lifecycle overrides below, it calls the base method first and then reports to the
     * tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
