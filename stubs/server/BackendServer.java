// Stand-in for the app's backend (https://api.example:8081, api.clinic.example:8081, api.service.example:8081):
// a loopback HTTP server answering the 29 endpoints the app calls from in-memory state seeded from
// stubs/server/seed.json, and relaying IM messages for the IM SDK stand-in (ImRelay).
package server;

import com.google.gson.Gson;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the doctor app's HTTP API from in-memory ServerState on the loopback address: exchange
 * reads the body, passes /im/ paths to ImRelay, serves stored HTML pages, and otherwise looks the
 * path up in the endpoints map, merging the token header, the query string and a form or JSON body
 * into one Request. Paths containing /inner/ first resolve the doctor from the session token, and
 * handlers run while holding the state lock, so they read and change orders, prescriptions, drug
 * stock and SMS codes without further locking. A handler's return value becomes the data field of
 * a reply with errCode 000000, and an ApiError becomes its code and message in an HTTP 200 reply,
 * while other runtime exceptions give a 500. Orders move from waiting to in consultation through
 * accept, then to completed or closed through orderOver or orderCancel; a prescription goes from
 * unsigned to status 1 through sign, and auditSubmit takes a status 4 prescription back to
 * unsigned after taking its drug stock again.
 */
public class BackendServer {

    /** errCode values. "000000" is the app's only success code; "000002" is reserved by the app. */
    public static final String OK = "000000";
    public static final String BAD_INPUT = "000001";
    public static final String BAD_TOKEN = "000003";
    public static final String WRONG_SECRET = "000004";
    public static final String CONFLICT = "000005";
    public static final String NOT_FOUND = "000006";

    private static final long SMS_VALID_MS = 5 * 60000L;
    private static final long SIGN_RESET_MS = 10 * 60000L;

    /** A business error: answered with HTTP 200, errCode and errDesc. */
    public static class ApiError extends Exception {
        final String code;

        ApiError(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One request's merged parameters (query + form or JSON body) and, on inner paths, its doctor. */
    static class Request {
        final Map<String, String> params;
        ServerState.Doctor doctor;

        Request(Map<String, String> params) {
            this.params = params;
        }

        String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        String required(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(BAD_INPUT, "缺少参数" + name);
            }
            return v;
        }

        int number(String name, int def) throws ApiError {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_INPUT, "参数" + name + "格式错误");
            }
        }
    }

    interface Endpoint {
        Object handle(Request r) throws ApiError;
    }

    private final ServerState state;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ImRelay relay;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(ServerState state, int port) throws IOException {
        this.state = state;
        this.relay = new ImRelay(state);
        String[] keys = {newPublicKey(), newPublicKey()};
        state.publicKey1 = keys[0];
        state.publicKey2 = keys[1];
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        for (ServerState.Agreement a : state.agreements) {
            if (a.agreementContent != null && a.agreementContent.startsWith("/")) {
                a.agreementContent = baseUrl() + a.agreementContent; // the page this server serves
            }
        }
        http.setExecutor(executor);

        endpoints.put("/platform/getPublicKeys", this::publicKeys);
        endpoints.put("/app/open/v2/sms/send2", this::loginSms);
        endpoints.put("/app/open/v1/agreement/getAgreementInfo", this::agreement);
        endpoints.put("/app/open/v2/login", this::login);
        endpoints.put("/app/openService/v2/version/getUpdGradeInfo", this::version);
        endpoints.put("/app/open/v1/config/doctor/getDictionary", this::dictionary);
        endpoints.put("/app/inner/v2/order/doctor/detail", this::doctorDetail);
        endpoints.put("/app/inner/v1/inquiry/startInquiry", r -> setStatus(r, "1"));
        endpoints.put("/app/inner/v1/inquiry/pauseInquiry", r -> setStatus(r, "3"));
        endpoints.put("/app/inner/v1/inquiry/quitInquiry", r -> setStatus(r, "0"));
        endpoints.put("/app/inner/v2/inquiry/doctor/queueList", this::queueList);
        endpoints.put("/app/inner/v2/inquiry/start", this::accept);
        endpoints.put("/app/inner/v2/inquiry/drugList", this::drugList);
        endpoints.put("/app/inner/v1/diseaseLib/getDiseaseInfo", this::diseases);
        endpoints.put("/app/inner/v1/order/status", this::orderStatus);
        endpoints.put("/app/inner/v1/order/over", this::orderOver);
        endpoints.put("/app/inner/v2/doctor/sign", this::sign);
        endpoints.put("/app/inner/v2/prescription/audit/submit", this::auditSubmit);
        endpoints.put("/app/inner/v1/prescription/detail", this::prescriptionDetail);
        endpoints.put("/app/inner/v1/patient/detail/update", this::patientUpdate);
        endpoints.put("/app/inner/v1/order/cancel", this::orderCancel);
        endpoints.put("/app/inner/v1/inquiry/historyList", this::historyList);
        endpoints.put("/app/inner/v1/inquiry/detail", this::inquiryDetail);
        endpoints.put("/app/inner/inquiry/doctorInquirySum", this::inquirySum);
        endpoints.put("/app/inner/inquiry/prescriptionList", this::prescriptionList);
        endpoints.put("/app/inner/v1/doctor/applicationCertificate", this::applyCertificate);
        endpoints.put("/app/inner/v1/sms/send", this::signSms);
        endpoints.put("/app/inner/v1/sms/check", this::checkSignSms);
        endpoints.put("/app/inner/v1/doctor/resetSignPassword", this::resetSignPassword);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(ServerState.load(), port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public ServerState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- transport

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/im/")) {
                synchronized (state) {
                    relay.handle(ex, path, parseParams(ex, path.equals("/im/upload") ? new byte[0] : body), body);
                }
                return;
            }
            if (state.pages.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", state.pages.get(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            System.out.println("backend: " + ex.getRequestMethod() + " " + path);
            if (endpoint == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject root = new JsonObject();
            try {
                Request r = new Request(parseParams(ex, body));
                synchronized (state) {
                    state.requests.add(path);
                    if (path.contains("/inner/")) {
                        r.doctor = doctorOf(r);
                    }
                    Object data = endpoint.handle(r);
                    root.addProperty("errCode", OK);
                    root.addProperty("errDesc", "成功");
                    root.add("data", gson.toJsonTree(data));
                }
            } catch (ApiError e) {
                root.addProperty("errCode", e.code);
                root.addProperty("errDesc", e.getMessage());
            }
            root.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            root.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
            root.addProperty("signature", "");
            sendJson(ex, root);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The doctor of the request's token (common param "token", or a "token" header). */
    private ServerState.Doctor doctorOf(Request r) throws ApiError {
        String token = r.params.get("token");
        String id = token == null ? null : state.sessions.get(token);
        ServerState.Doctor d = id == null ? null : state.doctorById(id);
        if (d == null) {
            throw new ApiError(BAD_TOKEN, "登录已失效，请重新登录");
        }
        String doctorId = r.params.get("doctorId");
        if (doctorId != null && !doctorId.isEmpty() && !doctorId.equals(d.customerId)) {
            throw new ApiError(BAD_INPUT, "医生信息不匹配");
        }
        return d;
    }

    static Map<String, String> parseParams(HttpExchange ex, byte[] body) {
        Map<String, String> params = new LinkedHashMap<>();
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null) params.put("token", token);
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all; leave the body out
            }
        } else {
            decodeForm(text, params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Lowercase hex digest of the UTF-8 bytes, e.g. hex("SHA-512", pwd + "&" + phone). */
    public static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newPublicKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map() {
        return new LinkedHashMap<>();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String or(String a, String b) {
        return a != null ? a : b;
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void sendSms(String phone, String type) {
        ServerState.SmsCode sms = new ServerState.SmsCode();
        sms.code = String.format("%04d", random.nextInt(10000));
        sms.expiresAt = System.currentTimeMillis() + SMS_VALID_MS;
        state.smsCodes.put(phone + "|" + type, sms);
        System.out.println("SMS code for " + phone + ": " + sms.code);
    }

    private void checkSms(String phone, String type, String code) throws ApiError {
        ServerState.SmsCode sms = state.smsCodes.get(phone + "|" + type);
        if (sms == null || sms.expiresAt < System.currentTimeMillis() || !sms.code.equals(code.trim())) {
            throw new ApiError(WRONG_SECRET, "验证码错误");
        }
        state.smsCodes.remove(phone + "|" + type);
    }

    /** An order of the request's doctor. */
    private ServerState.Order ownOrder(Request r) throws ApiError {
        ServerState.Order o = state.order(r.required("orderNo"));
        if (o == null || !r.doctor.customerId.equals(o.doctorId)) {
            throw new ApiError(NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** A prescription of the request's doctor. */
    private ServerState.Prescription ownPrescription(Request r) throws ApiError {
        ServerState.Prescription p = state.prescription(r.required("orderNo"));
        if (p == null || !r.doctor.customerId.equals(p.doctorId)) {
            throw new ApiError(NOT_FOUND, "处方不存在");
        }
        return p;
    }

    private ServerState.Patient patientOf(ServerState.Order o) {
        ServerState.Patient p = state.patient(o.patientId);
        return p != null ? p : new ServerState.Patient();
    }

    private static String typeDesc(String inquiryType) {
        return "1".equals(inquiryType) ? "图文问诊" : "视频问诊";
    }

    private static String rxStatusDesc(String status) {
        switch (str(status)) {
            case "0": return "待签名";
            case "1": return "未审核";
            case "2": return "审核中";
            case "3": return "审核通过";
            case "4": return "审核不通过";
            default: return "已关闭";
        }
    }

    /** The "list" parameter of order/over and audit/submit: a JSON array of drug rows. */
    private List<ServerState.PrescriptionDrug> parseDrugs(String list) throws ApiError {
        List<ServerState.PrescriptionDrug> drugs = new ArrayList<>();
        if (list == null || list.trim().isEmpty()) return drugs;
        try {
            for (JsonElement e : new JsonParser().parse(list).getAsJsonArray()) {
                ServerState.PrescriptionDrug d = gson.fromJson(e, ServerState.PrescriptionDrug.class);
                d.number = d.amount;
                drugs.add(d);
            }
        } catch (RuntimeException e) {
            throw new ApiError(BAD_INPUT, "药品列表格式错误");
        }
        return drugs;
    }

    /** Checks that the pharmacy has the new drugs (the old ones given back first), then takes them. */
    private void takeStock(List<ServerState.PrescriptionDrug> drugs, List<ServerState.PrescriptionDrug> old)
            throws ApiError {
        Map<String, Integer> need = new LinkedHashMap<>();
        for (ServerState.PrescriptionDrug d : drugs) {
            ServerState.Drug drug = d.drugId == null ? null : state.drug(d.drugId);
            if (drug == null) {
                throw new ApiError(BAD_INPUT, "药品" + str(d.drugName) + "不存在");
            }
            int amount;
            try {
                amount = Integer.parseInt(str(d.amount).trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new ApiError(BAD_INPUT, "药品" + drug.genericName + "数量错误");
            }
            need.merge(drug.drugId, amount, Integer::sum);
        }
        for (ServerState.PrescriptionDrug d : old) {
            if (state.drug(d.drugId) != null) {
                need.merge(d.drugId, -Integer.parseInt(str(d.amount).trim()), Integer::sum);
            }
        }
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            ServerState.Drug drug = state.drug(e.getKey());
            if (drug.stock < e.getValue()) {
                throw new ApiError(CONFLICT, "药品" + drug.genericName + "库存不足");
            }
        }
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            state.drug(e.getKey()).stock -= e.getValue();
        }
    }

    // ---------------------------------------------------------------- open endpoints

    private Object publicKeys(Request r) {
        Map<String, Object> data = map();
        data.put("publicKey1", state.publicKey1);
        data.put("publicKey2", state.publicKey2);
        return data;
    }

    private Object loginSms(Request r) throws ApiError {
        String phone = r.required("mobileNo");
        if (state.doctorByPhone(phone) == null) {
            throw new ApiError(NOT_FOUND, "该手机号未注册");
        }
        sendSms(phone, r.param("type", "5"));
        return map();
    }

    private Object agreement(Request r) throws ApiError {
        String type = r.required("agreementType");
        for (ServerState.Agreement a : state.agreements) {
            if (type.equals(a.agreementType)) return a;
        }
        throw new ApiError(NOT_FOUND, "协议不存在");
    }

    private Object login(Request r) throws ApiError {
        String phone = r.required("mobileNo");
        ServerState.Doctor d = state.doctorByPhone(phone);
        if (d == null) {
            throw new ApiError(NOT_FOUND, "该手机号未注册");
        }
        String type = r.required("validationType");
        if ("0".equals(type)) {
            checkSms(phone, "5", r.required("smsCode"));
        } else if ("1".equals(type)) {
            if (!hex("SHA-512", d.password + "&" + phone).equalsIgnoreCase(r.required("passWord"))) {
                throw new ApiError(WRONG_SECRET, "密码错误");
            }
        } else {
            throw new ApiError(BAD_INPUT, "登录方式错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.sessions.put(token, d.customerId);
        d.agreementId = r.param("agreementId", d.agreementId);
        d.deviceId = r.param("deviceId", d.deviceId);

        Map<String, Object> data = map();
        data.put("adress", str(d.adress));
        data.put("birthDate", str(d.birthDate));
        data.put("certificateStatus", str(d.certificateStatus));
        data.put("cityName", str(d.cityName));
        data.put("customerId", d.customerId);
        data.put("deptId", str(d.deptId));
        data.put("deptName", str(d.deptName));
        data.put("description", str(d.description));
        data.put("doctorName", str(d.doctorName));
        data.put("headImageUrl", str(d.headImageUrl));
        data.put("hospitalId", str(d.hospitalId));
        data.put("hospitalName", str(d.hospitalName));
        data.put("idNo", str(d.idNo));
        data.put("imNo", d.imNo);
        data.put("imToken", d.imToken);
        data.put("personalGood", str(d.personalGood));
        data.put("postCode", str(d.postCode));
        data.put("practiceNo", str(d.practiceNo));
        data.put("provinceName", str(d.provinceName));
        data.put("qualificationNo", str(d.qualificationNo));
        data.put("sex", str(d.sex));
        data.put("titleName", str(d.titleName));
        data.put("token", token);
        data.put("validDate", str(d.validDate));
        data.put("workUnit", str(d.workUnit));
        return data;
    }

    private Object version(Request r) throws ApiError {
        Map<String, String> v = state.versions.get(r.required("versionType"));
        if (v == null) {
            throw new ApiError(NOT_FOUND, "版本信息不存在");
        }
        return v;
    }

    private Object dictionary(Request r) throws ApiError {
        Map<String, String> v = state.dictionary.get(r.required("cfgKey"));
        if (v == null) {
            throw new ApiError(NOT_FOUND, "配置不存在");
        }
        return v;
    }

    // ---------------------------------------------------------------- doctor status and queue

    private Object doctorDetail(Request r) {
        ServerState.Doctor d = r.doctor;
        List<Object> list = new ArrayList<>();
        for (ServerState.Order o : state.orders) {
            if (d.customerId.equals(o.doctorId) && o.orderStatus == ServerState.IN_CONSULTATION) {
                ServerState.Patient p = patientOf(o);
                int past = 0;
                for (ServerState.Order other : state.orders) {
                    if (other != o && o.patientId.equals(other.patientId) && other.orderStatus == ServerState.COMPLETED) past++;
                }
                Map<String, Object> m = map();
                m.put("orderNo", o.orderNo);
                m.put("orderStatus", str(o.orderStatus));
                m.put("inquiryType", o.inquiryType);
                m.put("patientId", o.patientId);
                m.put("patientName", or(o.patientName, str(p.name)));
                m.put("sex", or(o.patientSex, str(p.sex)));
                m.put("age", or(o.patientAge, str(p.age)));
                m.put("mobileNo", str(p.mobileNo));
                m.put("patientImId", str(p.imId));
                m.put("patientHeadUrl", str(p.headUrl));
                m.put("patientDesc", str(o.patientDesc));
                m.put("prescriptionIsNeed", str(o.prescriptionIsNeed));
                m.put("historyInquirySum", str(past));
                m.put("createDate", str(o.createDate));
                m.put("queueDate", str(o.createDate));
                m.put("inquiryDate", str(o.inquiryDate));
                m.put("doctorId", d.customerId);
                m.put("doctorName", str(d.doctorName));
                m.put("doctorIMId", d.imNo);
                m.put("hospitalId", str(d.hospitalId));
                m.put("hospitalName", str(d.hospitalName));
                m.put("deptId", str(d.deptId));
                m.put("deptName", str(d.deptName));
                m.put("storeId", str(p.storeId));
                Map<String, Object> c = map();
                c.put("chiefComplaint", or(o.chiefComplaint, str(o.patientDesc)));
                c.put("pastHistory", str(o.pastHistory));
                c.put("preliminaryDiagnosis", str(o.preliminaryDiagnosis));
                c.put("doctorAdvice", str(o.doctorAdvice));
                m.put("caseDetail", c);
                m.put("imList", relay.transcript(d, p, o));
                list.add(m);
            }
        }
        Map<String, Object> data = map();
        data.put("doctorStatus", or(d.doctorStatus, "0"));
        data.put("orderList", list);
        return data;
    }

    private Object setStatus(Request r, String status) {
        r.doctor.doctorStatus = status;
        return map();
    }

    private Object queueList(Request r) throws ApiError {
        int pageNum = Math.max(1, r.number("pageNum", 1));
        int pageSize = Math.max(1, r.number("pageSize", 20));
        List<ServerState.Prescription> rejected = new ArrayList<>();
        for (ServerState.Prescription p : state.prescriptions) {
            if (r.doctor.customerId.equals(p.doctorId) && "4".equals(p.prescriptionStatus)) rejected.add(p);
        }
        rejected.sort(Comparator.comparingLong(p -> p.submitDate));
        List<ServerState.Order> waiting = new ArrayList<>();
        for (ServerState.Order o : state.orders) {
            if (o.orderStatus == ServerState.WAITING) waiting.add(o);
        }
        waiting.sort(Comparator.comparingLong(o -> o.createDate));

        List<Map<String, Object>> rows = new ArrayList<>();
        int imageCount = 0, videoCount = 0;
        for (ServerState.Prescription p : rejected) {
            ServerState.Order o = state.order(p.orderNo);
            Map<String, Object> row = queueRow(o, "2", p.submitDate);
            row.put("backReason", str(p.backReason));
            row.put("patientDesc", or(o.chiefComplaint, str(o.patientDesc)));
            rows.add(row);
        }
        for (ServerState.Order o : waiting) {
            if ("1".equals(o.inquiryType)) imageCount++; else videoCount++;
            rows.add(queueRow(o, "1", o.createDate));
        }
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        Map<String, Object> data = map();
        data.put("backCount", rejected.size());
        data.put("imageCount", imageCount);
        data.put("videoCount", videoCount);
        data.put("queueCount", rows.size());
        data.put("recordCount", rows.size());
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("pageCount", (rows.size() + pageSize - 1) / pageSize);
        data.put("rowStart", from + 1);
        data.put("rowEnd", to);
        data.put("queueList", new ArrayList<>(rows.subList(from, to)));
        return data;
    }

    private Map<String, Object> queueRow(ServerState.Order o, String type, long date) {
        ServerState.Patient p = patientOf(o);
        int age;
        try {
            age = Integer.parseInt(or(o.patientAge, str(p.age)).trim());
        } catch (NumberFormatException e) {
            age = 0;
        }
        Map<String, Object> row = map();
        row.put("orderNo", o.orderNo);
        row.put("type", type);
        row.put("inquiryTypeName", o.inquiryType);
        row.put("status", str(o.orderStatus));
        row.put("createDate", date);
        row.put("doctorId", str(o.doctorId));
        row.put("patientId", o.patientId);
        row.put("patientName", or(o.patientName, str(p.name)));
        row.put("sex", or(o.patientSex, str(p.sex)));
        row.put("age", age);
        row.put("patientMobileNo", str(p.mobileNo));
        row.put("patientHeadUrl", str(p.headUrl));
        row.put("patientDesc", str(o.patientDesc));
        row.put("backReason", "");
        return row;
    }

    private Object accept(Request r) throws ApiError {
        ServerState.Doctor d = r.doctor;
        ServerState.Order o = state.order(r.required("orderNo"));
        if (o == null) {
            throw new ApiError(NOT_FOUND, "订单不存在");
        }
        if (o.orderStatus != ServerState.WAITING) {
            throw new ApiError(CONFLICT, "该患者已被接诊或已取消");
        }
        if ("3".equals(d.doctorStatus)) {
            throw new ApiError(CONFLICT, "您已暂停接单，请先继续接单");
        }
        if (!"1".equals(d.doctorStatus) && !"2".equals(d.doctorStatus)) {
            throw new ApiError(CONFLICT, "请先开始接诊");
        }
        int text = 0, video = 0;
        for (ServerState.Order held : state.orders) {
            if (d.customerId.equals(held.doctorId) && held.orderStatus == ServerState.IN_CONSULTATION) {
                if ("1".equals(held.inquiryType)) text++; else video++;
            }
        }
        Map<String, String> caps = state.dictionary.get("inquiry");
        if (caps != null && (text >= Integer.parseInt(caps.get("maxDocTxtInqNum"))
                || video >= Integer.parseInt(caps.get("maxDocVideoInqNum")))) {
            throw new ApiError(CONFLICT, "可接诊患者已达到限制");
        }
        o.doctorId = d.customerId;
        o.orderStatus = ServerState.IN_CONSULTATION;
        o.orderStatusDesc = "问诊中";
        o.inquiryDate = System.currentTimeMillis();

        ServerState.Patient p = patientOf(o);
        Map<String, Object> data = map();
        data.put("orderNo", o.orderNo);
        data.put("imId", p.imId);
        data.put("type", "1");
        data.put("inquiryType", o.inquiryType);
        data.put("inquiryTypeName", o.inquiryType);
        data.put("patientId", o.patientId);
        data.put("patientName", str(p.name));
        data.put("sex", str(p.sex));
        data.put("age", str(p.age));
        data.put("patientMobileNo", str(p.mobileNo));
        data.put("patientHeadUrl", str(p.headUrl));
        data.put("patientDesc", str(o.patientDesc));
        data.put("chiefComplaint", str(o.patientDesc));
        data.put("patientDiseaseInfo", str(o.patientDiseaseInfo));
        data.put("prescriptionIsNeed", str(o.prescriptionIsNeed));
        data.put("submitDate", str(o.createDate));
        return data;
    }

    // ---------------------------------------------------------------- prescribing

    private Object drugList(Request r) throws ApiError {
        ServerState.Order o = ownOrder(r);
        String name = r.param("drugName", "").trim();
        JsonArray list = new JsonArray();
        for (ServerState.Drug drug : state.drugs) {
            if (drug.stock > 0 && (name.isEmpty() || str(drug.genericName).contains(name)
                    || str(drug.commodityName).contains(name))) {
                JsonObject item = gson.toJsonTree(drug).getAsJsonObject();
                item.addProperty("orderNo", o.orderNo);
                list.add(item);
            }
        }
        Map<String, Object> data = map();
        data.put("drugList", list);
        return data;
    }

    private Object diseases(Request r) throws ApiError {
        String name = r.required("diseaseName").trim();
        int pageNum = Math.max(1, r.number("pageNum", 1));
        List<ServerState.Disease> found = new ArrayList<>();
        for (ServerState.Disease d : state.diseases) {
            if (str(d.icd10Name).contains(name) || str(d.spellKey).toLowerCase().startsWith(name.toLowerCase())
                    || str(d.icd10Code).toLowerCase().startsWith(name.toLowerCase())) {
                found.add(d);
            }
        }
        int from = Math.min(found.size(), (pageNum - 1) * 20);
        Map<String, Object> data = map();
        data.put("pageNum", pageNum);
        data.put("diseaseList", new ArrayList<>(found.subList(from, Math.min(found.size(), from + 20))));
        return data;
    }

    private Object orderStatus(Request r) throws ApiError {
        ServerState.Order o = ownOrder(r);
        Map<String, Object> data = map();
        data.put("orderNo", o.orderNo);
        data.put("orderStatus", o.orderStatus);
        return data;
    }

    private Object orderOver(Request r) throws ApiError {
        ServerState.Order o = ownOrder(r);
        if (o.orderStatus != ServerState.IN_CONSULTATION) {
            throw new ApiError(CONFLICT, "该问诊单已结束");
        }
        String chiefComplaint = r.required("chiefComplaint");
        String diagnosis = r.required("preliminaryDiagnosis");
        String flag = r.param("prescriptionFlag", "0");
        List<ServerState.PrescriptionDrug> drugs = parseDrugs(r.params.get("list"));
        if ("1".equals(flag)) {
            if (drugs.isEmpty()) {
                throw new ApiError(BAD_INPUT, "处方中没有药品");
            }
            takeStock(drugs, new ArrayList<>());
        }
        o.chiefComplaint = chiefComplaint;
        o.preliminaryDiagnosis = diagnosis;
        o.pastHistory = r.param("pastHistory", "");
        o.doctorAdvice = r.param("doctorAdvice", "");
        o.description = r.param("description", "");
        o.rxRemark = r.param("rxRemark", "");
        o.patientName = r.param("patientName", o.patientName);
        o.patientAge = r.param("patientAge", o.patientAge);
        o.patientSex = r.param("patientSex", o.patientSex);
        o.mobileNo = r.param("mobileNo", o.mobileNo);
        o.avChannelId = r.param("avChannelId", "");
        o.prescriptionFlag = flag;
        o.orderStatus = ServerState.COMPLETED;
        o.orderStatusDesc = "已完成";
        o.endDate = System.currentTimeMillis();
        if ("1".equals(flag)) {
            ServerState.Prescription p = state.prescription(o.orderNo);
            if (p == null) {
                p = new ServerState.Prescription();
                p.orderNo = o.orderNo;
                state.prescriptions.add(p);
            }
            p.doctorId = r.doctor.customerId;
            p.drugs = drugs;
            p.prescriptionStatus = ServerState.RX_UNSIGNED;
            p.submitDate = o.endDate;
        }
        return map();
    }

    private Object sign(Request r) throws ApiError {
        ServerState.Doctor d = r.doctor;
        ServerState.Prescription p = ownPrescription(r);
        if (!"1".equals(d.certificateStatus) || d.signPassword == null) {
            throw new ApiError(CONFLICT, "请先申请签名证书");
        }
        if (!d.signPassword.equalsIgnoreCase(r.required("signPassword"))) {
            throw new ApiError(WRONG_SECRET, "签名密码错误");
        }
        if (!ServerState.RX_UNSIGNED.equals(p.prescriptionStatus)) {
            throw new ApiError(CONFLICT, "该处方已签名");
        }
        p.prescriptionStatus = "1";
        p.submitDate = System.currentTimeMillis();
        return map();
    }

    private Object auditSubmit(Request r) throws ApiError {
        ServerState.Prescription p = ownPrescription(r);
        if (!"4".equals(p.prescriptionStatus)) {
            throw new ApiError(CONFLICT, "该处方无需修改");
        }
        String chiefComplaint = r.required("chiefComplaint");
        String diagnosis = r.required("preliminaryDiagnosis");
        List<ServerState.PrescriptionDrug> drugs = parseDrugs(r.params.get("list"));
        if (drugs.isEmpty()) {
            throw new ApiError(BAD_INPUT, "处方中没有药品");
        }
        takeStock(drugs, p.drugs);
        ServerState.Order o = state.order(p.orderNo);
        o.chiefComplaint = chiefComplaint;
        o.preliminaryDiagnosis = diagnosis;
        o.pastHistory = r.param("pastHistory", o.pastHistory);
        o.doctorAdvice = r.param("doctorAdvice", o.doctorAdvice);
        o.description = r.param("description", o.description);
        o.rxRemark = r.param("rxRemark", o.rxRemark);
        o.patientName = r.param("patientName", o.patientName);
        o.patientAge = r.param("age", o.patientAge);
        o.patientSex = r.param("sex", o.patientSex);
        p.drugs = drugs;
        p.backReason = null;
        p.prescriptionStatus = ServerState.RX_UNSIGNED;
        return map();
    }

    private Object prescriptionDetail(Request r) throws ApiError {
        ServerState.Prescription p = ownPrescription(r);
        ServerState.Order o = state.order(p.orderNo);
        ServerState.Patient pt = patientOf(o);
        Map<String, Object> data = map();
        data.put("orderNo", p.orderNo);
        data.put("prescriptionStatus", p.prescriptionStatus);
        data.put("orderStatus", str(o.orderStatus));
        data.put("backReason", str(p.backReason));
        data.put("patientName", or(o.patientName, str(pt.name)));
        data.put("patientSex", or(o.patientSex, str(pt.sex)));
        data.put("patientAge", or(o.patientAge, str(pt.age)));
        data.put("patientMobileNo", str(pt.mobileNo));
        data.put("chiefComplaint", str(o.chiefComplaint));
        data.put("pastHistory", str(o.pastHistory));
        data.put("preliminaryDiagnosis", str(o.preliminaryDiagnosis));
        data.put("doctorAdvice", str(o.doctorAdvice));
        data.put("description", str(o.description));
        data.put("rxRemark", str(o.rxRemark));
        data.put("prescriptionDrugList", p.drugs);
        return data;
    }

    private Object patientUpdate(Request r) throws ApiError {
        ServerState.Patient p = state.patient(r.required("patientId"));
        if (p == null) {
            throw new ApiError(NOT_FOUND, "患者不存在");
        }
        String name = r.required("name");
        String sex = r.required("sex");
        String age = r.required("age");
        if (!"0".equals(sex) && !"1".equals(sex)) {
            throw new ApiError(BAD_INPUT, "性别错误");
        }
        r.number("age", 0);
        p.name = name;
        p.sex = sex;
        p.age = age.trim();
        String idNo = r.param("idNo", "");
        if (!idNo.isEmpty()) p.idNo = idNo;
        return map();
    }

    private Object orderCancel(Request r) throws ApiError {
        ServerState.Order o = ownOrder(r);
        if (o.orderStatus != ServerState.IN_CONSULTATION) {
            throw new ApiError(CONFLICT, "该问诊单已关闭");
        }
        o.cancelReason = r.required("reason");
        o.cancelType = r.param("cancelType", "3");
        o.orderStatus = ServerState.CLOSED;
        o.orderStatusDesc = "医生取消";
        o.endDate = System.currentTimeMillis();
        return map();
    }

    // ---------------------------------------------------------------- records

    /** This doctor's finished or closed orders, newest first; today only if asked. */
    private List<ServerState.Order> records(ServerState.Doctor d, boolean todayOnly) {
        long today = startOfToday();
        List<ServerState.Order> list = new ArrayList<>();
        for (ServerState.Order o : state.orders) {
            if (d.customerId.equals(o.doctorId)
                    && (o.orderStatus == ServerState.COMPLETED || o.orderStatus == ServerState.CLOSED)
                    && (!todayOnly || o.endDate >= today)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.endDate, a.endDate));
        return list;
    }

    private Object historyList(Request r) throws ApiError {
        ServerState.Doctor d = r.doctor;
        int pageNum = Math.max(1, r.number("pageNum", 1));
        int pageSize = Math.max(1, r.number("pageSize", 5));
        List<ServerState.Order> all = records(d, "1".equals(r.param("rangeType", "0")));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        List<Object> list = new ArrayList<>();
        for (ServerState.Order o : all.subList(from, Math.min(all.size(), from + pageSize))) {
            ServerState.Patient p = patientOf(o);
            Map<String, Object> m = map();
            m.put("orderNo", o.orderNo);
            m.put("patientName", or(o.patientName, str(p.name)));
            m.put("sex", or(o.patientSex, str(p.sex)));
            m.put("age", or(o.patientAge, str(p.age)));
            m.put("headPortraitUrl", str(p.headUrl));
            m.put("chiefComplaint", or(o.chiefComplaint, str(o.patientDesc)));
            m.put("preliminaryDiagnosis", str(o.preliminaryDiagnosis));
            m.put("inquiryType", o.inquiryType);
            m.put("inquiryTypeDesc", typeDesc(o.inquiryType));
            m.put("orderStatus", str(o.orderStatus));
            m.put("orderStatusDesc", str(o.orderStatusDesc));
            m.put("queueDate", str(o.createDate));
            m.put("inquiryDate", str(o.inquiryDate));
            m.put("endDate", str(o.endDate));
            m.put("inquiryDuration", str((o.endDate - o.inquiryDate) / 1000));
            m.put("prescriptionFlag", str(o.prescriptionFlag));
            m.put("recoverFlag", "0");
            m.put("doctor_id", d.customerId);
            m.put("doctorName", str(d.doctorName));
            m.put("doctorTitle", str(d.titleName));
            m.put("deptName", str(d.deptName));
            m.put("hospital_name", str(d.hospitalName));
            list.add(m);
        }
        Map<String, Object> data = map();
        data.put("pageNum", pageNum);
        data.put("totalPage", (all.size() + pageSize - 1) / pageSize);
        data.put("total", all.size());
        data.put("list", list);
        return data;
    }

    private Object inquiryDetail(Request r) throws ApiError {
        ServerState.Order o = ownOrder(r);
        Map<String, Object> data = map();
        data.put("orderNo", o.orderNo);
        data.put("orderStatus", str(o.orderStatus));
        data.put("orderStatusDesc", str(o.orderStatusDesc));
        data.put("inquiryDate", str(o.inquiryDate));
        data.put("endDate", str(o.endDate));
        data.put("imList", relay.transcript(r.doctor, patientOf(o), o));
        return data;
    }

    private Object inquirySum(Request r) {
        Map<String, Object> data = map();
        data.put("historySum", str(records(r.doctor, false).size()));
        data.put("todaySum", str(records(r.doctor, true).size()));
        return data;
    }

    private Object prescriptionList(Request r) {
        List<ServerState.Prescription> own = new ArrayList<>();
        for (ServerState.Prescription p : state.prescriptions) {
            String s = p.prescriptionStatus;
            if (r.doctor.customerId.equals(p.doctorId) && ("1".equals(s) || "2".equals(s) || "4".equals(s))) {
                own.add(p);
            }
        }
        own.sort((a, b) -> Long.compare(b.submitDate, a.submitDate));
        List<Object> list = new ArrayList<>();
        for (ServerState.Prescription p : own) {
            ServerState.Order o = state.order(p.orderNo);
            ServerState.Patient pt = patientOf(o);
            Map<String, Object> m = map();
            m.put("orderNo", p.orderNo);
            m.put("doctorId", p.doctorId);
            m.put("patientName", or(o.patientName, str(pt.name)));
            m.put("sex", or(o.patientSex, str(pt.sex)));
            m.put("age", or(o.patientAge, str(pt.age)));
            m.put("prescriptionStatus", p.prescriptionStatus);
            m.put("rxStatusDesc", rxStatusDesc(p.prescriptionStatus));
            m.put("submitDate", str(p.submitDate));
            m.put("drugList", p.drugs);
            list.add(m);
        }
        Map<String, Object> data = map();
        data.put("prescriptionList", list);
        return data;
    }

    // ---------------------------------------------------------------- certificate and sign password

    private Object applyCertificate(Request r) throws ApiError {
        ServerState.Doctor d = r.doctor;
        d.signPassword = r.required("password");
        d.certSex = r.param("sex", "");
        d.certCompany = r.param("company", "");
        d.certPostCode = r.param("postCode", "");
        d.certCity = r.param("city", "");
        d.certProvince = r.param("province", "");
        d.certAddress = r.param("address", "");
        d.certificateStatus = "1";
        return map();
    }

    private Object signSms(Request r) throws ApiError {
        if (!r.required("mobileNo").equals(r.doctor.mobileNo)) {
            throw new ApiError(BAD_INPUT, "手机号与登录账号不符");
        }
        sendSms(r.doctor.mobileNo, r.required("type"));
        return map();
    }

    private Object checkSignSms(Request r) throws ApiError {
        if (!r.required("mobileNo").equals(r.doctor.mobileNo)) {
            throw new ApiError(BAD_INPUT, "手机号与登录账号不符");
        }
        String type = r.required("type");
        checkSms(r.doctor.mobileNo, type, r.required("smsCode"));
        if ("8".equals(type)) {
            r.doctor.signResetUntil = System.currentTimeMillis() + SIGN_RESET_MS;
        }
        return map();
    }

    private Object resetSignPassword(Request r) throws ApiError {
        String password = r.required("password");
        if (r.doctor.signResetUntil < System.currentTimeMillis()) {
            throw new ApiError(CONFLICT, "请先验证短信验证码");
        }
        r.doctor.signPassword = password;
        r.doctor.signResetUntil = 0;
        return map();
    }
}
