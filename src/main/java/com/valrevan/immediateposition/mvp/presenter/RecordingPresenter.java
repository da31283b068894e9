/*
 * Lets the recordings page reuse VoiceMsgPresenter's static request helpers, giving each one a
 * lambda that fetches the RecordingView again when the answer arrives and drops the answer if the
 * page has gone.
 */
package com.valrevan.immediateposition.mvp.presenter;

import android.text.TextUtils;

import com.baseframe.presenter.BasePresenter;
import com.valrevan.immediateposition.mvp.RecordingView;

/**
 * The recordings page: the same voice message requests as VoiceMsgPresenter.
 */
public class RecordingPresenter extends BasePresenter<RecordingView, Object> {

    public void loadVoiceList(int pageIndex, int pageSize) {
        RecordingView view = getView();
        if (view != null) view.onLoading();
        VoiceMsgPresenter.requestOverview(pageIndex, pageSize, list -> {
            RecordingView v = getView();
            if (v == null) return;
            // Ends the dialog only when the view is a BaseMvpFragment, then shows the list, which
            // is empty on any failure.
            VoiceMsgPresenter.hideLoading(v);
            v.showVoiceList(list);
        });
    }

    public void readAll() {
        VoiceMsgPresenter.requestReadAll(status -> {
            RecordingView v = getView();
            if (v != null) v.onReadAllResult(status);
        });
    }

    /**
     * ids: the devices' IMEIs joined by commas; none chosen asks the page to say so.
     */
    public void deleteVoices(String ids) {
        // Null or empty ids ask the page to say that nothing was chosen, and no request is made.
        if (TextUtils.isEmpty(ids)) {
            RecordingView view = getView();
            if (view != null) view.onNoneChosen();
            return;
        }
        VoiceMsgPresenter.requestDelete(ids, status -> {
            RecordingView v = getView();
            // Only a "1" reaches the page; a "0" from a refused answer or a network failure causes
            // no call.
            if (v != null && "1".equals(status)) v.onDeleteSuccess(status);
        });
    }
}
