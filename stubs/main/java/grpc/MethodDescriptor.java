/*
 * Stand-in for the library leftover that names a gRPC method (Flowable.sendUnimplemented): only
 * the full method name it reads.
 */
package grpc;

public final class MethodDescriptor {
    private final String fullMethodName;

    public MethodDescriptor(String fullMethodName) {
        this.fullMethodName = fullMethodName;
    }

    public String getFullMethodName() {
        return fullMethodName;
    }
}
