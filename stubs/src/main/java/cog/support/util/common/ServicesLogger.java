// Stand-in for the maker's support library, written from this project's calls: exception log with the data being processed.
package cog.support.util.common;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServicesLogger {

    private static final Logger logger = LoggerFactory.getLogger("ServicesExceptionLog");

    /** Logs the exception, the business step and the data as JSON so it can be recovered. Never throws. */
    public static void recordExceptionLog(Throwable ex, String tag, Object data) {
        try {
            String json;
            try {
                json = data == null ? "null" : JSON.toJSONString(data);
            } catch (Throwable t) {
                json = String.valueOf(data);
            }
            logger.error("<{}> exception: {}, data: {}", tag, ex == null ? null : ex.toString(), json, ex);
        } catch (Throwable ignored) {
            // Logging must never break the caller's catch block.
        }
    }
}
