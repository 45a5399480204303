// Stand-in of the host platform's remote call error handler.
package com.fr.rpc;

public interface ExceptionHandler<T> {

    T callHandler(RPCInvokerExceptionInfo info);
}
