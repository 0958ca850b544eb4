// Stand-in for the maker's support library, written from this project's calls: the Redis form of a mobile intercept row.
package cog.support.services.cache.model;

import com.alibaba.fastjson.JSON;
import com.zenribex.juliang.model.sms.model.SmsMobileIntercept;

/**
 * Stored as JSON in the intercept hashes (field = mobile). interceptType: 1 system, 2 user black
 * list, 3 user white list; mobileInterceptTag is matched against the balancing's intercept list.
 */
public class MobileInterceptCacheModel {

    private Integer interceptType;
    private String mobileInterceptTag;

    public static MobileInterceptCacheModel createInstance(SmsMobileIntercept row) {
        MobileInterceptCacheModel model = new MobileInterceptCacheModel();
        model.setInterceptType(row.getInterceptType());
        model.setMobileInterceptTag(row.getMobileInterceptTag());
        return model;
    }

    /** Reads what toRedisStringData() wrote; null (a missing hash field) or "" gives null. */
    public static MobileInterceptCacheModel createInstance(String redisValue) {
        if (redisValue == null || redisValue.isEmpty()) {
            return null;
        }
        return JSON.parseObject(redisValue, MobileInterceptCacheModel.class);
    }

    public String toRedisStringData() {
        return JSON.toJSONString(this);
    }

    public Integer getInterceptType() {
        return interceptType;
    }

    public void setInterceptType(Integer interceptType) {
        this.interceptType = interceptType;
    }

    public String getMobileInterceptTag() {
        return mobileInterceptTag;
    }

    public void setMobileInterceptTag(String mobileInterceptTag) {
        this.mobileInterceptTag = mobileInterceptTag;
    }
}
