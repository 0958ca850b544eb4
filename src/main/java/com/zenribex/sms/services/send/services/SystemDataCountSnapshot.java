/*
 * Holds six long counters for stages of SMS handling and derives how far they moved between two
 * readings. history subtracts the older snapshot from the newer one, field by field, into a new
 * object, leaving both inputs unchanged. For example, a report count of 1500 now against 1200
 * before gives 300. Counters start at 0 and are read and written through plain getters and setters
 * with no synchronization.
 */
package com.zenribex.sms.services.send.services;

public class SystemDataCountSnapshot {

    /**
     * The field name is used as spelled by its getter and setter, which history also calls.
     */
    private long smsDataHanlder = 0;
    private long smsDataSubmit = 0;
    private long smsDataInsert = 0;
    private long smsSubmitResponse = 0;
    private long smsReport = 0;
    private long smsDelayedReport = 0;

    public long getSmsDataHanlder() {
        return smsDataHanlder;
    }

    /**
     * Argument order matters: passing the newer snapshot first gives negated deltas. A counter
     * that was lowered between the two readings also comes out negative. A null argument throws
     * NullPointerException on its first getter call.
     */
    public static SystemDataCountSnapshot history(SystemDataCountSnapshot historyDataCountSnapshot, SystemDataCountSnapshot nowDataCountSnapshot) {
        SystemDataCountSnapshot countSnapshot = new SystemDataCountSnapshot();
        countSnapshot.setSmsReport(nowDataCountSnapshot.getSmsReport() - historyDataCountSnapshot.getSmsReport());
        countSnapshot.setSmsSubmitResponse(nowDataCountSnapshot.getSmsSubmitResponse() - historyDataCountSnapshot.getSmsSubmitResponse());
        countSnapshot.setSmsDelayedReport(nowDataCountSnapshot.getSmsDelayedReport() - historyDataCountSnapshot.getSmsDelayedReport());
        countSnapshot.setSmsDataInsert(nowDataCountSnapshot.getSmsDataInsert() - historyDataCountSnapshot.getSmsDataInsert());
        countSnapshot.setSmsDataSubmit(nowDataCountSnapshot.getSmsDataSubmit() - historyDataCountSnapshot.getSmsDataSubmit());
        countSnapshot.setSmsDataHanlder(nowDataCountSnapshot.getSmsDataHanlder() - historyDataCountSnapshot.getSmsDataHanlder());
        return countSnapshot;
    }

    public void setSmsDataHanlder(long smsDataHanlder) {
        this.smsDataHanlder = smsDataHanlder;
    }

    public long getSmsDataSubmit() {
        return smsDataSubmit;
    }

    public void setSmsDataSubmit(long smsDataSubmit) {
        this.smsDataSubmit = smsDataSubmit;
    }

    public long getSmsDataInsert() {
        return smsDataInsert;
    }

    public void setSmsDataInsert(long smsDataInsert) {
        this.smsDataInsert = smsDataInsert;
    }

    public long getSmsSubmitResponse() {
        return smsSubmitResponse;
    }

    public void setSmsSubmitResponse(long smsSubmitResponse) {
        this.smsSubmitResponse = smsSubmitResponse;
    }

    public long getSmsReport() {
        return smsReport;
    }

    public void setSmsReport(long smsReport) {
        this.smsReport = smsReport;
    }

    public long getSmsDelayedReport() {
        return smsDelayedReport;
    }

    public void setSmsDelayedReport(long smsDelayedReport) {
        this.smsDelayedReport = smsDelayedReport;
    }
}
