/*
 * Keeps the voice message requests as package-private static helpers that take a Consumer, so that
 * this presenter and RecordingPresenter can both use them with their own view handling. Each
 * instance method puts the VoiceMsgView into a progress state, calls a helper, and in the consumer
 * fetches the view again before reporting. Each helper calls its consumer once per request, with
 * the result or, on any failure, an empty list or "0". Results are strings "1" and "0" rather than
 * booleans, and they are passed to the views unchanged.
 */
package com.valrevan.immediateposition.mvp.presenter;

import android.text.TextUtils;

import com.baseframe.presenter.BasePresenter;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.command.VoiceOverViewMsg;
import com.valrevan.immediateposition.mvp.VoiceMsgView;
import com.valrevan.immediateposition.mvp.base.BaseMvpFragment;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The devices' voice messages: the overview page by page, marking all read and deleting the
 * messages of the chosen devices. The recordings page makes the same requests.
 */
public class VoiceMsgPresenter extends BasePresenter<VoiceMsgView, Object> {

    public void loadVoiceList(int pageIndex, int pageSize) {
        VoiceMsgView view = getView();
        if (view != null) view.onLoading();
        // The list is empty on failure, so onVoiceListLoaded cannot tell an empty page from an
        // error.
        requestOverview(pageIndex, pageSize, list -> {
            VoiceMsgView v = getView();
            if (v == null) return;
            hideLoading(v);
            v.onVoiceListLoaded(list);
        });
    }

    public void markAllRead() {
        VoiceMsgView view = getView();
        if (view != null) view.onMarkingAllRead();
        requestReadAll(status -> {
            VoiceMsgView v = getView();
            if (v != null) v.onMarkReadResult(status);
        });
    }

    /**
     * imeis: the devices' IMEIs joined by commas.
     */
    public void deleteByImeis(String imeis) {
        VoiceMsgView view = getView();
        if (view != null) view.onDeleting();
        // With empty imeis, requestDelete answers "0" at once, so onDeleteFinished runs before
        // this method returns.
        requestDelete(imeis, status -> {
            VoiceMsgView v = getView();
            if (v == null) return;
            hideLoading(v);
            v.onDeleteFinished(status);
        });
    }

    /**
     * Ends the loading dialog that onLoading or onDeleting showed.
     */
    static void hideLoading(Object view) {
        // Takes Object so that both view types fit; a view that is not a BaseMvpFragment is left
        // as it is.
        if (view instanceof BaseMvpFragment) {
            ((BaseMvpFragment<?>) view).hideLoading();
        }
    }

    /**
     * The overview answers in the platform's envelope as raw JSON; an unreadable or refused answer
     * gives an empty list.
     */
    static void requestOverview(int pageIndex, int pageSize, Consumer<List<VoiceOverViewMsg>> done) {
        // The answer comes as a raw ResponseBody and is parsed here, so the TypeToken keeps the
        // generic list type that Gson would otherwise lose.
        AddressResolver.getApiService().msgOverview(pageIndex, pageSize).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Starts empty and is replaced only by the data of an ok answer.
                List<VoiceOverViewMsg> list = new ArrayList<>();
                try {
                    if (response.body() != null) {
                        // string() reads the body's stream, so the body can be read only once.
                        UResponse<List<VoiceOverViewMsg>> body = new Gson().fromJson(response.body().string(),
                                new TypeToken<UResponse<List<VoiceOverViewMsg>>>() {
                                }.getType());
                        if (body != null && body.isOk() && body.getData() != null) {
                            list = body.getData();
                        }
                    }
                } catch (Exception e) {
                    // A malformed body or a read error is only logged; the consumer below is still
                    // called, with the empty list.
                    LogUtils.e(e.getMessage());
                }
                done.accept(list);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                done.accept(new ArrayList<>());
            }
        });
    }

    /**
     * Reports "1" when the platform marked all read, else "0".
     */
    static void requestReadAll(Consumer<String> done) {
        // The status comes from statusCallback, as it does for deleting.
        AddressResolver.getApiService().updateVoiceMessageReadAll().enqueue(statusCallback(done));
    }

    /**
     * Reports "1" when the platform deleted the messages, else "0".
     */
    static void requestDelete(String imeis, Consumer<String> done) {
        // Null or empty imeis give "0" at once without a request, and the consumer runs on the
        // caller's thread.
        if (TextUtils.isEmpty(imeis)) {
            done.accept("0");
            return;
        }
        AddressResolver.getApiService().deleteByImei(imeis).enqueue(statusCallback(done));
    }

    /**
     * Shared by read-all and delete: an ok body gives "1"; a missing body, a refused answer or a
     * network failure gives "0".
     */
    private static Callback<UResponse<String>> statusCallback(Consumer<String> done) {
        return new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                done.accept(response.body() != null && response.body().isOk() ? "1" : "0");
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                done.accept("0");
            }
        };
    }
}
