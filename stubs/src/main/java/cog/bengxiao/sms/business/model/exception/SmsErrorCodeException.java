// Stand-in for the maker's library, written from this project's calls: common supertype of the exceptions carrying an error code (the multi-catch reads getErrorCode()).
package cog.bengxiao.sms.business.model.exception;

public abstract class SmsErrorCodeException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Code such as "BX:0003" or "SE:0170"; becomes the report text. */
    private final String errorCode;

    protected SmsErrorCodeException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    protected SmsErrorCodeException(String errorCode, Throwable cause) {
        super(errorCode, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
