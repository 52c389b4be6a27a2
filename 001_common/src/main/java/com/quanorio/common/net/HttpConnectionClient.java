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
    private final HttpClient httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());

    /** Charset of bodies that declare none. */
    public void setCharset(String charset) {
        httpClient.getParams().setContentCharset(charset);
    }

    /** Charset of the request URIs. */
    public void setCodeing(String codeing) {
        httpClient.getParams().setUriCharset(codeing);
    }

    public String getContextByGetMethod(String uri) throws IOException {
        GetMethod method = new GetMethod(uri);
        return body(method, run(method));
    }

    public int getStatusByPostMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return status(new PostMethod(uri), mediaType, encoding, body);
    }

    public int getStatusByPutMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return status(new PutMethod(uri), mediaType, encoding, body);
    }

    public int getStatusByDeleteMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return status(new DeleteWithBodyMethod(uri), mediaType, encoding, body);
    }

    public String getContextByPostMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return context(new PostMethod(uri), mediaType, encoding, body);
    }

    public String getContextByPutMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return context(new PutMethod(uri), mediaType, encoding, body);
    }

    public String getContextByDeleteMethod(String uri, String mediaType, String encoding, String body) throws IOException {
        return context(new DeleteWithBodyMethod(uri), mediaType, encoding, body);
    }

    public Object execute(HttpClientExecuter executer) {
        return executer.execute(httpClient);
    }

    private int status(EntityEnclosingMethod method, String mediaType, String encoding, String body) throws IOException {
        try {
            return run(entity(method, mediaType, encoding, body));
        } finally {
            method.releaseConnection();
        }
    }

    private String context(EntityEnclosingMethod method, String mediaType, String encoding, String body) throws IOException {
        return body(method, run(entity(method, mediaType, encoding, body)));
    }

    private EntityEnclosingMethod entity(EntityEnclosingMethod method, String mediaType, String encoding, String body)
            throws IOException {
        method.setRequestEntity(new StringRequestEntity(body, mediaType, encoding));
        return method;
    }

    private int run(HttpMethod method) throws IOException {
        return httpClient.executeMethod(method);
    }

    private String body(HttpMethod method, int status) throws IOException {
        try {
            return method.getResponseBodyAsString();
        } finally {
            method.releaseConnection();
        }
    }

    /** commons-httpclient's DeleteMethod sends no body; this one does. */
    private static class DeleteWithBodyMethod extends EntityEnclosingMethod {
        DeleteWithBodyMethod(String uri) {
            super(uri);
        }

        @Override
        public String getName() {
            return "DELETE";
        }
    }
}
