// Stand-in for the maker's library, written from this project's calls: list queries of the send service.
package com.zenribex.juliang.services.extend.mapper.sms;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface SmsListDataMapper {

    /** The signs approved (preparation_status 1) on each channel, with their number prefix. */
    @Select({"select sgin, channel_id, sqnumber from sms_channel_sgin_preparation",
            " where preparation_status = 1 order by channel_id, sgin"})
    List<SmsChannelSginPreparation> queryChannelSginPreparation();
}
