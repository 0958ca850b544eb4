// Stand-in for the maker's library, written from this project's calls: a submit failed its checks before handling.
package cog.bengxiao.sms.business.model.exception;

public class SmsDataParametersInitException extends SmsErrorCodeException {

    private static final long serialVersionUID = 1L;

    public SmsDataParametersInitException(String errorCode) {
        super(errorCode);
    }
}
