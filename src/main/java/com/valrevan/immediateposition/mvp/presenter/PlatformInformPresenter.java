/*
 * Requests the platform's messages for two pages that share one query path and one mark-all-read
 * path, each taking a filtered flag. The flag changes only which PlatformInformView methods hear
 * the result, not what is sent: query posts whatever CommonParams it is given. On the filtered
 * path, failures also call onRequestFailed, while the plain path only checks for an empty list.
 * Deleting needs a non-empty digest id string; with none, the page is asked to say that nothing
 * was chosen, and no request is made.
 */
package com.valrevan.immediateposition.mvp.presenter;

import android.text.TextUtils;

import com.baseframe.presenter.BasePresenter;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.mvp.PlatformInformView;
import com.valrevan.immediateposition.net.AddressResolver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the platform's messages to the user page by page, marks them all read and deletes the
 * chosen ones. fetchList and reload serve the filtered message page, loadInformList and readAll
 * the plain one.
 */
public class PlatformInformPresenter extends BasePresenter<PlatformInformView, Object> {

    /**
     * type -1 lists every kind; empty dates leave the range open.
     */
    public void fetchList(int pageIndex, int pageSize, int type, String startDate, String endDate) {
        CommonParams params = new CommonParams();
        params.setPageIndex(pageIndex);
        params.setPageSize(pageSize);
        // With -1 the type field is left at its CommonParams default, so no kind filter is sent;
        // any other value, 0 included, filters.
        if (type != -1) {
            params.type = type;
        }
        // Null and empty dates are skipped, so either end of the range can stay open on its own.
        if (!TextUtils.isEmpty(startDate)) {
            params.setStartTime(startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.setEndTime(endDate);
        }
        query(params, true);
    }

    /**
     * The plain list has no filters and shows a loading state before the request; the filtered
     * path does not.
     */
    public void loadInformList(int pageIndex, int pageSize) {
        PlatformInformView view = getView();
        if (view != null) view.onLoading();
        CommonParams params = new CommonParams();
        params.setPageIndex(pageIndex);
        params.setPageSize(pageSize);
        query(params, false);
    }

    /**
     * filtered is captured by the callback and decides both the empty handling and which list
     * method is called.
     */
    private void query(CommonParams params, final boolean filtered) {
        AddressResolver.getApiService().getAllByPage(params).enqueue(new Callback<UResponse<List<PlatformInformBean>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PlatformInformBean>>> call, Response<UResponse<List<PlatformInformBean>>> response) {
                PlatformInformView view = getView();
                if (view == null) return;
                UResponse<List<PlatformInformBean>> body = response.body();
                // A missing body or a refused answer shows the empty state; only the filtered page
                // is also told that the request failed.
                if (body == null || !body.isOk()) {
                    showEmpty(view, filtered);
                    if (filtered) view.onRequestFailed();
                    return;
                }
                // Missing data becomes an empty list, so the views never get null; status is 0 for
                // an empty page and 1 otherwise, e.g. three messages give 1.
                List<PlatformInformBean> informs = body.getData() == null ? new ArrayList<>() : body.getData();
                int status = informs.isEmpty() ? 0 : 1;
                if (filtered) {
                    view.showPlatformList(informs, status);
                } else {
                    view.showInformList(informs, status);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<PlatformInformBean>>> call, Throwable t) {
                PlatformInformView view = getView();
                if (view == null) return;
                // A network failure is handled just as a refused answer is.
                showEmpty(view, filtered);
                if (filtered) view.onRequestFailed();
            }
        });
    }

    /**
     * The filtered page shows its empty view directly; the plain page is left to check for
     * emptiness itself.
     */
    private void showEmpty(PlatformInformView view, boolean filtered) {
        if (filtered) {
            view.showEmptyView();
        } else {
            view.checkEmpty();
        }
    }

    /**
     * Marks every message read (the filtered page).
     */
    public void reload() {
        markAllRead(true);
    }

    public void readAll() {
        markAllRead(false);
    }

    /**
     * Both pages call the same endpoint; filtered only picks the view callback that gets the
     * result.
     */
    private void markAllRead(final boolean filtered) {
        AddressResolver.getApiService().updateMsgDigestReadAll().enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // "1" only for an ok body, "0" for a missing body or refused answer, and also for
                // a network failure below.
                report(response.body() != null && response.body().isOk() ? "1" : "0");
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                report("0");
            }

            // A helper inside the callback so that the detached-view check and the routing on
            // filtered are written once for both outcomes.
            private void report(String status) {
                PlatformInformView view = getView();
                if (view == null) return;
                if (filtered) {
                    view.onMarkReadResult(status);
                } else {
                    view.onReadAllResult(status);
                }
            }
        });
    }

    /**
     * digestIds: "id,id,"; kindAndDetailIds: "minorKind:detailId,...". Nothing chosen asks the page
     * to say so.
     */
    public void deleteInforms(String digestIds, String kindAndDetailIds) {
        // The view is read before the check because only the empty case uses it here; the
        // callbacks fetch it again.
        PlatformInformView view = getView();
        // Only digestIds is checked; kindAndDetailIds may be empty and is sent as it is.
        if (TextUtils.isEmpty(digestIds)) {
            if (view != null) {
                view.showToastMessage();
                view.onNoneChosen();
            }
            return;
        }
        AddressResolver.getApiService().deleteByIds(digestIds, kindAndDetailIds).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                PlatformInformView view = getView();
                if (view == null) return;
                UResponse<String> body = response.body();
                // Success passes the platform's message; a refused answer and a network failure
                // both end in onRequestFailed.
                if (body != null && body.isOk()) {
                    view.onDeleteSuccess(body.message);
                } else {
                    view.onRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                PlatformInformView view = getView();
                if (view != null) view.onRequestFailed();
            }
        });
    }
}
