// Stand-in for the maker's library, written from this project's calls: what a CMPP/HTTP gateway gets for an account over Dubbo.
package cog.bengxiao.sms.business.model;

import java.io.Serializable;

/**
 * Filled by Spring BeanUtils.copyProperties from CustomerInfo, CustomerSmsConfig and the API config.
 */
public class CustomerInfoForProtocol implements Serializable {

    private static final long serialVersionUID = 1L;

    private String customerId;

    private String customerName;

    private Integer customerState;

    private String sign;

    private Integer reportPushType;

    /** the account's sqnumber followed by the customer's extnum */
    private String extnum;

    private String channelCustomerSqnumber;

    /** the HTTP account's protocol id */
    private String apiProtocolAdapter;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getCustomerState() {
        return customerState;
    }

    public void setCustomerState(Integer customerState) {
        this.customerState = customerState;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Integer getReportPushType() {
        return reportPushType;
    }

    public void setReportPushType(Integer reportPushType) {
        this.reportPushType = reportPushType;
    }

    public String getExtnum() {
        return extnum;
    }

    public void setExtnum(String extnum) {
        this.extnum = extnum;
    }

    public String getChannelCustomerSqnumber() {
        return channelCustomerSqnumber;
    }

    public void setChannelCustomerSqnumber(String channelCustomerSqnumber) {
        this.channelCustomerSqnumber = channelCustomerSqnumber;
    }

    public String getApiProtocolAdapter() {
        return apiProtocolAdapter;
    }

    public void setApiProtocolAdapter(String apiProtocolAdapter) {
        this.apiProtocolAdapter = apiProtocolAdapter;
    }
}
