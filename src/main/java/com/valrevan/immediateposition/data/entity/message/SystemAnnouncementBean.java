/*
 * Holds one system announcement: an int id, a title, subtitle, content, user name, jump link,
 * creation time, activity id and rule code, plus three booleans, each behind a getter and setter
 * with no logic.
 */
package com.valrevan.immediateposition.data.entity.message;

public class SystemAnnouncementBean {
    /**
     * showStatu, choose and readFlag all start false, and setting one never changes another, so
     * callers must keep them consistent.
     */
    private boolean showStatu;
    private boolean choose;
    /**
     * proclamatId is an int while activityId is a String, so the two ids cannot be compared
     * directly.
     */
    private int proclamatId;
    private boolean readFlag;
    private String activityId;
    private String createTime;
    private String title;
    private String subTitle;
    private String content;
    private String userName;
    /**
     * jumpLink and the other text fields are null when unset; check them before use.
     */
    private String jumpLink;
    /**
     * notificationRules is a bare int code that is 0 when unset; this class gives it no meaning.
     */
    private int notificationRules;

    public boolean isShowStatu() {
        return showStatu;
    }

    public void setShowStatu(boolean showStatu) {
        this.showStatu = showStatu;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getProclamatId() {
        return proclamatId;
    }

    public void setProclamatId(int proclamatId) {
        this.proclamatId = proclamatId;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public int getNotificationRules() {
        return notificationRules;
    }

    public void setNotificationRules(int notificationRules) {
        this.notificationRules = notificationRules;
    }
}
