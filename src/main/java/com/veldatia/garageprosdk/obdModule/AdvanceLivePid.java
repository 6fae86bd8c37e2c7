/*
 * Turns one live data reply into metric and imperial readings. fillBuffer strips the adapter's
 * framing and keeps the data bytes in the inherited buffer. performCalculations evaluates both
 * equations over those bytes, so fillBuffer must run first on each reply. A reply with no usable
 * bytes, an equation that fails to parse or names a missing byte, or a NaN or infinite value gives
 * a null result rather than an exception. Parameters sharing this PID are decoded from the same
 * bytes and handed to LiveDataOptimizer.
 */
package com.veldatia.garageprosdk.obdModule;

import com.veldatia.garageprosdk.dataContracts.AdvanceLiveCommandsContract;
import com.veldatia.garageprosdk.utils.LiveDataOptimizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One live data parameter of the server's command list. The reply's data bytes are the bytes
 * after the positive response to the request (service + 0x40 followed by the request's
 * identifier: 01 0C gives 41 0C, 22 F4 0D gives 62 F4 0D); CAN headers and ISO-TP frame bytes are
 * dropped first. For a heavy vehicle make (its name holds "HCV") a J1939 PGN request has no such
 * echo, and all the reply's bytes are its data.
 * <p>
 * The metric and imperial equations name the data bytes A, B, C ... and use + - * / and
 * brackets, e.g. "((A*256)+B)/4". When the decoding type is false, the equation's value is looked
 * up in the reference map ("0:OFF,1:ON"). Parameters that share this PID get their own values
 * from the same bytes, stored in LiveDataOptimizer for the scan to show.
 */
public class AdvanceLivePid extends ObdConfiguration {

    private final AdvanceLiveCommandsContract mCommandsContract;
    private final String mMakeName;
    /**
     * Null until performCalculations runs, and null again when decoding fails; the formatted
     * getters pass that null through.
     */
    private String metricResult;
    private String imperialResult;

    public AdvanceLivePid(AdvanceLiveCommandsContract commandsContract, String makeName) {
        super(commandsContract);
        mCommandsContract = commandsContract;
        mMakeName = makeName;
    }

    @Override
    protected void fillBuffer() {
        // Cleared first so that a reply yielding nothing does not leave the previous reply's bytes
        // behind for the equations.
        buffer = null;
        if (rawData == null) {
            return;
        }
        StringBuilder data = new StringBuilder();
        // Works line by line on upper-cased text, so lower-case replies and CR, LF or CRLF line
        // ends are handled alike.
        for (String line : rawData.toUpperCase(Locale.ROOT).split("[\\r\\n]+")) {
            String hex = line.replaceAll("\\s", "");
            // A "0:" or "1:" prefix marks a frame of a multi-frame reply without headers; the text
            // after the colon is the frame's payload.
            int colon = hex.indexOf(':');
            if (colon >= 0) {
                hex = hex.substring(colon + 1);
            } else if (hex.length() == 3) {
                continue;
            }
            // Lines that fail getDigitsPattern are skipped whole, so one stray line does not end
            // the parse.
            if (!getDigitsPattern().matcher(hex).matches()) {
                continue;
            }
            // An odd length above five means an 11-bit CAN header. "7E8 04 41 0C 1A F8" becomes
            // 7E804410C1AF8 (13 characters); the three header characters go, and removeCanPci
            // drops the single-frame byte 04, leaving 410C1AF8.
            if (hex.length() % 2 == 1 && hex.length() > 5) {
                hex = removeCanPci(hex.substring(3));
            }
            // Frames are joined in order, so a multi-frame payload becomes one continuous hex
            // string.
            data.append(hex);
        }
        String request = getCmd().toUpperCase(Locale.ROOT);
        String hex = data.toString();
        // Only an even-length request that passes the digits pattern can be turned into a
        // positive-response echo. Any other request goes straight to the heavy-vehicle check.
        if (request.length() >= 2 && request.length() % 2 == 0 && getDigitsPattern().matcher(request).matches()) {
            // Adds 0x40 to the service byte and keeps the rest, so request 0105 gives echo 4105.
            // The & 0xFF keeps a large service byte to two digits: C0 gives 00.
            String response = String.format("%02X", (Integer.parseInt(request.substring(0, 2), 16) + 0x40) & 0xFF)
                    + request.substring(2);
            // indexOf finds the first echo anywhere in the joined text, so stray bytes before it
            // are skipped. With 410C1AF8 and echo 410C, the buffer becomes [26, 248].
            int index = hex.indexOf(response);
            if (index >= 0) {
                buffer = toBytes(hex.substring(index + response.length()));
                return;
            }
        }
        // Reached only when no echo was found; for any other make, buffer stays null and every
        // result is null. A reply starting 7F, a negative response, is never taken as data.
        if (mMakeName != null && mMakeName.toUpperCase(Locale.ROOT).contains("HCV") && !hex.isEmpty()
                && !hex.startsWith("7F")) {
            buffer = toBytes(hex);
        }
    }

    @Override
    protected void performCalculations() {
        // Both equations read the same buffer. With bytes [26, 248] and "((A*256)+B)/4", the
        // metric value is (6656+248)/4 = 1726.
        metricResult = decode(mCommandsContract, mCommandsContract.getMetricEquation());
        imperialResult = decode(mCommandsContract, mCommandsContract.getImperialEquation());
        // A parameter without a working imperial equation shows its metric value in both systems.
        if (imperialResult == null) {
            imperialResult = metricResult;
        }
        String pid = mCommandsContract.getPid();
        // Every parameter sharing this PID is decoded here from this reply's bytes, with its own
        // equations, decoding type and reference map. The results are written onto those contracts
        // before the list is stored.
        if (LiveDataOptimizer.doesCurrentPidContainsDuplicate(pid)) {
            List<AdvanceLiveCommandsContract> sharing = LiveDataOptimizer.pickAllParametersWithSamePid(pid);
            for (AdvanceLiveCommandsContract contract : sharing) {
                String metric = decode(contract, contract.getMetricEquation());
                String imperial = decode(contract, contract.getImperialEquation());
                contract.setMetricResult(metric);
                // The same metric fallback as above, applied to each parameter that shares the
                // PID.
                contract.setImperialResult(imperial != null ? imperial : metric);
            }
            LiveDataOptimizer.storeDuplicatePidResultCommandsContracts(pid, sharing);
        }
    }

    private String decode(AdvanceLiveCommandsContract contract, String equation) {
        // Any of these empty inputs gives null rather than 0, so a missing reading cannot pass for
        // a real zero.
        if (buffer == null || buffer.isEmpty() || equation == null || equation.trim().isEmpty()) {
            return null;
        }
        Double value;
        try {
            value = new Equation(equation, buffer).evaluate();
        } catch (RuntimeException e) {
            return null;
        }
        // Double division by zero yields infinity or NaN, e.g. "A/B" with B = 0, and that is
        // treated as no reading.
        if (value == null || value.isNaN() || value.isInfinite()) {
            return null;
        }
        // Only an explicit false selects a lookup; a null decoding type falls through to the
        // numeric path. The value is floored, so 1.9 looks up key 1.
        if (Boolean.FALSE.equals(contract.getDecodingType())) {
            return lookUp(contract.getReferenceMap(), (long) Math.floor(value));
        }
        // Whole values print without decimals, so 1726.0 gives "1726". Others get two decimals in
        // US format, so 12.5 gives "12.50" with a dot whatever the device locale.
        if (value == Math.rint(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Entries "key:text" separated by commas, e.g. "0:OFF,1:ON".
     */
    private static String lookUp(String referenceMap, long key) {
        if (referenceMap != null) {
            // Splits entries on ',' and each entry only at its first ':', so the text may itself
            // hold colons. Keys are compared as trimmed strings, so " 1 : ON" matches key 1, and
            // the first matching entry wins.
            for (String entry : referenceMap.split(",")) {
                String[] pair = entry.split(":", 2);
                if (pair.length == 2 && pair[0].trim().equals(String.valueOf(key))) {
                    return pair[1].trim();
                }
            }
        }
        // Returned for a null map or a value with no entry, e.g. key 2 against "0:OFF,1:ON".
        // Unlike a failed equation, this result is a string, not null.
        return "Data Unavailable";
    }

    /**
     * Drops ISO-TP control bytes from the start of a frame: four characters for a first frame (1L
     * LL) and two for a single (0L) or consecutive (2N) frame. A frame with any other start, or
     * too short, is returned unchanged.
     */
    private static String removeCanPci(String frame) {
        if (frame.startsWith("1") && frame.length() >= 4) {
            return frame.substring(4);
        }
        if ((frame.startsWith("0") || frame.startsWith("2")) && frame.length() >= 2) {
            return frame.substring(2);
        }
        return frame;
    }

    /**
     * Pairs hex digits into byte values. An odd trailing digit is ignored, so "1AF" gives [26].
     */
    private static ArrayList<Integer> toBytes(String hex) {
        ArrayList<Integer> bytes = new ArrayList<>();
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            bytes.add(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return bytes;
    }

    /**
     * Recursive descent over + - * / and brackets; a letter stands for the data byte at its place
     * in the alphabet. A missing byte makes the whole value null.
     */
    private static class Equation {
        /**
         * Recursive descent over the equation text, evaluated directly against the data bytes.
         */
        private final String text;
        private final List<Integer> bytes;
        /**
         * Index of the next unread character, shared by the recursive methods as they consume the
         * text.
         */
        private int pos;

        Equation(String text, List<Integer> bytes) {
            // Whitespace is removed and letters upper-cased, so "( a * 256 ) + b" parses like
            // "(A*256)+B".
            this.text = text.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
            this.bytes = bytes;
        }

        Double evaluate() {
            double value = expression();
            // Text left after a full expression is rejected: "AB" reads A, stops at B and throws.
            if (pos != text.length()) {
                throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' in " + text);
            }
            return value;
        }

        /**
         * Lowest precedence: sums and differences of terms, taken left to right, so "A-B-C" is
         * (A-B)-C.
         */
        private double expression() {
            double value = term();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                char op = text.charAt(pos++);
                value = op == '+' ? value + term() : value - term();
            }
            return value;
        }

        /**
         * Products and quotients bind tighter than + and -, so "A+B*2" is A+(B*2).
         */
        private double term() {
            double value = factor();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                char op = text.charAt(pos++);
                value = op == '*' ? value * factor() : value / factor();
            }
            return value;
        }

        private double factor() {
            if (pos >= text.length()) {
                throw new IllegalArgumentException("Incomplete equation " + text);
            }
            char c = text.charAt(pos);
            // Unary minus applies to the next factor only, so "-A*2" is (-A)*2 and "--A" is A.
            if (c == '-') {
                pos++;
                return -factor();
            }
            // A bracket starts a full expression again, which is how nesting of any depth is
            // handled.
            if (c == '(') {
                pos++;
                double value = expression();
                if (pos >= text.length() || text.charAt(pos) != ')') {
                    throw new IllegalArgumentException("Missing ')' in " + text);
                }
                pos++;
                return value;
            }
            if (c >= 'A' && c <= 'Z') {
                pos++;
                // A is byte 0, B is byte 1 and so on. With two data bytes, a C throws and the
                // whole reading becomes null.
                int index = c - 'A';
                if (index >= bytes.size()) {
                    throw new IllegalArgumentException("No byte " + c);
                }
                return bytes.get(index);
            }
            int start = pos;
            // Digits and dots are taken greedily and parsed as a double, so "2.5" works, while
            // "1.2.3" reaches parseDouble and throws.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            // Any other character, such as '%' or an operator where a value belongs, stops the
            // parse.
            if (start == pos) {
                throw new IllegalArgumentException("Unexpected '" + c + "' in " + text);
            }
            return Double.parseDouble(text.substring(start, pos));
        }
    }

    @Override
    public String getMetricFormattedResult() {
        return format(metricResult, mCommandsContract.getMetricUnit());
    }

    @Override
    public String getMetricCalculatedResult() {
        // The value without its unit, or null when no reading could be made.
        return metricResult;
    }

    @Override
    public String getImperialFormattedResult() {
        return format(imperialResult, mCommandsContract.getImperialUnit());
    }

    @Override
    public String getImperialCalculatedResult() {
        return imperialResult;
    }

    /**
     * Appends the unit after a space, e.g. "1726 rpm". A null result stays null, and a null or
     * empty unit leaves the bare number.
     */
    private static String format(String result, String unit) {
        if (result == null || unit == null || unit.isEmpty()) {
            return result;
        }
        return result + " " + unit;
    }
}
