package com.valrevan.immediateposition.data.entity.message;

public class ArticleDetail {
    private String articleTitle;
    private String images;
    private String content;
    private String ResourceInfo;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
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

    public static class ResourceInfo {
        private String sortNum;

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }
    }
}
