// Stand-in for QQ Open SDK (com.tencent.tauth.IUiListener): result listener of a QQ share.
package com.tencent.tauth;

/** Receives the outcome of a share request. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
