// Stand-in for the maker's library, written from this project's calls: one reported detail to count (customer, report status, channel, charged number).
package cog.bengxiao.business.cache.statistics.model;

public class SmsStatisticsReportBatchModel {

    private String customerId;
    private Integer reportStatus;
    /** Null for details intercepted before a channel was assigned. */
    private Integer channelId;
    private Integer chargingNumber;

    public static SmsStatisticsReportBatchModel createNormal(String customerId, Integer reportStatus,
            Integer channelId, Integer chargingNumber) {
        SmsStatisticsReportBatchModel model = new SmsStatisticsReportBatchModel();
        model.customerId = customerId;
        model.reportStatus = reportStatus;
        model.channelId = channelId;
        model.chargingNumber = chargingNumber;
        return model;
    }

    public String getCustomerId() {
        return customerId;
    }

    public Integer getReportStatus() {
        return reportStatus;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getChargingNumber() {
        return chargingNumber;
    }
}
