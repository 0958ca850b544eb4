// Stand-in for the maker's library, written from this project's calls: a channel pool with its tag flow and refusal lists.
package com.zenribex.juliang.model.extend.sms;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenribex.juliang.model.sms.model.SmsChannelBalancing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Built by MyBatis from sms_channel_balancing and by fastjson from pub/sub messages: both fill only
 * the plain columns, the getters below derive the rest from them on every call.
 */
public class SmsChannelBalancingExtend extends SmsChannelBalancing {

    /** Tag lists for send, filter and error (index 0..2); null when no tag flow is set. */
    @JSONField(serialize = false, deserialize = false)
    public String[] getChannelTagFlow() {
        String tagFlow = getTagFlow();
        if (tagFlow == null || tagFlow.isEmpty()) {
            return null;
        }
        String[] items = tagFlow.split("\\|", -1);
        return items.length >= 3 ? items : Arrays.copyOf(items, 3);
    }

    /** The intercept tags this pool refuses; never null. */
    @JSONField(serialize = false, deserialize = false)
    public List<String> getMobileInterceptByList() {
        return splitList(getInterceptTags());
    }

    /** The city ids this pool refuses; never null. */
    @JSONField(serialize = false, deserialize = false)
    public List<String> getMobileInterceptByArea() {
        return splitList(getInterceptCityIds());
    }

    private static List<String> splitList(String value) {
        List<String> items = new ArrayList<>();
        if (value != null) {
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }
}
