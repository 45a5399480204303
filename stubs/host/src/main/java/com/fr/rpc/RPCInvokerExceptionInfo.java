// Stand-in of the host platform's remote call error.
package com.fr.rpc;

public class RPCInvokerExceptionInfo {

    private final Exception exception;

    public RPCInvokerExceptionInfo(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
