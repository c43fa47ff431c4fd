// Stand-in for the IM cloud behind the app's IM SDK: the message relay of the backend stand-in,
// paths /im/login, /im/logout, /im/send (messages and read receipts), /im/poll, /im/history,
// /im/upload, /im/file/ID.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Runs inside BackendServer, which holds the state's lock while a relay call is handled. */
class ImRelay {

    private final ServerState state;

    ImRelay(ServerState state) {
        this.state = state;
    }

    void handle(HttpExchange ex, String path, Map<String, String> params, byte[] body) throws IOException {
        JsonObject answer = new JsonObject();
        String account = params.get("account");
        String clientId = params.get("clientId");
        switch (path) {
            case "/im/login": {
                ServerState.Doctor doctor = account == null ? null : state.doctorByIm(account);
                // Only a doctor's account has its token checked, so a patient or extra account
                // logs in here with any token or none, unlike the NetEase IM cloud, which checks
                // the token of every account at login.
                boolean ok = state.knowsAccount(account)
                        && (doctor == null || doctor.imToken.equals(params.get("token")));
                if (ok) {
                    state.imClients.put(account, clientId);
                }
                answer.addProperty("code", ok ? 200 : 302);
                break;
            }
            case "/im/logout":
                if (account != null && clientId != null && clientId.equals(state.imClients.get(account))) {
                    state.imClients.remove(account);
                }
                answer.addProperty("code", 200);
                break;
            case "/im/send": {
                JsonObject msg;
                try {
                    msg = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                            .getAsJsonObject("msg");
                } catch (RuntimeException e) {
                    msg = null;
                }
                if (msg == null) {
                    answer.addProperty("code", 400);
                    break;
                }
                String from = text(msg, "from");
                String to = text(msg, "to");
                if (!state.knowsAccount(from) || !state.knowsAccount(to)) {
                    answer.addProperty("code", 404);
                    break;
                }
                long time = System.currentTimeMillis();
                msg.addProperty("time", time);
                if (text(msg, "uuid") == null) {
                    msg.addProperty("uuid", UUID.randomUUID().toString());
                }
                if (!"receipt".equals(text(msg, "type"))) { // a read receipt is delivered, not kept as a message
                    state.messages.add(msg);
                }
                state.inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
                patientCancelled(msg, from, to);
                answer.addProperty("code", 200);
                answer.addProperty("time", time);
                break;
            }
            case "/im/poll": {
                String current = account == null ? null : state.imClients.get(account);
                boolean kicked = current != null && clientId != null && !current.equals(clientId);
                JsonArray list = new JsonArray();
                if (!kicked && account != null) {
                    List<JsonObject> queued = state.inbox.remove(account);
                    if (queued != null) {
                        for (JsonObject m : queued) list.add(m);
                    }
                }
                answer.addProperty("code", 200);
                answer.addProperty("kicked", kicked);
                answer.add("messages", list);
                break;
            }
            case "/im/history": {
                String peer = params.get("peer");
                JsonArray list = new JsonArray();
                for (JsonObject m : state.messages) {
                    String from = text(m, "from");
                    String to = text(m, "to");
                    if ((eq(from, account) && eq(to, peer)) || (eq(from, peer) && eq(to, account))) list.add(m);
                }
                answer.addProperty("code", 200);
                answer.add("messages", list);
                break;
            }
            case "/im/upload": {
                String name = params.get("name") == null ? "file" : params.get("name");
                String id = (state.files.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                state.files.put(id, body);
                answer.addProperty("code", 200);
                answer.addProperty("url", "/im/file/" + id);
                break;
            }
            default:
                if (path.startsWith("/im/file/")) {
                    byte[] bytes = state.files.get(path.substring("/im/file/".length()));
                    if (bytes == null) {
                        BackendServer.send(ex, 404, "text/plain", new byte[0]);
                    } else {
                        String lower = path.toLowerCase();
                        String type = lower.endsWith(".png") ? "image/png"
                                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                                : "application/octet-stream";
                        BackendServer.send(ex, 200, type, bytes);
                    }
                    return;
                }
                BackendServer.send(ex, 404, "text/plain", ("no such relay call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        BackendServer.sendJson(ex, answer);
    }

    /**
     * A patient's tip {"operateType":"cancel_inquiry"} to the doctor closes the order they are in
     * consultation on, so order/status answers 9 afterwards.
     */
    private void patientCancelled(JsonObject msg, String from, String to) {
        if (!"tip".equals(text(msg, "type"))) return;
        String operateType;
        try {
            JsonObject content = new JsonParser().parse(text(msg, "content")).getAsJsonObject();
            operateType = text(content, "operateType");
        } catch (RuntimeException e) {
            return;
        }
        ServerState.Patient patient = state.patientByIm(from);
        ServerState.Doctor doctor = state.doctorByIm(to);
        if (!"cancel_inquiry".equals(operateType) || patient == null || doctor == null) return;
        for (ServerState.Order o : state.orders) {
            if (patient.patientId.equals(o.patientId) && doctor.customerId.equals(o.doctorId)
                    && o.orderStatus == ServerState.IN_CONSULTATION) {
                o.orderStatus = ServerState.CLOSED;
                o.orderStatusDesc = "患者取消";
                o.cancelType = "1";
                o.endDate = System.currentTimeMillis();
            }
        }
    }

    /**
     * The text messages between the doctor and the patient during the order, as the app's imList
     * items: {id, msgSendDate, fromAccount, toAccount, body, msgType:"TEXT"}.
     */
    List<JsonObject> transcript(ServerState.Doctor doctor, ServerState.Patient patient, ServerState.Order o) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : state.messages) {
            String from = text(m, "from");
            String to = text(m, "to");
            long time = m.has("time") ? m.get("time").getAsLong() : 0;
            boolean pair = (eq(from, doctor.imNo) && eq(to, patient.imId)) || (eq(from, patient.imId) && eq(to, doctor.imNo));
            if (pair && "text".equals(text(m, "type")) && time >= o.inquiryDate && (o.endDate == 0 || time <= o.endDate)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(m, "uuid"));
                item.addProperty("msgSendDate", time);
                item.addProperty("fromAccount", from);
                item.addProperty("toAccount", to);
                item.addProperty("body", text(m, "content"));
                item.addProperty("msgType", "TEXT");
                list.add(item);
            }
        }
        return list;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }
}
