package com.valrevan.immediateposition.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens to answer a share (it looks for it under this name). It passes the
 * request or response to the handler that the sharing code set, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set by the share helper that sent the request; the last one set gets the answers.
     */
    public static IWXAPIEventHandler eventHandler;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (eventHandler != null) eventHandler.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (eventHandler != null) eventHandler.onResp(resp);
    }
}
