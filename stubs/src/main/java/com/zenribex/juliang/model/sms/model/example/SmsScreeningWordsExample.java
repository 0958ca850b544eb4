// Stand-in for the maker's library, written from this project's calls: query on sms_screening_words.
package com.zenribex.juliang.model.sms.model.example;

import cog.mybatis.database.example.AbstractExample;
import cog.mybatis.database.example.GeneratedCriteria;

public class SmsScreeningWordsExample extends AbstractExample<SmsScreeningWordsExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {

        public Criteria andWordsStatusEqualTo(Integer value) {
            return addCriterion("words_status =", value, "wordsStatus");
        }
    }
}
