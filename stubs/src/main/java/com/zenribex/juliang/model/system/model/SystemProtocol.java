// Stand-in for the maker's library, written from this project's calls: a row of system_protocol.
package com.zenribex.juliang.model.system.model;

public class SystemProtocol {

    /** primary key */
    private String protocolId;

    private String protocolName;

    private String protocolParameters;

    private String protocolParametersDesc;

    private String protocolValue;

    /** 2 = HTTP protocol */
    private Integer protocolType;

    private String customerSet;

    public String getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(String protocolId) {
        this.protocolId = protocolId;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolParameters() {
        return protocolParameters;
    }

    public void setProtocolParameters(String protocolParameters) {
        this.protocolParameters = protocolParameters;
    }

    public String getProtocolParametersDesc() {
        return protocolParametersDesc;
    }

    public void setProtocolParametersDesc(String protocolParametersDesc) {
        this.protocolParametersDesc = protocolParametersDesc;
    }

    public String getProtocolValue() {
        return protocolValue;
    }

    public void setProtocolValue(String protocolValue) {
        this.protocolValue = protocolValue;
    }

    public Integer getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(Integer protocolType) {
        this.protocolType = protocolType;
    }

    public String getCustomerSet() {
        return customerSet;
    }

    public void setCustomerSet(String customerSet) {
        this.customerSet = customerSet;
    }
}
