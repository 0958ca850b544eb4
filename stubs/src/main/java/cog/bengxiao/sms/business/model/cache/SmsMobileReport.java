// Stand-in for the maker's library, written from this project's calls: a report queued in memory (SmsResponseCache).
package cog.bengxiao.sms.business.model.cache;

import cog.bengxiao.sms.business.model.SmsReport;

public class SmsMobileReport extends SmsReport {

    public SmsMobileReport() {
    }
}
