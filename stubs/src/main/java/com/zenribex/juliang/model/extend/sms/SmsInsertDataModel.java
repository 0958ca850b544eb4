// Stand-in for the maker's library, written from this project's calls: a head (send, filter or intercept) with its numbers.
package com.zenribex.juliang.model.extend.sms;

import com.alibaba.fastjson.JSON;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * T is SmsHeadInfo, SmsHeadInfoFilter or SmsHeadInfoIntercept. The numbers are always SmsMobileDetail.
 */
public class SmsInsertDataModel<T> {

    private T smsHeadInfo;

    private List<SmsMobileDetail> mobileInfoList = new ArrayList<>();

    public SmsInsertDataModel(T smsHeadInfo) {
        this.smsHeadInfo = smsHeadInfo;
    }

    /** The instance given to the constructor; callers change it in place. */
    public T getSmsHeadInfo() {
        return smsHeadInfo;
    }

    /** The live list: callers clear it and add to it. */
    public List<SmsMobileDetail> getMobileInfoList() {
        return mobileInfoList;
    }

    public void setMobileInfoList(List<SmsMobileDetail> mobileInfoList) {
        this.mobileInfoList = mobileInfoList;
    }

    public void addSmsMobileInfo(SmsMobileDetail smsMobileDetail) {
        mobileInfoList.add(smsMobileDetail);
    }

    /** Something to store: a head and at least one number. */
    public boolean isValid() {
        return smsHeadInfo != null && mobileInfoList != null && !mobileInfoList.isEmpty();
    }

    /** Simple name of the head's class ("SmsHeadInfo", "SmsHeadInfoFilter", "SmsHeadInfoIntercept"); "" without a head. */
    public String getClassName() {
        return smsHeadInfo == null ? "" : smsHeadInfo.getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
