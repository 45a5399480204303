// Stand-in of the host platform's focus point record: an id, a text, who and where, and a JSON body.
package com.fr.intelli.record;

import com.fr.json.JSONObject;

import java.util.Map;

public class FocusPoint {

    private String id;
    private String text;
    private int source;
    private long time = System.currentTimeMillis();
    private String username;
    private String ip;
    private String title;
    private String body;

    public static FocusPoint create(String id, String text, Original source, Map<String, ?> body) {
        return newBuilder().id(id).text(text).source(source)
                .body(body == null ? null : new JSONObject(body).toString()).build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public String getIp() {
        return ip;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public static class Builder {

        private final FocusPoint point = new FocusPoint();

        public Builder id(String id) {
            point.id = id;
            return this;
        }

        public Builder text(String text) {
            point.text = text;
            return this;
        }

        public Builder source(Original source) {
            point.source = source.ordinal();
            return this;
        }

        public Builder username(String username) {
            point.username = username;
            return this;
        }

        public Builder ip(String ip) {
            point.ip = ip;
            return this;
        }

        public Builder title(String title) {
            point.title = title;
            return this;
        }

        public Builder body(String body) {
            point.body = body;
            return this;
        }

        public FocusPoint build() {
            return point;
        }
    }
}
