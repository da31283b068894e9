/*
 * Holds one media item as an int type code and a URL string; the empty constructor leaves the code
 * at 0 and the URL null until the setters fill them.
 */
package com.valrevan.immediateposition.data.entity.event;

public class MediaBean {
    private int mediaType;
    private String mediaUrl;

    public MediaBean() {
    }

    public MediaBean(int mediaType, String mediaUrl) {
        this.mediaType = mediaType;
        this.mediaUrl = mediaUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
