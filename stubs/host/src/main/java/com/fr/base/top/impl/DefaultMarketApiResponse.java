// Stand-in of the host platform's market API answer: the body text.
package com.fr.base.top.impl;

public class DefaultMarketApiResponse {

    private final String response;

    public DefaultMarketApiResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
