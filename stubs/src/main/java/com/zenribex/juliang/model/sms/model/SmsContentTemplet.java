// Stand-in for the maker's library, written from this project's calls: a content template (table sms_content_templet).
package com.zenribex.juliang.model.sms.model;

public class SmsContentTemplet {

    private String templetId;

    private String customerId;

    /** For global templates: MD5 of the sign text, or empty. */
    private String signUuid;

    /** 1 global (by sign), otherwise the customer's own. */
    private Integer templetScope;

    private String templetTag;

    private Integer templetPriority;

    /** Regular expression. */
    private String templetContent;

    private Integer hitCount;

    /** 1 approved; only approved templates are loaded. */
    private Integer templetStatus;

    public String getTempletId() {
        return templetId;
    }

    public void setTempletId(String templetId) {
        this.templetId = templetId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSignUuid() {
        return signUuid;
    }

    public void setSignUuid(String signUuid) {
        this.signUuid = signUuid;
    }

    public Integer getTempletScope() {
        return templetScope;
    }

    public void setTempletScope(Integer templetScope) {
        this.templetScope = templetScope;
    }

    public String getTempletTag() {
        return templetTag;
    }

    public void setTempletTag(String templetTag) {
        this.templetTag = templetTag;
    }

    public Integer getTempletPriority() {
        return templetPriority;
    }

    public void setTempletPriority(Integer templetPriority) {
        this.templetPriority = templetPriority;
    }

    public String getTempletContent() {
        return templetContent;
    }

    public void setTempletContent(String templetContent) {
        this.templetContent = templetContent;
    }

    public Integer getHitCount() {
        return hitCount;
    }

    public void setHitCount(Integer hitCount) {
        this.hitCount = hitCount;
    }

    public Integer getTempletStatus() {
        return templetStatus;
    }

    public void setTempletStatus(Integer templetStatus) {
        this.templetStatus = templetStatus;
    }
}
