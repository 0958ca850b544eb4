// Stand-in for the maker's library, written from this project's calls: the customer cannot send (unknown, not loaded).
package cog.bengxiao.sms.business.model.exception;

public class CustomerLoginException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Numeric status below 1000; the submit report shows it as "SE:" + 4 digits. */
    private final int errorStatus;

    public CustomerLoginException(int errorStatus) {
        super("customer login status " + errorStatus);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
