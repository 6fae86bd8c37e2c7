/*
 * Turns the raw CAN reply for one live-data parameter, described by its contract, into an ON, OFF
 * or "Data Unavailable" string. fillBuffer does all the parsing and writes the result back to the
 * contract. performCalculations does nothing, and all four result getters return that same string.
 */
package com.veldatia.garageprosdk.obdModule;

import com.veldatia.garageprosdk.dataContracts.CanLiveDataCommandsContract;

public class CanLiveDataPid extends ObdConfiguration {

    private final CanLiveDataCommandsContract mCanLiveDataCommandContract;
    private final String pid;

    private String result;


    public CanLiveDataPid(CanLiveDataCommandsContract canLiveDataCommandsContract, String pid) {
        super(canLiveDataCommandsContract, pid);
        mCanLiveDataCommandContract = canLiveDataCommandsContract;
        this.pid = pid;

    }

    @Override
    protected void fillBuffer() {
        // Only command "111" is parsed; for any other command result keeps its earlier value, null
        // at first.
        if (getCmd().equalsIgnoreCase("111")) {
            String s = rawData.replaceAll(" ", "");
            // Spaces are dropped and then every occurrence of the CAN ID is removed. For example,
            // "A1 10 20" with ID "A1" becomes "1020".
            String b = s.replace(mCanLiveDataCommandContract.getCamID(), "");
            int byteToBeConsidered = mCanLiveDataCommandContract.getByteToBeConsidered();
            // Keeps the first byteToBeConsidered bytes at two hex characters each. A shorter reply
            // throws StringIndexOutOfBoundsException.
            String subString = b.substring(0, byteToBeConsidered * 2);
            switch (mCanLiveDataCommandContract.getParameterName()) {
                case "RPM":
                case "Throttle Position":
                case "AC Blower":
                case "High Beam":
                case "Temperature":
                    // These parameters leave result unchanged, yet it is still written to the
                    // contract below, as null the first time.
                    break;
                case "Headlight":
                    // Only the first hex digit counts: "0" is OFF and "1" is ON.
                    String status = subString.substring(0, 1);
                    if (status.equalsIgnoreCase("0")) {
                        result = "OFF";
                    } else if (status.equalsIgnoreCase("1")) {
                        result = "ON";
                    } else {
                        result = "Data Unavailable";
                    }
                    break;
                case "Brake Pedal Switch":
                    // The kept text must be exactly "10" or "50", so this matches only when one
                    // byte is considered.
                    if (subString.equalsIgnoreCase("10")) {
                        result = "OFF";
                    } else if (subString.equalsIgnoreCase("50")) {
                        result = "ON";
                    } else {
                        result = "Data Unavailable";
                    }
                    break;
                case "Handbrake":
                    // Drops the first character; with one byte, "04" leaves "4" and reads as ON.
                    // With more bytes the rest is longer and never matches.
                    String statusCode = subString.substring(1);
                    if (statusCode.equalsIgnoreCase("0")) {
                        result = "OFF";
                    } else if (statusCode.equalsIgnoreCase("4")) {
                        result = "ON";
                    } else {
                        result = "Data Unavailable";
                    }
                    break;
                default:
                    result = "Data Unavailable";
                    break;
            }
            // Reached for every parameter name, including the cases that set nothing.
            mCanLiveDataCommandContract.setResult(result);
        }
    }

    @Override
    public void performCalculations() {

    }

    @Override
    public String getMetricFormattedResult() {
        return this.result;
    }

    @Override
    public String getMetricCalculatedResult() {
        return this.result;
    }

    @Override
    public String getImperialFormattedResult() {
        return this.result;
    }

    @Override
    public String getImperialCalculatedResult() {
        return this.result;
    }


}
