/*
 * Turns the raw text an OBD adapter returns for fault-code requests into FaultContract records,
 * and joins those records with server descriptions into FaultDisplayContract rows. decodeBasicScan
 * sends 03, 07 and 0A answers through getBasicFaults. decodeAdvanceScan first tries a decoder
 * chosen by make, protocol, request and header; otherwise checkForNormalDecoding dispatches on the
 * request prefix. Decoders clean the text, drop the echoed command and negative answers, group CAN
 * frames by header, and mostly emit "CODE - status - warningFlag" strings, which
 * getFaultRecordContractsFromString turns into contracts. makeName, set by decodeAdvanceScan,
 * stays on the instance and steers the status, filtering and grouping helpers.
 */
package com.veldatia.garageprosdk.utils;

import android.content.Context;
import android.util.Log;

import com.veldatia.garageprosdk.apiCalls.faults.FaultResponse;
import com.veldatia.garageprosdk.apiCalls.faults.ShowDtc;
import com.veldatia.garageprosdk.dataContracts.FaultContract;
import com.veldatia.garageprosdk.dataContracts.FaultDisplayContract;
import com.veldatia.garageprosdk.dataContracts.SigmaRecordContract;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FaultDecoder {

    private static final String TAG = FaultDecoder.class.getSimpleName();

    /**
     * Sentinel that checkProtocolFromIndex returns when a response-code index matches no known
     * position. getBasicFaults then keeps the protocol at "0" and tries the next line, whereas a
     * null result means conflicting positions and ends detection.
     */
    private static final String KEY_NOT_FOUND = "not_found";
    /**
     * Placeholder that getSplitStrings returns when a cause, symptom or solution text has no
     * non-empty part.
     */
    private static final String TEXT_BLANK = "---";
    /**
     * Status labels that go in the middle field of decoded fault strings.
     * getFaultRecordContractsFromString compares against TEXT_CURRENT and TEXT_HISTORY to pick
     * fault class 1 or 3, and any other label gives class 2.
     */
    public static final String TEXT_CURRENT = "Current/Confirmed";
    public static final String TEXT_HISTORY = "History";
    public static final String TEXT_PENDING = "Pending";
    public static final String TEXT_UNDETERMINED = "Undetermined";

    /**
     * Holds the most recent instance from either getInstance overload. Each call replaces it with
     * a fresh object, so makeName and modelName start empty on every instance those methods
     * return.
     */
    private static FaultDecoder sInstance;
    private Context mContext;
    private VinDecoder mVinDecoder;
    /**
     * Normalised make key that decodeAdvanceScan writes (lower case, no whitespace or hyphens).
     * Status decoding, chunk filtering, bucket truncation and the mode 19 cleaning choice all read
     * it. It stays set on this instance after the call returns, so later decodes on the same
     * object still see the previous make.
     */
    private String makeName;
    private String modelName;

    //<editor-fold desc="Constructor">
    public FaultDecoder() {
        // Both names start as empty strings rather than null, so the helpers' comparisons on
        // makeName have a receiver and no make-specific branch fires until decodeAdvanceScan
        // stores a make.
        mVinDecoder = VinDecoder.getInstance();
        makeName = "";
        modelName = "";
    }

    public FaultDecoder(Context context) {
        mVinDecoder = VinDecoder.getInstance();
        makeName = "";
        modelName = "";
        mContext = context;
    }

    /**
     * Builds a new decoder under the class lock on every call and records it in sInstance. A
     * caller that needs makeName or modelName to carry across decodes must keep the returned
     * object instead of calling this again.
     */
    public static FaultDecoder getInstance() {
        synchronized (FaultDecoder.class) {
            sInstance = new FaultDecoder();
            return sInstance;
        }
    }

    public static FaultDecoder getInstance(Context _context) {
        synchronized (FaultDecoder.class) {
            sInstance = new FaultDecoder(_context);
            return sInstance;
        }
    }

    /**
     * Sets the model name that the model-specific status reading compares against. While it is
     * empty, that reading returns null.
     */
    public void setModelName(String _modelName) {
        this.modelName = _modelName;
    }

    //</editor-fold>

    //<editor-fold desc="Basic Scan Decoding Block">
    public List<FaultContract> decodeBasicScan(SigmaRecordContract recordContract, int scanId, String productId
            , int deviceId, String createdAt) {
        List<FaultContract> faultContracts = new ArrayList<>();
        List<String> faultsList = null;
        // Null or empty raw data returns the empty list at once. The PID filter below then admits
        // only 03, 07 and 0A, compared exactly but case-insensitively; any other PID, such as
        // "0301", also gives an empty list.
        if (recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            if (recordContract.getPid().equalsIgnoreCase("03") || recordContract.getPid().equalsIgnoreCase("07")
                    || recordContract.getPid().equalsIgnoreCase("0A")) {
                faultsList = getBasicFaults(recordContract.getPid(), recordContract.getRawData(), recordContract.getProtocolNumber());
                faultContracts = getFaultRecordContractsFromString(faultsList, recordContract.getProtocolNumber(),
                        recordContract.getPid(), recordContract.getRawData(), scanId, productId, deviceId, createdAt);
            } else {
                return faultContracts;
            }
        }
        return faultContracts;
    }

    public List<FaultContract> decodeBasicScan(String pid, String rawData, String protocolNumber, int scanId, String productId
            , int deviceId, String createdAt) {
        List<FaultContract> faultContracts = new ArrayList<>();
        List<String> faultsList = null;
        // Unlike the record overload, this one applies no PID filter. Any request with non-empty
        // raw data goes through getBasicFaults, which returns faults only for the protocols it
        // recognises.
        if (rawData != null && !rawData.isEmpty()) {
            faultsList = getBasicFaults(pid, rawData, protocolNumber);
            faultContracts = getFaultRecordContractsFromString(faultsList, protocolNumber, pid,
                    rawData, scanId, productId, deviceId, createdAt);
        }
        return faultContracts;
    }

    /**
     * Parses the answer to a 03, 07 or 0A request into "CODE - type - false" strings. The protocol
     * comes from the stored protocol text; when that text resolves to "0", the protocol is guessed
     * from where the response code sits in each frame. ISO-TP multi-frame text ("0:" present),
     * line-based protocols 1 to 5, and CAN protocols grouped by a 3- or 8-character header are
     * each read as 4-character DTC chunks that carry no status byte.
     */
    private List<String> getBasicFaults(String pid, String rawData, String protocolNo) {
        String request = pid;
        // For Alphabetic protocols : for eg : ATDPA, ATDP,B
        //the last character is the protocol number to be decoded.
        protocolNo = protocolNo.replaceAll(".*,", "");
        // Only the last character is kept, so "A6" becomes "6", and "ATDP,B" (already cut to "B"
        // above) stays "B". Alphabetic protocols survive as single letters, which
        // checkProtocolNumber then maps.
        if (protocolNo.length() > 1) {
            protocolNo = protocolNo.substring(protocolNo.length() - 1);
        }

        List<String> faults = new ArrayList<>();

        // checkProtocolNumber never returns null, because unrecognised text gives "0". The null
        // checks below therefore matter only after auto-detection sets correctProtocolNo to null
        // on conflicting positions.
        String correctProtocolNo = checkProtocolNumber(protocolNo);

        if (correctProtocolNo != null) {
            correctProtocolNo = correctProtocolNo.replaceAll("\r", "").trim();

            if (!correctProtocolNo.isEmpty()) {
                request = request.replaceAll("\\s", "").trim();
                // Lines holding 7F followed by the request are negative answers. The multi-frame
                // path drops them directly, and the line and bucket helpers reject them through
                // this header.
                String responseHeader = "7F" + request;
                String responseCode = "43";
                String type = "Current/Confirmed";
                // Each request maps to a response code 0x40 above it (03 gives 43, 07 gives 47, 0A
                // gives 4A) and to the status label attached to every decoded code. A request that
                // matches none of the three keeps 43 and Current/Confirmed.
                if (request.startsWith("03")) {
                    responseCode = "43";
                    type = "Current/Confirmed";
                } else if (request.startsWith("07")) {
                    responseCode = "47";
                    type = "Pending";
                } else if (request.startsWith("0A")) {
                    responseCode = "4A";
                    type = "Current/Confirmed";
                }

                String cleanedData = cleanRawData(rawData);
                if (correctProtocolNo.equalsIgnoreCase("0")) {
                    String workingData = removeCommand(cleanedData, request);
                    String[] records = workingData.split("\n");
                    for (String line : records) {
                        //remove leading "\n" if any
                        line = removeNewLine(line);
                        if (!line.isEmpty()) {
                            if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                                List<Integer> responseTypeIndex = new ArrayList<>();
                                Log.d(TAG, "Line Data: " + line);
                                int index = line.indexOf(responseCode);
                                while (index >= 0) {
                                    Log.d(TAG, "Index: " + index);
                                    responseTypeIndex.add(index);
                                    index = line.indexOf(responseCode, index + 1);
                                }

                                //Detect Protocol based on fault codes.
                                if (!responseTypeIndex.isEmpty()) {
                                    // A null result (two candidate positions) clears the protocol
                                    // and stops the scan, so nothing is decoded. A definite
                                    // protocol also stops the scan and replaces "0". KEY_NOT_FOUND
                                    // leaves "0" in place and moves on to the next line.
                                    String protocolFromIndex = checkProtocolFromIndex(responseTypeIndex);
                                    if (protocolFromIndex == null) {
                                        correctProtocolNo = null;
                                        break;
                                    } else if (!protocolFromIndex.equalsIgnoreCase(KEY_NOT_FOUND)) {
                                        correctProtocolNo = protocolFromIndex;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }


                // Check if Data contains new line
                if (rawData.contains("0:")) {
                    // Multi-frame text needs only a non-null protocol, so it is decoded even when
                    // the protocol is still "0". After negative lines are dropped, the first
                    // remaining line holds the payload length in hex bytes and the following lines
                    // hold the payload.
                    if (correctProtocolNo != null) {
                        String workingData = removeCommand(cleanRawData(rawData), request);
                        StringBuilder sb = new StringBuilder();
                        String[] records = workingData.split("\n");
                        for (String line : records) {
                            if (!line.contains(responseHeader)) {
                                sb.append(line).append("\n");
                            }
                        }

                        workingData = sb.toString().trim();
                        String[] recordsUsingNewLine = workingData.split("\n", 2);
                        // Example: a first line of 00A means 10 bytes, so only the first 20 hex
                        // characters of the joined payload are kept. A length of 0, which is also
                        // what convertHexToDec returns for non-hex text, skips decoding entirely.
                        int length = convertHexToDec(recordsUsingNewLine[0]);
                        if (length > 0) {
                            try {
                                if (workingData.contains(responseCode)) {
                                    workingData = recordsUsingNewLine[1].replaceAll("\\s", "").trim();
                                    workingData = workingData.substring(0, length * 2).trim();
                                    // The response code and the byte after it (4 characters) are
                                    // skipped, counting from the first occurrence of the code in
                                    // the truncated payload. If the length exceeds the payload,
                                    // the substring throws and is caught below, leaving this path
                                    // with no faults.
                                    List<String> fault = getFaultsFromLine(workingData.substring(
                                            workingData.indexOf(responseCode) + 4), false,
                                            4, type, 0, null);
                                    faults.addAll(fault);
                                }
                            } catch (StringIndexOutOfBoundsException e) {
                                e.printStackTrace();
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "Protocol Number: " + correctProtocolNo);
                    String workingRawData = cleanRawData(cleanedData);
                    // Check if data does not contains new line
                    if (correctProtocolNo != null) {
                        // Protocols 1 to 5 carry one frame per line. getLineDataForMode3 trims
                        // each line's fixed prefix and suffix, rejects negative answers, and
                        // returns the text after the response code; with startCharCount 2, no
                        // count byte is skipped.
                        if (correctProtocolNo.matches("[12345]")) {
                            final String workingData = removeCommand(workingRawData, request);
                            if (workingData.contains(responseCode)) {
                                String[] records = workingData.split("\n");
                                for (String line : records) {
                                    line = getLineDataForMode3(line, responseHeader, responseCode, 2);
                                    if (line != null) {
                                        List<String> fault = getFaultsFromLine(line, false,
                                                4, type, 0, null);
                                        faults.addAll(fault);
                                    }
                                }
                            }
                        } else if (correctProtocolNo.matches("6")
                                || correctProtocolNo.matches("8")) {
                            final String workingData = removeCommand(workingRawData, request);
                            // CAN protocols 6 and 8 use 11-bit headers (3 hex characters), and 7
                            // and 9 use 29-bit headers (8 hex characters), so frames are grouped
                            // per sending module by that many leading characters. keyLength 4 then
                            // skips the response code and the byte that follows it.
                            faults.addAll(getFaultsFromBuckets(getFaultBuckets(workingData, 3),
                                    responseHeader, responseCode, false, 4,
                                    4, type, 0, null, false));
                        } else if (correctProtocolNo.matches("7")
                                || correctProtocolNo.matches("9")) {
                            final String workingData = removeCommand(workingRawData, request);
                            faults.addAll(getFaultsFromBuckets(getFaultBuckets(workingData, 8),
                                    responseHeader, responseCode, false, 4,
                                    4, type, 0, null, false));
                        }
                    }
                }
            }
        }

        Log.d(TAG, "Faults: " + faults.toString());
        return faults;
    }

    /**
     * Fallback used when the server supplied no descriptions. Each contract becomes a row holding
     * only the upper-cased code, the status and the warning flag. A null list gives an empty list.
     */
    private List<FaultDisplayContract> getDefaultDisplayContracts(List<FaultContract> faultContracts) {
        if (faultContracts == null)
            return new ArrayList<>();

        List<FaultDisplayContract> displayContracts =  new ArrayList<>();
        for (FaultContract faultContract : faultContracts) {
            String fault = faultContract.getFaultCode().toUpperCase();
            FaultDisplayContract displayContract = new FaultDisplayContract();
            displayContract.setFaultName(fault);
            displayContract.setStatus(faultContract.getFaultStatus());
            displayContract.setWarningLightsStatus(faultContract.isWarningLightsStatus());
            // List.contains relies on FaultDisplayContract.equals, so rows it considers equal are
            // added once, keeping the first.
            if (!displayContracts.contains(displayContract)) {
                displayContracts.add(displayContract);
            }
        }

        return displayContracts;
    }

    public List<FaultDisplayContract> getFaultData(FaultResponse faultResponse, List<FaultContract> faultContracts,
                                                   String make) {
        // Joins decoded contracts with the server's DTC descriptions by case-insensitive code. A
        // null response or an empty DTC list falls back to the bare rows. Otherwise only contracts
        // whose code appears in the response produce a row, so codes the server did not describe
        // are left out.
        if (faultResponse == null)
            return getDefaultDisplayContracts(faultContracts);

        List<ShowDtc> showDtcList = faultResponse.getShowDtcs();

        if (showDtcList == null || showDtcList.isEmpty())
            return getDefaultDisplayContracts(faultContracts);

        Log.d(TAG, "Show Dtcs size: " + showDtcList.size());

        // Keyed by the lower-cased DTC, so a later ShowDtc with the same code replaces an earlier
        // one.
        final HashMap<String, ShowDtc> dtcMap = new HashMap<>();
        for (ShowDtc showDtc : showDtcList) {
            dtcMap.put(showDtc.getDtc().toLowerCase(), showDtc);
        }


        List<FaultDisplayContract> displayContracts = new ArrayList<>();
        for (FaultContract faultContract : faultContracts) {
            String fault = faultContract.getFaultCode().toLowerCase();
            if (fault != null) {
                ShowDtc showDtc = dtcMap.get(fault);
                if (showDtc != null) {
                    String showDtcDtc = showDtc.getDtc();
                    if (showDtcDtc != null) {
                        FaultDisplayContract displayContract = new FaultDisplayContract();
                        // The row shows the server's spelling of the code, not the decoded one.
                        displayContract.setFaultName(showDtcDtc);
                        displayContract.setStatus(faultContract.getFaultStatus());
                        displayContract.setDescription(showDtc.getDescription());
                        // Cause, symptom and solution are semicolon lists normalised by
                        // getSplitStrings, which substitutes "---" when a text is null or empty.
                        displayContract.setCause(getSplitStrings(showDtc.getCause()));
                        displayContract.setSymptom(getSplitStrings(showDtc.getSymptom()));
                        displayContract.setSolution(getSplitStrings(showDtc.getSolution()));
                        displayContract.setWarningLightsStatus(faultContract.isWarningLightsStatus());
                        // The make argument is stored as the module name on every row.
                        displayContract.setModuleName(make);
                        if (!displayContracts.contains(displayContract)) {
                            displayContracts.add(displayContract);
                        }
                    }
                }
            }
        }

        return displayContracts;
    }

    /**
     * Trims each semicolon-separated part, drops empty parts and rejoins the kept parts with ";".
     * For example, "a ; b;;c" becomes "a;b;c", while null or "" becomes TEXT_BLANK.
     */
    private String getSplitStrings(String data) {
        StringBuilder sb = null;

        if (data != null && !data.isEmpty()) {
            String[] splits = data.split(";");
            for (String split : splits) {
                if (split != null && !split.isEmpty()) {
                    split = split.trim();
                    if (sb == null) {
                        sb = new StringBuilder(split);
                    } else {
                        sb.append(";").append(split);
                    }
                }
            }
        }

        if (sb == null) {
            return TEXT_BLANK;
        }

        return sb.toString();
    }


//</editor-fold>

    //<editor-fold desc="Advance Scan Decoding Block">

    public List<FaultContract> decodeAdvanceScan(SigmaRecordContract recordContract, int scanId, String productId,
                                                 int deviceId, String createdAt, String make) {
        // Decodes one record of an advanced scan. The stored protocol text is normalised and the
        // VIN answer is decoded when present. A decoder is then chosen from the normalised make,
        // protocol, request and sometimes the response header; when none applies, or when make is
        // null, checkForNormalDecoding picks one from the request prefix. The resulting strings
        // become contracts stamped with the scan fields. Empty or null raw data, or a null
        // protocol text, gives an empty list.
        List<FaultContract> faultContracts = new ArrayList<>();
        List<String> faultsList = new ArrayList<>();

        if (recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {

            // getCorrectProtocolNumber returns null only for null input, so this value is null
            // exactly when the record has no protocol text.
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();
            String vinResult = recordContract.getVinResult();
            String decodedVin = null;
            // The decoded VIN matters only in one make case below, where it chooses between 6- and
            // 8-character chunks.
            if (vinResult != null && !vinResult.equals("")) {
                decodedVin = mVinDecoder.getVin(vinResult);
                Log.i(TAG, "Decoded Vin: " + decodedVin);
            }

            if (protocolNumber != null) {
                if (make == null) {
                    faultsList = checkForNormalDecoding(recordContract);
                } else {
                    // Normalisation turns, for example, "Some Make-HCV" into "somemakehcv", so the
                    // switch keys and the makeName comparisons in the helpers all see one
                    // spelling.
                    make = make.toLowerCase();
                    make = make.replaceAll("\\s", "").trim();
                    make = make.replaceAll("-", "").trim();
                    // Stored before any decoder runs because the helpers branch on makeName. It is
                    // not reset when make is null, so a value left by an earlier call on this
                    // instance still applies in that case.
                    makeName = make;
                    boolean shouldDecodeUsingNormalDecodingConditions = true;

                    //BAJAJ
                    boolean shouldDecodeUsingBajajConditions = false;
                    // True for protocol 6 with a request that starts with 19 and is longer than
                    // six characters. Several make cases below decode only when this flag is set.
                    if (protocolNumber.equalsIgnoreCase("6") && request.startsWith("19")
                            && request.length() > 6) {
                        shouldDecodeUsingBajajConditions = true;
                    }

                    /*** Conditions for TVS Decoding ***/
                    boolean is6CharDecoding = false;
                    // True only when a VIN was decoded and it starts with the fixed prefix. The
                    // case that reads this flag then uses 6-character instead of 8-character DTC
                    // chunks.
                    if (decodedVin != null) {
                        is6CharDecoding = decodedVin.startsWith("MD638");
                        Log.d(TAG, "is6CharDecoding: " + is6CharDecoding);
                    }

                    /*** Conditions for Mahindra Decoding ***/
                    boolean isMahindraIsoSpecialDecoding = false;
                    // Protocol A with one of the seven listed requests (case ignored) sends
                    // several make cases to decodeHcvProtocolA.
                    if (protocolNumber.equalsIgnoreCase("A") &&
                            (request.equalsIgnoreCase("00FECAA") || request.equalsIgnoreCase("00FD80A")
                                    || request.equalsIgnoreCase("00FD82A") ||
                                    request.equalsIgnoreCase("00FDB5A") || request.equalsIgnoreCase("00FECBA")
                                    || request.equalsIgnoreCase("00FECFA") || request.equalsIgnoreCase("00FED4A"))) {
                        isMahindraIsoSpecialDecoding = true;
                    }

                    // Each case replaces generic decoding only when its own protocol, request and
                    // header test passes, which clears shouldDecodeUsingNormalDecodingConditions.
                    // A make with no case, or a case whose tests all fail, leaves the flag true,
                    // and checkForNormalDecoding runs afterwards.
                    switch (make) {
                        case "audi":
                        case "volkswagen":
                        case "skoda":
                        case "seat":
                            // These four keys share three dedicated decoders: protocol 6 with a
                            // request starting 19, protocol B with 000418 anywhere in the request,
                            // and protocol 5 with a request starting 18.
                            if (protocolNumber.equalsIgnoreCase("6") && request.startsWith("19")) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeVwProtocol6(recordContract);
                            } else if (protocolNumber.equalsIgnoreCase("B") && request.contains("000418")) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeVwProtocolB(recordContract);
                            } else if (protocolNumber.equalsIgnoreCase("5") && request.startsWith("18")) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeVwProtocol5(recordContract);
                            }
                            break;
                        case "bmw":
                            String responseHeader;
                            // The header command is compared with whitespace removed. A null
                            // header rules out both protocol-6 branches but still allows the
                            // protocol-5 branch.
                            if (recordContract.getHeader() != null) {
                                responseHeader = recordContract.getHeader().replaceAll("\\s", "").trim();
                            } else {
                                responseHeader = null;
                            }
                            if (protocolNumber.equalsIgnoreCase("6") && request.startsWith("18")
                                    && responseHeader != null && (responseHeader.contains("ATSH6F1")
                                    || responseHeader.contains("ATFCSH6F1"))) {

                                shouldDecodeUsingNormalDecodingConditions = false;
                                // Passing true selects grouping by the 3-character prefix when the
                                // cleaned text starts with 7E8, and per-line keys otherwise.
                                faultsList = decodeBmwFiatPro6ProCMode18(recordContract, true);
                            } else if (protocolNumber.equalsIgnoreCase("6") && request.startsWith("19")
                                    && responseHeader != null && (responseHeader.contains("ATSH6F1")
                                    || responseHeader.contains("ATFCSH6F1"))) {

                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBmwFiatPro6ProCMode19(recordContract, true);
                            } else if (protocolNumber.equalsIgnoreCase("5") && request.startsWith("18")) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBmwProtocol5Mode18(recordContract);
                            }
                            break;
                        case "mini":
                            String responseHeader1;
                            // Same header handling, tests and decoders as the case above.
                            if (recordContract.getHeader() != null) {
                                responseHeader1 = recordContract.getHeader().replaceAll("\\s", "").trim();
                            } else {
                                responseHeader1 = null;
                            }
                            if (protocolNumber.equalsIgnoreCase("6") && request.startsWith("18")
                                    && responseHeader1 != null && (responseHeader1.contains("ATSH6F1")
                                    || responseHeader1.contains("ATFCSH6F1"))) {

                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBmwFiatPro6ProCMode18(recordContract, true);
                            } else if (protocolNumber.equalsIgnoreCase("6") && request.startsWith("19")
                                    && responseHeader1 != null && (responseHeader1.contains("ATSH6F1")
                                    || responseHeader1.contains("ATFCSH6F1"))) {

                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBmwFiatPro6ProCMode19(recordContract, true);
                            } else if (protocolNumber.equalsIgnoreCase("5") && request.startsWith("18")) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBmwProtocol5Mode18(recordContract);
                            }
                            break;
                        case "fiat":
                            String responseHeader2;
                            if (recordContract.getHeader() != null) {
                                responseHeader2 = recordContract.getHeader().replaceAll("\\s", "").trim();
                            } else {
                                responseHeader2 = null;
                            }
                            // Protocol C with a request starting 18 is decoded whatever the
                            // header. A request starting 19 also needs one of the two listed
                            // header commands. Passing false always uses per-line keys.
                            if (protocolNumber.equalsIgnoreCase("C")
                                    && request.startsWith("18")) {

                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBmwFiatPro6ProCMode18(recordContract, false);
                            } else if (protocolNumber.equalsIgnoreCase("C")
                                    && request.startsWith("19")
                                    && responseHeader2 != null && (responseHeader2.contains("ATSH7B0")
                                    || responseHeader2.contains("ATFCSH7B0"))) {

                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBmwFiatPro6ProCMode19(recordContract, false);
                            }
                            break;
                        case "volvo":
                            // Protocol 3 requests that contain any of the four listed substrings
                            // get the single-byte decoder.
                            if (protocolNumber.equalsIgnoreCase("3") && (request.contains("AE01")
                                    || request.contains("AE02") || request.contains("AE03")
                                    || request.contains("B903"))) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeVolvo(recordContract);
                            }
                            break;
                        case "toyota":
                            // Protocol 6 requests starting with 40 are decoded as a 53-prefixed
                            // answer made of 4-character codes.
                            if (protocolNumber.equalsIgnoreCase("6") && request.startsWith("40")) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeToyotaProtocol6(recordContract);
                            }
                            break;
                        case "tatahcv":
                            // The protocol-A flag takes priority. The 19-on-protocol-9 branch
                            // additionally needs DAF10B at characters 2 to 7 of the response.
                            if (isMahindraIsoSpecialDecoding) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeHcvProtocolA(recordContract);
                            } else if (request.startsWith("19") && protocolNumber.equalsIgnoreCase("9")
                                    && checkHeaderContainsDAF10B(recordContract)) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeFaultsUsingJ1939Algorithm(recordContract, make);
                            }
                            break;
                        case "mahindrahcvedc":
                            if (isMahindraIsoSpecialDecoding) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeHcvProtocolA(recordContract);
                            } else if (request.startsWith("18") && protocolNumber.equalsIgnoreCase("9")
                                    && checkHcvHeaderContainsDAF100(recordContract)) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                // After generic decoding, replaceFaultCodes forces the first
                                // character of every decoded string to P.
                                faultsList = checkForNormalDecoding(recordContract);
                                faultsList = replaceFaultCodes(faultsList);
                            }
                            break;
                        case "mahindrahcv":
                            if (isMahindraIsoSpecialDecoding) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                // Only this case calls the make-aware overload, which skips lines
                                // whose line-number byte is 00 or 0B.
                                faultsList = decodeHcvProtocolA(recordContract, make);
                            } else if (request.startsWith("18") && protocolNumber.equalsIgnoreCase("9")
                                    && checkHcvHeaderContainsDAF100(recordContract)) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = checkForNormalDecoding(recordContract);
                                faultsList = replaceFaultCodes(faultsList);
                            }
                            break;
                        case "ashokleylandhcvedc":
                            // A request starting 18 on protocol 9 with DAF100 at characters 2 to 7
                            // gets generic decoding with P forced. A request starting 19 with
                            // DAF10B there goes to decodeFaultsUsingJ1939Algorithm instead.
                            if (request.startsWith("18") && protocolNumber.equalsIgnoreCase("9")
                                    && checkHcvHeaderContainsDAF100(recordContract)) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = checkForNormalDecoding(recordContract);
                                faultsList = replaceFaultCodes(faultsList);
                            } else if (request.startsWith("19") && protocolNumber.equalsIgnoreCase("9")
                                    && checkHeaderContainsDAF10B(recordContract)) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeFaultsUsingJ1939Algorithm(recordContract, make);
                            }
                            break;
                        case "ashokleylandhcv":
                            if (request.startsWith("18") && protocolNumber.equalsIgnoreCase("9")
                                    && checkHcvHeaderContainsDAF100(recordContract)) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = checkForNormalDecoding(recordContract);
                                faultsList = replaceFaultCodes(faultsList);
                            } else if (request.startsWith("19") && protocolNumber.equalsIgnoreCase("9")
                                    && checkHeaderContainsDAF10B(recordContract)) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeFaultsUsingJ1939Algorithm(recordContract, make);
                            }
                            break;
                        case "bharatbenzhcv":
                            if (isMahindraIsoSpecialDecoding) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeHcvProtocolA(recordContract);
                            } else if (request.startsWith("18") && protocolNumber.equalsIgnoreCase("9")
                                    && checkHcvHeaderContainsDAF100(recordContract)) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = checkForNormalDecoding(recordContract);
                                faultsList = replaceFaultCodes(faultsList);
                            } else if (request.startsWith("19") && protocolNumber.equalsIgnoreCase("7")) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeFaultsForMode19UsingJ1939Algorithm(recordContract);
                            }
                            break;
                        case "eicherhcv":
                            if (isMahindraIsoSpecialDecoding) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeHcvProtocolA(recordContract);
                            } else if (request.startsWith("18")
                                    && ((protocolNumber.equalsIgnoreCase("5") && checkHeaderContainsF110(recordContract))
                                    || (protocolNumber.equalsIgnoreCase("7")
                                    && checkHcvHeaderContainsDAF100(recordContract)))) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = checkForNormalDecoding(recordContract);
                                faultsList = replaceFaultCodes(faultsList);
                            }
                            break;
                        case "tvsbikes":
                            // Requires the protocol-6/19 flag. The VIN prefix then picks 6- or
                            // 8-character chunks, and in both cases the generic path is skipped.
                            if (shouldDecodeUsingBajajConditions) {
                                if (is6CharDecoding) {
                                    shouldDecodeUsingNormalDecodingConditions = false;
                                    Log.d(TAG, "6 Char Decoding Block.");
                                    faultsList = decodeTvsProtocol6Mode19(recordContract, 6);
                                } else {
                                    shouldDecodeUsingNormalDecodingConditions = false;
                                    Log.d(TAG, "8 Char Decoding Block");
                                    faultsList = decodeTvsProtocol6Mode19(recordContract, 8);
                                }
                            }
                            break;
                        case "ducatibikes":
                            // Counts the PID's characters with spaces removed. Together with the
                            // flag's length test, this admits only PIDs of 7 to 9 characters, and
                            // the response must also start with 7E9.
                            int pidByteLength = recordContract.getPid().replaceAll(" ", "").trim().getBytes().length;
                            if (shouldDecodeUsingBajajConditions && checkHeaderContains7E9(recordContract)
                                    && pidByteLength / 2 <= 4) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBajajProtocol6Mode19(recordContract);
                            }
                            break;
                        case "royalenfieldbikes":
                        case "ktmbikes":
                        case "husqvarnabikes":
                        case "bajajbikes":
                            // These four keys share the 6-character mode 19 decoder under the same
                            // flag.
                            if (shouldDecodeUsingBajajConditions) {
                                shouldDecodeUsingNormalDecodingConditions = false;
                                faultsList = decodeBajajProtocol6Mode19(recordContract);
                            }
                            break;
                    }

                    // Runs only when no case cleared the flag. A case that matched but decoded
                    // nothing still returns its empty list without falling back to generic
                    // decoding.
                    if (shouldDecodeUsingNormalDecodingConditions) {
                        faultsList = checkForNormalDecoding(recordContract);
                    }
                }

                // The protocol text and PID are passed on unnormalised. Each contract stores the
                // protocol as received, and fault class 10 is chosen only when the PID equals
                // "0A".
                faultContracts.addAll(getFaultRecordContractsFromString(
                        faultsList, recordContract.getProtocolNumber(), recordContract.getPid(),
                        recordContract.getRawData(), scanId, productId, deviceId, createdAt));
            }
        }
        return faultContracts;
    }

    /**
     * Chooses a decoder from the request with whitespace removed. 03A981 is a prefix test, the
     * plain 03 must match exactly, and 07, 0A, 13, 17, 18, 19, 12, A2 and A3 are prefix tests. Any
     * other request returns an empty list.
     */
    private List<String> checkForNormalDecoding(SigmaRecordContract recordContract) {
        List<String> faultsList = new ArrayList<>();

        String request = recordContract.getPid();
        request = request.replaceAll("\\s", "").trim();

        if (request.startsWith("03A981")){
            faultsList = decodeMode03A981(recordContract);
        }
        else if (request.equalsIgnoreCase("03") || request.startsWith("07")
                || request.startsWith("0A")) {
            // Basic requests pass the PID and protocol text as stored, because getBasicFaults
            // normalises both itself.
            Log.d(TAG, "Command Basic!");
            faultsList = getBasicFaults(recordContract.getPid(), recordContract.getRawData(), recordContract.getProtocolNumber());
        } else if (request.startsWith("13")) {
            faultsList = decodeMode13(recordContract);
        } else if (request.startsWith("17")) {
            faultsList = decodeMode17(recordContract);
        } else if (request.startsWith("18")) {
            faultsList = decodeMode18(recordContract);
        } else if (request.startsWith("19")) {
            faultsList = decodeMode19(recordContract);
        } else if (request.startsWith("12")) {
            faultsList = decodeMode12(recordContract);
        } else if (request.startsWith("A2")) {
            faultsList = decodeModeA2(recordContract);
        } else if (request.startsWith("A3")) {
            faultsList = decodeModeA3(recordContract);
        }

        return faultsList;
    }

    /**
     * Replaces the first character of each string with P and keeps the rest. For example, "C0123 -
     * History - false" becomes "P0123 - History - false". Every string in the list must be
     * non-empty.
     */
    private List<String> replaceFaultCodes(List<String> faultsList) {
        List<String> newFaultsList = new ArrayList<>();
        for (String line : faultsList) {
            String oldFault = line;
            Log.d(TAG, "HCV EDC Decoding old fault: " + oldFault);
            String newFault = "P" + line.substring(1);
            Log.d(TAG, "HCV EDC Decoding new fault: " + newFault);
            newFaultsList.add(newFault);
        }
        return newFaultsList;
    }

    /**
     * True when characters 2 to 5 of the response read F110 (case ignored), after the echoed
     * request, spaces and surrounding whitespace are removed. A response shorter than 6 characters
     * fails the test.
     */
    private boolean checkHeaderContainsF110(SigmaRecordContract record) {
        boolean validHeader = false;

        String request = record.getPid();

        // The request is removed twice, once before and once after spaces are stripped, so an echo
        // that matches the PID only once its spacing is gone is still removed. The PID is applied
        // as a regex to the whole text, so every occurrence is removed, not only the leading echo.
        String responseHeader = record.getRawData().replaceAll(request, "").trim();
        responseHeader = responseHeader.replaceAll(" ", "").trim();
        responseHeader = responseHeader.replaceAll(request, "").trim();
        if (responseHeader.startsWith("\n"))
            responseHeader = responseHeader.replaceFirst("\n", "").trim();
        if (responseHeader.length() >= 6) {
            if (responseHeader.substring(2, 6).equalsIgnoreCase("F110")) {
                validHeader = true;
            }
        }

        return validHeader;
    }

    /**
     * Prepares the response the same way as the F110 check, then requires DAF100 at characters 2
     * to 7, so at least 8 characters must remain.
     */
    private boolean checkHcvHeaderContainsDAF100(SigmaRecordContract record) {
        boolean validHeader = false;

        String request = record.getPid();

        String responseHeader = record.getRawData().replaceAll(request, "").trim();
        responseHeader = responseHeader.replaceAll(" ", "").trim();
        responseHeader = responseHeader.replaceAll(request, "").trim();
        if (responseHeader.startsWith("\n"))
            responseHeader = responseHeader.replaceFirst("\n", "").trim();
        if (responseHeader.length() >= 8) {
            if (responseHeader.substring(2, 8).equalsIgnoreCase("DAF100")) {
                validHeader = true;
            }
        }

        return validHeader;
    }

    /**
     * Prepares the response the same way, then requires the first three characters to read 7E9.
     */
    private boolean checkHeaderContains7E9(SigmaRecordContract record) {
        boolean validHeader = false;

        String request = record.getPid();

        String responseHeader = record.getRawData().replaceAll(request, "").trim();
        responseHeader = responseHeader.replaceAll(" ", "").trim();
        responseHeader = responseHeader.replaceAll(request, "").trim();
        if (responseHeader.startsWith("\n"))
            responseHeader = responseHeader.replaceFirst("\n", "").trim();
        if (responseHeader.length() >= 3) {
            if (responseHeader.substring(0, 3).equalsIgnoreCase("7E9")) {
                validHeader = true;
            }
        }

        return validHeader;
    }

    /**
     * Prepares the response the same way, then requires DAF10B at characters 2 to 7.
     */
    private boolean checkHeaderContainsDAF10B(SigmaRecordContract record) {
        boolean validHeader = false;

        String request = record.getPid();

        String responseHeader = record.getRawData().replaceAll(request, "").trim();
        responseHeader = responseHeader.replaceAll(" ", "").trim();
        responseHeader = responseHeader.replaceAll(request, "").trim();
        if (responseHeader.startsWith("\n"))
            responseHeader = responseHeader.replaceFirst("\n", "").trim();
        if (responseHeader.length() >= 8) {
            if (responseHeader.substring(2, 8).equalsIgnoreCase("DAF10B")) {
                validHeader = true;
            }
        }

        return validHeader;
    }

    /**
     * Decodes 18 answers whose codes are reported as 4 raw hex characters plus a status byte. With
     * isBmwRequest set and text starting with 7E8, frames are grouped by that 3-character prefix
     * and bounded by a length byte. Otherwise each line's first three characters become its key
     * and the two characters after them are discarded. Codes are not converted, so 4A12 stays
     * "4A12"; any exception is logged and the list built so far is returned.
     */
    private List<String> decodeBmwFiatPro6ProCMode18(SigmaRecordContract recordContract, boolean isBmwRequest) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            HashMap<String, String> dataMap = new HashMap<>();
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();
            String workingData = cleanRawData(recordContract.getRawData());
            workingData = removeCommand(workingData, request);
            boolean containsMoreLines = workingData.startsWith("7E8");
            try {
                if (isBmwRequest) {
                    if (containsMoreLines) {
                        // keyLength 4 skips 58 and the byte after it. Each 6-character chunk is a
                        // code plus a status byte, read with the mode_18 rules.
                        dataMap = getFaultBuckets(workingData, 3);
                        faults.addAll(getNormalBmwFaultsFromBuckets(dataMap, "7F18",
                                "58", 4, 6, "mode_18"));
                    } else {
                        dataMap = getFaultBucketsForBmw(workingData);
                        faults.addAll(getFaultsFromBucketsForBmwProtocol6(dataMap, "7F18",
                                "58", 4, 6, "mode_18"));
                    }
                } else {
                    //Bmw Fiat Pro Decoding
                    dataMap = getFaultBucketsForBmw(workingData);
                    faults.addAll(getFaultsFromBucketsForBmwProtocol6(dataMap, "7F18",
                            "58", 4, 6, "mode_18"));
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
            Log.d(TAG, "Faults: " + faults.toString());
        }
        return faults;
    }

    /**
     * Mode 19 counterpart of the previous method. keyLength 6 skips 59 and two more bytes, and
     * each 8-character chunk is a 6-character code field, of which only the first four characters
     * are kept, plus a status byte read with the mode_19 rules.
     */
    private List<String> decodeBmwFiatPro6ProCMode19(SigmaRecordContract recordContract, boolean isBmwRequest) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            HashMap<String, String> dataMap;
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();
            String workingData = cleanRawData(recordContract.getRawData());
            workingData = removeCommand(workingData, request);
            boolean containsMoreLines = workingData.startsWith("7E8");
            try {
                if (isBmwRequest) {
                    if (containsMoreLines) {
                        dataMap = new HashMap<>();
                        if (workingData.startsWith("59")) {
                            dataMap.put("ABC", workingData);
                        } else
                            dataMap = getFaultBuckets(workingData, 3);
                        faults.addAll(getNormalBmwFaultsFromBuckets(dataMap, "7F19",
                                "59", 6, 8, "mode_19"));
                    } else {
                        dataMap = getFaultBucketsForBmw(workingData);
                        faults.addAll(getFaultsFromBucketsForBmwProtocol6(dataMap, "7F19",
                                "59", 6, 8, "mode_19"));
                    }
                } else {
                    //Bmw Fiat Pro Decoding
                    dataMap = getFaultBucketsForBmw(workingData);
                    faults.addAll(getFaultsFromBucketsForBmwProtocol6(dataMap, "7F19",
                            "59", 6, 8, "mode_19"));
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
            Log.d(TAG, "Faults: " + faults.toString());
        }

        return faults;
    }

    /**
     * Line-based decoder for protocol 5. getLineDataForMode3 skips 58 and the following byte (4
     * characters), and the rest is read as 6-character chunks of raw code and status byte.
     */
    private List<String> decodeBmwProtocol5Mode18(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();
            String rawData = recordContract.getRawData();
            // The negative header is built from the request's first byte only, so a request
            // starting 18 gives 7F18.
            String responseHeader = "7F" + request.substring(0, 2);

            String workingData = cleanRawData(rawData);
            workingData = removeCommand(workingData, request);
            String[] records = workingData.split("\n");
            for (String line : records) {
                try {
                    line = getLineDataForMode3(line, responseHeader, "58", 4);
                    if (line != null) {
                        faults.addAll(getFaultsFromLineForBmwProtocol6And5(line, 6, "mode_18"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }

        return faults;
    }

    /**
     * Decodes 19 answers whose codes are 3-byte numbers shown in decimal. Multi-frame text keeps
     * the frame lines (those containing a colon), takes the payload length from a line without
     * one, and skips 59 plus two bytes. Single-frame text is grouped by 3-character header, but
     * only when 59 appears after the start of the text.
     */
    private List<String> decodeVwProtocol6(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            HashMap<String, String> dataMap = new HashMap<>();
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();
            String rawData = recordContract.getRawData();
            String responseHeader = "7F" + request.substring(0, 2);
            try {
                if (rawData.contains("0:")) {
                    // Spaces are removed but colons are kept, because the loop below tells frame
                    // lines from the length line by the colon. cleanRawData then strips each
                    // frame's index prefix.
                    String workingData = rawData.replaceAll(" ", "").trim();
                    workingData = removeCommand(workingData, request);
                    StringBuilder sb = new StringBuilder();
                    int length = 0;
                    String[] records = workingData.split("\n");
                    for (String line : records) {
                        if (!line.contains(responseHeader)) {
                            // If several non-negative lines lack a colon, the last one sets the
                            // length.
                            if (line.contains(":")) {
                                sb.append(cleanRawData(line));
                            } else {
                                length = convertHexToDec(line);
                            }
                        }
                    }
                    workingData = sb.toString();
                    if (length > 0) {
                        workingData = workingData.substring(0, length * 2).trim();
                    }
                    if (workingData.contains("59")) {
                        // Example chunk 00045A2F: 0x00045A is 1114, padded to "01114", and status
                        // byte 2F has bit 0 set, which the mode_19 rules make Current/Confirmed.
                        List<String> fault = getFaultsFromLineForVwProtocol6(workingData.substring(workingData.indexOf("59") + 6));
                        faults.addAll(fault);
                    }
                } else {
                    String workingData = cleanRawData(rawData);
                    workingData = removeCommand(workingData, request);

                    // The test is indexOf > 0 rather than >= 0, so text that starts with 59 (no
                    // header) is not decoded on this path.
                    if (workingData.indexOf("59") > 0) {
                        dataMap = getFaultBuckets(workingData, 3);
                        faults.addAll(getFaultsFromBucketsForVwProtocol6(dataMap, responseHeader, "59"));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
            Log.d(TAG, "Faults: " + faults.toString());
        }
        return faults;
    }

    /**
     * Decodes protocol B answers to requests containing 000418. Frame lines keep everything after
     * their first five characters, and lines with 7F18 are dropped. The first two characters of
     * the joined text are then discarded, and a length byte bounds the payload. After 58 and one
     * more byte, 6-character chunks give a 4-hex code shown as a 5-digit decimal plus a mode_18
     * status byte. An exception in that second stage is ignored, and an empty list is returned.
     */
    private List<String> decodeVwProtocolB(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();
            String rawData = recordContract.getRawData();

            String workingData = cleanRawData(rawData);
            workingData = removeCommand(workingData, request);
            StringBuilder sb = null;
            String[] records = workingData.split("\n");
            for (String line : records) {
                try {
                    line = removeNewLine(line);
                    if (!line.isEmpty()) {
                        if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                            // Only the text after the first five characters of each matching line
                            // is kept.
                            line = line.substring(5);
                            if (!line.contains("7F18")) {
                                if (sb == null)
                                    sb = new StringBuilder();
                                else
                                    sb.append("\n");
                                sb.append(line);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }

            if (sb != null) {
                try {
                    workingData = sb.toString().trim();
                    if (workingData.length() > 2) {
                        workingData = workingData.substring(2);
                        // Whitespace is removed only when lines were joined, which also removes
                        // the newline separators before the length byte is read.
                        if (workingData.contains("\n"))
                            workingData = workingData.replaceAll("\\s", "").trim();
                        List<String> fault;
                        // A length byte of 0, or non-hex text that convertHexToDec turns into 0,
                        // leaves an empty payload and no faults. A length longer than the text
                        // keeps all of it.
                        int length = convertHexToDec(workingData.substring(0, 2));
                        if (length < 0)
                            return faults;
                        if (workingData.length() >= (length * 2 + 2))
                            workingData = workingData.substring(2, length * 2 + 2);
                        else
                            workingData = workingData.substring(2);
                        // Example chunk 04572F: 0x0457 is 1111, which is formatted as " 1111" and
                        // zero-filled to "01111", with status 2F read by the mode_18 rules.
                        fault = getFaultsFromLineForVwProtocolB(workingData.substring(workingData.indexOf("58") + 4).trim());
                        faults.addAll(fault);
                    }
                } catch (Exception e) {
                    //Do Nothing
                }
            }
        }

        return faults;
    }

    /**
     * Uses the same line handling as the protocol 5 decoder above, but the codes are formatted by
     * getFaultsFromLineForVwProtocol5 instead of being kept raw.
     */
    private List<String> decodeVwProtocol5(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();
            String rawData = recordContract.getRawData();
            String responseHeader = "7F" + request.substring(0, 2);

            String workingData = cleanRawData(rawData);
            workingData = removeCommand(workingData, request);
            String[] records = workingData.split("\n");
            for (String line : records) {
                try {
                    // Skips 58 and the following byte, so each line returns only its code and
                    // status chunks.
                    line = getLineDataForMode3(line, responseHeader, "58", 4);
                    if (line != null) {
                        List<String> fault = getFaultsFromLineForVwProtocol5(line);
                        faults.addAll(fault);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }

        return faults;
    }

    /**
     * Decodes single-byte fault values for the protocol 3 requests routed here. Frame lines lose
     * their first six and last two characters, and negative answers are dropped. Only a single
     * remaining line is decoded: the bytes after the key and one more byte are each a fault unless
     * 00 or FF, and all are reported as current. If more than one line remains, nothing is
     * decoded.
     */
    private List<String> decodeVolvo(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();
        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String rawData = recordContract.getRawData();
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();
            String responseHeader = "7F" + request.substring(0, 2);
            // The key byte is F9 for requests containing B903 and EE otherwise. Fault bytes start
            // four characters after the key.
            String key = "EE";
            if (request.contains("B903"))
                key = "F9";
            String workingData = cleanRawData(rawData);
            workingData = removeCommand(workingData, request);
            StringBuilder sb = null;
            String[] records = workingData.split("\n");
            for (String line : records) {
                try {
                    line = removeNewLine(line);
                    if (!line.isEmpty()) {
                        if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                            line = line.substring(6, line.length() - 2);
                            if (!line.contains(responseHeader)) {
                                if (sb == null)
                                    sb = new StringBuilder();
                                else
                                    sb.append("\n");
                                sb.append(line);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
            if (sb != null) {
                try {
                    workingData = sb.toString();
                    if (!workingData.contains("\n")) {
                        // Example: EE0112AB00 skips EE01 and reads 12, AB and 00, giving "12 -
                        // Current/Confirmed" and "AB - Current/Confirmed". These strings carry no
                        // warning field, so their contracts get false.
                        workingData = workingData.substring(workingData.indexOf(key) + 4).trim();
                        String faultCode;
                        int i = 0;
                        while (i + 2 <= workingData.length()) {
                            faultCode = workingData.substring(i, i + 2);
                            String fault = faultCode + " - " + TEXT_CURRENT;
                            // Repeated bytes are reported once because the whole string is checked
                            // before adding.
                            if (!faultCode.equalsIgnoreCase("00") && !faultCode.equalsIgnoreCase("FF") && !faults.contains(fault)) {
                                faults.add(fault);
                            }
                            i += 2;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
        return faults;
    }


    /**
     * Decodes 03A981 answers on protocols 6 and 8 only. Frames are grouped by 3-character header,
     * and lines holding either negative header are dropped. Each remaining line yields at most one
     * fault: the six characters after the first 81 are read as a code plus a status byte with the
     * default status rules.
     */
    private List<String> decodeMode03A981(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    // Each of the request's first two bytes gives a negative header, so 03A981
                    // yields 7F03 and 7FA9.
                    String responseHeader1 = "7F" + request.substring(0, 2);
                    String responseHeader2 = "7F" + request.substring(2, 4);
                    String workingData = cleanRawData(rawData);

                    if (protocolNumber != null) {
                        if (protocolNumber.equalsIgnoreCase("6") ||
                                protocolNumber.equalsIgnoreCase("8")) {
                            try {
                                workingData = removeCommand(workingData, request);
                                HashMap<String, String> dataMap;
                                dataMap = getFaultBuckets(workingData, 3);
                                faults.addAll(getFaultsFromBucketsForMode03A9(dataMap, responseHeader1, responseHeader2, "81"));
                            } catch (Exception e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        return faults;
    }

    /**
     * Decodes 19 answers on the protocol 9 paths of some makes. Multi-frame text is passed to
     * decodeMode19. Otherwise frames are grouped by 8-character header, 59 and two bytes are
     * skipped, and each 8-character chunk is read either as an SPN/FMI entry or as a standard DTC
     * plus a status byte, depending on the two characters after the first 5902.
     */
    private List<String> decodeFaultsUsingJ1939Algorithm(SigmaRecordContract recordContract, String make) {
        List<String> faults = new ArrayList<>();
        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    if (rawData.contains("0:")) {
                        faults = decodeMode19(recordContract);
                    } else {
                        String responseHeader = "7F" + request.substring(0, 2);
                        String workingData = cleanRawData(rawData);
                        try {
                            workingData = removeCommand(workingData, request);
                            HashMap<String, String> dataMap;
                            int index = workingData.indexOf("5902");
                            int messageTypeIndex = index + 4; // Message Type always occurs after 5902
                            String message = workingData.substring(messageTypeIndex, messageTypeIndex + 2);
                            boolean isMultilineData;
                            // Only the value 09 selects the SPN/FMI reading; any other value uses
                            // getFaultsFromLine with the mode_19 status rules.
                            isMultilineData = message.equalsIgnoreCase("09");
                            dataMap = getFaultBuckets(workingData, 8);
                            faults.addAll(getFaultsFromBuckets(dataMap, responseHeader, "59", true,
                                    6, 8, null, 0, "mode_19", isMultilineData));
                        } catch (Exception e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                    }
                }
            }
        }

        return faults;
    }

    /**
     * Like the previous method but with no protocol checks, and chunks are always read by the
     * SPN/FMI chunk reader.
     */
    private List<String> decodeFaultsForMode19UsingJ1939Algorithm(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();
        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String rawData = recordContract.getRawData();
            String request = recordContract.getPid();
            request = request.replaceAll("\\s", "").trim();

            if (rawData.contains("0:")) {
                faults = decodeMode19(recordContract);
            } else {
                String responseHeader = "7F" + request.substring(0, 2);
                String workingData = removeCommand(cleanRawData(rawData), request);
                // The 8-character key matches the width of 29-bit headers.
                HashMap<String, String> dataMap = getFaultBuckets(workingData, 8);
                faults.addAll(getFaultsFromBuckets(dataMap, responseHeader, "59", true,
                        6, 8, null, 0, "mode_19", true));
            }
        }
        return faults;
    }

    /**
     * Generic 19 decoder. Multi-frame text is bounded by its length line and decoded after 59 plus
     * two bytes. Single-frame text is handled per protocol: protocol 2 line by line in 6-character
     * chunks, protocols 6 and 8 grouped by 3-character header, and 7 and 9 by 8-character header.
     * The CAN paths read 8-character chunks, a 6-character code field plus a status byte, under
     * the mode_19 rules.
     */
    private List<String> decodeMode19(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    int length;
                    String responseHeader = "7F" + request.substring(0, 2);
                    if (rawData.contains("0:")) {
                        if (protocolNumber != null) {
                            String workingData = cleanRawData(rawData);
                            workingData = removeCommand(workingData, request);
                            StringBuilder sb = new StringBuilder();
                            String[] records = workingData.split("\n");
                            for (String line : records) {
                                if (!line.contains(responseHeader)) {
                                    sb.append(line).append("\n");
                                }
                            }

                            workingData = sb.toString().trim();
                            String[] recordsUsingNewLine = workingData.split("\n", 2);
                            length = convertHexToDec(recordsUsingNewLine[0]);
                            if (length > 0) {
                                try {
                                    if (workingData.contains("59")) {
                                        workingData = recordsUsingNewLine[1].replaceAll("\\s", "").trim();
                                        workingData = workingData.substring(0, length * 2).trim();
                                        // Example chunk 0123A108: '0' gives letter index 0 and
                                        // digit 0, and characters 1-3 give "123", so the code is
                                        // dtcLetters[0] + "0123". Characters 4-5 are not part of
                                        // the code. Status 08 has bit 3 set, so it reads as
                                        // Current/Confirmed.
                                        List<String> fault = getFaultsFromLine(workingData.substring(workingData.indexOf("59") + 6), true, 8, null, 0, "mode_19");
                                        faults.addAll(fault);
                                    }
                                } catch (StringIndexOutOfBoundsException e) {
                                    Log.e(TAG, "Exception: " + e.getMessage());
                                }
                            }
                        }
                    } else {
                        String workingData;

                        if (protocolNumber != null) {
                            // For the make compared on makeName here, spaces are kept so frame
                            // boundaries survive. The command removal and bucketing below then use
                            // the matching space-aware variants.
                            if (makeName.equalsIgnoreCase("tata")) {
                                workingData = cleanRawDataForTataException(rawData);
                            } else {
                                workingData = cleanRawData(rawData);
                            }
                            try {
                                // On protocol 2, getLineDataForMode3 skips only the two characters
                                // of 59, and 6-character chunks read their status byte from
                                // characters 4-5.
                                if (protocolNumber.equalsIgnoreCase("2")) {
                                    String[] records = removeCommand(workingData, request).split("\n");
                                    for (String line : records) {
                                        line = getLineDataForMode3(line, responseHeader, "59", 2);
                                        if (line != null) {
                                            faults.addAll(getFaultsFromLine(line, true, 6, null, 0, "mode_19"));
                                        }
                                    }
                                } else if (protocolNumber.equalsIgnoreCase("6") ||
                                        protocolNumber.equalsIgnoreCase("8")) {

                                    if (makeName.equalsIgnoreCase("tata")) {
                                        workingData = removeCommandForTataException(workingData, request);
                                    } else {
                                        workingData = removeCommand(workingData, request);
                                    }
                                    // Text that is a single headerless answer (it starts with 59
                                    // and holds no other 59) is kept whole under a dummy key.
                                    // getFaultsFromBuckets then sees it start with the sub-key and
                                    // decodes it without a length check.
                                    HashMap<String, String> dataMap = new HashMap<>();
                                    //Tata Exception
                                    if (workingData.startsWith("59") && !workingData.substring(2).contains("59"))
                                        dataMap.put("ABC", workingData);
                                    else {
                                        if (makeName.equalsIgnoreCase("tata"))
                                            dataMap = getFaultBucketsForTata(workingData, 3);
                                        else
                                            dataMap = getFaultBuckets(workingData, 3);
                                    }
                                    faults.addAll(getFaultsFromBuckets(dataMap, responseHeader, "59", true,
                                            6, 8, null, 0, "mode_19", false));
                                } else if (protocolNumber.equalsIgnoreCase("9") ||
                                        protocolNumber.equalsIgnoreCase("7")) {
                                    workingData = removeCommand(workingData, request);
                                    // Protocols with 29-bit headers group frames by 8 characters.
                                    HashMap<String, String> dataMap = getFaultBuckets(workingData, 8);
                                    faults.addAll(getFaultsFromBuckets(dataMap, responseHeader, "59", true,
                                            6, 8, null, 0, "mode_19", false));
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }

            Log.d(TAG, "Faults: " + faults.toString());
        }

        return faults;

    }

    /**
     * Generic 18 decoder with the same layout as decodeMode19, except that the answer code is 58,
     * only 58 and one byte are skipped, and chunks are 6 characters long (a 2-byte code plus a
     * status byte) read with the mode_18 rules.
     */
    private List<String> decodeMode18(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    String responseHeader = "7F" + request.substring(0, 2);
                    String workingData = null;
                    int length;
                    if (rawData.contains("0:")) {
                        if (protocolNumber != null) {
                            try {
                                StringBuilder tempSb = new StringBuilder();
                                // Some multi-frame answers arrive on a single line. Splitting
                                // before each whitespace-preceded token that ends in a colon
                                // restores one frame per line: "008 0: 58 02 C1 23 20 1: 01 00 00"
                                // becomes "008", "0: 58 02 C1 23 20" and "1: 01 00 00".
                                if (!rawData.contains("\n")) {
                                    //Case when data does not contain new line.
                                    Log.d(TAG, "decodeMode18: workingData does not contain multiline: " + rawData);
                                    String[] splitLine = rawData.split("\\s(?=[0-9A-Z]+:)");
                                    for (String line : splitLine) {
                                        tempSb.append(line).append("\n");
                                    }
                                } else {
                                    tempSb.append(rawData);
                                }
                                workingData = tempSb.toString().trim();

                                workingData = cleanRawData(workingData);
                                workingData = removeCommand(workingData, request);
                                StringBuilder sb = new StringBuilder();
                                String[] records = workingData.split("\n");
                                for (String line : records) {
                                    if (!line.contains(responseHeader)) {
                                        sb.append(line).append("\n");
                                    }
                                }

                                workingData = sb.toString().trim();
                                String[] recordsUsingNewLine = workingData.split("\n", 2);
                                length = convertHexToDec(recordsUsingNewLine[0]);
                                if (length > 0) {
                                    try {
                                        if (workingData.contains("58")) {
                                            workingData = recordsUsingNewLine[1].replaceAll("\\s", "").trim();
                                            workingData = workingData.substring(0, length * 2).trim();
                                            // Continuing that example: length 008 keeps the 16
                                            // characters 5802C12320010000, 5802 is skipped, and
                                            // chunk C12320 gives dtcLetters[3] + "0123" with
                                            // status 20, which the mode_18 rules make History.
                                            List<String> fault = getFaultsFromLine(workingData.substring(workingData.indexOf("58")
                                                    + 4), true, 6, null, 0, "mode_18");
                                            faults.addAll(fault);
                                        }
                                    } catch (StringIndexOutOfBoundsException e) {
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    } else {
                        if (protocolNumber != null) {
                            workingData = cleanRawData(rawData);
                            try {
                                // Protocol 5 lines skip 58 and one byte (4 characters). The CAN
                                // branches below use keyLength 4 with 6-character chunks.
                                if (protocolNumber.equalsIgnoreCase("5")) {
                                    String[] records = removeCommand(workingData, request).split("\n");
                                    for (String line : records) {
                                        line = getLineDataForMode3(line, responseHeader, "58", 4);
                                        if (line != null) {
                                            faults.addAll(getFaultsFromLine(line, true, 6, null, 0, "mode_18"));
                                        }
                                    }
                                } else if (protocolNumber.equalsIgnoreCase("6") ||
                                        protocolNumber.equalsIgnoreCase("8")) {
                                    workingData = removeCommand(workingData, request);
                                    faults.addAll(getFaultsFromBuckets(getFaultBuckets(workingData, 3),
                                            responseHeader, "58", true, 4,
                                            6, null, 0, "mode_18", false));
                                } else if (protocolNumber.equalsIgnoreCase("9") ||
                                        protocolNumber.equalsIgnoreCase("7")) {
                                    workingData = removeCommand(workingData, request);
                                    faults.addAll(getFaultsFromBuckets(getFaultBuckets(workingData, 8),
                                            responseHeader, "58", true, 4,
                                            6, null, 0, "mode_18", false));
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        return faults;
    }

    /**
     * Decodes 17 answers (response code 57): line by line on protocol 5, and grouped by
     * 3-character header on protocols 6 and 8. Both read 6-character chunks whose status byte uses
     * the default rules. Multi-frame "0:" text gets no separate handling.
     */
    private List<String> decodeMode17(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    String responseHeader = "7F" + request.substring(0, 2);
                    String workingData = cleanRawData(rawData);

                    if (protocolNumber != null) {
                        try {
                            if (protocolNumber.equalsIgnoreCase("5")) {
                                workingData = removeCommand(workingData, request);
                                String[] records = workingData.split("\n");
                                for (String line : records) {
                                    // Skips 57 and the byte after it, so each line returns its
                                    // code and status chunks.
                                    line = getLineDataForMode3(line, responseHeader, "57", 4);
                                    if (line != null) {
                                        faults.addAll(getFaultsFromLine(line, true, 6, null, 0, null));
                                    }
                                }
                            } else if (protocolNumber.equalsIgnoreCase("6") ||
                                    protocolNumber.equalsIgnoreCase("8")) {
                                workingData = removeCommand(workingData, request);
                                faults.addAll(getFaultsFromBuckets(getFaultBuckets(workingData, 3),
                                        responseHeader, "57", true, 4,
                                        6, null, 0, null, false));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                    }
                }
            }
        }

        return faults;
    }

    /**
     * Decodes 13 answers (response code 53) as 4-character codes. No status byte is read, so every
     * code is Current/Confirmed. Multi-frame text takes its length from the line without a colon
     * and skips 53 and one byte. Single-frame text is read per line on protocols 1, 3 and 4 (after
     * 53), per line on protocol 5 (after 53 and one byte), and by 3-character header on protocols
     * 6 and 8.
     */
    private List<String> decodeMode13(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    String responseHeader = "7F" + request.substring(0, 2);
                    String workingData;

                    if (rawData.contains("0:")) {
                        // Colons are kept here so the loop can tell frame lines from the length
                        // line; each frame line is then cleaned on its own.
                        workingData = rawData.replaceAll(" ", "").trim();
                        workingData = removeCommand(workingData, request);
                        StringBuilder sb = new StringBuilder();
                        int length = 0;
                        String[] records = workingData.split("\n");
                        for (String line : records) {
                            System.out.println("Line: " + line);
                            if (!line.contains(responseHeader)) {
                                if (line.contains(":")) {
                                    sb.append(cleanRawData(line));
                                } else {
                                    length = convertHexToDec(line);
                                }
                            }
                        }
                        workingData = sb.toString();
                        if (length > 0) {
                            workingData = workingData.substring(0, length * 2).trim();
                        }
                        if (workingData.contains("53")) {
                            // isPull2ndDigit is true, but with 4-character chunks
                            // getFaultsFromLine has no status position to read, so the status
                            // stays Current/Confirmed.
                            List<String> fault = getFaultsFromLine(workingData.substring(workingData.indexOf("53") + 4), true, 4, null, 0, null);
                            faults.addAll(fault);
                        }
                    } else {
                        workingData = cleanRawData(rawData);
                        if (protocolNumber != null) {
                            try {
                                if (protocolNumber.matches("[134]")) {
                                    String[] records = removeCommand(workingData, request).split("\n");
                                    for (String line : records) {
                                        line = getLineDataForMode3(line, responseHeader, "53", 2);
                                        if (line != null) {
                                            List<String> fault = getFaultsFromLine(line, false, 4, null, 0, null);
                                            faults.addAll(fault);
                                        }
                                    }
                                } else if (protocolNumber.equalsIgnoreCase("5")) {
                                    String[] records = removeCommand(workingData, request).split("\n");
                                    for (String line : records) {
                                        line = getLineDataForMode3(line, responseHeader, "53", 4);
                                        if (line != null) {
                                            List<String> fault = getFaultsFromLine(line, false, 4, null, 0, null);
                                            faults.addAll(fault);
                                        }
                                    }
                                } else if (protocolNumber.equalsIgnoreCase("6") ||
                                        protocolNumber.equalsIgnoreCase("8")) {
                                    workingData = removeCommand(workingData, request);
                                    faults.addAll(getFaultsFromBuckets(getFaultBuckets(workingData, 3),
                                            responseHeader, "53", false, 4,
                                            4, null, 0, null, false));
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        return faults;
    }

    /**
     * Decodes 12 answers (response code 52). Each 8-character chunk holds its code at characters
     * 2-5 (startCharCountFor2ndDigit 2) and its status byte at 6-7, read by the default rules.
     * Multi-frame text skips 52 and two bytes; otherwise only protocols 6 and 8 are handled.
     */
    private List<String> decodeMode12(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    String responseHeader = "7F" + request.substring(0, 2);
                    String workingData;
                    if (rawData.contains("0:")) {
                        if (protocolNumber != null) {
                            workingData = cleanRawData(rawData);
                            workingData = removeCommand(workingData, request);
                            StringBuilder sb = new StringBuilder();
                            String[] records = workingData.split("\n");
                            for (String line : records) {
                                if (!line.contains(responseHeader)) {
                                    sb.append(line).append("\n");
                                }
                            }

                            workingData = sb.toString().trim();
                            String[] recordsUsingNewLine = workingData.split("\n", 2);
                            int length = convertHexToDec(recordsUsingNewLine[0]);
                            if (length > 0) {
                                try {
                                    workingData = recordsUsingNewLine[1].replaceAll("\\s", "").trim();
                                    workingData = workingData.substring(0, length * 2).trim();
                                    // Example chunk 01C12328: character 2 is C (binary 1100),
                                    // giving letter index 3 and digit 0, and characters 3-5 give
                                    // "123", so the code is dtcLetters[3] + "0123". Status 28 has
                                    // bit 3 set, which the default rules make Current/Confirmed.
                                    List<String> fault = getFaultsFromLine(workingData.substring(workingData.indexOf("52") + 6),
                                            true, 8, null, 2, null);
                                    faults.addAll(fault);
                                } catch (StringIndexOutOfBoundsException e) {
                                }
                            }
                        }
                    } else {
                        workingData = cleanRawData(rawData);
                        if (protocolNumber != null) {
                            try {
                                if (protocolNumber.equalsIgnoreCase("6") ||
                                        protocolNumber.equalsIgnoreCase("8")) {
                                    workingData = removeCommand(workingData, request);
                                    faults.addAll(getFaultsFromBuckets(getFaultBuckets(workingData, 3),
                                            responseHeader, "52", true, 6,
                                            8, null, 2, null, false));
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        return faults;

    }

    /**
     * Decodes A2 answers on protocol 5 only. Lines holding 7FA2 or 7FAE are dropped, E2 and one
     * byte are skipped, and 4-character codes follow with no status byte.
     */
    private List<String> decodeModeA2(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    String responseHeader1 = "7F" + request.substring(0, 2);
                    // The second negative header is fixed at 7FAE rather than built from the
                    // request.
                    String responseHeader2 = "7F" + "AE";
                    String workingData = cleanRawData(rawData);

                    if (protocolNumber != null) {
                        if (protocolNumber.equalsIgnoreCase("5")) {
                            workingData = removeCommand(workingData, request);
                            String[] records = workingData.split("\n");
                            for (String line : records) {
                                line = getLineDataForModeA2(line, responseHeader1, responseHeader2, "E2", 4);
                                Log.d(TAG, "Line Data: " + line);
                                if (line != null) {
                                    faults.addAll(getFaultsFromLine(line, false, 4, null, 0, null));
                                }
                            }
                        }
                    }
                }
            }

            Log.d(TAG, "Faults: " + faults.toString());
        }

        return faults;
    }

    /**
     * Decodes A3 answers on protocol 5. Lines with 7FAE are dropped, E3 and one byte are skipped,
     * and 6-character chunks are read without their status byte, so every code is
     * Current/Confirmed.
     */
    private List<String> decodeModeA3(SigmaRecordContract recordContract) {
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    String responseHeader = "7F" + "AE";
                    String workingData = cleanRawData(rawData);

                    if (protocolNumber.equalsIgnoreCase("5")) {
                        workingData = removeCommand(workingData, request);
                        String[] records = workingData.split("\n");
                        for (String line : records) {
                            line = getLineDataForModeA3(line, responseHeader, "E3", 4);
                            if (line != null) {
                                faults.addAll(getFaultsFromLine(line, false, 6, null, 0, null));
                            }
                        }
                    }
                }
            }
        }

        return faults;
    }

    //</editor-fold>

    //<editor-fold desc="Toyota Decoding Block">

    private List<String> decodeToyotaProtocol6(SigmaRecordContract recordContract) {
        // Decodes answers to requests starting with 40 for the make routed here. Negative lines
        // are detected by the fixed 7F13 whatever the request. The first five characters of each
        // frame are dropped, and in multi-line text two more characters after joining. The next
        // byte bounds the payload, then 53 and one byte are skipped before 4-character codes are
        // read, all Current/Confirmed.
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null && !protocolNumber.replaceAll("\r", "").trim().isEmpty()) {
                String rawData = recordContract.getRawData();
                String request = recordContract.getPid();
                rawData = cleanRawData(rawData);
                request = request.replaceAll("\\s", "").trim();
                rawData = removeCommand(rawData, request);
                StringBuilder sb = new StringBuilder();
                List<String> decodedFaults;
                if (!rawData.contains("\n")) {
                    // A single line that contains the negative answer, or one shorter than five
                    // characters, keeps its prefix.
                    if (!rawData.contains("7F13") && rawData.length() >= 5) {
                        rawData = rawData.substring(5);
                    }
                } else {
                    String[] records = rawData.split("\n");
                    for (String line : records) {
                        if (!line.contains("7F13")) {
                            sb.append(line.substring(5));
                        }
                    }
                    rawData = sb.toString();
                    if (rawData.length() >= 2)
                        rawData = rawData.substring(2);
                }
                if (rawData.length() >= 2) {
                    // Example payload 04530101231234: length 4 keeps 53010123, skipping 5301
                    // leaves 0123, which gives dtcLetters[0] + "0123".
                    int responseDataLength = convertHexToDec(rawData.substring(0, 2));
                    if (rawData.length() >= (responseDataLength * 2 + 2))
                        rawData = rawData.substring(2, responseDataLength * 2 + 2);
                    else
                        rawData = rawData.substring(2);
                    if (rawData.contains("53")) {
                        if (rawData.length() >= rawData.indexOf("53") + 4) {
                            rawData = rawData.substring(rawData.indexOf("53") + 4).trim();
                            decodedFaults = getFaultsFromLine(rawData, false, 4, null, 0, null);
                            faults.addAll(decodedFaults);
                        }
                    }
                }
            }
        }

        return faults;
    }

    //</editor-fold>

    //<editor-fold desc="TVS Decoding Block">

    private List<String> decodeTvsProtocol6Mode19(SigmaRecordContract recordContract, int byteLimit) {
        // Decodes 19 answers on protocols 6 and 8 in chunks of byteLimit characters (6 or 8),
        // reading the status byte at 4-5 or 6-7 with the mode_19 rules. Only 59 and one byte are
        // skipped. Multi-frame text is bounded by its length line. Single-frame text that starts
        // with 59 becomes one headerless bucket; other text is grouped by 3-character header.
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    String responseHeader = "7F" + request.substring(0, 2);
                    String workingData;
                    if (rawData.contains("0:")) {
                        if (protocolNumber != null) {
                            workingData = cleanRawData(rawData);
                            workingData = removeCommand(workingData, request);
                            StringBuilder sb = new StringBuilder();
                            String[] records = workingData.split("\n");
                            for (String line : records) {
                                if (!line.contains(responseHeader)) {
                                    sb.append(line).append("\n");
                                }
                            }

                            workingData = sb.toString().trim();
                            String[] recordsUsingNewLine = workingData.split("\n", 2);
                            int length = convertHexToDec(recordsUsingNewLine[0]);
                            if (length > 0) {
                                try {
                                    workingData = recordsUsingNewLine[1].replaceAll("\\s", "").trim();
                                    workingData = workingData.substring(0, length * 2).trim();
                                    List<String> fault = getFaultsFromLine(workingData.substring(workingData.indexOf("59")
                                            + 4), true, byteLimit, null, 0, "mode_19");
                                    faults.addAll(fault);
                                } catch (StringIndexOutOfBoundsException e) {
                                    Log.e(TAG, "Exception: " + e.getMessage());
                                }
                            }
                        }
                    } else {
                        workingData = cleanRawData(rawData);
                        if (protocolNumber != null) {
                            try {
                                if (protocolNumber.equalsIgnoreCase("6") ||
                                        protocolNumber.equalsIgnoreCase("8")) {

                                    workingData = removeCommand(workingData, request);
                                    HashMap<String, String> dataMap = new HashMap<>();
                                    //Tvs Exception
                                    if (workingData.startsWith("59"))
                                        dataMap.put("ABC", workingData);
                                    else
                                        dataMap = getFaultBuckets(workingData, 3);
                                    faults.addAll(getFaultsFromBuckets(dataMap, responseHeader, "59", true,
                                            4, byteLimit, null, 0, "mode_19", false));
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        return faults;
    }
    //</editor-fold>

    //<editor-fold desc="Bajaj Decoding Block">

    private List<String> decodeBajajProtocol6Mode19(SigmaRecordContract recordContract) {
        // Same steps as the previous method with the chunk size fixed at 6: a 2-byte code followed
        // by its status byte.
        List<String> faults = new ArrayList<>();

        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            String protocolNumber = getCorrectProtocolNumber(recordContract.getProtocolNumber());
            if (protocolNumber != null) {
                protocolNumber = protocolNumber.replaceAll("\r", "").trim();
                if (!protocolNumber.isEmpty()) {
                    String rawData = recordContract.getRawData();
                    String request = recordContract.getPid();
                    request = request.replaceAll("\\s", "").trim();
                    String responseHeader = "7F" + request.substring(0, 2);
                    String workingData;
                    if (rawData.contains("0:")) {
                        if (protocolNumber != null) {
                            workingData = cleanRawData(rawData);
                            workingData = removeCommand(workingData, request);
                            StringBuilder sb = new StringBuilder();
                            String[] records = workingData.split("\n");
                            for (String line : records) {
                                if (!line.contains(responseHeader)) {
                                    sb.append(line).append("\n");
                                }
                            }

                            workingData = sb.toString().trim();
                            String[] recordsUsingNewLine = workingData.split("\n", 2);
                            int length = convertHexToDec(recordsUsingNewLine[0]);
                            if (length > 0) {
                                try {
                                    workingData = recordsUsingNewLine[1].replaceAll("\\s", "").trim();
                                    workingData = workingData.substring(0, length * 2).trim();
                                    List<String> fault = getFaultsFromLine(workingData.substring(workingData.indexOf("59")
                                            + 4), true, 6, null, 0, "mode_19");
                                    faults.addAll(fault);
                                } catch (StringIndexOutOfBoundsException e) {
                                    Log.e(TAG, "Exception: " + e.getMessage());
                                }
                            }
                        }
                    } else {
                        workingData = cleanRawData(rawData);
                        if (protocolNumber != null) {
                            try {
                                if (protocolNumber.equalsIgnoreCase("6") ||
                                        protocolNumber.equalsIgnoreCase("8")) {

                                    workingData = removeCommand(workingData, request);
                                    HashMap<String, String> dataMap = new HashMap<>();
                                    if (workingData.startsWith("59"))
                                        dataMap.put("ABC", workingData);
                                    else
                                        dataMap = getFaultBuckets(workingData, 3);
                                    faults.addAll(getFaultsFromBuckets(dataMap, responseHeader, "59", true,
                                            4, 6, null, 0, "mode_19", false));

                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        return faults;
    }
    //</editor-fold>

    private String checkProtocolFromIndex(List<Integer> protocolIndex) {
        // Infers the protocol from where the response code sits in a line: index 6 gives "5",
        // indexes 5 or 7 give "6", and indexes 10 or 12 give "7". A second known index returns
        // null even if it points to the same protocol, and any index outside these sets returns
        // KEY_NOT_FOUND at once. For example, [5] gives "6", [5, 7] gives null and [5, 9] gives
        // KEY_NOT_FOUND.
        String protocol = null;

        List<Integer> protocol6Indexes = new ArrayList<>();
        protocol6Indexes.add(5);
        protocol6Indexes.add(7);
        List<Integer> protocol7Indexes = new ArrayList<>();
        protocol7Indexes.add(10);
        protocol7Indexes.add(12);
        List<Integer> protocol5Indexes = new ArrayList<>();
        protocol5Indexes.add(6);

        for (int index : protocolIndex) {
            if (protocol5Indexes.contains(index)) {
                if (protocol == null) {
                    protocol = "5";
                } else {
                    protocol = null;
                    break;
                }
            } else if (protocol6Indexes.contains(index)) {
                if (protocol == null) {
                    protocol = "6";
                } else {
                    protocol = null;
                    break;
                }
            } else if (protocol7Indexes.contains(index)) {
                if (protocol == null) {
                    protocol = "7";
                } else {
                    protocol = null;
                    break;
                }
            } else {
                protocol = KEY_NOT_FOUND;
                break;
            }
        }
        return protocol;
    }
//</editor-fold>

    //<editor-fold desc="Protocol Checks Block">
    public String checkProtocolNumber(String protocolNo) {
        // Maps the many spellings of a protocol (digit, A-prefixed, AUTO-prefixed or full name,
        // with or without ATDP, ATDPN and commas) to one of 1-9, A, B or C. Unrecognised, null or
        // empty text gives "0", so the result is never null. ATDPN and ATDP are stripped before
        // lower-casing, so only their upper-case forms are removed.
        if (protocolNo != null && !protocolNo.isEmpty()) {
            protocolNo = protocolNo.replaceAll("\\s", "").trim();
            // ATDPN is removed before ATDP; in the other order, removing ATDP would leave a stray
            // N in front of the protocol.
            protocolNo = protocolNo.replaceFirst("ATDPN", "");
            protocolNo = protocolNo.replaceFirst("ATDP", "");
            protocolNo = protocolNo.replaceAll(" ", "");
            protocolNo = protocolNo.toLowerCase();
            switch (protocolNo) {

                case "1":
                case "a1":
                case "auto1":
                case "atdp,saej1850pwm":
                case "auto,saej1850pwm":
                case "atdpauto,saej1850pwm":
                case "autosaej1850pwm":
                case "atdpautosaej1850pwm":
                case "atdpsaej1850pwm":
                case "saej1850pwm":
                    protocolNo = "1";
                    break;

                case "2":
                case "a2":
                case "auto2":
                case "atdp,saej1850vpw":
                case "atdp,saej1850":
                case "atdpauto,saej1850":
                case "atdpsaej1850":
                case "auto,saej1850vpw":
                case "atdpautosaej1850":
                case "atdpauto,saej1850vpw":
                case "autosaej1850vpw":
                case "auto,saej1850":
                case "atdpautosaej1850vpw":
                case "autosaej1850":
                case "atdpsaej1850vpw":
                case "saej1850":
                case "saej1850vpw":
                    protocolNo = "2";
                    break;

                case "3":
                case "a3":
                case "auto3":
                case "atdp,iso9141-2":
                case "atdpiso9141-2":
                case "atdpautoiso9141-2":
                case "iso9141-2":
                case "atdpauto,iso9141-2":
                case "autoiso9141-2":
                case "auto,iso9141-2":
                    protocolNo = "3";
                    break;

                case "4":
                case "a4":
                case "auto4":
                case "autoiso14230-4(kwp5baud)":
                case "iso14230-4(kwp5baud)":
                case "atdpiso14230-4(kwp5baud)":
                case "atdp,iso14230-4(kwp5baud)":
                case "atdpauto,iso14230-4(kwp5baud)":
                case "auto,iso14230-4(kwp5baud)":
                case "atdpautoiso14230-4(kwp5baud)":
                    protocolNo = "4";
                    break;

                case "5":
                case "a5":
                case "auto5":
                case "auto,iso14230-4":
                case "autoiso14230-4(kwpfast)":
                case "atdpauto,iso14230-4":
                case "atdp,iso14230-4":
                case "atdp,iso14230-4(kwpfast)":
                case "iso14230-4(kwpfast)":
                case "autoiso14230-4":
                case "atdpautoiso14230-4(kwpfast)":
                case "atdpiso14230-4":
                case "atdpiso14230-4(kwpfast)":
                case "atdpauto,iso14230-4(kwpfast)":
                case "iso14230-4":
                case "atdpautoiso14230-4":
                case "auto,iso14230-4(kwpfast)":
                    protocolNo = "5";
                    break;

                case "6":
                case "a6":
                case "auto6":
                case "atdpiso15765-4(can11/500)":
                case "atdp,can11/125":
                case "atdp,can11/500":
                case "atdpautoiso15765-4(can11/500)":
                case "autoiso15765-4(can11/500)":
                case "auto,iso15765-4":
                case "atdpcan11/125":
                case "atdpcan11/500":
                case "atdpautocan11/125":
                case "atdpautocan11/500":
                case "can11/125":
                case "can11/500":
                case "atdpauto,iso15765-4":
                case "atdpauto,can11/125":
                case "atdpauto,can11/500":
                case "atdp,iso15765-4":
                case "autoiso15765-4":
                case "auto,iso15765-4(can11/500)":
                case "atdp,iso15765-4(can11/500)":
                case "autocan11/125":
                case "autocan11/500":
                case "autouser1(can11/125)":
                case "atdpauto,iso15765-4(can11/500)":
                case "atdpiso15765-4":
                case "auto,user1(can11/125)":
                case "atdp,user1(can11/125)":
                case "atdpautouser1(can11/125)":
                case "user1(can11/125)":
                case "atdpuser1(can11/125)":
                case "atdpauto,user1(can11/125)":
                case "iso15765-4":
                case "auto,can11/125":
                case "auto,can11/500":
                case "iso15765-4(can11/500)":
                case "atdpautoiso15765-4":
                    protocolNo = "6";
                    break;

                case "7":
                case "a7":
                case "auto7":
                case "atdp,can29/500":
                case "iso15765-4(can29/500)":
                case "atdpcan29/500":
                case "atdpautocan29/500":
                case "atdpiso15765-4(can29/500)":
                case "can29/500":
                case "atdpautoiso15765-4(can29/500)":
                case "atdpauto,can29/500":
                case "autoiso15765-4(can29/500)":
                case "autocan29/500":
                case "auto,iso15765-4(can29/500)":
                case "atdp,iso15765-4(can29/500)":
                case "atdpauto,iso15765-4(can29/500)":
                case "auto,can29/500":
                    protocolNo = "7";
                    break;

                case "8":
                case "a8":
                case "auto8":
                case "atdpiso15765-4(can11/250)":
                case "atdp,can11/250":
                case "atdpautoiso15765-4(can11/250)":
                case "autoiso15765-4(can11/250)":
                case "atdpcan11/250":
                case "atdpautocan11/250":
                case "can11/250":
                case "atdpauto,can11/250":
                case "auto,iso15765-4(can11/250)":
                case "atdp,iso15765-4(can11/250)":
                case "autocan11/250":
                case "atdpauto,iso15765-4(can11/250)":
                case "auto,can11/250":
                case "iso15765-4(can11/250)":
                    protocolNo = "8";
                    break;

                case "9":
                case "a9":
                case "auto9":
                case "atdp,can29/250":
                case "iso15765-4(can29/250)":
                case "atdpcan29/250":
                case "atdpautocan29/250":
                case "atdpiso15765-4(can29/250)":
                case "can29/250":
                case "atdpautoiso15765-4(can29/250)":
                case "atdpauto,can29/250":
                case "autoiso15765-4(can29/250)":
                case "autocan29/250":
                case "auto,iso15765-4(can29/250)":
                case "atdp,iso15765-4(can29/250)":
                case "atdpauto,iso15765-4(can29/250)":
                case "auto,can29/250":
                    protocolNo = "9";
                    break;

                case "a":
                case "aa":
                case "autoa":
                    protocolNo = "A";
                    break;

                case "b":
                case "ab":
                case "autob":
                    protocolNo = "B";
                    break;

                case "c":
                case "ac":
                case "autoc":
                    protocolNo = "C";
                    break;

                // Any text not listed above, such as a name with an unlisted speed, yields "0",
                // which getBasicFaults treats as unknown and tries to infer.
                default:
                    protocolNo = "0";
            }
        } else {
            protocolNo = "0";
        }
        return protocolNo;
    }

    /**
     * Returns null only for null input. Everything up to the last comma is dropped and only the
     * last remaining character is kept, then checkProtocolNumber maps it; for example, "ATDP,B"
     * gives "B" and "A6" gives "6".
     */
    public String getCorrectProtocolNumber(String protocolNo) {
        String protocol = null;

        if (protocolNo != null) {
            String tempProtocol = protocolNo;
            // For Alphabetic protocols : for eg : ATDPA, ATDP,B
            //the last character is the protocol number to be decoded.
            tempProtocol = tempProtocol.replaceAll(".*,", "");
            if (tempProtocol.length() > 1) {
                tempProtocol = tempProtocol.substring(tempProtocol.length() - 1);
            }
            protocol = checkProtocolNumber(tempProtocol);
            protocol = protocol.replaceAll("\\s", "").trim();
        }

        return protocol;
    }

//</editor-fold>

    //<editor-fold desc="Common Methods for both Basic/Advance Scan">
    private String removeCommand(String rawData, String cmd) {
        // Drops the echoed command only when the text starts with it. cmd is used as a regex,
        // which matches literally for hex digits.
        if (rawData.startsWith(cmd))
            rawData = rawData.replaceFirst(cmd, "").trim();
        return rawData;
    }

    private String removeCommandForTataException(String rawData, String cmd) {
        // Spaces the command into two-character groups, for example "1902FF" becomes "19 02 FF",
        // to match an echo that kept its spaces. An odd final character forms its own group.
        StringBuilder sbCmd = new StringBuilder();
        for (int i = 0; i < cmd.length(); i += 2) {
            if (i > 0)
                sbCmd.append(" ");
            sbCmd.append(cmd, i, Math.min(i + 2, cmd.length()));
        }

        if (!sbCmd.toString().isEmpty()) {
            cmd = sbCmd.toString();
        }

        if (rawData.startsWith(cmd))
            rawData = rawData.replaceFirst(cmd, "").trim();
        return rawData;
    }

    private String removeNewLine(String line) {
        // Removes a single leading newline and trims the rest.
        if (line.startsWith("\n")) {
            line = line.replaceFirst("\n", "").trim();
        }
        return line;
    }

    /**
     * Extracts the fault bytes from one frame line of a line-based protocol. Adapter status
     * messages are removed, and the line must match GlobalStaticKeys.SEARCHING_PATTERN and be
     * longer than 6 characters. Its first six and last two characters are dropped, lines with the
     * negative header are rejected, and the text starting startCharCount characters past the first
     * occurrence of responseBytes is returned. Every other case returns null.
     */
    private String getLineDataForMode3(String line, String responseHeader, String responseBytes, int startCharCount) {
        //remove leading "\n" if any
        line = removeNewLine(line);
        if (!line.isEmpty()) {
            line = removeUnwantedStrings(line);
            Log.d(TAG, "Line Data: " + line);
            try {
                if (!line.isEmpty()) {
                    if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                        if (line.length() > 6) {
                            // Example: if the middle part is 5802C12320, responseBytes 58 with
                            // startCharCount 4 returns C12320.
                            line = line.substring(6, line.length() - 2);
                            if (!line.contains(responseHeader)) {
                                if (line.contains(responseBytes)) {
                                    int index = line.indexOf(responseBytes) + startCharCount;
                                    if (line.length() >= index) {
                                        return line.substring(index).trim();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Same steps as getLineDataForMode3, except that a second negative header also rejects the
     * line.
     */
    private String getLineDataForModeA2(String line, String responseHeader1, String responseHeader2, String responseBytes, int startCharCount) {
        //remove leading "\n" if any
        line = removeNewLine(line);
        if (!line.isEmpty()) {
            line = removeUnwantedStrings(line);
            Log.d(TAG, "Line Data: " + line);
            try {
                if (!line.isEmpty()) {
                    if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                        if (line.length() > 6) {
                            line = line.substring(6, line.length() - 2);
                            if (!line.contains(responseHeader1)) {
                                if (!line.contains(responseHeader2)) {
                                    if (line.contains(responseBytes)) {
                                        int index = line.indexOf(responseBytes) + startCharCount;
                                        if (line.length() >= index) {
                                            return line.substring(index).trim();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return null;
    }

    private String getLineDataForModeA3(String line, String responseHeader, String responseBytes, int startCharCount) {
        //remove leading "\n" if any
        line = removeNewLine(line);
        if (!line.isEmpty()) {
            line = removeUnwantedStrings(line);
            Log.d(TAG, "Line Data: " + line);
            try {
                if (!line.isEmpty()) {
                    if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                        if (line.length() > 6) {
                            line = line.substring(6, line.length() - 2);
                            if (!line.contains(responseHeader)) {
                                if (line.contains(responseBytes)) {
                                    int index = line.indexOf(responseBytes) + startCharCount;
                                    if (line.length() >= index) {
                                        return line.substring(index).trim();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Reads workingData as consecutive byteCount-character chunks, the last possibly shorter, and
     * turns each into a "CODE - status - warningFlag" string. The hex digit at
     * startCharCountFor2ndDigit splits into its top two bits, an index into
     * GlobalStaticKeys.dtcLetters, and its low two bits, the code's second digit; the next three
     * characters complete the five-character code. P0000, U3FFF and exact repeats are skipped, and
     * a chunk that throws is logged and skipped.
     */
    private List<String> getFaultsFromLine(String workingData, boolean isPull2ndDigit, int byteCount,
                                           String typeOfFaultCode, int startCharCountFor2ndDigit,
                                           String key) {
        List<String> faults = new ArrayList<>();
        for (int index = 0; index < workingData.length(); index = index + byteCount) {
            String line;
            try {
                if (index + byteCount <= workingData.length()) {
                    line = workingData.substring(index, index + byteCount);
                } else {
                    line = workingData.substring(index);
                }
                // Example chunk C12320 with startCharCountFor2ndDigit 0: C is 1100, giving index 3
                // and digit 0, and characters 1-3 give "123", so the code is dtcLetters[3] +
                // "0123".
                String binaryNum = String.format("%4s", Integer.toBinaryString(Integer.parseInt(String.valueOf(line.charAt(startCharCountFor2ndDigit)), 16))).replace(' ', '0');
                String binaryDTC = binaryNum.substring(0, 2);
                String binaryFMN = binaryNum.substring(2, 4);
                char firstDigitOfFaultCode = GlobalStaticKeys.dtcLetters[Integer.parseInt(binaryDTC, 2)];
                String secondDigitOfFaultCode = String.valueOf(Integer.parseInt(binaryFMN, 2));
                String status = TEXT_CURRENT;
                if (typeOfFaultCode != null) {
                    status = typeOfFaultCode;
                }
                boolean isAvailableForWarningLight = false;
                String statusByte = "";
                if (isPull2ndDigit) {
                    // The status byte sits right after the 2-byte DTC: chars 4-5 in 6-char chunks
                    // and chars 6-7 in 8-char chunks. Any other byteCount leaves the status as
                    // typeOfFaultCode, or TEXT_CURRENT without one.
                    if (byteCount == 6) {
                        if (line.length() > 4) {
                            status = getStatusCode(line.substring(4), key);
                            statusByte = line.substring(4);
                            isAvailableForWarningLight = isAvailableForWarningLights(line.substring(4));
                        }
                    } else if (byteCount == 8) {
                        if (line.length() > 6) {
                            status = getStatusCode(line.substring(6), key);
                            statusByte = line.substring(6);
                            isAvailableForWarningLight = isAvailableForWarningLights(line.substring(6));
                        }
                    }
                }

                // A chunk too short to hold the three trailing characters is dropped, so a final
                // chunk such as "C1" is ignored.
                if (line.length() >= startCharCountFor2ndDigit + 4) {
                    String finalFaultCode = firstDigitOfFaultCode + secondDigitOfFaultCode + line.substring(startCharCountFor2ndDigit + 1, startCharCountFor2ndDigit + 4);
                    String fault = finalFaultCode + " - " + status + " - " + isAvailableForWarningLight;
                    if (!finalFaultCode.equalsIgnoreCase("P0000") && !finalFaultCode.equalsIgnoreCase("U3FFF") && !faults.contains(fault)) {
                        // For the make compared here, a chunk without a status byte is still kept;
                        // only the two listed status bytes remove it.
                        if (makeName != null && makeName.equalsIgnoreCase("tata")) {
                            //Filter status bytes on 40 or 50 for Tata
                            if (!statusByte.equalsIgnoreCase("")) {
                                if (!statusByte.equalsIgnoreCase("40") && !statusByte.equalsIgnoreCase("50")) {
                                    faults.add(fault);
                                }
                            } else {
                                faults.add(fault);
                            }
                        } else {
                            faults.add(fault);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Line Data Exception: " + e.getMessage());
            }
        }
        return faults;
    }

    /**
     * Reads byteCount-character chunks as SPN/FMI entries. When isAvailable2ndByte is set, the
     * status byte comes from characters 6-7. The code is either the first six hex characters
     * verbatim, for the make compared on makeName, or getSpnAndFmiFault's "SPN-FMI" text. A chunk
     * too short for the status position throws and is skipped.
     */
    private List<String> getFaultsFromLineUsingJ1939Algorithm(String workingData, int byteCount, boolean isAvailable2ndByte, String typeOfFaultCode, String key) {
        List<String> faults = new ArrayList<>();
        for (int i = 0; i < workingData.length(); i = i + byteCount) {
            String fault;
            String status;
            String line;
            try {
                if (i + byteCount <= workingData.length()) {
                    line = workingData.substring(i, i + byteCount);
                } else {
                    line = workingData.substring(i);
                }
                status = "Current/Confirmed";
                if (typeOfFaultCode != null) {
                    status = typeOfFaultCode;
                }
                boolean isAvailableForWarningLight = false;
                if (isAvailable2ndByte) {
                    status = getStatusCode(line.substring(6, 8), key);
                    isAvailableForWarningLight = isAvailableForWarningLights(line.substring(6));
                }
                if (makeName.equalsIgnoreCase("bharatbenzhcv")) {
                    if (line.length() >= 6) {
                        fault = line.substring(0, 6);
                        faults.add(fault + " - " + status + " - " + isAvailableForWarningLight);
                    }
                } else {
                    fault = getSpnAndFmiFault(line);
                    faults.add(fault + " - " + status + " - " + isAvailableForWarningLight);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return faults;
    }

    private HashMap<String, String> getFaultBuckets(final String workingData, int keySize) {
        String start;
        // Groups frame lines by their first keySize characters, the header of the sending module.
        // First the text is cut before every later occurrence of its own first keySize characters,
        // which separates frames from that header that ran together on one line. Then each line
        // matching GlobalStaticKeys.SEARCHING_PATTERN is filed under its prefix with the prefix
        // removed, and frames under one key are joined by newlines. Text no longer than keySize
        // gives an empty map.
        HashMap<String, String> dataMap = new HashMap<>();
        if (workingData.length() > keySize) {
            start = workingData.substring(0, keySize);
            int startingIndex = workingData.indexOf(start);
            StringBuilder sb = null;
            while (startingIndex >= 0) {
                int endingIndex = startingIndex;
                String temp;
                try {
                    // Example with keySize 3: "7E81014590201237E821C12320" is cut into
                    // "7E8101459020123" and "7E821C12320", and when both match the pattern they
                    // are filed under 7E8 as "101459020123\n21C12320".
                    endingIndex = workingData.indexOf(start, startingIndex + 1);
                    if (endingIndex >= 0)
                        temp = workingData.substring(startingIndex, endingIndex);
                    else
                        temp = workingData.substring(startingIndex);
                    if (sb == null)
                        sb = new StringBuilder();
                    else
                        sb.append("\n");
                    sb.append(temp);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                } finally {
                    startingIndex = endingIndex;
                }
            }

            if (sb != null)
                start = sb.toString();
            else
                start = workingData;

            String[] splitFaults = start.split("\n");
            for (String line : splitFaults) {
                try {
                    line = removeNewLine(line);
                    if (!line.isEmpty()) {
                        if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                            String keyAB = line.substring(0, keySize);
                            String list = dataMap.get(keyAB);

                            if (list != null && !list.isEmpty()) {
                                list = list + "\n" + line.replaceFirst(keyAB, "").trim();
                            } else {
                                list = line.replaceFirst(keyAB, "").trim();
                            }
                            dataMap.put(keyAB, list);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
        return dataMap;
    }

    private HashMap<String, String> getFaultBucketsForTata(final String workingData, int keySize) {
        // Variant for text that kept its spaces: every space-separated token becomes its own line
        // and is filed under its first keySize characters, as getFaultBuckets does, but without
        // cutting at repeated headers.
        HashMap<String, String> dataMap = new HashMap<>();
        if (workingData.length() > keySize) {
            String start = workingData.substring(0, keySize);
            int startingIndex = workingData.indexOf(start);
            StringBuilder sb = new StringBuilder();
            String[] splitLines;
            splitLines = workingData.split(" ");
            for (String temp : splitLines) {
                sb.append("\n");
                sb.append(temp);
            }

            String[] splitFaults = sb.toString().split("\n");
            for (String line : splitFaults) {
                try {
                    line = removeNewLine(line);
                    if (!line.isEmpty()) {
                        if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                            String keyAB = line.substring(0, keySize);
                            String list = dataMap.get(keyAB);

                            if (list != null && !list.isEmpty()) {
                                list = list + "\n" + line.replaceFirst(keyAB, "").trim();
                            } else {
                                list = line.replaceFirst(keyAB, "").trim();
                            }
                            dataMap.put(keyAB, list);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
        return dataMap;
    }

    private HashMap<String, String> getFaultBucketsForBmw(final String workingData) {
        // Files each matching line under its first three characters, dropping those and the next
        // two characters. For example, 7E80358021234 is filed under 7E8 as 58021234.
        HashMap<String, String> dataMap = new HashMap<>();
        String[] splitFaults = workingData.split("\n");
        for (String line : splitFaults) {
            try {
                line = removeNewLine(line);
                if (!line.isEmpty()) {
                    if (GlobalStaticKeys.SEARCHING_PATTERN.matcher(line).matches()) {
                        String keyAB = line.substring(0, 3);
                        String list = dataMap.get(keyAB);

                        line = line.replaceFirst(keyAB, "").trim();
                        if (list != null && !list.isEmpty()) {
                            list = list + "\n" + line.substring(2).trim();
                        } else {
                            list = line.substring(2).trim();
                        }
                        dataMap.put(keyAB, list);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return dataMap;
    }

    private List<String> getNormalBmwFaultsFromBuckets(final HashMap<String, String> dataMap, String key, String subKey,
                                                       int keyLength, int byteCount, String mode) {
        // Filters and joins buckets exactly like getFaultsFromBuckets, but the length byte always
        // bounds the response, and codes are read as raw four-character values by the chunk reader
        // for 6- or 8-character chunks.
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            try {
                String value = entry.getValue().trim();
                String trimmedMultiFrameLine = null;
                if (value.contains("\n")) {
                    StringBuilder tempSb = null;

                    String[] lines = value.split("\n");
                    for (String line : lines) {
                        if (!line.contains(key)) {
                            if (tempSb == null)
                                tempSb = new StringBuilder();
                            else
                                tempSb.append("\n");
                            tempSb.append(line);
                        }
                    }
                    if (tempSb == null) {
                        if (value.contains(key))
                            value = null;
                    } else
                        value = tempSb.toString();
                } else {
                    if (value.contains(key))
                        value = null;
                }
                if (value == null)
                    continue;
                if (!value.isEmpty()) {
                    trimmedMultiFrameLine = value;
                    StringBuilder sb = new StringBuilder();
                    if (trimmedMultiFrameLine.contains("\n")) {
                        String[] splitLine = trimmedMultiFrameLine.split("\n");
                        for (String line : splitLine) {
                            line = line.substring(2);
                            sb.append(line);
                        }
                        trimmedMultiFrameLine = sb.toString();
                    }
                }
                if (trimmedMultiFrameLine != null && !trimmedMultiFrameLine.isEmpty()) {
                    value = trimmedMultiFrameLine;
                    if (value.startsWith(subKey)) {
                        List<String> fault = getFaultsFromLineForBmwProtocol6And5(value.substring(value.indexOf(subKey) + keyLength), byteCount, mode);
                        faults.addAll(fault);
                        continue;
                    }
                    int length = convertHexToDec(value.substring(0, 2));
                    if (length > 0) {
                        String response = value.substring(2);
                        if (value.length() >= (length * 2 + 2))
                            response = value.substring(2, length * 2 + 2);
                        if (response.contains(subKey)) {
                            int index = response.indexOf(subKey) + keyLength;
                            if (response.length() >= index) {
                                List<String> fault = getFaultsFromLineForBmwProtocol6And5(response.substring(response.indexOf(subKey) + keyLength), byteCount, mode);
                                faults.addAll(fault);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        return faults;
    }

    private List<String> getFaultsFromBuckets(final HashMap<String, String> dataMap, String key, String subKey, boolean isAvailable2ndByte
            , int keyLength, int byteCount, String typeOfFaultCode, int valueOfHeaderByte, String mode, boolean isMultilineData) {
        // Decodes every header bucket. Lines containing the negative header (key) are dropped, and
        // a bucket made only of them is skipped. When several frames remain, each loses its first
        // two characters and they are joined. Text that starts with subKey is decoded right after
        // keyLength characters; otherwise its first byte is a length that bounds the response, and
        // decoding starts keyLength characters after the first subKey.
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            try {
                String value = entry.getValue().trim();
                String trimmedMultiFrameLine = null;
                if (value.contains("\n")) {
                    StringBuilder tempSb = null;

                    String[] lines = value.split("\n");
                    for (String line : lines) {
                        if (!line.contains(key)) {
                            if (tempSb == null)
                                tempSb = new StringBuilder();
                            else
                                tempSb.append("\n");
                            tempSb.append(line);
                        }
                    }
                    // If every line of a multi-line bucket is negative, tempSb stays null and
                    // value becomes null, so the bucket is skipped.
                    if (tempSb == null) {
                        if (value.contains(key))
                            value = null;
                    } else
                        value = tempSb.toString();
                } else {
                    if (value.contains(key))
                        value = null;
                }
                if (value == null)
                    continue;
                if (!value.isEmpty()) {
                    trimmedMultiFrameLine = value;
                    StringBuilder sb = new StringBuilder();
                    // Each frame's first two characters are removed before joining, so a first
                    // frame 1014... contributes 14..., and that 14 then serves as the length byte
                    // below.
                    if (trimmedMultiFrameLine.contains("\n")) {
                        String[] splitLine = trimmedMultiFrameLine.split("\n");
                        for (String line : splitLine) {
                            line = line.substring(2);
                            sb.append(line);
                        }
                        trimmedMultiFrameLine = sb.toString();
                    }
                }
                if (trimmedMultiFrameLine != null && !trimmedMultiFrameLine.isEmpty()) {
                    value = trimmedMultiFrameLine;
                    // Headerless text kept whole under a dummy key starts with subKey and is
                    // decoded without a length check.
                    if (value.startsWith(subKey)) {
                        String filteredData = value.substring(value.indexOf(subKey) + keyLength);
                        List<String> fault;
                        if (isMultilineData) {
                            fault = getFaultsFromLineUsingJ1939Algorithm(filteredData, byteCount,
                                    isAvailable2ndByte, typeOfFaultCode, mode);
                            faults.addAll(fault);
                        } else {
                            fault = getFaultsFromLine(filteredData, isAvailable2ndByte, byteCount, typeOfFaultCode, valueOfHeaderByte, mode);
                            faults.addAll(fault);
                        }
                        continue;
                    }
                    // Example single-frame bucket 075902FFC123002F: length 7 keeps the 14
                    // characters 5902FFC123002F, keyLength 6 skips 5902FF, and the 8-character
                    // chunk C123002F gives dtcLetters[3] + "0123" with status 2F, which is
                    // Current/Confirmed under the mode_19 rules.
                    int length = convertHexToDec(value.substring(0, 2));
                    if (length > 0) {
                        String response = value.substring(2);
                        // For the make compared here, the response is not cut to the length byte,
                        // so trailing characters stay in. An empty makeName still truncates.
                        if (makeName != null && !makeName.equalsIgnoreCase("tata")) {
                            if (value.length() >= (length * 2 + 2))
                                response = value.substring(2, length * 2 + 2);
                        }
                        if (response.contains(subKey)) {
                            int index = response.indexOf(subKey) + keyLength;
                            if (response.length() >= index) {
                                String filteredData = response.substring(response.indexOf(subKey) + keyLength);
                                List<String> fault;
                                // isMultilineData selects the SPN/FMI chunk reader instead of the
                                // standard DTC reader.
                                if (isMultilineData) {
                                    fault = getFaultsFromLineUsingJ1939Algorithm(filteredData, byteCount,
                                            isAvailable2ndByte, typeOfFaultCode, mode);
                                    faults.addAll(fault);
                                } else {
                                    fault = getFaultsFromLine(filteredData, isAvailable2ndByte, byteCount,
                                            typeOfFaultCode, valueOfHeaderByte, mode);
                                    faults.addAll(fault);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return faults;
    }

//</editor-fold>

    //<editor-fold desc="VW Protocol 6 Decoding Block">
    private List<FaultContract> getFaultRecordContractsFromString(List<String> line, String protocolNumber, String requestCommand
            , String rawData, int scanId, String productId, int deviceId, String createdAt) {
        // Converts decoded strings into contracts stamped with the scan fields. Strings with " - "
        // carry code, status and an optional warning flag. Strings without it, which is the
        // SPN-FMI text, get their status from the request and are skipped when they equal "0-0".
        // Fault class is 1 for Current/Confirmed, 3 for History and 2 otherwise, overridden to 10
        // when the raw request equals "0A".
        List<FaultContract> faultRecords = new ArrayList<>();
        String status = "";
        String request = requestCommand.replaceAll("\\s", "").trim();
        for (String faults : line) {
            if (faults.contains(" - ")) {
                String[] splits = faults.split(" - ");
                faults = splits[0];
                status = splits[1];
                FaultContract faultContract = new FaultContract();
                faultContract.setFaultCode(faults.toUpperCase());
                faultContract.setFaultStatus(status);
                // A string with only two parts, such as "12 - Current/Confirmed", gets a warning
                // flag of false.
                boolean isWarningLightStatus = splits.length > 2 && Boolean.parseBoolean(splits[2]);
                faultContract.setWarningLightsStatus(isWarningLightStatus);
                // The duplicate check runs before the scan fields are set; only the first of two
                // equal contracts is kept.
                if (!faultRecords.contains(faultContract)) {
                    faultContract.setProtocolNumber(protocolNumber);
                    faultContract.setRawFaultCode(rawData);
                    faultContract.setFaultCreatedAt(createdAt);
                    faultContract.setScanId(scanId);
                    faultContract.setProductId(productId);
                    faultContract.setDevice(deviceId);

                    int faultClass = 2; //pending
                    if (status.equalsIgnoreCase(TEXT_CURRENT)) {
                        faultClass = 1; //current
                    } else if (status.equalsIgnoreCase(TEXT_HISTORY)) {
                        faultClass = 3;
                    }
                    int dtcClass = faultClass;

                    // Requests equal to 0A (case ignored) get class 10 whatever the status.
                    if (requestCommand.equalsIgnoreCase("0A")) {
                        dtcClass = 10;
                    }
                    faultContract.setFaultCodeClass(dtcClass);
                    faultRecords.add(faultContract);
                }
            } else if (!faults.equalsIgnoreCase("0-0")) {
                Log.d(TAG, "Request Message: " + request);
                // Status for SPN-FMI strings comes from the request prefix: 00FD80, 00FECA and
                // 00FED4 give current; 00FDB5 and 00FECB give history; 00FD82 and 00FECF give
                // pending; anything else gives current.
                if (request.startsWith("00FD80") || request.startsWith("00FECA") || request.startsWith("00FED4")) {
                    status = TEXT_CURRENT;
                } else if (request.startsWith("00FDB5") || request.startsWith("00FECB")) {
                    status = TEXT_HISTORY;
                } else if (request.startsWith("00FD82") || request.startsWith("00FECF")) {
                    status = TEXT_PENDING;
                } else {
                    status = TEXT_CURRENT;
                }

                FaultContract faultContract = new FaultContract();
                faultContract.setFaultCode(faults);
                faultContract.setFaultStatus(status);

                if (!faultRecords.contains(faultContract)) {
                    faultContract.setProtocolNumber(protocolNumber);
                    faultContract.setRawFaultCode(rawData);
                    faultContract.setFaultCreatedAt(createdAt);
                    faultContract.setScanId(scanId);
                    faultContract.setProductId(productId);
                    faultContract.setDevice(deviceId);

                    int faultClass = 2; //pending
                    if (status.equalsIgnoreCase(TEXT_CURRENT)) {
                        faultClass = 1; //current
                    } else if (status.equalsIgnoreCase(TEXT_HISTORY)) {
                        faultClass = 3;
                    }

                    if (requestCommand.equalsIgnoreCase("0A")) {
                        faultClass = 10;
                    }
                    faultContract.setFaultCodeClass(faultClass);
                    faultRecords.add(faultContract);
                }
            }
        }

        return faultRecords;
    }

    /**
     * Decodes 03A981 buckets. Lines containing either negative header are dropped. In each
     * remaining line, the six characters after the first 81 are one 2-byte code plus a status
     * byte, read with the default status rules. Lines without 81, or with fewer than six
     * characters after it, contribute nothing.
     */
    private List<String> getFaultsFromBucketsForMode03A9(final HashMap<String, String> dataMap,
                                                         String key1, String key2, String key3) {
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            try {
                String value = entry.getValue().trim();

                // Filter out lines containing either negative response header
                if (value.contains("\n")) {
                    StringBuilder tempSb = null;
                    String[] lines = value.split("\n");
                    for (String line : lines) {
                        if (!line.contains(key1) && !line.contains(key2)) {
                            if (tempSb == null)
                                tempSb = new StringBuilder();
                            else
                                tempSb.append("\n");
                            tempSb.append(line);
                        }
                    }
                    if (tempSb == null) {
                        if (value.contains(key1) || value.contains(key2))
                            value = null;
                    } else
                        value = tempSb.toString();
                } else {
                    if (value.contains(key1) || value.contains(key2))
                        value = null;
                }
                if (value == null || value.isEmpty())
                    continue;
                String[] splitLine = value.split("\n");
                for (String line : splitLine) {
                    int keyFoundIndex = line.indexOf(key3);
                    if (keyFoundIndex >= 0) {
                        String trimmedValue = line.substring(keyFoundIndex + 2);
                        if (trimmedValue.length() >= 6) {
                            String faultValue = trimmedValue.substring(0, 6);
                            List<String> fault = getFaultsFromLine(faultValue, true, 6, null, 0, null);
                            faults.addAll(fault);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return faults;
    }

    /**
     * Reads 6-character chunks of a 2-byte code and a status byte under the mode_18 rules. 0000
     * and FFFF become empty codes and are skipped, as are P0000, U3FFF and repeats.
     */
    private List<String> getFaultsFromLineForVwProtocol5(String workingData) {
        List<String> faults = new ArrayList<>();
        for (int i = 0; i < workingData.length(); i = i + 6) {
            String line;
            try {
                if (i + 6 <= workingData.length()) {
                    line = workingData.substring(i, i + 6);
                } else {
                    line = workingData.substring(i);
                }

                String fault = line.substring(0, 4);
                if (fault.equalsIgnoreCase("0000") || fault.equalsIgnoreCase("FFFF")) {
                    fault = "";
                } else if (fault.startsWith("4")) {
                    // A code starting with 4 is shown as its full decimal value with no letter;
                    // for example, 4123 is 0x4123 = 16675.
                    fault = String.valueOf(convertHexToDec(fault));
                } else {
                    // Other first digits are split as in getFaultsFromLine; for example, C123
                    // gives index 3 and digit 0, so the code is dtcLetters[3] + "0123".
                    String firstDigit = String.valueOf(fault.charAt(0));
                    String binary = String.format("%4s", Integer.toBinaryString(convertHexToDec(firstDigit))).replace(' ', '0');
                    String binaryDTC = binary.substring(0, 2);
                    String binaryFMN = binary.substring(2, 4);
                    firstDigit = String.valueOf(GlobalStaticKeys.dtcLetters[Integer.parseInt(binaryDTC, 2)]);
                    String secondDigit = String.valueOf(Integer.parseInt(binaryFMN, 2));
                    fault = firstDigit + secondDigit + fault.substring(1);
                }
                String status = "Current/Confirmed";
                boolean warningLight = false;
                if (line.length() > 4) {
                    status = getStatusCode(line.substring(4), "mode_18");
                    warningLight = isAvailableForWarningLights(line.substring(4));
                }
                String finalFault = fault + " - " + status + " - " + warningLight;
                if (!fault.isEmpty() && !fault.equalsIgnoreCase("P0000") &&
                        !fault.equalsIgnoreCase("U3FFF") && !faults.contains(finalFault)) {
                    faults.add(finalFault);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return faults;
    }

    /**
     * Decodes buckets of the 19 decimal-code answer. Negative lines are dropped, multi-frame lines
     * are stripped of two characters and joined, the first byte bounds the payload, and decoding
     * starts six characters after the first key2 (59 plus two bytes).
     */
    private List<String> getFaultsFromBucketsForVwProtocol6(final HashMap<String, String> dataMap, String key1, String key2) {
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            try {
                String value = entry.getValue().trim();
                String trimmedMultiFrameLine = null;
                if (value.contains("\n")) {
                    StringBuilder tempSb = null;

                    String[] lines = value.split("\n");
                    for (String line : lines) {
                        if (!line.contains(key1)) {
                            if (tempSb == null)
                                tempSb = new StringBuilder();
                            else
                                tempSb.append("\n");
                            tempSb.append(line);
                        }
                    }
                    if (tempSb == null) {
                        if (value.contains(key1))
                            value = null;
                    } else
                        value = tempSb.toString();
                } else {
                    if (value.contains(key1))
                        value = null;
                }
                if (value == null)
                    continue;
                if (!value.isEmpty()) {
                    trimmedMultiFrameLine = value;
                    StringBuilder sb = new StringBuilder();
                    if (trimmedMultiFrameLine.contains("\n")) {
                        String[] splitLine = trimmedMultiFrameLine.split("\n");
                        for (String line : splitLine) {
                            line = line.substring(2);
                            sb.append(line);
                        }
                        trimmedMultiFrameLine = sb.toString();
                    }
                }
                if (trimmedMultiFrameLine != null && !trimmedMultiFrameLine.isEmpty()) {
                    value = trimmedMultiFrameLine;
                    int i = convertHexToDec(value.substring(0, 2));
                    if (i > 0) {
                        String faultValue = value.substring(2);
                        if (value.length() >= (i * 2 + 2))
                            faultValue = value.substring(2, i * 2 + 2);
                        List<String> fault = getFaultsFromLineForVwProtocol6(faultValue.substring(faultValue.indexOf(key2) + 6));
                        faults.addAll(fault);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        return faults;
    }

    /**
     * Decodes the per-line buckets built from three-character keys. In multi-line buckets, each
     * non-negative line loses two more characters and the lines are joined without separators; a
     * single line is used as it is. The first byte then bounds the payload, and chunks are read
     * starting keyLength characters after the first key2.
     */
    private List<String> getFaultsFromBucketsForBmwProtocol6(final HashMap<String, String> dataMap, String key1, String key2
            , int keyLength, int byteCount, String mode) {
        List<String> faults = new ArrayList<>();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            try {
                String value = entry.getValue().trim();
                String trimmedMultiFrameLine = null;
                String workingData;

                if (value.contains("\n")) {
                    StringBuilder tempSb = null;
                    String[] lines = value.split("\n");
                    for (String line : lines) {
                        if (!line.contains(key1)) {
                            if (tempSb == null)
                                tempSb = new StringBuilder();
                            else
                                tempSb.append("\n");
                            tempSb.append(line.substring(2));
                        }
                    }
                    if (tempSb == null) {
                        if (value.contains(key1))
                            value = null;
                    } else {
                        workingData = tempSb.toString().replaceAll("\n", "");
                        value = workingData.trim();
                    }
                } else {
                    if (value.contains(key1))
                        value = null;
                }
                if (value == null)
                    continue;
                if (!value.isEmpty()) {
                    trimmedMultiFrameLine = value;
                }

                if (trimmedMultiFrameLine != null && !trimmedMultiFrameLine.isEmpty()) {
                    value = trimmedMultiFrameLine;
                    int i = convertHexToDec(value.substring(0, 2));
                    if (i > 0) {
                        String faultValue = value.substring(2);
                        if (value.length() >= (i * 2 + 2))
                            faultValue = value.substring(2, i * 2 + 2);
                        if (faultValue.length() >= (faultValue.indexOf(key2) + keyLength)) {
                            List<String> fault = getFaultsFromLineForBmwProtocol6And5(faultValue.substring(faultValue.indexOf(key2) + keyLength)
                                    , byteCount, mode);
                            faults.addAll(fault);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        return faults;
    }

    private List<String> getFaultsFromLineForBmwProtocol6And5(String workingData, int byteCount, String mode) {
        // Reads byteCount-character chunks and keeps the first four characters as the code without
        // conversion. The status byte is at 4-5 for 6-character chunks and at 6-7 for 8-character
        // ones. 0000, FFFF and repeats are skipped, and input shorter than one chunk yields
        // nothing.
        List<String> faults = new ArrayList<>();
        if (workingData.length() < byteCount)
            return faults;
        for (int i = 0; i < workingData.length(); i = i + byteCount) {
            String line;
            try {
                if (i + byteCount <= workingData.length()) {
                    line = workingData.substring(i, i + byteCount);
                } else {
                    line = workingData.substring(i);
                }

                String fault = line.substring(0, 4);
                String status = "Current/Confirmed";
                boolean warningLight = false;
                if (byteCount == 6) {
                    if (line.length() > 4) {
                        status = getStatusCode(line.substring(4), mode);
                        warningLight = isAvailableForWarningLights(line.substring(4));
                    }
                } else if (byteCount == 8) {
                    if (line.length() > 6) {
                        status = getStatusCode(line.substring(6), mode);
                        warningLight = isAvailableForWarningLights(line.substring(6));
                    }
                }
                String finalFault = fault + " - " + status + " - " + warningLight;
                if (!fault.equalsIgnoreCase("0000") && !fault.equalsIgnoreCase("FFFF") && !faults.contains(finalFault)) {
                    faults.add(finalFault);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return faults;
    }

    /**
     * Reads 8-character chunks: the first six hex characters become a decimal code padded to five
     * digits, and the status byte is read under the mode_19 rules.
     */
    private List<String> getFaultsFromLineForVwProtocol6(String workingData) {
        List<String> faults = new ArrayList<>();
        for (int i = 0; i < workingData.length(); i = i + 8) {
            String line;
            try {
                if (i + 8 <= workingData.length()) {
                    line = workingData.substring(i, i + 8);
                } else {
                    line = workingData.substring(i);
                }
                String fault = String.valueOf(convertHexToDec(line.substring(0, 6)));
                // Fault codes need to be padded with 0's if it is less the 5 Digits.
                fault = padDecimalWithZeros(fault);
                String status = "Current/Confirmed";
                boolean warningLight = false;
                if (line.length() > 6) {
                    status = getStatusCode(line.substring(6), "mode_19");
                    warningLight = isAvailableForWarningLights(line.substring(6));
                }
                String finalFault = fault + " - " + status + " - " + warningLight;
                if (!fault.equalsIgnoreCase("0000") && !fault.equalsIgnoreCase("FFFF") && !faults.contains(finalFault)) {
                    faults.add(finalFault);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return faults;
    }

    /**
     * Left-pads with zeros to five characters, so "123" becomes "00123"; longer strings are
     * returned unchanged.
     */
    public static String padDecimalWithZeros(String decimalString) {
        StringBuilder sb = new StringBuilder(decimalString);
        while (sb.length() < 5) {
            sb.insert(0, "0");
        }
        return sb.toString();
    }

    /**
     * Reads 6-character chunks: four hex characters become a decimal code zero-filled to five
     * digits, and the status byte is read under the mode_18 rules.
     */
    private List<String> getFaultsFromLineForVwProtocolB(String workingData) {
        List<String> faults = new ArrayList<>();
        for (int i = 0; i < workingData.length(); i = i + 6) {
            String line;
            try {
                if (i + 6 <= workingData.length()) {
                    line = workingData.substring(i, i + 6);
                } else {
                    line = workingData.substring(i);
                }
                String fault = String.valueOf(convertHexToDec(line.substring(0, 4)));
                fault = String.format(Locale.ENGLISH, "%5d", Integer.valueOf(fault));
                fault = fault.replaceAll(" ", "0");
                String status = "Current/Confirmed";
                boolean warningLight = false;
                if (line.length() > 4) {
                    status = getStatusCode(line.substring(4), "mode_18");
                    warningLight = isAvailableForWarningLights(line.substring(4));
                }
                String finalFault = fault + " - " + status + " - " + warningLight;
                if (!fault.equalsIgnoreCase("0000") && !fault.equalsIgnoreCase("FFFF") && !faults.contains(finalFault)) {
                    faults.add(finalFault);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
        return faults;
    }

    /**
     * Parses hex as an int and returns 0 for text that is not valid hex, including the empty
     * string; for example, "14" gives 20. Callers treat 0 as no length.
     */
    private int convertHexToDec(String hex) {
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Classifies a status byte. Input shorter than two characters is Current/Confirmed. For the
     * make compared on makeName, a fixed table of whole values is used, and unlisted values are
     * Current/Confirmed. Otherwise only the first two characters are read, each as a 4-bit binary
     * string, so charAt(0) of the first digit is bit 7 and charAt(3) of the second digit is bit 0.
     */
    private String getStatusCode(String hex, String key) {
        String type = "Current/Confirmed";
        if (hex.length() >= 2) {

            if (makeName != null && makeName.equalsIgnoreCase("tata")) {
                if (hex.equalsIgnoreCase("20") || hex.equalsIgnoreCase("60") ||
                        hex.equalsIgnoreCase("2A") || hex.equalsIgnoreCase("2E") ||
                        hex.equalsIgnoreCase("AE") || hex.equalsIgnoreCase("68") ||
                        hex.equalsIgnoreCase("28") || hex.equalsIgnoreCase("08") ||
                        hex.equalsIgnoreCase("2C")) {
                    type = TEXT_PENDING;
                } else if (hex.equalsIgnoreCase("AF") || hex.equalsIgnoreCase("2F") ||
                        hex.equalsIgnoreCase("09") || hex.equalsIgnoreCase("89") ||
                        hex.equalsIgnoreCase("E9")) {
                    type = TEXT_CURRENT;
                }
                return type;
            } else {
                String firstDigit = String.valueOf(hex.charAt(0));
                String secondDigit = String.valueOf(hex.charAt(1));
                String firstByteBinary = String.format("%4s", Integer.toBinaryString(Integer.parseInt(firstDigit, 16))).replace(' ', '0');
                String secondByteBinary = String.format("%4s", Integer.toBinaryString(Integer.parseInt(secondDigit, 16))).replace(' ', '0');
                boolean isWarningLightStatus = (secondByteBinary.charAt(0) == '1' || secondByteBinary.charAt(2) == '1');

                // Default rules (key null or unknown): bit 3 or bit 1 set gives Current/Confirmed;
                // otherwise bit 4 gives History; otherwise Pending. For example, 10 is History and
                // 00 is Pending.
                if (key == null) {
                    if (isWarningLightStatus)
                        type = TEXT_CURRENT;
                    else if (firstByteBinary.charAt(3) == '1')
                        type = TEXT_HISTORY;
                    else
                        type = TEXT_PENDING;
                } else if (key.equalsIgnoreCase("mode_19")) {
                    // mode_19 rules: bit 0, 1, 3 or 7 set gives Current/Confirmed; otherwise bit 2
                    // gives Pending; otherwise History. For example, 24 is Pending and 08 is
                    // Current/Confirmed.
                    if (secondByteBinary.charAt(3) == '1' || secondByteBinary.charAt(2) == '1' || secondByteBinary.charAt(0) == '1'
                            || firstByteBinary.charAt(0) == '1') {
                        type = TEXT_CURRENT;
                    } else if (secondByteBinary.charAt(1) == '1')
                        type = TEXT_PENDING;
                    else
                        type = TEXT_HISTORY;
                } else if (key.equalsIgnoreCase("mode_18")) {
                    // mode_18 rules: bit 1, 6 or 7 set gives Current/Confirmed; otherwise bit 0
                    // gives Pending; otherwise History. For example, 01 is Pending and 20 is
                    // History.
                    if (secondByteBinary.charAt(2) == '1' || firstByteBinary.charAt(1) == '1' || firstByteBinary.charAt(0) == '1')
                        type = TEXT_CURRENT;
                    else if (secondByteBinary.charAt(3) == '1')
                        type = TEXT_PENDING;
                    else
                        type = TEXT_HISTORY;
                } else {
                    if (isWarningLightStatus)
                        type = TEXT_CURRENT;
                    else if (firstByteBinary.charAt(3) == '1')
                        type = TEXT_HISTORY;
                    else
                        type = TEXT_PENDING;
                }
            }
        }
        return type;
    }

    /**
     * Model-specific status reading that returns null while modelName is empty. The byte's binary
     * text is reversed so that index 0 is bit 0 and index 3 is bit 3. The first pair of model
     * names consults a fixed table first; then bits 0 and 3 both set give Current/Confirmed, one
     * of them gives Pending, and neither gives History. A group of three other names needs both
     * bits for Current/Confirmed and is otherwise History. Other names and non-hex input give
     * null.
     */
    private String getStatusCodeForMG(String statusByte) {
        String type = null;

        if (statusByte.length() >= 2 && !modelName.equalsIgnoreCase("")) {
            try {
                String binaryStr = Integer.toBinaryString(Integer.parseInt(statusByte, 16));
                StringBuilder sb = new StringBuilder(binaryStr);
                String reversedBinaryStr = sb.reverse().toString();
                if (modelName.equalsIgnoreCase("ZS EV") || modelName.equalsIgnoreCase("Astor")) {
                    type = getStatusCodeForMGZSEV(statusByte);
                    if (type != null)
                        return type;
                    if (reversedBinaryStr.charAt(0) == '1' && reversedBinaryStr.charAt(3) == '1') {
                        type = TEXT_CURRENT;
                    } else if (reversedBinaryStr.charAt(0) == '1' || reversedBinaryStr.charAt(3) == '1') {
                        type = TEXT_PENDING;
                    } else if (reversedBinaryStr.charAt(0) == '0' && reversedBinaryStr.charAt(3) == '0') {
                        type = TEXT_HISTORY;
                    }
                } else if (modelName.equalsIgnoreCase("Gloster") ||
                        modelName.equalsIgnoreCase("Hector") ||
                        modelName.equalsIgnoreCase("Comet")) {
                    if (reversedBinaryStr.charAt(3) == '1' && reversedBinaryStr.charAt(0) == '1') {
                        type = TEXT_CURRENT;
                    } else {
                        type = TEXT_HISTORY;
                    }
                }
            } catch (NumberFormatException e) {
                type = null;
            }
        }

        return type;
    }

    /**
     * Fixed status table: 28, 2C and 6C are Pending; 2F and 27 are Current/Confirmed; 20 is
     * History; 63 is Undetermined. Anything else returns null, so the caller falls back to the bit
     * rules.
     */
    private String getStatusCodeForMGZSEV(String statusByte) {
        if (statusByte.equalsIgnoreCase("28") || statusByte.equalsIgnoreCase("2C")
                || statusByte.equalsIgnoreCase("6C")) {
            return TEXT_PENDING;
        } else if (statusByte.equalsIgnoreCase("2F") ||
                statusByte.equalsIgnoreCase("27")) {
            return TEXT_CURRENT;
        } else if (statusByte.equalsIgnoreCase("20")) {
            return TEXT_HISTORY;
        } else if (statusByte.equalsIgnoreCase("63")) {
            return TEXT_UNDETERMINED;
        } else {
            return null;
        }
    }

    /**
     * True when bit 7 of the status byte is set, meaning its first hex digit is 8 or higher; for
     * example, AF gives true and 2F gives false. Fewer than two characters gives false.
     */
    private boolean isAvailableForWarningLights(String hex) {
        boolean isAvailableForWarningLight = false;
        if (hex.length() >= 2) {
            String firstDigit = String.valueOf(hex.charAt(0));
            String secondDigit = String.valueOf(hex.charAt(1));
            String firstByteBinary = String.format("%4s", Integer.toBinaryString(Integer.parseInt(firstDigit, 16))).replace(' ', '0');
            String secondByteBinary = String.format("%4s", Integer.toBinaryString(Integer.parseInt(secondDigit, 16))).replace(' ', '0');

            if (firstByteBinary.charAt(0) == '1') {
                isAvailableForWarningLight = true;
            }
        }
        return isAvailableForWarningLight;
    }

    /**
     * Upper-cases the line and removes adapter status messages in both spaced and unspaced
     * spellings. The patterns are regexes, so "...ERROR" removes any three characters followed by
     * ERROR, not only literal dots.
     */
    private String removeUnwantedStrings(String line) {
        line = line.toUpperCase().replaceAll("DATA ERROR", "").toUpperCase().replaceAll("DATAERROR", "");
        line = line.toUpperCase().replaceAll("BUFFER FULL", "").toUpperCase().replaceAll("BUFFERFULL", "");
        line = line.toUpperCase().replaceAll("BUS INIT: BUS BUSY", "").toUpperCase().replaceAll("BUSINIT:BUSBUSY", "");
        line = line.toUpperCase().replaceAll("BUS INIT: ERROR", "").toUpperCase().replaceAll("BUSINIT:ERROR", "").toUpperCase()
                .replaceAll("BUSINITERROR", "");
        line = line.toUpperCase().replaceAll("BUS INIT: ...ERROR", "").toUpperCase().replaceAll("...ERROR", "");
        line = line.toUpperCase().replaceAll("BUS INIT: OK", "").toUpperCase().replaceAll("BUSINIT:OK", "").trim();
        return line;
    }

    /**
     * Reduces adapter text to bare hex, one frame per line. Carriage returns are dropped,
     * everything up to the last colon on each line is removed (so "1: 01 00" becomes " 01 00"),
     * and then spaces and the listed punctuation go. Newlines are kept because the decoders split
     * on them.
     */
    private String cleanRawData(String rawData) {
        rawData = rawData.replaceAll("[\r]", ""); //replace \r or carriage returns
        rawData = rawData.replaceAll(".*:", ""); //replace :
        rawData = rawData.replaceAll(".:", ""); //replace :
        rawData = rawData.replaceAll(" ", ""); //replace empty spaces
        rawData = rawData.replaceAll("[;/:*?\"<>|&']", ""); //replace special characters
        rawData = rawData.trim();
        return rawData;
    }

    /**
     * Same as cleanRawData but keeps spaces, for the make whose frames are told apart by them.
     */
    private String cleanRawDataForTataException(String rawData) {
        rawData = rawData.replaceAll("[\r]", ""); //replace \r or carriage returns
        rawData = rawData.replaceAll(".*:", ""); //replace :
        rawData = rawData.replaceAll(".:", ""); //replace :
        rawData = rawData.replaceAll("[;/:*?\"<>|&']", ""); //replace special characters
        rawData = rawData.trim();
        return rawData;
    }
//</editor-fold>

    //START: Mahindra Decoding Block
    private List<String> decodeHcvProtocolA(SigmaRecordContract recordContract) {
        // Decodes protocol A answers made of numbered lines into SPN-FMI strings. After the
        // request text is removed, each line with whitespace removed must be at least 24
        // characters long; its first 8 characters are dropped, and the rest is kept if at least 16
        // remain. getSingleAndMultiLineResponses groups the lines by their leading line-number
        // byte, and each group is decoded as a single line or as a multi-line response.
        List<String> faultsList = new ArrayList<>();
        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            // Decode fault data response here.
            String request = recordContract.getPid();
            // The PID is applied as a regex over the whole raw text, removing every place the
            // request text occurs.
            String responseHeader = recordContract.getRawData().replaceAll(request, "").trim();
            if (responseHeader.startsWith("\n"))
                responseHeader = responseHeader.replaceFirst("\n", "").trim();

            List<String> validLines = new ArrayList<>();
            String[] lineData = responseHeader.split("\n");
            for (String line : lineData) {
                line = line.replaceAll("\\s", "").trim();
                if (line.length() >= 24) {
                    line = line.substring(8).trim();
                    if (line.length() >= 16) {
                        validLines.add(line);
                    }
                }
            }

            // Store all single and multi-line responses
            List<List<String>> singleAndMultiLineList = getSingleAndMultiLineResponses(validLines);

            List<String> decodedFaultList;
            for (List<String> list : singleAndMultiLineList) {
                decodedFaultList = new ArrayList<>();
                if (!list.isEmpty()) {
                    if (list.size() > 1) {
                        // Multiline response block
                        decodedFaultList = decodeHcvMultiLineFaults(list);
                    } else {
                        // Single line response block
                        decodedFaultList = decodeHcvSingleLineFaults(list);
                    }
                }
                if (!decodedFaultList.isEmpty()) {
                    faultsList.addAll(decodedFaultList);
                }
            }
            Log.d(TAG, "Faults: " + faultsList);
        }
        return faultsList;
    }

    /**
     * Variant for one make path. Lines whose characters 6-7, taken before whitespace is removed,
     * are 00 or 0B are skipped. For the make key compared here, spaces are first removed from the
     * request and the raw text so the request text can be found.
     */
    private List<String> decodeHcvProtocolA(SigmaRecordContract recordContract, String make) {
        List<String> faultsList = new ArrayList<>();
        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            // Decode fault data response here.
            String request = recordContract.getPid();
            String rawData = recordContract.getRawData();
            if (make.equalsIgnoreCase("ashokleylandhcvedc")) {
                request = request.replaceAll(" ", "");
                rawData = rawData.replaceAll(" ", "");
            }
            String responseHeader = rawData.replaceAll(request, "").trim();
            if (responseHeader.startsWith("\n"))
                responseHeader = responseHeader.replaceFirst("\n", "").trim();

            List<String> validLines = new ArrayList<>();
            String[] lineData = responseHeader.split("\n");
            for (String line : lineData) {
                String trimmedLine = line.replaceAll("\\s", "").trim();
                if (trimmedLine.length() >= 24) {
                    String lineNumberByte = line.substring(6, 8);
                    trimmedLine = trimmedLine.substring(8).trim();
                    if (trimmedLine.length() >= 16) {
                        if (!lineNumberByte.equalsIgnoreCase("0B") && !lineNumberByte.equalsIgnoreCase("00"))
                            validLines.add(trimmedLine);
                    }
                }
            }

            // Store all single and multi-line responses
            List<List<String>> singleAndMultiLineList = getSingleAndMultiLineResponses(validLines);

            List<String> decodedFaultList;
            for (List<String> list : singleAndMultiLineList) {
                decodedFaultList = new ArrayList<>();
                if (!list.isEmpty()) {
                    if (list.size() > 1) {
                        // Multiline response block
                        decodedFaultList = decodeHcvMultiLineFaults(list);
                    } else {
                        // Single line response block
                        decodedFaultList = decodeHcvSingleLineFaults(list);
                    }
                }
                if (!decodedFaultList.isEmpty()) {
                    faultsList.addAll(decodedFaultList);
                }
            }
        }
        return faultsList;
    }

    /**
     * Sorts lines by the byte at characters 6-7 into 00 and 0B groups, which are decoded as
     * standard DTCs with and without byte swapping. Each line with any other value appends a full
     * decodeHcvProtocolA result for the record.
     */
    private List<String> decodeHcvEdcProtocolA(SigmaRecordContract recordContract, String make) {
        List<String> faultsList = new ArrayList<>();
        if (recordContract != null && recordContract.getRawData() != null && !recordContract.getRawData().isEmpty()) {
            // Decode fault data response here.
            String request = recordContract.getPid();
            String responseHeader = recordContract.getRawData().replaceAll(request, "").trim();
            if (responseHeader.startsWith("\n"))
                responseHeader = responseHeader.replaceFirst("\n", "").trim();

            List<String> validLines00 = new ArrayList<>();
            List<String> validLines0B = new ArrayList<>();

            String[] lineData = responseHeader.split("\n");

            for (String line : lineData) {
                String trimmedLine = line.replaceAll("\\s", "").trim();
                if (trimmedLine.length() >= 24) {
                    String lineNumberByte = line.substring(6, 8);
                    trimmedLine = trimmedLine.substring(8).trim();
                    if (trimmedLine.length() >= 16) {
                        if (lineNumberByte.equalsIgnoreCase("00"))
                            validLines00.add(trimmedLine);
                        else if (lineNumberByte.equalsIgnoreCase("0B"))
                            validLines0B.add(trimmedLine);
                        else {
                            if (make.equalsIgnoreCase("ashokleylandhcvedc"))
                                faultsList.addAll(decodeHcvProtocolA(recordContract, make));
                            else
                                faultsList.addAll(decodeHcvProtocolA(recordContract));
                        }
                    }
                }
            }

            List<String> tempList00 = decodeHcvEdcProtocolAByHeader(validLines00, true);
            faultsList.addAll(tempList00);

            List<String> tempList0B = decodeHcvEdcProtocolAByHeader(validLines0B, false);
            faultsList.addAll(tempList0B);
        }

        return faultsList;
    }

    /**
     * Groups the lines and decodes each group as single-line or multi-line standard DTCs, swapping
     * the first four characters of each code when swap is set. The output keeps first-seen order.
     */
    private List<String> decodeHcvEdcProtocolAByHeader(List<String> headerData, boolean swap) {
        List<String> faultsList = new ArrayList<>();
        // Store all single and multi-line responses
        List<List<String>> singleAndMultiLineList = getSingleAndMultiLineResponses(headerData);

        List<String> decodedFaultList;
        for (List<String> list : singleAndMultiLineList) {
            decodedFaultList = new ArrayList<>();
            if (!list.isEmpty()) {
                if (list.size() > 1) {
                    // Multiline response block
                    decodedFaultList = decodeHcvEdcMultiLineFaults(list, swap);
                } else {
                    // Single line response block
                    decodedFaultList = decodeHcvEdcSingleLineFaults(list, swap);
                }
            }
            if (!decodedFaultList.isEmpty()) {
                faultsList.addAll(decodedFaultList);
            }
        }
        //Removed duplicates if any.
        LinkedHashSet<String> removedDuplicateUniqueFaults = new LinkedHashSet<>(faultsList);
        faultsList.clear();
        faultsList.addAll(removedDuplicateUniqueFaults);
        return faultsList;
    }

    /**
     * Groups lines by their leading line-number byte. 01 always starts a new group. A line
     * numbered one more than the previous line continues the group when that group began with 01,
     * and otherwise starts a new one. A line with FF at characters 2-3 starts a new group, and any
     * other line is dropped. For example, lines numbered 01, 02, 03, 01 give two groups, [01, 02,
     * 03] and [01].
     */
    private List<List<String>> getSingleAndMultiLineResponses(List<String> validLines) {
        Log.d(TAG, "Valid Line Data List: " + validLines);
        String lineNumber = null;
        String lastLineNumber;
        List<List<String>> singleAndMultiLineList = new ArrayList<>();
        List<String> singleLineResponseList = new ArrayList<>();
        for (String line : validLines) {
            lineNumber = line.substring(0, 2).trim();
            Log.d(TAG, "Line Num Byte: " + lineNumber);
            String lastValidLinePlusOne = null;
            if (!singleLineResponseList.isEmpty()) {
                lastLineNumber = singleLineResponseList.get(singleLineResponseList.size() - 1);
                lastLineNumber = lastLineNumber.substring(0, 2).trim();
                Log.d(TAG, "Last Line Num Byte: " + lastLineNumber);
                // Line numbers are hex, so the line after 09 is 0A; the next number is formatted
                // back as two upper-case digits for comparison.
                int getDecimalLastLineNumber = Integer.valueOf(lastLineNumber, 16);
                Log.d(TAG, "Current Line Num: " + getDecimalLastLineNumber);
                int lastLineNumPlusOne = getDecimalLastLineNumber + 1;
                lastValidLinePlusOne = String.format("%02X", lastLineNumPlusOne);
                Log.d(TAG, "Current Line Num Byte: " + lastValidLinePlusOne);
            }
            if (lineNumber.equalsIgnoreCase("01")) {
                // Found new single line or multiline response
                Log.d(TAG, "Response list: " + singleLineResponseList);
                if (!singleLineResponseList.isEmpty()) {
                    singleAndMultiLineList.add(new ArrayList<>(singleLineResponseList));
                }
                singleLineResponseList.clear();
                singleLineResponseList = new ArrayList<>();
                singleLineResponseList.add(line.trim());
            } else if (lineNumber.equalsIgnoreCase(lastValidLinePlusOne)) {
                // Found multiline response
                String firstLine = singleLineResponseList.get(0);
                firstLine = firstLine.substring(0, 2);
                if (firstLine.equals("01")) {
                    singleLineResponseList.add(line.trim());
                } else {
                    if (!singleLineResponseList.isEmpty()) {
                        singleAndMultiLineList.add(new ArrayList<>(singleLineResponseList));
                    }
                    singleLineResponseList.clear();
                    singleLineResponseList = new ArrayList<>();
                    singleLineResponseList.add(line.trim());
                }
            } else if (line.substring(2, 4).trim().equalsIgnoreCase("FF")) {
                // Found new single line or multiline response
                if (!singleLineResponseList.isEmpty()) {
                    singleAndMultiLineList.add(new ArrayList<>(singleLineResponseList));
                }
                singleLineResponseList.clear();
                singleLineResponseList = new ArrayList<>();
                singleLineResponseList.add(line.trim());
            }
            Log.d(TAG, "Response List: " + singleLineResponseList);
        }
        if (!singleLineResponseList.isEmpty()) {
            singleAndMultiLineList.add(new ArrayList<>(singleLineResponseList));
        }

        return singleAndMultiLineList;
    }

    /**
     * Decodes a one-line group only when characters 2-3 are FF. Characters 4-11 form one 4-byte
     * SPN/FMI entry, which is skipped when it is all F or all 0, or when getSpnAndFmiFault returns
     * null.
     */
    private List<String> decodeHcvSingleLineFaults(List<String> lineData) {
        List<String> faultsList = new ArrayList<>();
        if (lineData.size() > 1)
            return faultsList;
        if (lineData.get(0).substring(2, 4).trim().equalsIgnoreCase("FF")) {
            String group1and2Bytes = lineData.get(0).substring(4, 12).trim();
            if (checkValidGroupByte(group1and2Bytes)) {
                String faultCode = getSpnAndFmiFault(group1and2Bytes);
                if (faultCode != null) {
                    faultsList.add(faultCode);
                }
            }
            Log.d(TAG, "Single Line Faults Decoded: " + faultsList);
        }
        return faultsList;
    }

    /**
     * Like the single-line SPN/FMI reader, but only the first four of characters 4-11 are used,
     * optionally swapped, and read as a standard DTC. For example, 2301 swapped becomes 0123,
     * giving dtcLetters[0] + "0123".
     */
    private List<String> decodeHcvEdcSingleLineFaults(List<String> lineData, boolean swap) {
        List<String> faultsList = new ArrayList<>();
        if (lineData.size() > 1)
            return faultsList;
        if (lineData.get(0).substring(2, 4).trim().equalsIgnoreCase("FF")) {
            String group1and2Bytes = lineData.get(0).substring(4, 12).trim();
            if (checkValidGroupByte(group1and2Bytes)) {
                group1and2Bytes = group1and2Bytes.substring(0, 4).trim();
                if (swap)
                    group1and2Bytes = swapTwoCharacters(group1and2Bytes);
                if (group1and2Bytes != null) {
                    String faultCode = decodeFaultCodes(group1and2Bytes);
                    faultsList.add(faultCode);
                }
            }
        }

        return faultsList;
    }

    /**
     * Drops each line's two-character line number, plus four more characters from the first line,
     * then joins the rest and reads complete 8-character groups. Each valid group's first four
     * characters become a standard DTC, swapped if requested. A trailing partial group is ignored.
     */
    private List<String> decodeHcvEdcMultiLineFaults(List<String> lineData, boolean swap) {
        List<String> faultsList = new ArrayList<>();
        if (lineData.size() <= 1)
            return faultsList;
        List<String> workingData = new ArrayList<>();
        for (String line : lineData) {
            workingData.add(line.substring(2).trim());
        }

        StringBuilder group1and2Bytes = new StringBuilder(workingData.get(0).substring(4).trim());
        for (int i = 1; i < workingData.size(); i++) {
            group1and2Bytes.append(workingData.get(i).trim());
        }
        String faultData = group1and2Bytes.toString();
        faultData = faultData.replaceAll("\\s", "").trim();
        int length = faultData.length();
        for (int i = 0; i < length; i = i + 8) {
            if (i + 8 <= length) {
                String group1Byte = faultData.substring(i, i + 8);
                if (checkValidGroupByte(group1Byte)) {
                    group1Byte = group1Byte.substring(0, 4).trim();
                    if (swap)
                        group1Byte = swapTwoCharacters(group1Byte);
                    if (group1Byte != null) {
                        String faultCode = decodeFaultCodes(group1Byte);
                        faultsList.add(faultCode);
                    }
                }
            }
        }

        return faultsList;
    }

    /**
     * Same joining and 8-character grouping as the standard-DTC variant, but each valid group is
     * read as an SPN/FMI entry, and groups that give null are left out.
     */
    private List<String> decodeHcvMultiLineFaults(List<String> lineData) {
        List<String> faultsList = new ArrayList<>();
        if (lineData.size() <= 1)
            return faultsList;
        List<String> workingData = new ArrayList<>();
        for (String line : lineData) {
            workingData.add(line.substring(2).trim());
        }
        Log.d(TAG, "Multi Line Working Data List: " + workingData);

        StringBuilder group1and2Bytes = new StringBuilder(workingData.get(0).substring(4).trim());
        for (int i = 1; i < workingData.size(); i++) {
            group1and2Bytes.append(workingData.get(i).trim());
        }
        String faultData = group1and2Bytes.toString();
        faultData = faultData.replaceAll("\\s", "").trim();
        int length = faultData.length();
        for (int i = 0; i < length; i = i + 8) {
            if (i + 8 <= length) {
                String group1Byte = faultData.substring(i, i + 8);
                if (checkValidGroupByte(group1Byte)) {
                    String faultCode = getSpnAndFmiFault(group1Byte);
                    if (faultCode != null) {
                        faultsList.add(faultCode);
                    }
                }
            }
        }

        Log.d(TAG, "Multi Line Faults Decoded: " + faultsList);

        return faultsList;
    }

    /**
     * Builds a five-character DTC from four hex characters the same way getFaultsFromLine does,
     * and returns "" for P0000 and U3FFF.
     */
    private String decodeFaultCodes(String group1and2Bytes) {
        String binaryNum = String.format("%4s", Integer.toBinaryString(Integer.parseInt(String.valueOf(group1and2Bytes.charAt(0)), 16))).replace(' ', '0');
        String binaryDTC = binaryNum.substring(0, 2);
        String binaryFMN = binaryNum.substring(2, 4);
        char firstDigitOfFaultCode = GlobalStaticKeys.dtcLetters[Integer.parseInt(binaryDTC, 2)];
        String secondDigitOfFaultCode = String.valueOf(Integer.parseInt(binaryFMN, 2));
        String finalFaultCode = firstDigitOfFaultCode + secondDigitOfFaultCode + group1and2Bytes.substring(1, 4);
        if (finalFaultCode.equalsIgnoreCase("P0000") || finalFaultCode.equalsIgnoreCase("U3FFF")) {
            finalFaultCode = "";
        }
        return finalFaultCode;
    }

    /**
     * Exchanges the first and last two characters and keeps the middle: "2301" becomes "0123" and
     * "ABCDEF" becomes "EFCDAB". Null or empty input gives null.
     */
    private String swapTwoCharacters(String input) {
        if (input != null && !input.isEmpty()) {
            String firstTwoChars = input.substring(0, 2).trim();
            String lastTwoChars = input.substring(input.length() - 2).trim();
            String middleSubstring = input.substring(2, input.length() - 2);
            return lastTwoChars + middleSubstring + firstTwoChars;
        }
        return null;
    }

    /**
     * False for null or empty input and for text made only of upper-case F or only of 0. For
     * example, FFFFFFFF and 00000000 are rejected and 0000000F is accepted.
     */
    private boolean checkValidGroupByte(String group1and2Bytes) {
        boolean invalidByte = false;
        if (group1and2Bytes != null && !group1and2Bytes.isEmpty()) {
            char[] array1 = group1and2Bytes.toCharArray();

            boolean isAllF = true;

            for (char c : array1) {
                if (c != 'F') {
                    isAllF = false;
                    break;
                }
            }

            char[] array2 = group1and2Bytes.toCharArray();
            boolean isAll0 = true;
            for (char c : array2) {
                if (c != '0') {
                    isAll0 = false;
                    break;
                }
            }
            Log.d(TAG, "Valid Byte: " + !(isAllF || isAll0));
            return !(isAllF || isAll0);
        }

        return invalidByte;
    }

    /**
     * Reads a 4-byte entry as SPN and FMI when the top bit of the fourth byte is 0. The SPN is the
     * top 3 bits of byte 3 followed by bytes 2 and 1, and the FMI is the low 5 bits of byte 3. For
     * example, 6E000301 gives SPN 110 and FMI 3, returned as "110-3"; a fourth byte of 80 or more
     * gives null.
     */
    private String getSpnAndFmiFault(String multiLineByte) {
        String cmByte = multiLineByte.substring(6).trim();
        Log.d(TAG, "CM Byte: " + cmByte);
        String cmByteBinary = convertHexIntoBinary(cmByte);
        Log.d(TAG, "CM Byte Binary: " + cmByteBinary);
        if (cmByteBinary.charAt(0) == '0') {
            String groupByte1 = convertHexIntoBinary(multiLineByte.substring(0, 2));
            String groupByte2 = convertHexIntoBinary(multiLineByte.substring(2, 4));
            String groupByte3 = convertHexIntoBinary(multiLineByte.substring(4, 6));
            String spnBinaryData = groupByte3.substring(0, 3) + groupByte2 + groupByte1;
            String fmi = convertBinaryIntoDecimal(groupByte3.substring(3));
            String spn = convertBinaryIntoDecimal(spnBinaryData);
            return spn + "-" + fmi;
        }
        return null;
    }

    /**
     * Binary text of the hex value, left-padded with zeros to at least 8 digits; for example, 05
     * gives 00000101.
     */
    private String convertHexIntoBinary(String hexString) {
        return String.format("%8s", new BigInteger(hexString, 16).toString(2)).replace(' ', '0');
    }

    /**
     * Parses a binary string to decimal text; for example, 00011 gives "3".
     */
    private String convertBinaryIntoDecimal(String binaryNum) {
        return String.valueOf(Integer.parseInt(binaryNum, 2));
    }
    //END: Mahindra Decoding Block
}
