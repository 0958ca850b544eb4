// Stand-in for the maker's library, written from this project's calls: an HTTP protocol configuration, returned over Dubbo.
package cog.bengxiao.sms.center.model;

import java.io.Serializable;

public class ProtocolModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String protocolId;

    private String protocolName;

    private String protocolParameters;

    private String protocolParametersDesc;

    private String protocolValue;

    private Integer protocolType;

    private String customerSet;

    public ProtocolModel() {
    }

    public ProtocolModel(String protocolId, String protocolName, String protocolParameters, String protocolParametersDesc,
                         String protocolValue, Integer protocolType, String customerSet) {
        this.protocolId = protocolId;
        this.protocolName = protocolName;
        this.protocolParameters = protocolParameters;
        this.protocolParametersDesc = protocolParametersDesc;
        this.protocolValue = protocolValue;
        this.protocolType = protocolType;
        this.customerSet = customerSet;
    }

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
