/*
 * Read-only pair of a tag id and an error code; this class offers no setter, so the values cannot
 * be changed through it.
 */
package com.valrevan.immediateposition.data.entity.sub;

public class FailItem {
    private String tagId;
    private String errorCode;

    public String getTagId() {
        return tagId;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
