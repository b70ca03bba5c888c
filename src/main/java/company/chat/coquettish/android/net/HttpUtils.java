package company.chat.coquettish.android.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 封装了对Http请求的实现
 *
 */
public class HttpUtils {

    private static AsyncHttpClient httpClient = new AsyncHttpClient();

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
