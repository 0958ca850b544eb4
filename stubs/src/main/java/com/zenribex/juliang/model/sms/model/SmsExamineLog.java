// Stand-in for the maker's library, written from this project's calls: one review batch (table sms_examine_log).
package com.zenribex.juliang.model.sms.model;

import java.time.LocalDateTime;

public class SmsExamineLog {

    private String smsExamineLogId;

    private String smsExamineBatch;

    private String smsExamineParameters;

    private String smsExaminePersonal;

    /** 51 = passed. */
    private Integer smsExamineResult;

    private LocalDateTime smsExamineTime;

    private Integer smsExamineType;

    public String getSmsExamineLogId() {
        return smsExamineLogId;
    }

    public void setSmsExamineLogId(String smsExamineLogId) {
        this.smsExamineLogId = smsExamineLogId;
    }

    public String getSmsExamineBatch() {
        return smsExamineBatch;
    }

    public void setSmsExamineBatch(String smsExamineBatch) {
        this.smsExamineBatch = smsExamineBatch;
    }

    public String getSmsExamineParameters() {
        return smsExamineParameters;
    }

    public void setSmsExamineParameters(String smsExamineParameters) {
        this.smsExamineParameters = smsExamineParameters;
    }

    public String getSmsExaminePersonal() {
        return smsExaminePersonal;
    }

    public void setSmsExaminePersonal(String smsExaminePersonal) {
        this.smsExaminePersonal = smsExaminePersonal;
    }

    public Integer getSmsExamineResult() {
        return smsExamineResult;
    }

    public void setSmsExamineResult(Integer smsExamineResult) {
        this.smsExamineResult = smsExamineResult;
    }

    public LocalDateTime getSmsExamineTime() {
        return smsExamineTime;
    }

    public void setSmsExamineTime(LocalDateTime smsExamineTime) {
        this.smsExamineTime = smsExamineTime;
    }

    public Integer getSmsExamineType() {
        return smsExamineType;
    }

    public void setSmsExamineType(Integer smsExamineType) {
        this.smsExamineType = smsExamineType;
    }
}
