package company.chat.coquettish.android.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 封装了对Http请求的实现
 *
 */
public class HttpUtils {

    private static AsyncHttpClient httpClient = new RequestClient();

    /**
     * Gives each request its own HttpContext over the client's shared one. The shared context is not
     * thread safe: requests running at once took each other's connection and failed with
     * "Connection has been shut down".
     */
    static class RequestClient extends AsyncHttpClient {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    }

    static {
        httpClient.setConnectTimeout(15000);
        httpClient.setResponseTimeout(15000);
    }

    public static void sendRequest(String url, RequestParams params, ResponseHandlerInterface handler) {
        httpClient.post(url, params, handler);
    }

    public static void sendRequestAsync(String url, RequestParams params, JsonHttpResponseHandler handler) {
        httpClient.get(url, params, handler);
    }
}
