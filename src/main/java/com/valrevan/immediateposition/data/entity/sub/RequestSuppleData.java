/*
 * Groups the points of one tag for a request: the numeric labelId, the string tagId and the list
 * of RequestPointListData entries. Both ids are stored as given, with no check that they refer to
 * the same tag.
 */
package com.valrevan.immediateposition.data.entity.sub;

import java.util.List;

public class RequestSuppleData {
    private long labelId;
    private String tagId;
    private List<RequestPointListData> requestPointList;

    public RequestSuppleData() {
    }

    /**
     * Keeps the point list reference as passed; later changes to that list show through this
     * object.
     */
    public RequestSuppleData(long labelId, String tagId, List<RequestPointListData> requestPointList) {
        this.labelId = labelId;
        this.tagId = tagId;
        this.requestPointList = requestPointList;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public List<RequestPointListData> getRequestPointList() {
        return requestPointList;
    }

    public void setRequestPointList(List<RequestPointListData> requestPointList) {
        this.requestPointList = requestPointList;
    }
}
