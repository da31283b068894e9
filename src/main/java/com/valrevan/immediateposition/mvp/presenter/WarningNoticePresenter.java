package com.valrevan.immediateposition.mvp.presenter;

import java.util.List;

/**
 * The alarm presenter under the names that the warning page calls.
 */
public class WarningNoticePresenter extends AlarmPresenter {

    public void loadAlarms(int pageIndex, int pageSize, String keyword, String startTime, String endTime, List<Integer> alarmTypes) {
        queryAlarms(pageIndex, pageSize, keyword, startTime, endTime, alarmTypes);
    }

    public void markAllRead() {
        deleteAll();
    }
}
