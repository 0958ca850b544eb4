// Stand-in for the maker's library, written from this project's calls: a sign's batch and number prefix for a by-sign skip strategy.
package com.zenribex.juliang.model.extend.send;

public class StrategyConfigBySign {

    /** Sign text. */
    private String sgin;

    /** Matches SmsChannelStrategyConfig.strategyValue. */
    private String signBatchId;

    /** Prefix put before the head's sqnumber; never empty. */
    private String sqnumber;

    public String getSgin() {
        return sgin;
    }

    public void setSgin(String sgin) {
        this.sgin = sgin;
    }

    public String getSignBatchId() {
        return signBatchId;
    }

    public void setSignBatchId(String signBatchId) {
        this.signBatchId = signBatchId;
    }

    public String getSqnumber() {
        return sqnumber;
    }

    public void setSqnumber(String sqnumber) {
        this.sqnumber = sqnumber;
    }
}
