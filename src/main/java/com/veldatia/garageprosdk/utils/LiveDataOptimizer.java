package com.veldatia.garageprosdk.utils;

import com.veldatia.garageprosdk.dataContracts.AdvanceLiveCommandsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state is static and shared, so each removeDuplicatesAndMaintainDuplicatedList call discards
 * what the previous call stored.
 */
public class LiveDataOptimizer {

    private static final String TAG = "LiveDataOptimizer";

    private static final Set<AdvanceLiveCommandsContract> duplicatesParametersList = new HashSet<>();
    private static final Set<String> duplicatesPIDs = new HashSet<>();
    private static final List<String> allCommandsNames = new ArrayList<>();

    private static final Map<String, List<AdvanceLiveCommandsContract>> duplicatesParametersMap = new HashMap<>();
    private static final Map<String, List<AdvanceLiveCommandsContract>> duplicateParameterResultsList = new HashMap<>();


    /**
     * Keeps the first contract per PID, in input order. PIDs A, B, A, A give unique [A1, B], and
     * the map holds A to [A2, A3]. An empty input returns an empty list with every collection
     * cleared.
     */
    public static List<AdvanceLiveCommandsContract> removeDuplicatesAndMaintainDuplicatedList(List<AdvanceLiveCommandsContract> inputList) {
        // Create a list to store the unique elements
        List<AdvanceLiveCommandsContract> uniqueList = new ArrayList<>();

        // Create a set to keep track of the unique elements
        Set<String> uniqueSet = new HashSet<>();

        // Clear all duplicates and other collections
        clearAllCollections();

        // allCommandsNames gets every name, repeats included, so it ends with one entry per input
        // item.
        for (AdvanceLiveCommandsContract contract : inputList) {
            String pid = contract.getPid();

            // Add command name if first time or duplicate
            allCommandsNames.add(contract.getName());

            // Check if the PID is already in the unique set
            if (!uniqueSet.contains(pid)) {
                // The PID is not in the unique set, add it to the unique list and the unique set
                uniqueList.add(contract);
                uniqueSet.add(pid);
            } else {
                // Duplicate or same PID found
                duplicatesParametersList.add(contract);
                duplicatesPIDs.add(pid);
                // Check if pid contains other duplicate parameters before this or not
                List<AdvanceLiveCommandsContract> tempDuplicateList = duplicatesParametersMap.get(pid);
                // The map list never holds the first contract for a PID, because that one stays in
                // uniqueList.
                if (tempDuplicateList == null) {
                    tempDuplicateList = new ArrayList<>();
                    tempDuplicateList.add(contract);
                    duplicatesParametersMap.put(pid, tempDuplicateList);
                } else {
                    tempDuplicateList.add(contract);
                }
            }
        }

        return uniqueList;
    }

    public static boolean doesCurrentPidContainsDuplicate(String pid) {
        return duplicatesPIDs.contains(pid);
    }

    /**
     * Never returns null; a PID without repeats yields a fresh empty list.
     */
    public static List<AdvanceLiveCommandsContract> pickAllParametersWithSamePid(String pid) {
        List<AdvanceLiveCommandsContract> tempList = duplicatesParametersMap.get(pid);
        if (tempList == null) {
            tempList = new ArrayList<>();
        }
        return tempList;
    }

    /**
     * Clearing first means results are held for only one PID at a time.
     */
    public static void storeDuplicatePidResultCommandsContracts(String pid, List<AdvanceLiveCommandsContract> paramsList) {
        duplicateParameterResultsList.clear();
        duplicateParameterResultsList.put(pid, paramsList);
    }

    /**
     * Null unless currentPid is the PID most recently stored.
     */
    public static List<AdvanceLiveCommandsContract> getDuplicateParameterResultsList(String currentPid) {
        return duplicateParameterResultsList.get(currentPid);
    }

    /**
     * Stays true until the next removal call, since nothing else clears the map.
     */
    public static boolean isOptimizationAlgoRunning() {
        return !duplicatesParametersMap.isEmpty();
    }

    public static List<String> getAllCommandsNames() {
        return allCommandsNames;
    }

    private static void clearAllCollections() {
        duplicateParameterResultsList.clear();
        duplicatesPIDs.clear();
        allCommandsNames.clear();
        duplicatesParametersMap.clear();
        duplicatesParametersList.clear();
    }
}
