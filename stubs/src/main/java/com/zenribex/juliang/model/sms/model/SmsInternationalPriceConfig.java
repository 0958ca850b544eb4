// Stand-in for the maker's library, written from this project's calls: the price of one country in a price table (table sms_international_price_config).
package com.zenribex.juliang.model.sms.model;

import java.math.BigDecimal;

public class SmsInternationalPriceConfig {

    private String priceId;

    private String countriesPhoneCode;

    /** Customer cost. */
    private BigDecimal price;

    /** Channel price. */
    private BigDecimal basePrice;

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getCountriesPhoneCode() {
        return countriesPhoneCode;
    }

    public void setCountriesPhoneCode(String countriesPhoneCode) {
        this.countriesPhoneCode = countriesPhoneCode;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(BigDecimal basePrice) {
        this.basePrice = basePrice;
    }
}
