// Stand-in for vivo push SDK (com.vivo.push.listener.IPushQueryActionListener): result of a query such as the reg id.
package com.vivo.push.listener;

/** Receives a queried value, or the failure code. */
public interface IPushQueryActionListener {

    void onSuccess(String result);

    void onFail(Integer errorCode);
}
