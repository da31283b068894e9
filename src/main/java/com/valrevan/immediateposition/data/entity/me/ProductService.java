package com.valrevan.immediateposition.data.entity.me;

public class ProductService {
    private String versionList;
    private String functionTreeList;

    public String getVersionList() {
        return versionList;
    }

    public void setVersionList(String versionList) {
        this.versionList = versionList;
    }

    public String getFunctionTreeList() {
        return functionTreeList;
    }

    public void setFunctionTreeList(String functionTreeList) {
        this.functionTreeList = functionTreeList;
    }
}
