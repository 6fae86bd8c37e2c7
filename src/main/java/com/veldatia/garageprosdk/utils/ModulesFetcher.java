/*
 * Loads the vehicle command modules for one make and hands them to the listener, downloading them
 * from the API first when the local copy is missing or out of date. checkForCommandsMapping starts
 * a chain. The group mapping is fetched only when the make has no stored group. Then the
 * last-updated date is checked, followed by either a local read or a download and a local read.
 * Network and database work runs on background schedulers, and each step's callback runs on the
 * main thread, where it starts the next step. The make, key scan, group and pending server date
 * live in fields shared by the steps, so checkForCommandsMapping must run before getCommands or
 * fetchCommands.
 */
package com.veldatia.garageprosdk.utils;

import android.content.Context;
import android.util.Log;

import com.veldatia.garageprosdk.apiCalls.ApiService;
import com.veldatia.garageprosdk.apiCalls.commands.CommandGroup;
import com.veldatia.garageprosdk.apiCalls.commands.CommandResponse;
import com.veldatia.garageprosdk.apiCalls.commands.Group;
import com.veldatia.garageprosdk.apiCalls.commands.LastUpdatedResponse;
import com.veldatia.garageprosdk.apiCalls.commands.MappingResponse;
import com.veldatia.garageprosdk.apiCalls.commands.VinCommand;
import com.veldatia.garageprosdk.dataContracts.CanLiveDataCommandsContract;
import com.veldatia.garageprosdk.dataContracts.ModuleContract;
import com.veldatia.garageprosdk.database.DataProvider;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModulesFetcher {
    private static final String TAG = "ModulesFetcher";
    private final DataProvider mDataProvider;
    private final SessionManager mSessionManager;
    private final CompositeDisposable mCompositeDisposable;
    private ApiService mApiService;
    private final SimpleDateFormat mSimpleDateFormat;
    private String mMakeName;
    private int mMakeId;
    private String mKeyScan;
    private int mGroupId;
    private String mGroupName;
    /**
     * Set by the last-updated check when the local date is missing or differs, and written to the
     * database only after fetchCommands has stored the new commands. They are volatile because the
     * check writes them on an io thread and fetchCommands reads them on the main thread.
     */
    private volatile String mPendingServerDate;
    private volatile Integer mPendingVersion;
    private final ModulesFetcherListener mListener;
    private static final int ERROR_FETCH_MAPPING = 9120;
    private static final int ERROR_FETCH_LAST_UPDATED = 9121;
    private static final int ERROR_FETCH_COMMANDS = 9122;

    /**
     * Each stage reports failure through its own method. onErrorMapping covers the mapping fetch
     * and store, onErrorLastUpdated the date check, onErrorFetchModules the command download and
     * store, and onErrorGetModules the local read. onProceedScan receives the module map keyed by
     * module name.
     */
    public interface ModulesFetcherListener {
        void onProceedScan(LinkedHashMap<String, List<ModuleContract>> moduleArrayList);
        void onErrorMapping(Throwable t);
        void onErrorLastUpdated(Throwable t);
        void onErrorFetchModules(Throwable t);
        void onErrorGetModules(Throwable t);
    }

    public ModulesFetcher(Context context, DataProvider dataProvider, SessionManager sessionManager, ApiService apiService, SimpleDateFormat simpleDateFormat) {
        mDataProvider = dataProvider;
        mSessionManager = sessionManager;
        mApiService = apiService;
        mSimpleDateFormat = simpleDateFormat;
        mCompositeDisposable = new CompositeDisposable();
        // The context passed in must implement ModulesFetcherListener, otherwise this cast throws
        // ClassCastException and no fetcher is built.
        mListener = (ModulesFetcherListener) context;
    }

    /** Drops the requests in flight, and any started later, so that none calls the listener back. */
    public void dispose() {
        mCompositeDisposable.dispose();
    }

    // -------------------------------------------------- Mapping  --------------------------------------------------
    public void checkForCommandsMapping(int makeId, String makeName, String keyScan) {
        mMakeId = makeId;
        mMakeName = makeName;
        mKeyScan = keyScan;
        // A stored group for the make means its mapping is already in the database, so the mapping
        // request is skipped and the chain goes straight to the last-updated check.
        Group group = mDataProvider.readGroupFromMakeId(makeId);
        if (group == null) fetchCommandsMapping();
        else {
            mGroupId = group.getId();
            mGroupName = group.getName();
            fetchCommandsLastUpdatedValue(); // T: Group exists!
        }
    }

    private void fetchCommandsMapping() {
        // The response is checked and stored on an io thread inside checkMappingResponse, so
        // onSuccess only receives the group read back from the database.
        mCompositeDisposable.add(mApiService.getMapping()
            .subscribeOn(Schedulers.io())
            .flatMap(this::checkMappingResponse)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableSingleObserver<Group>() {
                @Override
                public void onSuccess(Group group) {
                    Log.d(TAG, "Success fetching mapping!");
                    saveGroupDetails(group);
                }
                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "Failure fetching and saving mapping: " + e.getMessage());
                    if (mListener != null) mListener.onErrorMapping(e);
                }
        }));
    }

    /**
     * Rejects a null response or an empty group list, replaces the whole stored mapping, then
     * reads back the group for mMakeId. A non-null string from storeCommandsMapping is an error
     * message and fails the Single. Every exception thrown here reaches onErrorMapping.
     */
    private Single<Group> checkMappingResponse(MappingResponse mappingResponse) {
        return Single.fromCallable(() -> {
            if (mappingResponse == null) throw new Exception("Mapping Response is null: " + mMakeName + " | " + mMakeId);
            List<CommandGroup> commandGroups = mappingResponse.getCommandGroups();
            if (commandGroups == null || commandGroups.isEmpty()) throw new Exception("Command Group is null: " + mMakeName + " | " + mMakeId);
            mDataProvider.deleteCommandsMapping();
            String dp = mDataProvider.storeCommandsMapping(commandGroups);
            if (dp != null) throw new Exception(dp);
            // If the stored mapping has no group for this make, RxJava 2's fromCallable turns the
            // null into a NullPointerException error, which also ends at onErrorMapping.
            return mDataProvider.readGroupFromMakeId(mMakeId);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sets the shared group fields that every later step reads, then continues the chain with the
     * last-updated check.
     */
    public void saveGroupDetails(Group group) {
        mGroupId = group.getId();
        mGroupName = group.getName();
        fetchCommandsLastUpdatedValue();
    }

    // -------------------------------------------------- Last Updated Value  --------------------------------------------------
    private void fetchCommandsLastUpdatedValue() {
        // The group id is copied once, so the request and the date check use the same group even
        // if another checkForCommandsMapping call changes mGroupId meanwhile.
        final int groupId = mGroupId;
        mCompositeDisposable.add(mApiService.getLastUpdated(groupId)
            .subscribeOn(Schedulers.io())
            .flatMap(lastUpdatedResponse -> checkCommandsLastUpdatedResponse(lastUpdatedResponse, groupId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableSingleObserver<Integer>() {
                @Override
                public void onSuccess(Integer code) {
                    Log.d(TAG, "Success fetching and saving last updated value: " + code);
                    // Only 200 (matching dates) reads local commands without downloading; 300 and
                    // 350 both download. getCommands(false) still allows one download if the local
                    // read comes back empty.
                    if (code == 200) getCommands(false); // T: Latest Commands Available. Now, Fetch.
                    else fetchCommands(); // F: Latest Commands are not available -> Fetch
                }
                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "Error fetching and saving last updated value: " + e.getMessage());
                    if (mListener != null) mListener.onErrorLastUpdated(e);
                }
            })
        );
    }

    /**
     * Returns 200 when the server and local dates parse to the same instant, 350 when parsing
     * fails, and 300 otherwise, including a null response, a null server date or no stored local
     * date. For example, a server date one hour after the local one gives diff 3600000 and code
     * 300, so the date is kept as pending.
     */
    private Single<Integer> checkCommandsLastUpdatedResponse(LastUpdatedResponse lastUpdatedResponse, int groupId) {
        return Single.fromCallable(() -> {
            int code = 300;
            // Cleared first so that a response without a server date cannot leave values from an
            // earlier check for fetchCommands to write.
            mPendingServerDate = null;
            mPendingVersion = null;
            if (lastUpdatedResponse != null) {
                String serverDate = lastUpdatedResponse.getLastUpdated();
                String localDate = mDataProvider.readDateFromGroupId(groupId);
                if (serverDate != null && localDate != null) {
                    int diff = -1;
                    try {
                        Date serverD = mSimpleDateFormat.parse(serverDate);
                        Date localD = mSimpleDateFormat.parse(localDate);
                        // diff keeps its -1 start value when either parse throws, and that value
                        // maps to 350 below.
                        diff = (int) (serverD.getTime() - localD.getTime());
                    } catch (Exception e) {
                        Log.e(TAG, "Server and Local Date parse exception: " + e.getMessage());
                    }
                    if (diff == -1) code = 350; // parse exception..
                    else if (diff == 0) code = 200;
                }
                // The server date and version are stored now when the dates match; otherwise they
                // are stored only after the commands are downloaded and saved.
                if (serverDate != null) {
                    Integer version = lastUpdatedResponse.getVersion();
                    if (code == 200) mDataProvider.insertLastUpdated(groupId, serverDate, version);
                    else {
                        mPendingServerDate = serverDate;
                        mPendingVersion = version;
                    }
                }
            }
            return code;
        }).subscribeOn(Schedulers.io());
    }

    // -------------------------------------------------- Commands Call  --------------------------------------------------
    public void fetchCommands() {
        // The car model id comes from the session store, which gives 0 if it was never saved. The
        // group and pending values are copied at call time, so the chain stores commands and the
        // date under the group seen when the download started.
        int userCarModelId = mSessionManager.getKeyUserCarModelId();
        String groupName = mGroupName;
        int groupId = mGroupId;
        String pendingServerDate = mPendingServerDate;
        Integer pendingVersion = mPendingVersion;
        mCompositeDisposable.add(mApiService.getCommands(userCarModelId)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(commandResponse -> checkCommandResponse(commandResponse, groupId, groupName)
                        .andThen(Completable.fromAction(() -> {
                            // The last-updated row is written only after checkCommandResponse
                            // completes. A failed download or store therefore keeps the old date,
                            // and the next check still sees a mismatch and downloads again.
                            if (pendingServerDate != null) mDataProvider.insertLastUpdated(groupId, pendingServerDate, pendingVersion);
                        })))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                Log.d(TAG, "Success fetching and saving commands!");
                // With finalTry set to true, the listener receives the result even when the
                // freshly stored commands give an empty map, which ends the download-and-read
                // cycle.
                getCommands(true); // T: Try fetching once more. Only once.
            }
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "Error fetching and saving commands: " + e.getMessage());
                if (mListener != null) mListener.onErrorFetchModules(e);
            }
        }));
    }

    /**
     * Replaces the stored commands of one group. Non-null strings from the DataProvider calls are
     * error messages and abort the chain with the group name appended. The old commands are
     * deleted before the scan list is checked, so a response without scan commands fails after the
     * group's stored commands are gone. Clear and VIN commands are optional.
     */
    private Completable checkCommandResponse(CommandResponse commandResponse, int groupId, String groupName) {
        return Completable.fromAction(() -> {
            if (commandResponse == null) throw new Exception("Command Response is null: " + groupName);
            List scanCommands = commandResponse.getScanCommands();
            List clearCommands = commandResponse.getClearCommands();
            List<VinCommand> vinCommands = commandResponse.getVinCommands();

            // Delete Old Commands
            String dp = mDataProvider.deleteCommandsFromGroupId(groupId);
            if (dp != null) throw new Exception(dp + " [Group Name: " + groupName + "]");

            // Save Scan Commands
            if (scanCommands == null || scanCommands.isEmpty()) throw new Exception("Scan Commands is null: " + groupName);
            Log.d(TAG, "Scan Commands: " + scanCommands.size());
            String error = mDataProvider.storeScanCommands(scanCommands, groupName);
            if (error != null) throw new Exception(error + " [Group Name: " + groupName + "]");

            // Save CLEAR Commands
            if (clearCommands != null && !clearCommands.isEmpty()) {
                Log.d(TAG, "Clear Commands: " + clearCommands.size());
                error = mDataProvider.storeClearCommands(clearCommands, groupName);
                if (error != null) throw new Exception(error + " [Group Name: " + groupName + "]");
            }
            // Save VIN Commands
            if (vinCommands != null && !vinCommands.isEmpty()) {
                mDataProvider.storeVinCommands(vinCommands, groupName);
            }
        }).subscribeOn(Schedulers.io());
    }

    // -------------------------------------------------- Fetch Commands  --------------------------------------------------
    public void getCommands(boolean finalTry) {
        // Relies on mKeyScan, mGroupId and mGroupName set by the earlier steps. A null mKeyScan
        // throws a NullPointerException at the comparisons below.
        Log.i(TAG, "Starting to get commands from local db..." + mKeyScan);
        int groupId = mGroupId;
        String groupName = mGroupName;
        Single<LinkedHashMap<String, List<ModuleContract>>> listSingle;
        String keyScan = mKeyScan;
        // The choice ignores case. "scan" and "scan_without_vin" merge the VIN and scan modules,
        // the two clear keys read clear modules, and "vin" reads only VIN commands. Any other key
        // reads scan modules.
        if (keyScan.equalsIgnoreCase("scan") || keyScan.equalsIgnoreCase("scan_without_vin")) {
            Single<LinkedHashMap<String, List<ModuleContract>>> iotaSingle = getIotaSingle(groupId, groupName);
            Single<LinkedHashMap<String, List<ModuleContract>>> sigmaSingle = getSigmaSingle(groupId, groupName, "scan");
            listSingle = getCommandSingle(iotaSingle, sigmaSingle);
        }
        else if (keyScan.equalsIgnoreCase("clear") || keyScan.equalsIgnoreCase("clear_without_vin")) {
            listSingle = getSigmaSingle(groupId, groupName, "clear");
        }
        else if (keyScan.equalsIgnoreCase("vin")) listSingle = getIotaSingle(groupId, groupName);
        else listSingle = getSigmaSingle(groupId, groupName, "scan");

        mCompositeDisposable.add(listSingle
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableSingleObserver<LinkedHashMap<String, List<ModuleContract>>>() {
                @Override
                public void onSuccess(LinkedHashMap<String, List<ModuleContract>> moduleContractLinkedHashMap) {
                    Log.d(TAG, "Success getting commands: " + moduleContractLinkedHashMap.size());
                    // With finalTry false, an empty map triggers one download through
                    // fetchCommands, which calls back with finalTry true, so this path adds at
                    // most one download.
                    if (finalTry || !moduleContractLinkedHashMap.isEmpty()) {
                        if (mListener != null) mListener.onProceedScan(moduleContractLinkedHashMap);
                    }
                    else fetchCommands(); // Let's try fetching once more....
                }
                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "Failure getting commands: " + e.getMessage());
                    if (mListener != null) mListener.onErrorGetModules(e);
                }
            }));
    }

    /**
     * Puts all of the group's vin commands, in stored order, under a single "Vehicle VIN" key. A
     * non-null getSuccess is an error message and fails the Single. With no commands, the map
     * stays empty.
     */
    private Single<LinkedHashMap<String, List<ModuleContract>>> getIotaSingle(int groupId, String groupName) {
        return Single.fromCallable(() -> {
            ModuleDataClass iota = mDataProvider.readCommandsFromGroupId(groupId, "vin");
            String success = iota.getSuccess();
            if (success != null) throw new Exception("vin" + success + " [Group Name: " + groupName + "]");
            List<String> commandsList = iota.getModules();
            LinkedHashMap<String, List<ModuleContract>> resultLinkedHashMap = new LinkedHashMap<>();
            String header = null;
            String protocolNumber = null;
            List<ModuleContract> moduleList = new ArrayList<>();
            for (String command: commandsList) {
                // Header and protocol carry forward. A command containing "SH" becomes the header
                // for itself and every later command. One containing "SP" sets the protocol: for
                // example, "AT SP 6" loses its whitespace to give "ATSP6", then its "ATSP" to give
                // "6".
                if (command.contains("SH")) header = command;
                if (command.contains("SP")) protocolNumber = command.replaceAll("\\s","").trim().replace("ATSP", "").trim();
                ModuleContract module = new ModuleContract();
                module.setModuleName("Vehicle VIN");
                module.setCommand(command);
                module.setHeader(header);
                module.setProtocolNumber(protocolNumber);
                moduleList.add(module);
            }
            if (!moduleList.isEmpty()) resultLinkedHashMap.put("Vehicle VIN", moduleList);
            return resultLinkedHashMap;
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Works like getIotaSingle but for each module in the map read for scanClear. Header and
     * protocol restart as null for each module, so one module's values never reach the next.
     * Modules with no commands are left out, and the key order follows the map returned by
     * readAllCommandsFromGroupId.
     */
    private Single<LinkedHashMap<String, List<ModuleContract>>> getSigmaSingle(int groupId, String groupName, String scanClear) {
        return Single.fromCallable(() -> {
            ModuleDataClass sigma = mDataProvider.readAllCommandsFromGroupId(groupId, scanClear);
            String success = sigma.getSuccess();
            if (success != null) throw new Exception(scanClear + success + " [Group Name: " + groupName + "] ");
            LinkedHashMap<String, List<String>> commandHashMap = sigma.getCommandHashMap();
            LinkedHashMap<String, List<ModuleContract>> resultLinkedHashMap = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> entry : commandHashMap.entrySet()) {
                String moduleName = entry.getKey();
                List<String> commandList = entry.getValue();
                List<ModuleContract> moduleList = new ArrayList<>();
                String header = null;
                String ecuNumber = null;
                for (String command : commandList) {
                    if (command.contains("SH")) header = command;
                    if (command.contains("SP")) ecuNumber = command.replaceAll("\\s","").trim().replace("ATSP", "").trim();
                    ModuleContract module = new ModuleContract();
                    module.setModuleName(moduleName);
                    module.setCommand(command);
                    module.setHeader(header);
                    module.setProtocolNumber(ecuNumber);
                    moduleList.add(module);
                }
                if (!moduleList.isEmpty()) resultLinkedHashMap.put(moduleName, moduleList);
            }
            return resultLinkedHashMap;
        }).subscribeOn(Schedulers.newThread());
    }

    private Single<LinkedHashMap<String, List<ModuleContract>>> getCommandSingle(Single<LinkedHashMap<String, List<ModuleContract>>> iotaSingle,
                                                                                 Single<LinkedHashMap<String, List<ModuleContract>>> sigmaSingle) {
        // zip subscribes to both reads and combines them once both succeed; an error in either
        // fails the result. VIN entries go in first, then the scan modules, so a scan module also
        // keyed "Vehicle VIN" would replace the VIN entry through putAll.
        return Single.zip(iotaSingle, sigmaSingle, (iota, sigma) -> {
            LinkedHashMap<String, List<ModuleContract>> resultLinkedHashMap = new LinkedHashMap<>();
            if (iota.isEmpty() && sigma.isEmpty()) return resultLinkedHashMap;
            if (!iota.isEmpty()) resultLinkedHashMap.putAll(iota);
            if (!sigma.isEmpty()) resultLinkedHashMap.putAll(sigma);
            return resultLinkedHashMap;
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Static, so no fetcher is needed. For one make name, matched ignoring case, it returns two
     * fixed CAN live data entries; any other make gives an empty list, and a null make throws.
     */
    public static List<CanLiveDataCommandsContract> getCamIdBasedLiveDataPids(String make) {
        List<CanLiveDataCommandsContract> canLiveDataCommandsList = new ArrayList<>();
        if (make.equalsIgnoreCase("Mahindra")) {
            canLiveDataCommandsList.add(new CanLiveDataCommandsContract("410", "111", "Brake Pedal Switch", 1, "AT CRA "));
            canLiveDataCommandsList.add(new CanLiveDataCommandsContract("348", "111", "Handbrake", 1, "AT CRA "));
        }
        return canLiveDataCommandsList;
    }

}
