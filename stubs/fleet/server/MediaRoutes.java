// Stand-in for the fleet platform's media and reminder endpoints: voice messages and voice download tasks, camera channels, a device's recorded videos and live streams, data-use messages, upgrade reminders and renewal notices, each answer computed from FleetState and the request; and for the streaming media server that relays the devices' cameras (MediaServer: WebRTC offers answered on 127.0.0.1, no media flows).
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.page;
import static fleet.server.FleetServer.parseTime;
import static fleet.server.FleetServer.time;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Account;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.Channel;
import fleet.server.FleetState.DataUsage;
import fleet.server.FleetState.Message;
import fleet.server.FleetState.Point;
import fleet.server.FleetState.VoiceRecord;
import fleet.server.FleetState.VoiceTask;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The endpoints of the voice, video-channel and reminder screens, by path under /app/api/. */
final class MediaRoutes {

    /** An upgraded version ends soon within this many days. */
    private static final int ENDING_DAYS = 30;
    /** Voice download tasks per page. */
    private static final int TASK_PAGE = 20;
    /** Bytes of a second of recorded voice (AMR). */
    private static final int VOICE_BYTES_PER_SECOND = 1600;
    /** The card type of a renewal: the seeded enterprises hold annual renewal cards. */
    private static final int RENEW_CARD_TYPE = 3;

    private final FleetState s;
    /** The car that each request for a device's list of recordings (its serial number) went to. */
    private final Map<String, Car> listRequests = new ConcurrentHashMap<>();

    /** The streams that a device's camera was asked to push (imei, channel and tag). */
    private final java.util.Set<String> streams = ConcurrentHashMap.newKeySet();
    /** The media server that relays the pushed streams. */
    private final MediaServer media;

    private MediaRoutes(FleetServer server) {
        this.s = server.state;
        this.media = new MediaServer(streams);
    }

    static void register(FleetServer server) {
        MediaRoutes r = new MediaRoutes(server);
        server.route("device-service/data/msgPageList", r::dataUsage);
        server.route("device-service/upgradeMsg/overviewSub", r::upgradeOverview);
        server.route("multimedia-service/voice/auto/list", r::voices);
        server.route("multimedia-service/voiceDownloadTask/getTaskList", r::voiceTasks);
        server.route("user-service/userMsgDigest/getRenewMsgByDetailId", r::renewals);
        server.route("multimedia-service/machineChannel/getInfoV2", r::channels);
        server.route("multimedia-service/remoteControl/controlRes", r::videoRequest);
        server.route("multimedia-service/remoteControl/getVideoListRes", r::recordings);
        server.route("multimedia-service/realVideo/startPull", r::stream);
        server.route("multimedia-service/realVideo/startPullStatus", r::streamStatus);
        server.route("multimedia-service/realVideo/pushControl", r::pushControl);
        server.route("multimedia-service/voice/message/del", r::deleteVoices);
    }

    private Car car(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        return c;
    }

    /** The month's data use of the account's cars: minorKind 2 broadband, any other the SIM's data flow; newest first. */
    private Object dataUsage(Request q) {
        boolean broadband = q.intParam("minorKind", 2) == 2;
        List<Car> cars = s.visibleCars(q.account);
        List<DataUsage> found = new ArrayList<>();
        for (DataUsage d : s.dataUsages) {
            if ((d.minorKind == 2) == broadband && cars.contains(s.cars.get(d.carId))) found.add(d);
        }
        found.sort(Comparator.comparingLong((DataUsage d) -> d.time).reversed());
        List<Object> out = new ArrayList<>();
        for (DataUsage d : found) {
            Car c = s.cars.get(d.carId);
            out.add(obj("machineName", c.name, "imei", c.imei, "freeDataUsage", megabytes(d.freeMb), "payDataUsage", megabytes(d.paidMb)));
        }
        return page(out, q);
    }

    private static String megabytes(double mb) {
        return String.format(Locale.US, "%.1f MB", mb);
    }

    /**
     * The cars of the enterprise (and its customers when subFlag is set) whose upgraded service
     * version ends within ENDING_DAYS; the overview counts those and the ones already ended.
     */
    private Object upgradeOverview(Request q) {
        boolean sub = q.intParam("subFlag", 1) != 0;
        long now = System.currentTimeMillis();
        int ending = 0, ended = 0;
        List<Object> list = new ArrayList<>();
        for (Car c : s.visibleCars(q.account, q.param("targetEntId"), sub)) {
            Long end = s.upgradeEnds.get(c.id);
            if (end == null) continue;
            long days = Math.floorDiv(end - now, FleetState.DAY);
            if (days < 0) {
                ended++;
            } else if (days <= ENDING_DAYS) {
                ending++;
                list.add(obj("carId", c.id, "imei", c.imei, "machineName", c.name, "expireDay", days, "customExpire", false));
            }
        }
        int size = Math.max(1, q.intParam("pageSize", 20));
        int index = Math.max(1, q.intParam("pageIndex", 1));
        int first = Math.min(list.size(), (index - 1) * size);
        return ok(obj("overview", obj("expiringCount", ending, "expiredCount", ended),
                "carList", new ArrayList<>(list.subList(first, Math.min(list.size(), first + size)))));
    }

    /**
     * A car's voice recordings between startTime and endTime, oldest first: without a direction the
     * newest page; direction 0 the page before voiceId, 1 the page after it, 2 the first page from
     * the time given as voiceId; each with the address of its file.
     */
    private Object voices(Request q) {
        Car c = car(q);
        long from = parseTime(q.param("startTime"), Long.MIN_VALUE);
        long to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        int size = Math.max(1, q.intParam("pageSize", 20));
        List<VoiceRecord> all = new ArrayList<>();
        for (VoiceRecord v : s.voices) {
            if (v.carId.equals(c.id) && v.time >= from && v.time <= to) all.add(v);
        }
        all.sort(Comparator.comparingLong(v -> v.time));
        String direction = q.param("queryDirection", "");
        String anchor = q.param("voiceId", "");
        int anchorIndex = -1;
        for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(anchor)) anchorIndex = i;
        List<VoiceRecord> picked;
        switch (direction) {
            case "0" -> picked = anchorIndex < 0 ? List.of() : all.subList(Math.max(0, anchorIndex - size), anchorIndex);
            case "1" -> picked = anchorIndex < 0 ? List.of() : all.subList(anchorIndex + 1, Math.min(all.size(), anchorIndex + 1 + size));
            case "2" -> {
                long since = parseTime(anchor, Long.MIN_VALUE);
                List<VoiceRecord> later = new ArrayList<>();
                for (VoiceRecord v : all) if (v.time >= since && later.size() < size) later.add(v);
                picked = later;
            }
            default -> picked = all.subList(Math.max(0, all.size() - size), all.size());
        }
        List<Object> out = new ArrayList<>();
        for (VoiceRecord v : picked) {
            out.add(obj("voiceId", v.id, "imei", c.imei, "recTime", time(v.time), "state", v.read ? 1 : 0,
                    "duration", String.valueOf(v.seconds), "url", s.mediaBase + VoiceRoutes.voiceFile(v, ".amr")));
        }
        return ok(out);
    }

    /**
     * A car's voice download tasks, newest first, a page after the task taskId: status 1 while
     * packing, 2 ready (with the days it is kept), 3 failed. The stand-in keeps no audio, so a
     * ready task has no download address.
     */
    private Object voiceTasks(Request q) {
        Car c = car(q);
        long now = System.currentTimeMillis();
        List<VoiceTask> tasks = new ArrayList<>();
        for (VoiceTask t : s.voiceTasks) if (t.carId.equals(c.id)) tasks.add(t);
        tasks.sort(Comparator.comparingLong((VoiceTask t) -> t.createTime).reversed());
        int first = 0;
        String after = q.param("taskId", "");
        for (int i = 0; i < tasks.size(); i++) if (tasks.get(i).id.equals(after)) first = i + 1;
        List<Object> out = new ArrayList<>();
        for (VoiceTask t : tasks.subList(first, Math.min(tasks.size(), first + TASK_PAGE))) {
            List<String> ids = new ArrayList<>();
            long seconds = 0;
            for (VoiceRecord v : s.voices) {
                if (v.carId.equals(c.id) && v.time >= t.from && v.time <= t.to) {
                    ids.add(v.id);
                    seconds += v.seconds;
                }
            }
            boolean ready = !t.failed && now >= t.readyTime;
            String status = t.failed ? "3" : ready ? "2" : "1";
            int progress = ready ? 100 : t.failed ? 0
                    : (int) Math.min(99, 100 * (now - t.createTime) / Math.max(1, t.readyTime - t.createTime));
            out.add(obj("id", t.id, "taskName", t.name, "carId", c.id, "machineName", c.name, "taskStatus", status,
                    "progress", progress, "voices", ids, "totalLen", seconds * VOICE_BYTES_PER_SECOND,
                    "voiceStartTime", time(t.from), "voiceEndTime", time(t.to), "createTime", time(t.createTime),
                    "remainingDays", ready ? String.valueOf(Math.max(0, Math.floorDiv(t.expireTime - now, FleetState.DAY))) : null));
        }
        return ok(out);
    }

    /**
     * The cars of a renewal notice (detailId, the account's own message): the enterprise's cars whose
     * platform service ends within a month, with the time of the notice and the end of the service.
     */
    private Object renewals(Request q) {
        Message m = null;
        String entId = ownEnt(q.account);
        for (Message x : s.messages) {
            if (x.id.equals(q.param("detailId")) && x.primaryKind == 4 && (x.entId.equals(entId) || s.canSee(q.account, x.entId))) m = x;
        }
        List<Object> out = new ArrayList<>();
        for (Car c : s.cars.values()) {
            if (m == null || !c.entId.equals(m.entId) || c.serviceTime - s.start > 31 * FleetState.DAY) continue;
            out.add(obj("createTime", time(m.time), "cardType", RENEW_CARD_TYPE, "machineName", c.name,
                    "platformTime", time(c.serviceTime)));
        }
        return page(out, q);
    }

    /** The enterprise whose messages an account reads: a device account's car's. */
    private String ownEnt(Account a) {
        return a.userType == 2 ? s.cars.get(a.objectId).entId : a.objectId;
    }

    /** The camera channels of a device model: channelType 0 those that stream live, 1 those that record for playback. */
    private Object channels(Request q) {
        int machineType = q.intParam("machineType", 0);
        boolean playback = q.intParam("channelType", 0) == 1;
        List<Object> out = new ArrayList<>();
        for (Channel ch : s.channels) {
            if (ch.machineType != machineType || !(playback ? ch.playback : ch.live)) continue;
            out.add(obj("channelNumber", ch.number, "channelName", ch.name, "machineType", String.valueOf(ch.machineType)));
        }
        return ok(out);
    }

    /**
     * A request to a device for its video (live or recorded): gets a serial number, and an offline
     * device can't answer it; one for the list of its recordings (control type 6) is remembered by its serial number.
     */
    private Object videoRequest(Request q) {
        Car c = car(q);
        String serNO = s.newId();
        if ("6".equals(q.param("controlType"))) listRequests.put(serNO, c);
        return ok(obj("serNO", serNO, "deviceId", c.imei, "online", c.online, "status", c.online ? "0" : "2",
                "channelNumber", q.intParam("channel", 1), "latitude", c.lat, "longitude", c.lon,
                "startTime", q.param("startTime", ""), "endTime", q.param("endTime", ""),
                "timeZoneSecond", q.intParam("timeZoneSecond", 0), "videoResourceLists", new ArrayList<>()));
    }

    /**
     * The recordings that the device of a list request (serNO) keeps between startTime and endTime:
     * on each of its model's playback channels, a file of at most an hour for each stretch of its
     * track with the ignition on (a stretch of one point lasts until the next point).
     */
    private Object recordings(Request q) {
        Car c = listRequests.get(q.param("serNO", ""));
        if (c == null) throw new ApiError("1012", "No such video request");
        long from = parseTime(q.param("startTime"), Long.MIN_VALUE);
        long to = parseTime(q.param("endTime"), Long.MAX_VALUE);
        List<long[]> files = new ArrayList<>();
        long begin = -1, end = -1;
        for (Point p : c.track) {
            boolean on = p.acc == 1 && p.time >= from && p.time <= to;
            if (on && begin < 0) begin = p.time;
            if (on) end = p.time;
            if (begin >= 0 && (!on || end - begin >= FleetState.HOUR)) {
                files.add(new long[]{begin, end > begin ? end : p.time});
                begin = -1;
            }
        }
        if (begin >= 0 && end > begin) files.add(new long[]{begin, end});
        List<Object> out = new ArrayList<>();
        for (Channel ch : s.channels) {
            if (ch.machineType != c.machineType || !ch.playback) continue;
            for (long[] f : files) out.add(obj("logicChannelId", ch.number, "startTime", time(f[0]), "endTime", time(f[1])));
        }
        return ok(obj("serNO", q.param("serNO", ""), "startTime", q.param("startTime", ""), "endTime", q.param("endTime", ""),
                "videoResourceLists", out));
    }

    private static String streamKey(Request q) {
        return q.param("deviceId", "") + "/" + q.intParam("channelNumber", 1) + "/" + q.param("tag", "");
    }

    /** A stream asked of a device's camera (live, or recorded between startTime and endTime): an online device pushes it to the media server, whose addresses (RTMP, WebRTC) are handed out. */
    private Object stream(Request q) {
        Car c = s.visibleCars(q.account).stream().filter(x -> x.imei.equals(q.param("deviceId", ""))).findFirst()
                .orElseThrow(() -> new ApiError("1010", "No such device"));
        Map<String, Object> data = obj("deviceId", c.imei, "channelNumber", q.intParam("channelNumber", 1), "tag", q.param("tag", ""),
                "online", c.online, "status", c.online ? "0" : "2", "latitude", c.lat, "longitude", c.lon);
        if (c.online) {
            String key = streamKey(q);
            streams.add(key);
            data.put("rtmpUrl", "rtmp://127.0.0.1:" + media.port() + "/live/" + key);
            data.put("webrtcUrl", "http://127.0.0.1:" + media.port() + "/index/api/webrtc?app=live&stream="
                    + URLEncoder.encode(key, StandardCharsets.UTF_8) + "&type=play");
            data.put("appPushWebRtc", data.get("webrtcUrl"));
        }
        return ok(data);
    }

    /** Whether a device pushes the stream that was asked of it: status 0 once it does, 2 when it was never asked. */
    private Object streamStatus(Request q) {
        String key = streamKey(q);
        return ok(obj("deviceId", q.param("deviceId", ""), "channelNumber", q.intParam("channelNumber", 1), "tag", q.param("tag", ""),
                "status", streams.contains(key) ? "0" : "2"));
    }

    /** A control of a stream that a device pushes (controlType 3: play at fastForwardOrRewindMultiplier times); a stream not pushed can't be controlled. */
    private Object pushControl(Request q) {
        String prefix = q.param("deviceId", "") + "/" + q.intParam("channelNumber", 1) + "/";
        if (streams.stream().noneMatch(k -> k.startsWith(prefix))) throw new ApiError("1013", "The device pushes no such stream");
        return ok(q.param("controlType", "") + ":" + q.intParam("fastForwardOrRewindMultiplier", 1));
    }

    /** Deletes a car's voice recordings by id. */
    private Object deleteVoices(Request q) {
        Car c = car(q);
        List<String> ids = List.of(q.param("voiceIds", "").split(","));
        s.voices.removeIf(v -> v.carId.equals(c.id) && ids.contains(v.id));
        return ok(null);
    }

    /**
     * The streaming media server: a player posts its WebRTC offer (SDP, text/plain) for a stream,
     * and gets {"code":0,"sdp":answer} while a device pushes that stream, else code -400. The
     * answer takes each media section of the offer, sends where the player receives, and gives
     * one host candidate on 127.0.0.1.
     */
    static final class MediaServer {
        private static final SecureRandom RANDOM = new SecureRandom();
        private final HttpServer http;
        private final java.util.Set<String> streams;

        MediaServer(java.util.Set<String> streams) {
            this.streams = streams;
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("Media server could not start", e);
            }
            http.createContext("/index/api/webrtc", this::offer);
            http.start();
        }

        int port() {
            return http.getAddress().getPort();
        }

        private void offer(HttpExchange exchange) throws IOException {
            String stream = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("stream=")) stream = java.net.URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
            String offer = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> reply;
            if (!streams.contains(stream)) {
                reply = obj("code", -400, "msg", "stream not found: " + stream);
            } else if (!offer.startsWith("v=")) {
                reply = obj("code", -1, "msg", "not an SDP offer");
            } else {
                reply = obj("code", 0, "id", Long.toHexString(RANDOM.nextLong()), "type", "answer", "sdp", answer(offer, stream));
            }
            byte[] bytes = FleetServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** The answer to an offer: each section with the offer's first format, its mid, and the opposite direction. */
        private String answer(String offer, String stream) {
            String ufrag = Long.toString(RANDOM.nextLong() & 0xffffffL, 36);
            String pwd = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36) + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
            StringBuilder fingerprint = new StringBuilder();
            for (int i = 0; i < 32; i++) fingerprint.append(i > 0 ? ":" : "").append(String.format(Locale.US, "%02X", RANDOM.nextInt(256)));
            StringBuilder head = new StringBuilder("v=0\r\no=- " + (RANDOM.nextLong() & Long.MAX_VALUE) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
            StringBuilder body = new StringBuilder();
            List<String> mids = new ArrayList<>();
            String kind = null, format = null, mid = null, direction = "sendrecv";
            List<String> formatLines = new ArrayList<>();
            for (String raw : (offer + "\nm=end").split("\\r?\\n")) {
                String line = raw.trim();
                if (line.startsWith("m=")) {
                    if (kind != null) {
                        section(body, kind, format, mid, direction, formatLines, ufrag, pwd, fingerprint, stream, mids.isEmpty());
                        mids.add(mid);
                    }
                    String[] parts = line.substring(2).split(" ");
                    kind = parts[0].equals("end") ? null : line.substring(2);
                    format = parts.length > 3 ? parts[3] : null;
                    mid = String.valueOf(mids.size());
                    direction = "sendrecv";
                    formatLines.clear();
                } else if (line.startsWith("a=mid:")) {
                    mid = line.substring(6);
                } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                    direction = line.substring(2);
                } else if (format != null && (line.startsWith("a=rtpmap:" + format + " ") || line.startsWith("a=fmtp:" + format + " ")
                        || line.startsWith("a=sctp-port:"))) {
                    formatLines.add(line);
                }
            }
            if (!mids.isEmpty()) head.append("a=group:BUNDLE ").append(String.join(" ", mids)).append("\r\n");
            return head.append(body).toString();
        }

        private void section(StringBuilder sdp, String mLine, String format, String mid, String offered, List<String> formatLines,
                             String ufrag, String pwd, StringBuilder fingerprint, String stream, boolean first) {
            String[] parts = mLine.split(" ");
            boolean media = !parts[0].equals("application");
            sdp.append("m=").append(parts[0]).append(' ').append(port()).append(' ').append(parts[2]).append(' ')
                    .append(media && format != null ? format : parts.length > 3 ? parts[3] : "").append("\r\n");
            sdp.append("c=IN IP4 127.0.0.1\r\n");
            sdp.append("a=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd).append("\r\n");
            sdp.append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\na=setup:passive\r\n");
            sdp.append("a=mid:").append(mid).append("\r\n");
            if (media) {
                String direction = switch (offered) {
                    case "recvonly" -> "sendonly";
                    case "sendonly" -> "recvonly";
                    case "inactive" -> "inactive";
                    default -> "sendonly";
                };
                sdp.append("a=").append(direction).append("\r\n");
                if (direction.equals("sendonly")) sdp.append("a=msid:").append(stream.replace('/', '_')).append(' ').append(parts[0]).append(mid).append("\r\n");
                sdp.append("a=rtcp-mux\r\n");
            }
            for (String line : formatLines) sdp.append(line).append("\r\n");
            if (first) sdp.append("a=candidate:1 1 udp 2130706431 127.0.0.1 ").append(port()).append(" typ host\r\n");
        }
    }
}
