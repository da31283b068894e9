/*
 * Serves as an outer holder for DataBean, which keeps an int type and a long createTime, both read
 * and set through plain accessors.
 */
package com.valrevan.immediateposition.data.entity.message;

public class FeedbackReplayBean {
    public static class DataBean {
        private int type;
        private long createTime;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
