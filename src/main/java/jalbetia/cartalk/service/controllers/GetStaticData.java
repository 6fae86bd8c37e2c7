/*
 * Fetches master and configuration data from the server with one POST request and stores the reply
 * on the device. createRequest tells the result receiver that a request is starting. It then
 * builds a non-cached Volley request whose success and error callbacks both return to this
 * controller, and onSaveToDB hands the parsed reply to the nested SaveToDB task. That task opens
 * one writable database and walks the reply's top-level keys. It sends each list to a save method
 * that either rebuilds a SQLite table or writes strings to preferences. The db and dbHandler
 * fields are shared by every save method, are set before the first one runs and are closed when
 * the walk ends.
 */
package jalbetia.cartalk.service.controllers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import jalbetia.cartalk.db.BatteryOEMDBTable;
import jalbetia.cartalk.db.ChecklistTypeDBTable;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.EstimateClassificationDBTable;
import jalbetia.cartalk.db.InspectionChecklistTable;
import jalbetia.cartalk.db.InspectorListDBTable;
import jalbetia.cartalk.db.PDCChecklistDBTable;
import jalbetia.cartalk.db.PhotoCategoryDBTable;
import jalbetia.cartalk.db.SubsystemMapDBTable;
import jalbetia.cartalk.db.TyreOEMDBTable;
import jalbetia.cartalk.db.TyreSizeDBTable;
import jalbetia.cartalk.db.dmsmaster.CityMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.CustomerCategoryMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.DMSInsuranceMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.DocTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.FuelTypeDBTable;
import jalbetia.cartalk.db.dmsmaster.JCStatusDBTable;
import jalbetia.cartalk.db.dmsmaster.JobTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.LeadDispositionDBTable;
import jalbetia.cartalk.db.dmsmaster.LeadStatusDBTable;
import jalbetia.cartalk.db.dmsmaster.PickupTypeDBTable;
import jalbetia.cartalk.db.dmsmaster.RepairTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.ServiceTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.SourceTypeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.StateMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleModelMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VehicleVariantMasterDBTable;
import jalbetia.cartalk.db.dmsmaster.VendorMasterDBTable;
import jalbetia.cartalk.service.NetworkController;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets getResultReceiver and getContext from NetworkController, and passes itself to Volley as
 * both the response listener and the error listener. This class defines only how the request is
 * built and how its reply is stored.
 */
public class GetStaticData extends NetworkController {

    /**
     * The tag goes unchanged to NetworkController; this class keeps no instance state of its own.
     */
    public GetStaticData(String tag) {
        super(tag);
    }

    @Override
    public Request<?> createRequest(String url, JSONObject jsonObject) {
        // Sends INITIATE_REQUEST with no payload before the request object is built, so the
        // receiver hears of the call before any reply can arrive.
        getResultReceiver().send(ServerResultReceiver.INITIATE_REQUEST, null);
        // POSTs jsonObject as the body. Passing this twice routes both the parsed JSON reply and
        // any Volley error back into this controller.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, this, this);
        // Volley retries up to 2 times after the first try. With a backoff multiplier of 1.0 the
        // timeout grows by its own size on each retry, so the three attempts allow 60 s, 120 s and
        // 240 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 2, 1.0f));
        // The reply always comes from the network and is never kept in Volley's response cache, so
        // each call reads the server's current data.
        request.setShouldCache(false);
        return request;
    }

    /**
     * Parses the reply once to look for a top-level message key. Only when that key is absent does
     * it parse the reply again into a fresh object for the background task. A reply that is not
     * valid JSON, or any other exception here, is printed and dropped, so nothing is saved.
     */
    @Override
    protected void onSaveToDB(Object response) {
        try {
            JSONObject res = new JSONObject(response.toString());
            if (!res.has("message")) {
                // execute queues the task on AsyncTask's executor and returns at once, so all
                // database and preference writes happen off the calling thread.
                new SaveToDB(getContext()).execute(new JSONObject(response.toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Background task that owns the save. doInBackground opens the database into the db and
     * dbHandler fields, and every private save method reads those fields. None of them may run
     * before doInBackground has set the fields or after its finally block has closed them.
     */
    private static class SaveToDB extends AsyncTask<JSONObject, Void, Void> {
        /**
         * Holds the Context weakly so a pending task does not keep it alive. Every use calls get()
         * again, and get() returns null once that Context has been collected.
         */
        WeakReference<Context> contextWeakReference;
        /**
         * Set in doInBackground; one writable connection serves every table written from the whole
         * reply.
         */
        SQLiteDatabase db;
        /**
         * Kept beside db so the finally block in doInBackground can close the helper after the
         * connection.
         */
        DatabaseHandler dbHandler;

        SaveToDB(Context context){
            this.contextWeakReference = new WeakReference<>(context);
        }

        /**
         * Runs on a worker thread with the reply as its only parameter. Each recognised key is
         * sent to its saver, and a key that matches no branch is skipped. The database is closed
         * in finally even when a JSONException ends the walk early.
         */
        @Override
        protected Void doInBackground(JSONObject... params) {
            JSONObject jsonObject = params[0];
            // DatabaseHandler receives whatever the weak reference yields at this moment.
            // getWritableDatabase opens or creates the database here on the worker thread, keeping
            // that disk work off the main thread.
            dbHandler = new DatabaseHandler(contextWeakReference.get());
            db = dbHandler.getWritableDatabase();
            Iterator<?> iterator = jsonObject.keys();
            try {
                // Each top-level key of the response carries one master list
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    // Key matching is exact and case-sensitive, so each key must arrive spelled as
                    // written in these branches, lower-case ones such as leadStatus included.
                    if (TextUtils.equals("InspectionChecklist", key)) {
                        saveInspectionChecklist(jsonObject.getJSONObject(key));
                    } else if (TextUtils.equals("PDCChecklist", key)) {
                        // The PDC checklist is kept twice. Its raw JSON text goes to preferences
                        // under pdcChecklist, and savePDCChecklist splits the same object into
                        // table rows and stores its Version separately.
                        String response = jsonObject.getJSONObject(key).toString();
                        PrefUtils.setString(contextWeakReference.get(), "pdcChecklist", response);
                        savePDCChecklist(jsonObject.getJSONObject(key));
                    } else if (TextUtils.equals("ChecklistTypes", key)) {
                        // As with the PDC list, checklist types are stored as raw JSON in
                        // preferences and as rows in checklistTypeTable.
                        String response = jsonObject.getJSONObject(key).toString();
                        PrefUtils.setString(contextWeakReference.get(), "checklistTypes", response);
                        saveChecklistType(jsonObject.getJSONObject(key));
                    }  else if (TextUtils.equals("InventoryChecklist", key)) {
                        // The inventory checklist never reaches a table; only its Version string
                        // and the JSON text of its Checklist object go to preferences. A missing
                        // Version or Checklist throws a JSONException that ends the whole key
                        // walk, so later keys are not saved.
                        String version = jsonObject.getJSONObject(key).getString("Version");
                        PrefUtils.setString(contextWeakReference.get(), "inventoryChecklistVersion", version);
                        String response = jsonObject.getJSONObject(key).getJSONObject("Checklist").toString();
                        PrefUtils.setString(contextWeakReference.get(), "inventoryChecklist", response);
                    } else if (TextUtils.equals("InspectorsList", key)) {
                        // The inspector list arrives as an object keyed by user id, so this branch
                        // reads it with getJSONObject.
                        saveInspectorList(jsonObject.getJSONObject(key));
                    } else if (TextUtils.equals("ObdDongleIds", key)) {
                        // The value is first read as text, so an empty string skips the save. A
                        // non-empty value must be a JSON object, because getJSONObject throws
                        // otherwise and stops the walk.
                        if (!TextUtils.isEmpty(jsonObject.get(key).toString())){
                            String dongleIds = jsonObject.getJSONObject(key).toString();
                            PrefUtils.setString(contextWeakReference.get(), "obdDongleIds", dongleIds);
                        }
                    }
                    else if (TextUtils.equals("BackendConfiguration", key)) {
                        // Backend settings go only to preferences. saveBackendConfig catches its
                        // own errors, so a bad config does not stop the walk.
                        saveBackendConfig(jsonObject.getJSONObject(key));
                    }
                    else if (TextUtils.equals("SubsystemMap", key)) {
                        // Each branch reads its value with getJSONArray or getJSONObject to match
                        // the shape that list arrives in. A value of the other shape throws a
                        // JSONException that ends the walk at that key.
                        saveSubsystemMap(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("City", key)) {
                        saveCityMaster(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("DocType", key)) {
                        saveDocTypeMaster(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("FuelType", key)) {
                        saveFuelType(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("JCStatus", key)) {
                        saveJCStatus(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("JobType", key)) {
                        saveJobType(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("RepairType", key)) {
                        saveRepairType(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("ServiceType", key)) {
                        saveServiceType(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("Source", key)) {
                        saveSource(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("SourceType", key)) {
                        saveSourceType(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("State", key)) {
                        saveState(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("VehicleMake", key)) {
                        saveVehicleMake(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("VehicleModel", key)) {
                        saveVehicleModel(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("VehicleVariant", key)) {
                        saveVariant(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("Vendor", key)) {
                        saveVendor(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("BatteryOEM", key)) {
                        // BatteryOEM, TyreOEM, TyreSize, CustomerCategories, leadStatus and
                        // leadDisposition are objects that map ids to names. They are handled by
                        // the shared pattern in saveLeadStatus and its siblings.
                        saveBatteryOEM(jsonObject.getJSONObject(key));
                    }
                    else if (TextUtils.equals("TyreOEM", key)) {
                        saveTyreOEM(jsonObject.getJSONObject(key));
                    }
                    else if (TextUtils.equals("TyreSize", key)) {
                        saveTyreSize(jsonObject.getJSONObject(key));
                    }
                    else if (TextUtils.equals("CustomerCategories", key)) {
                        saveCustomerCategory(jsonObject.getJSONObject(key));
                    }
                    else if (TextUtils.equals("dmsInsuranceMaster", key)) {
                        // This branch and the next two read the value by a literal key instead of
                        // through key. The two strings are equal inside each branch, so the result
                        // is the same.
                        saveInsuranceCompanies(jsonObject.getJSONArray("dmsInsuranceMaster"));
                    }
                    else if (TextUtils.equals("leadStatus", key)) {
                        saveLeadStatus(jsonObject.getJSONObject("leadStatus"));
                    }
                    else if (TextUtils.equals("leadDisposition", key)) {
                        saveLeadDisposition(jsonObject.getJSONObject("leadDisposition"));
                    }
                    else if (TextUtils.equals("photoCategory", key)) {
                        // photoCategory, pickupType and estimateClassification begin with
                        // lower-case letters and arrive as arrays.
                        saveCategory(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("pickupType", key)) {
                        savePickupType(jsonObject.getJSONArray(key));
                    }
                    else if (TextUtils.equals("estimateClassification", key)){
                        saveEstimateClassType(jsonObject.getJSONArray(key));
                    }
                }
            } catch (JSONException e) {
                // Only JSONExceptions thrown while dispatching reach this catch, because each save
                // method catches its own. Other exceptions, such as SQLite errors from a saver,
                // are not caught here and leave doInBackground after finally runs.
                e.printStackTrace();
            }
            finally {
                // Closing the connection and then the helper ends the shared state. A SaveToDB
                // instance can execute only once, as AsyncTask allows, so the fields are never
                // reused.
                db.close();
                dbHandler.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid){

        }

        /**
         * Replaces leadStatusMasterTable with one row per key of object: the key is the status id
         * and its value the name. For example, {"1":"New","2":"Lost"} gives the rows (1, New) and
         * (2, Lost). The DELETE runs before beginTransaction, so it commits on its own and stays
         * done even if the inserts fail.
         */
        private void saveLeadStatus(JSONObject object) {
            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement("DELETE FROM leadStatusMasterTable");
                stmt.execute();
                // All inserts share one transaction, so they commit together in one write instead
                // of one commit per row.
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO leadStatusMasterTable ( ")
                        .append(LeadStatusDBTable.Column.LEAD_STATUS_ID.getmColumnName())
                        .append(" , ").append(LeadStatusDBTable.Column.LEAD_STATUS_NAME.getmColumnName())
                        .append("   )  VALUES (  ? , ? )");
                Iterator<?> iterator = object.keys();
                // The insert is compiled once and reused for every key. Both placeholders are
                // rebound on each pass, so no value carries over from the previous row.
                stmt = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    // checkEmptyEntry turns a null into an empty string, because
                    // SQLiteStatement.bindString throws on null.
                    stmt.bindString(1, checkEmptyEntry(key));
                    stmt.bindString(2, checkEmptyEntry(object.getString(key)));
                    stmt.executeInsert();
                }
                // setTransactionSuccessful must come before endTransaction, or endTransaction
                // rolls back the inserted rows.
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (stmt != null)
                    stmt.close();            }
        }

        /**
         * Uses the same id-to-name layout as saveLeadStatus, written to
         * leadDispositionMasterTable. Each key of object is a disposition id and its string value
         * the disposition name.
         */
        private void saveLeadDisposition(JSONObject object) {
            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement("DELETE FROM leadDispositionMasterTable");
                stmt.execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO leadDispositionMasterTable ( ")
                        .append(LeadDispositionDBTable.Column.LEAD_DISPOSITION_ID.getmColumnName())
                        .append(" , ").append(LeadDispositionDBTable.Column.LEAD_DISPOSITION_NAME.getmColumnName())
                        .append("   )  VALUES (  ? , ? )");
                Iterator<?> iterator = object.keys();
                stmt = db.compileStatement(builder.toString());
                // Rows are inserted in the order the JSONObject key iterator yields them; nothing
                // here sorts them.
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    stmt.bindString(1, checkEmptyEntry(key));
                    stmt.bindString(2, checkEmptyEntry(object.getString(key)));
                    stmt.executeInsert();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (stmt != null)
                    stmt.close();            }
        }

        /**
         * Rebuilds batteryOEMTable from an object whose keys are OEM ids and whose values are OEM
         * names. A value that is a number or boolean is still stored as text, because getString
         * converts it.
         */
        private void saveBatteryOEM(JSONObject object) {
            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement("DELETE FROM batteryOEMTable");
                stmt.execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO batteryOEMTable ( ")
                        .append(BatteryOEMDBTable.Column.ID.getmColumnName())
                        .append(" , ").append(BatteryOEMDBTable.Column.OEM_NAME.getmColumnName())
                        .append("   )  VALUES (  ? , ? )");
                Iterator<?> iterator = object.keys();
                stmt = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    stmt.bindString(1, checkEmptyEntry(key));
                    stmt.bindString(2, checkEmptyEntry(object.getString(key)));
                    stmt.executeInsert();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (stmt != null)
                    stmt.close();            }
        }

        /**
         * Rebuilds customerCategoryMasterTable from an id-to-name object, keeping the same
         * delete-then-transaction order as the other object-based savers.
         */
        private void saveCustomerCategory(JSONObject object) {
            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement("DELETE FROM customerCategoryMasterTable");
                stmt.execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO customerCategoryMasterTable ( ")
                        .append(CustomerCategoryMasterDBTable.Column.CUSTOMER_CATEGORY_ID.getmColumnName())
                        .append(" , ").append(CustomerCategoryMasterDBTable.Column.CUSTOMER_CATEGORY_NAME.getmColumnName())
                        .append("   )  VALUES (  ? , ? )");
                Iterator<?> iterator = object.keys();
                stmt = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    stmt.bindString(1, checkEmptyEntry(key));
                    stmt.bindString(2, checkEmptyEntry(object.getString(key)));
                    stmt.executeInsert();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (stmt != null)
                    stmt.close();            }
        }

        /**
         * Uses the same id-to-name pattern for tyreOEMTable. An empty object leaves the table
         * empty, since the DELETE has already run and the loop inserts nothing.
         */
        private void saveTyreOEM(JSONObject object) {
            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement("DELETE FROM tyreOEMTable");
                stmt.execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO tyreOEMTable ( ")
                        .append(TyreOEMDBTable.Column.ID.getmColumnName())
                        .append(" , ").append(TyreOEMDBTable.Column.OEM_NAME.getmColumnName())
                        .append("   )  VALUES (  ? , ? )");
                Iterator<?> iterator = object.keys();
                stmt = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    stmt.bindString(1, checkEmptyEntry(key));
                    stmt.bindString(2, checkEmptyEntry(object.getString(key)));
                    stmt.executeInsert();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (stmt != null)
                    stmt.close();            }
        }

        /**
         * Stores each key as the size id and its value as the size text in tyreSizeTable. For
         * {"7":"185/65 R15"} the row is (7, 185/65 R15).
         */
        private void saveTyreSize(JSONObject object) {
            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement("DELETE FROM tyreSizeTable");
                stmt.execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO tyreSizeTable ( ")
                        .append(TyreSizeDBTable.Column.ID.getmColumnName())
                        .append(" , ").append(TyreSizeDBTable.Column.TYRE_SIZE.getmColumnName())
                        .append("   )  VALUES (  ? , ? )");
                Iterator<?> iterator = object.keys();
                stmt = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    stmt.bindString(1, checkEmptyEntry(key));
                    stmt.bindString(2, checkEmptyEntry(object.getString(key)));
                    stmt.executeInsert();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (stmt != null)
                    stmt.close();            }
        }

        /**
         * Rebuilds dmsInsuranceMaster from an array of objects. Each object needs
         * insuranceCompanyId, insuranceCompanyName, insuranceCompanyState and companyIds, and
         * getString throws on any missing field.
         */
        private void saveInsuranceCompanies(JSONArray array) {
            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement("DELETE FROM dmsInsuranceMaster");
                stmt.execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO dmsInsuranceMaster ( ")
                        .append(DMSInsuranceMasterDBTable.Column.INSURANCE_COMPANY_ID.getmColumnName())
                        .append(" , ").append(DMSInsuranceMasterDBTable.Column.INSURANCE_COMPANY_NAME.getmColumnName())
                        .append(" , ").append(DMSInsuranceMasterDBTable.Column.INSURANCE_COMPANY_STATE.getmColumnName())
                        .append(" , ").append(DMSInsuranceMasterDBTable.Column.COMPANY_IDS.getmColumnName())
                        .append("   )  VALUES ( ? , ? , ? , ? )");
                stmt = db.compileStatement(builder.toString());
                // Elements are inserted in array order. An array of length zero commits an empty
                // transaction and leaves the table empty.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    stmt.bindString(1, checkEmptyEntry(object.getString("insuranceCompanyId")));
                    stmt.bindString(2, checkEmptyEntry(object.getString("insuranceCompanyName")));
                    stmt.bindString(3, checkEmptyEntry(object.getString("insuranceCompanyState")));
                    stmt.bindString(4, checkEmptyEntry(object.getString("companyIds")));
                    stmt.executeInsert();
                }

                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                // Ending the transaction without marking it successful rolls back every row
                // inserted so far. The earlier DELETE stays committed, so a bad element leaves the
                // table empty rather than half filled.
                db.endTransaction();
                e.printStackTrace();
            }
            finally {
                // The insert statement is released here on both the commit path and the rollback
                // path.
                if (stmt != null)
                    stmt.close();
            }
        }

        /**
         * Rebuilds docTypeMasterTable from an array of {docTypeId, docTypeName} objects. It binds
         * getString results directly, since getString returns a string or throws and never returns
         * null.
         */
        private void saveDocTypeMaster(JSONArray array) {
            SQLiteStatement stmt = null;
            try {
                db.compileStatement("DELETE FROM docTypeMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO docTypeMasterTable ( ")
                        .append(DocTypeMasterDBTable.Column.DOC_TYPE_ID.getmColumnName())
                        .append(" , ").append(DocTypeMasterDBTable.Column.DOC_TYPE_NAME.getmColumnName())
                        .append("   )  VALUES ( ? , ? )");
                stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("docTypeId"));
                    stmt.bindString(2, jsonObject.getString("docTypeName"));
                    stmt.executeInsert();
                }
                // The statement is closed before the commit here, and again in the catch branch,
                // because this method has no finally block.
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                e.printStackTrace();
                if (stmt != null) {
                    stmt.close();
                }
                // Rolls back the inserts; the DELETE already committed, so the table is left
                // empty.
                db.endTransaction();
            }
        }

        /**
         * Fills fuelTypeMasterTable from an array of {fuelTypeId, fuelTypeName} objects. A missing
         * field in any element throws, and the catch rolls back every inserted row while the
         * DELETE stays committed, leaving the table empty.
         */
        private void saveFuelType(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM fuelTypeMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO fuelTypeMasterTable ( ")
                        .append(FuelTypeDBTable.Column.FUEL_TYPE_ID.getmColumnName())
                        .append(" , ").append(FuelTypeDBTable.Column.FUEL_TYPE_NAME.getmColumnName())
                        .append("  )  VALUES (  ? , ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("fuelTypeId"));
                    stmt.bindString(2, jsonObject.getString("fuelTypeName"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills jcStatusMasterTable from an array of {jcStatusId, jcStatusName} objects, using the
         * same delete, transaction and rollback steps as saveFuelType.
         */
        private void saveJCStatus(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM jcStatusMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO jcStatusMasterTable ( ")
                        .append(JCStatusDBTable.Column.JC_STATUS_ID.getmColumnName())
                        .append(" , ").append(JCStatusDBTable.Column.JC_STATUS.getmColumnName())
                        .append("  )  VALUES (  ? , ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("jcStatusId"));
                    stmt.bindString(2, jsonObject.getString("jcStatusName"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills jobTypeMasterTable from an array of objects, using the same
         * delete-then-transaction steps as saveFuelType.
         */
        private void saveJobType(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM jobTypeMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO jobTypeMasterTable ( ")
                        .append(JobTypeMasterDBTable.Column.JOB_TYPE_ID.getmColumnName())
                        .append(" , ").append(JobTypeMasterDBTable.Column.JOB_TYPE.getmColumnName())
                        .append("  )  VALUES (  ? , ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("jobTypeId"));
                    stmt.bindString(2, jsonObject.getString("jobTypeId"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills repairTypeMasterTable with five text columns per element: id, name, docType,
         * serviceTypes and companyIds. Any value that is a JSON array is stored as its JSON text,
         * since getString converts it.
         */
        private void saveRepairType(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM repairTypeMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO repairTypeMasterTable ( ")
                        .append(RepairTypeMasterDBTable.Column.REPAIR_TYPE_ID.getmColumnName())
                        .append(" , ").append(RepairTypeMasterDBTable.Column.REPAIR_TYPE.getmColumnName())
                        .append(" , ").append(RepairTypeMasterDBTable.Column.DOCUMENT_TYPE.getmColumnName())
                        .append(" , ").append(RepairTypeMasterDBTable.Column.SERVICE_TYPE_IDS.getmColumnName())
                        .append(" , ").append(RepairTypeMasterDBTable.Column.COMPANY_IDS.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ? , ? , ?)");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Bind indexes follow the column order of the builder above, so adding or
                    // reordering a column means changing both places together.
                    stmt.bindString(1, jsonObject.getString("repairTypeId"));
                    stmt.bindString(2, jsonObject.getString("repairTypeName"));
                    stmt.bindString(3, jsonObject.getString("docType"));
                    stmt.bindString(4, jsonObject.getString("serviceTypes"));
                    stmt.bindString(5, jsonObject.getString("companyIds"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills serviceTypeMasterTable with serviceTypeId, serviceTypeName, companyIds and
         * everestStatus for each element. All four fields are required, or the whole list is
         * rolled back.
         */
        private void saveServiceType(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM serviceTypeMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO serviceTypeMasterTable ( ")
                        .append(ServiceTypeMasterDBTable.Column.SERVICE_TYPE_ID.getmColumnName())
                        .append(" , ").append(ServiceTypeMasterDBTable.Column.SERVICE_TYPE.getmColumnName())
                        .append(" , ").append(ServiceTypeMasterDBTable.Column.COMPANY_IDS.getmColumnName())
                        .append(" , ").append(ServiceTypeMasterDBTable.Column.EVEREST_STATUS.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ?, ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("serviceTypeId"));
                    stmt.bindString(2, jsonObject.getString("serviceTypeName"));
                    stmt.bindString(3, jsonObject.getString("companyIds"));
                    stmt.bindString(4, jsonObject.getString("everestStatus"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills sourceMasterTable from {sourceId, sourceName, companyIds} objects. saveSourceType
         * reads a field of the same name, sourceId, from its own elements.
         */
        private void saveSource(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM sourceMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO sourceMasterTable ( ")
                        .append(SourceMasterDBTable.Column.SOURCE_ID.getmColumnName())
                        .append(" , ").append(SourceMasterDBTable.Column.SOURCE.getmColumnName())
                        .append(" , ").append(SourceMasterDBTable.Column.COMPANY_IDS.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ?)");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("sourceId"));
                    stmt.bindString(2, jsonObject.getString("sourceName"));
                    stmt.bindString(3, jsonObject.getString("companyIds"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills sourceTypeMasterTable. Each element carries its own sourceTypeId plus a sourceId,
         * bound in the column order the builder lists.
         */
        private void saveSourceType(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM sourceTypeMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO sourceTypeMasterTable ( ")
                        .append(SourceTypeMasterDBTable.Column.SOURCE_TYPE_ID.getmColumnName())
                        .append(" , ").append(SourceTypeMasterDBTable.Column.SOURCE_ID.getmColumnName())
                        .append(" , ").append(SourceTypeMasterDBTable.Column.SOURCE_TYPE.getmColumnName())
                        .append(" , ").append(SourceTypeMasterDBTable.Column.COMPANY_IDS.getmColumnName())
                        .append("   )  VALUES (  ? , ? , ? , ?)");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("sourceTypeId"));
                    stmt.bindString(2, jsonObject.getString("sourceId"));
                    stmt.bindString(3, jsonObject.getString("sourceTypeName"));
                    stmt.bindString(4, jsonObject.getString("companyIds"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills stateMasterTable from {stateId, stateName} objects. saveCityMaster stores a
         * stateId field from each city element.
         */
        private void saveState(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM stateMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO stateMasterTable ( ")
                        .append(StateMasterDBTable.Column.STATE_ID.getmColumnName())
                        .append(" , ").append(StateMasterDBTable.Column.STATE.getmColumnName())
                        .append("  )  VALUES (  ? , ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("stateId"));
                    stmt.bindString(2, jsonObject.getString("stateName"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills vehicleMakeMasterTable with makeId, makeName and companyIds per element.
         * saveVehicleModel stores a makeId field from each model element.
         */
        private void saveVehicleMake(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM vehicleMakeMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO vehicleMakeMasterTable ( ")
                        .append(VehicleMakeMasterDBTable.Column.VEHICLE_MAKE_ID.getmColumnName())
                        .append(" , ").append(VehicleMakeMasterDBTable.Column.VEHICLE_MAKE.getmColumnName())
                        .append(" , ").append(VehicleMakeMasterDBTable.Column.COMPANY_IDS.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ?)");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("makeId"));
                    stmt.bindString(2, jsonObject.getString("makeName"));
                    stmt.bindString(3, jsonObject.getString("companyIds"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills vehicleModelMasterTable. The third placeholder takes makeId to match
         * VEHICLE_MAKE_ID, the third column in the builder, so column order and bind index must
         * change together.
         */
        private void saveVehicleModel(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM vehicleModelMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO vehicleModelMasterTable ( ")
                        .append(VehicleModelMasterDBTable.Column.VEHICLE_MODEL_ID.getmColumnName())
                        .append(" , ").append(VehicleModelMasterDBTable.Column.VEHICLE_MODEL.getmColumnName())
                        .append(" , ").append(VehicleModelMasterDBTable.Column.VEHICLE_MAKE_ID.getmColumnName())
                        .append(" , ").append(VehicleModelMasterDBTable.Column.COMPANY_IDS.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ? , ?)");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("modelId"));
                    stmt.bindString(2, jsonObject.getString("modelName"));
                    stmt.bindString(3, jsonObject.getString("makeId"));
                    stmt.bindString(4, jsonObject.getString("companyIds"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills vehicleVariantMasterTable from {variantId, variantName} objects. No make or model
         * id is stored with a variant.
         */
        private void saveVariant(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM vehicleVariantMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO vehicleVariantMasterTable ( ")
                        .append(VehicleVariantMasterDBTable.Column.VEHICLE_VARIANT_ID.getmColumnName())
                        .append(" , ").append(VehicleVariantMasterDBTable.Column.VEHICLE_VARIANT.getmColumnName())
                        .append("  )  VALUES (  ? , ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("variantId"));
                    stmt.bindString(2, jsonObject.getString("variantName"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills vendorMasterTable. vendorMarginPercent is bound as text, so a numeric margin such
         * as 12.5 is stored as the string 12.5.
         */
        private void saveVendor(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM vendorMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO vendorMasterTable ( ")
                        .append(VendorMasterDBTable.Column.VENDOR_ID.getmColumnName())
                        .append(" , ").append(VendorMasterDBTable.Column.VENDOR.getmColumnName())
                        .append(" , ").append(VendorMasterDBTable.Column.VENDOR_MARGIN_PERCENT.getmColumnName())
                        .append(" , ").append(VendorMasterDBTable.Column.COMPANY_IDS.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ? , ?)");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("vendorId"));
                    stmt.bindString(2, jsonObject.getString("vendorName"));
                    stmt.bindString(3, jsonObject.getString("vendorMarginPercent"));
                    stmt.bindString(4, jsonObject.getString("companyIds"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills photoCategoryTable with ten columns per element. Nine come from the element's
         * fields, and COUNT is always bound to 0, so every sync resets the count of each category.
         */
        private void saveCategory (JSONArray array) {
            try {
                db.compileStatement("DELETE FROM photoCategoryTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO photoCategoryTable ( ")
                        .append(PhotoCategoryDBTable.Column.CATEGORY_ID.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.CATEGORY_NAME.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.VEHICLE_TYPE.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.ICON.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.IS_Mandatory.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.MIN_COUNT.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.MAX_COUNT.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.SORT_ORDER.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.ACTIVE.getmColumnName())
                        .append(" , ").append(PhotoCategoryDBTable.Column.COUNT.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ? , ?, ?, ?, ?, ?, ?, ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("categoryId"));
                    stmt.bindString(2, jsonObject.getString("categoryName"));
                    stmt.bindString(3, jsonObject.getString("vehicleType"));
                    stmt.bindString(4, jsonObject.getString("icon"));
                    stmt.bindString(5, jsonObject.getString("isMandatory"));
                    stmt.bindString(6, jsonObject.getString("minCount"));
                    stmt.bindString(7, jsonObject.getString("maxCount"));
                    stmt.bindString(8, jsonObject.getString("sortOrder"));
                    stmt.bindString(9, jsonObject.getString("isActive"));
                    // The tenth placeholder belongs to COUNT, which has no source field in the
                    // reply.
                    stmt.bindString(10, "0");
                    stmt.executeInsert();

                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }

        }

        /**
         * Rebuilds inspectorListTable from an object keyed by user id, where each value is an
         * object with userName, autosolID and userRole. For
         * {"42":{"userName":"A","autosolID":"7","userRole":"R"}} the row is (42, A, 7, R).
         */
        private void saveInspectorList(JSONObject checklist) {
            Iterator<?> iterator = checklist.keys();
            // The DELETE commits on its own before the transaction begins.
            db.compileStatement("DELETE FROM inspectorListTable").execute();
            StringBuilder builder = new StringBuilder("REPLACE INTO inspectorListTable ( ");
            // The transaction opens outside the try, so the commit after finally always has a
            // transaction to end.
            db.beginTransaction();
            builder.append(InspectorListDBTable.Column.USER_ID.getmColumnName()).append(" , ")
                    .append(InspectorListDBTable.Column.USER_NAME.getmColumnName()).append(" , ")
                    .append(InspectorListDBTable.Column.AUTOSOL_ID.getmColumnName()).append(" , ")
                    .append(InspectorListDBTable.Column.USER_ROLE.getmColumnName()).append("  )")
                    .append("  VALUES (  ? , ? , ? , ?)");
            SQLiteStatement statement = null;
            try {
                statement = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    // Each entry's value must be an object; getJSONObject throws on a plain value,
                    // which ends the loop at that entry.
                    JSONObject json = checklist.getJSONObject(key);
                    statement.bindString(1, checkEmptyEntry(key));
                    statement.bindString(2, checkEmptyEntry(json.getString("userName")));
                    statement.bindString(3, checkEmptyEntry(json.getString("autosolID")));
                    statement.bindString(4, checkEmptyEntry(json.getString("userRole")));
                    statement.executeInsert();
                }
            } catch (Exception ex) {
                // Any failure, a JSONException from one entry included, stops the loop and is only
                // printed. The transaction below is still marked successful, so rows inserted
                // before the failure are kept.
                ex.printStackTrace();
            }
            finally {
                if (statement != null)
                    statement.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Fills SubsystemMapTable from elements with upper-case field names. SUBSYSTEM_NAME is
         * stored in the SUBSYSTEM_VALUE column, and CHECK_LIST_TYPE_CODE in CHECKLIST_TYPE_CODE.
         */
        private void saveSubsystemMap(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM SubsystemMapTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO SubsystemMapTable ( ")
                        .append(SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName())
                        .append(" , ").append(SubsystemMapDBTable.Column.CHECKLIST_TYPE_CODE.getmColumnName())
                        .append(" , ").append(SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName())
                        .append(" , ").append(SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ? , ?)");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("SUBSYSTEM_ID"));
                    stmt.bindString(2, jsonObject.getString("CHECK_LIST_TYPE_CODE"));
                    stmt.bindString(3, jsonObject.getString("SUBSYSTEM_CODE"));
                    stmt.bindString(4, jsonObject.getString("SUBSYSTEM_NAME"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills cityMasterTable with cityId, cityName and the stateId from each city element.
         */
        private void saveCityMaster(JSONArray array) {
            try {
                db.compileStatement("DELETE FROM cityMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO cityMasterTable ( ")
                        .append(CityMasterDBTable.Column.CITY_ID.getmColumnName())
                        .append(" , ").append(CityMasterDBTable.Column.CITY_NAME.getmColumnName())
                        .append(" , ").append(CityMasterDBTable.Column.STATE_ID.getmColumnName())
                        .append("   )  VALUES (  ? , ? , ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("cityId"));
                    stmt.bindString(2, jsonObject.getString("cityName"));
                    stmt.bindString(3, jsonObject.getString("stateId"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills estimateClassificationTable from elements whose id and name fields are spelled ID
         * and NAME in upper case.
         */
        private void saveEstimateClassType(JSONArray array){
            try {
                db.compileStatement("DELETE FROM estimateClassificationTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO estimateClassificationTable ( ")
                        .append(EstimateClassificationDBTable.Column.CLASSIFICATION_ID.getmColumnName())
                        .append(" , ").append(EstimateClassificationDBTable.Column.CLASSIFICATION_NAME.getmColumnName())
                        .append("  )  VALUES (  ? , ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("ID"));
                    stmt.bindString(2, jsonObject.getString("NAME"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Fills pickupTypeMasterTable from {pickupId, pickupType} objects; the pickupType field is
         * bound to PICKUP_TYPE_NAME.
         */
        private void savePickupType (JSONArray array){
            try {
                db.compileStatement("DELETE FROM pickupTypeMasterTable").execute();
                db.beginTransaction();
                StringBuilder builder = new StringBuilder("REPLACE INTO pickupTypeMasterTable ( ")
                        .append(PickupTypeDBTable.Column.PICKUP_TYPE_ID.getmColumnName())
                        .append(" , ").append(PickupTypeDBTable.Column.PICKUP_TYPE_NAME.getmColumnName())
                        .append("  )  VALUES (  ? , ? )");
                SQLiteStatement stmt = db.compileStatement(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    stmt.bindString(1, jsonObject.getString("pickupId"));
                    stmt.bindString(2, jsonObject.getString("pickupType"));
                    stmt.executeInsert();
                }
                if (stmt != null) {
                    stmt.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (JSONException e) {
                db.endTransaction();
                e.printStackTrace();
            }
        }

        /**
         * Copies backend settings into preferences, each under its own preference key. Every value
         * is stored as a string, counts and flags included, so readers must parse them. Keys are
         * read in order, and a missing one throws and is caught below, so each setting before it
         * is saved and each one after it is not.
         */
        private void saveBackendConfig(JSONObject backendConfig){
            try {
                String baseURL = backendConfig.getString("CHECKGAADI_BASE_URL");
                PrefUtils.setString(contextWeakReference.get(), "baseURL", baseURL);
                PrefUtils.setString(contextWeakReference.get(), "autosenseBaseURL",
                        backendConfig.getString("DMS_BASE_URL"));
                PrefUtils.setString(contextWeakReference.get(), "autosenseTestBaseURL",
                        backendConfig.getString("DMS_TEST_BASE_URL"));
                PrefUtils.setString(contextWeakReference.get(), "diagnosticBaseURL",
                        backendConfig.getString("DIAGNOSTICS_AUTOSENSE_BASE_URL"));
                PrefUtils.setString(contextWeakReference.get(), "diagnosticTimeout",
                        backendConfig.getString("DIAGNOSTICS_TIMEOUT"));
                PrefUtils.setString(contextWeakReference.get(), "redsunBaseURL",
                        backendConfig.getString("DIAGNOSTICS_REDSUN_BASE_URL"));
                PrefUtils.setString(contextWeakReference.get(), "maxInventoryPhoto",
                        backendConfig.getString("MAX_INVENTORY_PHOTO_COUNT"));
                PrefUtils.setString(contextWeakReference.get(), "maxInspectionPhoto",
                        backendConfig.getString("MAX_INSPECTION_PHOTO_COUNT"));
                PrefUtils.setString(contextWeakReference.get(), "labourPriceEditable",
                        backendConfig.getString("LABOUR_PRICE_EDITABLE"));
                PrefUtils.setString(contextWeakReference.get(), "techAssistURL", backendConfig.getString("TECH_ASSIST_URL"));
                PrefUtils.setString(contextWeakReference.get(), "photoURL", backendConfig.getString("CHECKGAADI_BASE_URL_PHOTO"));
                PrefUtils.setString(contextWeakReference.get(), "minInventoryPhoto", backendConfig.getString("MIN_INVENTORY_PHOTO_COUNT"));
                PrefUtils.setString(contextWeakReference.get(), "minInspectionPhoto", backendConfig.getString("MIN_INSPECTION_PHOTO_COUNT"));
                PrefUtils.setString(contextWeakReference.get(), "minPDCPhoto", backendConfig.getString("MIN_PDC_PHOTO_COUNT"));
                PrefUtils.setString(contextWeakReference.get(), "maxPDCPhoto", backendConfig.getString("MAX_PDC_PHOTO_COUNT"));
                PrefUtils.setString(contextWeakReference.get(), "oslPriceEditable", backendConfig.getString("OSL_PRICE_EDITABLE"));
                PrefUtils.setString(contextWeakReference.get(), "partsPriceEditable", backendConfig.getString("PARTS_PRICE_EDITABLE"));
                PrefUtils.setString(contextWeakReference.get(), "maxLabourQuantity", backendConfig.getString("MAX_LABOUR_QUANTITY"));
                PrefUtils.setString(contextWeakReference.get(), "maxOSLQuantity", backendConfig.getString("MAX_OSL_QUANTITY"));
                PrefUtils.setString(contextWeakReference.get(), "showCovidChecklist", backendConfig.getString("SHOW_COVID_CHECKLIST"));
                PrefUtils.setString(contextWeakReference.get(), "serviceRecommendationOutlets", backendConfig.getString("SERVICE_RECOMMENDATION_OUTLET"));
                PrefUtils.setString(contextWeakReference.get(), "visitRepeatThreshold", backendConfig.getString("VISIT_REPEAT_THRESHOLD"));

                // AGENT_DETAILS is the only setting checked with has() first. When it is absent,
                // any value stored earlier stays as it was.
                if(backendConfig.has("AGENT_DETAILS"))
                    PrefUtils.setString(contextWeakReference.get(), "agentDetails", backendConfig.getString("AGENT_DETAILS"));

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Writes the checklist Version to preferences, then rebuilds inspectionChecklistTable from
         * the Checklist object. Its keys are item ids, and each value holds ChecklistType,
         * ParamName, Optional, SubsystemId, ValueRequired and SecondaryDetails. Because the
         * version is stored first, a reply without Checklist still updates the version while the
         * old rows stay, since the DELETE has not yet run.
         */
        private void saveInspectionChecklist(JSONObject response) {
            SQLiteStatement statement = null;
            try {
                PrefUtils.setString(contextWeakReference.get(), "inspectionChecklistVersion", response.getString("Version"));
                // String.valueOf and the constructor re-parse Checklist into a separate JSONObject
                // before its keys are walked.
                JSONObject checklist = new JSONObject(String.valueOf(response.getJSONObject("Checklist")));
                Iterator<?> iterator = checklist.keys();
                statement = db.compileStatement("DELETE FROM inspectionChecklistTable");
                statement.execute();
                StringBuilder builder = new StringBuilder("REPLACE INTO inspectionChecklistTable ( ")
                        .append(InspectionChecklistTable.Column.ID.getmColumnName())
                        .append(" , ").append(InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName())
                        .append(" , ").append(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())
                        .append(" , ").append(InspectionChecklistTable.Column.IS_OPTIONAL.getmColumnName())
                        .append(" , ").append(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())
                        .append(" , ").append(InspectionChecklistTable.Column.VALUE_REQUIRED.getmColumnName())
                        .append(" , ").append(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())
                        .append("  )  VALUES (  ? , ? , ? , ? , ? , ? , ?)");
                // The transaction opens only after the DELETE and the column list are ready, so a
                // failure before this point leaves no transaction open.
                db.beginTransaction();
                statement = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    // An entry whose value is not an object throws here. The loop ends at that
                    // entry, and only the rows inserted before it stay.
                    JSONObject json = checklist.getJSONObject(key);
                    statement.bindString(1, checkEmptyEntry(key));
                    statement.bindString(2, checkEmptyEntry(json.getString("ChecklistType")));
                    statement.bindString(3, checkEmptyEntry(json.getString("ParamName")));
                    statement.bindString(4, checkEmptyEntry(json.getString("Optional")));
                    statement.bindString(5, checkEmptyEntry(json.getString("SubsystemId")));
                    statement.bindString(6, checkEmptyEntry(json.getString("ValueRequired")));
                    statement.bindString(7, checkEmptyEntry(json.getString("SecondaryDetails")));
                    statement.executeInsert();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (statement != null)
                    statement.close();
            }
            // inTransaction is checked because an exception before beginTransaction leaves nothing
            // to end. When a transaction was opened it is committed, keeping the rows inserted
            // before any failing entry.
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }

        /**
         * Rebuilds checklistTypeTable from an object keyed by type id, each value holding LABEL
         * and CATEGORY; LABEL fills the VALUE column. The transaction begins before the try, so
         * the commit after finally always has one to end, and rows inserted before an error are
         * kept.
         */
        private void saveChecklistType(JSONObject checklist) {
            Iterator<?> iterator = checklist.keys();
            db.compileStatement("DELETE FROM checklistTypeTable").execute();
            StringBuilder builder = new StringBuilder("REPLACE INTO checklistTypeTable ( ");
            db.beginTransaction();
            builder.append(ChecklistTypeDBTable.Column.ID.getmColumnName()).append(" , ")
                    .append(ChecklistTypeDBTable.Column.VALUE.getmColumnName()).append(" , ")
                    .append(ChecklistTypeDBTable.Column.CATEGORY.getmColumnName()).append("  )")
                    .append("  VALUES (  ? , ? , ?)");
            SQLiteStatement statement = null;
            try {
                statement = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    JSONObject json = checklist.getJSONObject(key);
                    statement.bindString(1, checkEmptyEntry(key));
                    statement.bindString(2, checkEmptyEntry(json.getString("LABEL")));
                    statement.bindString(3, checkEmptyEntry(json.getString("CATEGORY")));
                    statement.executeInsert();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (statement != null)
                    statement.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Stores the PDC checklist Version in preferences and rebuilds pdcChecklistTable from the
         * flat Checklist object. Each key is an item id and its string value goes to VALUE; for
         * {"3":"Horn"} the row is (3, Horn). Failure handling matches saveInspectionChecklist.
         */
        private void savePDCChecklist(JSONObject response) {
            SQLiteStatement statement = null;
            try {
                PrefUtils.setString(contextWeakReference.get(), "pdcChecklistVersion", response.getString("Version"));
                JSONObject checklist = new JSONObject(String.valueOf(response.getJSONObject("Checklist")));
                Iterator<?> iterator = checklist.keys();
                statement = db.compileStatement("DELETE FROM pdcChecklistTable");
                statement.execute();
                StringBuilder builder = new StringBuilder("REPLACE INTO pdcChecklistTable ( ")
                        .append(PDCChecklistDBTable.Column.ID.getmColumnName())
                        .append(" , ").append(PDCChecklistDBTable.Column.VALUE.getmColumnName())
                        .append("  )  VALUES (  ? , ? )");
                // As in saveInspectionChecklist, the transaction opens only after the DELETE, so
                // the delete is committed even if no rows follow.
                db.beginTransaction();
                statement = db.compileStatement(builder.toString());
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    statement.bindString(1, checkEmptyEntry(key));
                    // Values are read with getString, so a nested object or array would be stored
                    // as its JSON text rather than split into rows.
                    statement.bindString(2, checkEmptyEntry(checklist.getString(key)));
                    statement.executeInsert();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (statement != null)
                    statement.close();
            }
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }

        /**
         * Maps null to an empty string and returns every other value unchanged, an empty string
         * included. Its callers use it to keep null away from bindString, which throws on null.
         */
        private String checkEmptyEntry(String value) {
            return TextUtils.isEmpty(value) ? "" : value;
        }

    }
}
