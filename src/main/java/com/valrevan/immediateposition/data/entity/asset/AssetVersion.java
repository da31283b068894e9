package com.valrevan.immediateposition.data.entity.asset;

import com.valrevan.immediateposition.data.entity.asset.AssetVersion.Period;
import java.util.List;

public class AssetVersion {
    public int versionType;
    public String versionId;
    public String agentConfigVO;
    public String versionName;
    public List<Period> periodVOList;

    public static class Period {

    }
}
