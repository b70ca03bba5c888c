// The stand-in for the app's socket center (socket.io): users' status, calls, hang-ups and the billing ticks of an order.
package stubs.backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.MultiTypeArgs;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.corundumstudio.socketio.listener.MultiTypeEventListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.Backend.Order;
import stubs.backend.Backend.Seller;
import stubs.backend.Backend.User;

/**
 * The protocol of PLAN.md. Clients connect with the query userId and session (a dead session is
 * disconnected). Every payload is one String of JSON, but "status", which has two: the
 * SocketTemp JSON {userid, status} and the userType.
 * In: status, order, order_status, order_cancel. Out: seller_status (to all), call, room_call, hang_up.
 */
final class SocketCenter {

    private final Backend b;
    private final SocketIOServer server;
    private final int port;
    /** The connected client of each user (the newest connection wins). */
    private final Map<Integer, SocketIOClient> clients = new ConcurrentHashMap<Integer, SocketIOClient>();
    /** The last status a non-seller user sent ("0" userType), for inspection. */
    final Map<Integer, String> buyerStatus = new ConcurrentHashMap<Integer, String>();

    SocketCenter(Backend backend, int port) {
        this.b = backend;
        this.port = port;
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(c);
        server.addConnectListener(new ConnectListener() {
            public void onConnect(SocketIOClient client) {
                connected(client);
            }
        });
        server.addDisconnectListener(new DisconnectListener() {
            public void onDisconnect(SocketIOClient client) {
                Integer id = client.get("userId");
                if (id != null) clients.remove(id, client);
            }
        });
        server.addMultiTypeEventListener("status", new MultiTypeEventListener() {
            public void onData(SocketIOClient client, MultiTypeArgs args, AckRequest ack) {
                Integer id = client.get("userId");
                if (id == null || args.size() < 1) return;
                Object userType = args.size() > 1 ? args.get(1) : null;
                status(id, json(args.get(0)), userType != null ? userType.toString() : "");
            }
        }, Object.class, Object.class);
        server.addEventListener("order", Object.class, new Listener() {
            void on(int id, JsonObject d) {
                order(id, d);
            }
        });
        server.addEventListener("order_status", Object.class, new Listener() {
            void on(int id, JsonObject d) {
                orderStatus(id, d);
            }
        });
        server.addEventListener("order_cancel", Object.class, new Listener() {
            void on(int id, JsonObject d) {
                orderCancel(id, d);
            }
        });
        try {
            server.start();
        } catch (Exception e) { // netty throws its bind failure unchecked
            server.stop();
            throw e;
        }
    }

    /** A one-payload event from a connected user, the payload as a JSON object. */
    private abstract static class Listener implements DataListener<Object> {
        public void onData(SocketIOClient client, Object data, AckRequest ack) {
            Integer id = client.get("userId");
            JsonObject d = json(data);
            if (id != null && d != null) on(id, d);
        }

        abstract void on(int id, JsonObject d);
    }

    int port() {
        return port;
    }

    void stop() {
        server.stop();
    }

    Set<Integer> connectedUsers() {
        return new HashSet<Integer>(clients.keySet());
    }

    private void connected(SocketIOClient client) {
        String userId = client.getHandshakeData().getSingleUrlParam("userId");
        String session = client.getHandshakeData().getSingleUrlParam("session");
        User u = b.liveUser(HttpApi.intOf(userId == null ? "" : userId, -1), session);
        if (u == null) {
            System.out.println("[center] refused userId=" + userId + ": no live session");
            client.disconnect();
            return;
        }
        client.set("userId", u.id);
        SocketIOClient old = clients.put(u.id, client);
        if (old != null && old != client) old.disconnect();
    }

    /** A user's status; a seller's (userType "1"): 2 free, 3 in a call, 1 offline, told to every client. */
    private void status(int id, JsonObject temp, String userType) {
        if (temp == null) return;
        String status = str(temp, "status"), userid = str(temp, "userid");
        if (status.isEmpty() || (!userid.isEmpty() && !userid.equals(String.valueOf(id)))) return;
        if (!"1".equals(userType)) {
            buyerStatus.put(id, status);
            return;
        }
        synchronized (b) {
            Seller s = b.sellers.get(id);
            if ("1".equals(status)) b.sellers.remove(id);
            else if (s != null && ("2".equals(status) || "3".equals(status))) s.status = Integer.parseInt(status);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("sellerId", String.valueOf(id));
        server.getBroadcastOperations().sendEvent("seller_status", HttpApi.GSON.toJson(out));
    }

    /** A buyer's new order: "call" to the seller, or "room_call" back when the seller is in a call. */
    private void order(int buyerId, JsonObject d) {
        long orderId = longOf(str(d, "orderId"));
        JsonObject call = new JsonObject();
        boolean busy;
        Order o;
        synchronized (b) {
            o = b.orders.get(orderId);
            if (o == null || o.buyerId != buyerId || !String.valueOf(o.sellerId).equals(str(d, "sellerId"))
                    || "ended".equals(o.state)) return;
            Seller s = b.sellers.get(o.sellerId);
            busy = s != null && s.status == 3;
            if (busy) {
                o.state = "ended";
                o.endFlag = "busy";
            } else {
                o.state = "calling";
                User buyer = b.usersById.get(buyerId);
                call.addProperty("orderId", o.id);
                call.addProperty("buyerId", buyerId);
                call.addProperty("nickName", buyer.displayName());
                call.addProperty("portrait", buyer.portrait);
            }
        }
        if (busy) {
            JsonObject out = new JsonObject();
            out.addProperty("orderId", String.valueOf(o.id));
            emit(buyerId, "room_call", out);
        } else if (!emit(o.sellerId, "call", call)) {
            System.out.println("[center] order " + o.id + ": seller " + o.sellerId + " is not connected");
        }
    }

    /** "1" billing starts, "2" a tick (billed on the buyer's, userType "0"), "3" ended (flag: reason). */
    private void orderStatus(int id, JsonObject d) {
        Order o;
        String status = str(d, "status");
        boolean ended = false;
        synchronized (b) {
            o = b.orders.get(longOf(str(d, "orderId")));
            if (o == null || (o.buyerId != id && o.sellerId != id) || "ended".equals(o.state)) return;
            if ("1".equals(status)) {
                o.state = "billing";
            } else if ("2".equals(status)) {
                if ("0".equals(str(d, "userType")) && o.buyerId == id) ended = !b.billTick(o);
            } else if ("3".equals(status)) {
                o.state = "ended";
                o.endFlag = str(d, "flag");
            }
        }
        if (ended) {
            JsonObject out = new JsonObject();
            out.addProperty("orderId", String.valueOf(o.id));
            emit(o.buyerId, "hang_up", out);
            emit(o.sellerId, "hang_up", out);
        }
    }

    /** A hang-up for the peer, the order ends: "hang_up" to toUserId once the seller answered, else "room_call". */
    private void orderCancel(int id, JsonObject d) {
        int to = HttpApi.intOf(str(d, "toUserId"), -1);
        Order o;
        synchronized (b) {
            o = b.orders.get(longOf(str(d, "orderId")));
            boolean parties = o != null && ((o.buyerId == id && o.sellerId == to) || (o.sellerId == id && o.buyerId == to));
            if (!parties) return;
            if (!"ended".equals(o.state)) {
                o.state = "ended";
                o.endFlag = str(d, "flag");
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderId", String.valueOf(o.id));
        emit(to, o.answered ? "hang_up" : "room_call", out);
    }

    private boolean emit(int userId, String event, JsonObject payload) {
        SocketIOClient c = clients.get(userId);
        if (c == null) return false;
        c.sendEvent(event, HttpApi.GSON.toJson(payload));
        return true;
    }

    /** The payload as a JSON object: a String of JSON, or what the JSON decoder made of an object. */
    static JsonObject json(Object data) {
        try {
            JsonElement e = data instanceof String ? JsonParser.parseString((String) data) : HttpApi.GSON.toJsonTree(data);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static long longOf(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
