// Stand-in for the maker's library, written from this project's calls: stores a head and its numbers through the mappers.
package cog.bengxiao.business.sms.services.imple;

import cog.bengxiao.business.sms.services.SmsSendDataServices;

import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoFilter;
import com.zenribex.juliang.model.sms.model.SmsHeadInfoIntercept;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.juliang.services.sms.mapper.SmsHeadInfoFilterMapper;
import com.zenribex.juliang.services.sms.mapper.SmsHeadInfoInterceptMapper;
import com.zenribex.juliang.services.sms.mapper.SmsHeadInfoMapper;
import com.zenribex.juliang.services.sms.mapper.SmsMobileDetailMapper;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Send heads go to sms_head_info_<m>, filter heads to sms_head_info_filter, intercept heads to
 * sms_head_info_intercept_<m>, every number to sms_mobile_detail_<m>, m being the month of the
 * head's createTime. dynamicMonth is set on the head and the numbers first, so the later channel
 * push carries it. Callers save only a valid model, with createDay set. Runs in the caller's
 * transaction if there is one.
 */
public class SmsSendDataServicesImple implements SmsSendDataServices {

    @Autowired
    private SmsHeadInfoMapper smsHeadInfoMapper;
    @Autowired
    private SmsHeadInfoFilterMapper smsHeadInfoFilterMapper;
    @Autowired
    private SmsHeadInfoInterceptMapper smsHeadInfoInterceptMapper;
    @Autowired
    private SmsMobileDetailMapper smsMobileDetailMapper;

    @Override
    public int saveSmsDataModel(SmsInsertDataModel<?> smsDataModel) {
        Object head = smsDataModel.getSmsHeadInfo();
        List<SmsMobileDetail> details = smsDataModel.getMobileInfoList();
        LocalDateTime createTime;
        int rows;
        if (head instanceof SmsHeadInfoFilter) {
            SmsHeadInfoFilter filter = (SmsHeadInfoFilter) head;
            createTime = filter.getCreateTime();
            filter.setMobileCount(details.size());
            rows = smsHeadInfoFilterMapper.insert(filter);
        } else {
            SmsHeadInfo send = (SmsHeadInfo) head;
            createTime = send.getCreateTime();
            send.setDynamicMonth(createTime.getMonthValue());
            send.setMobileCount(details.size());
            rows = send instanceof SmsHeadInfoIntercept ? smsHeadInfoInterceptMapper.insert((SmsHeadInfoIntercept) send)
                    : smsHeadInfoMapper.insert(send);
        }
        for (SmsMobileDetail detail : details) {
            detail.setDynamicMonth(createTime.getMonthValue());
            rows += smsMobileDetailMapper.insert(detail);
        }
        return rows;
    }
}
