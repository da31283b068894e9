// Stand-in for the fleet platform's voice endpoints (a recording played and so read, voice download tasks added and deleted, recordings converted to MP3 for sharing) and for its file server of the recordings (silent AMR and MP3 files as long as each recording) and of the alarms' and capture commands' media, served by the stand-in itself, each answer computed from FleetState and the request.
package fleet.server;

import static fleet.server.FleetServer.obj;
import static fleet.server.FleetServer.ok;
import static fleet.server.FleetServer.parseTime;
import static fleet.server.FleetServer.time;

import fleet.server.FleetServer.ApiError;
import fleet.server.FleetServer.Request;
import fleet.server.FleetState.Alarm;
import fleet.server.FleetState.Car;
import fleet.server.FleetState.OrderLog;
import fleet.server.FleetState.VoiceRecord;
import fleet.server.FleetState.VoiceTask;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The voice endpoints that the voice screens call beside MediaRoutes', and the media files of the recordings and the alarms, by path. */
final class VoiceRoutes {

    /** How long the platform takes to pack a new download task. */
    private static final long PACKING = 60_000L;
    /** How many days a packed task is kept. */
    private static final long KEPT = 7 * FleetState.DAY;

    private final FleetState s;

    private VoiceRoutes(FleetServer server) {
        this.s = server.state;
    }

    static void register(FleetServer server) {
        VoiceRoutes r = new VoiceRoutes(server);
        server.route("multimedia-service/voice/updateState", r::updateState);
        server.route("multimedia-service/voiceDownloadTask/addTask", r::addTask);
        server.route("multimedia-service/voiceDownloadTask/deleteTask", r::deleteTask);
        server.route("multimedia-service/voice/voiceShare", r::share);
        // each alarm's files under media/, at the stand-in's own address (so registered once it is bound)
        server.state.mediaBase = server.baseUrl() + "media/";
        for (Alarm a : server.state.alarms) {
            for (String name : a.media) server.openRoute("media/" + name, q -> r.file(name));
        }
        // the photos that the cars' cameras take for capture commands, by name
        server.openRoute("media/" + CAPTURES, q -> r.file(q.param("file", "")));
        // each recording as the device sent it (AMR) and as converted for sharing (MP3)
        for (VoiceRecord v : server.state.voices) {
            server.openRoute("media/" + voiceFile(v, ".amr"), q -> r.voice(v, false));
            server.openRoute("media/" + voiceFile(v, ".mp3"), q -> r.voice(v, true));
        }
    }

    /** Marks a recording of a car that the account sees as listened to (state 1) or not. */
    private Object updateState(Request q) {
        String id = q.param("voiceId", "");
        for (VoiceRecord v : s.voices) {
            if (v.id.equals(id) && s.visibleCar(q.account, v.carId) != null) {
                v.read = q.intParam("state", 0) == 1;
                return ok("ok");
            }
        }
        throw new ApiError("1014", "No such recording");
    }

    /** A task that packs the car's recordings of a time range: packing (status 1) until PACKING has passed. */
    private Object addTask(Request q) {
        Car c = s.visibleCar(q.account, q.param("carId", ""));
        if (c == null) throw new ApiError("1010", "No such device");
        VoiceTask t = new VoiceTask();
        t.id = s.newId();
        t.carId = c.id;
        t.name = q.param("taskName", "");
        t.from = parseTime(q.param("voiceStartTime"), 0);
        t.to = parseTime(q.param("voiceEndTime"), 0);
        if (t.name.isBlank() || t.to < t.from) throw new ApiError("1015", "Give the task a name and a time range");
        t.createTime = System.currentTimeMillis();
        t.readyTime = t.createTime + PACKING;
        t.expireTime = t.readyTime + KEPT;
        s.voiceTasks.add(t);
        return ok(obj("id", t.id, "taskName", t.name, "carId", c.id, "machineName", c.name, "taskStatus", "1", "progress", 0,
                "voiceStartTime", time(t.from), "voiceEndTime", time(t.to), "createTime", time(t.createTime)));
    }

    /** Deletes a download task of a car that the account sees. */
    private Object deleteTask(Request q) {
        String id = q.param("taskId", "");
        if (!s.voiceTasks.removeIf(t -> t.id.equals(id) && s.visibleCar(q.account, t.carId) != null)) {
            throw new ApiError("1013", "No such task");
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ the recordings' files

    /** A recording's file under media/, in the format that the ending names. */
    static String voiceFile(VoiceRecord v, String ending) {
        return "voice/" + v.id + ending;
    }

    /** Converts the recordings at the given addresses to MP3: each one of a car that the account sees, with the address of its converted file. */
    private Object share(Request q) {
        List<Object> out = new ArrayList<>();
        for (String url : q.param("voices", "").split(",")) {
            for (VoiceRecord v : s.voices) {
                if (url.equals(s.mediaBase + voiceFile(v, ".amr")) && s.visibleCar(q.account, v.carId) != null) {
                    out.add(obj("voiceUrl", url, "voiceConvertUrl", s.mediaBase + voiceFile(v, ".mp3")));
                }
            }
        }
        return ok(out);
    }

    /**
     * A recording that the platform still holds, as long as it lasted: AMR-NB 12.2 kbit/s frames (50 a
     * second) or, converted, MPEG-1 layer III frames at 128 kbit/s and 44.1 kHz. The stand-in keeps no
     * sound, so each frame is silent.
     */
    private Object voice(VoiceRecord v, boolean mp3) {
        if (!s.voices.contains(v)) throw new ApiError("404", "No such file");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (mp3) {
            for (long i = 0, n = v.seconds * 44_100L / 1152; i < n; i++) {
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                out.writeBytes(frame);
            }
        } else {
            out.writeBytes("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            for (long i = 0, n = v.seconds * 50L; i < n; i++) {
                byte[] frame = new byte[32];
                frame[0] = 0x3C;
                out.writeBytes(frame);
            }
        }
        return new FleetReportRoutes.FileAnswer(v.id + (mp3 ? ".mp3" : ".amr"), mp3 ? "audio/mpeg" : "audio/amr", out.toByteArray());
    }

    // ------------------------------------------------------------------ the alarms' and captures' media

    /** Where the capture commands' photos are served, each under its name. */
    private static final String CAPTURES = "capture";

    /** An alarm's files as the alarm list's attachments: where each is and where the car was. */
    static List<Object> attachments(FleetState s, Alarm a) {
        List<Object> out = new ArrayList<>();
        for (String name : a.media) out.add(attachment(s.mediaBase + name, a.lat, a.lon, a.carId));
        return out;
    }

    /** A capture command's photos as its record's attachments, the same way. */
    static List<Object> attachments(FleetState s, OrderLog log) {
        List<Object> out = new ArrayList<>();
        for (String name : log.media) out.add(attachment(s.mediaBase + CAPTURES + "?file=" + name, log.lat, log.lon, log.carId));
        return out;
    }

    private static Object attachment(String url, double lat, double lon, String carId) {
        return obj("url", url, "lat", lat, "lon", lon, "latc", lat, "lonc", lon, "carId", carId);
    }

    /** The addresses of an alarm's files whose name ends so (".jpg" photos, ".mp4" clips). */
    static List<String> mediaUrls(FleetState s, Alarm a, String ending) {
        List<String> out = new ArrayList<>();
        for (String name : a.media) if (name.endsWith(ending)) out.add(s.mediaBase + name);
        return out;
    }

    /** A file that some alarm or capture holds: a photo is a plain picture in one colour of its own, a clip a placeholder file. */
    private Object file(String name) {
        if (s.alarms.stream().noneMatch(a -> a.media.contains(name)) && s.orderLogs.values().stream().noneMatch(l -> l.media.contains(name))) {
            throw new ApiError("404", "No such file");
        }
        return new FleetReportRoutes.FileAnswer(name, name.endsWith(".jpg") ? "image/jpeg" : "video/mp4", content(name));
    }

    private static byte[] content(String name) {
        if (!name.endsWith(".jpg")) return ("placeholder clip " + name).getBytes(StandardCharsets.UTF_8);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
