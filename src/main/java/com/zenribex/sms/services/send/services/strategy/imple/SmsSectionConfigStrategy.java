/*
 * Finds the carrier section config for a mobile number. Section configs are wrapped in
 * JavaPatternSectionConfig matchers and kept in a list, except the one with id "gj-section-id",
 * which is held separately as the international section. validate takes an international flag and
 * an SmsMobileDetail. It sets the detail's country code, returns the international section for
 * numbers outside 86, and otherwise returns the first matching section after normalising the
 * mobile in place. init must run first because it creates the list; addRule and removeRule change
 * it at runtime from JSON.
 */
package com.zenribex.sms.services.send.services.strategy.imple;

import cog.bengxiao.sms.business.model.exception.SmsHandleException;
import cog.support.util.common.StringKit;

import com.alibaba.fastjson.JSONObject;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.juliang.model.sms.model.SmsSectionConfig;
import com.zenribex.sms.services.send.services.cache.SmsInternationalCache;
import com.zenribex.sms.services.send.services.strategy.AbstractSmsStrategy;
import com.zenribex.sms.services.send.services.strategy.section.ISectionConfig;
import com.zenribex.sms.services.send.services.strategy.section.imple.JavaPatternSectionConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 短信号段
 *
 */
public class SmsSectionConfigStrategy extends AbstractSmsStrategy<SmsSectionConfig> {
    private Logger logger = LoggerFactory.getLogger(SmsSectionConfigStrategy.class);
    /**
     * Static, so it is shared by every instance of this strategy. It stays null until a
     * "gj-section-id" config is added, and until then validate returns null for international
     * numbers.
     */
    private static SmsSectionConfig guojiSection;
    /**
     * Kept in insertion order, and validate returns the first match, so the order decides which
     * section wins when patterns overlap.
     */
    private List<ISectionConfig> sectionConfigList;

    @Override
    public String[] getChannel() {
        return new String[]{"SmsSectionConfig"};
    }

    public String getHandleName() {
        return SmsSectionConfigStrategy.class.getSimpleName();
    }

    @Override
    public void init() throws Exception {
        sectionConfigList = new CopyOnWriteArrayList<>();
        logger.info("<短信运营商> 开始初始化数据");
        // All configs come from one call, without the paging used for screening words.
        List<SmsSectionConfig> smsSectionConfigList = smsStrategyDataServices
                .sectionConfigList();
        for (SmsSectionConfig sectionConfig : smsSectionConfigList) {
            addSmsSectionConfig(sectionConfig);
        }
        logger.info("<短信运营商> 完成数据初始化，共计初始化{}条{}", smsSectionConfigList.size(), "\r\n");
    }

    public void addSmsSectionConfig(SmsSectionConfig sectionConfig) {
        // The "gj-section-id" config is kept apart as the international section. It is never put
        // in the pattern list, so removeSmsSectionConfig cannot remove it.
        if (sectionConfig.getSectionId().equals("gj-section-id")) {
            guojiSection = sectionConfig;
        } else {
            sectionConfigList.add(new JavaPatternSectionConfig(sectionConfig));
            logger.info("<短信运营商> 添加运营商配置，运营商ID:{}，运营商名称:{}", sectionConfig.getSectionId(), sectionConfig.getSectionName());
        }
    }

    /**
     * Compares config's sectionId with each matcher's getSectionConfigId, removes the first match
     * and returns 1, or returns 0.
     */
    public int removeSmsSectionConfig(SmsSectionConfig config) throws Exception {
        for (int i = 0; i < sectionConfigList.size(); i++) {
            ISectionConfig sectionConfig = sectionConfigList.get(i);
            if (sectionConfig.getSectionConfigId().equals(config.getSectionId())) {
                sectionConfigList.remove(i);
                logger.info("<短信运营商> 移除运营商配置，运营商ID:{}，运营商名称:{}", config.getSectionId(), config.getSectionName());
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void addRule(String object) throws Exception {
        SmsSectionConfig smsSectionConfig = JSONObject.parseObject(object, SmsSectionConfig.class);
        addSmsSectionConfig(smsSectionConfig);
    }

    @Override
    public void removeRule(String object) throws Exception {
        SmsSectionConfig smsSectionConfig = JSONObject.parseObject(object, SmsSectionConfig.class);
        removeSmsSectionConfig(smsSectionConfig);
    }

    @Override
    public SmsSectionConfig validate(Object... inObject) throws Exception {
        if (inObject == null || inObject.length != 2) {
            return null;
        }
        // Assumes a Boolean followed by an SmsMobileDetail; other types throw ClassCastException,
        // and a null flag throws NullPointerException on unboxing.
        boolean isInternational = (boolean) inObject[0];
        SmsMobileDetail smsMobileInfo = (SmsMobileDetail) inObject[1];
        // Defaults to "86" and is overwritten only for international requests, so a domestic
        // request always goes to the pattern list.
        smsMobileInfo.setCountryCode("86");
        if (isInternational) {
            // An international number that resolves to "86" falls through to domestic matching;
            // one that resolves to an empty code leaves the country code empty, so the check below
            // fails and validate returns null.
            String countryCode = SmsInternationalCache.getInstance().discriminateCountryPhoneCode(smsMobileInfo.getMobile());
            // 因此处不区分国家,只判断方便针对状态这块
            smsMobileInfo.setCountryCode(countryCode);
            // 判断国别码不为空,且国家编码不为大陆国家码,则走国际方式
            if (StringKit.isNotEmpty(countryCode) && !countryCode.equals("86")) {
                return guojiSection;
            }
        }
        if (smsMobileInfo.getCountryCode().equals("86")) {
            for (ISectionConfig sectionConfig : sectionConfigList) {
                SmsSectionConfig smsSectionConfig = sectionConfig.find(smsMobileInfo.getMobile());
                if (smsSectionConfig != null) {
                    String mobileClear = smsMobileInfo.getMobile();
                    // For example, "8613912345678" (13 characters starting with 86) becomes
                    // "13912345678", and an 11-digit "13912345678" stays as it is. The result is
                    // written back to the caller's SmsMobileDetail, and any length other than 11
                    // or 13 raises SmsHandleException with code "SE:0173".
                    String mobileString = mobileClear.startsWith("86") && mobileClear.length() == 13 ? mobileClear.substring(2) : mobileClear;
                    if (mobileString.length() == 13 || mobileString.length() == 11) {
                        smsMobileInfo.setMobile(mobileString);
                    } else {
                        throw new SmsHandleException("SE:0173");
                    }
                    return smsSectionConfig;
                }
            }
        }
        // No section matched, or the country code was not "86".
        return null;
    }

}
