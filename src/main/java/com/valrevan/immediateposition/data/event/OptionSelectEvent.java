/*
 * Bundles an int type, an int position and a text for a chosen option, with content as a second
 * slot for that text.
 */
package com.valrevan.immediateposition.data.event;

public class OptionSelectEvent {
    private int type;
    private String text;
    private int position;
    private String content;

    /**
     * Leaves both Strings null and both ints 0.
     */
    public OptionSelectEvent() {
    }

    /**
     * Arguments come as type, position, text. The text goes into both text and content, so a later
     * setText or setContent changes only one of them.
     */
    public OptionSelectEvent(int type, int position, String text) {
        this.type = type;
        this.position = position;
        this.text = text;
        this.content = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
