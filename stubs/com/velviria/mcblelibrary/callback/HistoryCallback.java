// Stand-in for com.velviria.mcblelibrary.callback.HistoryCallback (made-up Bluetooth temperature-tag library, a device: plain stand-in): receives a history query's outcome.
package com.velviria.mcblelibrary.callback;

import androidx.annotation.NonNull;

import com.velviria.mcblelibrary.data.TagHistory;

import java.util.List;

public interface HistoryCallback {

    /**
     * @param histories   the history of each tag that was found
     * @param notFoundIds the asked tag ids that were not found
     */
    void onResult(@NonNull List<TagHistory> histories, @NonNull List<String> notFoundIds);
}
