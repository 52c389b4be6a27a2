/*
 * Runs GET, POST, PUT and DELETE requests through one commons-httpclient instance. Each public
 * method builds a method object, entity attaches a string body to the verbs that carry one, and
 * status or context executes it and returns the status code or the body text. Each of status and
 * context releases its connection in finally, so the connection goes back to the multi-threaded
 * manager even when execution throws. The charset setters change the shared client's parameters,
 * so they affect every later request.
 */
package com.quanorio.common.net;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * One shared commons-httpclient HttpClient on a multi-threaded connection manager.
 */
public class HttpConnectionClient {
    /**
     * Created once per instance and shared by every call; the multi-threaded manager lets
     * concurrent callers use it.
     */
    private final HttpClient httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());

    /** Charset of bodies that declare none. */
    public void setCharset(String charset) {
        httpClient.getParams().setContentCharset(charset);
    }

    /** Charset of the request URIs. */
    public void setCodeing(String codeing) {
        httpClient.getParams().setUriCharset(codeing);
    }

    /**
     * No body is sent, and the response body comes back as a string decoded by httpclient.
     */
    public String getContextByGetMethod(String uri) throws IOException {
        return context(new GetMethod(uri));
    }

    /**
     * Only the status code is returned; the response body is not read here.
     */
    public int getStatusByPostMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return status(entity(new PostMethod(uri), mediaType, encoding, body));
    }

    public int getStatusByPutMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return status(entity(new PutMethod(uri), mediaType, encoding, body));
    }

    public int getStatusByDeleteMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return status(entity(new DeleteWithBodyMethod(uri), mediaType, encoding, body));
    }

    public String getContextByPostMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return context(entity(new PostMethod(uri), mediaType, encoding, body));
    }

    public String getContextByPutMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return context(entity(new PutMethod(uri), mediaType, encoding, body));
    }

    public String getContextByDeleteMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return context(entity(new DeleteWithBodyMethod(uri), mediaType, encoding, body));
    }

    /**
     * Lets a caller run its own logic on the shared client. Nothing here releases a connection
     * that the callback opens.
     */
    public Object execute(HttpClientExecuter executer) {
        return executer.execute(httpClient);
    }

    /**
     * StringRequestEntity encodes body in encoding and sends mediaType with that charset as the
     * Content-Type.
     */
    private HttpMethod entity(EntityEnclosingMethod method, String mediaType, String encoding, String body)
            throws IOException {
        method.setRequestEntity(new StringRequestEntity(body, mediaType, encoding));
        return method;
    }

    /**
     * executeMethod returns the status code, and releasing in finally returns the connection even
     * if execution throws.
     */
    private int status(HttpMethod method) throws IOException {
        try {
            return httpClient.executeMethod(method);
        } finally {
            method.releaseConnection();
        }
    }

    /**
     * The body is read inside the try because it must be read before releaseConnection gives the
     * connection back.
     */
    private String context(HttpMethod method) throws IOException {
        try {
            httpClient.executeMethod(method);
            return method.getResponseBodyAsString();
        } finally {
            method.releaseConnection();
        }
    }

    /** commons-httpclient's DeleteMethod sends no body; this one does. */
    static class DeleteWithBodyMethod extends EntityEnclosingMethod {
        DeleteWithBodyMethod(String uri) {
            super(uri);
        }

        /**
         * httpclient takes the verb from getName, so overriding it makes the entity-enclosing base
         * send a DELETE that carries a body.
         */
        @Override
        public String getName() {
            return "DELETE";
        }
    }
}
