// The stand-in for the app's backend services: the user, match, order and push HTTP services and the socket center, state in memory.
package stubs.backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One backend: the HTTP services ({@link HttpApi}) and the socket center ({@link SocketCenter}) on
 * 127.0.0.1, sharing this state. Every change of state happens while holding this object's lock;
 * a test that reads the public maps while the app runs synchronizes on the backend too.
 */
public class Backend {

    /** A registered user. */
    public static class User {
        public final int id;
        public final String phone;
        public String passwordHash;
        /** The live session, or null when logged out. */
        public String session;
        public String nickName = "";
        /** Base64 of the portrait's URL, or "" for none. */
        public String portrait = "";
        public BigDecimal money = BigDecimal.ZERO.setScale(2);
        public Bank bank;
        public final List<Bill> bills = new ArrayList<Bill>();
        public final List<Message> messages = new ArrayList<Message>();
        public boolean redEnvelopeClaimed;

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }

        /** The name others see: the nickname, or the phone number while it is empty. */
        public String displayName() {
            return nickName == null || nickName.isEmpty() ? phone : nickName;
        }
    }

    public static class Bank {
        public final String realName, bankCode, bankName;

        public Bank(String realName, String bankCode, String bankName) {
            this.realName = realName;
            this.bankCode = bankCode;
            this.bankName = bankName;
        }
    }

    /** A bill: type 1 recharge, 2 income, 3 spending, 4 withdrawal, 5 system gift; money is positive. */
    public static class Bill {
        public final String createTime;
        public final BigDecimal money;
        public final int type;

        Bill(String createTime, BigDecimal money, int type) {
            this.createTime = createTime;
            this.money = money;
            this.type = type;
        }
    }

    public static class Message {
        public final String createTime, message;

        Message(String createTime, String message) {
            this.createTime = createTime;
            this.message = message;
        }
    }

    /** A matched seller: in the room list while here. Status 2 free, 3 in a call. */
    public static class Seller {
        public final int userId;
        /** The price per minute as the seller sent it, e.g. "0.5". */
        public String price;
        public int status = 2;

        Seller(int userId, String price) {
            this.userId = userId;
            this.price = price;
        }
    }

    /** A call order. state: created, calling, billing, ended. */
    public static class Order {
        public final long id;
        public final int sellerId, buyerId;
        public final BigDecimal unitPrice;
        public String state = "created";
        public String endFlag;
        /** The seller answered: her app fetched the order (getSellerOrder). */
        public boolean answered;
        public int ticks;
        public BigDecimal billed = BigDecimal.ZERO.setScale(2);

        Order(long id, int sellerId, int buyerId, BigDecimal unitPrice) {
            this.id = id;
            this.sellerId = sellerId;
            this.buyerId = buyerId;
            this.unitPrice = unitPrice;
        }
    }

    /** A recharge order made by addMoney; state "unpaid" until a payment confirms it. */
    public static class Recharge {
        public final String orderId;
        public final int userId;
        public final BigDecimal money;
        public String state = "unpaid";

        Recharge(String orderId, int userId, BigDecimal money) {
            this.orderId = orderId;
            this.userId = userId;
            this.money = money;
        }
    }

    /** An uploaded file, served at GET /files/name. */
    public static class Upload {
        public final String name, contentType;
        public final int userId;
        public final byte[] bytes;

        Upload(String name, String contentType, int userId, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.userId = userId;
            this.bytes = bytes;
        }
    }

    public static class Report {
        public final int informerId, beInformersId;
        public final String createTime;
        /** The screenshot, or null when the report came without one. */
        public final Upload screenshot;

        Report(int informerId, int beInformersId, String createTime, Upload screenshot) {
            this.informerId = informerId;
            this.beInformersId = beInformersId;
            this.createTime = createTime;
            this.screenshot = screenshot;
        }
    }

    // ---- state ----
    public final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    public final Map<Integer, User> usersById = new LinkedHashMap<Integer, User>();
    /** Matched sellers in the order they went online: the room list. */
    public final Map<Integer, Seller> sellers = new LinkedHashMap<Integer, Seller>();
    public final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    public final Map<String, Recharge> recharges = new LinkedHashMap<String, Recharge>();
    public final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    public final List<Report> reports = new ArrayList<Report>();
    /** Device tokens from storeAccount, by user id. */
    public final Map<Integer, String> deviceTokens = new LinkedHashMap<Integer, String>();
    /** SMS codes sent and not yet used, by phone; the last one is the newest. */
    public final Map<String, List<String>> smsCodes = new LinkedHashMap<String, List<String>>();

    /** The newest version: older clients are offered it. */
    public volatile String newestVersion = "1.0";
    /** The minimum version: older clients must update. */
    public volatile String minVersion = "1.0";
    public volatile String updateContent = "修复了已知问题，提升了通话质量";
    /** Where the update is downloaded; null: the backend's own /files/app-newest.apk. */
    public volatile String updateUrl;
    public volatile BigDecimal redEnvelopeAmount = new BigDecimal("5.00");

    private int nextUserId = 10001;
    private long nextOrderId = 100001;
    private long nextRechargeId = 1;
    private int nextUpload = 1;
    private final SecureRandom random = new SecureRandom();

    private HttpApi http;
    private SocketCenter center;

    // ---- lifecycle ----

    /** Starts both services on 127.0.0.1; a port of 0 takes a free one. */
    public static Backend start(int httpPort, int socketPort) {
        Backend b = new Backend();
        try {
            b.http = new HttpApi(b, httpPort);
            if (socketPort == 0) {
                ServerSocket s = new ServerSocket(0);
                socketPort = s.getLocalPort();
                s.close();
            }
            b.center = new SocketCenter(b, socketPort);
        } catch (Exception e) { // IOException, or netty's bind failure
            if (b.http != null) b.http.stop();
            throw new IllegalStateException("backend did not start: " + e, e);
        }
        return b;
    }

    public int httpPort() {
        return http.port();
    }

    public int socketPort() {
        return center.port();
    }

    public void stop() {
        http.stop();
        center.stop();
    }

    /** http://127.0.0.1:P/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    /** The app's URL settings (SharedPrefs "share_bber"): URL, MATCHURL, ORDER, TOKEN, SOCKET. */
    public Map<String, String> appSettings() {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("URL", baseUrl() + "match/user/");
        m.put("MATCHURL", baseUrl() + "match/");
        m.put("ORDER", baseUrl());
        m.put("TOKEN", baseUrl());
        m.put("SOCKET", "http://127.0.0.1:" + socketPort());
        return m;
    }

    /** Ports from the arguments (default 8080 and 9092); runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 9092;
        final Backend b = start(httpPort, socketPort);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                b.stop();
            }
        }));
        System.out.println("Backend replacement running. The app's URL settings (SharedPrefs share_bber):");
        for (Map.Entry<String, String> e : b.appSettings().entrySet()) {
            System.out.println("  " + e.getKey() + "=" + e.getValue());
        }
        Thread.currentThread().join();
    }

    // ---- for tests and runs ----

    /** The newest SMS code sent to the phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        List<String> codes = smsCodes.get(phone);
        return codes == null || codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** Registers a user directly and opens a session for it (user.session). */
    public synchronized User registerUser(String phone, String password) {
        if (usersByPhone.containsKey(phone)) throw new IllegalArgumentException("registered: " + phone);
        User u = newUser(phone, password);
        u.session = newSession();
        return u;
    }

    public synchronized User user(int id) {
        return usersById.get(id);
    }

    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /** Credits money, as a paid recharge does: balance up and a type-1 bill. */
    public synchronized void giveMoney(int userId, String amount) {
        User u = usersById.get(userId);
        BigDecimal m = money(amount);
        u.money = u.money.add(m);
        addBill(u, m, 1);
    }

    /** The payment of a recharge order arrived (what the billing service would report): credits it once. */
    public synchronized boolean confirmPayment(String rechargeOrderId) {
        Recharge r = recharges.get(rechargeOrderId);
        if (r == null || !"unpaid".equals(r.state)) return false;
        r.state = "paid";
        giveMoney(r.userId, r.money.toPlainString());
        addMessage(usersById.get(r.userId), "充值成功，" + r.money.toPlainString() + "元已存入您的余额");
        return true;
    }

    /** The user ids connected to the socket center now. */
    public java.util.Set<Integer> connectedUsers() {
        return center.connectedUsers();
    }

    // ---- shared helpers (call while holding the lock) ----

    User newUser(String phone, String password) {
        User u = new User(nextUserId++, phone);
        u.passwordHash = md5Sec(phone + ":" + password);
        usersByPhone.put(phone, u);
        usersById.put(u.id, u);
        return u;
    }

    boolean passwordMatches(User u, String password) {
        return u.passwordHash.equals(md5Sec(u.phone + ":" + password));
    }

    void setPassword(User u, String password) {
        u.passwordHash = md5Sec(u.phone + ":" + password);
    }

    String newSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user whose live session this is, or null. */
    synchronized User liveUser(int userId, String session) {
        User u = usersById.get(userId);
        return u != null && u.session != null && u.session.equals(session) ? u : null;
    }

    String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        List<String> codes = smsCodes.get(phone);
        if (codes == null) smsCodes.put(phone, codes = new ArrayList<String>());
        codes.add(code);
        System.out.println("[sms] code for " + phone + ": " + code);
        return code;
    }

    /** Uses up the phone's codes when this is one of them. */
    boolean useSmsCode(String phone, String code) {
        List<String> codes = smsCodes.get(phone);
        if (codes == null || !codes.contains(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    void addBill(User u, BigDecimal money, int type) {
        u.bills.add(new Bill(now(), money, type));
    }

    void addMessage(User u, String text) {
        u.messages.add(new Message(now(), text));
    }

    Order newOrder(int sellerId, int buyerId, BigDecimal unitPrice) {
        Order o = new Order(nextOrderId++, sellerId, buyerId, unitPrice);
        orders.put(o.id, o);
        return o;
    }

    Recharge newRecharge(int userId, BigDecimal money) {
        String id = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%06d", nextRechargeId++);
        Recharge r = new Recharge(id, userId, money);
        recharges.put(id, r);
        return r;
    }

    Upload store(String prefix, int userId, String fileName, byte[] bytes) {
        String ext = ".bin";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.length() - dot <= 5) ext = fileName.substring(dot).toLowerCase();
        String type = ext.equals(".png") ? "image/png" : ext.equals(".jpg") || ext.equals(".jpeg") ? "image/jpeg" : "application/octet-stream";
        Upload up = new Upload(prefix + "-" + userId + "-" + (nextUpload++) + ext, type, userId, bytes);
        uploads.put(up.name, up);
        return up;
    }

    /**
     * One billing tick of an order: the buyer pays half the price per minute, the seller gets it.
     * Answers false, and ends the order, when the buyer cannot pay it.
     */
    synchronized boolean billTick(Order o) {
        if ("ended".equals(o.state)) return false;
        BigDecimal tick = o.unitPrice.divide(new BigDecimal(2), 2, RoundingMode.HALF_UP);
        User buyer = usersById.get(o.buyerId), seller = usersById.get(o.sellerId);
        if (buyer.money.compareTo(tick) < 0) {
            o.state = "ended";
            o.endFlag = "balance";
            addMessage(buyer, "余额不足，与" + seller.displayName() + "的视频聊天已结束");
            return false;
        }
        o.state = "billing";
        buyer.money = buyer.money.subtract(tick);
        seller.money = seller.money.add(tick);
        addBill(buyer, tick, 3);
        addBill(seller, tick, 2);
        o.ticks++;
        o.billed = o.billed.add(tick);
        return true;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A money amount with 2 decimals; NumberFormatException for bad text. */
    static BigDecimal money(String text) {
        return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app signs. */
    public static String md5Sec(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String unbase64(String text) {
        return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"; missing parts count as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0, q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int leadingInt(String s) {
        int n = 0, i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i)) && n < 100000000) n = n * 10 + (s.charAt(i++) - '0');
        return n;
    }
}
