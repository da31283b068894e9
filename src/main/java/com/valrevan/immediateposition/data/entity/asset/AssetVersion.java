/*
 * Describes an asset version by type, id, name, agent config and a list of renewal periods. Each
 * Period turns its lifetime flag into a localized name by looking up a string resource.
 */
package com.valrevan.immediateposition.data.entity.asset;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.asset.AssetVersion.Period;
import java.util.List;

public class AssetVersion {
    public Integer versionType;
    public String versionId;
    public AgentConfig agentConfigVO;
    public String versionName;
    public List<Period> periodVOList;

    public static class AgentConfig {
        public String id;
    }

    public static class Period {
        public String periodId;
        public String versionId;
        /** 1 for a lifetime card, 0 for a one-year card. */
        public int lifetime;

        /**
         * Only lifetime == 1 selects the lifetime name. A value of 0, or any other value, falls
         * back to the one-year name.
         */
        public String getLifeName() {
            return StringUtils.getString(lifetime == 1 ? R.string.lifetime_renewal_name : R.string.one_year_renewal_name);
        }
    }
}
