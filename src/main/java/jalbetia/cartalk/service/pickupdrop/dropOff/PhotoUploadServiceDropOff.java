/*
 * Uploads captured drop-off pictures listed in the local pictureTable one at a time, then reports
 * the visit as delivered once none are pending. Each start runs checkAndUpload, which hands one
 * PENDING row to HTTPService and marks it IN_QUEUE with its request count raised. pictureReceiver
 * gets the server result, and updateDB rewrites that row's status; for a known picture id it calls
 * checkAndUpload again to send the next picture. When no pending pictures remain, the uploaded
 * files for the current CameraActivityDropOff.visitID are deleted, a DELIVERED status is posted
 * through the Retrofit API and the service stops itself.
 */
package jalbetia.cartalk.service.pickupdrop.dropOff;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;

import java.io.File;

import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.PictureTable;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.PhotoUploadController;
import jalbetia.cartalk.service.pojo.JsonRequest;
import jalbetia.cartalk.service.retrofit.APIClient;
import jalbetia.cartalk.service.retrofit.APIInterface;
import jalbetia.cartalk.ui.franchise.gatein.landing.GateInLandingActivity;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoUploadServiceDropOff extends Service {

    /**
     * Application context set in onStartCommand. checkAndUpload, updateDB, the receiver and the
     * API callback all read it, so none of them may run before the first start command.
     */
    Context mContext;
    /**
     * Class-wide log4j logger used for upload progress and server responses.
     */
    static Logger log = Logger.getLogger(PhotoUploadServiceDropOff.class);



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = getApplicationContext();
        checkAndUpload();
        return START_STICKY;
    }

    /**
     * Created in CallAPIUpdateStatus and kept in a field so the response callback can pass it on
     * to the pick/drop list refresh.
     */
    APIInterface apiInterface;
    /**
     * Sends at most one picture per call, and the next call comes from updateDB after the server
     * answers, so uploads run strictly one after another. Without a network connection the service
     * just stops.
     */
    public void checkAndUpload(){
        if(NetworkUtil.isConnected(mContext)){
            SQLiteDatabase db = new DatabaseHandler(mContext).getWritableDatabase();

            // When pending pictures exist, only the branch below uploads, and it does nothing
            // unless the queue check also passes. Otherwise the else branch treats the visit as
            // finished.
            if(Utils.checkPendingPictures(mContext)){
                if(Utils.checkInqueuePictures(mContext)){

                    
                        // Rows qualify while their request count is below 2, so each picture gets
                        // at most two attempts. A row sent with count 0 goes to 1; if it fails it
                        // is reset to PENDING and picked again. On that second send it goes to 2
                        // and drops out of this query.
                        String selection =  PictureTable.Column.SYNC_STATUS.getmColumnName() + " = ? AND " + PictureTable.Column.REQUEST_COUNT.getmColumnName() + " < ?";
                        String[] selectionArguments = {Constants.ImageUploadStatus.PENDING.getStatus(), "2"};

                        Cursor c = null;

                        c = db.query("pictureTable", null, selection, selectionArguments, null, null, null);


                                // Kept only for the verbose log line in pictureReceiver.
                                countOfImage = c.getCount();


                        if(c != null && c.getCount() > 0){

                            // Only the first matching row is sent; the rest wait for the next
                            // checkAndUpload call.
                            c.moveToFirst();
                            try{
                                JSONObject jsonObject = new JSONObject();
                                // The request carries the stored user id and auth token together
                                // with the row's visit id, picture id and file location. The
                                // receiver later reads PictureId from the reply to find this row
                                // again.
                                jsonObject.put("UserName", PrefUtils.getString(mContext, "userid"));
                                jsonObject.put("AuthenticationToken", PrefUtils.getString(mContext, "authToken"));
                                jsonObject.put("VisitId", c.getString(c.getColumnIndex(PictureTable.Column.VISIT_ID.getmColumnName())));

                                jsonObject.put("PictureId", c.getString(c.getColumnIndex(PictureTable.Column.ID.getmColumnName())));
                                jsonObject.put("picture", c.getString(c.getColumnIndex(PictureTable.Column.LOCATION.getmColumnName())));
                                log.info("uploading picture for visit id " +c.getString(c.getColumnIndex(PictureTable.Column.VISIT_ID.getmColumnName()))+"picutre id is " +c.getString(c.getColumnIndex(PictureTable.Column.ID.getmColumnName())) );



                                // HTTPService performs the request and reports back through the
                                // ServerResultReceiver. Its Handler is created on the thread
                                // calling checkAndUpload, so pictureReceiver runs on that thread
                                // too.
                                Intent in = new Intent("android.intent.action.SYNC", null, mContext, HTTPService.class);

                                ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
                                mReceiver.setReceiver(pictureReceiver);


                                in.putExtra("url", "saveinventoryimage.php");
                                in.putExtra("receiver", mReceiver);
                                in.putExtra("response_key", "saveinventoryimage");
                                in.putExtra("json_request", jsonObject.toString());
                                in.putExtra("controller_name", PhotoUploadController.class.getName());

                                startService(in);


                                //Update Status IN_QUEUE, Count ++
                                ContentValues cv = new ContentValues();
                                // Marking the row IN_QUEUE keeps it out of the PENDING query while
                                // the request is in flight, and raising the request count records
                                // the attempt. The count is parsed from its string form, so a
                                // non-numeric value lands in the catch below.
                                cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.IN_QUEUE.getStatus());
                                cv.put(PictureTable.Column.REQUEST_COUNT.getmColumnName(), (Integer.parseInt(c.getString(c.getColumnIndex(PictureTable.Column.REQUEST_COUNT.getmColumnName()))) + 1));

                                db.update("pictureTable", cv, PictureTable.Column.ID.getmColumnName() + "="  + "?",
                                        new String[]{c.getString(c.getColumnIndex(PictureTable.Column.ID.getmColumnName()))});


                            }catch(Exception ex){
                                // Any failure while building the request or updating the row is
                                // only printed; the cursor is still closed below.
                                ex.printStackTrace();
                            }



                        }
                        c.close();

                    
                }
            }
            else{

                // Runs once no pending pictures are reported, and clears local copies of pictures
                // already uploaded for the current visit.
                String selection =  PictureTable.Column.SYNC_STATUS.getmColumnName() + " = ? AND " + PictureTable.Column.REQUEST_COUNT.getmColumnName() + " < ?";
                String[] selectionArguments = {Constants.ImageUploadStatus.UPLOADED.getStatus(), "2"};

                Cursor c = null;

                c = db.query("pictureTable", null, selection, selectionArguments, null, null, null);


                countOfImage = c.getCount();


                if(c != null && c.getCount() > 0) {
                    while (c.moveToNext()){
                        // Only files whose stored path contains the visit id held in
                        // CameraActivityDropOff are deleted, so uploaded pictures of other visits
                        // stay on disk. The rows themselves are left unchanged.
                        if (c.getString(c.getColumnIndex(PictureTable.Column.LOCATION.getmColumnName())).contains(CameraActivityDropOff.visitID)) {
                            Log.v("sdasdsa", "----"+c.getString(c.getColumnIndex(PictureTable.Column.LOCATION.getmColumnName())));
                            File fdelete = new File(c.getString(c.getColumnIndex(PictureTable.Column.LOCATION.getmColumnName())));
                            if (fdelete.exists()) {
                                fdelete.delete();
                            }
                        }
                    }

                }
                c.close();
                // The DELIVERED report is sent asynchronously, so the service stops before its
                // response arrives.
                CallAPIUpdateStatus("DELIVERED",CameraActivityDropOff.visitID);
                stopSelf();  //Stop this service when all the pictures that belongs to this service are uploaded.
            }
            db.close();

        }
        else{
            stopSelf();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies an upload result to pictureTable. A null picture id means the result could not be
     * tied to a row, so every IN_QUEUE row goes back to PENDING and no further upload is started.
     * A known id updates just that row and then continues the upload chain.
     */
    private void updateDB(boolean success, String pictureId){
        DatabaseHandler dh = new DatabaseHandler(mContext);
        SQLiteDatabase db = dh.getWritableDatabase();
        Cursor c = null;
        //Without a picture id, every picture still in queue is put back to pending so it can be uploaded again
        if(pictureId == null){
            String selection = PictureTable.Column.SYNC_STATUS.getmColumnName() + " = ? ";
            String[] selectionArguments = {Constants.ImageUploadStatus.IN_QUEUE.getStatus()};


            //Update Status IN_QUEUE to PENDING

            ContentValues cv = new ContentValues();
            cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus());


            db.update("pictureTable", cv, selection, selectionArguments);
            db.close();
            dh.close();
        }
        else{

            String selection =  PictureTable.Column.ID.getmColumnName() + " = ? ";
            String[] selectionArguments = {pictureId};

            c = db.query("pictureTable", null, selection, selectionArguments, null, null, null);

            if(c != null&& c.getCount() != 0){
                c.moveToFirst();
                // The count was raised when the picture was sent, so it is 1 after the first
                // attempt and 2 after the second.
                int count = Integer.parseInt(c.getString(c.getColumnIndex(PictureTable.Column.REQUEST_COUNT.getmColumnName())));

                ContentValues cv = new ContentValues();
                if(success){
                    cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.UPLOADED.getStatus());
                }
                else{
                    //If this is the second failure of the image, mark it as failure under database.
                    if(count == 2){
                        cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.FAILED.getStatus());
                    }
                    else{
                        cv.put(PictureTable.Column.SYNC_STATUS.getmColumnName(), Constants.ImageUploadStatus.PENDING.getStatus()); //Try again
                    }
                }

                db.update("pictureTable", cv, selection, selectionArguments);

                c.close();
                db.close();
                dh.close();

                // Continues with the next pending picture, which keeps the one-at-a-time chain
                // going after each result. If the id matches no row, nothing is updated and no
                // further upload starts.
                checkAndUpload();

            }
        }
    }

    /**
     * Number of rows matched by the last checkAndUpload query; it is only written to the verbose
     * log.
     */
    int countOfImage;
    //Receives the result of upload

    ServerResultReceiver.Receiver pictureReceiver = new ServerResultReceiver.Receiver() {
        // Maps each HTTPService result code onto updateDB. A success with a readable PictureId
        // marks that row uploaded, and a described failure marks its row failed or pending. Any
        // other outcome returns all queued rows to pending.
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            JSONObject jsonObject = null;
            Log.v("sdasdsa", "----"+countOfImage);
            if(resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                //Upload progress is ignored
            } else if(resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                String result = resultData.getString("RESULT");
                log.info("photo upload response is "+result);

                try {
                    jsonObject = new JSONObject(result);
                    // If the reply is not JSON or lacks PictureId, the JSONException is only
                    // printed. The row then stays IN_QUEUE and no further upload is started.
                    updateDB(true, jsonObject.getString("PictureId"));

                    log.info("Success uploading image " + jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(resultCode == ServerResultReceiver.FAILURE_RESULT) {

                String error = resultData.getString("error_object");

                try {
                    jsonObject = new JSONObject(error);
                    // A failure carrying ErrorDescription is tied to its own row by PictureId and
                    // shown to the user. Handling ends there, skipping the error_code check below.
                    if(jsonObject.has("ErrorDescription")){
                        updateDB(false, jsonObject.getString("PictureId"));  //Image id
                       Toast.makeText(mContext, "Error uploading image: " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error uploading image: " + jsonObject.getString("ErrorDescription"));
                        return;
                    }
                    else{
                        //So that the user can still capture another photo, and try again
                        updateDB(false, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached when the error had no ErrorDescription or could not be parsed. For
                // error_code 1000 the queued rows are reset again; after an earlier reset this
                // finds no IN_QUEUE rows left, so only the toast is new.
                int i = resultData.getInt("error_code");
                if (i == 1000) {
                    //So that the user can still capture another photo, and try again
                    updateDB(false, null);
                    // The toast is wrapped so an exception from it is only printed.
                    try {
                        Toast.makeText(mContext, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }else{
                //So that the user can still capture another photo, and try again
                updateDB(false, null);
                log.info("Failure uploading image No result Code satisfied");

            }
        }
    };



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Posts the given status as FIT_STATUS with the visit id as DMS_BOOKING_ID, using the stored
     * user id and token. The call is enqueued, so its result arrives later in the callback.
     */
    private void CallAPIUpdateStatus(String status,String visitID) {
        apiInterface = APIClient.getAPIClient(PhotoUploadServiceDropOff.this).create(APIInterface.class);
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setUserName(PrefUtils.getString(mContext, "userid"));
        jsonRequest.setAuthenticationToken(PrefUtils.getString(mContext, "authToken"));
        jsonRequest.setFIT_STATUS(status);
        jsonRequest.setDMS_BOOKING_ID(visitID);
        apiInterface.setPickUpStatus(jsonRequest).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Only a successful HTTP reply whose status field equals "Success", ignoring case,
                // shows a toast and refreshes the pick/drop list with DropAdapter's context.
                // Unsuccessful replies, unreadable bodies and missing status fields are ignored
                // without a message.
                if (response.isSuccessful()){
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")){
                            Toast.makeText(mContext,"Delivered Successfully",Toast.LENGTH_SHORT).show();
                            GateInLandingActivity.refreshPickDropList(apiInterface,DropAdapter.mContext,true);
                        }
                    }catch (Exception e){

                    }

                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }
}
