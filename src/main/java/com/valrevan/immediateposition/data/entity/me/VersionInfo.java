package com.valrevan.immediateposition.data.entity.me;

import java.util.List;

/**
 * One service version of the product overview: a column of the version table and a card of the
 * version selector. defaultDisplay 1 marks the version shown first; deepColor 1 draws it dark.
 */
public class VersionInfo {
    private String versionId;
    private String versionName;
    private String versionTitle;
    private int defaultDisplay;
    private List<String> versionContent;
    private int deepColor;
    private String versionCode;
    private String remark;
    private int sort;
    private int status;
    /** Set on the screen only: the version that the selector shows. */
    private transient boolean select;

    public VersionInfo() {
    }

    public VersionInfo(String versionId, String versionName, String versionTitle, int defaultDisplay,
                       List<String> versionContent, int deepColor, String versionCode, String remark,
                       int sort, int status) {
        this.versionId = versionId;
        this.versionName = versionName;
        this.versionTitle = versionTitle;
        this.defaultDisplay = defaultDisplay;
        this.versionContent = versionContent;
        this.deepColor = deepColor;
        this.versionCode = versionCode;
        this.remark = remark;
        this.sort = sort;
        this.status = status;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public int getDefaultDisplay() {
        return defaultDisplay;
    }

    public List<String> getVersionContent() {
        return versionContent;
    }

    public int getDeepColor() {
        return deepColor;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getRemark() {
        return remark;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
