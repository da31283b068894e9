package com.valrevan.immediateposition.mvp;

import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;

import java.util.List;

/**
 * The platform message pages. The two pages name their results differently; each overrides the
 * ones it shows.
 */
public interface PlatformInformView {

    /**
     * A page of messages; status 0 when the platform has none.
     */
    default void showPlatformList(List<PlatformInformBean> informs, int status) {
    }

    default void showInformList(List<PlatformInformBean> informs, int status) {
    }

    default void showEmptyView() {
    }

    default void checkEmpty() {
    }

    default void onLoading() {
    }

    /**
     * "1" when all messages were marked read.
     */
    default void onMarkReadResult(String status) {
    }

    default void onReadAllResult(String status) {
    }

    /**
     * Delete was asked with no message chosen.
     */
    default void showToastMessage() {
    }

    default void onNoneChosen() {
    }

    default void onDeleteSuccess(String message) {
    }

    default void onRequestFailed() {
    }
}
