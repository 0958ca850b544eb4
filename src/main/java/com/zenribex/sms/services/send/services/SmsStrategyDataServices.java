/*
 * Reads SMS configuration rows for countries, international prices, content templates and their
 * tags, screening words, mobile intercepts, section configs, channels, channel balancing and
 * channel strategies. Each public method builds a MyBatis example (a filter, sort order or row
 * limit) or a primary key, hands it to one mapper and returns the mapper's result as is. Two
 * methods reshape the result: the tag lookup turns the list into a map, and the intercept version
 * falls back to a generated id. Paged methods share one page size, either through
 * ICommonServices.queryForDataPage or by setting offset and limit directly. No state is kept
 * between calls beyond the injected mappers.
 */
package com.zenribex.sms.services.send.services;

import cog.mybatis.database.services.ICommonServices;
import cog.support.util.common.StringKit;
import cog.support.util.common.model.DataPage;

import com.zenribex.juliang.model.extend.send.StrategyConfigBySign;
import com.zenribex.juliang.model.extend.sms.SmsChannelBalancingExtend;
import com.zenribex.juliang.model.extend.sms.SmsContentTempletExtend;
import com.zenribex.juliang.model.sms.model.SmsChannelBalancing;
import com.zenribex.juliang.model.sms.model.SmsChannelBalancingConfig;
import com.zenribex.juliang.model.sms.model.SmsChannelInfo;
import com.zenribex.juliang.model.sms.model.SmsChannelStrategy;
import com.zenribex.juliang.model.sms.model.SmsChannelStrategyConfig;
import com.zenribex.juliang.model.sms.model.SmsContentTemplet;
import com.zenribex.juliang.model.sms.model.SmsContentTempletTag;
import com.zenribex.juliang.model.sms.model.SmsCountries;
import com.zenribex.juliang.model.sms.model.SmsInternationalPrice;
import com.zenribex.juliang.model.sms.model.SmsInternationalPriceConfig;
import com.zenribex.juliang.model.sms.model.SmsMobileIntercept;
import com.zenribex.juliang.model.sms.model.SmsMobileInterceptKey;
import com.zenribex.juliang.model.sms.model.SmsScreeningWords;
import com.zenribex.juliang.model.sms.model.SmsSectionConfig;
import com.zenribex.juliang.model.sms.model.example.SmsChannelBalancingConfigExample;
import com.zenribex.juliang.model.sms.model.example.SmsChannelBalancingExample;
import com.zenribex.juliang.model.sms.model.example.SmsChannelInfoExample;
import com.zenribex.juliang.model.sms.model.example.SmsChannelStrategyConfigExample;
import com.zenribex.juliang.model.sms.model.example.SmsChannelStrategyExample;
import com.zenribex.juliang.model.sms.model.example.SmsContentTempletExample;
import com.zenribex.juliang.model.sms.model.example.SmsContentTempletTagExample;
import com.zenribex.juliang.model.sms.model.example.SmsCountriesExample;
import com.zenribex.juliang.model.sms.model.example.SmsInternationalPriceConfigExample;
import com.zenribex.juliang.model.sms.model.example.SmsInternationalPriceExample;
import com.zenribex.juliang.model.sms.model.example.SmsMobileInterceptExample;
import com.zenribex.juliang.model.sms.model.example.SmsScreeningWordsExample;
import com.zenribex.juliang.model.sms.model.example.SmsSectionConfigExample;
import com.zenribex.juliang.services.extend.mapper.send.SmsSendServicesMapper;
import com.zenribex.juliang.services.extend.mapper.sms.SmsChannelBalancingExtendMapper;
import com.zenribex.juliang.services.extend.mapper.sms.SmsChannelSginPreparation;
import com.zenribex.juliang.services.extend.mapper.sms.SmsListDataMapper;
import com.zenribex.juliang.services.sms.mapper.SmsChannelBalancingConfigMapper;
import com.zenribex.juliang.services.sms.mapper.SmsChannelBalancingMapper;
import com.zenribex.juliang.services.sms.mapper.SmsChannelInfoMapper;
import com.zenribex.juliang.services.sms.mapper.SmsChannelStrategyConfigMapper;
import com.zenribex.juliang.services.sms.mapper.SmsChannelStrategyMapper;
import com.zenribex.juliang.services.sms.mapper.SmsContentTempletMapper;
import com.zenribex.juliang.services.sms.mapper.SmsContentTempletTagMapper;
import com.zenribex.juliang.services.sms.mapper.SmsCountriesMapper;
import com.zenribex.juliang.services.sms.mapper.SmsInternationalPriceConfigMapper;
import com.zenribex.juliang.services.sms.mapper.SmsInternationalPriceMapper;
import com.zenribex.juliang.services.sms.mapper.SmsMobileInterceptMapper;
import com.zenribex.juliang.services.sms.mapper.SmsScreeningWordsMapper;
import com.zenribex.juliang.services.sms.mapper.SmsSectionConfigMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmsStrategyDataServices {

    /**
     * Rows per page for every paged query here. It is static and not final, so it is one value
     * shared by all instances of the service.
     */
    private static int DEFAULT_PAGE_SIZE = 5000;

    @Autowired
    private ICommonServices iCommonServices;

    @Autowired
    private SmsContentTempletMapper smsContentTempletMapper;


    @Autowired
    private SmsSendServicesMapper smsSendServicesMapper;

    @Autowired
    private SmsScreeningWordsMapper smsScreeningWordsMapper;

    @Autowired
    private SmsMobileInterceptMapper smsMobileInterceptMapper;

    @Autowired
    private SmsSectionConfigMapper smsSectionConfigMapper;

    @Autowired
    private SmsChannelBalancingMapper smsChannelBalancingMapper;

    @Autowired
    private SmsChannelBalancingExtendMapper smsChannelBalancingExtendMapper;

    @Autowired
    private SmsChannelBalancingConfigMapper smsChannelBalancingConfigMapper;

    @Autowired
    private SmsChannelInfoMapper smsChannelInfoMapper;

    @Autowired
    private SmsChannelStrategyMapper smsChannelStrategyMapper;

    @Autowired
    private SmsChannelStrategyConfigMapper smsChannelStrategyConfigMapper;

    @Autowired
    private SmsContentTempletTagMapper smsContentTempletTagMapper;

    @Autowired
    private SmsCountriesMapper smsCountriesMapper;

    @Autowired
    private SmsInternationalPriceMapper smsInternationalPriceMapper;

    @Autowired
    private SmsInternationalPriceConfigMapper smsInternationalPriceConfigMapper;

    @Autowired
    private SmsListDataMapper smsListDataMapper;

    /**
     * Delegates straight to the custom query on the list-data mapper, with no filter built here.
     */
    public List<SmsChannelSginPreparation> channelSignList() {
        return smsListDataMapper.queryChannelSginPreparation();
    }

    public List<SmsCountries> getSmsCountries() {
        SmsCountriesExample example = new SmsCountriesExample();
        // The clause is passed to SQL as raw text, so countries come back ordered by
        // telephone_code from highest to lowest.
        example.setOrderByClause(" telephone_code desc ");
        return smsCountriesMapper.selectByExample(example);
    }

    public List<SmsInternationalPrice> getSmsInternationalPrice() {
        SmsInternationalPriceExample example = new SmsInternationalPriceExample();
        // Only prices whose status equals 1 are returned.
        example.createCriteria().andPriceStatusEqualTo(1);
        return smsInternationalPriceMapper.selectByExample(example);
    }

    public List<SmsInternationalPriceConfig> getSmsInternationalPriceConfigByPriceId(String priceId) {
        SmsInternationalPriceConfigExample example = new SmsInternationalPriceConfigExample();
        // Config rows are matched by exact priceId, with no status filter, unlike the price list
        // above.
        example.createCriteria().andPriceIdEqualTo(priceId);
        return smsInternationalPriceConfigMapper.selectByExample(example);
    }

    /**
     * pageNo is 1-based. The offset is (pageNo - 1) * 5000, so page 1 reads rows 0 to 4999 and
     * page 3 starts at offset 10000, with at most 5000 rows per page.
     */
    public List<SmsContentTempletExtend> contentTempletList(int pageNo) {
        SmsContentTempletExample example = new SmsContentTempletExample();
        example.setLimitStart((pageNo - 1) * DEFAULT_PAGE_SIZE);
        example.setLimitEnd(DEFAULT_PAGE_SIZE);
        return smsSendServicesMapper.querySmsContentTempletByInitPattern(example);
    }

    /**
     * Keys each tag row by its tag text. If two rows share a tag, the later one in the list
     * replaces the earlier, so the map holds one entry per distinct tag.
     */
    public Map<String, SmsContentTempletTag> contentTempletTagList() {
        List<SmsContentTempletTag> contentTempletTagList = smsContentTempletTagMapper.selectByExample(new SmsContentTempletTagExample());
        Map<String, SmsContentTempletTag> returnMap = new HashMap<>();
        for (SmsContentTempletTag templetTag : contentTempletTagList) {
            returnMap.put(templetTag.getTempletTag(), templetTag);
        }
        return returnMap;
    }

    public SmsContentTemplet contentTemplet(String contentTempletId) {
        return smsContentTempletMapper.selectByPrimaryKey(contentTempletId);
    }


    /**
     * Only words with status 1 are paged, 5000 per page, and the caller gets the whole page
     * wrapper rather than just the list.
     */
    public DataPage<SmsScreeningWords> screeningWordsList(int pageNo) {
        SmsScreeningWordsExample example = new SmsScreeningWordsExample();
        example.createCriteria().andWordsStatusEqualTo(1);
        return this.iCommonServices.queryForDataPage(pageNo, DEFAULT_PAGE_SIZE, example,
                smsScreeningWordsMapper);
    }

    public SmsScreeningWords screeningWords(String wordsId) {
        return smsScreeningWordsMapper.selectByPrimaryKey(wordsId);
    }

    /**
     * The version is stored as an ordinary intercept row whose customer id is the marker
     * "Mobile-Intercept-Version", and its insert description is returned. If several rows match,
     * the first one returned wins.
     */
    public String mobileInterceptVersion() {
        SmsMobileInterceptExample example = new SmsMobileInterceptExample();
        example.createCriteria().andCustomerIdEqualTo("Mobile-Intercept-Version");
        List<SmsMobileIntercept> mobileInterceptList = smsMobileInterceptMapper.selectByExample(example);
        // A null or empty result falls back to StringKit.getUUId instead of failing, so callers
        // always get a string back.
        return mobileInterceptList != null && mobileInterceptList.size() > 0 ? mobileInterceptList.get(0).getInsertDesc() : StringKit.getUUId();
    }

    /**
     * The example has no criteria, so every intercept row is paged, including the version marker
     * row read by mobileInterceptVersion. Only the list is returned, and the page metadata is
     * dropped.
     */
    public List<SmsMobileIntercept> mobileInterceptList(int pageNo) {
        SmsMobileInterceptExample example = new SmsMobileInterceptExample();
        DataPage<SmsMobileIntercept> smsMobileInterceptDataPage = this.iCommonServices.queryForDataPage(pageNo, DEFAULT_PAGE_SIZE, example,
                smsMobileInterceptMapper);
        return smsMobileInterceptDataPage.getListData();
    }

    public SmsMobileIntercept mobileIntercept(int interceptId) {
        // The mapper's primary-key lookup takes a key object, so the integer id is wrapped in one
        // first.
        SmsMobileInterceptKey interceptKey = new SmsMobileInterceptKey();
        interceptKey.setInterceptId(interceptId);
        return smsMobileInterceptMapper.selectByPrimaryKey(interceptKey);
    }

    public List<SmsSectionConfig> sectionConfigList() {
        return smsSectionConfigMapper.selectByExample(new SmsSectionConfigExample());
    }

    public SmsSectionConfig sectionConfig(String sectionConfigId) {
        return smsSectionConfigMapper.selectByPrimaryKey(sectionConfigId);
    }

    public List<SmsChannelInfo> channelList() {
        return smsChannelInfoMapper.selectByExample(new SmsChannelInfoExample());
    }

    /**
     * The id arrives as text but the channel key is an integer. When StringKit.isNotEmpty rejects
     * the id, null is returned without a query. Non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public SmsChannelInfo channel(String channelId) {
        if (StringKit.isNotEmpty(channelId)) {
            return smsChannelInfoMapper.selectByPrimaryKey(Integer.parseInt(channelId));
        }
        return null;
    }

    public List<SmsChannelBalancingExtend> channelBalancingList() {
        // Goes through the extend mapper with an empty example, so it returns the extended
        // balancing rows for all balancings rather than plain table rows.
        return smsChannelBalancingExtendMapper.getChannelBalancingList(new SmsChannelBalancingExample());
    }

    public SmsChannelBalancing channelBalancing(String channelBalancingId) {
        return smsChannelBalancingMapper.selectByPrimaryKey(channelBalancingId);
    }

    /**
     * Returns the config rows of one balancing, matched by exact balancing id.
     */
    public List<SmsChannelBalancingConfig> channelBalancingConfigList(String channelBalancingId) {
        SmsChannelBalancingConfigExample example = new SmsChannelBalancingConfigExample();
        example.createCriteria().andBalancingIdEqualTo(channelBalancingId);
        return smsChannelBalancingConfigMapper.selectByExample(example);
    }

    public List<SmsChannelStrategy> strategyList() {
        return smsChannelStrategyMapper.selectByExample(new SmsChannelStrategyExample());
    }

    public SmsChannelStrategy strategy(String strategyId) {
        return smsChannelStrategyMapper.selectByPrimaryKey(strategyId);
    }

    /**
     * Uses the send mapper's custom query for the given strategy id. strategyConfig below reads
     * the plain config table for the same id.
     */
    public List<StrategyConfigBySign> queryStrategyConfigModel(String strategyId) {
        return smsSendServicesMapper.queryStrategyConfigModel(strategyId);
    }

    public List<SmsChannelStrategyConfig> strategyConfig(String strategyId) {
        SmsChannelStrategyConfigExample example = new SmsChannelStrategyConfigExample();
        // Returns every config row of the strategy, matched by exact strategy id.
        example.createCriteria().andStrategyIdEqualTo(strategyId);
        return smsChannelStrategyConfigMapper.selectByExample(example);
    }

}
