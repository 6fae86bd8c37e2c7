/*
 * Uploads locally stored pictures one at a time. Each start runs checkAndUpload. When the device
 * is connected and Utils reports pending and in-queue pictures, it reads one pending picture row
 * with fewer than two requests and sends it, with the saved credentials, to HTTPService. It then
 * marks that row IN_QUEUE and raises its request count by one. The reply returns through a
 * ServerResultReceiver to pictureReceiver, which calls updateDB to mark rows uploaded, pending or
 * failed. When updateDB settles a row by its id it calls checkAndUpload again, so uploads run as a
 * chain; the service stops itself only when there is no connection or no pending picture.
 */
package jalbetia.cartalk.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.service.controllers.PhotoUploadController;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to upload pictures to server
 */
public class PhotoUploadService extends Service {
    static Logger log = Logger.getLogger(PhotoUploadService.class);
    /**
     * Application context, set in onStartCommand; checkAndUpload, updateDB and the toasts all read
     * it, so it must be set before any of them run.
     */
    Context mContext;
    /**
     * Receives the upload results sent back by HTTPService.
     */
    ServerResultReceiver.Receiver pictureReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Codes are the ServerResultReceiver constants: INITIATE_REQUEST is ignored, and any
            // unknown code puts every IN_QUEUE row back to PENDING.
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    String result = resultData.getString(ServerResultReceiver.RESULT);
                    log.info("photo upload response is " + result);
                    try {
                        JSONObject response = new JSONObject(result);
                        // The reply's PictureId picks the row to mark UPLOADED and leads to the
                        // next upload. A reply that is not JSON or lacks PictureId throws
                        // JSONException, which is only printed, so the row keeps its IN_QUEUE
                        // status.
                        updateDB(true, response.getString("PictureId"));
                        log.info("Success uploading image " + response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    String errorObject = resultData.getString(ServerResultReceiver.ERROR_OBJECT);
                    try {
                        JSONObject errorObjectJson = new JSONObject(errorObject);
                        // An error carrying ErrorDescription names one picture. That row goes back
                        // to PENDING or to FAILED, the description is shown, and the return skips
                        // the error-code switch below.
                        if (errorObjectJson.has("ErrorDescription")) {
                            updateDB(false, errorObjectJson.getString("PictureId"));
                            Toast.makeText(mContext, "Error uploading image: " + errorObjectJson.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error uploading image: " + errorObjectJson.getString("ErrorDescription"));
                            return;
                        } else {
                            // Without a description no single picture is known, so updateDB resets
                            // every IN_QUEUE row to PENDING instead.
                            updateDB(false, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only error code 1000, a missing internet connection, gets further handling;
                    // other codes end here.
                    switch (resultData.getInt(ServerResultReceiver.ERROR_CODE)) {
                        // no internet connection
                        case 1000:
                            updateDB(false, null);
                            try {
                                Toast.makeText(mContext, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                default:
                    updateDB(false, null);
                    log.info("Failure uploading image No result Code satisfied");
                    break;
            }
        }
    };

    public PhotoUploadService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every database, preference and network helper call in checkAndUpload takes this context,
        // so it is assigned first.
        mContext = getApplicationContext();
        checkAndUpload();
        // START_STICKY lets the system recreate the service after its process is killed, which
        // calls onStartCommand and so checkAndUpload again.
        return Service.START_STICKY;
    }

    /**
     * Sends at most one picture per call: only the first row of the query result is used.
     */
    public void checkAndUpload() {
        if (NetworkUtil.isConnected(mContext)) {
            DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
            SQLiteDatabase mDatabase = mDatabaseHandler.getWritableDatabase();
            if (Utils.checkPendingPictures(mContext)) {
                if (Utils.checkInqueuePictures(mContext)) {
                    // Selects rows still PENDING whose request count is below 2, so a picture
                    // whose count has reached 2 is no longer picked.
                    String query = PictureTable.Column.SYNC_STATUS.getmColumnName() + " = ? " + " AND " + PictureTable.Column.REQUEST_COUNT.getmColumnName() + " < ?";
                    Cursor cursor = mDatabase.query("pictureTable", null, query, new String[]{Constants.ImageUploadStatus.PENDING.getStatus(), "2"}, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Credentials come from saved preferences under photouserid and
                            // photoauthtoken; the picture field carries the row's stored location
                            // value.
                            jsonObject.put("UserName", PrefUtils.getString(mContext, "photouserid"));
                            jsonObject.put("AuthenticationToken", PrefUtils.getString(mContext, "photoauthtoken"));
                            jsonObject.put("VisitId", cursor.getString(cursor.getColumnIndex(PictureTable.Column.VISIT_ID.getmColumnName())));
                            jsonObject.put("PictureId", cursor.getString(cursor.getColumnIndex(PictureTable.Column.ID.getmColumnName())));
                            jsonObject.put("picture", cursor.getString(cursor.getColumnIndex(PictureTable.Column.LOCATION.getmColumnName())));
                            log.info("uploading picture for visit id " + cursor.getString(cursor.getColumnIndex(PictureTable.Column.VISIT_ID.getmColumnName()))
                                    + "picutre id is " + cursor.getString(cursor.getColumnIndex(PictureTable.Column.ID.getmColumnName())));

                            Intent intent = new Intent(Intent.ACTION_SYNC, null, mContext, HTTPService.class);

                            // A Handler built without a looper uses the current thread's, so
                            // pictureReceiver runs on the thread that called checkAndUpload.
                            ServerResultReceiver mServerResultReceiver = new ServerResultReceiver(new Handler());
                            mServerResultReceiver.setReceiver(pictureReceiver);

                            intent.putExtra("url", "saveinventoryimage.php");
                            intent.putExtra("receiver", mServerResultReceiver);
                            intent.putExtra("response_key", "saveinventoryimage");
                            intent.putExtra("json_request", jsonObject.toString());
                            intent.putExtra("controller_name", PhotoUploadController.class.getName());
                            startService(intent);
                            // Marking the row IN_QUEUE takes it out of the PENDING query, so later
                            // calls do not send it again while this request is open. Example:
                            // count 0 becomes 1 here; after a second send it becomes 2 and the
                            // query above excludes it.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.IN_QUEUE.getStatus());
                            contentValues.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), Integer.parseInt(cursor.getString(cursor.getColumnIndex(PictureTable.Column.REQUEST_COUNT.getmColumnName()))) + 1);
                            mDatabase.update("pictureTable", contentValues, PictureTable.Column.ID.getmColumnName() + "=?", new String[]{cursor.getString(cursor.getColumnIndex(PictureTable.Column.ID.getmColumnName()))});
                            cursor.close();
                            mDatabase.close();
                            mDatabaseHandler.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * isSuccess picks the new status of the row with the given id. A null id instead resets all
     * IN_QUEUE rows to PENDING and does not call checkAndUpload, so the upload chain stops there.
     */
    private void updateDB(boolean isSuccess, String id) {
        DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        SQLiteDatabase mDatabase = mDatabaseHandler.getWritableDatabase();
        if (id == null) {
            // no picture id: put every in-queue picture back to pending
            String query = PictureTable.Column.SYNC_STATUS.getmColumnName() + " = ? ";
            String[] bindStrings = new String[]{Constants.ImageUploadStatus.IN_QUEUE.getStatus()};
            ContentValues contentValues = new ContentValues();
            contentValues.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
            mDatabase.update("pictureTable", contentValues, query, bindStrings);
            mDatabase.close();
            mDatabaseHandler.close();
        } else {
            String query = PictureTable.Column.ID.getmColumnName() + " = ? ";
            String[] bindStrings = new String[]{id};
            Cursor cursor = mDatabase.query("pictureTable", null, query, bindStrings, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    int countValue = Integer.parseInt(cursor.getString(cursor.getColumnIndex(PictureTable.Column.REQUEST_COUNT.getmColumnName())));
                    ContentValues contentValues = new ContentValues();
                    if (isSuccess) {
                        contentValues.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.UPLOADED.getStatus());
                    } else if (countValue == 2) {
                        contentValues.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.FAILED.getStatus());
                    } else {
                        contentValues.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());
                    }
                    mDatabase.update("pictureTable", contentValues, query, bindStrings);
                    cursor.close();
                    mDatabase.close();
                    mDatabaseHandler.close();
                    // The next upload starts only after this row is settled, keeping one picture
                    // in flight at a time. An id matching no row skips this, ending the chain.
                    checkAndUpload();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used only through startService.
        return null;
    }
}
