// Stand-in for the maker's library, written from this project's calls: send statistics kept as counters in the "jedisDataSource" Redis.
package cog.bengxiao.business.cache.statistics;

import cog.bengxiao.business.cache.statistics.model.SmsStatisticsBatchModel;
import cog.bengxiao.business.cache.statistics.model.SmsStatisticsReportBatchModel;
import cog.support.cache.redis.JedisDataSource;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

/**
 * Keys:
 * "SmsStatistics>SignCount>"+customerId+">"+sign (string counter, TTL one day, renewed at every count);
 * "SmsStatistics>MobileCount>"+yyyyMMdd+">"+customerId+">"+mobile (string counter of that day, TTL one day);
 * "SmsStatistics>HandleDay>"+yyyyMMdd (hash, field customerId+">"+channelId, charged numbers, TTL 7 days);
 * "SmsStatistics>ReportDay>"+yyyyMMdd (hash, field customerId+">"+channelId+">"+reportStatus, charged numbers, TTL 7 days).
 * The record* methods only log Redis failures: statistics must not stop a send (their callers would
 * otherwise file the same number twice or skip the channel push).
 */
public class SmsStatistics {

    private static final Logger logger = LoggerFactory.getLogger(SmsStatistics.class);
    private static final String SIGN_COUNT = "SmsStatistics>SignCount>";
    private static final String MOBILE_COUNT = "SmsStatistics>MobileCount>";
    private static final String HANDLE_DAY = "SmsStatistics>HandleDay>";
    private static final String REPORT_DAY = "SmsStatistics>ReportDay>";
    private static final int COUNTER_SECONDS = 86400;
    private static final int DAY_HASH_SECONDS = 7 * 86400;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Autowired
    private JedisDataSource jedisDataSource;

    /** Counts one more message of this customer under this sign. */
    public void recordSmsSgin(String customerId, String smsSign) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            String key = signKey(customerId, smsSign);
            Pipeline pipeline = jedis.pipelined();
            pipeline.incr(key);
            pipeline.expire(key, COUNTER_SECONDS);
            pipeline.sync();
        } catch (Exception ex) {
            logger.error("sign statistics not recorded: {} {}", customerId, smsSign, ex);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    /** Reads what recordSmsSgin counted (0 when nothing); the caller owns the connection. */
    public int getSmsSginCount(Jedis jedis, String customerId, String smsSign) {
        String value = jedis.get(signKey(customerId, smsSign));
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** Counts this send to the mobile today and returns the day's total; the caller owns the connection. */
    public int getSmsMobileCount(Jedis jedis, String customerId, String mobile) {
        String key = MOBILE_COUNT + LocalDate.now().format(DAY) + ">" + customerId + ">" + mobile;
        long count = jedis.incr(key);
        jedis.expire(key, COUNTER_SECONDS);
        return (int) count;
    }

    /** Adds the charged numbers of handled details to the day of createTime, per customer and channel. */
    public void recordBatchSmsSendWhenHanlder(LocalDateTime createTime, List<SmsStatisticsBatchModel> list) {
        Map<String, Long> counts = new HashMap<>();
        for (SmsStatisticsBatchModel model : list) {
            counts.merge(model.getCustomerId() + ">" + model.getChannelId(), charged(model.getChargingNumber()), Long::sum);
        }
        addToDayHash(HANDLE_DAY + createTime.format(DAY), counts);
    }

    /** Adds the charged numbers of reported details to the day of createTime, per customer, channel and status. */
    public void recordBatchSmsSendWhenReport(LocalDateTime createTime, List<SmsStatisticsReportBatchModel> list) {
        Map<String, Long> counts = new HashMap<>();
        for (SmsStatisticsReportBatchModel model : list) {
            counts.merge(model.getCustomerId() + ">" + model.getChannelId() + ">" + model.getReportStatus(),
                    charged(model.getChargingNumber()), Long::sum);
        }
        addToDayHash(REPORT_DAY + createTime.format(DAY), counts);
    }

    /** Failures are logged, not thrown: the callers go on to save and queue the messages. */
    private void addToDayHash(String key, Map<String, Long> counts) {
        if (counts.isEmpty()) {
            return;
        }
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            Pipeline pipeline = jedis.pipelined();
            for (Map.Entry<String, Long> count : counts.entrySet()) {
                pipeline.hincrBy(key, count.getKey(), count.getValue());
            }
            pipeline.expire(key, DAY_HASH_SECONDS);
            pipeline.sync();
        } catch (Exception ex) {
            logger.error("statistics not recorded in {}: {}", key, counts, ex);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    private static String signKey(String customerId, String smsSign) {
        return SIGN_COUNT + customerId + ">" + smsSign;
    }

    private static long charged(Integer chargingNumber) {
        return chargingNumber == null ? 0L : chargingNumber.longValue();
    }
}
