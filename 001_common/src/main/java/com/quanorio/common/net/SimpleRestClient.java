/*
 * Sends REST calls through an injected HttpConnectionClient and returns either plain strings or a
 * RestResponse. The string methods catch any exception, log it and return a fallback value, and
 * log an info line when a call runs longer than the slow-time limit. The *ForResponse methods
 * instead go through doMethodResponse, which hands a callback to the client's execute method,
 * builds the raw HttpClient request itself and rethrows failures as RuntimeException. The
 * connection client, charset, encoding and slow limit are instance state shared by every call, so
 * the connection client must be set before any request.
 */
package com.quanorio.common.net;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleRestClient {
    /**
     * Threshold in milliseconds; a call is logged as slow only when its elapsed time is strictly
     * greater, so 1000 ms is not logged but 1001 ms is.
     */
    private static final long DEFAULT_SLOW_TIME = 1000;

    /**
     * Media type used for every body sent by doPost, doPut and doDelete.
     */
    public static final String APPLICATION_JSON_TYPE = "application/json";

    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final String DEFAULT_ENCODING = "UTF-8";

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }

    Log log = LogFactory.getLog(getClass());
    /**
     * Null until setHttpConnectionClient is called; every request path reads it, so it must be set
     * first.
     */
    private HttpConnectionClient connClient = null;

    /**
     * Pushed onto the connection client only by doGet; the other paths use encoding instead.
     */
    private String charset = DEFAULT_CHARSET;
    /**
     * Used as the request body encoding for POST, PUT and DELETE, and to decode response bodies in
     * doMethodResponse.
     */
    private String encoding = DEFAULT_ENCODING;

    private long _slowTimeLimit = DEFAULT_SLOW_TIME;

    public SimpleRestClient() {
    }

    /**
     * Returns the response body as a string, or null when uri is null or any exception is raised.
     */
    public String doGet(String uri) {
        long start = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("doGet->uri=" + uri);
        }
        String res = null;
        if (null == uri) {
            return res;
        }
        try {
            // These setters change state on the shared connection client before the GET, rather
            // than passing the values with the call.
            HttpConnectionClient client = getHttpConnectionClient();
            client.setCharset(charset);
            client.setCodeing(encoding);
            res = client.getContextByGetMethod(uri);
        } catch (Exception e) {
            log.error("doGet error: " + uri, e);
        }
        // Elapsed time covers the error path too, so slow failures are logged as well.
        long time = System.currentTimeMillis() - start;
        if (time > _slowTimeLimit) {
            log.info("myjrj-time is " + time + "ms, url=" + uri);
        }
        return res;
    }

    /**
     * isEntity chooses the response body (true) or the HTTP status code as text (false); the body
     * is always sent as application/json.
     */
    public String doPost(String uri, String requestBodyData, boolean isEntity) {
        return doMethod(HttpMethod.POST, uri, requestBodyData, APPLICATION_JSON_TYPE, isEntity);
    }

    public String doPut(String uri, String requestBodyData, boolean isEntity) {
        return doMethod(HttpMethod.PUT, uri, requestBodyData, APPLICATION_JSON_TYPE, isEntity);
    }

    public String doDelete(String uri, String requestBodyData, boolean isEntity) {
        return doMethod(HttpMethod.DELETE, uri, requestBodyData, APPLICATION_JSON_TYPE, isEntity);
    }

    /**
     * The class-level encoding, not charset, is passed as the body encoding to both branches.
     */
    public String doMethod(HttpMethod method, String uri, String requestBodyData, String mediaType,
            boolean isEntity) {
        if (isEntity) {
            return doMethodEntity(method, uri, requestBodyData, mediaType, encoding);
        } else {
            return doMethodStatus(method, uri, requestBodyData, mediaType, encoding);
        }
    }

    /**
     * Returns the status code as a decimal string, for example "201"; when the request throws, res
     * keeps its initial -1 and "-1" is returned. A null uri returns null before any request.
     */
    private String doMethodStatus(HttpMethod method, String uri, String requestBodyData, String mediaType,
            String encodeType) {
        long start = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("doMethod[" + method + "]->uri=" + uri + ", requestBodyData=" + requestBodyData);
        }
        int res = -1;
        if (null == uri) {
            return null;
        }
        // A null body is sent as the empty string rather than omitted.
        String body = requestBodyData == null ? "" : requestBodyData;
        try {
            switch (method) {
                case POST:
                    // mediaType must not be null here: calling toString on it throws inside the
                    // try, and the method then returns "-1".
                    res = getHttpConnectionClient().getStatusByPostMethod(uri, mediaType.toString(), encodeType, body);
                    break;
                case PUT:
                    res = getHttpConnectionClient().getStatusByPutMethod(uri, mediaType.toString(), encodeType, body);
                    break;
                case DELETE:
                    res = getHttpConnectionClient().getStatusByDeleteMethod(uri, mediaType.toString(), encodeType,
                            body);
                    break;
                // GET and HEAD land here; the exception is caught below, so they yield "-1" rather
                // than propagating.
                default:
                    throw new UnsupportedOperationException(method.toString());
            }
        } catch (Exception e) {
            log.error("doMethodStatus error: " + uri, e);
        }
        long time = System.currentTimeMillis() - start;
        if (time > _slowTimeLimit) {
            log.info("myjrj-time is " + time + "ms, url=" + uri + " body=" + requestBodyData + " method=" + method
                    + ",mediaType=" + mediaType + ",encodeType=" + encodeType);
        }
        return String.valueOf(res);
    }

    /**
     * Returns the response body; on any exception res stays "" and the empty string is returned. A
     * null uri returns null.
     */
    private String doMethodEntity(HttpMethod method, String uri, String requestBodyData, String mediaType,
            String encodeType) {
        long start = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("doMethod[" + method + "]->uri=" + uri + ", requestBodyData=" + requestBodyData);
        }
        String res = "";
        if (null == uri) {
            return null;
        }
        String body = requestBodyData == null ? "" : requestBodyData;
        try {
            switch (method) {
                case POST:
                    res = getHttpConnectionClient().getContextByPostMethod(uri, mediaType.toString(), encodeType, body);
                    break;
                case PUT:
                    res = getHttpConnectionClient().getContextByPutMethod(uri, mediaType.toString(), encodeType, body);
                    break;
                case DELETE:
                    res = getHttpConnectionClient().getContextByDeleteMethod(uri, mediaType.toString(), encodeType,
                            body);
                    break;
                default:
                    throw new UnsupportedOperationException(method.toString());
            }
        } catch (Exception e) {
            log.error("doMethodEntity error: " + uri, e);
        }
        long time = System.currentTimeMillis() - start;
        if (time > _slowTimeLimit) {
            log.info("myjrj-time is " + time + "ms, url=" + uri + " body=" + requestBodyData + " method=" + method
                    + ",mediaType=" + mediaType + ",encodeType=" + encodeType);
        }
        // res is a String, so this resolves to String.valueOf(Object): a null body from the client
        // comes back as the four-character text "null".
        return String.valueOf(res);
    }

    public RestResponse doGetForResponse(String url) {
        return doMethodResponse(HttpMethod.GET, url, null, null);
    }

    public RestResponse doPostForResponse(String url, String requestBodyData, String mediaType) {
        return doMethodResponse(HttpMethod.POST, url, requestBodyData, mediaType);
    }

    /**
     * The overloads without body and media type pass null for both, so no request entity is
     * attached.
     */
    public RestResponse doPostForResponse(String url) {
        return doMethodResponse(HttpMethod.POST, url, null, null);
    }

    public RestResponse doPutForResponse(String url, String requestBodyData, String mediaType) {
        return doMethodResponse(HttpMethod.PUT, url, requestBodyData, mediaType);
    }

    public RestResponse doPutForResponse(String url) {
        return doMethodResponse(HttpMethod.PUT, url, null, null);
    }

    public RestResponse doDeleteForResponse(String url, String requestBodyData, String mediaType) {
        return doMethodResponse(HttpMethod.DELETE, url, requestBodyData, mediaType);
    }

    public RestResponse doDeleteForResponse(String url) {
        return doMethodResponse(HttpMethod.DELETE, url, null, null);
    }

    public RestResponse doHeadForResponse(String url, String requestBodyData, String mediaType) {
        return doMethodResponse(HttpMethod.HEAD, url, requestBodyData, mediaType);
    }

    public RestResponse doHeadForResponse(String url) {
        return doMethodResponse(HttpMethod.HEAD, url, null, null);
    }

    /**
     * Runs the request inside connClient.execute and returns whatever the callback produces, cast
     * to RestResponse. Every public overload in this class calls it without headers, so the
     * varargs array is empty and no extra request headers come from it. Any exception while
     * building, sending or reading is rethrown as RuntimeException, so failures reach the caller
     * instead of becoming a fallback value.
     */
    private RestResponse doMethodResponse(final HttpMethod method, final String url, final String requestBodyData,
            final String mediaType, final KeyValue... headers) {
        return (RestResponse) connClient.execute(new HttpClientExecuter() {
            @Override
            public Object execute(HttpClient httpClient) {
                org.apache.commons.httpclient.HttpMethod httpMethod = null;
                RestResponse result = null;
                try {
                    switch (method) {
                        case POST:
                            httpMethod = new PostMethod(url);
                            break;
                        case PUT:
                            httpMethod = new PutMethod(url);
                            break;
                        case DELETE:
                            // DELETE carries a body only through DeleteWithBodyMethod, chosen when
                            // both body and media type are present; otherwise a plain DeleteMethod
                            // is used.
                            httpMethod = requestBodyData != null && mediaType != null
                                    ? new HttpConnectionClient.DeleteWithBodyMethod(url) : new DeleteMethod(url);
                            break;
                        case GET:
                            httpMethod = new GetMethod(url);
                            break;
                        case HEAD:
                            httpMethod = new HeadMethod(url);
                            break;
                        default:
                            throw new UnsupportedOperationException(method.toString());
                    }

                    // A body is attached only when both body and mediaType are given, and only to
                    // POST, PUT or DELETE; GET and HEAD send none.
                    if (requestBodyData != null && mediaType != null && httpMethod instanceof EntityEnclosingMethod) {
                        StringRequestEntity entity = new StringRequestEntity(requestBodyData, mediaType, encoding);
                        ((EntityEnclosingMethod) httpMethod).setRequestEntity(entity);
                    }
                    if (headers != null) {
                        for (KeyValue h : headers) {
                            httpMethod.addRequestHeader(h.getKey(), h.getValue());
                        }
                    }
                    // Runs synchronously and returns the status code; the response is then read
                    // from httpMethod.
                    int statusCode = httpClient.executeMethod(httpMethod);
                    result = new RestResponse();
                    byte[] responseBody = httpMethod.getResponseBody();
                    // A missing response body becomes "", and bytes are decoded with encoding, not
                    // charset.
                    result.setBody(new String(responseBody == null ? new byte[0] : responseBody, encoding));
                    for (Header respH : httpMethod.getResponseHeaders()) {
                        // The match is case-sensitive, so only a header named exactly Content-Type
                        // becomes the media type; a spelling such as content-type lands in the
                        // header list.
                        if ("Content-Type".equals(respH.getName())) {
                            result.setMediaType(respH.getValue());
                        } else {
                            result.addHeader(respH.getName(), respH.getValue());
                        }
                    }
                    result.setStatusCode(statusCode);

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return result;
            }
        });
    }

    public void setHttpConnectionClient(HttpConnectionClient httpConnectionClient) {
        this.connClient = httpConnectionClient;
    }

    public HttpConnectionClient getHttpConnectionClient() {
        return connClient;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void set_slowTimeLimit(long slowTimeLimit) {
        this._slowTimeLimit = slowTimeLimit;
    }
}
