/*
 * Prepares a submit that targets one mobile number, on top of the shared checks and builders of
 * AbstractHandleParameters. initSmsSubmit validates the submit, records whether it is
 * international, builds the batch head and checks its length. It then registers the head and adds
 * a single mobile entry derived from it. isBackgroundJob reports false for this kind.
 */
package com.zenribex.sms.services.send.services.model;

import cog.bengxiao.sms.business.model.SmsSubmit;
import cog.bengxiao.sms.business.model.exception.SmsDataParametersInitException;
import cog.support.services.cache.model.CustomerSessionForSendServices;
import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;

/**
 * 单条短信处理参数
 */
public class SingleHandleParameters extends AbstractHandleParameters {
    /**
     * 构造方法
     *
     * @param customerSession 客户资料
     */
    public SingleHandleParameters(CustomerSessionForSendServices customerSession) {
        super(customerSession);
    }

    @Override
    public void initSmsSubmit(String batchId, SmsSubmit smsSubmit) throws SmsDataParametersInitException {
        // 验证检查
        String validateStatus = super.smsSubmitVerifying(smsSubmit);
        // smsSubmitVerifying returns an error code instead of throwing, so a non-empty code is
        // turned into the exception here and nothing is built.
        if (StringKit.isNotEmpty(validateStatus)) {
            throw new SmsDataParametersInitException(validateStatus);
        }
        super.setInternational(smsSubmit.international);

        // 创建短信主体信息对象并验证
        SmsHeadInfo smsHeadInfo = super.createDefaultHeadInfo(batchId, smsSubmit);

        // 内容+签名最大1005长度验证
        if ((smsHeadInfo.getSmsContent().length() + smsHeadInfo.getSmsSign().length()) > 1005) {
            // Content plus signature may total at most 1005 characters: 1000 + 6 = 1006 throws,
            // while 1000 + 5 passes.
            throw new SmsDataParametersInitException("SE:0177");
        }
        //初始化批次短信请求模型
        super.setDefaultSmsHanlderInfo(smsHeadInfo);

        // 初始化手机检查模型
        SmsMobileDetail smsMobileInfo = createDefaultMobileInfo(smsHeadInfo, smsSubmit.getMobile());
        //初始化手机号码请求模型
        super.appendHanlderMobile(smsMobileInfo);
    }

    @Override
    public boolean isBackgroundJob() {
        return false;
    }
}
