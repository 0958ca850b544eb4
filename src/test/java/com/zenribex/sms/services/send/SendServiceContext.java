/*
 * Boots the program once per JVM and gives tests access to it. The first start resets the stores,
 * boots through SmsSendServicesManager and keeps its Spring context in a static field. Every later
 * test class reuses that one running instance and the data earlier classes left behind, so each
 * test needs mobile numbers used nowhere else. bean and jdbc go through that context. redis and
 * setting use the settings file loaded during the reset, so none of these helpers works before
 * start.
 */
package com.zenribex.sms.services.send;

import cog.bengxiao.sms.business.model.SmsRedisData;
import cog.bengxiao.sms.business.model.SmsSubmit;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.mariadb.jdbc.MariaDbDataSource;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import redis.clients.jedis.Jedis;

/**
 * Starts the program once per test JVM, as SmsSendServicesManager.main does, against the local
 * MariaDB, Redis and RabbitMQ named in sms-send.properties. Before the start every table is emptied
 * and fixture.sql loaded, both Redis databases are flushed and the two queues purged.
 */
public final class SendServiceContext {

    /**
     * Null until the first start, then the program's own context, returned by every later call.
     */
    private static ClassPathXmlApplicationContext context;

    /**
     * Filled in resetServices. Before that, setting and redis fail with a NullPointerException.
     */
    private static Properties settings;

    private SendServiceContext() {
    }

    /**
     * synchronized so two test classes starting at once cannot both reset and boot. The null check
     * makes later calls return the running context without wiping any data.
     */
    public static synchronized ClassPathXmlApplicationContext start() throws Exception {
        if (context == null) {
            resetServices();
            // Boots with an empty argument array, the same as main called with no arguments.
            SmsSendServicesManager.getInstance().systemStart(new String[0]);
            context = SmsSendServicesManager.context;
        }
        return context;
    }

    public static <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    public static JdbcTemplate jdbc() {
        // A new template on each call over the program's own DataSource bean, so queries read the
        // same database the program writes.
        return new JdbcTemplate(context.getBean(javax.sql.DataSource.class));
    }

    /** A connection to Redis database 0 (jedisDataSource) or 1 (jedisDataSourceValidate). */
    public static Jedis redis(String databaseSetting) {
        // Opens a new connection on each call, and callers close it with try-with-resources. The
        // setting name picks the database number, for example "redis.validate.database".
        Jedis jedis = new Jedis(setting("redis.host"), Integer.parseInt(setting("redis.port")));
        jedis.select(Integer.parseInt(setting(databaseSetting)));
        return jedis;
    }

    public static String setting(String name) {
        // A JVM system property of the same name overrides the file, for example -Djdbc.url=...
        // points the run at another database.
        return System.getProperty(name, settings.getProperty(name));
    }

    /** Waits up to the given seconds for the condition; fails the test when it never holds. */
    public static void await(String what, int seconds, Callable<Boolean> condition) throws Exception {
        // Deadline in milliseconds: 15 seconds gives now plus 15000.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // A condition that already holds returns at once. Otherwise it is polled every 200 ms and
        // may overrun by one poll, and an exception thrown by the condition ends the wait at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(200);
        }
    }

    public static SmsSubmit sms(String mobile, String content) {
        SmsSubmit submit = new SmsSubmit();
        submit.setMobile(mobile);
        submit.setContent(content);
        submit.setSubmitType(SmsSubmit.SubmitType.HTTP);
        submit.setSmsType(SmsSubmit.SmsType.DomesticSMS);
        // nanoTime makes the customerSendId differ from call to call.
        submit.setCustomerSendId("send-" + System.nanoTime());
        return submit;
    }

    /** Every detail of this month's table sent to the mobile, as column maps. */
    public static List<java.util.Map<String, Object>> details(String mobile) {
        // The table name uses the month number without padding, for example sms_mobile_detail_3 in
        // March. A run that crosses a month's end reads a different table.
        return jdbc().queryForList("select * from sms_mobile_detail_" + java.time.LocalDate.now().getMonthValue()
                + " where mobile = ?", mobile);
    }

    /** The entry queued on the channel for the mobile, or null. */
    public static SmsRedisData queued(String channelId, String mobile) {
        try (Jedis jedis = redis("redis.database")) {
            // Scans from the head of the list and returns the first entry whose parsed mobile
            // matches.
            for (String entry : jedis.lrange("ChannelQueue>" + channelId, 0, -1)) {
                SmsRedisData data = JSON.parseObject(entry, SmsRedisData.class);
                if (mobile.equals(data.getMobile())) {
                    return data;
                }
            }
        }
        return null;
    }

    /** A report for the mobile with the given text waits in the customer's push list. */
    public static boolean reported(String customerId, String mobile, String report) {
        try (Jedis jedis = redis("redis.database")) {
            List<String> reports = jedis.lrange("SmsReportPush>" + customerId, 0, -1);
            // Plain substring checks on the stored JSON, so they depend on its exact field names
            // and compact spacing.
            return reports.stream().anyMatch(r -> r.contains("\"mobile\":\"" + mobile + "\"") && r.contains("\"report\":\"" + report + "\""));
        }
    }

    private static void resetServices() throws Exception {
        settings = new Properties();
        try (InputStream in = SendServiceContext.class.getResourceAsStream("/sms-send.properties")) {
            settings.load(in);
        }
        MariaDbDataSource dataSource = new MariaDbDataSource(setting("jdbc.url"));
        dataSource.setUser(setting("jdbc.user"));
        dataSource.setPassword(setting("jdbc.password"));
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // Truncates every table the schema lists, then loads fixture.sql, so the fixture sees
        // empty tables.
        for (String table : jdbc.queryForList("show tables", String.class)) {
            jdbc.execute("truncate table " + table);
        }
        try (Connection connection = dataSource.getConnection()) {
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("fixture.sql"));
        }
        try (Jedis jedis = redis("redis.database")) {
            // flushDB clears only the database selected above, so the validate database is flushed
            // separately below.
            jedis.flushDB();
        }
        try (Jedis jedis = redis("redis.validate.database")) {
            jedis.flushDB();
        }
        CachingConnectionFactory rabbit = new CachingConnectionFactory(setting("mq.host"), Integer.parseInt(setting("mq.port")));
        rabbit.setUsername(setting("mq.user"));
        rabbit.setPassword(setting("mq.password"));
        RabbitAdmin admin = new RabbitAdmin(rabbit);
        for (String queue : new String[] {setting("mq.submitQueue"), setting("mq.examineQueue")}) {
            // getQueueProperties returns null for a missing queue, so only queues that already
            // exist are purged.
            if (admin.getQueueProperties(queue) != null) {
                admin.purgeQueue(queue, false);
            }
        }
        // Closes the temporary factory; the program builds its own connections when it boots.
        rabbit.destroy();
    }
}
