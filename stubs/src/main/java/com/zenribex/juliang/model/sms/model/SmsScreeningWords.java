// Stand-in for the maker's library, written from this project's calls: a screening word (table sms_screening_words).
package com.zenribex.juliang.model.sms.model;

public class SmsScreeningWords {

    private String wordsId;

    private String wordsValue;

    /** 1 in use. */
    private Integer wordsStatus;

    public String getWordsId() {
        return wordsId;
    }

    public void setWordsId(String wordsId) {
        this.wordsId = wordsId;
    }

    public String getWordsValue() {
        return wordsValue;
    }

    public void setWordsValue(String wordsValue) {
        this.wordsValue = wordsValue;
    }

    public Integer getWordsStatus() {
        return wordsStatus;
    }

    public void setWordsStatus(Integer wordsStatus) {
        this.wordsStatus = wordsStatus;
    }
}
