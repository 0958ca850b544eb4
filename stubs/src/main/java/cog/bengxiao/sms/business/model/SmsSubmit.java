// Stand-in for the maker's library, written from this project's calls: one submit as it travels (JSON array) on the submit queue.
package cog.bengxiao.sms.business.model;

import java.util.List;

public class SmsSubmit {

    /** How the submit reached the platform. */
    public enum SubmitType {
        WEBAPP(1, "WEBAPP"),
        HTTP(2, "HTTP"),
        CMPP(3, "CMPP"),
        SGIP(4, "SGIP"),
        SMGP(5, "SMGP");

        private final int intValue;
        private final String stringDesc;

        SubmitType(int intValue, String stringDesc) {
            this.intValue = intValue;
            this.stringDesc = stringDesc;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getStringDesc() {
            return stringDesc;
        }
    }

    /** Kind of message; DomesticSMS is the ordinary text message. */
    public enum SmsType {
        DomesticSMS(1),
        DomesticMMS(2),
        VoiceMessage(3);

        private final int intValue;

        SmsType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /** Read directly by the handlers (smsSubmit.international); true for the international interface. */
    public boolean international;

    private String customerId;
    private String batchId;
    private String mobile;
    private List<String> mobileList;
    private String content;
    private String sign;
    private String extNum;
    private String customerSendId;
    private SubmitType submitType;
    private SmsType smsType;

    public SmsSubmit() {
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<String> getMobileList() {
        return mobileList;
    }

    public void setMobileList(List<String> mobileList) {
        this.mobileList = mobileList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtNum() {
        return extNum;
    }

    public void setExtNum(String extNum) {
        this.extNum = extNum;
    }

    public String getCustomerSendId() {
        return customerSendId;
    }

    public void setCustomerSendId(String customerSendId) {
        this.customerSendId = customerSendId;
    }

    public SubmitType getSubmitType() {
        return submitType;
    }

    public void setSubmitType(SubmitType submitType) {
        this.submitType = submitType;
    }

    public SmsType getSmsType() {
        return smsType;
    }

    public void setSmsType(SmsType smsType) {
        this.smsType = smsType;
    }
}
