/*
 * Holds in-memory international sms lookup data in one lazily created instance. It keeps a list of
 * country phone codes, used to find which code a mobile number starts with, and a price map keyed
 * by price id and country code. Loaders fill it through the add methods and empty it through the
 * clear methods. getPriceByPhoneCode parses a stored entry back into two numbers.
 */
package com.zenribex.sms.services.send.services.cache;

import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.sms.model.SmsCountries;
import com.zenribex.juliang.model.sms.model.SmsInternationalPrice;
import com.zenribex.juliang.model.sms.model.SmsInternationalPriceConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SmsInternationalCache {

    /**
     * 通道队列长度
     */
    public final static int QUEUE_LENGTH = 200;

    /**
     * Order matters: discriminateCountryPhoneCode returns the first code that prefixes the number,
     * so with 44 listed before 441, every number starting 441 matches 44.
     */
    private LinkedList<SmsCountries> smsCountriesList = new LinkedList<SmsCountries>();

    private Map<String, String> canadaMap;

    /**
     * 国际价格
     */
    //price_id 与 区号(countryPhoneCode）的关系缓存,key 为 price_id 与 区号（countryPhoneCode） 使用 "&" 符号分割,value 为 价格(price)和基础提成(basePrice) 使用 "--" 符号分割
    private Map<String, String> smsInternationalPrice = new HashMap<String, String>();

    /**
     * Private, so getInstance is the only way to reach the cache; canadaMap is filled here once.
     */
    private SmsInternationalCache() {
        initCanadaMap();
    }

    private void initCanadaMap() {
        canadaMap = new HashMap<String, String>();
        canadaMap.put("1780", "canada");
        canadaMap.put("1403", "canada");
        canadaMap.put("1250", "canada");
        canadaMap.put("1604", "canada");
        canadaMap.put("1807", "canada");
        canadaMap.put("1519", "canada");
        canadaMap.put("1204", "canada");
        canadaMap.put("1506", "canada");
        canadaMap.put("1709", "canada");
        canadaMap.put("1867", "canada");
        canadaMap.put("1867", "canada");
        canadaMap.put("1902", "canada");
        canadaMap.put("1519", "canada");
        canadaMap.put("1705", "canada");
        canadaMap.put("1613", "canada");
        canadaMap.put("1807", "canada");
        canadaMap.put("1416", "canada");
        canadaMap.put("1905", "canada");
        canadaMap.put("1902", "canada");
        canadaMap.put("1514", "canada");
        canadaMap.put("1450", "canada");
        canadaMap.put("1418", "canada");
        canadaMap.put("1819", "canada");
        canadaMap.put("1306", "canada");
        canadaMap.put("1867", "canada");
    }

    /**
     * 懒汉单例模式，程序用此类时才实例化
     */
    private static class SmsInternationalCacheCreater {
        /**
         * Created on the first getInstance call, when the JVM initializes this holder class, which
         * happens only once.
         */
        private static SmsInternationalCache instance = new SmsInternationalCache();
    }

    /**
     * 获得单例
     */
    public static SmsInternationalCache getInstance() {
        return SmsInternationalCacheCreater.instance;
    }

    /**
     * Appends to the end, so countries added earlier win in discriminateCountryPhoneCode.
     */
    public void addSmsCountries(SmsCountries smsCountries) {
        this.smsCountriesList.add(smsCountries);
    }

    public void clearSmsCountries() {
        this.smsCountriesList.clear();
    }

    /**
     * Nothing is added when the price or the list is null, or the list is empty. Entries for other
     * keys are kept, and a repeated key is overwritten.
     */
    public void addInternationalPrice(SmsInternationalPrice smsInternationalPrice, List<SmsInternationalPriceConfig> priceConfigList) {
        if (smsInternationalPrice != null && priceConfigList != null && priceConfigList.size() > 0) {
            for (SmsInternationalPriceConfig internationalPriceConfig : priceConfigList) {
                // key 为 price_id 与 国家区码（countriesPhoneCode） 使用 "&" 符号分割,value 为 价格(price)和基础提成(basePrice) 使用 "--" 符号分割
                String mapKey = smsInternationalPrice.getPriceId() + "&" + internationalPriceConfig.getCountriesPhoneCode();
                // For price id P1 and code 44, price 0.05 and base price 0.02 give the key P1&44
                // and the value 0.05--0.02.
                String value = internationalPriceConfig.getPrice().doubleValue() + "--" + internationalPriceConfig.getBasePrice().doubleValue();
                this.smsInternationalPrice.put(mapKey, value);
            }
        }
    }

    public void clearInternationalPrice() {
        this.smsInternationalPrice.clear();
    }

    public Double[] getPriceByPhoneCode(String priceId, String phoneCode) {
        String basePriceString = this.smsInternationalPrice.get(priceId + "&" + phoneCode);
        // Null when no price was added for this pair.
        if (StringKit.isNotEmpty(basePriceString)) {
            String[] items = basePriceString.split("--");
            // Splitting on -- gives price first and base price second, so 0.05--0.02 returns
            // {0.05, 0.02}.
            return new Double[]{Double.parseDouble(items[0]), Double.parseDouble(items[1])};
        }
        return null;
    }

    public String discriminateCountryPhoneCode(String mobile) {
        for (SmsCountries smsCountries : this.smsCountriesList) {
            // Linear scan in insertion order that returns null when no stored code prefixes the
            // mobile; a null mobile throws once the list is not empty.
            if (mobile.startsWith(smsCountries.getTelephoneCode())) {
                return smsCountries.getTelephoneCode();
            }
        }
        return null;
    }

}
