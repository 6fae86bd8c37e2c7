/*
 * Uploads locally stored readings, fault records, scans, clear records and error records to a
 * server API as a background WorkManager job, with the request's tags choosing which routine runs.
 * Each routine reads unsynced rows from the DataProvider singleton and builds an ApiService from
 * the phone key and auth token held by SessionManager. Rows are split into batches of 50 and
 * posted with RxJava on the io scheduler, and rows whose batch completed are then deleted. Scan
 * and clear records are posted one request each; on success they are either marked with the server
 * id or deleted. Every routine only subscribes to its requests, then runs DataProvider cleanup
 * calls at once, so doWork can return before any upload has finished.
 */
package com.veldatia.garageprosdk.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.veldatia.garageprosdk.R;
import com.veldatia.garageprosdk.apiCalls.ApiService;
import com.veldatia.garageprosdk.apiCalls.clear.ClearResponse;
import com.veldatia.garageprosdk.apiCalls.clear.PostClearDetails;
import com.veldatia.garageprosdk.apiCalls.errors.ErrorData;
import com.veldatia.garageprosdk.apiCalls.errors.PostErrorData;
import com.veldatia.garageprosdk.apiCalls.faults.Fault;
import com.veldatia.garageprosdk.apiCalls.faults.PostFaultCode;
import com.veldatia.garageprosdk.apiCalls.readings.PostIotaReadings;
import com.veldatia.garageprosdk.apiCalls.readings.PostSigmaReadings;
import com.veldatia.garageprosdk.apiCalls.scan.PostScan;
import com.veldatia.garageprosdk.apiCalls.scan.ScanResponse;
import com.veldatia.garageprosdk.dataContracts.ClearContract;
import com.veldatia.garageprosdk.dataContracts.FaultContract;
import com.veldatia.garageprosdk.dataContracts.IotaReadingsContract;
import com.veldatia.garageprosdk.dataContracts.ScanContract;
import com.veldatia.garageprosdk.dataContracts.SigmaReadingsContract;
import com.veldatia.garageprosdk.database.DataProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds no state besides the log tag. Every routine builds its own DataProvider handle,
 * SessionManager and ApiService on each run, so nothing carries over between runs.
 */
public class UpdateDataWorker extends Worker {
  private static final String TAG = "UpdateDataWorker";

  /**
   * Called by WorkManager with the application context and the request's parameters; those
   * parameters supply the tags and input Data read in doWork.
   */
  public UpdateDataWorker(
      @NonNull Context context,
      @NonNull WorkerParameters params
  ) {
    super(context, params);
  }

  /**
   * Runs every routine whose case matches one of the request's tags, in the set's iteration order.
   * Returns failure only when the request has no tags at all. Otherwise it returns success whether
   * or not any tag matched or any upload worked, because the routines report their outcome only
   * through logs and database calls.
   */
  @NonNull
  @Override
  public Result doWork() {
    Set<String> tags = getTags();
    if (tags.isEmpty()) {
      return Result.failure();
    } else {
      for (String tag : tags) {
        Log.d(TAG, "Unique Tag: " + tag);
        // Tags that match no case are skipped, such as the worker class name that WorkManager adds
        // to each request by default.
        switch (tag) {
          // The periodic and one-off full syncs share one routine, which pushes every unsynced
          // table rather than one record.
          case "sync_task_periodic":
          case "sync_task_one_off":
            runServerSyncTask();
            break;
          case "sync_errors_one_off":
            runErrorsTask();
            break;
          case "sync_clear_one_off":
            // The clear and scan routines both take their record id from the request's input Data,
            // each under its own string-resource key.
            Data clearData = getInputData();
            runClearSyncTask(clearData);
            break;
          case "sync_scan_one_off":
            Data data = getInputData();
            runScanSyncTask(data);
            break;
        }
      }
      return Result.success();
    }
  }

  /**
   * Pushes the iota readings, faults and sigma readings of one scan, then the scan itself. A scan
   * counts as complete only when it has both a start and an end date; a missing or incomplete scan
   * is deleted locally and nothing is posted for it. The three batched uploads and the scan post
   * are subscribed one after another without waiting, so they run concurrently and their callbacks
   * can fire in any order.
   */
  private void runScanSyncTask(Data inputData) {
    Context context = getApplicationContext();
    // When the key is absent, getInt returns the default 0, and that id is then looked up like any
    // other.
    int scanId = inputData.getInt(context.getString(R.string.key_scan_id), 0);
    DataProvider dataProvider = DataProvider.getInstance(context);
    Class<ApiService> apiServiceClass = ApiService.class;
    SessionManager sessionManager = new SessionManager(context);
    String token = sessionManager.getKeyPhone();
    String authToken = sessionManager.getKeyAuthToken();
    // A null result, like a missing start or end date, sends control to the else branch, which
    // deletes by scanId.
    ScanContract scanContract = dataProvider.readScanFromId(scanId);
    if (scanContract != null && scanContract.getScanStartDate() != null && scanContract.getScanEndDate() != null) {
      ApiService apiService =
          RetrofitService.createService(apiServiceClass, token, authToken);
      // Get all unsynced iota readings for scan
      List<IotaReadingsContract> iotaReadingsContractList = dataProvider.readUnsyncedIotaReadingsOfScan(scanId);
      // Filled from io threads by doOnComplete as each batch request succeeds. The subscriber
      // callbacks read it so that only rows from completed batches are deleted.
      List<IotaReadingsContract> successfullyPostedIotaReadingsContracts = new ArrayList<>();
      if (!iotaReadingsContractList.isEmpty()) {
        Log.d(TAG, "Posting unsynced iota readings...");
        List<Completable> iotaRequests = new ArrayList<>();
        // Example: 120 readings give the batches [0,50), [50,100) and [100,120), so three
        // requests. Math.min keeps the last end index at the list size, and each subList is a view
        // of the list that was read.
        for (int i = 0; i < iotaReadingsContractList.size(); i += 50) {
          List<IotaReadingsContract> batch = iotaReadingsContractList.subList(
              i,
              Math.min(i + 50, iotaReadingsContractList.size())
          );
          PostIotaReadings postIotaReadings = new PostIotaReadings();
          postIotaReadings.setIotaReadingsContracts(batch);
          // Building the Completable sends nothing yet. The request runs only on subscription
          // below, and doOnComplete records the batch only after a successful response.
          Completable req =
              apiService.postIotaReadings(postIotaReadings).doOnComplete(() -> successfullyPostedIotaReadingsContracts.addAll(batch))
                  .subscribeOn(Schedulers.io());
          iotaRequests.add(req);
        }
        if (!iotaRequests.isEmpty()) {
          // flatMap with delayErrors true and maxConcurrency 5 keeps at most five batch requests
          // in flight. The remaining batches still run after one fails, and errors are delivered
          // only once all have ended. ignoreElements merges everything into one completion or
          // error signal.
          Observable.fromIterable(iotaRequests)
              .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
              .ignoreElements()
              .subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                  Log.d(TAG, "Success posting iota readings!");
                  // Delete from table
                  dataProvider.deleteIotaReadings(successfullyPostedIotaReadingsContracts);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                  Log.e(TAG, "Failure posting iota readings: " + throwable.getMessage());
                  // On failure the rows of the batches that did complete are still deleted. Rows
                  // from failed batches are not passed to the delete call.
                  dataProvider.deleteIotaReadings(successfullyPostedIotaReadingsContracts);
                }
              });
        }
      }
      // Get all unsynced fault records for scan
      List<FaultContract> faultContracts = dataProvider.readUnsyncedFaultsOfScan(scanId);
      List<FaultContract> successfullyPostedFaultContracts = new ArrayList<>();
      if (!faultContracts.isEmpty()) {
        Log.d(TAG, "Posting unsynced fault records...");
        List<Completable> faultRequests = new ArrayList<>();
        for (int i = 0; i < faultContracts.size(); i += 50) {
          // Uses the same 50-row batching as the readings; 51 faults, for example, give batches
          // [0,50) and [50,51).
          List<FaultContract> batch = faultContracts.subList(i, Math.min(i + 50, faultContracts.size()));
          List<Fault> faults = new ArrayList<>();
          for (FaultContract faultContract : batch) {
            String faultCode = faultContract.getFaultCode();
            // Faults with a null code are left out of the request body. doOnComplete still adds
            // the whole batch, including those rows, to the posted list.
            if (faultCode != null) {
              Fault fault = getFault(faultContract, faultCode);
              faults.add(fault);
            }
          }
          PostFaultCode postFaultCode = new PostFaultCode();
          postFaultCode.setFault(faults);
          Completable req =
              apiService.postFaultCodes(postFaultCode).doOnComplete(() -> successfullyPostedFaultContracts.addAll(batch))
                  .subscribeOn(Schedulers.io());
          faultRequests.add(req);
        }
        if (!faultRequests.isEmpty()) {
          Observable.fromIterable(faultRequests)
              .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
              .ignoreElements()
              .subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                  Log.d(TAG, "Success posting fault records!");
                  // Delete from table
                  dataProvider.deleteSyncedFaults(successfullyPostedFaultContracts);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                  Log.e(TAG, "Failure posting fault records: " + throwable.getMessage());
                  // This overload of deleteSyncedFaults takes the list of posted rows. The cleanup
                  // at the end of the method uses the no-argument overload.
                  dataProvider.deleteSyncedFaults(successfullyPostedFaultContracts);
                }
              });
        }
      }
      // Get all unsynced sigma readings for scan
      List<SigmaReadingsContract> sigmaReadingsContracts = dataProvider.readUnsyncedSigmaReadingsOfScan(scanId);
      List<SigmaReadingsContract> successfullyPostedSigmaReadingsContracts = new ArrayList<>();
      if (!sigmaReadingsContracts.isEmpty()) {
        Log.d(TAG, "Posting unsynced sigma readings...");
        List<Completable> sigmaRequests = new ArrayList<>();
        // Sigma readings follow the same batch, concurrency and deletion scheme as the iota
        // readings above.
        for (int i = 0; i < sigmaReadingsContracts.size(); i += 50) {
          List<SigmaReadingsContract> batch =
              sigmaReadingsContracts.subList(i, Math.min(i + 50, sigmaReadingsContracts.size()));
          PostSigmaReadings postSigmaReadings = new PostSigmaReadings();
          postSigmaReadings.setSigmaReadingsContracts(batch);
          Completable req =
              apiService.postSigmaReadings(postSigmaReadings).doOnComplete(() -> successfullyPostedSigmaReadingsContracts.addAll(batch))
                  .subscribeOn(Schedulers.io());
          sigmaRequests.add(req);
        }
        if (!sigmaRequests.isEmpty()) {
          Observable.fromIterable(sigmaRequests)
              .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
              .ignoreElements()
              .subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                  Log.d(TAG, "Success posting sigma readings!");
                  // Delete from table
                  dataProvider.deleteSigmaReadings(successfullyPostedSigmaReadingsContracts);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                  Log.e(TAG, "Failure posting sigma readings: " + throwable.getMessage());
                  dataProvider.deleteSigmaReadings(successfullyPostedSigmaReadingsContracts);
                }
              });
        }
      }
      // Post the unsynced scan details
      if (scanContract.getSync() == 0) {
        Log.d(TAG, "Posting scan details...");
        PostScan postScan = new PostScan();
        postScan.setScanContract(scanContract);
        apiService.postScanDetails(postScan).subscribeOn(Schedulers.io()).subscribe(new DisposableSingleObserver<ScanResponse>() {
              @Override
              public void onSuccess(@NonNull ScanResponse tripResponse) {
                Log.d(TAG, "Success posting scan details: " + scanId);
                // Stores the server id returned for the local scan id. The deleteSyncedScans
                // cleanup below runs right after subscribing, without waiting for this callback.
                dataProvider.syncScan(scanContract.getScanId(), tripResponse.getId());

              }

              @Override
              public void onError(@NonNull Throwable throwable) {
                Log.e(TAG, "Failure posting scan details: " + throwable.getMessage());
              }
            });
      }
    } else {
      Log.d(TAG, "Scan does not exist or is incomplete!");
      // Also runs when no scan was found, for example with id 0 from missing input.
      dataProvider.deleteScan(scanId);
    }
    // Delete all synced records in db
    dataProvider.deleteSyncedIotaReadings();
    dataProvider.deleteSyncedFaults();
    dataProvider.deleteSyncedSigmaReadings();
    dataProvider.deleteSyncedScans();
  }

  /**
   * Maps one stored fault row to the request model, field by field. The caller passes in the code
   * it already read and null-checked, so the code set here is never null. The protocol comes from
   * the protocol number, and the warning-light flag comes from the boolean getter.
   */
  private static Fault getFault(FaultContract faultContract, String faultCode) {
    Fault fault = new Fault();
    fault.setFaultCode(faultCode);
    fault.setFaultCodeClass(faultContract.getFaultCodeClass());
    fault.setFaultCodeStatus(faultContract.getFaultStatus());
    fault.setFaultCreatedAt(faultContract.getFaultCreatedAt());
    fault.setProtocol(faultContract.getProtocolNumber());
    fault.setRawFaultCode(faultContract.getRawFaultCode());
    fault.setWarningLightsStatus(faultContract.isWarningLightsStatus());
    fault.setModuleName(faultContract.getModuleName());
    fault.setScanId(faultContract.getScanId());
    fault.setDevice(faultContract.getDevice());
    fault.setProductId(faultContract.getProductId());
    return fault;
  }

  /**
   * Pushes the readings of one clear record, then the record itself. The same completeness rule as
   * for scans applies: both a start and an end date are needed, or the record is deleted unposted.
   * Unlike the scan routine, this one posts no faults, and a successful post deletes the clear row
   * instead of storing a server id.
   */
  private void runClearSyncTask(Data inputData) {
    Context context = getApplicationContext();

    // When the key is absent, clearId defaults to 0.
    int clearId = inputData.getInt(context.getString(R.string.key_clear_id), 0);
    DataProvider dataProvider = DataProvider.getInstance(context);
    Class<ApiService> apiServiceClass = ApiService.class;
    SessionManager sessionManager = new SessionManager(context);
    String token = sessionManager.getKeyPhone();
    String authToken = sessionManager.getKeyAuthToken();
    Log.d(TAG, "Clear ID: " + clearId);
    // The null check before the date logs keeps logging from throwing when no record matches
    // clearId.
    ClearContract clearContract = dataProvider.readClearDetailsFromId(clearId);
    Log.d(TAG, "Clear Contract: " + clearContract);
    if (clearContract != null) {
      Log.d(TAG, "Clear Contract Start Date: " + clearContract.getStartDate());
      Log.d(TAG, "Clear Contract End Date: " + clearContract.getEndDate());
    }

    if (clearContract != null && clearContract.getStartDate() != null && clearContract.getEndDate() != null) {
      ApiService apiService =
          RetrofitService.createService(apiServiceClass, token, authToken);
      // Get all unsynced iota readings for clear
      List<IotaReadingsContract> iotaReadingsContractList = dataProvider.readUnsyncedIotaReadingsOfScan(clearId);
      // The readings above are fetched by passing clearId to the same per-scan query the scan
      // routine uses. This list tracks the batches that completed, exactly as in that routine.
      List<IotaReadingsContract> successfullyPostedIotaReadingsContracts = new ArrayList<>();
      if (!iotaReadingsContractList.isEmpty()) {
        Log.d(TAG, "Posting unsynced iota readings...");
        List<Completable> iotaRequests = new ArrayList<>();
        for (int i = 0; i < iotaReadingsContractList.size(); i += 50) {
          List<IotaReadingsContract> batch = iotaReadingsContractList.subList(
              i,
              Math.min(i + 50, iotaReadingsContractList.size())
          );
          PostIotaReadings postIotaReadings = new PostIotaReadings();
          postIotaReadings.setIotaReadingsContracts(batch);
          Completable req =
              apiService.postIotaReadings(postIotaReadings).doOnComplete(() -> successfullyPostedIotaReadingsContracts.addAll(batch))
                  .subscribeOn(Schedulers.io());
          iotaRequests.add(req);
        }
        if (!iotaRequests.isEmpty()) {
          Observable.fromIterable(iotaRequests)
              .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
              .ignoreElements()
              .subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                  Log.d(TAG, "Success posting iota readings!");
                  // Delete from table
                  dataProvider.deleteIotaReadings(successfullyPostedIotaReadingsContracts);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                  Log.e(TAG, "Failure posting iota readings: " + throwable.getMessage());
                  dataProvider.deleteIotaReadings(successfullyPostedIotaReadingsContracts);
                }
              });
        }
      }
      List<SigmaReadingsContract> sigmaReadingsContracts = dataProvider.readUnsyncedSigmaReadingsOfScan(clearId);
      // Plays the same role as the posted lists above: batches are added on completion, and the
      // list is deleted in both callbacks.
      List<SigmaReadingsContract> sigmaReadingsContractsPosted = new ArrayList<>();
      if (!sigmaReadingsContracts.isEmpty()) {
        Log.d(TAG, "Posting unsynced sigma readings...");
        List<Completable> sigmaRequests = new ArrayList<>();
        for (int i = 0; i < sigmaReadingsContracts.size(); i += 50) {
          List<SigmaReadingsContract> batch =
              sigmaReadingsContracts.subList(i, Math.min(i + 50, sigmaReadingsContracts.size()));
          PostSigmaReadings postSigmaReadings = new PostSigmaReadings();
          postSigmaReadings.setSigmaReadingsContracts(batch);
          Completable req =
              apiService.postSigmaReadings(postSigmaReadings).doOnComplete(() -> sigmaReadingsContractsPosted.addAll(batch))
                  .subscribeOn(Schedulers.io());
          sigmaRequests.add(req);
        }
        if (!sigmaRequests.isEmpty()) {
          Observable.fromIterable(sigmaRequests)
              .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
              .ignoreElements()
              .subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                  Log.d(TAG, "Success posting sigma readings!");
                  // Delete from table
                  dataProvider.deleteSigmaReadings(sigmaReadingsContractsPosted);
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                  Log.e(TAG, "Failure posting sigma readings: " + throwable.getMessage());
                  dataProvider.deleteSigmaReadings(sigmaReadingsContractsPosted);
                }
              });
        }
      }
      // A sync value of 0 marks a clear record that has not been posted; a record already marked
      // is left for the cleanup below.
      if (clearContract.getSync() == 0) {
        PostClearDetails postClearDetails = new PostClearDetails();
        postClearDetails.setClearContract(clearContract);
        apiService.postClearDetails(postClearDetails).subscribeOn(Schedulers.io()).subscribe(new DisposableSingleObserver<ClearResponse>() {
              @Override
              public void onSuccess(@NonNull ClearResponse clearResponse) {
                Log.d(TAG, "Success posting clear details!");
                // Deletes the clear row outright by local id once the server accepts it.
                dataProvider.deleteClearDetails(clearId);

              }

              @Override
              public void onError(@NonNull Throwable throwable) {
                Log.e(TAG, "Failure posting clear details: " + throwable.getMessage());
              }
            });
      }
    } else {
      Log.d(TAG, "Clear details does not exist or is incomplete!");
      // Also runs when the record was not found, for example with id 0 from missing input.
      dataProvider.deleteClearDetails(clearId);
    }
    // Delete all synced clear records in db.
    dataProvider.deleteSyncedClearDetails();

    // Delete all synced iota readings in local db
    dataProvider.deleteSyncedIotaReadings();

    // Delete all synced sigma readings in local db
    dataProvider.deleteSyncedSigmaReadings();
  }

  /**
   * Pushes every unsynced row of each table, whatever scan it belongs to: iota readings, faults
   * and sigma readings in batches, then each scan and each clear record as its own request. Every
   * post is subscribed without waiting, so all the streams run concurrently. The final cleanup
   * calls run right after the last subscription.
   */
  private void runServerSyncTask() {
    Log.d(TAG, "Starting to push unsynced readings and trips into database...");
    Context context = getApplicationContext();
    DataProvider dataProvider = DataProvider.getInstance(context);
    Class<ApiService> apiServiceClass = ApiService.class;
    SessionManager sessionManager = new SessionManager(context);
    // The credentials are read once per run, and this single service instance is shared by every
    // request the routine sends.
    ApiService apiService =
        RetrofitService.createService(apiServiceClass, sessionManager.getKeyPhone(), sessionManager.getKeyAuthToken());
    // Get all unsynced iota readings
    List<IotaReadingsContract> iotaReadingsContractList = dataProvider.readUnsyncedIotaReadings();
    // Collects only the rows of batches whose request completed. Both callbacks delete exactly
    // these rows.
    List<IotaReadingsContract> successfullyPostedIotaReadingsContracts = new ArrayList<>();
    if (!iotaReadingsContractList.isEmpty()) {
      Log.d(TAG, "Posting unsynced iota readings...");
      List<Completable> iotaRequests = new ArrayList<>();
      // Example: 230 unsynced readings give five batches, the last being [200,230). With
      // maxConcurrency 5 below, all five can be in flight at once.
      for (int i = 0; i < iotaReadingsContractList.size(); i += 50) {
        List<IotaReadingsContract> batch = iotaReadingsContractList.subList(
            i,
            Math.min(i + 50, iotaReadingsContractList.size())
        );
        PostIotaReadings postIotaReadings = new PostIotaReadings();
        postIotaReadings.setIotaReadingsContracts(batch);
        Completable req =
            apiService.postIotaReadings(postIotaReadings).doOnComplete(() -> successfullyPostedIotaReadingsContracts.addAll(batch))
                .subscribeOn(Schedulers.io());
        iotaRequests.add(req);
      }
      if (!iotaRequests.isEmpty()) {
        Observable.fromIterable(iotaRequests)
            .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
            .ignoreElements()
            .subscribe(new DisposableCompletableObserver() {
              @Override
              public void onComplete() {
                Log.d(TAG, "Success posting iota readings!");
                // Delete from table
                dataProvider.deleteIotaReadings(successfullyPostedIotaReadingsContracts);
              }

              @Override
              public void onError(@NonNull Throwable throwable) {
                Log.e(TAG, "Failure posting iota readings: " + throwable.getMessage());
                dataProvider.deleteIotaReadings(successfullyPostedIotaReadingsContracts);
              }
            });
      }
    }
    //Get all unsynced fault records
    List<FaultContract> faultContracts = dataProvider.readUnsyncedFaults();
    List<FaultContract> successfullyPostedFaultContracts = new ArrayList<>();
    if (!faultContracts.isEmpty()) {
      Log.d(TAG, "Posting unsynced fault records...");
      List<Completable> faultRequests = new ArrayList<>();
      for (int i = 0; i < faultContracts.size(); i += 50) {
        // As in the per-scan routine, faults with a null code are dropped from the body but
        // counted as posted with their batch.
        List<FaultContract> batch = faultContracts.subList(i, Math.min(i + 50, faultContracts.size()));
        List<Fault> faults = new ArrayList<>();
        for (FaultContract faultContract : batch) {
          String faultCode = faultContract.getFaultCode();
          if (faultCode != null) {
            Fault fault = getFault(faultContract, faultCode);
            faults.add(fault);
          }
        }
        PostFaultCode postFaultCode = new PostFaultCode();
        postFaultCode.setFault(faults);
        Completable req =
            apiService.postFaultCodes(postFaultCode).doOnComplete(() -> successfullyPostedFaultContracts.addAll(batch))
                .subscribeOn(Schedulers.io());
        faultRequests.add(req);
      }
      if (!faultRequests.isEmpty()) {
        Observable.fromIterable(faultRequests)
            .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
            .ignoreElements()
            .subscribe(new DisposableCompletableObserver() {
              @Override
              public void onComplete() {
                Log.d(TAG, "Success posting fault records!");
                // Delete from table
                dataProvider.deleteSyncedFaults(successfullyPostedFaultContracts);
              }

              @Override
              public void onError(@NonNull Throwable throwable) {
                Log.e(TAG, "Failure posting fault records: " + throwable.getMessage());
                dataProvider.deleteSyncedFaults(successfullyPostedFaultContracts);
              }
            });
      }
    }
    //Get all unsynced sigma readings
    List<SigmaReadingsContract> sigmaReadingsContracts = dataProvider.readUnsyncedSigmaReadings();
    // Same tracking as for the other batched tables; the list stays empty if every sigma batch
    // fails.
    List<SigmaReadingsContract> successfullyPostedSigmaReadingsContracts = new ArrayList<>();
    if (!sigmaReadingsContracts.isEmpty()) {
      Log.d(TAG, "Posting unsynced sigma readings...");
      List<Completable> sigmaRequests = new ArrayList<>();
      for (int i = 0; i < sigmaReadingsContracts.size(); i += 50) {
        List<SigmaReadingsContract> batch =
            sigmaReadingsContracts.subList(i, Math.min(i + 50, sigmaReadingsContracts.size()));
        PostSigmaReadings postSigmaReadings = new PostSigmaReadings();
        postSigmaReadings.setSigmaReadingsContracts(batch);
        Completable req =
            apiService.postSigmaReadings(postSigmaReadings).doOnComplete(() -> successfullyPostedSigmaReadingsContracts.addAll(batch))
                .subscribeOn(Schedulers.io());
        sigmaRequests.add(req);
      }
      if (!sigmaRequests.isEmpty()) {
        Observable.fromIterable(sigmaRequests)
            .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
            .ignoreElements()
            .subscribe(new DisposableCompletableObserver() {
              @Override
              public void onComplete() {
                Log.d(TAG, "Success posting sigma readings!");
                // Delete from table
                dataProvider.deleteSigmaReadings(successfullyPostedSigmaReadingsContracts);
              }

              @Override
              public void onError(@NonNull Throwable throwable) {
                Log.e(TAG, "Failure posting sigma readings: " + throwable.getMessage());
                dataProvider.deleteSigmaReadings(successfullyPostedSigmaReadingsContracts);
              }
            });
      }
    }
    //Get all unsynced scan records
    List<ScanContract> scanContractList = dataProvider.readUnsyncedScanContracts();
    // Each scan is posted separately, so a failure for one scan does not stop the others and
    // leaves that scan unsynced for a later run.
    if (!scanContractList.isEmpty()) {
      for (ScanContract scanContract : scanContractList) {
        Log.d(TAG, "Starting posting all scans...");
        // An entry that is null or lacks a start or end date is not posted. Incomplete entries are
        // deleted by id below, while null entries are simply skipped.
        if (scanContract != null && scanContract.getScanStartDate() != null && scanContract.getScanEndDate() != null) {
          PostScan postScan = new PostScan();
          postScan.setScanContract(scanContract);
          apiService.postScanDetails(postScan).subscribeOn(Schedulers.io()).subscribe(new DisposableSingleObserver<ScanResponse>() {
                @Override
                public void onSuccess(@NonNull ScanResponse scanResponse) {
                  Log.d(TAG, "Success posting scan!");
                  // Marks the local scan as synced with the server-side id, using the scan
                  // captured from the loop variable.
                  dataProvider.syncScan(scanContract.getScanId(), scanResponse.getId());
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                  Log.e(TAG, "Failure posting scan: " + throwable.getMessage());
                }
              });
        } else {
          Log.d(TAG, "Scan does not exist or is incomplete!");
          // The null guard is needed because a null entry has no id to delete by.
          if (scanContract != null) {
            dataProvider.deleteScan(scanContract.getScanId());
          }
        }
      }
    }
    // Clear records use the same one-request-per-record scheme and completeness rule as scans.
    List<ClearContract> clearContractList = dataProvider.readUnsyncedClearContracts();
    if (!clearContractList.isEmpty()) {
      Log.d(TAG, "Starting posting unsynced clear details...");
      for (ClearContract clearContract : clearContractList) {
        if (clearContract != null && clearContract.getStartDate() != null && clearContract.getEndDate() != null) {
          PostClearDetails postClearDetails = new PostClearDetails();
          postClearDetails.setClearContract(clearContract);
          apiService.postClearDetails(postClearDetails).subscribeOn(Schedulers.io()).subscribe(new DisposableSingleObserver<ClearResponse>() {
                @Override
                public void onSuccess(@NonNull ClearResponse clearResponse) {
                  Log.d(TAG, "Success posting clear details!");
                  // Unlike the one-off clear routine, which deletes the row, this stores the
                  // server id against the local clear id.
                  dataProvider.syncClearDetails(clearContract.getClearId(), clearResponse.getId());
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                  Log.e(TAG, "Failure posting clear details: " + throwable.getMessage());
                }
              });
        } else {
          // A null entry is skipped here too; only an incomplete record with an id is deleted.
          if (clearContract != null) {
            dataProvider.deleteClearDetails(clearContract.getClearId());
          }
        }
      }
    }

    // Delete all synced records in db
    dataProvider.deleteSyncedIotaReadings();
    // Cleanup runs straight after the requests are subscribed, so rows marked synced by callbacks
    // still pending are handled by a later run.
    dataProvider.deleteSyncedFaults();
    dataProvider.deleteSyncedSigmaReadings();
    dataProvider.deleteSyncedClearDetails();
    dataProvider.deleteSyncedScans();
  }

  /**
   * Uploads the stored error records of the current product in batches of 50, with at most five
   * requests at once. Rows of completed batches are removed in both the success and failure
   * callbacks, and deleteSyncedErrorData then runs without waiting for the requests.
   */
  private void runErrorsTask() {
    DataProvider dataProvider = DataProvider.getInstance(getApplicationContext());
    Class<ApiService> apiServiceClass = ApiService.class;
    SessionManager sessionManager = new SessionManager(getApplicationContext());
    ApiService apiService = RetrofitService.createService(apiServiceClass, sessionManager.getKeyPhone(), sessionManager.getKeyAuthToken());
    // Only errors filed under the product id held in SessionManager are read; errors of other
    // products stay untouched.
    List<ErrorData> errorDataList = dataProvider.readUnsyncedErrors(sessionManager.getKeyProductId());
    List<ErrorData> successfullyPostedErrorData = new ArrayList<>();
    // Unlike the reads in the other routines, a null list is checked here, and both null and empty
    // skip straight to the cleanup.
    if (errorDataList != null && !errorDataList.isEmpty()) {
      Log.d(TAG, "Posting unsynced error data...");
      List<Completable> errorDataRequests = new ArrayList<>();
      // Example: 50 errors form one batch [0,50), while 51 form two batches, [0,50) and [50,51).
      for (int i = 0; i < errorDataList.size(); i += 50) {
        List<ErrorData> batch = errorDataList.subList(i, Math.min(i + 50, errorDataList.size()));
        PostErrorData postErrorData = new PostErrorData();
        postErrorData.setErrorData(batch);
        Completable req =
            apiService.postErrors(postErrorData).doOnComplete(() -> successfullyPostedErrorData.addAll(batch)).subscribeOn(Schedulers.io());
        errorDataRequests.add(req);
      }
      if (!errorDataRequests.isEmpty()) {
        Observable.fromIterable(errorDataRequests)
            .flatMap(completable -> completable.toObservable().subscribeOn(Schedulers.io()), true, 5)
            .ignoreElements()
            .subscribe(new DisposableCompletableObserver() {
              @Override
              public void onComplete() {
                Log.d(TAG, "Success posting error data!");
                // Delete from table
                dataProvider.deleteErrorData(successfullyPostedErrorData);
              }

              @Override
              public void onError(@NonNull Throwable throwable) {
                Log.e(TAG, "Failure posting error data: " + throwable.getMessage());
                // Deletes the errors from batches that completed even though at least one batch
                // failed. The failed batches' rows are not in this list.
                dataProvider.deleteErrorData(successfullyPostedErrorData);
              }
            });
      }
    }
    // Delete all synced records in db
    dataProvider.deleteSyncedErrorData();
  }
}
