// Stand-in for the maker's library, written from this project's calls: a content template with its tag priority.
package com.zenribex.juliang.model.extend.sms;

import com.zenribex.juliang.model.sms.model.SmsContentTemplet;

public class SmsContentTempletExtend extends SmsContentTemplet {

    /** Priority of the template's tag (sms_content_templet_tag); lower wins. */
    private Integer templetTagPriority;

    /** Key of the bucket to remove the template from (pub/sub remove messages only). */
    private String cacheUpdatePatternKey;

    public Integer getTempletTagPriority() {
        return templetTagPriority;
    }

    public void setTempletTagPriority(Integer templetTagPriority) {
        this.templetTagPriority = templetTagPriority;
    }

    public String getCacheUpdatePatternKey() {
        return cacheUpdatePatternKey;
    }

    public void setCacheUpdatePatternKey(String cacheUpdatePatternKey) {
        this.cacheUpdatePatternKey = cacheUpdatePatternKey;
    }
}
