package com.valrevan.immediateposition.data.entity.map;

import java.util.List;

public class AreaLatLngBean {
    private List<AreaLatLngBean.FeaturesBean> features;

    public List<AreaLatLngBean.FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<AreaLatLngBean.FeaturesBean> features) {
        this.features = features;
    }

    public static class FeaturesBean {

    }
}
