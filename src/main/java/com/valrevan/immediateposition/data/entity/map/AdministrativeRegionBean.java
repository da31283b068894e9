package com.valrevan.immediateposition.data.entity.map;

public class AdministrativeRegionBean {
    private int level;
    private String name;
    private String adcode;
    private boolean checked;
    private boolean first;
    private String initial;

    public AdministrativeRegionBean() {
    }

    public AdministrativeRegionBean(String name, String adcode, int level, boolean checked) {
        this.name = name;
        this.adcode = adcode;
        this.level = level;
        this.checked = checked;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
