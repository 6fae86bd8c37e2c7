package jalbetia.cartalk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldatia.garageprosdk.stubs.SdkServer;

/**
 * STAND-IN of the workshop server's link to the OBD SDK's server (see {@link WorkshopServer} and
 * {@link SdkServer}): each scan that the SDK uploads for a job, whose job id is the visit id that
 * the app's screens hand to GProScanProcess, is kept in the table "carpmScans" as the scan report
 * that getinspectionreport.php gives as CarpmList and RPMDialogFragment shows: {visitId,
 * scan_ended, vin, code_details [{dtc, status, module, meaning, causes, solutions}]}, each code
 * with the description that the SDK's server looked up.
 */
public class ScanEndpoints {

    /** Has the SDK's server report every stored scan to this workshop server. */
    public static void link(WorkshopServer server, SdkServer sdk) {
        State s = server.state;
        sdk.scanReports = scan -> {
            JsonObject car = null;
            for (JsonObject ucm : sdk.table("user_car_models")) {
                if (ucm.get("id").equals(scan.get("user_car_model_id"))) car = ucm;
            }
            if (car == null || !car.has("job_id") || car.get("job_id").isJsonNull()) return;
            JsonObject report = new JsonObject();
            report.add("visitId", car.get("job_id"));
            report.add("scan_ended", scan.get("scan_ended"));
            report.add("vin", scan.get("decoded_vin"));
            JsonArray codes = new JsonArray();
            for (JsonObject fault : sdk.table("fault_codes")) {
                if (!fault.get("scan_id").equals(scan.get("client_car_scan_id"))
                        || !String.valueOf(fault.get("product_id")).equals(String.valueOf(scan.get("product_id")))) continue;
                JsonObject code = new JsonObject();
                code.add("dtc", fault.get("code"));
                code.add("status", fault.get("fault_code_status"));
                code.add("module", fault.get("module"));
                code.addProperty("meaning", fault.has("description") ? fault.get("description").getAsString() : "");
                code.add("causes", list(fault.get("cause")));
                code.add("solutions", list(fault.get("solution")));
                codes.add(code);
            }
            report.add("code_details", codes);
            synchronized (s) {
                s.add("carpmScans", report);
            }
        };
    }

    /** "a; b" as ["a", "b"]. */
    private static JsonArray list(JsonElement text) {
        JsonArray out = new JsonArray();
        if (text != null && !text.isJsonNull()) {
            for (String part : text.getAsString().split(";")) out.add(part.trim());
        }
        return out;
    }
}
