// Stand-in for com.lzy.okgo.callback.StringCallback (OkGo 3.x): a callback whose body is the answer's text.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.ErrorLogger;

import okhttp3.ResponseBody;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public void onError(Response<String> response) {
        if (response.getException() != null) {
            ErrorLogger.printStackTrace(response.getException());
        }
    }

    @Override
    public void uploadProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
    }
}
