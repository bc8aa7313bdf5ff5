package backend;

/**
 * A refused request: the reply carries code and msg (stand-in backend).
 */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
