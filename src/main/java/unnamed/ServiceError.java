package unnamed;

/**
 * Failure of the notification service: a code (10: the service cannot be reached, 11: it refused
 * the request) and the service's reason byte.
 */
public final class ServiceError extends RuntimeException {
    private final int code;
    private final byte reason;

    public ServiceError(int code, byte reason) {
        super("ServiceError[code=" + code + ",reason=" + reason + "]");
        this.code = code;
        this.reason = reason;
    }
}
