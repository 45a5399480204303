// Stand-in of the host platform's web answer, written as JSON by the web layer.
package com.fr.decision.webservice;

public class Response {

    private static final String SUCCESS = "success";

    private final Object data;
    private final String errorCode;
    private final String errorMsg;

    private Response(Object data, String errorCode, String errorMsg) {
        this.data = data;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static Response ok(Object data) {
        return new Response(data, null, null);
    }

    public static Response success() {
        return new Response(SUCCESS, null, null);
    }

    public static Response error(String errorCode, String errorMsg) {
        return new Response(null, errorCode, errorMsg);
    }

    public Object getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
