/*
 * Stand-in server. It stands in for the outside servers the app calls, which these machines cannot reach:
 * the vendor SDK servers (accounts, SMS codes, phone binding, real name, role reports, stats, order check,
 * ad config, red packets), the pay servers (Heepay order pay.do, YSDK result replay), the game's login/order
 * server (/fulllogin/, /fullpay/, game page and files) and WeChat's OAuth token endpoint.
 * The app's URLs never change: its JVM maps the host names to 127.0.0.1 (stubs/server/hosts, -Djdk.net.hosts.file)
 * and trusts stubs/server/stub.p12 (-Djavax.net.ssl.trustStore...).
 *
 * Run from the repo root: java stubs/server/StandInServer.java [keystore.p12] [password]
 * Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https). All state is in memory; answers are computed from
 * what is sent. Each request is logged to stdout as: scheme method host path [mid] -> http status.
 *
 * mids (index.jsp, routed by `mid`). Named by the client tree: 10801, 10802, 5000, 4000-4006.
 * Not named by the tree, so ours:
 *   https://api.example/GameServer/client/index.jsp (form; reply `status` 0 ok, else `description`)
 *     10101 guest login        imei, OAID, _androidid, token                -> USER
 *     10102 account login      account, pwd, imei, OAID, _androidid         -> USER | 1 账号或密码错误
 *     10103 phone register     phone, code, pwd, imei, OAID, _androidid     -> USER | 1 wrong code / phone taken
 *     10104 send SMS code      phone, operation                             -> {}
 *     10105 check SMS code     phone, code, operation, accountid            -> {} | 1 验证码错误
 *     10106 change phone       phone, code, oldphone, oldcode, accountid    -> {phone}
 *     10107 bind phone         phone, code, accountid                       -> {phone}
 *     10201 role login, 10202 role create, 10203 role level, 10204 role pay
 *                              accountid, roleid, rolename, servername, level, money -> {}
 *     10300 stats event        flag (1 register, 2 login, 3 recharge), json -> {} | 1 role not registered
 *     10400 order check        accountid, callbackurl, serverid, userid, orderid, amount
 *                              -> paytype, payXotype, rechage_tips, real_tips
 *     10801 bind prompt check, 10802 openid bind (named by LoginUitls)
 *   https://sdk.example/GameServer/client/index.jsp (form)
 *     10108 real name          name, idcard, accountid, roleid -> age, loginMinutes, msg
 *     5000  ad config (named by XoSdk)
 *   https://sdk.gameserver.example/GameServer/client/index.jsp (raw a=b&c=d body; reply `code` 0 ok + `desc`)
 *     4000 user info, 4001 join, 4002 role update, 4003 withdraw, 4004 records, 4005 open?, 4006 pick up
 *     (named by RedpocketSdk)
 * Test helper: GET http://api.example/stub/sms?phone=P -> the last code sent to P (text/plain); it plays the phone.
 */

import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final String GAME_ID = "254";
    static final String WX_APPID = "wx254game", WX_SECRET = "wx254secret"; // the app's WeChat settings
    static final SecureRandom RND = new SecureRandom();
    static final Object LOCK = new Object(); // every state change happens under this lock

    // ---- state ----
    static class Account {
        String id, login, pwd, phone = "", realName = "true";
        int age;
        boolean guest, pwdLogin;
    }
    static class RpUser {
        String userid, sdkid, serverid, gameid = "", rolename = "", servername = "";
        int cash, state, level, total;
        long created = System.currentTimeMillis();
        Set<String> claimed = new HashSet<>();
        List<Object> records = new ArrayList<>();
    }

    static final Map<String, Account> accounts = new HashMap<>();     // userid -> account
    static final Map<String, String> tokens = new HashMap<>();        // token -> userid
    static final Map<String, String> deviceGuest = new HashMap<>();   // device key -> guest userid
    static final Map<String, String> deviceLast = new HashMap<>();    // device key -> last userid logged in there
    static final Map<String, String> smsCodes = new HashMap<>();      // phone -> last code sent
    static final Set<String> registeredRoles = new HashSet<>();       // accountid/roleid of registered roles
    static final Map<String, Integer> orders = new HashMap<>();       // orderId -> price (fen)
    static final Map<String, RpUser> rpUsers = new HashMap<>();       // userid|sdkid|serverid -> red-packet user
    static int nextUser = 10000001, nextOrder = 100001;

    // catalogue for /fullpay/: rechargeid -> price (fen), product name
    static final Map<String, Object[]> CATALOGUE = Map.of(
            "1", new Object[]{600, "60钻石"}, "2", new Object[]{3000, "300钻石"}, "3", new Object[]{9800, "980钻石"});
    // red packets: {threshold, cash fen}; type 0 = role level reached, type 1 = total recharge (fen) reached
    static final int[][][] RP_CFG = {{{10, 30}, {20, 50}, {30, 100}, {50, 200}}, {{600, 60}, {3000, 300}, {9800, 1000}}};
    static final int RP_DAYS = 30;

    record Reply(int status, String type, byte[] body) {}

    public static void main(String[] args) throws Exception {
        String ks = args.length > 0 ? args[0] : "stubs/server/stub.p12";
        char[] pw = (args.length > 1 ? args[1] : "changeit").toCharArray();
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(ks))) { store.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0); // http last: answering on :80 = ready
        http.createContext("/", StandInServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("stand-in server listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply r;
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(body, p);
            synchronized (LOCK) { r = route(host, path, p, body); }
        } catch (Exception e) {
            e.printStackTrace();
            r = text(500, "text/plain", "error: " + e);
        }
        System.out.println((ex instanceof HttpsExchange ? "https " : "http ") + ex.getRequestMethod() + " " + host + " " + path
                + (p.containsKey("mid") ? " mid=" + p.get("mid") : "") + " -> " + r.status);
        System.out.flush();
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
    }

    /** Splits a=b&c=d on & and =; URL-decodes when it can, else keeps the raw text (red-packet bodies are not encoded). */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            into.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static Reply route(String host, String path, Map<String, String> p, String body) {
        boolean indexJsp = path.equals("/GameServer/client/index.jsp");
        switch (host) {
            case "api.example":
                if (indexJsp) return json(vendor(p));
                if (path.equals("/stub/sms")) {
                    String code = smsCodes.get(v(p, "phone"));
                    return code == null ? text(404, "text/plain; charset=utf-8", "no code sent to this phone")
                            : text(200, "text/plain; charset=utf-8", code);
                }
                if (path.startsWith("/GameServer/sdk/") && path.endsWith(".html")) return page(host, path);
                break;
            case "sdk.example":
                if (indexJsp) return json(realNameServer(p));
                break;
            case "sdk.gameserver.example":
                if (indexJsp) return json(redPacket(p));
                break;
            case "game.example":
                if (path.equals("/fulllogin/")) return json(fullLogin(p));
                if (path.equals("/fullpay/")) return json(fullPay(p));
                if (path.equals("/game/254/")) return gamePage();
                if (path.matches("/game/254/(H5Res|TOWERSHOOT|H5COM)/.+")) return gameFile(path);
                break;
            case "pay.example":
                if (path.equals("/PayServer/GuangZhouHeeWXpay/pay.do")) return json(heepayOrder(p));
                break;
            case "pay.vendor.example":
                if (path.equals("/PayServer/qqpayNotifyPay/ysdkResult.do")) return json(ysdkResult(body));
                break;
            case "api.weixin.qq.com":
                if (path.equals("/sns/oauth2/access_token")) return json(wxToken(p));
                break;
            case "sdk.host.example":
            case "res.vendor.example":
            case "res.gamecenter.example":
                if (!path.equals("/")) return page(host, path);
                break;
            default:
        }
        return text(404, "text/plain", "not found");
    }

    // ---- vendor SDK server (api.example) ----
    static Map<String, Object> vendor(Map<String, String> p) {
        String mid = v(p, "mid");
        String device = v(p, "imei") + "_" + v(p, "_androidid") + "_" + v(p, "OAID");
        switch (mid) {
            case "10801": { // bind prompt: code "100" when the device's account has no phone
                Account a = accounts.get(deviceLast.get(device));
                boolean prompt = a != null && a.phone.isEmpty();
                return m("status", 0, "code", prompt ? "100" : "0", "content", prompt ? "为了您的账号安全，请绑定手机号" : "");
            }
            case "10802": // openid <-> account bind
                return m("status", 0, "isClose", v(p, "openid").isEmpty() ? "0" : "1");
            case "10101": { // guest login: a token we issued -> its account; else this device's guest, made once
                Account a = accounts.get(tokens.get(v(p, "token")));
                if (a == null) {
                    a = accounts.get(deviceGuest.get(device));
                    if (a == null) {
                        String login;
                        do { login = "xo" + (100000 + RND.nextInt(900000)); } while (byLogin(login) != null);
                        a = newAccount(login, randomText(8), "", true);
                        deviceGuest.put(device, a.id);
                    }
                }
                deviceLast.put(device, a.id);
                return user(a);
            }
            case "10102": { // account (or bound phone) + password
                Account a = byLogin(v(p, "account"));
                if (a == null) a = byPhone(v(p, "account"));
                if (a == null || v(p, "pwd").isEmpty() || !a.pwd.equals(v(p, "pwd"))) return refuse("账号或密码错误");
                a.pwdLogin = true;
                deviceLast.put(device, a.id);
                return user(a);
            }
            case "10103": { // phone registration
                String phone = v(p, "phone"), pwd = v(p, "pwd");
                if (!phone.matches("1\\d{10}")) return refuse("手机号格式错误");
                if (!codeOk(phone, v(p, "code"))) return refuse("验证码错误");
                if (taken(phone, null)) return refuse("该手机号已注册");
                if (pwd.length() < 6) return refuse("密码至少6位");
                Account a = newAccount(phone, pwd, phone, false);
                a.pwdLogin = true;
                deviceLast.put(device, a.id);
                return user(a);
            }
            case "10104": { // send a fresh 6-digit code to the phone
                String phone = v(p, "phone");
                if (!phone.matches("1\\d{10}")) return refuse("手机号格式错误");
                String code = String.format("%06d", RND.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("sms to " + phone + " (" + v(p, "operation") + "): " + code);
                return m("status", 0);
            }
            case "10105":
                return codeOk(v(p, "phone"), v(p, "code")) ? m("status", 0) : refuse("验证码错误");
            case "10106": case "10107": { // change the bound phone (10106: old phone's code too) / bind a phone
                Account a = accounts.get(v(p, "accountid"));
                String phone = v(p, "phone"), old = v(p, "oldphone");
                if (a == null) return refuse("账号不存在");
                if (mid.equals("10106") && !a.phone.isEmpty() && !a.phone.equals(old)) return refuse("原手机号与绑定手机号不符");
                if (mid.equals("10106") && !codeOk(old, v(p, "oldcode"))) return refuse("原手机验证码错误");
                if (!phone.matches("1\\d{10}")) return refuse("手机号格式错误");
                if (!codeOk(phone, v(p, "code"))) return refuse("验证码错误");
                if (taken(phone, a)) return refuse("该手机号已被绑定");
                a.phone = phone;
                return m("status", 0, "phone", phone);
            }
            case "10201": case "10202": case "10203": case "10204": { // role reports
                if (!accounts.containsKey(v(p, "accountid"))) return refuse("账号不存在");
                if (v(p, "roleid").isEmpty()) return refuse("角色ID为空");
                if (mid.equals("10202")) registeredRoles.add(v(p, "accountid") + "/" + v(p, "roleid"));
                return m("status", 0);
            }
            case "10300": { // stats event: a login (flag 2) needs an earlier register (flag 1 or 10202)
                String json = v(p, "json"), role = jsonField(json, "accountid") + "/" + jsonField(json, "roleid");
                switch (v(p, "flag")) {
                    case "1": registeredRoles.add(role); return m("status", 0);
                    case "2": return registeredRoles.contains(role) ? m("status", 0) : refuse("role not registered");
                    case "3": return m("status", 0);
                    default: return refuse("unknown flag");
                }
            }
            case "10400": { // order check before paying
                Integer price = orders.get(v(p, "orderid"));
                Account a = accounts.get(v(p, "accountid"));
                String paytype, tips = "";
                if (price == null) { paytype = "fail"; tips = "订单不存在，请重新下单"; }
                else if (price != num(v(p, "amount"))) { paytype = "fail"; tips = "订单金额不符，请重新下单"; }
                else if (a == null) { paytype = "fail"; tips = "账号不存在，请重新登录"; }
                else if (a.guest && !a.pwdLogin) { paytype = "openGuest"; tips = "游客账号无法充值，请先注册或绑定手机号"; }
                else paytype = "xiaoaopay";
                return m("status", 0, "paytype", paytype, "payXotype", "hywpay", "rechage_tips", tips,
                        "real_tips", "根据国家防沉迷规定，充值前请先完成实名认证");
            }
            default:
                return refuse("unknown mid " + mid);
        }
    }

    static Map<String, Object> user(Account a) {
        String token = randomText(32);
        tokens.put(token, a.id);
        return m("status", 0, "userid", a.id, "token", token, "acloginName", a.login, "acloginpwd", a.pwd,
                "phone", a.phone, "email", "", "gameUrl", "http://res.gamecenter.example/sdk/center.html",
                "shareUrl", "http://res.gamecenter.example/sdk/tuijian/games.html",
                "serverUrl", "http://res.vendor.example/sdk/kf.html", "isBinding", a.phone, "age", "" + a.age,
                "worktype", "0", "realName", a.realName, "showkickout", "true", "closekickout", "false",
                "loginMinutes", "60", "isOpenRealName", "0", "payrealname", "1", "showexitdialog", "0");
    }

    static Account newAccount(String login, String pwd, String phone, boolean guest) {
        Account a = new Account();
        a.id = String.valueOf(nextUser++);
        a.login = login; a.pwd = pwd; a.phone = phone; a.guest = guest;
        accounts.put(a.id, a);
        return a;
    }

    static Account byLogin(String login) {
        for (Account a : accounts.values()) if (a.login.equals(login)) return a;
        return null;
    }

    static Account byPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    static boolean taken(String phone, Account self) {
        Account o = byPhone(phone);
        if (o == null) o = byLogin(phone);
        return o != null && o != self;
    }

    static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    // ---- real name and ad config (sdk.example) ----
    static Map<String, Object> realNameServer(Map<String, String> p) {
        String mid = v(p, "mid");
        if (mid.equals("5000")) {
            String gameid = v(p, "gameid");
            if (!gameid.equals(GAME_ID)) return refuse("该游戏未配置广告");
            return m("status", 0, "adConfig", m("adappid", "5000" + gameid, "adcodeid", "9" + gameid + v(p, "channelid")));
        }
        if (!mid.equals("10108")) return refuse("unknown mid " + mid);
        Account a = accounts.get(v(p, "accountid"));
        if (a == null) return refuse("账号不存在");
        if (v(p, "name").isEmpty()) return refuse("请输入真实姓名");
        String id = v(p, "idcard").toUpperCase(Locale.ROOT);
        LocalDate birth = null;
        if (id.matches("\\d{17}[\\dX]")) {
            try {
                birth = LocalDate.parse(id.substring(6, 14),
                        DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            } catch (RuntimeException ignored) { }
        }
        if (birth == null || birth.isAfter(LocalDate.now())) return refuse("身份证号码格式错误");
        a.age = Period.between(birth, LocalDate.now()).getYears();
        a.realName = "false";
        return m("status", 0, "age", "" + a.age, "loginMinutes", "60", "msg", "实名认证成功");
    }

    // ---- red packets (sdk.gameserver.example) ----
    static Map<String, Object> redPacket(Map<String, String> p) {
        String mid = v(p, "mid");
        if (mid.equals("4005")) return GAME_ID.equals(v(p, "gameid"))
                ? m("code", 0, "desc", "红包活动已开启") : m("code", 1, "desc", "红包活动未开启");
        if (!mid.matches("400[0-46]")) return m("code", 1, "desc", "unknown mid " + mid);
        if (unset(p, "userid") || unset(p, "sdkid")) return m("code", 1, "desc", "角色信息为空");
        RpUser u = rpUsers.computeIfAbsent(v(p, "userid") + "|" + v(p, "sdkid") + "|" + v(p, "serverid"), k -> {
            RpUser n = new RpUser();
            n.userid = v(p, "userid"); n.sdkid = v(p, "sdkid"); n.serverid = v(p, "serverid");
            return n;
        });
        if (!v(p, "gameid").isEmpty()) u.gameid = v(p, "gameid");
        if (!v(p, "rolename").isEmpty()) u.rolename = v(p, "rolename");
        if (!v(p, "servername").isEmpty()) u.servername = v(p, "servername");
        switch (mid) {
            case "4000": return rpReply(u, "获取成功");
            case "4001": {
                if (unset(p, "openid")) return m("code", 1, "desc", "微信授权失败");
                u.state = 1;
                return rpReply(u, "参与成功");
            }
            case "4002":
                u.level = Math.max(u.level, num(v(p, "levelno")));
                u.total += Math.max(0, num(v(p, "price")));
                return rpReply(u, "更新成功");
            case "4003": {
                int cash = num(v(p, "cash"));
                if (u.state != 1) return m("code", 1, "desc", "请先参与红包活动");
                if (cash <= 0) return m("code", 1, "desc", "提现金额错误");
                if (u.cash < cash) return m("code", 1, "desc", "余额不足");
                u.cash -= cash;
                u.records.add(m("cash", cash, "time",
                        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "type", "微信提现"));
                return rpReply(u, "提现成功");
            }
            case "4004": return m("code", 0, "desc", "获取成功", "recordinfo", u.records);
            default: { // 4006 pick up: rpType 0 level / 1 recharge, levelno = the row's level
                int type = num(v(p, "rpType")), level = num(v(p, "levelno"));
                if (type != 0 && type != 1) return m("code", 1, "desc", "红包类型错误");
                for (int[] c : RP_CFG[type]) {
                    if (c[0] != level) continue;
                    int state = rpState(u, type, c[0]);
                    if (state == 1) return m("code", 1, "desc", "该红包已领取");
                    if (state == 0) return m("code", 1, "desc", "未达到领取条件");
                    u.claimed.add(type + ":" + c[0]);
                    u.cash += c[1];
                    return rpReply(u, "领取成功");
                }
                return m("code", 1, "desc", "没有该红包");
            }
        }
    }

    /** 3 = reached and claimable, 1 = claimed, 0 = not reached. */
    static int rpState(RpUser u, int type, int threshold) {
        if (u.claimed.contains(type + ":" + threshold)) return 1;
        return (type == 0 ? u.level : u.total) >= threshold ? 3 : 0;
    }

    static Map<String, Object> rpReply(RpUser u, String desc) {
        long days = RP_DAYS - (System.currentTimeMillis() - u.created) / 86_400_000L;
        Map<String, Object> user = m("userid", u.userid, "sdkid", u.sdkid, "cash", u.cash, "state", u.state,
                "rolename", u.rolename, "servername", u.servername, "serverid", u.serverid, "levelno", u.level,
                "cumulative", u.total, "days", (int) Math.max(0, days), "gameid", u.gameid);
        List<Object> configs = new ArrayList<>();
        List<List<Object>> rows = List.of(new ArrayList<>(), new ArrayList<>());
        for (int type = 0; type < 2; type++) {
            for (int[] c : RP_CFG[type]) {
                configs.add(m("cash", String.valueOf(c[1]), "level", c[0], "type", type,
                        "desc", type == 0 ? "角色等级达到" + c[0] + "级" : "累计充值" + yuan(c[0]) + "元",
                        "cashdesc", yuan(c[1]) + "元"));
                rows.get(type).add(m("cash", c[1], "level", c[0], "state", rpState(u, type, c[0])));
            }
        }
        return m("code", 0, "desc", desc, "rechargelog", u.total > 0 ? m("totalrecharge", u.total) : null,
                "user", user, "configs", configs, "levelcashinfo", rows.get(0), "cumcashinfo", rows.get(1));
    }

    static String yuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    // ---- game server (game.example) ----
    static Map<String, Object> fullLogin(Map<String, String> p) {
        if (!GAME_ID.equals(v(p, "gid"))) return m("result", false, "msg", "unknown gid");
        String uid = v(p, "userid");
        if (uid.isEmpty() || !uid.equals(tokens.get(v(p, "token")))) return m("result", false, "msg", "token invalid");
        return m("result", true, "data", m("platform", "XO", "exparam", "XO", "uid", uid));
    }

    static Map<String, Object> fullPay(Map<String, String> p) {
        if (!GAME_ID.equals(v(p, "gid"))) return m("result", false, "msg", "unknown gid");
        Object[] item = CATALOGUE.get(v(p, "rechargeid"));
        if (item == null) return m("result", false, "msg", "unknown rechargeid");
        String id = "ZZ" + nextOrder++;
        orders.put(id, (Integer) item[0]);
        return m("result", true, "data", m("price", String.valueOf(item[0]), "productName", item[1],
                "orderId", id, "productID", v(p, "rechargeid")));
    }

    static Reply gamePage() {
        return text(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>game 254</title>\n"
                + "<script src=\"H5COM/config.js\"></script>\n<script src=\"TOWERSHOOT/res.js\"></script>\n"
                + "<script src=\"H5Res/index.js\"></script>\n</head><body><p id=\"log\">game 254 (stand-in page)</p>\n"
                + "<button onclick=\"sdk&&sdk.login()\">login</button>\n<script>\n"
                + "var sdk = null; // window[JsName]: the first global object with the bridge's methods\n"
                + "Object.getOwnPropertyNames(window).forEach(function (k) { try { var o = window[k];\n"
                + "  if (!sdk && o && typeof o.jsLoadFinish === 'function' && typeof o.login === 'function') sdk = o;\n"
                + "} catch (e) {} });\n"
                + "function log(s) { document.getElementById('log').textContent += '\\n' + s; }\n"
                + "['onLoginSuccess','onLoginFailed','onSwitchAccountSuccess','onLogout','onPaySuccess','onPayFailed',"
                + "'wtH5PlayAdVideoFinish','wtH5GetVerFinish'].forEach(function (n) { window[n] = function (a) { log(n + ' ' + a); }; });\n"
                + "if (sdk) { sdk.jsLoadFinish('254'); sdk.viewLoadFinish(''); }\n"
                + "</script></body></html>\n");
    }

    /** Deterministic bytes generated from the path: "// <path>\n" repeated (8 + path length % 8) times. */
    static Reply gameFile(String path) { // the app takes the type from the file name
        return text(200, "application/octet-stream", ("// " + path + "\n").repeat(8 + path.length() % 8));
    }

    // ---- pay servers ----
    static Map<String, Object> heepayOrder(Map<String, String> p) {
        String bill = v(p, "agent_bill_id");
        Integer price = orders.get(bill);
        String error = price == null ? "unknown order" : null;
        if (price != null && !v(p, "pay_amt").isEmpty()) {
            try {
                if (new BigDecimal(v(p, "pay_amt")).movePointRight(2).intValue() != price) error = "amount mismatch";
            } catch (NumberFormatException e) { error = "bad pay_amt"; }
        }
        if (error != null) return m("result", "<xml><error>" + error + "</error></xml>", "agent_id", "", "agent_bill_id", bill);
        return m("result", "<xml><token_id>" + randomText(24) + "</token_id></xml>", "agent_id", "1" + GAME_ID + "001",
                "agent_bill_id", bill);
    }

    static Map<String, Object> ysdkResult(String body) {
        Matcher mt = Pattern.compile("orderid=([^&\\s\"]+)").matcher(body);
        if (mt.find() && orders.containsKey(decode(mt.group(1)))) return m("ret", 0, "msg", "ok");
        return m("ret", 1, "msg", "unknown order");
    }

    static Map<String, Object> wxToken(Map<String, String> p) {
        String code = v(p, "code");
        if (!WX_APPID.equals(v(p, "appid"))) return m("errcode", 40013, "errmsg", "invalid appid");
        if (!WX_SECRET.equals(v(p, "secret"))) return m("errcode", 40125, "errmsg", "invalid appsecret");
        if (code.isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
        // the same code always gives the same openid
        return m("access_token", randomText(32), "openid", "o" + Integer.toHexString(code.hashCode()));
    }

    static Reply page(String host, String path) {
        String title = host + path;
        return text(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head>\n<body><h3>" + title + "</h3><p>stand-in page</p></body></html>\n");
    }

    // ---- helpers ----
    static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }

    /** Empty, or "null": what the app sends for a value it does not have yet. */
    static boolean unset(Map<String, String> p, String k) {
        return v(p, k).isEmpty() || v(p, k).equals("null");
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static Map<String, Object> refuse(String description) { return m("status", 1, "description", description); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String randomText(int n) {
        String abc = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RND.nextInt(abc.length())));
        return sb.toString();
    }

    /** Value of a top-level key in a flat JSON text ("k":"v" or "k":123), "" when absent. */
    static String jsonField(String json, String key) {
        Matcher mt = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)").matcher(json);
        if (!mt.find()) return "";
        return mt.group(2) != null ? mt.group(2) : mt.group(1);
    }

    static Reply json(Map<String, Object> o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return text(200, "application/json; charset=utf-8", sb.toString());
    }

    static void write(StringBuilder sb, Object o) {
        if (o == null) sb.append("null");
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sep); write(sb, String.valueOf(e.getKey())); sb.append(':'); write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List<?> list) {
            sb.append('[');
            for (int i = 0; i < list.size(); i++) { if (i > 0) sb.append(','); write(sb, list.get(i)); }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    static Reply text(int status, String type, String body) {
        return new Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
