/*
 * Queue item that pairs an ObdConfiguration with optional routing data: a header, an int data type
 * and a module name. Every field except the state is final. Each constructor sets values it does
 * not receive to null or 0 and starts the state at "NEW".
 */
package com.veldatia.garageprosdk.services;

import com.veldatia.garageprosdk.obdModule.ObdConfiguration;

public class ObdJob {
    private final ObdConfiguration mObdCommand;
    /**
     * A free-form string and the only mutable field; setJobState lets whoever runs the job record
     * its progress.
     */
    private String mJobState;
    private final String mObdHeader;
    private final int mDataType;
    private final String mModuleName;

    public ObdJob(ObdConfiguration mObdCommand) {
        this.mObdCommand = mObdCommand;
        this.mObdHeader = null;
        this.mDataType = 0;
        this.mModuleName = null;
        mJobState = "NEW";
    }

    /**
     * The module name stays null; use the four-argument constructor to set it.
     */
    public ObdJob(ObdConfiguration mObdCommand, int dataType, String header) {
        this.mObdCommand = mObdCommand;
        this.mObdHeader = header;
        this.mDataType = dataType;
        this.mModuleName = null;
        mJobState = "NEW";
    }

    public ObdJob(ObdConfiguration mObdCommand, int dataType, String header, String module) {
        this.mObdCommand = mObdCommand;
        this.mObdHeader = header;
        this.mDataType = dataType;
        this.mModuleName = module;
        mJobState = "NEW";
    }

    public ObdJob(ObdConfiguration mObdCommand, int dataType) {
        this.mObdCommand = mObdCommand;
        this.mObdHeader = null;
        this.mDataType = dataType;
        this.mModuleName = null;
        mJobState = "NEW";
    }

    public ObdConfiguration getObdCommand() {
        return mObdCommand;
    }

    public String getJobState() {
        return mJobState;
    }

    public void setJobState(String mJobState) {
        this.mJobState = mJobState;
    }

    public String getObdHeader() {
        return mObdHeader;
    }

    public int getDataType() {
        return mDataType;
    }

    public String getModuleName() {
        return mModuleName;
    }
}
