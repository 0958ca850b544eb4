// Stand-in for the maker's library, written from this project's calls: the channel pools as SmsChannelBalancingExtend.
package com.zenribex.juliang.services.extend.mapper.sms;

import com.zenribex.juliang.model.extend.sms.SmsChannelBalancingExtend;
import com.zenribex.juliang.model.sms.model.example.SmsChannelBalancingExample;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface SmsChannelBalancingExtendMapper {

    /** Every pool; the example offers no conditions (the project passes it empty). */
    @Select({"select channel_balancing_id, balancing_name, tag_flow, intercept_tags, intercept_city_ids",
            " from sms_channel_balancing order by channel_balancing_id"})
    List<SmsChannelBalancingExtend> getChannelBalancingList(SmsChannelBalancingExample example);
}
