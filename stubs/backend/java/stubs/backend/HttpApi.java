// The stand-in for the app's backend HTTP services (user, match, order, push): every endpoint AppConfig builds, on one port.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.Backend.Bill;
import stubs.backend.Backend.Message;
import stubs.backend.Backend.Order;
import stubs.backend.Backend.Recharge;
import stubs.backend.Backend.Seller;
import stubs.backend.Backend.Upload;
import stubs.backend.Backend.User;

/**
 * Form posts (url-encoded or multipart) in, {resultCode, resultMessage, dataCollection, totalPage}
 * out. Paths under isLogin (and the order service) need the head {userId, session} of a live
 * session, else resultCode 2. Keys and ciphers are checked, else resultCode 0.
 */
final class HttpApi {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /** A request: its form fields, its file parts, and the user of a live head (auth paths). */
    static final class Req {
        final Map<String, String> fields = new HashMap<String, String>();
        final Map<String, Part> files = new HashMap<String, Part>();
        String host;
        User user;

        String f(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }
    }

    static final class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler to answer resultCode 0 with the message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    private final Backend b;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Boolean> auth = new HashMap<String, Boolean>();

    HttpApi(Backend backend, int port) throws IOException {
        this.b = backend;
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void on(String path, boolean needsSession, Handler h) {
        routes.put(path, h);
        auth.put(path, needsSession);
    }

    // ---- routes ----

    private void routes() {
        final String user = "/match/user/", match = "/match/";

        on(user + "userRegister/getSmsCode.do", false, new Handler() {
            public JsonObject handle(Req r) {
                String phone = mobile(r);
                if (b.usersByPhone.containsKey(phone)) return reply(-1, "该手机号已注册，请输入密码登录", "", 0);
                b.sendSmsCode(phone);
                return ok("验证码已发送", "");
            }
        });
        on(user + "userLogin/getUpdatePwdSmsCode.do", false, new Handler() {
            public JsonObject handle(Req r) {
                String phone = mobile(r);
                if (!b.usersByPhone.containsKey(phone)) throw new Fail("该手机号尚未注册");
                b.sendSmsCode(phone);
                return ok("验证码已发送", "");
            }
        });
        on(user + "userRegister/register.do", false, new Handler() {
            public JsonObject handle(Req r) {
                String phone = mobile(r), password = password(r);
                if (b.usersByPhone.containsKey(phone)) throw new Fail("该手机号已注册");
                if (!b.useSmsCode(phone, r.f("smsCode"))) throw new Fail("验证码错误");
                b.newUser(phone, password);
                return ok("注册成功", "");
            }
        });
        on(user + "userLogin/userLogin.do", false, new Handler() {
            public JsonObject handle(Req r) {
                User u = b.usersByPhone.get(r.f("userMobile"));
                if (u == null || !b.passwordMatches(u, r.f("password"))) throw new Fail("手机号或密码错误");
                u.session = b.newSession();
                JsonObject d = new JsonObject();
                d.addProperty("userId", u.id);
                d.addProperty("session", u.session);
                d.addProperty("portrait", u.portrait);
                d.addProperty("nickName", u.nickName);
                return ok("登录成功", d);
            }
        });
        on(user + "userLogin/updatePwd.do", false, new Handler() {
            public JsonObject handle(Req r) {
                String phone = mobile(r), password = password(r);
                User u = b.usersByPhone.get(phone);
                if (u == null) throw new Fail("该手机号尚未注册");
                if (!b.useSmsCode(phone, r.f("smsCode"))) throw new Fail("验证码错误");
                b.setPassword(u, password);
                u.session = b.newSession();
                JsonObject d = new JsonObject();
                d.addProperty("userId", u.id);
                d.addProperty("session", u.session);
                return ok("密码已修改", d);
            }
        });
        on(user + "userLogin/sessionIsInvalid.do", false, new Handler() {
            public JsonObject handle(Req r) {
                User u = b.liveUser(intOf(r.f("userId"), -1), r.f("session"));
                return u == null ? reply(2, "登录已失效，请重新登录", "", 0) : ok("登录有效", "");
            }
        });
        on(user + "userLogin/updateVersion.do", false, new Handler() {
            public JsonObject handle(Req r) {
                String installed = r.f("latestVersion");
                if (installed.isEmpty()) throw new Fail("缺少版本号");
                String newest = b.newestVersion;
                String status = Backend.compareVersions(installed, b.minVersion) < 0 ? "2"
                        : Backend.compareVersions(installed, newest) < 0 ? "1" : "3";
                JsonObject d = new JsonObject();
                d.addProperty("status", status);
                d.addProperty("content", status.equals("3") ? "已是最新版本" : "最新版本 " + newest + "：" + b.updateContent);
                String url = b.updateUrl;
                d.addProperty("updateUrl", url != null ? url : "http://" + r.host + "/files/app-" + newest + ".apk");
                return ok("", d);
            }
        });

        on(user + "isLogin/userInfo/getUserInfo.do", true, new Handler() {
            public JsonObject handle(Req r) {
                User u = r.user;
                JsonObject d = new JsonObject();
                d.addProperty("nickName", u.nickName);
                d.addProperty("mobilePhone", u.phone);
                d.addProperty("portrait", u.portrait);
                d.addProperty("money", u.money);
                d.addProperty("isHaveBank", u.bank != null ? 1 : 0);
                return ok("", GSON.toJson(d));
            }
        });
        on(user + "isLogin/userInfo/updateNickName.do", true, new Handler() {
            public JsonObject handle(Req r) {
                String name = r.f("nickName");
                if (name.isEmpty()) throw new Fail("昵称不能为空");
                if (name.length() > 20) throw new Fail("昵称不能超过20个字");
                r.user.nickName = name;
                return ok("昵称已修改", "");
            }
        });
        on(user + "isLogin/userInfo/uploadPortrait.do", true, new Handler() {
            public JsonObject handle(Req r) {
                Part p = r.files.get("file");
                if (p == null || p.bytes.length == 0) throw new Fail("请选择头像图片");
                Upload up = b.store("portrait", r.user.id, p.fileName, p.bytes);
                r.user.portrait = Backend.base64("http://" + r.host + "/files/" + up.name);
                return ok("头像已上传", r.user.portrait);
            }
        });
        on(user + "isLogin/userInfo/addMoney.do", true, new Handler() {
            public JsonObject handle(Req r) {
                JsonObject body;
                try {
                    body = JsonParser.parseString(Backend.unbase64(r.f("body"))).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail("请求数据错误");
                }
                String money = str(body, "money"), cipher = str(body, "cipher");
                if (!cipher.equals(Backend.md5Sec(r.user.id + money + "top-up"))) throw new Fail("签名错误");
                BigDecimal amount = amount(money);
                Recharge rc = b.newRecharge(r.user.id, amount);
                JsonObject d = new JsonObject();
                d.addProperty("orderId", rc.orderId);
                return ok("充值订单已创建", Backend.base64(GSON.toJson(d)));
            }
        });
        on(user + "isLogin/userInfo/page/getBillDetails.do", true, new Handler() {
            public JsonObject handle(Req r) {
                List<Bill> all = newestFirst(r.user.bills);
                int rows = Math.max(1, intOf(r.f("rows"), 20));
                JsonArray a = new JsonArray();
                for (Bill x : page(all, intOf(r.f("page"), 1), rows)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("createTime", x.createTime);
                    o.addProperty("showMoney", x.money);
                    o.addProperty("type", x.type);
                    a.add(o);
                }
                return reply(1, "", GSON.toJson(a), pages(all.size(), rows));
            }
        });
        on(match + "message/isLogin/messageInfo/getMessageRecord.do", true, new Handler() {
            public JsonObject handle(Req r) {
                List<Message> all = newestFirst(r.user.messages);
                int rows = Math.max(1, intOf(r.f("rows"), 20));
                JsonArray a = new JsonArray();
                for (Message x : page(all, intOf(r.f("page"), 1), rows)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("createTime", x.createTime);
                    o.addProperty("message", x.message);
                    a.add(o);
                }
                return reply(1, "", GSON.toJson(a), pages(all.size(), rows));
            }
        });
        Handler bank = new Handler() {
            public JsonObject handle(Req r) {
                String realName = r.f("realName"), code = r.f("bankCode").replace(" ", ""), name = r.f("bankName");
                if (realName.isEmpty() || code.isEmpty() || name.isEmpty()) throw new Fail("请填写完整的银行卡信息");
                if (!code.matches("\\d{12,19}")) throw new Fail("银行卡号不正确");
                boolean update = r.fields.containsKey("@update");
                if (update && r.user.bank == null) throw new Fail("尚未绑定银行卡");
                if (!update && r.user.bank != null) throw new Fail("已绑定银行卡，请修改银行卡");
                r.user.bank = new Backend.Bank(realName, code, name);
                String msg = (update ? "银行卡已修改为" : "已绑定银行卡") + name + "（尾号" + code.substring(code.length() - 4) + "）";
                b.addMessage(r.user, msg);
                return ok(msg, "");
            }
        };
        on(user + "isLogin/userInfo/bindBank.do", true, bank);
        on(user + "isLogin/userInfo/updateBank.do", true, bank);
        on(user + "isLogin/userInfo/getUserBank.do", true, new Handler() {
            public JsonObject handle(Req r) {
                if (r.user.bank == null) return ok("尚未绑定银行卡", "");
                JsonObject d = new JsonObject();
                d.addProperty("bankName", r.user.bank.bankName);
                d.addProperty("bankCode", r.user.bank.bankCode);
                return ok("", Backend.base64(GSON.toJson(d)));
            }
        });
        on(user + "isLogin/userInfo/applyWithdrawal.do", true, new Handler() {
            public JsonObject handle(Req r) {
                BigDecimal amount = amount(r.f("money"));
                User u = r.user;
                if (u.bank == null) throw new Fail("请先绑定银行卡");
                if (u.money.compareTo(amount) < 0) throw new Fail("余额不足");
                u.money = u.money.subtract(amount);
                b.addBill(u, amount, 4);
                String code = u.bank.bankCode;
                b.addMessage(u, "您已申请提现" + amount.toPlainString() + "元到" + u.bank.bankName + "（尾号"
                        + code.substring(code.length() - 4) + "），我们会尽快处理");
                return ok("提现申请已提交", "");
            }
        });
        on(user + "isLogin/userInfo/informUser.do", true, new Handler() {
            public JsonObject handle(Req r) {
                int informer = intOf(r.f("informerId"), -1), accused = intOf(r.f("beInformersId"), -1);
                if (informer != r.user.id) throw new Fail("举报人不正确");
                if (!b.usersById.containsKey(accused) || accused == informer) throw new Fail("被举报用户不存在");
                Part p = r.files.get("file");
                Upload shot = p == null || p.bytes.length == 0 ? null : b.store("report", accused, p.fileName, p.bytes);
                b.reports.add(new Backend.Report(informer, accused, Backend.now(), shot));
                return ok("举报成功，我们会尽快处理", "");
            }
        });

        on(match + "isLogin/matchSeller.do", true, new Handler() {
            public JsonObject handle(Req r) {
                String sellerId = r.f("sellerId"), price = r.f("unitPrice");
                if (!signed(r.f("key"), sellerId, price, "chat")) throw new Fail("签名错误");
                if (intOf(sellerId, -1) != r.user.id) throw new Fail("用户不正确");
                BigDecimal p = amount(price);
                Seller s = b.sellers.get(r.user.id);
                if (s == null) b.sellers.put(r.user.id, new Seller(r.user.id, price));
                else s.price = price;
                return ok("已上线，价格" + p.stripTrailingZeros().toPlainString() + "元/分钟", "");
            }
        });
        on(match + "isLogin/cancleMatch.do", true, new Handler() {
            public JsonObject handle(Req r) {
                String sellerId = r.f("sellerId");
                if (!r.f("key").equals(Backend.md5Sec(sellerId + "chat"))) throw new Fail("签名错误");
                if (intOf(sellerId, -1) != r.user.id) throw new Fail("用户不正确");
                b.sellers.remove(r.user.id);
                return ok("已下线", "");
            }
        });
        on(match + "isLogin/isOnline.do", true, new Handler() {
            public JsonObject handle(Req r) {
                Seller s = b.sellers.get(r.user.id);
                JsonObject d = new JsonObject();
                d.addProperty("ismatch", s != null ? "1" : "0");
                d.addProperty("price", s != null ? s.price : "0");
                return ok("", d);
            }
        });
        on(match + "matchBuyer.do", false, new Handler() {
            public JsonObject handle(Req r) {
                String buyerId = r.f("buyerId"), pageNo = r.f("pageNo"), pageSize = r.f("pageSize");
                if (!r.f("key").equals(Backend.md5Sec(buyerId + pageNo + pageSize + "chat"))) throw new Fail("签名错误");
                int size = Math.max(1, intOf(pageSize, 10));
                List<Seller> all = new ArrayList<Seller>(b.sellers.values());
                JsonArray a = new JsonArray();
                for (Seller s : page(all, intOf(pageNo, 1), size)) {
                    User u = b.usersById.get(s.userId);
                    JsonObject o = new JsonObject();
                    o.addProperty("sellerId", s.userId);
                    o.addProperty("nickName", u.displayName());
                    o.addProperty("headm", u.portrait);
                    o.addProperty("price", new BigDecimal(s.price));
                    o.addProperty("status", s.status);
                    a.add(o);
                }
                return reply(1, "", GSON.toJson(a), pages(all.size(), size));
            }
        });

        on("/order/create.do", true, new Handler() {
            public JsonObject handle(Req r) {
                String sellerId = r.f("sellerId"), buyerId = r.f("buyerId"), price = r.f("price");
                if (!signed(r.f("key"), sellerId + buyerId, price, "order")) throw new Fail("签名错误");
                if (intOf(buyerId, -1) != r.user.id) throw new Fail("用户不正确");
                Seller s = b.sellers.get(intOf(sellerId, -1));
                if (s == null) throw new Fail("对方已下线");
                if (s.userId == r.user.id) throw new Fail("不能和自己视频聊天");
                BigDecimal unit = new BigDecimal(s.price);
                if (unit.compareTo(amount(price)) != 0) throw new Fail("对方已调整价格，请刷新后重试");
                if (r.user.money.compareTo(unit.divide(new BigDecimal(2), 2, RoundingMode.HALF_UP)) < 0)
                    throw new Fail("余额不足，请先充值");
                return ok("订单已创建", GSON.toJson(orderJson(b.newOrder(s.userId, r.user.id, unit))));
            }
        });
        on("/order/getSellerOrder.do", true, new Handler() {
            public JsonObject handle(Req r) {
                if (intOf(r.f("sellerId"), -1) != r.user.id) throw new Fail("用户不正确");
                Order latest = null;
                for (Order o : b.orders.values()) if (o.sellerId == r.user.id) latest = o;
                if (latest == null) throw new Fail("没有订单");
                latest.answered = true;
                return ok("", GSON.toJson(orderJson(latest)));
            }
        });

        on(match + "sysAward/isLogin/isHaveRedEnvelope.do", true, new Handler() {
            public JsonObject handle(Req r) {
                if (r.user.redEnvelopeClaimed) return reply(0, "新用户红包已领取过", "", 0);
                return ok("您有一个新用户红包", "");
            }
        });
        on(match + "sysAward/isLogin/getRedEnvelope.do", true, new Handler() {
            public JsonObject handle(Req r) {
                if (!r.f("cipher").equals(Backend.md5Sec("RedEnvelope" + r.user.id))) throw new Fail("签名错误");
                if (r.user.redEnvelopeClaimed) throw new Fail("新用户红包已领取过");
                BigDecimal amount = b.redEnvelopeAmount.setScale(2, RoundingMode.HALF_UP);
                r.user.redEnvelopeClaimed = true;
                r.user.money = r.user.money.add(amount);
                b.addBill(r.user, amount, 5);
                String msg = "恭喜您获得新用户红包" + amount.toPlainString() + "元，已存入余额";
                b.addMessage(r.user, msg);
                return ok(msg, "");
            }
        });

        on("/chatmepush/send/storeAccount.do", false, new Handler() {
            public JsonObject handle(Req r) {
                String id = r.f("id"), token = r.f("token"), type = r.f("type");
                if (!r.f("key").equals(Backend.md5Sec(id + token + type))) throw new Fail("签名错误");
                if (token.isEmpty()) throw new Fail("设备号为空");
                b.deviceTokens.put(intOf(id, -1), token);
                return ok("设备已登记", "");
            }
        });
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                Upload up;
                synchronized (b) {
                    up = b.uploads.get(path.substring("/files/".length()));
                }
                if (up == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, up.contentType, up.bytes);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                json(ex, 404, reply(0, "接口不存在", "", 0));
                return;
            }
            Req r = parse(ex);
            if (path.endsWith("/updateBank.do")) r.fields.put("@update", "1");
            JsonObject out;
            synchronized (b) {
                try {
                    if (auth.get(path) && (r.user = headUser(r.f("head"))) == null) {
                        out = reply(2, "登录已失效，请重新登录", "", 0);
                    } else {
                        out = h.handle(r);
                    }
                } catch (Fail f) {
                    out = reply(0, f.getMessage(), "", 0);
                }
            }
            json(ex, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, reply(0, "服务器错误", "", 0));
        } finally {
            ex.close();
        }
    }

    private User headUser(String head) {
        try {
            JsonObject h = JsonParser.parseString(head).getAsJsonObject();
            return b.liveUser(h.get("userId").getAsInt(), h.get("session").getAsString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort();
        if (ex.getRequestURI().getRawQuery() != null) urlEncoded(ex.getRequestURI().getRawQuery(), r.fields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            urlEncoded(new String(body, StandardCharsets.ISO_8859_1), r.fields);
        }
        return r;
    }

    private static void urlEncoded(String text, Map<String, String> into) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts into fields, parts with a filename into files. */
    static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = Math.max(dataStart, next - 2); // CRLF before the delimiter
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            Matcher name = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"").matcher(headers.replace("\r\n", ";"));
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) r.files.put(name.group(1), new Part(file.group(1), data));
                else r.fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- reply and field helpers ----

    static JsonObject reply(int code, String message, Object data, int totalPage) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        if (data instanceof JsonElement) o.add("dataCollection", (JsonElement) data);
        else o.addProperty("dataCollection", String.valueOf(data));
        o.addProperty("totalPage", totalPage);
        return o;
    }

    static JsonObject ok(String message, Object data) {
        return reply(1, message, data, 0);
    }

    private JsonObject orderJson(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("redisOrderId", o.id);
        j.addProperty("sellerId", o.sellerId);
        j.addProperty("buyerId", o.buyerId);
        j.addProperty("unitPriceDto", o.unitPrice);
        j.addProperty("buyerOwnMoney", b.usersById.get(o.buyerId).money);
        return j;
    }

    private static String mobile(Req r) {
        String phone = r.f("userMobile");
        if (!MOBILE.matcher(phone).matches()) throw new Fail("手机号码格式不正确");
        return phone;
    }

    private static String password(Req r) {
        String p = r.f("password");
        if (p.length() < 6 || p.length() > 12) throw new Fail("密码长度应为6到12位");
        return p;
    }

    /** A positive amount of money, else Fail. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal m = Backend.money(text);
            if (m.signum() > 0) return m;
        } catch (RuntimeException e) {
            // falls through
        }
        throw new Fail("金额不正确");
    }

    /** key == md5Sec(prefix + price + suffix), the price as sent or in Java's Float.toString form. */
    private static boolean signed(String key, String prefix, String price, String suffix) {
        if (key.equals(Backend.md5Sec(prefix + price + suffix))) return true;
        try {
            return key.equals(Backend.md5Sec(prefix + Float.toString(Float.parseFloat(price)) + suffix));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<T>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Page pageNo (from 1) of rows items. */
    static <T> List<T> page(List<T> all, int pageNo, int rows) {
        int from = (Math.max(1, pageNo) - 1) * rows;
        if (from >= all.size()) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    static int pages(int count, int rows) {
        return (count + rows - 1) / rows;
    }
}
