/*
 * Stand-in for the game SDK's account server (sign-in and orders), which can't be had here.
 * JDK only, everything in memory, every answer computed from its input:
 *   java stubs/server/AccountServer.java PORT [is_id_check] [is_support_emulator] [service_qq]
 * Requests are form-encoded POSTs; answers are {"state":1|0,"msg":"...","data":{...}}.
 * Verification codes are "sent" by printing them on this console (its SMS stand-in); each request
 * is logged here too. GET /game serves a stand-in game page (the game's own server can't be had).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {

    static class User {
        String uid, name, password, phone, sdkToken = "", token = "";
        int idCheck, isAdult;
        Map<String, String> role = new HashMap<>();
    }

    static final Map<String, User> byName = new ConcurrentHashMap<>();
    static final Map<String, User> byUid = new ConcurrentHashMap<>();
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();
    static int nextUid = 10001;
    static int nextOrder = 1;
    static int port;
    static String isIdCheck, isSupportEmulator, serviceQQ;

    public static void main(String[] args) throws IOException {
        port = Integer.parseInt(args[0]);
        isIdCheck = args.length > 1 ? args[1] : "1";
        isSupportEmulator = args.length > 2 ? args[2] : "1";
        serviceQQ = args.length > 3 ? args[3] : "800012345";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
        System.out.println("account server on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (action.equals("game")) {
            out = gamePage().getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("POST /" + action + " " + p);
            String answer;
            synchronized (AccountServer.class) {
                answer = answer(action, p);
            }
            out = answer.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String answer(String action, Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        switch (action) {
            case "init":
                return ok("初始化成功", "h5_url", "http://127.0.0.1:" + port + "/game", "is_id_check", isIdCheck,
                        "is_support_emulator", isSupportEmulator, "service_qq", serviceQQ);
            case "register":
                return register(p.get("user_name"), p.get("password"), null);
            case "login": {
                User u = byName.get(p.getOrDefault("user_name", ""));
                if (u == null || !u.password.equals(p.get("password"))) {
                    return fail("用户名或密码错误");
                }
                return login(u);
            }
            case "token_login": {
                User u = authed(p);
                return u == null ? fail("登录已失效，请重新登录") : login(u);
            }
            case "code": {
                String kind = p.getOrDefault("type", "");
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                if (kind.equals("reg") && byName.containsKey(phone)) {
                    return fail("该手机号已注册");
                }
                if (kind.equals("editpwd") && !byName.containsKey(phone)) {
                    return fail("该手机号未注册");
                }
                if (!kind.equals("reg") && !kind.equals("editpwd")) {
                    return fail("验证码类型错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "/" + kind, code);
                System.out.println("SMS " + phone + " " + kind + " " + code);
                return ok("验证码已发送");
            }
            case "phone_register":
                if (!p.getOrDefault("code", "").equals(codes.get(phone + "/reg"))) {
                    return fail("验证码错误");
                }
                codes.remove(phone + "/reg");
                return register(phone, p.get("password"), phone);
            case "edit_pwd": {
                User u = byName.get(phone);
                if (u == null || !p.getOrDefault("code", "").equals(codes.get(phone + "/editpwd"))) {
                    return fail("验证码错误");
                }
                if (!validPassword(p.get("password"))) {
                    return fail("密码长度应为5到19位");
                }
                codes.remove(phone + "/editpwd");
                u.password = p.get("password");
                return ok("密码修改成功");
            }
            case "id_check": {
                User u = authed(p);
                if (u == null) {
                    return fail("登录已失效，请重新登录");
                }
                if (p.getOrDefault("name", "").trim().isEmpty()) {
                    return fail("请输入真实姓名");
                }
                LocalDate birth = birthDate(p.getOrDefault("id_code", ""));
                if (birth == null) {
                    return fail("身份证号码格式错误");
                }
                u.idCheck = 1;
                u.isAdult = birth.plusYears(18).isAfter(LocalDate.now()) ? 0 : 1;
                return ok("实名认证成功", "is_adult", String.valueOf(u.isAdult));
            }
            case "role": {
                User u = authed(p);
                if (u == null) {
                    return fail("登录已失效，请重新登录");
                }
                if (p.getOrDefault("role_id", "").isEmpty()) {
                    return fail("角色ID不能为空");
                }
                u.role = p;
                return ok("角色" + p.get("type") + "已上报", "role_id", p.get("role_id"));
            }
            case "order": {
                User u = authed(p);
                if (u == null) {
                    return fail("登录已失效，请重新登录");
                }
                if (p.getOrDefault("product_id", "").isEmpty() || !p.getOrDefault("price", "").matches("[1-9]\\d*")) {
                    return fail("商品或金额错误");
                }
                String orderId = "JY" + (nextOrder++);
                System.out.println("ORDER " + orderId + " uid=" + u.uid + " role=" + u.role.get("role_id")
                        + " product=" + p.get("product_id") + " price=" + p.get("price"));
                return ok("下单成功", "order_id", orderId);
            }
            default:
                return fail("未知请求");
        }
    }

    static String register(String name, String password, String phone) {
        if (name == null || name.isEmpty()) {
            return fail("用户名不能为空");
        }
        if (!validPassword(password)) {
            return fail("密码长度应为5到19位");
        }
        if (byName.containsKey(name)) {
            return fail("用户名已存在");
        }
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.name = name;
        u.password = password;
        u.phone = phone;
        byName.put(name, u);
        byUid.put(u.uid, u);
        return login(u);
    }

    static String login(User u) {
        u.sdkToken = hex();
        u.token = hex();
        return ok("登录成功", "user_id", u.uid, "user_name", u.name, "sdk_token", u.sdkToken, "token", u.token,
                "is_adult", String.valueOf(u.isAdult), "id_check", String.valueOf(u.idCheck));
    }

    static User authed(Map<String, String> p) {
        User u = byUid.get(p.getOrDefault("user_id", ""));
        return u != null && !u.sdkToken.isEmpty() && u.sdkToken.equals(p.get("sdk_token")) ? u : null;
    }

    static boolean validPassword(String password) {
        return password != null && password.length() > 4 && password.length() < 20;
    }

    /** The birth date of an 18-digit ID number with a valid check digit, else null. */
    static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    static String hex() {
        return String.format("%016x", random.nextLong());
    }

    static Map<String, String> form(String body) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static String ok(String msg, String... data) {
        StringBuilder d = new StringBuilder("{");
        for (int i = 0; i + 1 < data.length; i += 2) {
            d.append(i == 0 ? "" : ",").append(quote(data[i])).append(':').append(data[i].startsWith("is_") || data[i].equals("id_check") ? data[i + 1] : quote(data[i + 1]));
        }
        return "{\"state\":1,\"msg\":" + quote(msg) + ",\"data\":" + d + "}}";
    }

    static String fail(String msg) {
        return "{\"state\":0,\"msg\":" + quote(msg) + ",\"data\":{}}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The stand-in game page: a button for each bridge call, and the callbacks show what came back. */
    static String gamePage() {
        String role = "{\"roleId\":\"r1\",\"roleName\":\"role1\",\"roleLevel\":1,\"serverId\":\"s1\",\"serverName\":\"server1\"}";
        String pay = "{\"productId\":\"p6\",\"productName\":\"60 gold\",\"price\":6,\"cpOrderId\":\"cp1\"}";
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>game</title>"
                + "<script>function show(name, r) { document.getElementById('out').textContent = name + ' ' + JSON.stringify(r); }");
        for (String cb : new String[]{"onInitCallback", "onLoginCallback", "onLogoutCallback", "onListenVerifiedCallback", "onVerifiedWinCallback"}) {
            page.append("function ").append(cb).append("(r) { show('").append(cb).append("', r); }");
        }
        page.append("</script></head><body>");
        String[][] calls = {{"onInit", "'{}'"}, {"onLogin", ""}, {"onVerifiedWin", ""}, {"onCreateRole", "'" + role + "'"},
                {"onEnterGame", "'" + role + "'"}, {"onRoleUpLevel", "'" + role + "'"}, {"onPay", "'" + pay + "'"}, {"onLogout", ""}};
        for (String[] call : calls) {
            page.append("<button onclick=\"JYSDK.").append(call[0]).append("(").append(call[1].replace("\"", "&quot;"))
                    .append(")\">").append(call[0]).append("</button>");
        }
        return page.append("<pre id=\"out\"></pre></body></html>").toString();
    }
}
