// Stand-in for the coded exception base of the SDK ErrorCodeException comes from (not served): an
// exception that carries an error code beside its message.
package unnamed;

public class CodedException extends RuntimeException {
    private final int code;

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
