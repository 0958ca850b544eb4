// Stand-in for the maker's library, written from this project's calls: the send service's own template and sign-skip queries.
package com.zenribex.juliang.services.extend.mapper.send;

import com.zenribex.juliang.model.extend.send.StrategyConfigBySign;
import com.zenribex.juliang.model.extend.sms.SmsContentTempletExtend;
import com.zenribex.juliang.model.sms.model.example.SmsContentTempletExample;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface SmsSendServicesMapper {

    /**
     * One page (limitStart, page size limitEnd) of the approved templates, each with its tag's
     * priority (1 when the tag is unknown or has none) and a hit count that is never null.
     */
    @Select({"select t.templet_id, t.customer_id, t.sign_uuid, t.templet_scope, t.templet_tag, t.templet_priority,",
            " t.templet_content, t.templet_status, coalesce(t.hit_count, 0) as hit_count,",
            " coalesce(g.templet_tag_priority, 1) as templet_tag_priority",
            " from sms_content_templet t left join sms_content_templet_tag g on g.templet_tag = t.templet_tag",
            " where t.templet_status = 1",
            " order by t.templet_id",
            " limit #{limitStart}, #{limitEnd}"})
    List<SmsContentTempletExtend> querySmsContentTempletByInitPattern(SmsContentTempletExample example);

    /**
     * The signs whose batch is a value of the strategy's configs, with their number prefix; rows
     * without a prefix are left out (the cache splits "batch&prefix" and needs both parts).
     */
    @Select({"select distinct b.sgin, b.sign_batch_id, b.sqnumber",
            " from sms_sign_batch b join sms_channel_strategy_config c on c.strategy_value = b.sign_batch_id",
            " where c.strategy_id = #{strategyId} and b.sqnumber is not null and b.sqnumber <> ''",
            " order by b.sgin, b.sign_batch_id"})
    List<StrategyConfigBySign> queryStrategyConfigModel(String strategyId);
}
