package com.veldatia.garageprosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldatia.garageprosdk.dataContracts.FaultContract;
import com.veldatia.garageprosdk.dataContracts.IotaRecordContract;
import com.veldatia.garageprosdk.dataContracts.SigmaRecordContract;
import com.veldatia.garageprosdk.utils.FaultDecoder;
import com.veldatia.garageprosdk.utils.VinDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules that reading a vehicle rests on: a VIN out of a 09 02 reply and fault codes out of a
 * module's reply, for each protocol's layout, single and multi-frame, and for an adapter's error
 * reply.
 */
@RunWith(RobolectricTestRunner.class)
public class DecoderTest {

    private static final String VIN = "MALBB51BLDM123456";

    @Test
    public void vinFromEachReplyLayout() {
        VinDecoder decoder = VinDecoder.getInstance();
        // CAN, headers off: byte count, then ISO-TP frames "n:".
        assertEquals(VIN, decoder.getVin("014\r\n0: 49 02 01 4D 41 4C\r\n1: 42 42 35 31 42 4C 44\r\n2: 4D 31 32 33 34 35 36"));
        // CAN, headers on, no linefeeds: the first frame's and the consecutive frames' PCI bytes go.
        assertEquals(VIN, decoder.getVin("7E8 10 14 49 02 01 4D 41 4C\r7E8 21 42 42 35 31 42 4C 44\r7E8 22 4D 31 32 33 34 35 36"));
        // ISO 9141 / KWP: five messages of four bytes, the first padded with zeros.
        assertEquals(VIN, decoder.getVin("49 02 01 00 00 00 4D\r\n49 02 02 41 4C 42 42\r\n49 02 03 35 31 42 4C\r\n"
                + "49 02 04 44 4D 31 32\r\n49 02 05 33 34 35 36"));
        assertEquals("Hyundai", decoder.findMakeFromVin(VIN));
        assertNull(decoder.findMakeFromVin("ZZZBB51BLDM123456"));

        IotaRecordContract other = new IotaRecordContract();
        other.setPid("0100");
        other.setValue("41 00 BE 3E B8 11");
        IotaRecordContract vin = new IotaRecordContract();
        vin.setPid("0902");
        vin.setValue("014\r\n0: 49 02 01 4D 41 4C\r\n1: 42 42 35 31 42 4C 44\r\n2: 4D 31 32 33 34 35 36");
        List<IotaRecordContract> records = new ArrayList<>();
        records.add(other);
        records.add(vin);
        assertEquals(VIN, decoder.getVin(records));
    }

    @Test
    public void noVinFromAnErrorOrAShortReply() {
        VinDecoder decoder = VinDecoder.getInstance();
        assertNull(decoder.getVin("NO DATA"));
        assertNull(decoder.getVin("CAN ERROR"));
        assertNull(decoder.getVin("UNABLE TO CONNECT"));
        assertNull(decoder.getVin("7F 09 31"));
        assertNull(decoder.getVin("014\r\n0: 49 02 01 4D 41 4C"));
    }

    @Test
    public void faultCodesFromEachProtocolLayout() {
        // CAN 11-bit with headers: one frame, the count byte after 43.
        assertEquals(List.of("P0133 Current/Confirmed", "P0234 Current/Confirmed"),
                faults("03", "6", "7E8 06 43 02 01 33 02 34"));
        // CAN multi-frame without headers: byte count, then frames "n:"; U and P codes.
        assertEquals(List.of("P0133 Current/Confirmed", "P0234 Current/Confirmed", "P0300 Current/Confirmed", "U0100 Current/Confirmed"),
                faults("03", "6", "00A\r\n0: 43 04 01 33 02 34\r\n1: 03 00 C1 00"));
        // ISO 9141-2: three header bytes and a checksum around each message.
        assertEquals(List.of("P0133 Current/Confirmed", "P0234 Current/Confirmed"),
                faults("03", "3", "48 6B 10 43 01 33 02 34 00 00 A5"));
        // Pending codes (07) and a UDS 19 02 reply with its status byte (confirmed, warning light).
        assertEquals(List.of("P0300 Pending"), faults("07", "6", "7E8 04 47 01 03 00"));
        List<FaultContract> uds = decode("1902FF", "6", "7B8 07 59 02 FF 40 35 00 8F");
        assertEquals(1, uds.size());
        assertEquals("C0035", uds.get(0).getFaultCode());
        assertTrue(uds.get(0).isWarningLightsStatus());
        // KWP 13 reply, whose codes carry no status byte.
        assertEquals(List.of("P0133 Current/Confirmed", "P0234 Current/Confirmed"),
                faults("13", "3", "48 6B 10 53 01 33 02 34 A5"));
    }

    @Test
    public void noFaultCodesFromAnAdapterErrorOrANegativeReply() {
        assertTrue(decode("03", "6", "NO DATA").isEmpty());
        assertTrue(decode("03", "3", "BUS INIT: ...ERROR").isEmpty());
        assertTrue(decode("03", "6", "CAN ERROR").isEmpty());
        assertTrue(decode("1902FF", "6", "7B8 03 7F 19 11").isEmpty());
        assertTrue(decode("03", "6", "7E8 02 43 00").isEmpty());
    }

    private static List<FaultContract> decode(String pid, String protocol, String reply) {
        SigmaRecordContract record = new SigmaRecordContract();
        record.setPid(pid);
        record.setRawData(reply);
        record.setProtocolNumber(protocol);
        return FaultDecoder.getInstance().decodeAdvanceScan(record, 1, "GP-101", 45, "2024-03-01T10:00:00.000+0000", "Hyundai");
    }

    private static List<String> faults(String pid, String protocol, String reply) {
        List<String> out = new ArrayList<>();
        for (FaultContract fault : decode(pid, protocol, reply)) out.add(fault.getFaultCode() + " " + fault.getFaultStatus());
        Collections.sort(out);
        return out;
    }
}
