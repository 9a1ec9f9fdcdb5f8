package cn.misatix.data.http.core.http.exception;

/**
 * The server answered, but with a status other than success; the message is the server's.
 */
public class ServerException extends Exception {

    private final int status;

    public ServerException(String message) {
        this(message, 0);
    }

    public ServerException(String message, int status) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
