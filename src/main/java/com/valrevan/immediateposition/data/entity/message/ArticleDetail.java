/*
 * Holds a title, a content string, a list of nested ResourceInfo entries and a separate string
 * field also named ResourceInfo. Where ResourceInfo stands as a type, as in List<ResourceInfo>, it
 * means the nested class. Where it stands as a value, it means the field, so the two do not clash.
 */
package com.valrevan.immediateposition.data.entity.message;

import java.util.List;

public class ArticleDetail {
    private String articleTitle;
    private List<ResourceInfo> images;
    private String content;
    private String ResourceInfo;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public List<ResourceInfo> getImages() {
        return images;
    }

    public void setImages(List<ResourceInfo> images) {
        this.images = images;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResourceInfo() {
        return ResourceInfo;
    }

    public void setResourceInfo(String ResourceInfo) {
        this.ResourceInfo = ResourceInfo;
    }

    /**
     * Only sortNum has a setter; position, fileType and fileUrl can be read through this class's
     * methods but not set.
     */
    public static class ResourceInfo {
        private String sortNum;
        /**
         * Integer, so a missing position reads null; unboxing it into an int while null throws
         * NullPointerException.
         */
        private Integer position;
        private int fileType;
        private String fileUrl;

        public Integer getPosition() {
            return position;
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }
    }
}
