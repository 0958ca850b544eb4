// Stand-in for the maker's library, written from this project's calls: a number segment's province and city (table sms_mobile_area).
package com.zenribex.juliang.model.sms.model;

public class SmsMobileArea {

    /** First 7 digits of the number. */
    private String mobileSegment;

    private String sectionId;

    private String provinceid;

    private String cityid;

    public String getMobileSegment() {
        return mobileSegment;
    }

    public void setMobileSegment(String mobileSegment) {
        this.mobileSegment = mobileSegment;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
