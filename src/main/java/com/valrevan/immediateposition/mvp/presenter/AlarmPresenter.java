/*
 * Sends the alarm page's three platform requests through the shared Retrofit service and turns
 * each answer into calls on the attached NoticeView: a filtered page of alarms, a delete by ids,
 * and a mark-all-read. Every callback fetches the view again and returns when it is null, because
 * the answer can arrive after the page has let go of the presenter. Refused answers (no body or a
 * status that is not ok) and network failures end in different view methods, so the page can tell
 * them apart, and each outcome is reported through more than one view method.
 */
package com.valrevan.immediateposition.mvp.presenter;

import android.text.TextUtils;

import com.baseframe.presenter.BasePresenter;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.mvp.NoticeView;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the signed-in user's alarms page by page, deletes chosen alarms and marks all read.
 */
public class AlarmPresenter extends BasePresenter<NoticeView, Object> {

    /**
     * A null start or end leaves the time range open on that side.
     */
    public void queryAlarms(int pageIndex, int pageSize, String keyword, String startTime, String endTime, List<Integer> alarmTypes) {
        // The alarm query is carried in a CarListRequest; a null keyword, time or type list is set
        // as it stands.
        CarListRequest request = new CarListRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.setSearchContent(keyword);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setTypes(alarmTypes);
        // The map type is read when the request is built, so a change of map applies from the next
        // page on.
        request.setMapType(MapTypeUtils.getMapType());
        // enqueue returns at once; AddressResolver's service posts the callbacks to the main
        // looper, so the view methods run on the main thread.
        AddressResolver.getApiService().getAlarmsByPage(request).enqueue(new Callback<UResponse<List<UserAlarm>>>() {
            @Override
            public void onResponse(Call<UResponse<List<UserAlarm>>> call, Response<UResponse<List<UserAlarm>>> response) {
                NoticeView view = getView();
                // A page that detached while the request was running gets no call.
                if (view == null) return;
                UResponse<List<UserAlarm>> body = response.body();
                // An ok answer without data counts as a failure, so showAlarms is never handed a
                // null list; getTotal goes along with the page.
                if (body != null && body.isOk() && body.getData() != null) {
                    view.showAlarms(body.getData(), body.getTotal());
                } else {
                    // A refused answer clears the list and reports a request error; a network
                    // failure below clears it and reports a load error instead.
                    view.showEmpty();
                    view.showRequestError();
                    view.onRequestError();
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<UserAlarm>>> call, Throwable t) {
                NoticeView view = getView();
                if (view == null) return;
                view.showEmpty();
                view.showLoadError();
                view.onNetworkError();
            }
        });
    }

    /**
     * ids: the alarm ids joined by commas.
     */
    public void deleteAlarms(String ids) {
        // Null or empty ids end here with no request and no view call, so the page hears nothing
        // back.
        if (TextUtils.isEmpty(ids)) return;
        AddressResolver.getApiService().deleteAlarmsByIds(ids).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                NoticeView view = getView();
                if (view == null) return;
                UResponse<String> body = response.body();
                // The platform's message goes to both delete callbacks; this presenter does not
                // reload the list afterwards.
                if (body != null && body.isOk()) {
                    view.onDeleteSuccess(body.message);
                    view.onDeleteResult(body.message);
                } else {
                    view.showRequestError();
                    view.onRequestError();
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                NoticeView view = getView();
                if (view == null) return;
                view.showLoadError();
                view.onNetworkError();
            }
        });
    }

    /**
     * Marks every alarm of the user read.
     */
    public void deleteAll() {
        // The outcome is folded into a status string, and reportReadAll hands it to the view.
        AddressResolver.getApiService().updateAlarmReadAll().enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // "1" only for an ok body; a missing body or a refused answer gives "0", just as a
                // network failure does.
                reportReadAll(response.body() != null && response.body().isOk() ? "1" : "0");
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                reportReadAll("0");
            }
        });
    }

    /**
     * Both view callbacks get the same "1" or "0", after the same check for a detached page.
     */
    private void reportReadAll(String status) {
        NoticeView view = getView();
        if (view == null) return;
        view.onMarkAllRead(status);
        view.onMarkReadResult(status);
    }
}
