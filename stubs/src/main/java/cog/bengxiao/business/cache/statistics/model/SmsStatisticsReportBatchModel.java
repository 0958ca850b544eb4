// Stand-in for the maker's library, written from this project's calls: one reported detail to count (customer, report status, channel, charged number).
package cog.bengxiao.business.cache.statistics.model;

public class SmsStatisticsReportBatchModel {

    private String customerId;
    private Integer reportStatus;
    /** Null for details intercepted before a channel was assigned. */
    private Integer channelId;
    private Integer chargingNumber;

    public SmsStatisticsReportBatchModel() {
    }

    public static SmsStatisticsReportBatchModel createNormal(String customerId, Integer reportStatus,
            Integer channelId, Integer chargingNumber) {
        SmsStatisticsReportBatchModel model = new SmsStatisticsReportBatchModel();
        model.setCustomerId(customerId);
        model.setReportStatus(reportStatus);
        model.setChannelId(channelId);
        model.setChargingNumber(chargingNumber);
        return model;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Integer getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(Integer reportStatus) {
        this.reportStatus = reportStatus;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getChargingNumber() {
        return chargingNumber;
    }

    public void setChargingNumber(Integer chargingNumber) {
        this.chargingNumber = chargingNumber;
    }
}
