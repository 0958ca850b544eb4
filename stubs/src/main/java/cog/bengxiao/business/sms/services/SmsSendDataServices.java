// Stand-in for the maker's library, written from this project's calls: stores a handled message in MariaDB.
package cog.bengxiao.business.sms.services;

import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;

public interface SmsSendDataServices {

    /**
     * Inserts the head (SmsHeadInfo, SmsHeadInfoFilter or SmsHeadInfoIntercept) and every number,
     * and returns the number of rows stored.
     */
    int saveSmsDataModel(SmsInsertDataModel<?> smsDataModel);
}
