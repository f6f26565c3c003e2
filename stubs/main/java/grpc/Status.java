/*
 * Stand-in for the library leftover's gRPC status (Flowable.sendUnimplemented): the UNIMPLEMENTED
 * code with a description, turned into an exception.
 */
package grpc;

public final class Status {
    public static final Status UNIMPLEMENTED = new Status("UNIMPLEMENTED", null);

    private final String code;
    private final String description;

    private Status(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public Status withDescription(String description) {
        return new Status(code, description);
    }

    public RuntimeException asRuntimeException() {
        return new RuntimeException(description == null ? code : code + ": " + description);
    }
}
