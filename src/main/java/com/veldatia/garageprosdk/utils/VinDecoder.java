/*
 * Decodes a VIN and its make from adapter replies through a stateless singleton. getVin(List)
 * picks the 09 02 records, getVin(String) turns one reply into a VIN, and findMakeFromVin maps the
 * VIN's first three characters through a fixed table. The patterns and the table are static and
 * filled once, so the instance holds no state and its calls need no order.
 */
package com.veldatia.garageprosdk.utils;

import com.veldatia.garageprosdk.dataContracts.IotaRecordContract;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads the vehicle identification number out of the adapter's reply to mode 09 PID 02, and
 * names the make from the VIN's world manufacturer identifier (its first three characters).
 * <p>
 * Replies it reads, line by line (CR or LF separated):
 * <ul>
 * <li>CAN without headers: a byte count line ("014") and frames "0: 49 02 01 ..", "1: ..";</li>
 * <li>CAN with headers: "7E8 10 14 49 02 01 .." (11-bit) or "18 DA F1 10 10 14 49 02 01 .."
 * (29-bit), the first frame's PCI (10 14) and the consecutive frames' (21, 22 ..) dropped;</li>
 * <li>ISO 9141 / KWP / J1850 without headers: five messages "49 02 01 00 00 00 31" .. "49 02 05
 * ..", each of them with four data bytes.</li>
 * </ul>
 * Each "49 02 nn" is dropped, the remaining bytes are read as ASCII and only the characters a VIN
 * may hold (digits and letters without I, O, Q) are kept, so padding falls away. A reply that does
 * not give 17 such characters, such as NO DATA, CAN ERROR or a negative response, gives null.
 */
public class VinDecoder {

    /**
     * Created on the first getInstance call.
     */
    private static VinDecoder sInstance;

    /**
     * Upper-case only, which works because getVin upper-cases the reply before matching.
     */
    private static final Pattern HEX = Pattern.compile("^[0-9A-F]+$");
    /**
     * Exactly three hex digits, the shape of a CAN byte count line such as "014".
     */
    private static final Pattern BYTE_COUNT = Pattern.compile("^[0-9A-F]{3}$");
    /**
     * A negated set, so replaceAll removes every character a VIN may not hold.
     */
    private static final Pattern VIN_CHARS = Pattern.compile("[^A-HJ-NPR-Z0-9]");
    private static final int VIN_LENGTH = 17;

    /**
     * World manufacturer identifiers of the makes the workshops serve.
     */
    private static final Map<String, String> WMI_MAKES = new HashMap<>();

    static {
        // Keys are upper-case three-character identifiers, matching the upper-casing in
        // findMakeFromVin; a repeated key would replace the earlier entry.
        WMI_MAKES.put("MA3", "Maruti Suzuki");
        WMI_MAKES.put("MBH", "Maruti Suzuki");
        WMI_MAKES.put("MAL", "Hyundai");
        WMI_MAKES.put("MAT", "Tata");
        WMI_MAKES.put("MA1", "Mahindra");
        WMI_MAKES.put("MAK", "Honda");
        WMI_MAKES.put("MBJ", "Toyota");
        WMI_MAKES.put("MAJ", "Ford");
        WMI_MAKES.put("MEE", "Renault");
        WMI_MAKES.put("MDH", "Nissan");
        WMI_MAKES.put("MZB", "Kia");
        WMI_MAKES.put("MEX", "Volkswagen");
        WMI_MAKES.put("TMB", "Skoda");
        WMI_MAKES.put("WVW", "Volkswagen");
        WMI_MAKES.put("WAU", "Audi");
        WMI_MAKES.put("WBA", "BMW");
        WMI_MAKES.put("WDD", "Mercedes-Benz");
        WMI_MAKES.put("YV1", "Volvo");
        WMI_MAKES.put("MD6", "TVS Bikes");
        WMI_MAKES.put("MD2", "Bajaj Bikes");
        WMI_MAKES.put("ME3", "Royal Enfield Bikes");
    }

    public static VinDecoder getInstance() {
        // Locks on the class for every call, so two threads asking at once still get the same
        // instance.
        synchronized (VinDecoder.class) {
            if (sInstance == null) {
                sInstance = new VinDecoder();
            }
            return sInstance;
        }
    }

    /**
     * The VIN from the first 09 02 reply of the VIN step that holds one, or null.
     */
    public String getVin(List<IotaRecordContract> iotaRecordContracts) {
        // A null list gives null; an empty list, or one without a 09 02 record, also ends in null.
        if (iotaRecordContracts == null) {
            return null;
        }
        for (IotaRecordContract contract : iotaRecordContracts) {
            String pid = contract.getPid();
            // The pid is compared with spaces removed and case ignored, so "09 02" and "0902" both
            // match; records with a null pid are skipped.
            if (pid != null && pid.replaceAll("\\s", "").equalsIgnoreCase("0902")) {
                String vin = getVin(contract.getValue());
                // A 09 02 record whose reply gives no VIN, e.g. NO DATA, does not end the search;
                // the next one is tried.
                if (vin != null) {
                    return vin;
                }
            }
        }
        return null;
    }

    public String getVin(String vinResult) {
        // Blank input returns null before any parsing.
        if (vinResult == null || vinResult.trim().isEmpty()) {
            return null;
        }
        StringBuilder data = new StringBuilder();
        for (String line : vinResult.toUpperCase(Locale.ROOT).split("[\\r\\n]+")) {
            String hex = line.replaceAll("\\s", "");
            int colon = hex.indexOf(':');
            // In multi-frame replies without headers, the "0:" and "1:" labels go and the frames'
            // bytes follow on directly.
            if (colon >= 0) {
                hex = hex.substring(colon + 1);
            } else if (BYTE_COUNT.matcher(hex).matches()) {
                continue;
            }
            // Lines such as SEARCHING..., NO DATA or the > prompt are not pure hex once spaces are
            // gone, and are skipped whole.
            if (!HEX.matcher(hex).matches()) {
                continue;
            }
            // An odd length over five is an 11-bit header plus payload. "7E8 10 14 49 02 01 ..."
            // loses its three header characters and then the first frame's 1014, leaving 490201...
            if (hex.length() % 2 == 1 && hex.length() > 5) {
                hex = removeCanPci(hex.substring(3));
            } else if (hex.startsWith("18DA") && hex.length() > 10) {
                hex = removeCanPci(hex.substring(8));
            }
            // Drops the 49 02 echo and the byte after it: 490201 followed by three data bytes
            // leaves six hex digits. This also strips each ISO 9141, KWP or J1850 message's 49 02
            // nn.
            if (hex.startsWith("4902") && hex.length() >= 6) {
                hex = hex.substring(6);
            }
            // For a headerless CAN reply of frames 0:, 1: and 2:, frame 0 adds 3 bytes after its
            // 490201 and frames 1 and 2 add seven each, 17 in all.
            data.append(hex);
        }
        StringBuilder text = new StringBuilder();
        // Each byte pair becomes one character; an odd trailing digit is ignored.
        for (int i = 0; i + 2 <= data.length(); i += 2) {
            text.append((char) Integer.parseInt(data.substring(i, i + 2), 16));
        }
        // Padding and control bytes become characters outside the VIN set and fall away here, e.g.
        // the three 00 bytes of "49 02 01 00 00 00 31".
        String vin = VIN_CHARS.matcher(text.toString()).replaceAll("");
        // Fewer than 17 remaining characters, such as from a cut-off reply, give null.
        if (vin.length() < VIN_LENGTH) {
            return null;
        }
        // With more than 17, the last 17 are kept and characters picked up before the VIN are
        // dropped: 19 characters give the 3rd through the 19th.
        return vin.substring(vin.length() - VIN_LENGTH);
    }

    /**
     * The make that the VIN's manufacturer identifier belongs to, or null when it is unknown.
     */
    public String findMakeFromVin(String vin) {
        // A null VIN, or one shorter than three characters after trimming, gives null instead of a
        // substring exception.
        if (vin == null || vin.trim().length() < 3) {
            return null;
        }
        // Trimmed and upper-cased first, so lower-case or padded input still matches. An
        // identifier missing from the table gives null, not a default make.
        return WMI_MAKES.get(vin.trim().substring(0, 3).toUpperCase(Locale.ROOT));
    }

    /**
     * Drops an ISO-TP protocol control byte: "0L" of a single frame, "1L LL" of a first frame and
     * "2N" of a consecutive frame.
     */
    private static String removeCanPci(String frame) {
        // A frame starting with any other digit, or too short to hold its control bytes, is
        // returned unchanged, so payloads without ISO-TP framing pass through.
        if (frame.startsWith("1") && frame.length() >= 4) {
            return frame.substring(4);
        }
        if ((frame.startsWith("0") || frame.startsWith("2")) && frame.length() >= 2) {
            return frame.substring(2);
        }
        return frame;
    }
}
