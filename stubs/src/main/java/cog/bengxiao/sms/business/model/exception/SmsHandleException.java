// Stand-in for the maker's library, written from this project's calls: a send was refused while handling it.
package cog.bengxiao.sms.business.model.exception;

public class SmsHandleException extends SmsErrorCodeException {

    private static final long serialVersionUID = 1L;

    public SmsHandleException(String errorCode) {
        super(errorCode);
    }

    public SmsHandleException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
