/*
 * Sets up a synchronous batch submit. initSmsSubmit validates the submit, builds the default head,
 * rejects overlong text and turns each number in the submit's mobile list into a pending detail.
 * It throws an error code when the checks fail or nothing remains, and it reports itself as a
 * foreground job.
 */
package com.zenribex.sms.services.send.services.model;

import cog.bengxiao.sms.business.model.SmsSubmit;
import cog.bengxiao.sms.business.model.exception.SmsDataParametersInitException;
import cog.support.services.cache.model.CustomerSessionForSendServices;
import cog.support.util.common.ServicesLogger;
import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;

/**
 * 批量同步处理参数
 */
public class BatchSynchroHandleParameters extends AbstractHandleParameters {

	public BatchSynchroHandleParameters(CustomerSessionForSendServices customerSession) {
		super(customerSession);
	}
	@Override
	public void initSmsSubmit(String batchId,SmsSubmit smsSubmit) throws SmsDataParametersInitException {
		String validateStatus = super.smsSubmitVerifying(smsSubmit);
		if(StringKit.isNotEmpty(validateStatus)){
			throw new SmsDataParametersInitException(validateStatus);
		}
		SmsHeadInfo smsHeadInfo = super.createDefaultHeadInfo(batchId, smsSubmit);
		super.setInternational(smsSubmit.international);
		// The lengths are measured after createDefaultHeadInfo has settled the sign, so a sign
		// moved into the content counts once.
		if((smsHeadInfo.getSmsContent().length() + smsHeadInfo.getSmsSign().length()) > 1005){
			throw new SmsDataParametersInitException("SE:0177");//内容超长
		}
		super.setDefaultSmsHanlderInfo(smsHeadInfo);
		for(String mobile : smsSubmit.getMobileList()){
			try {
				SmsMobileDetail smsMobileInfo = createDefaultMobileInfo(smsHeadInfo,mobile);
				super.appendHanlderMobile(smsMobileInfo);
			} catch (Exception ex) {
				ServicesLogger.recordExceptionLog(ex, "SmsSubmit", smsSubmit);
			}
		}
		// This is reached only when every entry failed, so the whole submit is rejected.
		if(super.getHanlderMobileSize() == 0){
			throw new SmsDataParametersInitException("SE:0176");//没有待处理，拦截整个
		}
	}
	@Override
	public boolean isBackgroundJob() {
		return false;
	}

}
