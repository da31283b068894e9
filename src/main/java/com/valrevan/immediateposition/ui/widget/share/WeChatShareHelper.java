/*
 * Sends web page shares to WeChat through its open SDK and acts as the handler for SDK requests
 * and responses. The constructor calls initApi, which picks one of two app ids from AppCommonUtils
 * flags and registers it. initApi then passes the Activity's intent to handleIntent and publishes
 * this helper on the static WXEntryActivity.eventHandler. shareWebpage builds a webpage message
 * with a thumbnail and sends it for the scene the caller passes. The onReq and onResp overrides
 * are empty.
 */
package com.valrevan.immediateposition.ui.widget.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baseframe.AppContextProvider;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.ImageSaver;
import com.valrevan.immediateposition.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareHelper implements IWXAPIEventHandler {
    private IWXAPI api;

    private boolean registered = false;

    private Activity activity;

    /**
     * Builds a transaction tag from the type followed by the current millisecond count, e.g.
     * "webpage" plus the digits. A null type gives only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public WeChatShareHelper(Activity activity){
        this.activity = activity;
        initApi();
    }

    private void initApi() {
        if (api != null) {
            return;
        }
        // The first flag selects one app id; otherwise the second flag selects the other. If
        // neither holds, api stays null and shareWebpage returns without sending anything.
        if(AppCommonUtils.isFeatureDisabled()){
            this.api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            this.api.registerApp("YOUR_WECHAT_APP_ID");
        } else {
            if (AppCommonUtils.isFeatureAvailable()){
                this.api = WXAPIFactory.createWXAPI(activity, "YOUR_OTHER_WECHAT_APP_ID", false);
                this.api.registerApp("YOUR_OTHER_WECHAT_APP_ID");
            }
        }
        if (api != null) {
            api.handleIntent(activity.getIntent(), this);
        }
        // This is assigned even when api is null. The field is static, so the most recently built
        // helper replaces any earlier one.
        WXEntryActivity.eventHandler = this;
    }

    // 分享网页
    // targetUrl分享网页面的地址
    public void shareWebpage(String targetUrl, String title, String describe, int scene){
        if (api == null) {
            return;
        }
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // 设置WXWebpageObject对象的目标地址
        webpage.webpageUrl = targetUrl;
        // 初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 设置WXMediaMessage对象的信息
        msg.title = title;
        msg.description = describe;
        Bitmap thumb = BitmapFactory.decodeResource(AppContextProvider.getResources(), R.drawable.share);
        // The drawable is decoded to a Bitmap and converted into the byte array that the message
        // carries as its thumbnail.
        msg.thumbData = ImageSaver.bmpToByteArray(thumb, true);
        // 初始化Req对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 设置WXMediaMessage对象
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 设置分享或收藏
        req.scene = scene;
        // 发送给微信
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
