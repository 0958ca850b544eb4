/*
 * Keeps an in-memory list of blocked words and reports the first one contained in a given text.
 * init loads the list page by page from smsStrategyDataServices, and addRule and removeRule change
 * it at runtime from JSON for a single word. init must run before the other methods because it
 * creates the list. The list is a CopyOnWriteArrayList, so iteration in validate sees a snapshot
 * while rules are added or removed.
 */
package com.zenribex.sms.services.send.services.strategy.imple;

import cog.support.util.common.model.DataPage;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.juliang.model.sms.model.SmsScreeningWords;
import com.zenribex.sms.services.send.services.strategy.AbstractSmsStrategy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统屏蔽词
 *
 */
public class SmsScreeningWordsStrategy extends AbstractSmsStrategy<SmsScreeningWords> {

    private Logger logger = LoggerFactory.getLogger(SmsScreeningWordsStrategy.class);
    /**
     * Created by init; adding, removing or validating before init throws a NullPointerException.
     */
    private List<SmsScreeningWords> screeningWords;

    /**
     * A single channel name: the simple name of the SmsScreeningWords model class.
     */
    public String[] getChannel() {
        return new String[]{SmsScreeningWords.class.getSimpleName()};
    }

    public String getHandleName() {
        return SmsScreeningWordsStrategy.class.getSimpleName();
    }

    public void init() throws Exception {
        logger.info("<系统屏蔽词> 开始初始化数据");
        screeningWords = new CopyOnWriteArrayList<>();
        // Pages are requested from 1 upward, and the loop ends when the service returns a null
        // page or a page whose data is null.
        int pageNo = 1;
        while (true) {
            DataPage<SmsScreeningWords> screeningWordsList = smsStrategyDataServices
                    .screeningWordsList(pageNo++);
            if (screeningWordsList == null) {
                break;
            }
            if (screeningWordsList.getListData() == null) {
                break;
            }
            for (SmsScreeningWords smsStrategyScreeningWords : screeningWordsList
                    .getListData()) {
                // A failure on one word is logged and the rest of the page still loads.
                try {
                    addSmsScreeningWords(smsStrategyScreeningWords);
                } catch (Exception e) {
                    logger.error("<系统屏蔽词> 数据初始化时候出现异常,异常信息{}", e);
                    e.printStackTrace();
                }
            }
        }
        logger.info("<系统屏蔽词> 完成数据初始化，共计初始化{}条{}", screeningWords.size(), "\r\n");
    }

    /**
     * Null is ignored, and duplicates are not checked, so the same word can be stored twice.
     */
    public void addSmsScreeningWords(SmsScreeningWords words) throws Exception {
        if (words != null) {
            screeningWords.add(words);
        }
    }

    /**
     * Matches on wordsId only, removes the first match and returns 1, or returns 0 when words is
     * null or nothing matches.
     */
    public int removeSmsScreeningWords(SmsScreeningWords words) throws Exception {
        if (words != null) {
            for (int i = 0; i < screeningWords.size(); i++) {
                SmsScreeningWords screeningWord = screeningWords.get(i);
                if (screeningWord.getWordsId().equals(words.getWordsId())) {
                    screeningWords.remove(i);
                    logger.error("<系统屏蔽词> 移除系统屏蔽词，屏蔽词内容:{}", words.getWordsValue());
                    return 1;
                }
            }
        }
        return 0;
    }


    @Override
    public void addRule(String object) throws Exception {
        SmsScreeningWords smsScreeningWords = JSONObject.parseObject(object, SmsScreeningWords.class);
        addSmsScreeningWords(smsScreeningWords);
    }

    @Override
    public void removeRule(String object) throws Exception {
        // The 0 or 1 count from removal is discarded.
        SmsScreeningWords smsScreeningWords = JSONObject.parseObject(object, SmsScreeningWords.class);
        removeSmsScreeningWords(smsScreeningWords);
    }

    @Override
    public SmsScreeningWords validate(Object... inObject) throws Exception {
        if (inObject == null || inObject.length != 1 || inObject[0] == null) {
            return null;
        }
        for (SmsScreeningWords screeningWord : screeningWords) {
            if (inObject[0].toString().contains(screeningWord.getWordsValue())) {
                return screeningWord;
            }
        }
        return null;
    }

}
