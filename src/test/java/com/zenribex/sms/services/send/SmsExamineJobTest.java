/*
 * Runs the review flow. The filtered helper submits a message with a screening word for cust-money
 * so its head lands in sms_head_info_filter. The test then sends a decision through the examine
 * queue bean and polls MariaDB and Redis for the result. Result 51 is expected to move the head
 * into this month's sms_head_info table and put the number on ChannelQueue>1. Result 52 is
 * expected to move it to the intercept table, mark the detail TB:0001 and report it. The split
 * test uses a separate producer on a throwaway queue to see how head ids are grouped into
 * messages.
 */
package com.zenribex.sms.services.send;

import static com.zenribex.sms.services.send.SendServiceContext.await;
import static com.zenribex.sms.services.send.SendServiceContext.details;
import static com.zenribex.sms.services.send.SendServiceContext.jdbc;
import static com.zenribex.sms.services.send.SendServiceContext.sms;
import static com.zenribex.sms.services.send.SendServiceContext.queued;
import static com.zenribex.sms.services.send.SendServiceContext.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.zenribex.sms.services.send.model.SmsExamineModel;
import com.zenribex.sms.services.send.queue.SmsExamineQueueServices;
import com.zenribex.sms.services.send.queue.SmsSubmitQueueServices;
import com.zenribex.sms.services.send.queue.rabbitmq.SmsExamineQueueServicesImpleRabbitMQ;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitAdmin;

/** Review decisions sent on the examine queue for heads the submit job put under review. */
public class SmsExamineJobTest {

    /**
     * Fixed when the class loads and used to build monthly table names such as sms_head_info_3.
     */
    private static final int MONTH = LocalDate.now().getMonthValue();

    private static SmsSubmitQueueServices submitQueue;

    private static SmsExamineQueueServices examineQueue;

    @BeforeClass
    public static void start() throws Exception {
        SendServiceContext.start();
        submitQueue = SendServiceContext.bean(SmsSubmitQueueServices.class);
        examineQueue = SendServiceContext.bean(SmsExamineQueueServices.class);
    }

    @Test
    public void aPassedHeadLeavesReviewAndItsNumberReachesTheChannelQueue() throws Exception {
        String headId = filtered("13800000201");
        // 51 is the result these tests treat as a pass, and the batch name lets the log query
        // below find this decision alone.
        examineQueue.examine(1, 51, "batch-pass", "reviewer", headId);

        await("the passed head", 15, () -> count("sms_head_info_" + MONTH, headId) == 1);
        assertEquals(0, count("sms_head_info_filter", headId));
        await("the channel push", 10, () -> queued("1", "13800000201") != null);
        // The pushed entry carries the month whose table now holds the head.
        assertEquals(MONTH, queued("1", "13800000201").getDynamicMonth().intValue());
        assertEquals(1, (int) jdbc().queryForObject("select count(*) from sms_examine_log where sms_examine_batch = 'batch-pass' and sms_examine_result = 51", Integer.class));
    }

    @Test
    public void aRejectedHeadIsInterceptedWithItsNumbersMarkedAndReported() throws Exception {
        String headId = filtered("13800000202");
        // 52 is the result these tests treat as a rejection.
        examineQueue.examine(1, 52, "batch-reject", "reviewer", headId);

        await("the intercepted head", 15, () -> count("sms_head_info_intercept_" + MONTH, headId) == 1);
        assertEquals(0, count("sms_head_info_filter", headId));
        // get(0) is the only row, since filtered waited for exactly one detail.
        assertEquals("TB:0001", details("13800000202").get(0).get("report_status_desc"));
        await("the TB:0001 report", 10, () -> reported("cust-money", "13800000202", "TB:0001"));
    }

    @Test
    public void anUnknownHeadIdFailsAloneAndTheOthersOfItsMessagePass() throws Exception {
        String headId = filtered("13800000203");
        // The unknown id comes first, so the valid head after it must still pass. A log count of 1
        // shows only the found head was logged.
        examineQueue.examine(1, 51, "batch-mixed", "reviewer", Arrays.asList("no-such-head", headId));

        await("the passed head", 15, () -> count("sms_head_info_" + MONTH, headId) == 1);
        await("the examine log", 10, () -> jdbc().queryForObject("select count(*) from sms_examine_log where sms_examine_batch = 'batch-mixed'", Integer.class) == 1);
    }

    @Test
    public void twentyFiveHeadIdsGoOutAsThreeMessages() throws Exception {
        RabbitAdmin admin = SendServiceContext.bean(RabbitAdmin.class);
        // A non-durable, non-exclusive queue that is not auto-deleted and is not the program's
        // examine queue, so its messages are read here instead of by the program's listener.
        String queue = admin.declareQueue(new Queue("sms.examine.split-test", false, false, false));
        // createBean autowires a new producer from the program's context, and setSmsExamineQueue
        // then points it at the test queue.
        SmsExamineQueueServicesImpleRabbitMQ producer = SendServiceContext.start().getAutowireCapableBeanFactory()
                .createBean(SmsExamineQueueServicesImpleRabbitMQ.class);
        producer.setSmsExamineQueue(queue);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            ids.add("head-" + i);
        }
        producer.examine(1, 51, "batch-split", "reviewer", ids);

        AmqpTemplate template = SendServiceContext.bean(AmqpTemplate.class);
        List<Integer> sizes = new ArrayList<>();
        Message message;
        // Receives with a 2 s timeout until the queue runs dry, keeping each message's list size
        // in arrival order.
        while ((message = template.receive(queue, 2000)) != null) {
            sizes.add(JSON.parseObject(new String(message.getBody(), "utf-8"), SmsExamineModel.class).getSmsExamineDataList().size());
        }
        // Deleted before asserting, so a failed size check does not leave the queue behind.
        admin.deleteQueue(queue);
        // 25 ids give 10, 10 and 5: groups of at most ten, with the remainder last.
        assertEquals(Arrays.asList(10, 10, 5), sizes);
    }

    /** Submits a message with a screening word and returns the filter head it lands in. */
    private static String filtered(String mobile) throws Exception {
        submitQueue.send("cust-money", sms(mobile, "含违禁词"));
        await("the filtered detail", 15, () -> details(mobile).size() == 1);
        String headId = (String) details(mobile).get(0).get("sms_head_id");
        assertNotNull(headId);
        // Confirms the head is under review before any decision is sent.
        assertEquals(1, count("sms_head_info_filter", headId));
        return headId;
    }

    private static int count(String table, String headId) {
        return jdbc().queryForObject("select count(*) from " + table + " where sms_head_id = ?", Integer.class, headId);
    }
}
