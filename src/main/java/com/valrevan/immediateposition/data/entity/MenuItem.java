/*
 * A menu entry known only by its code string. Equality and hashing both use the code, so items
 * with equal codes count as one in sets and as one key in maps.
 */
package com.valrevan.immediateposition.data.entity;

public class MenuItem {
    private String code;

    public MenuItem() {
    }

    public MenuItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Menu items are the same when their codes are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof MenuItem && java.util.Objects.equals(((MenuItem) o).code, code);
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, which agrees with equals, where two null codes count as equal.
        return code == null ? 0 : code.hashCode();
    }
}
