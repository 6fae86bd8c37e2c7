package jalbetia.cartalk.stubs;

import static jalbetia.cartalk.stubs.WorkshopServer.ok;

import com.google.gson.JsonObject;

/**
 * PLAIN STAND-IN for the OBD dongle's server (the app's diagnosticBaseURL, "dtc/" on
 * {@link WorkshopServer}). The real server commands the dongles in the cars and later posts the
 * codes it read to the workshop server; that is not rebuilt here. This one only keeps the jobs
 * the app asks for: the dongles are those of master.json "ObdDongleIds", and a dongle is in use
 * while a read job ("job/start") or a clear job ("cleardtcnew") on it has not run its duration
 * (minutes). Refusals come back as {"error": text}, as the app reads them. Table: "dtcJobs".
 */
public class DongleEndpoints {

    public static void register(WorkshopServer server) {
        State s = server.state;

        // GET device/<id> -> {id, usedByJob, usedByClearDTC}
        server.on("device/*", r -> {
            String deviceId = r.name.substring(r.name.lastIndexOf('/') + 1);
            if (!known(s, deviceId)) return ok(error("Device not found"));
            JsonObject reply = new JsonObject();
            reply.addProperty("id", deviceId);
            reply.addProperty("usedByJob", busy(s, deviceId, "read"));
            reply.addProperty("usedByClearDTC", busy(s, deviceId, "clear"));
            return ok(reply);
        });

        // {deviceId, uId (visit id), callbackUrl, startDate (ms), duration (min)} -> the job with its id
        server.on("job/start", r -> ok(start(s, r, "read", r.need("uId"))));

        // {deviceId, jobId (of the read job), startDate, duration} -> the clear job with its id
        server.on("cleardtcnew", r -> {
            JsonObject readJob = s.find("dtcJobs", "id", r.need("jobId"));
            if (readJob == null) return ok(error("Job not found"));
            return ok(start(s, r, "clear", readJob.get("uId").getAsString()));
        });
    }

    private static JsonObject start(State s, WorkshopServer.Req r, String kind, String uId) {
        String deviceId = r.need("deviceId");
        if (!known(s, deviceId)) return error("Device not found");
        if (busy(s, deviceId, "read") || busy(s, deviceId, "clear")) return error("Device in use");
        JsonObject job = r.json.deepCopy();
        job.addProperty("id", s.nextId());
        job.addProperty("uId", uId);
        job.addProperty("kind", kind);
        job.addProperty("startDate", Long.parseLong(r.need("startDate")));
        job.addProperty("duration", Integer.parseInt(r.need("duration")));
        return s.add("dtcJobs", job);
    }

    private static boolean known(State s, String deviceId) {
        return s.master("static").getAsJsonObject().getAsJsonObject("ObdDongleIds").has(deviceId);
    }

    private static boolean busy(State s, String deviceId, String kind) {
        for (JsonObject job : s.where("dtcJobs", "deviceId", deviceId)) {
            long end = job.get("startDate").getAsLong() + job.get("duration").getAsLong() * 60000L;
            if (kind.equals(job.get("kind").getAsString()) && end > System.currentTimeMillis()) return true;
        }
        return false;
    }

    private static JsonObject error(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", text);
        return reply;
    }
}
