// Stand-in for Huawei HMS Push Kit (com.huawei.hms.aaid.HmsInstanceId): no HMS Core on this machine, so a token request gives no token.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/** Push token source: without HMS Core the token is empty. */
public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        return "";
    }
}
