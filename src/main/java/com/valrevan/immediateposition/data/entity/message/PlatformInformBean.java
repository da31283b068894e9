/*
 * Holds one platform notice: string ids, a title, a creation time and extra data, two int kind
 * codes and two booleans, all behind getter/setter pairs with no logic.
 */
package com.valrevan.immediateposition.data.entity.message;

public class PlatformInformBean {
    /**
     * choose and readFlag start false and change only through their setters; neither setter
     * touches any other field.
     */
    private boolean choose;
    private String digestId;
    private int minorKind;
    private String detailId;
    private boolean readFlag;
    private int primaryKind;
    /**
     * The creation time and exData stay as the raw strings given; nothing here parses them, so
     * callers must convert them before comparing or sorting.
     */
    private String createUTCTime;
    private String title;
    private String exData;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getDigestId() {
        return digestId;
    }

    public void setDigestId(String digestId) {
        this.digestId = digestId;
    }

    public int getMinorKind() {
        return minorKind;
    }

    public void setMinorKind(int minorKind) {
        this.minorKind = minorKind;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public int getPrimaryKind() {
        return primaryKind;
    }

    public void setPrimaryKind(int primaryKind) {
        this.primaryKind = primaryKind;
    }

    public String getCreateUTCTime() {
        return createUTCTime;
    }

    public void setCreateUTCTime(String createUTCTime) {
        this.createUTCTime = createUTCTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExData() {
        return exData;
    }

    public void setExData(String exData) {
        this.exData = exData;
    }
}
