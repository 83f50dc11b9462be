/*
 * 后台替身 / Stand-in for the app's backend, which can't be had: a small working server that speaks
 * the app's wire format (see BaseActivity.postServer). Every request is an HTTP POST (any path) of
 * {"trxcode": ..., "data": {...}}; the answer is {"code": "0", "data": <string | object | array>}
 * or a refusal {"code": "<non-0>", "msg": "<text the app shows>"} ("2" = missing or unknown token,
 * "1" = anything else). State (users, captchas, tokens, devices, bind requests, areas, positions,
 * messages) lives in memory. The SMS gateway is replaced by printing each captcha on the given
 * PrintStream. The tracker's side is played through "Device_report" (no token needed).
 * Run: main() listens on port 8090 (or args[0]) and prints captchas on System.out.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private static final String TOKEN_MSG = "登录已失效，请重新登录";

    /** 拒绝 / a refusal: turned into {"code", "msg"} */
    private static class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class User {
        String password, mark1;
    }

    /** 绑定 / one user's binding of a device, with the name and sex this user gave it */
    private static class Binding {
        String phone, sn, name, sex;
    }

    private static class Device {
        String id, sn;
        String online = "0", power = "0", temperature = "0", lat = "0", lng = "0";
        final List<JSONObject> positions = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final List<Long> messageSeq = new ArrayList<>();
    }

    private static class Request {
        String id, sn, phone, name, sex, addDate;
    }

    private static class Area {
        String id, sn;
        JSONObject json;
    }

    private final int port;
    private final PrintStream sms;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new HashMap<>();          // phone -> user
    private final Map<String, String> captchas = new HashMap<>();     // phone -> code
    private final Map<String, String> tokens = new HashMap<>();       // token -> phone
    private final Map<String, Device> devices = new LinkedHashMap<>(); // sn -> device
    private final List<Binding> bindings = new ArrayList<>();         // in binding order
    private final List<Request> requests = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    private int nextDeviceId = 1, nextRequestId = 1, nextAreaId = 1;
    private long nextMessageSeq = 1;

    public BackendServer(int port, PrintStream sms) {
        this.port = port;
        this.sms = sms;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            throw new RuntimeException("cannot listen on port " + port, e);
        }
        server.createContext("/", this::exchange);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new BackendServer(port, System.out).start();
        System.out.println("backend stand-in listening on http://localhost:" + port + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        String answer;
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                answer = refusal("1", "请使用POST请求");
            } else {
                answer = answer(readBody(ex.getRequestBody()));
            }
        } catch (Throwable t) {
            answer = refusal("1", "服务器错误");
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String refusal(String code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            return "{\"code\":\"1\",\"msg\":\"服务器错误\"}";
        }
    }

    /** 解析请求并分发 / parse a request body and answer it */
    private synchronized String answer(String body) throws JSONException {
        String trxcode;
        JSONObject data;
        try {
            JSONObject req = new JSONObject(body);
            trxcode = req.optString("trxcode");
            Object d = req.opt("data");
            data = d instanceof JSONObject ? (JSONObject) d
                    : d instanceof String && ((String) d).trim().startsWith("{") ? new JSONObject((String) d)
                    : new JSONObject();
        } catch (JSONException e) {
            return refusal("1", "请求格式错误");
        }
        try {
            Object result = handle(trxcode, data);
            return new JSONObject().put("code", "0").put("data", result).toString();
        } catch (Refusal r) {
            return refusal(r.code, r.getMessage());
        }
    }

    // ---------------------------------------------------------------- trxcodes

    private Object handle(String trx, JSONObject d) throws Refusal, JSONException {
        switch (trx) {
            case "s.user.isPhoneExist":
                return new JSONObject().put("flag", users.containsKey(need(d, "phone_number", "请输入手机号")) ? "1" : "0");
            case "s.captchas.get": {
                String phone = need(d, "phone_number", "请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(phone, code);
                sms.println("captcha for " + phone + ": " + code);
                sms.flush();
                return "验证码已发送";
            }
            case "s.user.regByPhone.cpt": {
                String phone = need(d, "phone_number", "请输入手机号");
                String pwd = need(d, "password", "请输入密码");
                if (users.containsKey(phone)) throw refuse("该手机号已注册");
                useCaptcha(phone, d);
                User u = new User();
                u.password = pwd;
                u.mark1 = d.optString("mark1");
                users.put(phone, u);
                return new JSONObject().put("phone_number", phone);
            }
            case "s.user.changePwd.cpt": {
                String phone = need(d, "phone_number", "请输入手机号");
                String pwd = need(d, "password_new", "请输入新密码");
                User u = users.get(phone);
                if (u == null) throw refuse("该手机号未注册");
                useCaptcha(phone, d);
                u.password = pwd;
                return "密码修改成功";
            }
            case "s.user.login": {
                String phone = need(d, "phone_number", "请输入手机号");
                String pwd = need(d, "password", "请输入密码");
                User u = users.get(phone);
                if (u == null) throw refuse("该手机号未注册");
                if (!u.password.equals(pwd)) throw refuse("密码错误");
                String token = UUID.randomUUID().toString();
                tokens.put(token, phone);
                return new JSONObject().put("token", token);
            }
            case "Device_report":
                return report(d);
            default:
                break;
        }
        String phone = tokens.get(d.optString("token"));
        switch (trx) {
            case "MyDevice_add": case "MyDevice_query": case "MyDevice_one_info": case "MyDevice_update":
            case "MyDevice_delete": case "ToDevice_shutdown": case "Manager_qryForCheck": case "Manager_checkOne":
            case "DArea_add": case "DArea_query": case "DArea_delete": case "Position_query_1Day":
            case "DMessage_query": case "DMessage_delete":
                if (phone == null) throw new Refusal("2", TOKEN_MSG);
                return handleUser(trx, phone, d);
            default:
                throw refuse("未知的请求: " + trx);
        }
    }

    private Object handleUser(String trx, String phone, JSONObject d) throws Refusal, JSONException {
        switch (trx) {
            case "MyDevice_add":
                return addDevice(phone, d);
            case "MyDevice_query": {
                JSONArray arr = new JSONArray();
                for (Binding b : bindings) {
                    if (b.phone.equals(phone)) arr.put(deviceJson(b));
                }
                return arr;
            }
            case "MyDevice_one_info":
                return deviceJson(myBinding(phone, d.optString("sn")));
            case "MyDevice_update": {
                Binding b = myBinding(phone, d.optString("sn"));
                if (d.has("name")) b.name = need(d, "name", "设备名称不能为空");
                if (!d.optString("sex").isEmpty()) b.sex = d.optString("sex");
                return "ok";
            }
            case "MyDevice_delete":
                bindings.remove(myBinding(phone, d.optString("sn")));
                if (adminOf(d.optString("sn")) == null) {
                    // 无人绑定时丢弃待审核的申请 / an unowned device drops its pending requests
                    for (Iterator<Request> it = requests.iterator(); it.hasNext(); ) {
                        if (it.next().sn.equals(d.optString("sn"))) it.remove();
                    }
                }
                return "ok";
            case "ToDevice_shutdown": {
                List<Device> list = new ArrayList<>();
                for (String id : need(d, "sns", "请选择关机设备").split("\\|")) {
                    Device dev = null;
                    for (Binding b : bindings) {
                        if (b.phone.equals(phone) && devices.get(b.sn).id.equals(id.trim())) dev = devices.get(b.sn);
                    }
                    if (dev == null) throw refuse("设备不存在: " + id);
                    list.add(dev);
                }
                for (Device dev : list) dev.online = "0";
                return new JSONObject().put("sns", d.optString("sns"));
            }
            case "Manager_qryForCheck": {
                String sn = myBinding(phone, d.optString("sn")).sn;
                if (!phone.equals(adminOf(sn))) throw refuse("您不是该设备的管理员");
                JSONArray arr = new JSONArray();
                for (Request r : requests) {
                    if (r.sn.equals(sn)) {
                        arr.put(new JSONObject().put("id", r.id).put("phone_number", r.phone)
                                .put("name", r.name).put("add_date", r.addDate));
                    }
                }
                return new JSONObject().put("datas", arr);
            }
            case "Manager_checkOne":
                return checkOne(phone, d);
            case "DArea_add": {
                String sn = myBinding(phone, d.optString("sn")).sn;
                Area a = new Area();
                a.id = String.valueOf(nextAreaId++);
                a.sn = sn;
                a.json = new JSONObject().put("id", a.id)
                        .put("zone_name", need(d, "zone_name", "请输入区域名称"))
                        .put("radii1", d.optString("radii1")).put("radii2", d.optString("radii2"))
                        .put("radii3", d.optString("radii3")).put("address", d.optString("address"))
                        .put("latitude", need(d, "latitude", "请选择区域位置"))
                        .put("longitude", need(d, "longitude", "请选择区域位置"));
                areas.add(a);
                return "ok";
            }
            case "DArea_query": {
                String sn = myBinding(phone, d.optString("sn")).sn;
                JSONArray arr = new JSONArray();
                for (Area a : areas) {
                    if (a.sn.equals(sn)) arr.put(a.json);
                }
                return new JSONObject().put("datas", arr);
            }
            case "DArea_delete": {
                String id = need(d, "area_id", "请选择区域");
                for (Area a : areas) {
                    if (a.id.equals(id) && findBinding(phone, a.sn) != null) {
                        areas.remove(a);
                        return "ok";
                    }
                }
                throw refuse("区域不存在");
            }
            case "Position_query_1Day": {
                Device dev = devices.get(myBinding(phone, d.optString("sn")).sn);
                String date8 = need(d, "date8", "请选择日期");
                List<JSONObject> day = new ArrayList<>();
                for (JSONObject p : dev.positions) {
                    if (p.getString("time").startsWith(date8)) day.add(p);
                }
                Collections.sort(day, new Comparator<JSONObject>() {  // 稳定排序 / stable
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return a.optString("time").compareTo(b.optString("time"));
                    }
                });
                return new JSONObject().put("datas", page(day, d));
            }
            case "DMessage_query": {
                final List<JSONObject> all = new ArrayList<>();
                final Map<JSONObject, Long> seq = new HashMap<>();
                for (Binding b : bindings) {
                    if (!b.phone.equals(phone)) continue;
                    Device dev = devices.get(b.sn);
                    for (int i = 0; i < dev.messages.size(); i++) {
                        all.add(dev.messages.get(i));
                        seq.put(dev.messages.get(i), dev.messageSeq.get(i));
                    }
                }
                // 最新的在前 / newest first, by workdate+worktime, then by arrival
                Collections.sort(all, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int c = (b.optString("workdate") + b.optString("worktime"))
                                .compareTo(a.optString("workdate") + a.optString("worktime"));
                        return c != 0 ? c : Long.compare(seq.get(b), seq.get(a));
                    }
                });
                return page(all, d);
            }
            case "DMessage_delete": {
                Device dev = devices.get(myBinding(phone, d.optString("sn")).sn);
                dev.messages.clear();
                dev.messageSeq.clear();
                return "ok";
            }
            default:
                throw refuse("未知的请求: " + trx);
        }
    }

    private JSONObject addDevice(String phone, JSONObject d) throws Refusal, JSONException {
        String sn = need(d, "sn", "请输入设备号");
        String name = d.optString("name").isEmpty() ? sn : d.optString("name");
        String sex = d.optString("sex").isEmpty() ? "1" : d.optString("sex");
        if (findBinding(phone, sn) != null) throw refuse("您已绑定该设备");
        Device dev = deviceFor(sn);
        if (adminOf(sn) == null) {
            bind(phone, dev.sn, name, sex);
            return new JSONObject().put("needCheckFlag", false);
        }
        for (Request r : requests) {
            if (r.sn.equals(sn) && r.phone.equals(phone)) throw refuse("已提交申请，请等待管理员审核");
        }
        Request r = new Request();
        r.id = String.valueOf(nextRequestId++);
        r.sn = sn;
        r.phone = phone;
        r.name = name;
        r.sex = sex;
        r.addDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        requests.add(r);
        return new JSONObject().put("needCheckFlag", true);
    }

    private String checkOne(String phone, JSONObject d) throws Refusal {
        String id = need(d, "req_id", "请选择申请");
        String flag = d.optString("flag");
        Request req = null;
        for (Request r : requests) {
            if (r.id.equals(id)) req = r;
        }
        if (req == null || !phone.equals(adminOf(req.sn))) throw refuse("申请不存在");
        if (!"1".equals(flag) && !"2".equals(flag)) throw refuse("审核结果错误");
        requests.remove(req);
        if ("1".equals(flag) && findBinding(req.phone, req.sn) == null) {
            bind(req.phone, req.sn, req.name, req.sex);
        }
        return "ok";
    }

    /** 设备上报 / the tracker's report: position, state and maybe a message */
    private String report(JSONObject d) throws Refusal, JSONException {
        String sn = need(d, "sn", "缺少设备号");
        String lat = need(d, "lat", "缺少纬度");
        String lng = need(d, "lng", "缺少经度");
        String time = need(d, "time", "缺少时间");
        if (!time.matches("\\d{14}")) throw refuse("时间格式错误，应为yyyyMMddHHmmss");
        Device dev = deviceFor(sn);
        dev.positions.add(new JSONObject().put("lat", lat).put("lng", lng)
                .put("type", d.optString("type").isEmpty() ? "0" : d.optString("type")).put("time", time));
        dev.online = "1";
        if (!d.optString("power").isEmpty()) dev.power = d.optString("power");
        if (!d.optString("temperature").isEmpty()) dev.temperature = d.optString("temperature");
        dev.lat = lat;
        dev.lng = lng;
        if (!d.optString("message").isEmpty()) {
            dev.messages.add(new JSONObject().put("message", d.optString("message"))
                    .put("type", d.optString("type").isEmpty() ? "9" : d.optString("type"))
                    .put("workdate", time.substring(0, 8)).put("worktime", time.substring(8)));
            dev.messageSeq.add(nextMessageSeq++);
        }
        return "ok";
    }

    // ---------------------------------------------------------------- helpers

    private static Refusal refuse(String msg) {
        return new Refusal("1", msg);
    }

    /** 必填字段 / a required field, refused when missing or empty */
    private static String need(JSONObject d, String key, String msg) throws Refusal {
        String v = d.optString(key).trim();
        if (v.isEmpty() || "null".equals(v)) throw refuse(msg);
        return v;
    }

    private void useCaptcha(String phone, JSONObject d) throws Refusal {
        String code = captchas.get(phone);
        if (code == null || !code.equals(d.optString("captchas").trim())) throw refuse("验证码错误");
        captchas.remove(phone);
    }

    private Device deviceFor(String sn) {
        Device dev = devices.get(sn);
        if (dev == null) {
            dev = new Device();
            dev.id = String.valueOf(nextDeviceId++);
            dev.sn = sn;
            devices.put(sn, dev);
        }
        return dev;
    }

    private void bind(String phone, String sn, String name, String sex) {
        Binding b = new Binding();
        b.phone = phone;
        b.sn = sn;
        b.name = name;
        b.sex = sex;
        bindings.add(b);
    }

    private Binding findBinding(String phone, String sn) {
        for (Binding b : bindings) {
            if (b.phone.equals(phone) && b.sn.equals(sn)) return b;
        }
        return null;
    }

    private Binding myBinding(String phone, String sn) throws Refusal {
        Binding b = findBinding(phone, sn);
        if (b == null) throw refuse(sn.isEmpty() ? "请先选择设备" : "您没有绑定该设备");
        return b;
    }

    /** 管理员：最早绑定的用户 / the admin is the earliest binding still there, or null */
    private String adminOf(String sn) {
        for (Binding b : bindings) {
            if (b.sn.equals(sn)) return b.phone;
        }
        return null;
    }

    private JSONObject deviceJson(Binding b) throws JSONException {
        Device dev = devices.get(b.sn);
        JSONObject info = new JSONObject().put("online_flag", dev.online).put("power", dev.power)
                .put("temperature", dev.temperature).put("place_latitude", dev.lat).put("place_longitude", dev.lng);
        return new JSONObject().put("id", dev.id).put("sn", dev.sn).put("name", b.name).put("sex", b.sex)
                .put("device_info", info);
    }

    /** 分页 / pageSize and pageNo (1-based); no or bad pageSize gives everything */
    private static JSONArray page(List<JSONObject> list, JSONObject d) {
        int size = toInt(d.optString("pageSize"), 0);
        int no = Math.max(1, toInt(d.optString("pageNo"), 1));
        int from = size > 0 ? (no - 1) * size : 0;
        int to = size > 0 ? Math.min(list.size(), from + size) : list.size();
        JSONArray arr = new JSONArray();
        for (int i = from; i < to; i++) arr.put(list.get(i));
        return arr;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
