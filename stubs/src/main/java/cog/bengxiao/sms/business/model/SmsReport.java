// Stand-in for the maker's library, written from this project's calls: a status report (JSON in Redis).
package cog.bengxiao.sms.business.model;

import java.time.LocalDateTime;

public class SmsReport {

    /** May hold several ids joined with ";". */
    private String msgId;
    /** Report text; "DELIVRD" means delivered. */
    private String report;
    private String mobile;
    private LocalDateTime reportTime;
    private String channelId;
    /** Whether the report's key was in ReportResponseTimeOutMap. */
    private Boolean pushQueue;

    public SmsReport() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public LocalDateTime getReportTime() {
        return reportTime;
    }

    public void setReportTime(LocalDateTime reportTime) {
        this.reportTime = reportTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Boolean getPushQueue() {
        return pushQueue;
    }

    public void setPushQueue(Boolean pushQueue) {
        this.pushQueue = pushQueue;
    }
}
