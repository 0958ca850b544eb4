/*
 * Checks the send-side rules that need no running service: segment counting for long messages,
 * matching a number to a carrier section, choosing the message sign, rejecting bad submissions,
 * volume control, and moving handled numbers into the error model. The helpers at the bottom build
 * the inputs. A customer session with only a sign is wrapped in batch or single handle parameters,
 * and each test then reads what `initSmsSubmit` or a filter leaves behind. Every check works in
 * memory on objects the test builds itself.
 */
package com.zenribex.sms.services.send.services;

import static com.zenribex.sms.services.send.SendServiceContext.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cog.bengxiao.sms.business.model.SmsSubmit;
import cog.bengxiao.sms.business.model.exception.SmsDataParametersInitException;
import cog.support.services.cache.model.CustomerSessionForSendServices;

import com.zenribex.juliang.model.customer.model.CustomerSmsConfig;
import com.zenribex.juliang.model.extend.customer.CustomerFilterPolicyConfigForVolumeControl;
import com.zenribex.juliang.model.sms.model.SmsHeadInfo;
import com.zenribex.juliang.model.sms.model.SmsSectionConfig;
import com.zenribex.sms.services.send.services.action.SmsStategyValidate;
import com.zenribex.sms.services.send.services.filter.imple.SmsVolumeControlFilter;
import com.zenribex.sms.services.send.services.model.AbstractHandleParameters;
import com.zenribex.sms.services.send.services.model.BatchSynchroHandleParameters;
import com.zenribex.sms.services.send.services.model.SingleHandleParameters;
import com.zenribex.sms.services.send.services.strategy.section.imple.JavaPatternSectionConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The rules the jobs rest on, without any service. */
public class SmsRulesTest {

    @Test
    public void aMessageLongerThanTheChannelWordLosesThreeCharactersASegment() {
        // With a channel word of 70, content of exactly 70 characters still fits in one message.
        assertEquals(1, SmsStategyValidate.calculateSmsCount(70, 70));
        // One character past the word, at 71 of 70, makes two messages.
        assertEquals(2, SmsStategyValidate.calculateSmsCount(71, 70));
    }

    @Test
    public void aSectionUsesItsPatternOnlyWhenThePatternAcceptsEveryPrefix() {
        // The pattern "^139" does not accept the prefix 150, so the section is matched from its
        // prefix list instead. The assertions show that an 11-digit number is found under 150,
        // that 138 is not found, and that 10- or 12-digit numbers are not found either.
        JavaPatternSectionConfig generated = new JavaPatternSectionConfig(section("139,150", "^139"));
        assertNotNull(generated.find("15012345678"));
        assertNull(generated.find("13812345678"));
        assertNull(generated.find("1391234567"));
        assertNull(generated.find("139123456789"));
        // A number with an extra leading "99" is refused, while the same number with a leading
        // "86" is found on the next line.
        assertNull(generated.find("9915012345678"));
        assertNotNull(generated.find("8615012345678"));

        // "^1[35]" accepts both 139 and 150, so the configured pattern is used as written, and it
        // also finds 135, which is not in the prefix list.
        JavaPatternSectionConfig configured = new JavaPatternSectionConfig(section("139,150", "^1[35]"));
        assertNotNull(configured.find("13512345678"));
    }

    @Test
    public void theCustomerSignWinsAndASubmittedSignMovesIntoTheContent() throws Exception {
        // With a customer sign and no submitted sign, the content comes back unchanged.
        SmsHeadInfo head = head("【客户】", submit(null, "您好"));
        assertEquals("【客户】", head.getSmsSign());
        assertEquals("您好", head.getSmsContent());

        // A submitted sign that differs from the customer's is put in front of the content rather
        // than used as the sign.
        head = head("【客户】", submit("【其他】", "您好"));
        assertEquals("【客户】", head.getSmsSign());
        assertEquals("【其他】您好", head.getSmsContent());

        // With no sign on either side, a bracketed sign at the start of the content becomes the
        // sign and is removed from the content.
        head = head(null, submit(null, "【内容签名】您好"));
        assertEquals("【内容签名】", head.getSmsSign());
        assertEquals("您好", head.getSmsContent());
    }

    @Test
    public void aSubmissionWithoutNumberOrSendIdOrOverlongIsRejected() throws Exception {
        SmsSubmit noNumber = submit(null, "您好");
        noNumber.setMobile(null);
        // A submission with neither a single number nor a number list is refused with this code.
        assertRejected("SE:0172", noNumber);
        SmsSubmit cmppWithoutId = submit(null, "您好");
        cmppWithoutId.setSubmitType(SmsSubmit.SubmitType.CMPP);
        cmppWithoutId.setCustomerSendId(null);
        assertRejected("SE:0174", cmppWithoutId);
        // 1002 characters is over the accepted content length and gets code SE:0177.
        char[] content = new char[1002];
        Arrays.fill(content, 'a');
        assertRejected("SE:0177", submit(null, new String(content)));
    }

    @Test
    public void volumeControlKeepsItsRatioOfTheSendListOfTheTagsItNames() throws Exception {
        SmsVolumeControlFilter filter = new SmsVolumeControlFilter();
        CustomerFilterPolicyConfigForVolumeControl config = new CustomerFilterPolicyConfigForVolumeControl();
        // Volume control applies only to messages whose tag is named in the config.
        config.setRaxCount(70);

        config.setInRulersByContentTempletTag("notice");
        AbstractHandleParameters other = toSend(100);
        filter.filter(config, other);
        // "notice" matches none of these messages, so all 100 numbers stay in the send list.
        assertEquals(100, other.getSendSmsDataModel().getMobileInfoList().size());

        // a message that matched no template has the tag "default"
        config.setInRulersByContentTempletTag("default");
        AbstractHandleParameters named = toSend(100);
        filter.filter(config, named);
        // Once the tag is named, a count of 70 over 100 numbers leaves 70 to send.
        assertEquals(70, named.getSendSmsDataModel().getMobileInfoList().size());
    }

    @Test
    public void aFailureAfterTheNumbersWereHandledInterceptsEachNumberOnce() throws Exception {
        AbstractHandleParameters parameters = toSend(2);
        // Both handled numbers move to the error model once each, so the error list has 2 entries
        // rather than 4, and the send list is emptied.
        parameters.parseFullToErrorModel("BX:0010");
        assertEquals(2, parameters.getErrorSmsDataModel().getMobileInfoList().size());
        assertEquals(0, parameters.getSendSmsDataModel().getMobileInfoList().size());
    }

    /** Numbers handled into the send model the way SmsStategyValidate hands them on. */
    private static AbstractHandleParameters toSend(int numbers) throws Exception {
        // The single mobile is cleared so that only the mobile list below is used. The numbers run
        // from 13800100000 upward, so 2 numbers give ...000 and ...001.
        SmsSubmit submit = submit(null, "您好");
        submit.setMobile(null);
        List<String> mobiles = new ArrayList<>();
        for (int i = 0; i < numbers; i++) {
            mobiles.add(String.valueOf(13800100000L + i));
        }
        submit.setMobileList(mobiles);
        BatchSynchroHandleParameters parameters = new BatchSynchroHandleParameters(session("【客户】"));
        parameters.initSmsSubmit("batch", submit);
        // Walks the handler index across every number, putting each into the send model under the
        // default head info, as the validation step does.
        while (parameters.hanlderIndex() < parameters.getHanlderMobileSize()) {
            parameters.appendSendSmsDataModel(parameters.getDefaultSmsHanlderInfo(), parameters.getHanlderMobile());
            parameters.plusHanlderIndex();
        }
        return parameters;
    }

    private static void assertRejected(String code, SmsSubmit submit) {
        try {
            new SingleHandleParameters(session("【客户】")).initSmsSubmit("batch", submit);
            // The AssertionError from fail is not caught by the catch below, so an accepted
            // submission fails the test.
            fail("accepted " + code);
        } catch (SmsDataParametersInitException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    private static SmsHeadInfo head(String customerSign, SmsSubmit submit) throws Exception {
        SingleHandleParameters parameters = new SingleHandleParameters(session(customerSign));
        parameters.initSmsSubmit("batch", submit);
        return parameters.getDefaultSmsHanlderInfo();
    }

    private static CustomerSessionForSendServices session(String sign) {
        CustomerSmsConfig config = new CustomerSmsConfig();
        config.setSign(sign);
        CustomerSessionForSendServices session = new CustomerSessionForSendServices();
        session.setCustomerId("cust-rules");
        session.setCustomerSmsConfig(config);
        return session;
    }

    private static SmsSubmit submit(String sign, String content) {
        // Every submission goes to the same number, and the sign is overwritten even when it is
        // null.
        SmsSubmit submit = sms("13800000700", content);
        submit.setSign(sign);
        return submit;
    }

    private static SmsSectionConfig section(String prefixes, String pattern) {
        SmsSectionConfig section = new SmsSectionConfig();
        section.setSectionId("section");
        section.setSectionMobile(prefixes);
        section.setSectionPattern(pattern);
        return section;
    }
}
