package company.chat.coquettish.android.net;

import com.b.a.a.a_2;
import com.b.a.a.af;
import com.b.a.a.g;
import com.b.a.a.q;

/**
 * 封装了对Http请求的实现
 *
 */
public class HttpUtils {

    private static a_2 httpClient = new a_2();

    static {
        httpClient.a(15000);
        httpClient.c(15000);
    }

    public static void sendRequest(String url, af params, g handler) {
        httpClient.b(url, params, handler);
    }

    public static void sendRequestAsync(String url, af params, q handler) {
        httpClient.a(url, params, handler);
    }
}
