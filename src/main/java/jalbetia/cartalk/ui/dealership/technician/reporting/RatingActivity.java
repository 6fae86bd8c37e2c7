/*
 * Shows one page of the inspection flow, chosen by the checklist type at position count - 1 of the
 * list passed in the intent. Rating-based types are built from rows of the local inspection
 * checklist table and shown in a major or minor rating fragment. The device-based OBD type shows
 * OBDFragment with dongle IDs read from preferences. Visit details and upload JSON are passed from
 * the intent extras to whichever fragment is loaded. Leaving a rating page through Back or Up asks
 * for confirmation first, while other pages close at once.
 */
package jalbetia.cartalk.ui.dealership.technician.reporting;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectionChecklistTable;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.util.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends GenericActivity {

    private ChecklistTypeList mChecklistTypeList;
    private RatingCreatorList mRatingCreatorList;
    private ArrayList<ChecklistType> checklistTypes;
    /**
     * 1-based index into checklistTypes of the page shown, taken from the count extra.
     */
    private int count;
    JSONObject deviceList;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        mChecklistTypeList = gson.fromJson(getIntent().getStringExtra("checklistTypes"), ChecklistTypeList.class);
        checklistTypes = mChecklistTypeList.getChecklistTypes();
        // A count of 3 shows checklistTypes[2]; OBDFragment opens the following page with its
        // count + 1.
        count = getIntent().getIntExtra("count", 0);
        setTitle(checklistTypes.get(count - 1).getValue());
        // A type that matches neither branch loads no fragment, so the body stays empty.
        if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "RATING_BASED")) {
            getChecklistFromDB(checklistTypes.get(count - 1));
        } else if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "DEVICE_BASED") &&
                TextUtils.equals(checklistTypes.get(count-1).getId(),"CHK_LIST_OBD")) {
            getOBDDevices();
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back and the Up button in onOptionsItemSelected follow the same rule: only rating pages
        // ask before closing.
        if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "RATING_BASED")) {
            showConfirmDialog();
        } else {
            finish();
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to cancel the inspection and go back? All entered inspection data will be lost.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        RatingActivity.this.finish();
                        alertDialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Dongle IDs come from the obdDongleIds preference as a JSON object; a parse failure is only
     * logged, and the fragment is still loaded with deviceList as it stands.
     */
    private void getOBDDevices() {
        try {
            deviceList = new JSONObject(PrefUtils.getString(RatingActivity.this, "obdDongleIds"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadOBDFragment();
    }

    private void loadOBDFragment() {
        // Without extras, no fragment is committed.
        if (getIntent().getExtras()!=null) {
            String mVisitDetails = getIntent().getExtras().getString("visitDetails");
            String uploadJSON = getIntent().getExtras().getString("uploadJSON");
            OBDFragment mDeviceFragment = OBDFragment.newInstance(mVisitDetails, count, uploadJSON, mChecklistTypeList, deviceList);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(getBodyLayout().getId(), mDeviceFragment);
            transaction.commit();
        }
    }

    /**
     * Reads every row of the checklist type, ordered by subsystem ID, into RatingCreator objects
     * and passes them to loadRatingFragment. Any exception, such as a row whose secondary details
     * are not a JSON object, closes the cursor and database. The fragment is still loaded with the
     * rows converted before the exception.
     */
    private void getChecklistFromDB(final ChecklistType checklistType) {
        DatabaseHandler mDatabaseHandler = new DatabaseHandler(this);
        ArrayList<RatingCreator> ratingCreators = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String query = "SELECT * FROM inspectionChecklistTable WHERE " +
                    InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = ?" +
                    " ORDER BY " + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName();
            db = mDatabaseHandler.getWritableDatabase();
            cursor = db.rawQuery(query, new String[]{checklistType.getId()});
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                RatingCreator ratingCreator = new RatingCreator();
                ratingCreator.setKey(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                // The optional and value-required flags are true only for the text "1"; any other
                // value, including null, reads as false.
                ratingCreator.setOptional(TextUtils.equals(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.IS_OPTIONAL.getmColumnName())), "1"));
                ratingCreator.setValueRequired(TextUtils.equals(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.VALUE_REQUIRED.getmColumnName())), "1"));
                ratingCreator.setSubSystemID(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                ratingCreator.setParamName(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                // The secondary details column holds a JSON object that is flattened into
                // key/value pairs, with each value read as a string.
                JSONObject secondaryDetailJSON = new JSONObject(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                Iterator<?> keys = secondaryDetailJSON.keys();
                ArrayList<KeyValuePair> secondaryDetails = new ArrayList<>();
                while (keys.hasNext()) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    String key = keys.next().toString();
                    keyValuePair.setKey(key);
                    keyValuePair.setValue(secondaryDetailJSON.getString(key));
                    secondaryDetails.add(keyValuePair);
                }
                ratingCreator.setSecondaryDetails(secondaryDetails);
                ratingCreators.add(ratingCreator);
            }
            cursor.close();
            query = "SELECT DISTINCT " + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() +
                    " FROM inspectionChecklistTable WHERE " +
                    InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = ?";
            cursor = db.rawQuery(query, new String[]{checklistType.getId()});
            int distinct_categories = cursor.getCount();
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        mRatingCreatorList = new RatingCreatorList();
        mRatingCreatorList.setRatingCreators(ratingCreators);
        loadRatingFragment(checklistType);
    }

    /**
     * Only the CHK_LIST_MAJOR and CHK_LIST_MINOR ids get a fragment. Both receive the same
     * arguments, including the rating rows built by getChecklistFromDB.
     */
    public void loadRatingFragment(ChecklistType checklistType) {
        if (getIntent().getExtras()!=null) {
            String mVisitDetails = getIntent().getExtras().getString("visitDetails");
            String uploadJSON = getIntent().getExtras().getString("uploadJSON");
            if (TextUtils.equals(checklistType.getId(), "CHK_LIST_MAJOR")) {
                MajorRatingFragment majorRatingFragment = MajorRatingFragment.newInstance(mVisitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(getBodyLayout().getId(), majorRatingFragment);
                transaction.commit();
            } else if (TextUtils.equals(checklistType.getId(), "CHK_LIST_MINOR")) {
                MinorRatingFragment minorRatingFragment = MinorRatingFragment.newInstance(mVisitDetails, count, uploadJSON, mChecklistTypeList, mRatingCreatorList);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(getBodyLayout().getId(), minorRatingFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (TextUtils.equals(checklistTypes.get(count - 1).getCategory(), "RATING_BASED")) {
                showConfirmDialog();
            } else {
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
