package com.valrevan.immediateposition.mvp;

import com.valrevan.immediateposition.data.entity.alter.UserAlarm;

import java.util.List;

/**
 * The alarm pages. The two pages name their results differently; each overrides the ones it
 * shows, and the presenters report through both names.
 */
public interface NoticeView {

    void showAlarms(List<UserAlarm> alarms, int total);

    void showEmpty();

    /**
     * "1" when all alarms were marked read.
     */
    default void onMarkAllRead(String status) {
    }

    default void onMarkReadResult(String status) {
    }

    default void onDeleteSuccess(String message) {
    }

    default void onDeleteResult(String message) {
    }

    /**
     * The platform refused the request.
     */
    default void showRequestError() {
    }

    default void onRequestError() {
    }

    /**
     * The platform could not be reached.
     */
    default void showLoadError() {
    }

    default void onNetworkError() {
    }
}
