// Stand-in for the maker's library, written from this project's calls: job progress as one Redis hash per batch in the "jedisDataSource" Redis.
package cog.bengxiao.business.cache.services.imple;

import cog.bengxiao.business.cache.services.ISmsSendJobProgress;
import cog.support.cache.redis.JedisDataSource;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;

/**
 * Hash "SmsSendJobProgress>"+batchId with fields name, total, success, error, result
 * (result 1 while running, then what setJobProgressResult stores). Failures are only logged:
 * the progress ticks run inside the per-number handling, where an exception would file the number twice.
 */
public class SmsSendJobProgressImpleRedis implements ISmsSendJobProgress {

    private static final Logger logger = LoggerFactory.getLogger(SmsSendJobProgressImpleRedis.class);
    private static final String JOB_PROGRESS = "SmsSendJobProgress>";

    @Autowired
    private JedisDataSource jedisDataSource;

    @Override
    public void insertJobProgress(String jobName, String batchId, int totalCount) {
        Map<String, String> job = new HashMap<>();
        job.put("name", jobName);
        job.put("total", String.valueOf(totalCount));
        job.put("success", "0");
        job.put("error", "0");
        job.put("result", "1");
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            jedis.hmset(JOB_PROGRESS + batchId, job);
        } catch (Exception ex) {
            logger.error("job progress not created: {}", batchId, ex);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    @Override
    public void setJobProgressResult(String batchId, int result) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            jedis.hset(JOB_PROGRESS + batchId, "result", String.valueOf(result));
        } catch (Exception ex) {
            logger.error("job progress result not set: {} {}", batchId, result, ex);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }

    @Override
    public void updateSuccessJobProgress(String batchId) {
        increment(batchId, "success");
    }

    @Override
    public void updateErrorJobProgress(String batchId) {
        increment(batchId, "error");
    }

    private void increment(String batchId, String field) {
        Jedis jedis = null;
        try {
            jedis = jedisDataSource.getResource();
            jedis.hincrBy(JOB_PROGRESS + batchId, field, 1L);
        } catch (Exception ex) {
            logger.error("job progress {} not counted: {}", field, batchId, ex);
        } finally {
            jedisDataSource.returnResource(jedis);
        }
    }
}
