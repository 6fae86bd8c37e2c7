/*
 * Lists the subsystems of the current checklist type in a two-column grid, opens a rating screen
 * for the one tapped and collects each returned result. getSubsystemType fills arrayList and
 * ratingCounts in step, one zeroed count per subsystem, and the adapter draws both. Each tap
 * records subsystemId and pos, which onActivityResult uses to file the returned checklist JSON in
 * jsonObject and jsonArray and to refresh that tile. The Next button merges every stored result
 * into one rating object with an overall average and writes it into uploadJSON. It then moves to
 * the next checklist type or, on the last one, to the final screens.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.SubsystemMapDBTable;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCount;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.ui.franchise.technician.DetailsFragment;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionCategoryActivity extends Activity implements View.OnClickListener {
    private ImageView backIV;
    private ChecklistTypeList mChecklistTypeList;
    private ArrayList<ChecklistType> checklistTypes;
    private VisitDetails mVisitDetails;
    private JSONObject uploadJSON;
    private RecyclerView categoryRV;
    private InspectionCategoryAdapter inspectionCategoryAdapter;
    /**
     * Request code for the rating screen; onActivityResult does not check it, so any OK result
     * with data is treated as a checklist result.
     */
    public static final int CHECKLIST = 101;
    /**
     * Parallel to arrayList: index i holds the counts shown for subsystem i.
     */
    public ArrayList<RatingCount> ratingCounts = new ArrayList<>();
    /**
     * Pairs of subsystem id (key) and display name (value), in query order.
     */
    private ArrayList<KeyValuePair> arrayList = new ArrayList<>();
    /**
     * count is this screen's step in the checklist-type sequence and is compared with
     * checklistTypes.size() to detect the last step; pos is the tile opened most recently.
     */
    private int count = 0, pos = 0;
    private Button mNextButton;
    private AlertDialog alertDialog;
    /**
     * jsonObject maps subsystem id to its latest result and is forwarded as checklistJSON for
     * prefilling; jsonArray keeps the same results in order of first completion for merging.
     */
    private JSONObject jsonObject = new JSONObject();
    private JSONArray jsonArray = new JSONArray();
    private String subsystemId = "";
    private long startTimestamp;
    JSONArray timeSpentArray = new JSONArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_category);
        categoryRV = findViewById(R.id.categoryRV);
        backIV = findViewById(R.id.backIV);
        mNextButton = findViewById(R.id.next_button);
        startTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;

        try {
            // A malformed TIME_SPENT_JSON stops creation with a RuntimeException, unlike the later
            // parse errors, which are only printed.
            timeSpentArray = new JSONArray(getIntent().getStringExtra("TIME_SPENT_JSON"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        count = getIntent().getIntExtra("count", 0);
        mChecklistTypeList = new Gson().fromJson(getIntent().getStringExtra("checklistTypes"), ChecklistTypeList.class);
        checklistTypes = mChecklistTypeList.getChecklistTypes();
        try {
            uploadJSON = new JSONObject(getIntent().getStringExtra("uploadJSON"));
            mVisitDetails = new Gson().fromJson(getIntent().getStringExtra("visitDetails"), VisitDetails.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run before the adapter is built, because it fills the two lists the adapter is
        // given.
        getSubsystemType(DetailsFragment.checkListTypeName, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        categoryRV.setLayoutManager(gridLayoutManager);
        // The lambda parameter shadows the field, hence this.pos. Both values are read back in
        // onActivityResult, so a result is filed under the most recently opened subsystem.
        inspectionCategoryAdapter = new InspectionCategoryAdapter(arrayList, ratingCounts, pos -> {
            subsystemId = arrayList.get(pos).getKey();
            this.pos = pos;
            Intent intent = new Intent(InspectionCategoryActivity.this, RatingActivity.class);
            intent.putExtra("checklistTypes", getIntent().getStringExtra("checklistTypes"));
            intent.putExtra("visitDetails", getIntent().getStringExtra("visitDetails"));
            intent.putExtra("TIME_SPENT_JSON", getIntent().getStringExtra("TIME_SPENT_JSON"));
            intent.putExtra("uploadJSON", getIntent().getStringExtra("uploadJSON"));
            // checklistJSON is sent only once a result has been stored, so the rating screen gets
            // no such extra before then.
            if (jsonObject.length()!=0) {
                intent.putExtra("checklistJSON", jsonObject.toString());
            }
            intent.putExtra("count", getIntent().getIntExtra("count", 0));
            intent.putExtra("subsystemId", arrayList.get(pos).getKey());
            intent.putExtra("subsystemName", arrayList.get(pos).getValue());
            intent.putExtra("position", pos);
            // Opened for a result so the returned checklist JSON comes back to onActivityResult.
            new CGAnimateActivity(InspectionCategoryActivity.this).startActivityForResultFromBottom(intent, CHECKLIST);
        });
        categoryRV.setAdapter(inspectionCategoryAdapter);
        mNextButton.setOnClickListener(this);
        backIV.setOnClickListener(this);
    }

    /**
     * A repeat result for a subsystem replaces its entry in both jsonObject and jsonArray, so
     * jsonArray's length counts distinct subsystems.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                JSONObject checklistObject = new JSONObject(data.getStringExtra("checklistJSON"));
                // Looked up before the put so the old object can still be found in jsonArray by
                // identity.
                JSONObject previous = jsonObject.optJSONObject(subsystemId);
                jsonObject.put(subsystemId, checklistObject);
                // Defaults to appending. Example: with jsonArray [A, B] and A's subsystem redone,
                // previous is A, index becomes 0 and A is replaced; for a new subsystem previous
                // is null, no element matches, and the result goes at index 2.
                int index = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.opt(i) == previous) index = i;
                }
                jsonArray.put(index, checklistObject);
                // ratingCount arrives as a JSON string inside the result, so Gson parses it
                // separately.
                RatingCount ratingCount = new Gson().fromJson(checklistObject.getString("ratingCount"), RatingCount.class);
                // Replaces the tile's counts at the tapped position; set never grows the list, so
                // pos must lie within the subsystem list.
                ratingCounts.set(pos, ratingCount);
                inspectionCategoryAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The argument passed is the checklist type name, matched against the checklist-type-code
     * column; each matching row adds one subsystem and one zeroed RatingCount, keeping both lists
     * the same length.
     */
    private void getSubsystemType(String subsystemId, Context context) {

        DatabaseHandler dbHandler = new DatabaseHandler(context);
        SQLiteDatabase db = dbHandler.getWritableDatabase();
        String local_query = "SELECT " + SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName() + " , " + SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName() +
                " FROM SubsystemMapTable" +
                " WHERE " + SubsystemMapDBTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = ?";

        Cursor mCursor = db.rawQuery(local_query, new String[]{String.valueOf(subsystemId)});

        if (mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                KeyValuePair map = new KeyValuePair();
                map.setKey(mCursor.getString(mCursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName())));
                map.setValue(mCursor.getString(mCursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName())));
                arrayList.add(map);
                RatingCount ratingCount = new RatingCount();
                ratingCount.setAvg(0);
                ratingCount.setBad(0);
                ratingCount.setGood(0);
                ratingCount.setTotal(false);
                ratingCounts.add(ratingCount);
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        db.close();
        dbHandler.close();
    }

    @Override
    public void onBackPressed() {
        // Leaves directly when nothing has been rated, asks for confirmation when some results
        // exist, and leaves directly if results outnumber subsystems.
        if (jsonArray.length() <= arrayList.size()) {
            if (jsonArray.length() == 0) {
                finish();
            } else {
                showConfirmDialog();
            }

        } else {
            finish();
        }

    }

    private void showConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(InspectionCategoryActivity.this);
        String message = "Are you sure you want to cancel the inspection and go back? All entered inspection data will be lost.";
        builder.setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        InspectionCategoryActivity.this.finish();
                        alertDialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        // Stored in the field before show so both button listeners can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Rebuilt on each Next click: the collected pre-reasons, the merged rating array and the
     * merged rating object it holds.
     */
    JSONArray preObject;
    JSONArray ratingArray;
    JSONObject ratingObject;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.next_button:
                try {
                    preObject = new JSONArray();
                    ratingObject = new JSONObject();
                    ratingArray = new JSONArray();
                    // count1 ends equal to the number of stored results and is the divisor of the
                    // overall average.
                    double count1 = 0;
                    double ratingSum = 0;
                    double ratingAvg;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        count1++;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.has("preReason")) {
                            JSONArray preReasonArray = jsonObject.getJSONArray("preReason");
                            for (int j = 0; j < preReasonArray.length(); j++) {
                                // Removes RATING_REASON_VALUE from the objects held in jsonArray
                                // itself, so the stored results lose that field too; repeating the
                                // click removes nothing more.
                                preReasonArray.getJSONObject(j).remove("RATING_REASON_VALUE");
                                preObject.put(preReasonArray.getJSONObject(j));
                            }
                        }
                        JSONObject subSystemObject = jsonObject.getJSONArray("rating").getJSONObject(0);
                        // Every subsystem's keys go into one object; a key seen in a later result
                        // overwrites the earlier value.
                        Iterator<String> iter = subSystemObject.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            ratingObject.put(key, subSystemObject.get(key));
                            // Values under keys containing _RATING must be strings, as the cast
                            // requires. Example: two results with "2.0" and "3.0" give ratingSum
                            // 5.0 and OVERALL_RATING 5.0 / 2 = 2.5.
                            if (key.contains("_RATING")) ratingSum += Double.parseDouble((String) subSystemObject.get(key));
                        }
                    }
                    // Added before the remaining fields, which still appear in ratingArray because
                    // it holds the same object.
                    ratingArray.put(ratingObject);
                    ratingAvg = ratingSum / count1;
                    String avgRating = String.valueOf(ratingAvg);
                    ratingObject.put("OVERALL_RATING", avgRating);
                    ratingObject.put("VISIT_ID", mVisitDetails.getVisitID());
                    ratingObject.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
                    ratingObject.put("CHECKLIST_VERSION", PrefUtils.getString(this, "inspectionChecklistVersion"));
                    ratingObject.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
                    ratingObject.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());

                    // PreReason is written on every Next click, whichever branch follows.
                    uploadJSON.put("PreReason", preObject);

                    // Last checklist type: proceed only when every subsystem listed here has a
                    // stored result, otherwise show a toast and stay.
                    if (count == checklistTypes.size()) {
                        if (jsonArray.length() == arrayList.size()) {
                            // This screen's time is added only on this path.
                            timeSpentArray = getTimeSpent(timeSpentArray);
                            // CV builds store under PreMajorCVChecklist and go to
                            // TechnicianCommentsActivity, forwarding the TIME_SPENT_JSON received
                            // in the intent. Other builds pick the key by checklist type and go to
                            // BatteryTyreActivity with the updated time array.
                            if (TextUtils.equals(Utils.getBuildType(InspectionCategoryActivity.this), "CV")) {
                                uploadJSON.put("PreMajorCVChecklist", ratingArray);
                                Intent intent = new Intent(InspectionCategoryActivity.this, TechnicianCommentsActivity.class);
                                intent.putExtra("uploadJSON", uploadJSON.toString());
                                intent.putExtra("TIME_SPENT_JSON", getIntent().getStringExtra("TIME_SPENT_JSON"));
                                startActivity(intent);
                            } else {
                                if (TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_MAJOR")) {
                                    uploadJSON.put("PreMajorChecklist", ratingArray);
                                } else {
                                    uploadJSON.put("PreEverestChecklist", ratingArray);
                                }
                                Intent intent = new Intent(InspectionCategoryActivity.this, BatteryTyreActivity.class);
                                intent.putExtra("uploadJSON", uploadJSON.toString());
                                intent.putExtra("TIME_SPENT_JSON", timeSpentArray.toString());
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(InspectionCategoryActivity.this, "Please complete checklist", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Not the last type: opens the rating screen for the next type with count
                        // + 1 without requiring every subsystem here to be rated; this local array
                        // shadows the field and holds the intent's value unchanged.
                        JSONArray timeSpentArray = new JSONArray(getIntent().getStringExtra("TIME_SPENT_JSON"));
                        Intent intent = new Intent(InspectionCategoryActivity.this, RatingActivity.class);
                        intent.putExtra("count", this.count + 1);
                        intent.putExtra("visitDetails", getIntent().getExtras().getString("visitDetails"));
                        ChecklistTypeList checklistTypeList = new ChecklistTypeList();
                        checklistTypeList.setChecklistTypes(checklistTypes);
                        intent.putExtra("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
                        // Only CV builds and CHK_LIST_MAJOR store the merged rating here; other
                        // types move on with only PreReason added.
                        if (TextUtils.equals(Utils.getBuildType(InspectionCategoryActivity.this), "CV")) {
                            uploadJSON.put("PreMajorCVChecklist", ratingArray);
                        } else {
                            if (TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_MAJOR")) {
                                uploadJSON.put("PreMajorChecklist", ratingArray);
                            }
                        }
                        intent.putExtra("uploadJSON", uploadJSON.toString());
                        intent.putExtra("TIME_SPENT_JSON", timeSpentArray.toString());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.backIV:
                // Same exit rules as onBackPressed.
                if (jsonArray.length() <= arrayList.size()) {
                    if (jsonArray.length() == 0) {
                        finish();
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    finish();
                }

        }

    }

    public JSONArray getTimeSpent(JSONArray tat) {
        long endTimeStamp;
        endTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
        // Elapsed seconds since onCreate, recorded under MajorInspection for this visit.
        return Utils.updateTimeSpent(mVisitDetails.getVisitID(), startTimestamp, endTimeStamp, "MajorInspection", tat);
    }
}
