// Stand-in for the maker's library, written from this project's calls: a cache access failed.
package cog.bengxiao.sms.business.model.exception;

public class SmsDataCacheException extends SmsErrorCodeException {

    private static final long serialVersionUID = 1L;

    public SmsDataCacheException(String errorCode) {
        super(errorCode);
    }
}
