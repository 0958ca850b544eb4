// Stand-in for the maker's library, written from this project's calls: a gateway's answer to one submitted SmsRedisData.
package cog.bengxiao.sms.business.model;

public class SmsSubmitResponse {

    /** The SmsRedisData that was sent (typed so that it survives a JSON round trip). */
    private SmsRedisData attachedObject;
    private String msgId;
    /** 0 means the submit succeeded. */
    private Integer status;
    /** Epoch milliseconds of the answer. */
    private Long responseTime;
    /** Error text of a failed submit. */
    private String report;

    public SmsSubmitResponse() {
    }

    public SmsRedisData getAttachedObject() {
        return attachedObject;
    }

    public void setAttachedObject(SmsRedisData attachedObject) {
        this.attachedObject = attachedObject;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Long responseTime) {
        this.responseTime = responseTime;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }
}
