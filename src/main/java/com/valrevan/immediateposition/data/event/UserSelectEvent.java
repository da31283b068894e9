/*
 * Carries one selected ChildStruc and one page tag String, each repeated under many field names so
 * that a reader using any of those getters gets the same values. The two-argument constructor
 * spreads copy over all seven ChildStruc fields and pageTag over eight of the ten String fields.
 * Every setter changes only its own field.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.custom.ChildStruc;

public class UserSelectEvent {
    private String pageTag;
    private ChildStruc childStruc;
    private ChildStruc struc;
    private String tag;
    private ChildStruc user;
    private String key;
    private int type;
    private String sourceTag;
    private ChildStruc child;
    private String page;
    private String source;
    private ChildStruc account;
    private String objectType;
    private ChildStruc selectedUser;
    private String from;
    private ChildStruc copy;
    private String keyCode;
    private String action;

    /**
     * Leaves all eighteen fields at null or 0, so every getter returns null or 0 until a setter is
     * called.
     */
    public UserSelectEvent() {
    }

    /**
     * All ChildStruc fields hold the same reference, so a change made to that object through
     * getUser, for example, also shows through getChild and the others. objectType and keyCode
     * stay null and type stays 0, because no argument fills them.
     */
    public UserSelectEvent(ChildStruc copy, String pageTag) {
        this.copy = copy;
        this.pageTag = pageTag;
        this.childStruc = copy;
        this.struc = copy;
        this.user = copy;
        this.child = copy;
        this.account = copy;
        this.tag = pageTag;
        this.key = pageTag;
        this.sourceTag = pageTag;
        this.page = pageTag;
        this.source = pageTag;
        this.selectedUser = copy;
        this.from = pageTag;
        this.action = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public ChildStruc getChildStruc() {
        return childStruc;
    }

    public void setChildStruc(ChildStruc childStruc) {
        this.childStruc = childStruc;
    }

    public ChildStruc getStruc() {
        return struc;
    }

    public void setStruc(ChildStruc struc) {
        this.struc = struc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ChildStruc getUser() {
        return user;
    }

    public void setUser(ChildStruc user) {
        this.user = user;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Only setType assigns type; neither constructor does.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public ChildStruc getChild() {
        return child;
    }

    public void setChild(ChildStruc child) {
        this.child = child;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ChildStruc getAccount() {
        return account;
    }

    public void setAccount(ChildStruc account) {
        this.account = account;
    }

    /**
     * objectType and keyCode are the two String fields the constructor skips, so they read null
     * unless set.
     */
    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public ChildStruc getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(ChildStruc selectedUser) {
        this.selectedUser = selectedUser;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public ChildStruc getCopy() {
        return copy;
    }

    /**
     * Replacing copy does not update the six other ChildStruc aliases. After setCopy(x),
     * getChildStruc still returns the constructor's object.
     */
    public void setCopy(ChildStruc copy) {
        this.copy = copy;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
