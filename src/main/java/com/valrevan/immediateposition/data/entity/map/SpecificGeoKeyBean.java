/*
 * Wraps a response with an int ret code and a list of DataBean entries. DataBean declares no
 * fields, so each entry carries nothing readable.
 */
package com.valrevan.immediateposition.data.entity.map;

import java.util.List;

public class SpecificGeoKeyBean {
    private int ret;
    private List<SpecificGeoKeyBean.DataBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<SpecificGeoKeyBean.DataBean> getData() {
        return data;
    }

    public void setData(List<SpecificGeoKeyBean.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

    }
}
