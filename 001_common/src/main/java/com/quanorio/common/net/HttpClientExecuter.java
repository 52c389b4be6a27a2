/*
 * Callback that does request work with a supplied HttpClient and returns any result.
 */
package com.quanorio.common.net;

import org.apache.commons.httpclient.HttpClient;

public interface HttpClientExecuter {

    public Object execute(HttpClient httpClient);
}
