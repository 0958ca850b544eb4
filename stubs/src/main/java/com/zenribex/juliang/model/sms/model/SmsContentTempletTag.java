// Stand-in for the maker's library, written from this project's calls: a template tag (table sms_content_templet_tag).
package com.zenribex.juliang.model.sms.model;

public class SmsContentTempletTag {

    private String templetTag;

    /** Lower wins. */
    private Integer templetTagPriority;

    public String getTempletTag() {
        return templetTag;
    }

    public void setTempletTag(String templetTag) {
        this.templetTag = templetTag;
    }

    public Integer getTempletTagPriority() {
        return templetTagPriority;
    }

    public void setTempletTagPriority(Integer templetTagPriority) {
        this.templetTagPriority = templetTagPriority;
    }
}
