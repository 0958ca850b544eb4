// Stand-in for the maker's library, written from this project's calls: a volume-control filter policy.
package com.zenribex.juliang.model.extend.customer;

public class CustomerFilterPolicyConfigForVolumeControl extends CustomerFilterPolicyConfig {

    private Integer raxCount;

    /** templet ids, matched by substring */
    private String inRulersByContentTemplet;

    private String skipRulersByContentTemplet;

    /** templet tags, matched by substring */
    private String inRulersByContentTempletTag;

    private String skipRulersByContentTempletTag;

    public Integer getRaxCount() {
        return raxCount;
    }

    public void setRaxCount(Integer raxCount) {
        this.raxCount = raxCount;
    }

    public String getInRulersByContentTemplet() {
        return inRulersByContentTemplet;
    }

    public void setInRulersByContentTemplet(String inRulersByContentTemplet) {
        this.inRulersByContentTemplet = inRulersByContentTemplet;
    }

    public String getSkipRulersByContentTemplet() {
        return skipRulersByContentTemplet;
    }

    public void setSkipRulersByContentTemplet(String skipRulersByContentTemplet) {
        this.skipRulersByContentTemplet = skipRulersByContentTemplet;
    }

    public String getInRulersByContentTempletTag() {
        return inRulersByContentTempletTag;
    }

    public void setInRulersByContentTempletTag(String inRulersByContentTempletTag) {
        this.inRulersByContentTempletTag = inRulersByContentTempletTag;
    }

    public String getSkipRulersByContentTempletTag() {
        return skipRulersByContentTempletTag;
    }

    public void setSkipRulersByContentTempletTag(String skipRulersByContentTempletTag) {
        this.skipRulersByContentTempletTag = skipRulersByContentTempletTag;
    }
}
