package cn.misatix.data.http.core.http.exception;

/**
 * A step done on the device (saving, copying, converting) failed; the message says which.
 */
public class LocalDisposeException extends Exception {

    public LocalDisposeException(String message) {
        super(message);
    }
}
