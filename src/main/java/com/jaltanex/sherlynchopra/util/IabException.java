package com.jaltanex.sherlynchopra.util;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an
 * associated IabResult (an error).  To get the error that caused this exception, use
 * getResult().
 *
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult result) {
        // Delegates with a null cause, so the exception's message is always the result's message.
        this(result, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        // The result must be non-null here; its message becomes the exception message before the
        // field is set.
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the IabResult (error) that this exception signals.
     */
    public IabResult getResult() {
        return mResult;
    }
}
