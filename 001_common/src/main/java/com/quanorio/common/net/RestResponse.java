/*
 * Plain holder that the caller fills through the setters and addHeader and then reads back;
 * nothing here checks the values.
 */
package com.quanorio.common.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Status code, body, media type (Content-Type) and the other response headers of one REST call.
 */
public class RestResponse {
    private int statusCode;
    private String body;
    private String mediaType;
    /**
     * A list rather than a map, so repeated header names are all kept, in the order they were
     * added.
     */
    private List<KeyValue> headers = new ArrayList<KeyValue>();

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Appends, so an earlier header of the same name stays. getHeaders returns this same list, so
     * changes made through it show here.
     */
    public void addHeader(String name, String value) {
        headers.add(new KeyValue(name, value));
    }

    public List<KeyValue> getHeaders() {
        return headers;
    }
}
