package com.valrevan.immediateposition.data.entity.me;

import java.util.List;
import java.util.Map;

/**
 * The product service overview (versionOverview): the service versions and the function tree,
 * whose leaves say per version id whether the version includes the function.
 */
public class ProductService {
    private List<VersionInfo> versionList;
    private List<FunctionNode> functionTreeList;

    public List<VersionInfo> getVersionList() {
        return versionList;
    }

    public void setVersionList(List<VersionInfo> versionList) {
        this.versionList = versionList;
    }

    public List<FunctionNode> getFunctionTreeList() {
        return functionTreeList;
    }

    public void setFunctionTreeList(List<FunctionNode> functionTreeList) {
        this.functionTreeList = functionTreeList;
    }

    /** A function group (with children) or a function (with its mark per version id). */
    public static class FunctionNode {
        private String funcName;
        private List<FunctionNode> children;
        private Map<String, MarkVo> markVoMap;

        public String getFuncName() {
            return funcName;
        }

        public List<FunctionNode> getChildren() {
            return children;
        }

        public Map<String, MarkVo> getMarkVoMap() {
            return markVoMap;
        }
    }

    /** includeFlag 1: the version includes the function; remark: a note shown in its cell. */
    public static class MarkVo {
        private int includeFlag;
        private String remark;

        public int getIncludeFlag() {
            return includeFlag;
        }

        public String getRemark() {
            return remark;
        }
    }
}
