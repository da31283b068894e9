/*
 * Mutable bean for one uploaded file and its context: a SIM number, driver name and phone, two
 * remark texts, a remote url and a local image path, a resource id and a file name. Every text
 * field starts null and resourceId starts at 0 until their setters run.
 */
package com.valrevan.immediateposition.data.entity.command;

public class FileUpload {
    private String simNO;
    private String driverName;
    private String driverTel;
    private String agentRemark;
    private String remark;
    private String url;
    /**
     * Kept apart from url, so one object can hold a local path, a remote address or both.
     */
    private String imagePath;
    private long resourceId;
    private String fileName;

    public String getSimNO() {
        return simNO;
    }

    public void setSimNO(String simNO) {
        this.simNO = simNO;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    public String getAgentRemark() {
        return agentRemark;
    }

    public void setAgentRemark(String agentRemark) {
        this.agentRemark = agentRemark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
