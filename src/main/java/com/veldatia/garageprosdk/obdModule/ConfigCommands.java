/*
 * Builds ordered lists of ELM327-style command jobs for an OBD-II adapter: AT setup commands
 * followed, in some lists, by standard OBD requests. Each list is used in insertion order, so
 * commands that change adapter state, such as a protocol selected with AT SP or a header set with
 * AT SH, act on the requests that come after them. Each of the four static methods returns a new
 * ArrayList of ObdJob wrappers around SigmaCommandPid2 commands and keeps no shared state. They
 * differ only in how far they go after the common reset, echo, linefeed and space setup.
 */
package com.veldatia.garageprosdk.obdModule;

import com.veldatia.garageprosdk.services.ObdJob;
import com.veldatia.garageprosdk.utils.GlobalStaticKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Static factory for command sequences. Nothing here sends a command; the caller runs each ObdJob
 * in list order.
 */
public class ConfigCommands {

    /**
     * Returns the longest sequence: the basic setup, then requests for the VIN and supported PIDs,
     * then a probe over many protocols and request headers. Every job is tagged with the literal
     * 9, where getConfigCommands uses the named GlobalStaticKeys.DATA_TYPE_CONFIG key instead.
     */
    public static List<ObdJob> getCommands() {

        // A fresh list per call, so a caller can reorder or trim its copy without changing what
        // the next caller receives.
        List<ObdJob> commands = new ArrayList<>();

//        basic commands

        commands.add(new ObdJob(new SigmaCommandPid2("AT Z"), 9));
        // After the AT Z reset, AT D puts adapter settings back to defaults, so the flags set
        // below start from a known state.
        commands.add(new ObdJob(new SigmaCommandPid2("AT D"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT AL"), 9));
        // Headers, echo, linefeeds and spaces are each switched off, which keeps responses to bare
        // hex digits. Each repeated line becomes a separate job, so the command is sent twice.
        commands.add(new ObdJob(new SigmaCommandPid2("AT H0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT H0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT E0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT E0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT L0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT L0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT S0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT S0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT AL"), 9));
        // Protocol 0 lets the adapter search for the vehicle protocol automatically on the first
        // OBD request that follows.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 0"), 9));


        // Mode 09 PID 02 requests the VIN. Mode 01 PID 42 requests control module voltage, and 01
        // 01 and 01 00 request monitor status and the supported-PID bitmap.
        commands.add(new ObdJob(new SigmaCommandPid2("09 02"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("0142"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        // After the requests above have made the automatic search settle on a protocol, AT DPN
        // reports that protocol's number.
        commands.add(new ObdJob(new SigmaCommandPid2("AT DPN"), 9));

        // Each block from here forces one protocol with AT SP, sets a request header with AT SH,
        // and repeats 01 00 and 01 01. The header stays in effect until the next AT SH, so each
        // request pair goes out under the header set just before it.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 6"), 9));
        // On 11-bit CAN, 7E0 is the physical request ID of the first ECU and 7DF is the functional
        // broadcast ID. The same pair is sent once to each.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 7E0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 7DF"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        // Protocol 7 is 29-bit CAN, so the headers in this block are three bytes instead of the
        // 11-bit IDs used above.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 7"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH DA 10 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH DB 33 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        // Protocol 5 is ISO 14230-4 KWP with fast init. The three-byte headers through the AT SP 3
        // block are each followed by the same 01 00 and 01 01 pair.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 5"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 82 11 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 81 11 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SH C1 33 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 81 10 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 82 13 F0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 83 04 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 82 04 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 82 7A F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 81 7A F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 81 12 F0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 81 12 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        // Protocol 3 is ISO 9141-2 and protocol 4 is KWP with 5-baud init. Each block repeats
        // headers already tried under protocol 5.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 3"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 68 6A F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 4"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 81 11 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 81 10 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 81 12 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        // Protocols 8 and 9 are the 250 kbaud versions of the 11-bit and 29-bit CAN protocols.
        // They reuse the header sequences of protocols 6 and 7.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 8"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 7E0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH 7DF"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 9"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH DA 10 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SH DB 33 F1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        // From here each protocol number from 0 to C is selected in turn with no new AT SH line.
        // Each one gets the same 01 00 and 01 01 pair.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 2"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 3"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));


        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 4"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 5"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));


        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 6"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 7"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 8"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 9"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        // A and B and C are the higher ELM327 protocol numbers: J1939 and the two
        // user-configurable CAN settings.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP A"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP B"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));

        commands.add(new ObdJob(new SigmaCommandPid2("AT SP C"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        // The sequence ends back on automatic protocol search.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));


        return commands;

    }


    /**
     * Short detection sequence tagged with GlobalStaticKeys.DATA_TYPE_CONFIG. It does the basic
     * setup and an automatic protocol search, then asks the adapter which protocol it found.
     */
    public static List<ObdJob> getConfigCommands() {

        List<ObdJob> commands = new ArrayList<>();

//        basic commands

        commands.add(new ObdJob(new SigmaCommandPid2("AT Z"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        // The AT AL line from the other lists is the only step of their basic setup missing here.
        commands.add(new ObdJob(new SigmaCommandPid2("AT D"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT AL"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT H0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT H0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT E0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT E0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT L0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT L0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT S0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT S0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        // After auto-search is selected, 01 00 and 01 01 are the first OBD requests, which makes
        // the adapter search for and lock onto a protocol.
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 0"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        // AT DP reports the chosen protocol as text and AT DPN as a number. The request and DPN
        // after it read the protocol again once the bus has answered once more.
        commands.add(new ObdJob(new SigmaCommandPid2("AT DP"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT DPN"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), GlobalStaticKeys.DATA_TYPE_CONFIG));
        commands.add(new ObdJob(new SigmaCommandPid2("AT DPN"), GlobalStaticKeys.DATA_TYPE_CONFIG));


        // Holds 18 jobs: 12 setup commands and 6 detection steps.
        return commands;

    }

    /**
     * Setup only, with no protocol choice and no OBD requests. It differs from
     * getBasicConfigCommands in turning headers and linefeeds on, so responses keep their header
     * bytes and line breaks.
     */
    public static List<ObdJob> getAdvancedConfigCommands() {

        List<ObdJob> commands = new ArrayList<>();

//        basic commands

        commands.add(new ObdJob(new SigmaCommandPid2("AT Z"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT D"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT AL"), 9));
        // H1 keeps header bytes in each response line, for example to tell apart replies from more
        // than one ECU.
        commands.add(new ObdJob(new SigmaCommandPid2("AT H1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT H1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT E0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT E0"), 9));
        // Linefeeds on make the adapter end each line with a CR LF pair.
        commands.add(new ObdJob(new SigmaCommandPid2("AT L1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT L1"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT S0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT S0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT AL"), 9));


        return commands;

    }

    /**
     * Same first 13 jobs as getCommands, then a shorter set of requests with no multi-protocol
     * probe.
     */
    public static List<ObdJob> getBasicConfigCommands() {

        List<ObdJob> commands = new ArrayList<>();

//        basic commands

        commands.add(new ObdJob(new SigmaCommandPid2("AT Z"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT D"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT AL"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT H0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT H0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT E0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT E0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT L0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT L0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT S0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT S0"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT AL"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT SP 0"), 9));
        // Compared with getCommands, this sends no 0142 request and asks for 01 01 before 01 00,
        // then reads the protocol number.
        commands.add(new ObdJob(new SigmaCommandPid2("09 02"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 01"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("01 00"), 9));
        commands.add(new ObdJob(new SigmaCommandPid2("AT DPN"), 9));

        // Holds 17 jobs tagged with the same literal 9 as getCommands.
        return commands;
    }


}
