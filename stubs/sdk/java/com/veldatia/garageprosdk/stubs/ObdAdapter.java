/*
 * attach runs serve on a daemon thread that gathers bytes up to each carriage return, passes the
 * trimmed command to reply and writes the result back, waiting and retrying while the pipe has no
 * live peer. reply holds the object's lock; answer sends AT commands to at and hex requests to
 * each module the current header reaches, request builds each payload, and frames splits it into
 * lines.
 */
package com.veldatia.garageprosdk.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for the OBD scanner, a device: an ELM327-style Bluetooth adapter plugged into a small
 * vehicle that it keeps (a VIN, live engine values, and modules with their stored and pending
 * fault codes; a clear wipes them). It reads commands ending in '\r' from the stream the SDK
 * writes to and answers each one, ending with the '>' prompt, as an ELM327 v1.5 on ISO 15765-4
 * CAN 11-bit 500 kbit/s does: echo, headers, linefeeds and spaces follow AT E/H/L/S; AT SH picks
 * the module that answers (7DF: every OBD module); replies longer than one CAN frame come as
 * ISO-TP frames ("014" and "0: .." without headers, "7E8 10 14 .." / "7E8 21 .." with them);
 * another protocol set by AT SP gets "UNABLE TO CONNECT". OBD modules answer modes 01 (00, 01, 05,
 * 0C, 0D), 03, 04, 07 and 09 02; UDS modules 10, 14 FF FF FF and 19 02; anything else gets NO DATA
 * (OBD) or a 7F negative response (UDS).
 */
public class ObdAdapter {

    /** One control unit of the vehicle, reached at its request id (AT SH). */
    public static class Module {
        public final String name;
        public final String requestId;
        public final boolean obd;
        public final List<String> storedCodes = Collections.synchronizedList(new ArrayList<>());
        public final List<String> pendingCodes = Collections.synchronizedList(new ArrayList<>());

        public Module(String name, String requestId, boolean obd, List<String> storedCodes) {
            this.name = name;
            this.requestId = requestId.toUpperCase(Locale.ROOT);
            this.obd = obd;
            this.storedCodes.addAll(storedCodes);
        }

        /** 7E0 answers as 7E8, 7B0 as 7B8. */
        String responseId() {
            return Integer.toHexString(Integer.parseInt(requestId, 16) + 8).toUpperCase(Locale.ROOT);
        }
    }

    public final String vin;
    public final Map<String, Module> modules = new LinkedHashMap<>();
    public volatile int rpm = 820;
    public volatile int speed = 0;
    public volatile int coolant = 88;
    /** Every command received, as sent. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private boolean echo, headers, linefeeds, spaces, searched;
    private String header, protocol;
    private volatile boolean closed;

    public ObdAdapter(String vin, Module... vehicleModules) {
        this.vin = vin;
        for (Module module : vehicleModules) {
            modules.put(module.requestId, module);
        }
        reset();
    }

    public Module module(String name) {
        for (Module module : modules.values()) {
            if (module.name.equals(name)) return module;
        }
        return null;
    }

    /** Serves the commands read from {@code fromSdk} on a thread of its own until closed. */
    public ObdAdapter attach(InputStream fromSdk, OutputStream toSdk) {
        Thread thread = new Thread(() -> serve(fromSdk, toSdk), "obd-adapter");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void close() {
        closed = true;
    }

    private void serve(InputStream in, OutputStream out) {
        StringBuilder line = new StringBuilder();
        while (!closed) {
            int b;
            try {
                b = in.read();
            } catch (IOException e) {
                // A pipe whose writing thread has ended; the SDK writes from a new thread later.
                if (String.valueOf(e.getMessage()).toLowerCase(Locale.ROOT).contains("closed")) return;
                sleep();
                continue;
            }
            if (b < 0) {
                sleep();
                continue;
            }
            if (b != '\r') {
                if (b != '\n') line.append((char) b);
                continue;
            }
            String command = line.toString().trim();
            line.setLength(0);
            if (command.isEmpty()) continue;
            received.add(command);
            byte[] reply = reply(command).getBytes(StandardCharsets.US_ASCII);
            while (!closed) {
                try {
                    out.write(reply);
                    out.flush();
                    break;
                } catch (IOException e) {
                    // The reading thread of an earlier run has ended; the new one reads soon.
                    if (String.valueOf(e.getMessage()).toLowerCase(Locale.ROOT).contains("closed")) return;
                    sleep();
                }
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The whole reply to one command as the SDK reads it: echo, answer lines, blank line, '>'. */
    public synchronized String reply(String command) {
        String eol = linefeeds ? "\r\n" : "\r";
        StringBuilder sb = new StringBuilder();
        if (echo) sb.append(command).append(eol);
        for (String l : answer(command)) {
            sb.append(spaces ? l : l.replace(" ", "")).append(eol);
        }
        return sb.append(eol).append('>').toString();
    }

    private List<String> answer(String command) {
        String c = command.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        if (c.startsWith("AT")) return Collections.singletonList(at(c.substring(2)));
        if (!c.matches("[0-9A-F]+")) return Collections.singletonList("?");
        // A trailing single digit is the number of replies to wait for ("01 0C 1", "00F004 1").
        if (c.length() % 2 == 1) c = c.substring(0, c.length() - 1);
        if (!protocol.equals("0") && !protocol.equals("6")) {
            return Collections.singletonList("UNABLE TO CONNECT");
        }
        List<String> lines = new ArrayList<>();
        // Automatic mode here always lands on CAN 11/500 and prints SEARCHING... once per protocol
        // setting; an ELM327 tries protocols in turn until one answers.
        if (protocol.equals("0") && !searched) {
            lines.add("SEARCHING...");
            searched = true;
        }
        boolean answered = false;
        for (Module module : modules.values()) {
            boolean functional = header.equals("7DF") && module.obd;
            if (!functional && !header.equals(module.requestId)) continue;
            int[] payload = request(module, bytes(c));
            if (payload == null) continue;
            lines.addAll(frames(module.responseId(), payload));
            answered = true;
        }
        if (!answered) lines.add("NO DATA");
        return lines;
    }

    private String at(String c) {
        if (c.equals("Z")) {
            reset();
            return "ELM327 v1.5";
        }
        if (c.equals("I")) return "ELM327 v1.5";
        if (c.equals("D")) {
            String keepHeader = header;
            reset();
            header = keepHeader;
            return "OK";
        }
        if (c.equals("DPN")) return protocol.equals("0") ? "A6" : protocol;
        if (c.equals("DP")) {
            String name = protocol.equals("0") || protocol.equals("6") ? "ISO 15765-4 (CAN 11/500)" : "SAE J1850 PWM";
            return protocol.equals("0") ? "AUTO, " + name : name;
        }
        // A fixed reading; an ELM327 measures the voltage at its supply pin.
        if (c.equals("RV")) return "12.6V";
        if (c.matches("E[01]")) {
            echo = c.endsWith("1");
        } else if (c.matches("H[01]")) {
            headers = c.endsWith("1");
        } else if (c.matches("L[01]")) {
            linefeeds = c.endsWith("1");
        } else if (c.matches("S[01]")) {
            spaces = c.endsWith("1");
        } else if (c.matches("(SP|TP)A?[0-9A-C]")) {
            protocol = c.substring(c.length() - 1);
            searched = false;
        } else if (c.matches("SH[0-9A-F]{3}")) {
            header = c.substring(2);
        } else if (!c.matches("AL|NL|AT[012]|ST[0-9A-F]{2}|CRA[0-9A-F]*|CAF[01]|FC(SH[0-9A-F]+|SD[0-9A-F]+|SM[0-9])"
                + "|PP[0-9A-F]{2}(ON|OFF)|BI|V[01]|AR|M[AR]")) {
            return "?";
        }
        return "OK";
    }

    private void reset() {
        echo = true;
        headers = false;
        linefeeds = false;
        spaces = true;
        header = "7DF";
        protocol = "0";
        searched = false;
    }

    /** The positive (or negative) response payload of one module, or null when it stays silent. */
    private int[] request(Module module, int[] req) {
        int service = req[0];
        if (module.obd) {
            switch (service) {
                case 0x01:
                    return req.length < 2 ? null : mode01(module, req[1]);
                case 0x03:
                    return codes(0x43, module.storedCodes, false);
                case 0x07:
                    return codes(0x47, module.pendingCodes, false);
                case 0x04:
                    module.storedCodes.clear();
                    module.pendingCodes.clear();
                    return new int[]{0x44};
                case 0x09:
                    if (req.length < 2 || req[1] != 0x02) return null;
                    int[] payload = new int[3 + vin.length()];
                    payload[0] = 0x49;
                    payload[1] = 0x02;
                    payload[2] = 0x01;
                    for (int i = 0; i < vin.length(); i++) payload[3 + i] = vin.charAt(i);
                    return payload;
                default:
                    return null;
            }
        }
        switch (service) {
            case 0x10:
                return req.length < 2 ? new int[]{0x7F, 0x10, 0x13} : new int[]{0x50, req[1], 0x00, 0x32, 0x01, 0xF4};
            case 0x14:
                module.storedCodes.clear();
                module.pendingCodes.clear();
                return new int[]{0x54};
            case 0x19:
                if (req.length < 3 || req[1] != 0x02) return new int[]{0x7F, 0x19, 0x12};
                return codes(0x59, module.storedCodes, true);
            default:
                return new int[]{0x7F, service, 0x11};
        }
    }

    private int[] mode01(Module module, int pid) {
        switch (pid) {
            case 0x00:
                return new int[]{0x41, 0x00, 0xBE, 0x3E, 0xB8, 0x11};
            case 0x01:
                int count = Math.min(module.storedCodes.size(), 0x7F);
                return new int[]{0x41, 0x01, (count > 0 ? 0x80 : 0) | count, 0x07, 0x65, 0x00};
            case 0x05:
                return new int[]{0x41, 0x05, coolant + 40};
            case 0x0C:
                return new int[]{0x41, 0x0C, (rpm * 4) >> 8, (rpm * 4) & 0xFF};
            case 0x0D:
                return new int[]{0x41, 0x0D, speed};
            default:
                return null;
        }
    }

    /**
     * OBD: response, count, then two bytes a code. UDS 19 02: 59 02 FF, then three bytes and the
     * status (confirmed, warning light on) a code.
     */
    private static int[] codes(int response, List<String> codes, boolean uds) {
        List<Integer> out = new ArrayList<>();
        out.add(response);
        if (uds) {
            out.add(0x02);
            out.add(0xFF);
        } else {
            out.add(codes.size());
        }
        for (String code : codes) {
            int first = "PCBU".indexOf(code.charAt(0)) << 6 | Character.digit(code.charAt(1), 16) << 4
                    | Character.digit(code.charAt(2), 16);
            out.add(first);
            out.add(Integer.parseInt(code.substring(3, 5), 16));
            if (uds) {
                out.add(0x00);
                out.add(0x8F);
            }
        }
        int[] payload = new int[out.size()];
        for (int i = 0; i < payload.length; i++) payload[i] = out.get(i);
        return payload;
    }

    /** The lines an ELM327 shows for one CAN reply of {@code payload}. */
    private List<String> frames(String responseId, int[] payload) {
        List<String> lines = new ArrayList<>();
        String id = headers ? responseId + " " : "";
        if (payload.length <= 7) {
            lines.add(id + (headers ? hex(payload.length) + " " : "") + hex(payload, 0, payload.length));
            return lines;
        }
        if (!headers) lines.add(String.format("%03X", payload.length));
        int index = 0;
        for (int frame = 0; index < payload.length; frame++) {
            int size = frame == 0 ? 6 : 7;
            int end = Math.min(index + size, payload.length);
            String pci = frame == 0 ? String.format("1%01X %s", payload.length >> 8, hex(payload.length & 0xFF))
                    : hex(0x20 | (frame & 0x0F));
            lines.add(headers ? id + pci + " " + hex(payload, index, end)
                    : String.format("%X: ", frame & 0x0F) + hex(payload, index, end));
            index = end;
        }
        return lines;
    }

    private static String hex(int b) {
        return String.format("%02X", b & 0xFF);
    }

    private static String hex(int[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(hex(bytes[i]));
        }
        return sb.toString();
    }

    private static int[] bytes(String hex) {
        int[] out = new int[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
