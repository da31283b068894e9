/*
 * Collects six fields, four strings and two ints (platform and feedType), through plain accessors
 * with no checks.
 */
package com.valrevan.immediateposition.data.entity.message;

public class AddFeedbackBean {
    /**
     * Declared as one string rather than a list; any joining of several values is left to the
     * caller.
     */
    private String images;
    /**
     * Both ints default to 0 when not set.
     */
    private int platform;
    private int feedType;
    private String title;
    private String contact;
    private String content;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
