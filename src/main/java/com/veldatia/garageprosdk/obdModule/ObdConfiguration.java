/*
 * Base class for commands sent over a byte stream. run sends the command text with a carriage
 * return, may wait a shared delay, then reads the reply up to the '>' prompt and strips the
 * SEARCHING notices into rawData. fillBuffer then turns a reply that starts with 41 plus the
 * command's third and fourth characters into byte values, and performCalculations in the subclass
 * uses them. The whole send-and-read pair holds a lock on the class, so commands from different
 * instances never interleave. The response delay and skip flag are static and shared by every
 * instance.
 */
package com.veldatia.garageprosdk.obdModule;

import com.veldatia.garageprosdk.dataContracts.AdvanceLiveCommandsContract;
import com.veldatia.garageprosdk.dataContracts.CanLiveDataCommandsContract;
import com.veldatia.garageprosdk.dataContracts.ModuleContract;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public abstract class ObdConfiguration {

    private static final String TAG = "ObdConfiguration";
    /**
     * Static, so one setting applies to every command instance at once.
     */
    private static boolean skipPid;

    protected String cmd = null;
    protected String rawData = null;
    /**
     * Byte values parsed by fillBuffer; null means the reply was unusable: not hex, starting with
     * 7F, or lacking the expected 41 key.
     */
    protected ArrayList<Integer> buffer = null;
    protected ArrayList<String> bufferLiveData = null;

    private String commandName = null;
    private String commandCodeName = null;

    private AdvanceLiveCommandsContract commandsContract = null;
    protected HashMap<String, AdvanceLiveCommandsContract> commandsContractHashMap = null;

    private CanLiveDataCommandsContract canLiveDataCommandsContract = null;

    private ModuleContract moduleContract = null;

    /**
     * Private, so every subclass must use one of the public constructors, all of which set cmd.
     */
    private ObdConfiguration() {
    }

    public ObdConfiguration(AdvanceLiveCommandsContract commandsContract) {
        super();
        this.commandsContract = commandsContract;
        // Whitespace is removed so cmd can match the reply, which fillBuffer also strips of
        // whitespace; a pid "01 0C" becomes "010C".
        this.cmd = commandsContract.getPid().replaceAll("\\s", "").trim();
        this.rawData = null;
        buffer = new ArrayList<>();
        this.commandName = commandsContract.getName();
        this.commandCodeName = commandsContract.getName();
    }

    /**
     * Leaves buffer null until fillBuffer runs; the code name with its spaces removed doubles as
     * the command text.
     */
    public ObdConfiguration(CanLiveDataCommandsContract canLiveDataCommandsContract, String commandCodeName) {

        super();
        this.canLiveDataCommandsContract = canLiveDataCommandsContract;
        this.cmd = commandCodeName.replaceAll("\\s", "").trim();
        this.commandCodeName = commandCodeName.replaceAll("\\s", "").trim();
        this.rawData = null;
        this.commandName = canLiveDataCommandsContract.getParameterName();

    }

    /**
     * Uses the module's command text unchanged, whitespace included, as command, name and code
     * name; buffer stays null.
     */
    public ObdConfiguration(ModuleContract moduleContract) {

        super();
        this.moduleContract = moduleContract;
        this.cmd = moduleContract.getCommand();
        this.rawData = null;
        this.commandName = moduleContract.getCommand();
        this.commandCodeName = moduleContract.getCommand();

    }

    /**
     * Sets only cmd and the map; commandName and commandCodeName stay null, and so does buffer
     * until fillBuffer runs.
     */
    public ObdConfiguration(HashMap<String, AdvanceLiveCommandsContract> commandsContractHashMap, String parameterIdentifier) {
        this.commandsContractHashMap = commandsContractHashMap;
        this.cmd = parameterIdentifier.replaceAll("\\s", "").trim();
        this.rawData = null;
    }

    public ObdConfiguration(String cmd, String commandName, String commandCodeName) {
        super();
        this.cmd = cmd;
        this.rawData = null;
        this.buffer = new ArrayList<>();
        this.commandName = commandName;
        this.commandCodeName = commandCodeName;
    }

    /**
     * Locks on the class object, not this instance, so one command's send cannot fall between
     * another command's send and read on a shared stream.
     */
    public void run(InputStream in, OutputStream out)
            throws IOException, InterruptedException {
        synchronized (ObdConfiguration.class) {
            sendCommand(out);
            readResult(in);

        }

    }

    private void sendCommand(final OutputStream tempOut) throws IOException {

        // The carriage return ends the command line; getBytes uses the platform default charset.
        tempOut.write((cmd + '\r').getBytes());
        tempOut.flush();

        // BluetoothConnectionService sets the delay to null after each successful connection, so
        // there is no sleep until a positive value is set; an interrupt is printed and swallowed.
        if (getResponseTimeDelay() != null && getResponseTimeDelay() > 0)
            try {
                Thread.sleep((getResponseTimeDelay()));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }

    private void readResult(final InputStream tempIn) throws IOException {
        readRawData(tempIn);
        fillBuffer();
        performCalculations();

    }

    protected void readRawData(final InputStream tempIn) throws IOException {
        byte b = 0;
        StringBuilder res = new StringBuilder();

        // read returns -1 at end of stream, and the byte cast keeps it negative; any byte from
        // 0x80 up also turns negative and ends the read early.
        while ((b = (byte) tempIn.read()) > -1) {
            char c = (char) b;
            if (c == '>') // read until '>' arrives
                break;
            res.append(c);
        }

        String originalResult = res.toString().trim();


        // Order matters: '.' is a regex wildcard, so the first pattern removes "SEARCHING" plus
        // any three characters before the longer patterns run.
        originalResult = removeAll(SEARCHING_PATTERN_1, originalResult);
        originalResult = removeAll(SEARCHING_PATTERN_2, originalResult);
        originalResult = removeAll(SEARCHING_PATTERN_3, originalResult);
        originalResult = removeAll(SEARCHING_PATTERN_4, originalResult);
        originalResult = removeAll(SEARCHING_PATTERN_5, originalResult);


        this.setRawData(originalResult);

    }

    protected void fillBuffer() {

        String temp = rawData;
        String cmdForCompare = getCmd();
        // Drops "BUS INIT" markers and every dot, then all whitespace, so "41 0C 1A F8" becomes
        // "410C1AF8".
        temp = removeAll(getBusinitPattern(), temp);
        temp = removeAll(getWhitespacePattern(), temp.trim());

        // The pattern needs at least one hex digit, so an empty reply or one with non-hex letters
        // sets buffer to null.
        if (!getDigitsPattern().matcher(temp).matches()) {
            buffer = null;
            return;
        }

        // Strips the command if the reply repeats it ahead of the data.
        if (temp.startsWith(cmdForCompare)) {
            temp = temp.replaceFirst(cmdForCompare, "");
            temp = removeAll(getWhitespacePattern(), temp);
            temp = temp.trim();
        }

        if (temp.startsWith("7F") || temp.startsWith("7f")) {
            buffer = null;
            return;
        }

        buffer = new ArrayList<>();

        // Needs cmd to have at least four characters, or substring throws; for cmd "010C" the key
        // is "410C".
        String firstResponseByteHexKey = "41" + getCmd().substring(2, 4);

        String localTemp = temp;

        if (!localTemp.contains(firstResponseByteHexKey)) {
            buffer = null;
            return;
        } else {
            // Discards everything before the first occurrence of the key, so the key now starts
            // localTemp.
            localTemp = localTemp.substring(localTemp.indexOf(firstResponseByteHexKey));
        }

        if (localTemp.startsWith(firstResponseByteHexKey)) {
            localTemp = localTemp.replaceFirst(firstResponseByteHexKey, "").trim();
        }

        // Decodes two hex digits per step, so "1AF8" gives [26, 248]; an odd last digit is dropped
        // because end would pass the length.
        for (int start = 0, end = 2; end <= localTemp.length(); start = end, end += 2) {
            buffer.add(Integer.decode("0x" + localTemp.substring(start, end)));
        }

    }

    protected abstract void performCalculations();

    protected void clearValue() {
    }

    public abstract String getMetricFormattedResult();

    public abstract String getMetricCalculatedResult();

    /**
     * The imperial getters fall back to the metric ones unless a subclass overrides them.
     */
    public String getImperialFormattedResult() {
        return getMetricFormattedResult();
    }

    public HashMap<String, Float> getMetricCalculatedResultMap() {
        return new HashMap<>();
    }

    public HashMap<String, Float> getImperialCalculatedResultMap() {
        return new HashMap<>();
    }

    public String getImperialCalculatedResult() {
        return getMetricCalculatedResult();
    }

    public String getMetricResultUnit() {
        return "";
    }

    public String getImperialResultUnit() {
        return getMetricResultUnit();
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(final String res) {
        rawData = res;
    }

    public String getCmd() {
        return cmd;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getCommandCodeName() {
        return commandCodeName;
    }

    public AdvanceLiveCommandsContract getCommandsContract() {
        return commandsContract;
    }

    public HashMap<String, AdvanceLiveCommandsContract> getCommandsContractHashMap() {
        return commandsContractHashMap;
    }

    public CanLiveDataCommandsContract getCanLiveDataCommandsContract() {
        return canLiveDataCommandsContract;
    }

    public ModuleContract getModuleContract() {
        return moduleContract;
    }

    /**
     * Static, so one delay applies to every command sent through sendCommand.
     */
    private static Long responseTimeDelay;

    public static Long getResponseTimeDelay() {
        return responseTimeDelay;
    }

    public static void setResponseTimeDelay(Long responseTimeDelay) {
        ObdConfiguration.responseTimeDelay = responseTimeDelay;
    }

    public static void setSkipPid(boolean skipPid) {
        ObdConfiguration.skipPid = skipPid;
    }

    public static boolean isSkipPid() {
        return skipPid;
    }

    /**
     * s must not be null, so fillBuffer needs rawData already set by readRawData.
     */
    protected String removeAll(Pattern pattern, String s) {
        return pattern.matcher(s).replaceAll("");
    }

    private static final Pattern SEARCHING_PATTERN_1 = Pattern
            .compile("SEARCHING...");
    private static final Pattern SEARCHING_PATTERN_2 = Pattern
            .compile("SEARCHING");
    private static final Pattern SEARCHING_PATTERN_3 = Pattern
            .compile("SEARCHING...ELM327v2.1");
    private static final Pattern SEARCHING_PATTERN_4 = Pattern
            .compile("SEARCHING...ELM327v1.5");
    private static final Pattern SEARCHING_PATTERN_5 = Pattern
            .compile("SEARCHING...NOTCONNECTED");

    private static final Pattern DIGITS_PATTERN = Pattern
            .compile("^[0-9a-fA-F]+$");
    /**
     * Matches strings made only of uppercase letters; subclasses reach it through
     * getDigitsPattern2.
     */
    private static final Pattern DIGITS_PATTERN_2 = Pattern
            .compile("^[A-Z]+$");
    /**
     * The third alternative matches every literal dot, so dots are removed together with bus-init
     * notices.
     */
    private static final Pattern BUSINIT_PATTERN = Pattern
            .compile("(BUS INIT)|(BUSINIT)|(\\.)");
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s");

    protected static Pattern getBusinitPattern() {
        return BUSINIT_PATTERN;
    }

    protected static Pattern getDigitsPattern() {
        return DIGITS_PATTERN;
    }

    protected static Pattern getDigitsPattern2() {
        return DIGITS_PATTERN_2;
    }

    protected static Pattern getWhitespacePattern() {
        return WHITESPACE_PATTERN;
    }
}
