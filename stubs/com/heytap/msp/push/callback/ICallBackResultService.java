// Stand-in for OPPO Heytap push SDK (com.heytap.msp.push.callback.ICallBackResultService): callbacks of the push service calls.
package com.heytap.msp.push.callback;

/** Results of registration and settings calls. */
public interface ICallBackResultService {

    void onRegister(int responseCode, String registerID, String packageName, String miniPackageName);

    void onUnRegister(int responseCode, String packageName, String miniPackageName);

    void onGetPushStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int errorCode, String message, String packageName, String miniPackageName);
}
