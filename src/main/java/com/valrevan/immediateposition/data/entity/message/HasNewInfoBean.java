/*
 * Carries an int result code and a nested DataBean whose two booleans report alarm and voice
 * message flags.
 */
package com.valrevan.immediateposition.data.entity.message;

public class HasNewInfoBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * With no setters or constructor, both flags stay false unless the fields are written
     * directly, such as by reflection.
     */
    public static class DataBean {
        private boolean alarmMsg;
        private boolean voiceMsg;

        public boolean isAlarmMsg() {
            return alarmMsg;
        }

        public boolean isVoiceMsg() {
            return voiceMsg;
        }
    }
}
