// Stand-in for the maker's library, written from this project's calls: one handled detail to count (customer, channel, charged number).
package cog.bengxiao.business.cache.statistics.model;

public class SmsStatisticsBatchModel {

    private String customerId;
    /** Null for details intercepted before a channel was assigned. */
    private Integer channelId;
    private Integer chargingNumber;

    public static SmsStatisticsBatchModel createNormal(String customerId, Integer channelId, Integer chargingNumber) {
        SmsStatisticsBatchModel model = new SmsStatisticsBatchModel();
        model.customerId = customerId;
        model.channelId = channelId;
        model.chargingNumber = chargingNumber;
        return model;
    }

    public String getCustomerId() {
        return customerId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getChargingNumber() {
        return chargingNumber;
    }
}
