/*
 * Returns the service agreement and privacy policy links. The privacy link depends on the
 * distribution channel that ChannelReaderUtil reads from the installed package.
 */
package com.valrevan.immediateposition.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

/**
 * 隐私与协议链接
 */
public class PrivacyUrls {

    /** 服务协议 */
    public static String getServiceAgreementUrl(Context context) {
        TextUtils.equals(ChannelReaderUtil.getChannel(context), "vivo");
        // The same link is returned for every channel.
        return "https://www.app-host.example/static/privacy/service_zh.html";
    }

    /** 隐私政策 */
    public static String getPrivacyPolicyUrl(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        // The four listed channels get the store variant; any other channel, including a null one
        // since TextUtils.equals accepts null, gets the app variant.
        if (TextUtils.equals(channel, "xiaomi") || TextUtils.equals(channel, "oppo")
                || TextUtils.equals(channel, "honor") || TextUtils.equals(channel, "huawei")) {
            return "https://www.app-host.example/static/privacy/PrivacyForStore.html";
        }
        return "https://www.app-host.example/static/privacy/PrivacyForApp.html";
    }
}
