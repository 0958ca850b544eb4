/*
 * Mirrors the table that maps mobile segments to province and city into Redis, with one hash per
 * section id plus an index hash that counts the rows written to each section hash. loadAreaConfig
 * deletes every hash named in the index, then reads the table 5000 rows per page and pipelines the
 * writes. It flushes after each page until an empty page ends the loop. areaConfigSize sums the
 * index counters. Errors are logged, not thrown, and the connection is returned in finally.
 */
package com.zenribex.sms.services.send.services.cache;

import cog.mybatis.database.services.ICommonServices;
import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.model.DataPage;

import com.zenribex.juliang.model.sms.model.SmsMobileArea;
import com.zenribex.juliang.model.sms.model.example.SmsMobileInterceptExample;
import com.zenribex.juliang.services.sms.mapper.SmsMobileAreaMapper;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Service
public class SmsMobileAreaCache {

    private Logger logger = LoggerFactory.getLogger(SmsMobileAreaCache.class);

    /**
     * 号码区域缓存前缀Key MAP
     */
    public static final String MOBILE_AREA_MAP_KEY = "SmsMobileAreaMap>";
    /**
     * 号码区域缓存Key集合 MAP
     */
    public static final String MOBILE_AREA_KEY_LIST = "SmsMobileAreaKeyListMap";

    @Autowired
    @Qualifier("jedisDataSourceValidate")
    private JedisDataSource jedisDataSourceValidate;

    @Autowired
    private ICommonServices iCommonServices;

    @Autowired
    private SmsMobileAreaMapper smsMobileAreaMapper;

    /**
     * 加载所有区域配置
     */
    public void loadAreaConfig() {
        Jedis jedis = null;
        Pipeline pipeline = null;
        try {
            jedis = jedisDataSourceValidate.getResource();
            long timeMark = System.currentTimeMillis();
            logger.info("<号码区域> 开始初始化缓存，时间：{}", LocalDateTime.now());
            // 清除以前的缓存
            clearMobileArea(jedis);
            pipeline = jedis.pipelined();
            // Pages are read from 1 upward; pageNo++ passes the current page and then advances for
            // the next pass.
            int pageNo = 1;
            while (true) {
                // 分页查询号码区域
                List<SmsMobileArea> mobileAreaList = mobileAreaList(pageNo++);
                if (mobileAreaList == null || mobileAreaList.size() == 0) {
                    break;
                }
                // 按号段分组添加号码区域缓存信息，并记录每个key的条数
                for (SmsMobileArea smsMobileArea : mobileAreaList) {
                    String mapKey = MOBILE_AREA_MAP_KEY + smsMobileArea.getSectionId();
                    // The field is the segment and the value is province id and city id joined by
                    // &, for example 11&1101; rows of section 5 go to SmsMobileAreaMap>5.
                    pipeline.hset(mapKey, smsMobileArea.getMobileSegment(), (smsMobileArea.getProvinceid()+"&"+smsMobileArea.getCityid()));
                    // Adds one per row written, so a segment repeated within a section counts
                    // twice while the hash keeps one field.
                    pipeline.hincrBy(MOBILE_AREA_KEY_LIST, mapKey, 1L);
                }
                // 提交信息
                pipeline.sync();
            }
            logger.info("<号码区域> 号码拦截数据初始化成功,处理耗时:{}", (System.currentTimeMillis() - timeMark));
        } catch (Exception ex) {
            logger.error("<号码区域> 数据初始化时，发生异常.{}", ex);
        } finally {
            if (pipeline != null) {
                pipeline.clear();
            }
            jedisDataSourceValidate.returnResource(jedis);
        }
    }

    /**
     * 清除已经配置的号码区域
     *
     * @param jedis jedis
     */
    private void clearMobileArea(Jedis jedis) {
        // Deletes each hash listed in the index and then the index itself, each as a separate
        // command outside any pipeline.
        Set<String> mapKeyList = jedis.hkeys(MOBILE_AREA_KEY_LIST);
        for (String mapKey : mapKeyList) {
            jedis.del(mapKey);
        }
        jedis.del(MOBILE_AREA_KEY_LIST);
    }

    /**
     * 获取缓存大小
     *
     * @return 缓存大小
     */
    public long areaConfigSize() {
        long returnValue = 0L;
        Jedis jedis = null;
        try {
            jedis = jedisDataSourceValidate.getResource();
            Set<String> mapKeyList = jedis.hkeys(MOBILE_AREA_KEY_LIST);
            for (String mapKey : mapKeyList) {
                // Each index value is a row count kept by hincrBy; on an error, the partial sum
                // reached so far is returned.
                int tmp = Integer.parseInt(jedis.hget(MOBILE_AREA_KEY_LIST, mapKey));
                returnValue = returnValue + tmp;
            }
        } catch (Exception ex) {
            logger.error("<号码区域> 获取缓存大小出现异常，发生异常.{}", ex);
        } finally {
            jedisDataSourceValidate.returnResource(jedis);
        }
        return returnValue;
    }

    /**
     * 查询区域配置列表
     *
     * @param pageNo 页码
     * @return 号码区域列表
     */
    private List<SmsMobileArea> mobileAreaList(int pageNo) {
        SmsMobileInterceptExample example = new SmsMobileInterceptExample();
        // Fetches 5000 rows per page, and no criteria are set on the example here.
        DataPage<SmsMobileArea> smsMobileAreaDataPage =
                iCommonServices.queryForDataPage(pageNo, 5000, example, smsMobileAreaMapper);
        return smsMobileAreaDataPage.getListData();
    }
}
