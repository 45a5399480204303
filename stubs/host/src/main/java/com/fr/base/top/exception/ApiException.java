// Stand-in of the host platform's market API error.
package com.fr.base.top.exception;

public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
