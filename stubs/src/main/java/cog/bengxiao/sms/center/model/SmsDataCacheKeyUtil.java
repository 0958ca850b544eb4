// Stand-in for the maker's library, written from this project's calls: Redis key names shared by the send side and the gateways.
package cog.bengxiao.sms.center.model;

public class SmsDataCacheKeyUtil {

    /** Same prefix as the report/submit-response hashes written by SmsDataInsertCacheImpleRedis. */
    private static final String MOBILE_RESPONSE_PREFIX = "Mobile-MobileResponse>";
    /** The list the detail hash keys are RPUSHed on. */
    private static final String SUBMIT_RESPONSE_QUEUE = "SubmitResponseQueue";

    private SmsDataCacheKeyUtil() {
    }

    public static String getMobileReportKey(String id) {
        return MOBILE_RESPONSE_PREFIX + id;
    }

    public static String getSubmitResponseQueueKey() {
        return SUBMIT_RESPONSE_QUEUE;
    }
}
