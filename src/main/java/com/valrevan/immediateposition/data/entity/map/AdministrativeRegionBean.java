/*
 * Describes one administrative region by adcode, name, level and an initial letter. It also has
 * two flags, checked and first, which start false and change only through their setters.
 */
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

    /**
     * The parameters come in the order adcode, initial, level, name, which is not the field order.
     * Positional calls must follow this signature, because the two strings in front of the int can
     * be swapped without a compile error.
     */
    public AdministrativeRegionBean(String adcode, String initial, int level, String name) {
        this.adcode = adcode;
        this.initial = initial;
        this.level = level;
        this.name = name;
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
