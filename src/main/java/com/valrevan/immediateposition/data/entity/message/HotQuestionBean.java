/*
 * Holds one hot-question entry as six string fields with getter/setter pairs, plus string
 * constants to compare its type against and a separate ERROR_CODE string.
 */
package com.valrevan.immediateposition.data.entity.message;

public class HotQuestionBean {
    /**
     * type is a String, so compare with COMMON_ISSUE.equals(type) rather than ==; written that
     * way, a null type compares false instead of throwing.
     */
    public static final String COMMON_ISSUE = "1";
    public static final String MANUAL = "2";
    public static final String FEATURES = "3";
    /**
     * ERROR_CODE is not one of the type values above, and nothing in this class reads it.
     */
    public static final String ERROR_CODE = "C10001";

    private String titleId;
    private String title;
    private String articleId;
    private String coverUrl;
    private String articleTitle;
    private String type;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
