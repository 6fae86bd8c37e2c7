/*
 * Builds a command from one string, which serves as command, name and code name; parsing is
 * skipped and both results return the cleaned raw reply.
 */
package com.veldatia.garageprosdk.obdModule;

public class SigmaCommandPid2 extends ObdConfiguration {

    @Override
    protected void fillBuffer() {
    }

    public SigmaCommandPid2(String moduleContractCommand) {
        super(moduleContractCommand, moduleContractCommand, moduleContractCommand);
    }

    @Override
    public void performCalculations() {

    }

    @Override
    public String getMetricFormattedResult() {

        return getRawData();
    }

    @Override
    public String getMetricCalculatedResult() {

        return getRawData();
    }

}
