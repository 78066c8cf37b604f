/*
 * Container whose only member is the nested PayDataBean, the read-only record for one settlement
 * period listed by PayFragment; the amount stays a string, so no number parsing happens here.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 收入结算
 */
public class PayBean {

    /**
     * 一个结算周期：起止日期（yyyy-MM-dd）与金额
     */
    public static class PayDataBean {

        private String startTime;
        private String endTime;
        private String serverPrice;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getServerPrice() {
            return serverPrice;
        }
    }
}
