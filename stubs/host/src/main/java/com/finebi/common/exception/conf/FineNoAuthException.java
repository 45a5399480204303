// Stand-in of the BI host's error for a user without the right.
package com.finebi.common.exception.conf;

public class FineNoAuthException extends Exception {

    public FineNoAuthException(String message) {
        super(message);
    }
}
