/*
 * Immutable holder for a success string plus either a module list or an ordered map of command
 * lists. Each constructor fills one of the two and leaves the other null, so callers must
 * null-check the getter that doesn't match how the instance was built.
 */
package com.veldatia.garageprosdk.utils;

import java.util.LinkedHashMap;
import java.util.List;

public class ModuleDataClass {

    private final String success;
    private final List<String> modules;
    /**
     * LinkedHashMap keeps insertion order, so iterating it follows the order the caller added the
     * keys.
     */
    private final LinkedHashMap<String, List<String>> commandHashMap;

    public ModuleDataClass(String success, LinkedHashMap<String, List<String>> commandHashMap) {
        this.success = success;
        this.modules = null;
        this.commandHashMap = commandHashMap;
    }

    public ModuleDataClass(String success, List<String> modules) {
        this.success = success;
        this.modules = modules;
        this.commandHashMap = null;
    }

    public String getSuccess() {
        return success;
    }

    public List<String> getModules() {
        return modules;
    }

    public LinkedHashMap<String, List<String>> getCommandHashMap() {
        return commandHashMap;
    }
}
