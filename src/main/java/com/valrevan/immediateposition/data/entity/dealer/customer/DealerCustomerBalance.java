/*
 * Holds four balance counts as strings: annual and life import counts and annual and life
 * renew-card counts.
 */
package com.valrevan.immediateposition.data.entity.dealer.customer;

public class DealerCustomerBalance {
    /**
     * The two import counts are public and also have accessors, so they can change either way; the
     * two renew-card counts are private.
     */
    public String annualImportCount;
    public String lifeImportCount;
    private String annualRenewCardCount;
    private String lifeRenewCardCount;

    /**
     * Counts are Strings; parse before arithmetic and expect null when unset.
     */
    public String getAnnualImportCount() {
        return annualImportCount;
    }

    public void setAnnualImportCount(String annualImportCount) {
        this.annualImportCount = annualImportCount;
    }

    public String getLifeImportCount() {
        return lifeImportCount;
    }

    public void setLifeImportCount(String lifeImportCount) {
        this.lifeImportCount = lifeImportCount;
    }

    public String getAnnualRenewCardCount() {
        return annualRenewCardCount;
    }

    public void setAnnualRenewCardCount(String annualRenewCardCount) {
        this.annualRenewCardCount = annualRenewCardCount;
    }

    public String getLifeRenewCardCount() {
        return lifeRenewCardCount;
    }

    public void setLifeRenewCardCount(String lifeRenewCardCount) {
        this.lifeRenewCardCount = lifeRenewCardCount;
    }
}
