/*
 * Tracks a delayed report entry by key, with its creation time, the time it was last handled and a
 * count of handling failures. The record travels through Redis as text: toRedisString writes it
 * and createFromRedisString rebuilds it, while action stamps the current time on a record before
 * it is handed on. Only the key and the two times are carried, so the failure count of a rebuilt
 * record starts at zero.
 */
package com.zenribex.sms.services.send.services.model;

/**
 * 延迟报表记录类
 */
public class DelayedReportRecord {
    /**
     * 报表Key
     */
    private String mapReportKey;
    /**
     * 上次执行时间
     */
    private long lastRunTime;
    /**
     * 来源批次任务创建时间
     */
    private long createTime;
    /**
     * 短信提交处理异常次数
     */
    private int hanlderCount=0;

    public DelayedReportRecord(String mapReportKey) {
        this.mapReportKey = mapReportKey;
        // Both times come from one clock read, so a new record has lastRunTime equal to
        // createTime.
        lastRunTime = System.currentTimeMillis();
        this.createTime=lastRunTime;
    }

    public DelayedReportRecord() {
    }

    /**
     * 更新批次最近参与处理时间
     *
     * @return DelayedReportRecord
     */
    public DelayedReportRecord action(){
        lastRunTime = System.currentTimeMillis();
        // Returns the record itself so the refresh can be chained into a call.
        return this;
    }

    /**
     * 转换有Redis中使用的字符串格式
     *
     * @return String
     */
    public String toRedisString() {
        StringBuilder detailString = new StringBuilder("");
        // The format is key&lastRunTime&createTime; for example key "k" with both times 1000 gives
        // "k&1000&1000".
        detailString.append(mapReportKey).append("&");
        detailString.append(lastRunTime).append("&");
        detailString.append(createTime);
        return detailString.toString();
    }

    /**
     * 根据Redis传递的字符串还原为对应实体
     *
     * @param redisString
     * @return DelayedReportRecord
     */
    public static DelayedReportRecord createFromRedisString(String redisString) {
        DelayedReportRecord returnObject = new DelayedReportRecord();

        // Expects exactly the three fields toRedisString writes. A key containing "&" would shift
        // them so that Long.parseLong on items[1] throws, and fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] items = redisString.split("&");
        returnObject.mapReportKey = items[0];
        returnObject.lastRunTime = Long.parseLong(items[1]);
        returnObject.createTime=Long.parseLong(items[2]);
        return returnObject;
    }

    public int getHanlderCount() {
        return hanlderCount;
    }

    public void plusHanlderCount() {
        this.hanlderCount++;
    }

    public void setHanlderCount(int hanlderCount) {
        this.hanlderCount = hanlderCount;
    }

    public String getMapReportKey() {
        return mapReportKey;
    }

    public void setMapReportKey(String mapReportKey) {
        this.mapReportKey = mapReportKey;
    }

    public long getLastRunTime() {
        return lastRunTime;
    }

    public void setLastRunTime(long lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
