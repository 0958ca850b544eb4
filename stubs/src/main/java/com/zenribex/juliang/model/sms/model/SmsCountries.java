// Stand-in for the maker's library, written from this project's calls: a country phone code (table sms_countries).
package com.zenribex.juliang.model.sms.model;

public class SmsCountries {

    private String telephoneCode;

    public String getTelephoneCode() {
        return telephoneCode;
    }

    public void setTelephoneCode(String telephoneCode) {
        this.telephoneCode = telephoneCode;
    }
}
