/*
 * Removes a share of a batch's mobile numbers before sending, according to a customer's
 * volume-control policy. filter acts only on a CustomerFilterPolicyConfigForVolumeControl together
 * with a valid send model. It checks the template id lists first and the template tag lists second
 * to decide whether the control applies; a skip match, or no match at all, leaves the batch
 * unchanged. volumeControl walks the batch once, asks a ControlRuler about each number and removes
 * those it refuses. The ruler answers from a shuffled list of marks filled by init, where raxCount
 * of each 100 marks added are passes.
 */
package com.zenribex.sms.services.send.services.filter.imple;

import cog.support.util.common.StringKit;

import com.zenribex.juliang.model.extend.customer.CustomerFilterPolicyConfig;
import com.zenribex.juliang.model.extend.customer.CustomerFilterPolicyConfigForVolumeControl;
import com.zenribex.juliang.model.extend.sms.SmsInsertDataModel;
import com.zenribex.juliang.model.sms.model.SmsContentTemplet;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsMobileDetail;
import com.zenribex.sms.services.send.services.filter.SmsHandleFilter;
import com.zenribex.sms.services.send.services.model.AbstractHandleParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 量控过滤器
 *
 */
@SuppressWarnings("ALL")
public class SmsVolumeControlFilter implements SmsHandleFilter {
    private Logger logger = LoggerFactory.getLogger(SmsVolumeControlFilter.class);

    @Override
    public void filter(CustomerFilterPolicyConfig customerFilterPolicyConfig, AbstractHandleParameters parameters) {
        if (customerFilterPolicyConfig == null || !(customerFilterPolicyConfig instanceof CustomerFilterPolicyConfigForVolumeControl)) {
            return;
        }
        List<SmsMobileDetail> smsMobileInfoListForVolumeControl = null;

        try {
            CustomerFilterPolicyConfigForVolumeControl volumeControlConfig = (CustomerFilterPolicyConfigForVolumeControl) customerFilterPolicyConfig;
            SmsInsertDataModel<SmsHeadInfo> smsHeadInfoSmsDataModel = parameters.getSendSmsDataModel();

            if (smsHeadInfoSmsDataModel == null || !smsHeadInfoSmsDataModel.isValid()) {
                return;
            }

            // A new ruler is built on every call, so the pass pattern does not carry over between
            // batches.
            ControlRuler ruler = new ControlRuler(volumeControlConfig.getRaxCount());
            ruler.init();
            // This is null when there is no matching model or when the model has no template.
            SmsContentTemplet smsContentTemplet = parameters.getMatchingModel() != null ? parameters.getMatchingModel().getMatchingMode() : null;

            if (smsContentTemplet != null) {
                //包含模板id
                if (StringKit.isNotEmpty(volumeControlConfig.getInRulersByContentTemplet()) && volumeControlConfig.getInRulersByContentTemplet().contains(smsContentTemplet.getTempletId())) {
                    // An id include match applies the control and returns without looking at tags,
                    // and an id skip match returns with the batch unchanged; an id in neither list
                    // leaves the decision to the tag lists.
                    smsMobileInfoListForVolumeControl = volumeControl(smsHeadInfoSmsDataModel, ruler);
                    return;
                } else if (StringKit.isNotEmpty(volumeControlConfig.getSkipRulersByContentTemplet()) && volumeControlConfig.getSkipRulersByContentTemplet().contains(smsContentTemplet.getTempletId())) {
                    return;
                }
            }

            // With no template the tag is the literal default, so a policy can include or skip
            // untemplated messages by listing that tag.
            String templetTag = smsContentTemplet != null ? smsContentTemplet.getTempletTag() : "default";
            //包含模板标签
            if (StringKit.isNotEmpty(volumeControlConfig.getInRulersByContentTempletTag()) && volumeControlConfig.getInRulersByContentTempletTag().contains(templetTag)) {
                // Same include-then-skip order as for ids; a tag in neither list leaves the batch
                // unchanged.
                smsMobileInfoListForVolumeControl = volumeControl(smsHeadInfoSmsDataModel, ruler);

                return;
            } else if (StringKit.isNotEmpty(volumeControlConfig.getSkipRulersByContentTempletTag()) && volumeControlConfig.getSkipRulersByContentTempletTag().contains(templetTag)) {
                return;
            }

        } catch (Exception ex) {
            // Removed numbers are put back by appending them to the end of the list, so their
            // original positions are not kept.
            if (smsMobileInfoListForVolumeControl != null) {
                parameters.getSendSmsDataModel().getMobileInfoList().addAll(smsMobileInfoListForVolumeControl);
            }

            logger.info("<量控过滤器> 量控处理过程中出现异常,异常信息:{}", ex.getMessage(), ex);
        }
    }

    /**
     * 量控过程
     *
     * @param smsHeadInfoSmsDataModel 量控参数
     * @param ruler                   量控规则，未通过的号码被量控掉
     * @return 存储量控掉的元素，出现异常时需要还原使用
     */
    private List<SmsMobileDetail> volumeControl(SmsInsertDataModel<SmsHeadInfo> smsHeadInfoSmsDataModel, ControlRuler ruler) {
        // Each removed entry is kept here, the only holder of it once it leaves the model's list.
        List<SmsMobileDetail> smsMobileInfoListForVolumeControl = new ArrayList<>();

        //将未通过量控的号码移出
        Iterator<SmsMobileDetail> iterator = smsHeadInfoSmsDataModel.getMobileInfoList().iterator();
        // The ruler is asked once per number, in list order.
        while (iterator.hasNext()) {
            SmsMobileDetail smsMobileDetail = iterator.next();
            // Example with raxCount 70: a batch of 100 numbers keeps exactly 70. A batch of 40
            // keeps between 10 and 40, because those are the first 40 slots of a shuffled set
            // holding 30 refusals.
            if (!ruler.access()) {
                smsMobileInfoListForVolumeControl.add(smsMobileDetail);
                // Removing through the iterator keeps the walk valid while the list shrinks.
                iterator.remove();
            }
        }

        return smsMobileInfoListForVolumeControl;
    }

    /**
     * 控制规则<br>
     */
    private class ControlRuler {
        /**
         * 量控比率，比如70/100，此值即为70<br>
         */
        private int rax;

        /**
         * 当前数组的下标<br>
         */
        private int index = 0;

        /**
         * 规则集<br>
         * 长度于100同<br>
         */
        private List<Integer> rulerArray = new ArrayList<>(100);

        /**
         * 构造<br>
         *
         * @param rax 量控比率，比如70/100，此值即为70<br>
         */
        public ControlRuler(int rax) {
            this.rax = rax;
        }

        /**
         * 初始化策略数组<br>
         */
        public void init() {
            for (int i = 0; i < 100; ++i) {
                // The first rax of the 100 added marks become 1. So 70 gives 70 passes, any value
                // of 100 or more gives 100, and 0 or less gives none.
                rulerArray.add(i < this.rax ? 1 : 0);
            }

            // The reset makes reading start again at position 0.
            index = 0;
            // Shuffling puts the pass marks at random positions in the list.
            Collections.shuffle(rulerArray);
        }

        /**
         * 访问<br>
         *
         * @return true为通过，false为未通过<br>
         */
        public boolean access() {
            // After 100 accesses, init runs again before the next mark is read.
            if (index == 100) {
                init();
            }

            return (this.rulerArray.get(index++) == 1);
        }
    }
}
