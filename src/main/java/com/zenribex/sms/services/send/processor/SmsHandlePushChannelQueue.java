/*
 * Runs as a thread that pages through the matching detail rows 5000 at a time and looks up all
 * heads of each page in one query. Every detail whose head is found goes to SmsDataInsertCache
 * with firstSend set to 22 and the head's sign and content attached. Progress is printed to
 * standard output.
 */
package com.zenribex.sms.services.send.processor;

import cog.mybatis.database.services.ICommonServices;
import cog.support.util.common.model.DataPage;

import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.juliang.model.sms.model.example.SmsHeadInfoExample;
import com.zenribex.juliang.model.sms.model.example.SmsMobileDetailExample;
import com.zenribex.juliang.services.sms.mapper.SmsHeadInfoMapper;
import com.zenribex.juliang.services.sms.mapper.SmsMobileDetailMapper;
import com.zenribex.sms.services.send.cache.SmsDataInsertCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A one-off pass over detail rows of day 10 in month 4 with action mark 12 and no submit status.
 * Each row whose head is found on that day is re-sent with the head's sign and content through
 * the insert cache.
 */
public class SmsHandlePushChannelQueue extends Thread {

    private Logger logger = LoggerFactory.getLogger(SmsHandlePushChannelQueue.class);

    @Autowired
    private SmsMobileDetailMapper smsMobileDetailMapper;

    @Autowired
    private SmsHeadInfoMapper smsHeadInfoMapper;

    @Autowired
    private ICommonServices iCommonServices;

    @Autowired
    private SmsDataInsertCache smsDataInsertCache;

    @Override
    public void run() {
        SmsMobileDetailExample example = new SmsMobileDetailExample();
        // Fixed filter of day 10, action mark 12 and no submit status; the month is given
        // separately through setDynamicMonth.
        example.createCriteria().andCreateDayEqualTo(10).andActionMarkEqualTo(12).andSubmitStatusIsNull();
        example.setDynamicMonth(4);
        DataPage<SmsMobileDetail> dataPage;
        int i = 1;
        // Pages start at 1, and the loop ends on the first page whose list is null or empty; any
        // exception thrown here ends run and the thread.
        while ((dataPage = iCommonServices.queryForDataPage(i, 5000, example, smsMobileDetailMapper)).getListData() != null && dataPage.getListData().size() > 0) {

            List<String> smsHeadIdList = new ArrayList<>();
            for (SmsMobileDetail smsMobileDetail : dataPage.getListData()) {
                smsHeadIdList.add(smsMobileDetail.getSmsHeadId());
            }

            SmsHeadInfoExample smsHeadInfoExample = new SmsHeadInfoExample();
            // One IN query per page covers up to 5000 head ids, duplicates included, limited to
            // the same day and month.
            smsHeadInfoExample.createCriteria().andCreateDayEqualTo(10).andSmsHeadIdIn(smsHeadIdList);
            smsHeadInfoExample.setDynamicMonth(4);

            List<SmsHeadInfo> smsHeadInfoList = smsHeadInfoMapper.selectByExample(smsHeadInfoExample);
            // Keyed by head id so each detail finds its head without another query; if two heads
            // share an id, the last one wins.
            Map<String, SmsHeadInfo> smsHeadInfoMap = new HashMap<>();
            for (SmsHeadInfo smsHeadInfo : smsHeadInfoList) {
                smsHeadInfoMap.put(smsHeadInfo.getSmsHeadId(), smsHeadInfo);
            }
            for (SmsMobileDetail smsMobileDetail : dataPage.getListData()) {
                SmsHeadInfo smsHeadInfo = smsHeadInfoMap.get(smsMobileDetail.getSmsHeadId());
                // A detail whose head is missing on that day has no sign or content to send.
                if (smsHeadInfo == null) {
                    continue;
                }
                // Set before the hand-off so the cache receives the detail with this mark.
                smsMobileDetail.setFirstSend(22);
                pushChannelQueue(smsHeadInfo, smsMobileDetail);
            }

            // Prints the page number and row count; the last page may hold fewer than 5000 rows.
            System.out.println("pageNo:" + i + "pageSize:" + dataPage.getListData().size());
            i++;
        }
        System.out.println("end.....");
    }


    public void pushChannelQueue(SmsHeadInfo smsHeadInfo, SmsMobileDetail smsMobileInfo) {
        // Attaches a two-element array holding the sign first and the content second, then passes
        // the detail to the insert cache.
        smsMobileInfo.setAttachedObject(new String[]{smsHeadInfo.getSmsSign(), smsHeadInfo.getSmsContent()});
        smsDataInsertCache.insertSmsMobileDetail(smsMobileInfo);
    }
}
