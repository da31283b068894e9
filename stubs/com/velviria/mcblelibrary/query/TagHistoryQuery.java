// Stand-in for com.velviria.mcblelibrary.query.TagHistoryQuery (made-up Bluetooth temperature-tag library, a device: plain stand-in): reads the stored history of tags.
package com.velviria.mcblelibrary.query;

import com.velviria.mcblelibrary.callback.HistoryCallback;
import com.velviria.mcblelibrary.data.TagHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The real library reads the history over Bluetooth from the tags it finds. This stand-in has no
 * radio, so it finds no tag: it answers at once with no history and every asked id not found.
 */
public final class TagHistoryQuery {

    private TagHistoryQuery() {
    }

    /**
     * @param tagIds    the tags to read
     * @param startTime start of the period, in milliseconds
     * @param endTime   end of the period, in milliseconds
     */
    public static void queryHistory(List<String> tagIds, long startTime, long endTime, HistoryCallback callback) {
        List<TagHistory> histories = new ArrayList<>();
        List<String> notFound = new ArrayList<>(tagIds);
        callback.onResult(histories, notFound);
    }
}
