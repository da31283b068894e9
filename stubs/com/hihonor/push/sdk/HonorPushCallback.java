// Stand-in for Honor Push SDK (com.hihonor.push.sdk.HonorPushCallback): result callback of a push call.
package com.hihonor.push.sdk;

/** Receives the value of a push call, or why it failed. */
public interface HonorPushCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
