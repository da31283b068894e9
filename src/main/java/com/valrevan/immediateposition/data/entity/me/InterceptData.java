/*
 * Serves only as an outer holder for the static nested SaasErrorVo, which keeps six string fields.
 * Four of them are public and two private. email and address are reached only directly, while the
 * others also have getters and setters.
 */
package com.valrevan.immediateposition.data.entity.me;

public class InterceptData {
    public static class SaasErrorVo {
        private String appRemark;
        public String serviceName;
        public String linkName;
        public String email;
        public String address;
        private String tel;

        public String getAppRemark() {
            return appRemark;
        }

        public void setAppRemark(String appRemark) {
            this.appRemark = appRemark;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
