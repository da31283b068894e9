/*
 * Shared state across the professional statistics screens, reached through one instance.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

public class ProfessionalAllStatics {
    public String currentName;
    public boolean isProfessionalTempertureStatistics;
    public String underCount;

    /**
     * A single object shared by every caller of instance(); its fields are mutable.
     */
    private static final ProfessionalAllStatics INSTANCE = new ProfessionalAllStatics();

    public static ProfessionalAllStatics instance() {
        return INSTANCE;
    }
}
