/*
 * Carries one flag saying whether to show detail; the no-argument constructor leaves it false
 * until setShowDetail changes it.
 */
package com.valrevan.immediateposition.data.entity.car;

public class ShowDetailEvent {
    private boolean showDetail;

    public ShowDetailEvent() {
    }

    public ShowDetailEvent(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
