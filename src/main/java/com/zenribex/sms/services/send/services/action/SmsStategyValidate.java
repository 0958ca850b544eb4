/*
 * Validates and routes one SMS submission: checks that apply to the whole message run once, then
 * every mobile number is checked and priced in turn. handle() takes an AbstractHandleParameters
 * object, which carries the template match, the chosen channel balancing, the send type, the
 * current index and the result lists between steps. hanlderSmsHead must finish before the
 * per-number loop, because handleMobile reads the balancing and send type it stores. Each number
 * ends in configSendType, which files it as send, filter or error and adds up cost. All eight
 * strategies must be set through the setters before init(), which also fills the international
 * country and price cache.
 */
package com.zenribex.sms.services.send.services.action;

import cog.bengxiao.business.cache.services.ISmsSendJobProgress;
import cog.bengxiao.business.cache.statistics.SmsStatistics;
import cog.bengxiao.sms.business.model.exception.SmsHandleException;
import cog.support.services.cache.model.MobileInterceptCacheModel;
import cog.support.util.common.StringKit;
import cog.support.util.stringmatching.StringMatchingModel;

import com.zenribex.juliang.model.customer.model.CustomerApiConfig;
import com.zenribex.juliang.model.customer.model.CustomerSmsConfig;
import com.zenribex.juliang.model.extend.sms.SmsChannelBalancingExtend;
import com.zenribex.juliang.model.sms.model.SmsChannelInfo;
import com.zenribex.juliang.model.sms.model.SmsChannelStrategy;
import com.zenribex.juliang.model.sms.model.SmsContentTemplet;
import com.zenribex.juliang.model.sms.model.SmsCountries;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsInternationalPrice;
import com.zenribex.juliang.model.sms.model.SmsInternationalPriceConfig;
import com.zenribex.juliang.model.sms.model.SmsMobileArea;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.juliang.model.sms.model.SmsMobileIntercept;
import com.zenribex.juliang.model.sms.model.SmsScreeningWords;
import com.zenribex.juliang.model.sms.model.SmsSectionConfig;
import com.zenribex.juliang.services.extend.mapper.sms.SmsChannelSginPreparation;
import com.zenribex.sms.services.send.SmsHandleServices;
import com.zenribex.sms.services.send.services.SmsStrategyDataServices;
import com.zenribex.sms.services.send.services.cache.SmsChannelAssignCache;
import com.zenribex.sms.services.send.services.cache.SmsInternationalCache;
import com.zenribex.sms.services.send.services.model.AbstractHandleParameters;
import com.zenribex.sms.services.send.services.model.SmsStrategyChannel;
import com.zenribex.sms.services.send.services.strategy.Strategy;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SmsStategyValidate implements SmsHandleServices {

    /**
     * Only used to build background job names; DateTimeFormatter is immutable, so one shared
     * instance is enough.
     */
    private Logger logger = LoggerFactory.getLogger(SmsStategyValidate.class);
    private DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private SmsStatistics smsStatistics;
    @Autowired
    private ISmsSendJobProgress iSmsSendJobProgress;

    // 通道签名预处理策略
    private Strategy<SmsChannelSginPreparation> channelSginPreparationStrategy;

    // 通道分配策略
    private Strategy<SmsStrategyChannel> channelAssignStrategy;

    // 模板策略
    private Strategy<SmsContentTemplet> contentTempletStrategy;

    // 客户拦截策略
    private Strategy<SmsMobileIntercept> mobileInterceptStrategy;

    // 敏感词策略
    private Strategy<SmsScreeningWords> screeningWordsStrategy;

    // 归属信息策略
    private Strategy<SmsSectionConfig> sectionConfigStrategy;

    // 归属分布策略
    private Strategy<SmsMobileArea> smsMobileAreaStrategy;

    // 通道智能跳转策略
    private Strategy<SmsChannelStrategy> smsChannelIntelligentSkipStrategy;

    @Autowired
    private SmsStrategyDataServices smsStrategyDataServices;

    /**
     * Each setter must be called before init(); init() calls every strategy with no null check, so
     * an unset one throws NullPointerException, which init() turns into IllegalStateException.
     */
    public void setChannelSginPreparationStrategy(Strategy<SmsChannelSginPreparation> channelSginPreparationStrategy) {
        this.channelSginPreparationStrategy = channelSginPreparationStrategy;
    }

    public void setChannelAssignStrategy(Strategy<SmsStrategyChannel> channelAssignStrategy) {
        this.channelAssignStrategy = channelAssignStrategy;
    }

    public void setContentTempletStrategy(Strategy<SmsContentTemplet> contentTempletStrategy) {
        this.contentTempletStrategy = contentTempletStrategy;
    }

    public void setMobileInterceptStrategy(Strategy<SmsMobileIntercept> mobileInterceptStrategy) {
        this.mobileInterceptStrategy = mobileInterceptStrategy;
    }

    public void setScreeningWordsStrategy(Strategy<SmsScreeningWords> screeningWordsStrategy) {
        this.screeningWordsStrategy = screeningWordsStrategy;
    }

    public void setSectionConfigStrategy(Strategy<SmsSectionConfig> sectionConfigStrategy) {
        this.sectionConfigStrategy = sectionConfigStrategy;
    }

    public void setSmsMobileAreaStrategy(Strategy<SmsMobileArea> smsMobileAreaStrategy) {
        this.smsMobileAreaStrategy = smsMobileAreaStrategy;
    }

    public void setSmsChannelIntelligentSkipStrategy(Strategy<SmsChannelStrategy> smsChannelIntelligentSkipStrategy) {
        this.smsChannelIntelligentSkipStrategy = smsChannelIntelligentSkipStrategy;
    }

    /**
     * Matches a single character in the CJK range U+4E00 to U+9FA5; one such character anywhere in
     * the text switches international billing from 160-character to 70-character segments.
     */
    private static final Pattern chinese = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * The strategies start in this order. The first one that throws skips the rest and the
     * international cache load, and the exception is logged and rethrown so the service does not
     * start with rules missing.
     */
    @Override
    public void init() {
        try {
            channelAssignStrategy.init();
            channelSginPreparationStrategy.init();
            contentTempletStrategy.init();
            mobileInterceptStrategy.init();
            screeningWordsStrategy.init();
            sectionConfigStrategy.init();
            smsMobileAreaStrategy.init();
            smsChannelIntelligentSkipStrategy.init();

            // 加载国家代码与国际计价标准
            loadInternationalCache();
        } catch (Exception e) {
            logger.info("初始化验证服务出现问题，异常信息：{}", e.getMessage(), e);
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void handle(Object parameters) throws Exception {
        // Any other argument type fails here with ClassCastException before any work is done.
        AbstractHandleParameters handleParameters = (AbstractHandleParameters) parameters;
        // Background jobs get a progress record around the same processing; direct calls go
        // straight to it.
        if (handleParameters.isBackgroundJob()) {
            hanlderInBackground(handleParameters);
        } else {
            hanlderSmsParameters(handleParameters);
        }
    }

    /**
     * Countries load first, then prices; each list is cleared before it is refilled, so a reload
     * replaces the old entries rather than adding to them.
     */
    private void loadInternationalCache() {
        // 国家代码缓存加载
        SmsInternationalCache smsInternationalCache = SmsInternationalCache.getInstance();
        List<SmsCountries> countriesList = smsStrategyDataServices.getSmsCountries();
        smsInternationalCache.clearSmsCountries();
        for (SmsCountries smsCountries : countriesList) {
            smsInternationalCache.addSmsCountries(smsCountries);
        }
        logger.info("<国际业务> 加载国家代码成功，共计加载{}条", countriesList.size());

        // 国际计费标准加载
        List<SmsInternationalPrice> internationalPrices = smsStrategyDataServices.getSmsInternationalPrice();
        smsInternationalCache.clearInternationalPrice();
        for (SmsInternationalPrice smsInternationalPrice : internationalPrices) {
            // Runs one config lookup per price, so the number of queries grows with the number of
            // price standards.
            List<SmsInternationalPriceConfig> smsInternationalPriceConfigList = smsStrategyDataServices.getSmsInternationalPriceConfigByPriceId(smsInternationalPrice.getPriceId());
            smsInternationalCache.addInternationalPrice(smsInternationalPrice, smsInternationalPriceConfigList);
        }
        logger.info("<国际业务> 加载计价标准成功，共计加载{}条\r\n", internationalPrices.size());
    }

    private void hanlderInBackground(AbstractHandleParameters handleParameters) throws Exception {
        try {
            // The name is the customer name in 【】 brackets, then the current time as yyyy-MM-dd
            // HH:mm:ss, then the number of mobiles in parentheses.
            String jobName = "【" + handleParameters.getCustomerSession().getCustomerName() + "】"
                    + dateTimeFormatter.format(LocalDateTime.now())
                    + "(" + handleParameters.getHanlderMobileSize() + ")";
            iSmsSendJobProgress.insertJobProgress(jobName,
                    handleParameters.getDefaultSmsHanlderInfo().getBatchId(),
                    handleParameters.getHanlderMobileSize());

            // Per-number failures are caught inside handleMobile, so what reaches the catch comes
            // mainly from header failures such as BX:0003 or BX:0009.
            hanlderSmsParameters(handleParameters);
            // Status 3 only when the job went through; a failure keeps the status 2 written below.
            iSmsSendJobProgress.setJobProgressResult(handleParameters.getDefaultSmsHanlderInfo().getBatchId(), 3);
        } catch (Exception ex) {
            // The same exception is rethrown after marking the job, so callers still see the
            // original failure.
            iSmsSendJobProgress.setJobProgressResult(handleParameters.getDefaultSmsHanlderInfo().getBatchId(), 2);
            throw ex;
        }
    }

    /**
     * If the header checks throw, no number is processed and the whole call fails.
     */
    private void hanlderSmsParameters(AbstractHandleParameters handleParameters) throws Exception {
        CustomerSmsConfig customerSmsConfig = handleParameters.getCustomerSession().getCustomerSmsConfig();
        CustomerApiConfig customerApiConfig = handleParameters.getCustomerSession().getCustomerApiConfig();

        hanlderSmsHead(handleParameters, customerSmsConfig);
        // The shared index moves forward after each number; an exception in handleMobile is turned
        // into an error record, so one bad number does not stop the loop.
        while (handleParameters.hanlderIndex() < handleParameters.getHanlderMobileSize()) {
            SmsMobileDetail smsMobileInfo = handleParameters.getHanlderMobile();
            handleMobile(handleParameters, customerApiConfig, customerSmsConfig, smsMobileInfo);
            handleParameters.plusHanlderIndex();
        }
    }

    /**
     * 短信头处理
     * 模板匹配、通道负载均衡、敏感词、发送类型
     */
    private void hanlderSmsHead(AbstractHandleParameters handleParameters, CustomerSmsConfig customerSmsConfig)
            throws Exception {
        String customerId = handleParameters.getCustomerSession().getCustomerId();
        SmsHeadInfo smsHeadInfo = handleParameters.getDefaultSmsHanlderInfo();

        // 模板匹配策略
        StringMatchingModel<SmsContentTemplet> matchingModel =
                contentTempletStrategy.validate(smsHeadInfo.getSmsSign(), smsHeadInfo.getSmsContent(), customerId);
        handleParameters.setMatchingModel(matchingModel);
        // A null matching model and a model with no template are handled the same way: no template
        // id is set.
        SmsContentTemplet contentTemplet = matchingModel != null ? matchingModel.getMatchingMode() : null;
        if (contentTemplet != null) {
            smsHeadInfo.setTempletId(contentTemplet.getTempletId());
        }

        // 通道策略
        String channelConfig = customerSmsConfig.getChannelConfig();
        // Messages without a template use the tag "default" when the send type is looked up in the
        // channel tag flow below.
        String tag = contentTemplet == null ? "default" : contentTemplet.getTempletTag();
        if (StringKit.isEmpty(channelConfig)) {
            throw new SmsHandleException("BX:0003");
        }
        SmsChannelBalancingExtend channelBalancingExtend = null;
        // Config type 1 lets the intelligent-skip strategy turn the config into a balancing id;
        // any other type uses the config value itself as the id.
        if (customerSmsConfig.getChannelConfigType() == 1) {
            // 智能跳转
            String balancingId = smsChannelIntelligentSkipStrategy.validate(channelConfig, handleParameters);
            channelBalancingExtend = SmsChannelAssignCache.getInstance().getSmsChannelBalancing(balancingId);
        } else {
            channelBalancingExtend = SmsChannelAssignCache.getInstance().getSmsChannelBalancing(channelConfig);
        }
        // An id with no cached balancing rejects the whole message with BX:0009.
        if (channelBalancingExtend == null) {
            throw new SmsHandleException("BX:0009");
        }
        handleParameters.setChannelBalancingExtend(channelBalancingExtend);
        smsHeadInfo.setChannelBalancing(channelBalancingExtend.getChannelBalancingId());

        // 敏感词策略
        SmsScreeningWords smsScreeningWords =
                screeningWordsStrategy
                        .validate(matchingModel != null ? matchingModel.getMatchingStrs()
                                : smsHeadInfo.getSmsSign() + smsHeadInfo.getSmsContent());
        if (smsScreeningWords != null) {
            smsHeadInfo.setScreeningWords(smsScreeningWords.getWordsId());
            // A screening-word hit sets send type 2 (filter), but a tag match in the flow below
            // sets the type again.
            handleParameters.setSendType(2);
        }

        // The flow is read at indexes 0 to 2, so a non-null array needs at least three entries;
        // index i maps to send type i + 1, e.g. the tag found in entry 1 gives type 2.
        if (channelBalancingExtend.getChannelTagFlow() != null) {
            for (int i = 0; i < 3; i++) {
                String tagItems = channelBalancingExtend.getChannelTagFlow()[i];
                // The check is a substring test, so a tag matches any entry that contains its
                // text, not only an exact list item; with no match the earlier type stays.
                if (StringKit.isNotEmpty(tagItems) && tagItems.contains(tag)) {
                    handleParameters.setSendType(i + 1);
                    break;
                }
            }
        } else {
            // With no tag flow configured, every number in the message goes to the filter list.
            handleParameters.setSendType(2);
        }
    }

    /**
     * 单个号码处理
     * 号段归属、客户拦截、归属地、通道分配、计费
     */
    private void handleMobile(
            AbstractHandleParameters handleParameters,
            CustomerApiConfig customerApiConfig,
            CustomerSmsConfig customerSmsConfig,
            SmsMobileDetail smsMobileInfo) {
        SmsHeadInfo smsHeadInfo = handleParameters.getDefaultSmsHanlderInfo();

        // Any failure below becomes an error record for this number only: an SmsHandleException
        // passes its own code, anything else is logged and recorded as BX:0008.
        try {
            // 回执推送方式
            smsMobileInfo.setReportPushType(customerApiConfig != null ? customerApiConfig.getReportPushType() : 0);

            SmsChannelBalancingExtend channelBalancingExtend = handleParameters.getChannelBalancingExtend();

            // 号段归属策略
            SmsSectionConfig sectionConfig =
                    sectionConfigStrategy.validate(handleParameters.isInternational(), smsMobileInfo);
            // A number with no matching section is rejected with BX:0002 before any other check.
            if (sectionConfig == null) {
                throw new SmsHandleException("BX:0002");
            }
            smsMobileInfo.setSectionId(sectionConfig.getSectionId());

            // 客户拦截策略
            String customerId = handleParameters.getCustomerSession().getCustomerId();
            String mobile = smsMobileInfo.getMobile();
            MobileInterceptCacheModel mobileIntercept =
                    mobileInterceptStrategy.validate(mobile, customerId);
            smsMobileInfo.setAttachedObject(mobileIntercept);
            // Intercept type 3 is never rejected; it only marks the number with first-send value
            // 22. Other types reject only when their tag is in this balancing's intercept list,
            // and no intercept record lets the number pass.
            if (mobileIntercept != null && mobileIntercept.getInterceptType() != 3 &&
                    channelBalancingExtend.getMobileInterceptByList()
                            .contains(mobileIntercept.getMobileInterceptTag())) {
                throw new SmsHandleException("BX:0001");
            }
            if (mobileIntercept != null && mobileIntercept.getInterceptType() == 3) {
                smsMobileInfo.setFirstSend(22);
            }

            // 短信号码  - 归属地
            String[] mobileArea = smsMobileAreaStrategy.validate(mobile, sectionConfig.getSectionId());
            // The area result needs at least two entries: province at 0 and city at 1.
            smsMobileInfo.setProvinceid(mobileArea[0]);
            smsMobileInfo.setCityid(mobileArea[1]);
            // An empty city skips the area intercept check; a city listed for this balancing
            // rejects the number with BX:0006.
            if (StringKit.isNotEmpty(mobileArea[1]) &&
                    channelBalancingExtend.getMobileInterceptByArea().contains(mobileArea[1])) {
                throw new SmsHandleException("BX:0006");
            }

            // 通道选择
            SmsChannelInfo channel =
                    channelAssignStrategy.validate(channelBalancingExtend.getChannelBalancingId(),
                                                   sectionConfig.getSectionId());
            // No channel for this balancing and section rejects the number with BX:0004.
            if (channel == null) {
                throw new SmsHandleException("BX:0004");
            }
            smsMobileInfo.setChannelId(channel.getChannelId());

            // 签名报备扩展号拼接
            SmsChannelSginPreparation smsChannelSginPreparation =
                    channelSginPreparationStrategy
                            .validate(channel.getChannelId(), smsHeadInfo.getSmsSign());
            if (smsChannelSginPreparation != null) {
                String oldExtNumber = StringKit.isEmpty(smsMobileInfo.getExtNumber()) ? ""
                        : smsMobileInfo.getExtNumber();
                String preparationExtNumber =
                        StringKit.isEmpty(smsChannelSginPreparation.getSqnumber()) ? ""
                                : smsChannelSginPreparation.getSqnumber();
                // The sign's number goes in front of any existing extension, e.g. sign number "12"
                // and existing "5" give "125"; a missing part counts as an empty string.
                smsMobileInfo.setExtNumber(preparationExtNumber + oldExtNumber);
            }

            // 短信条数计算
            String content = smsHeadInfo.getSmsSign() + smsHeadInfo.getSmsContent();
            // Country code "86" is domestic; a null country code throws NullPointerException here
            // and the number is recorded as BX:0008.
            if (smsMobileInfo.getCountryCode()
                    .equals("86")) {
                // 国内短信
                Integer chargingNumber = calculateSmsCount(content.length(), channel.getChannelWord());
                // Domestic cost comes from the customer's per-message price and channel price from
                // the channel; the segment count uses the channel's own character limit.
                smsMobileInfo.setCostPrice(BigDecimal.valueOf(customerSmsConfig.getSmsPrice().doubleValue()));
                smsMobileInfo.setChargingNumber(chargingNumber);
                smsMobileInfo.setChannelPrice(channel.getChannelPrice());
            } else {
                // 构建国际短信消耗价格
                if (customerSmsConfig.getInternationalStatus() == 1) {
                    throw new SmsHandleException("BX:0014");
                }
                String internationalPriceId = customerSmsConfig.getInternationalPrice();
                Double[] price = SmsInternationalCache.getInstance()
                        .getPriceByPhoneCode(internationalPriceId, smsMobileInfo.getCountryCode());
                if (price == null) {
                    throw new SmsHandleException("BX:0014");
                }

                // Long messages are split into segments 3 characters shorter (Chinese) or 6
                // shorter (otherwise) than the single-message limit, e.g. 200 Latin characters
                // exceed 160, so the count is ceil(200 / 154) = 2; 71 characters with Chinese give
                // ceil(71 / 67) = 2.
                int channelWordCount = chinese.matcher(content)
                        .find() ? 70 : 160;
                int plusChartLength = channelWordCount == 70 ? 3 : 6;
                int contentLength = content.length();
                Integer chargingNumber =
                        contentLength > channelWordCount ? (int) Math.ceil(
                                ((contentLength * 1.00) / (channelWordCount - plusChartLength) * 1.00)) :
                                1;

                // The cached price pair holds the customer cost at index 0 and the channel price
                // at index 1.
                smsMobileInfo.setCostPrice(BigDecimal.valueOf(price[0]));
                smsMobileInfo.setChargingNumber(chargingNumber);
                smsMobileInfo.setChannelPrice(BigDecimal.valueOf(price[1]));
            }

            // Numbers that pass all checks take the send type chosen in the header; BX:0007 is
            // used as the error text only if that type is 3.
            configSendType(handleParameters, smsHeadInfo, smsMobileInfo, handleParameters.getSendType(), "BX:0007");
        } catch (SmsHandleException ex) {
            configSendType(handleParameters, smsHeadInfo, smsMobileInfo, 3, ex.getErrorCode());
        } catch (Exception e) {
            configSendType(handleParameters, smsHeadInfo, smsMobileInfo, 3, "BX:0008");
            logger.info("<短信策略> 验证策略出现异常，异常信息:{}", e.getMessage(), e);
        }
    }

    /**
     * Sorts one number into a result list (1 send, 2 filter, 3 error) and updates totals; both
     * send and filter count as successful for cost and progress.
     */
    private void configSendType(AbstractHandleParameters handleParameters, SmsHeadInfo smsHeadInfo,
            SmsMobileDetail smsMobileInfo, int sendType, String errorDesc) {
        switch (sendType) {
            case 1:
                handleParameters.appendSendSmsDataModel(smsHeadInfo, smsMobileInfo);
                break;
            case 2:
                handleParameters.appendFilterSmsDataModel(smsHeadInfo, smsMobileInfo);
                break;
            case 3:
                handleParameters.appendErrorSmsDataModel(smsHeadInfo, smsMobileInfo, errorDesc);
                break;
        }

        if (sendType != 3) {
            // Adds the number's cost price once and its segment count separately, so the totals
            // track money and segments side by side.
            handleParameters.addSmsCostMony(smsMobileInfo.getCostPrice()
                    .doubleValue());
            handleParameters.addSmsCostCount(smsMobileInfo.getChargingNumber());
            // 签名统计
            smsStatistics.recordSmsSgin(smsMobileInfo.getCustomerId(), smsHeadInfo.getSmsSign());

            // 后台任务进度
            if (handleParameters.isBackgroundJob()) {
                iSmsSendJobProgress.updateSuccessJobProgress(smsHeadInfo.getBatchId());
            }
        } else {
            // Error records add no cost; for background jobs they count toward the error side of
            // the progress.
            if (handleParameters.isBackgroundJob()) {
                iSmsSendJobProgress.updateErrorJobProgress(smsHeadInfo.getBatchId());
            }
        }
    }

    /**
     * 计算短信内容的计费条数
     */
    public static int calculateSmsCount(int contentLength, int channelWord) {
        // Up to channelWord characters bill as one message; longer text is billed in segments of
        // channelWord - 3, e.g. 150 characters with channelWord 70 give ceil(150 / 67) = 3, and
        // exactly 70 gives 1.
        return contentLength > channelWord ? (int) Math.ceil(
                ((contentLength * 1.00) / (channelWord - 3) * 1.00)) : 1;
    }
}
