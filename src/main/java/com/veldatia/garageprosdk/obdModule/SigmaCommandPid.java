/*
 * Sends a module command unchanged and returns the cleaned raw reply as both results; fillBuffer
 * does nothing, so buffer stays null and nothing is parsed or calculated.
 */
package com.veldatia.garageprosdk.obdModule;

import com.veldatia.garageprosdk.dataContracts.ModuleContract;

public class SigmaCommandPid extends ObdConfiguration {


    @Override
    protected void fillBuffer() {
    }

    public SigmaCommandPid(ModuleContract moduleContract) {
        super(moduleContract);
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
