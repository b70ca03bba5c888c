package company.chat.coquettish.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import company.chat.coquettish.android.bean.Call;
import company.chat.coquettish.android.bean.SocketTemp;
import company.chat.coquettish.android.config.AppConfig;
import company.chat.coquettish.android.json.JsonParser;
import company.chat.coquettish.android.net.HttpUtils;
import company.chat.coquettish.android.util.SharedPrefs;
import company.chat.coquettish.android.view.activity.RoomActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * Keeps the connection to the socket center while it runs, as the stored user (userId and session).
 * It sends the user's and the order's status, passes what the center sends on as the broadcasts
 * that the screens register, and opens RoomActivity when a buyer calls this seller. Socket
 * listeners run on the socket's own thread; every event is handled on the main looper.
 */
public class SocketService extends Service {

    private static SocketService instance;

    Handler mainHandler;
    private Socket socket;
    private Gson gson;
    /**
     * The stored user id the socket connected as.
     */
    private int userId;

    /**
     * The running service, or null when none runs.
     */
    public static SocketService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        gson = new JsonParser(this).gson;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started again (after each log-in and by MainActivity), it keeps the one connection.
        if (socket == null) {
            connect();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (socket != null) {
            socket.disconnect();
            socket.off();
            socket = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 连接Socket服务器
     */
    private void connect() {
        // The stored userId must be an Integer; -1 is used when none has been saved.
        userId = (Integer) SharedPrefs.get(this, "userId", -1);
        String session = "" + SharedPrefs.get(this, "session", "");
        IO.Options options = new IO.Options();
        options.query = "userId=" + userId + "&session=" + Uri.encode(session);
        // Straight to websocket: events sent while the client upgraded from polling were lost.
        options.transports = new String[]{"websocket"};
        try {
            socket = IO.socket(new AppConfig().socketUrl, options);
        } catch (URISyntaxException e) {
            Log.e("room", "socket url error:" + e);
            return;
        }
        socket.on(Socket.EVENT_CONNECT, new SocketEventListener(this, Socket.EVENT_CONNECT));
        socket.on("seller_status", new SocketEventListener(this, "seller_status"));
        socket.on("hang_up", new SocketEventListener(this, "hang_up"));
        socket.on("room_call", new SocketEventListener(this, "room_call"));
        socket.on("call", new SocketEventListener(this, "call"));
        socket.connect();
    }

    /**
     * Runs on the main looper for each event the socket receives; payload is the event's first
     * argument as text, or null.
     */
    void handleEvent(String event, String payload) {
        Log.e("room", "socket event:" + event + "---payload:" + payload);
        switch (event) {
            case Socket.EVENT_CONNECT:
                requestOnlineState();
                break;
            case "seller_status":
                try {
                    JSONObject object = new JSONObject(payload);
                    Intent statusIntent = new Intent("action_seller_status");
                    statusIntent.putExtra("status", object.optString("status"));
                    statusIntent.putExtra("sellerId", object.optString("sellerId"));
                    sendBroadcast(statusIntent);
                } catch (JSONException e) {
                    Log.e("room", "seller_status:" + e);
                }
                break;
            case "hang_up":
                sendBroadcast(new Intent("action_room_hang_up"));
                break;
            case "room_call":
                sendBroadcast(new Intent("action_room_call"));
                break;
            case "call":
                Call call = new JsonParser(this).parseCall(payload);
                if (call != null) {
                    startCallee(call);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens RoomActivity as the callee of a buyer's call; the buyer joins this seller's channel.
     */
    private void startCallee(Call call) {
        Intent intent = new Intent(this, RoomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_CHANNEL_ID", "" + AppConfig.channelPrefix + userId);
        intent.putExtra("usertype", "1");
        intent.putExtra("orderid", call.getOrderId() + "");
        intent.putExtra("touserid", call.getBuyerId() + "");
        intent.putExtra("tonickname", call.getNickName());
        intent.putExtra("tousericon", call.getPortrait());
        startActivity(intent);
    }

    /**
     * 查询卖家是否在线，IsOnlineResponseHandler broadcasts the answer
     */
    private void requestOnlineState() {
        RequestParams params = new RequestParams();
        JsonParser jsonParser = new JsonParser(this);
        params.put("head", jsonParser.buildHttpHeadJson(this));
        AppConfig config = new AppConfig();
        HttpUtils.sendRequest(config.isOnlineUrl, params, new IsOnlineResponseHandler(this));
    }

    private void emit(String event, Object... args) {
        if (socket != null) {
            socket.emit(event, args);
        }
    }

    /**
     * The user's status: a seller's "2" online or free, "1" offline, "3" in a call.
     */
    public void sendStatus(String status, String userType) {
        emit("status", gson.toJson(new SocketTemp(userId + "", status)), userType);
    }

    /**
     * A buyer's new order, for the seller.
     */
    public void sendOrder(String sellerId, String orderId, String type) {
        JsonObject json = new JsonObject();
        json.addProperty("sellerId", sellerId);
        json.addProperty("orderId", orderId);
        json.addProperty("type", type);
        emit("order", gson.toJson(json));
    }

    /**
     * The call's order status: "1" billing starts, "2" every 30 s while billed, "3" ended (flag is
     * the reason).
     */
    public void sendOrderStatus(String orderId, String userType, String status, String flag) {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", orderId);
        json.addProperty("userType", userType);
        json.addProperty("status", status);
        json.addProperty("flag", flag);
        emit("order_status", gson.toJson(json));
    }

    /**
     * Hangs up on the peer toUserId.
     */
    public void sendOrderCancel(String toUserId, String orderId, String flag) {
        JsonObject json = new JsonObject();
        json.addProperty("toUserId", toUserId);
        json.addProperty("orderId", orderId);
        json.addProperty("flag", flag);
        emit("order_cancel", gson.toJson(json));
    }
}
