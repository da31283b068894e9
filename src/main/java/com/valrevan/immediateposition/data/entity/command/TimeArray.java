/*
 * Pairs a title with content text, built empty and filled by setters or built whole by the
 * two-argument constructor.
 */
package com.valrevan.immediateposition.data.entity.command;

public class TimeArray {
    private String content;
    private String title;

    public TimeArray() {
    }

    /**
     * Takes content first, then title.
     */
    public TimeArray(String content, String title) {
        this.content = content;
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
