// Stand-in of the host platform's JSON error.
package com.fr.json;

public class JSONException extends RuntimeException {

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
