// Stand-in for the maker's library, written from this project's calls: a carrier section (table sms_section_config).
package com.zenribex.juliang.model.sms.model;

public class SmsSectionConfig {

    /** "gj-section-id" is the international section. */
    private String sectionId;

    private String sectionName;

    /** Comma-separated number prefixes. */
    private String sectionMobile;

    /** Regular expression, may be empty. */
    private String sectionPattern;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionMobile() {
        return sectionMobile;
    }

    public void setSectionMobile(String sectionMobile) {
        this.sectionMobile = sectionMobile;
    }

    public String getSectionPattern() {
        return sectionPattern;
    }

    public void setSectionPattern(String sectionPattern) {
        this.sectionPattern = sectionPattern;
    }
}
