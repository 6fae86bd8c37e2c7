/*
 * Builds collapsible report cards inside a caller's LinearLayout from an inspection response whose
 * top-level keys name checklist sections, plus separate cards for approved labour and part
 * estimates. setupChecklists walks the keys. Each checklist key is sorted by PARAM_RATING, joined
 * with parameter names and reason texts read from the local inspectionChecklistTable for that
 * checklist type, and drawn by addViews or, for the editable post-inspection form,
 * addViewsPostInspection. The EverestChecklist key instead starts a server request through
 * getEverestData, and its receiver hands the reply to parsePreEverestValues, which draws
 * form-style rows and fills saved answers through setValues and loadFields. Those methods share
 * the static mContext, mParentLayout, mDialog and mReportArray, so setupChecklists has to run
 * first to set them.
 */
package jalbetia.cartalk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.InspectionChecklistTable;
import jalbetia.cartalk.model.serviceAdvisor.LaborEstimateItem;
import jalbetia.cartalk.model.serviceAdvisor.PartEstimateItem;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GetEstimate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so every caller and callback shares one context, parent layout, dialog
 * and report array; a second setupChecklists call replaces them for any Everest request still in
 * flight.
 */
public class ManagePreviousRatingViews {

    /**
     * Set on each setupChecklists call; used by the Everest request, the receiver's toasts and the
     * views that parsePreEverestValues inflates.
     */
    public static Context mContext;
    /**
     * Container that parsePreEverestValues appends its card to and that loadFields scans child by
     * child; set by setupChecklists.
     */
    public static LinearLayout mParentLayout;
    /**
     * Created only in the EverestChecklist branch of setupChecklists, and getEverestData and the
     * receiver show and dismiss it, so that branch must run before either of them.
     */
    public static ProgressDialog mDialog;
    /**
     * Set from the showHide tag of whichever "Car Starting" radio button gets checked;
     * Boolean.valueOf gives true only for the text "true", ignoring case.
     */
    public static boolean carStatus;

    /**
     * Raw EverestChecklist rows from the response, left unsorted; rows carry NAME and CONTENTS,
     * and the first row's VISIT_ID goes into the server request.
     */
    public static JSONArray mReportArray;
    /**
     * Keys of the small per-parameter objects the fetch methods build from database rows; addViews
     * and addViewsPostInspection read KEY, PARAM_NAME and SECONDARY_DETAILS back from them.
     */
    public static final String KEY = "key";
    public static final String PARAM_NAME = "paramName";
    public static final String SUBSYSTEM_ID = "subsystemID";
    public static final String SECONDARY_DETAILS = "secondaryDetails";

    /**
     * Routes each recognised key to its card builder and returns true when at least one checklist
     * or EverestChecklist key was seen; CarpmList draws a card but leaves the result false. Cards
     * are appended in the order the JSONObject yields its keys. Because one try surrounds the
     * loop, an exception on any key, such as a value that is not an array, stops the remaining
     * keys, but the database is still closed afterwards.
     */
    public static boolean setupChecklists(JSONObject jsonObject, SQLiteDatabase db, Context context, LinearLayout parentLayout, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        String keys;
        // true once a checklist section has been handled
        boolean hasChecklist = false;
        mContext = context;
        mParentLayout = parentLayout;


        try {
            // JSONObject.keys yields names in the object's own iteration order, and that order
            // decides the stacking of the cards in parentLayout.
            Iterator<?> keys1 = jsonObject.keys();

            while (keys1.hasNext()) {
                keys = keys1.next().toString();

                // TextUtils.equals accepts null on either side, so a null key would simply match
                // no branch.
                if (TextUtils.equals(keys, "MajorChecklist")) {
                    hasChecklist = true;
                    fetchMajorChecklist(db, context, parentLayout,
                            sortResponseArray(jsonObject.getJSONArray(keys)), mIsOffline, onCheckedChangeListener);
                } else if (TextUtils.equals(keys, "MinorChecklist")) {
                    hasChecklist = true;
                    fetchMinorChecklist(db, context, parentLayout,
                            sortResponseArray(jsonObject.getJSONArray(keys)), mIsOffline, onCheckedChangeListener);
                } else if (TextUtils.equals(keys, "MajorCVChecklist")) {
                    hasChecklist = true;
                    fetchMajorCVChecklist(db, context, parentLayout,
                            sortResponseArray(jsonObject.getJSONArray(keys)), mIsOffline, onCheckedChangeListener);
                } else if (TextUtils.equals(keys, "Major2WChecklist")) {
                    hasChecklist = true;
                    fetchMajor2WChecklist(db, context, parentLayout,
                            sortResponseArray(jsonObject.getJSONArray(keys)), mIsOffline, onCheckedChangeListener);
                } else if (TextUtils.equals(keys, "SunMobChecklist")) {
                    hasChecklist = true;
                    fetchSunMobChecklist(db, context, parentLayout,
                            sortResponseArray(jsonObject.getJSONArray(keys)), mIsOffline, onCheckedChangeListener);
                } else if (TextUtils.equals(keys, "Sun3WChecklist")) {
                    hasChecklist = true;
                    fetchSun3WChecklist(db, context, parentLayout,
                            sortResponseArray(jsonObject.getJSONArray(keys)), mIsOffline, onCheckedChangeListener);
                } else if (TextUtils.equals(keys, "MoevCheklist")) {
                    hasChecklist = true;
                    fetchMoevSunChecklist(db, context, parentLayout,
                            sortResponseArray(jsonObject.getJSONArray(keys)), mIsOffline, onCheckedChangeListener);
                } else if (TextUtils.equals(keys, "EverestChecklist")) {
                    // The dialog is made here, before getEverestData, because getEverestData calls
                    // show on it at once and the receiver later dismisses it; it cannot be
                    // cancelled by the user.
                    mDialog = new ProgressDialog(mContext);
                    mDialog.setCancelable(false);
                    hasChecklist = true;
                    // Kept in response order, not sorted, because parsePreEverestValues reads
                    // mReportArray by the same index as each server field.
                    mReportArray = jsonObject.getJSONArray(keys);
                    getEverestData(mIsOffline);
                } else if(TextUtils.equals(keys,"CarpmList")){
                    // The CarpmList value is an object; only its code_details array is drawn, and
                    // this branch does not set hasChecklist.
                    carRpmList(jsonObject.getJSONObject(keys).getJSONArray("code_details"),parentLayout,context);
                }
            }
        } catch (Exception e) {
            // Any exception ends the key loop here rather than being handled per key.
            e.printStackTrace();
        }

        // Closed after all keys are handled, so the fetch methods can query it during the loop,
        // but the handle the caller passed is closed when this returns.
        db.close();

        return hasChecklist;
    }

    /**
     * Returns a new array with the same objects ordered by PARAM_RATING compared as text.
     * Collections.sort is stable, so rows with equal ratings keep their response order. For
     * ratings "3", "-1", "0", "1", "2" the result is "-1", "0", "1", "2", "3", since the minus
     * sign sorts before every digit; addViews therefore lists N/A rows first and green rows last.
     */
    private static JSONArray sortResponseArray(JSONArray responseArray) throws JSONException{
        JSONArray sortedArray = new JSONArray();

        List<JSONObject> jsonValues = new ArrayList<>();
        for (int i = 0; i < responseArray.length(); i++) {
            jsonValues.add(responseArray.getJSONObject(i));
        }
        Collections.sort(jsonValues, new Comparator<JSONObject>() {
            private final static String KEY_NAME = "PARAM_RATING";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                // If reading a's rating throws, both values stay empty and the pair compares
                // equal; if only b's read throws, a's rating is compared against the empty string
                // and sorts after b.
                String valA = "";
                String valB = "";

                try {
                    valA = a.get(KEY_NAME).toString();
                    valB = b.get(KEY_NAME).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // String comparison, not numeric: "-1".compareTo("1") is negative because '-'
                // precedes '1'.
                return valA.compareTo(valB);
            }
        });

        // jsonValues has exactly responseArray.length() items, so this copies every sorted object
        // back.
        for (int i = 0; i < responseArray.length(); i++) {
            sortedArray.put(jsonValues.get(i));
        }

        return sortedArray;
    }

    /**
     * Builds a lookup of every local checklist row whose type code is CHK_LIST_CV_MAJ, keyed by
     * row ID, then draws the card titled "Major CV Checklist". Each value holds key, paramName,
     * subsystemID and secondaryDetails. The response's PARAM_CODE values are looked up against
     * these IDs, so response rows with no local match are not drawn. With no matching rows the
     * lookup stays empty and an empty card is still added.
     */
    private static void fetchMajorCVChecklist(SQLiteDatabase db, Context context, LinearLayout parentLayout, JSONArray jsonArray, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        Cursor cursor;
        JSONObject jsonObjectCheckList = new JSONObject();

        try {
            cursor = db.rawQuery("SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " FROM "
                    + "inspectionChecklistTable" + " WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE + " ='" + "CHK_LIST_CV_MAJ" + "'", null);

            // moveToFirst on an empty cursor leaves it after the last row, so the loop body never
            // runs and no rows are added.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                jsonObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                jsonObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                jsonObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                // A repeated ID replaces the earlier entry, because JSONObject.put overwrites an
                // existing name.
                jsonObjectCheckList.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), jsonObject);
                cursor.moveToNext();
            }

            // The cursor is closed only when the loop finishes without a JSONException.
            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Offline mode builds the editable post-inspection rows wired to the caller's listener;
        // otherwise the display-only rows of addViews are built.
        if (mIsOffline) {
            addViewsPostInspection("majorcvScreen", context, parentLayout, jsonArray, jsonObjectCheckList, onCheckedChangeListener);
        } else {
            addViews("majorcvScreen", context, parentLayout, jsonArray, jsonObjectCheckList);
        }
    }

    /**
     * Same ID-keyed lookup for type code CHK_LIST_2W_MAJ; passes major2wScreen, which titles the
     * card "2W Major Checklist".
     */
    private static void fetchMajor2WChecklist(SQLiteDatabase db, Context context, LinearLayout parentLayout, JSONArray jsonArray, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        Cursor cursor;
        JSONObject jsonObjectCheckList = new JSONObject();

        try {
            cursor = db.rawQuery("SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " FROM "
                    + "inspectionChecklistTable" + " WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE + " ='" + "CHK_LIST_2W_MAJ" + "'", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                jsonObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                jsonObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                jsonObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                jsonObjectCheckList.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), jsonObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same choice between the editable post-inspection rows and the display rows as in the
        // other fetch methods.
        if (mIsOffline) {
            addViewsPostInspection("major2wScreen", context, parentLayout, jsonArray, jsonObjectCheckList, onCheckedChangeListener);
        } else {
            addViews("major2wScreen", context, parentLayout, jsonArray, jsonObjectCheckList);
        }
    }

    /**
     * Same ID-keyed lookup for type code CHK_LIST_MINOR; minorScreen titles the card "Minor
     * Checklist".
     */
    private static void fetchMinorChecklist(SQLiteDatabase db, Context context, LinearLayout parentLayout, JSONArray jsonArray, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        Cursor cursor;
        JSONObject jsonObjectCheckList = new JSONObject();

        try {
            cursor = db.rawQuery("SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " FROM "
                    + "inspectionChecklistTable" + " WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE + " ='" + "CHK_LIST_MINOR" + "'", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                jsonObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                jsonObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                jsonObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                jsonObjectCheckList.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), jsonObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mIsOffline) {
            addViewsPostInspection("minorScreen", context, parentLayout, jsonArray, jsonObjectCheckList, onCheckedChangeListener);
        } else {
            addViews("minorScreen", context, parentLayout, jsonArray, jsonObjectCheckList);
        }
    }

    /**
     * Same ID-keyed lookup for type code CHK_LIST_MAJOR; majorScreen titles the card "Major
     * Checklist", and only these rows have PARAM_CODE values that the reading section tests for.
     */
    private static void fetchMajorChecklist(SQLiteDatabase db, Context context, LinearLayout parentLayout, JSONArray jsonArray, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        Cursor cursor;
        JSONObject jsonObjectCheckList = new JSONObject();

        try {
            cursor = db.rawQuery("SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " FROM "
                    + "inspectionChecklistTable" + " WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE + " ='" + "CHK_LIST_MAJOR" + "'", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                jsonObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                jsonObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                jsonObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                jsonObjectCheckList.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), jsonObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mIsOffline) {
            addViewsPostInspection("majorScreen", context, parentLayout, jsonArray, jsonObjectCheckList, onCheckedChangeListener);
        } else {
            addViews("majorScreen", context, parentLayout, jsonArray, jsonObjectCheckList);
        }
    }

    /**
     * Same ID-keyed lookup for type code CHK_LIST_SUNMOB; sunMobScreen picks the "Sun mobility
     * Checklist" title.
     */
    private static void fetchSunMobChecklist(SQLiteDatabase db, Context context, LinearLayout parentLayout, JSONArray jsonArray, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        Cursor cursor;
        JSONObject jsonObjectCheckList = new JSONObject();

        try {
            cursor = db.rawQuery("SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " FROM "
                    + "inspectionChecklistTable" + " WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE + " ='" + "CHK_LIST_SUNMOB" + "'", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                jsonObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                jsonObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                jsonObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                jsonObjectCheckList.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), jsonObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mIsOffline) {
            addViewsPostInspection("sunMobScreen", context, parentLayout, jsonArray, jsonObjectCheckList, onCheckedChangeListener);
        } else {
            addViews("sunMobScreen", context, parentLayout, jsonArray, jsonObjectCheckList);
        }
    }

    /**
     * Same ID-keyed lookup for type code CHK_LIST_SUN_3W; sun3WScreen picks the "Sun 3W Checklist"
     * title.
     */
    private static void fetchSun3WChecklist(SQLiteDatabase db, Context context, LinearLayout parentLayout, JSONArray jsonArray, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        Cursor cursor;
        JSONObject jsonObjectCheckList = new JSONObject();

        try {
            cursor = db.rawQuery("SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " FROM "
                    + "inspectionChecklistTable" + " WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE + " ='" + "CHK_LIST_SUN_3W" + "'", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                jsonObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                jsonObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                jsonObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                jsonObjectCheckList.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), jsonObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mIsOffline) {
            addViewsPostInspection("sun3WScreen", context, parentLayout, jsonArray, jsonObjectCheckList, onCheckedChangeListener);
        } else {
            addViews("sun3WScreen", context, parentLayout, jsonArray, jsonObjectCheckList);
        }
    }

    /**
     * Same ID-keyed lookup for type code CHK_LIST_MOEV, reached from the MoevCheklist key;
     * moevScreen picks the "Moeving Checklist" title.
     */
    private static void fetchMoevSunChecklist(SQLiteDatabase db, Context context, LinearLayout parentLayout, JSONArray jsonArray, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        Cursor cursor;
        JSONObject jsonObjectCheckList = new JSONObject();

        try {
            cursor = db.rawQuery("SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " FROM "
                    + "inspectionChecklistTable" + " WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE + " ='" + "CHK_LIST_MOEV" + "'", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                jsonObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                jsonObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                jsonObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                jsonObjectCheckList.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), jsonObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mIsOffline) {
            addViewsPostInspection("moevScreen", context, parentLayout, jsonArray, jsonObjectCheckList, onCheckedChangeListener);
        } else {
            addViews("moevScreen", context, parentLayout, jsonArray, jsonObjectCheckList);
        }
    }

    /**
     * Same ID-keyed lookup for type code CHK_LIST_EVEREST, drawn with the everestScreen title
     * through the shared rating-row builders rather than the server-driven form of
     * parsePreEverestValues.
     */
    private static void fetchEverestChecklist(SQLiteDatabase db, Context context, LinearLayout parentLayout, JSONArray jsonArray, boolean mIsOffline, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        Cursor cursor;
        JSONObject jsonObjectCheckList = new JSONObject();

        try {
            cursor = db.rawQuery("SELECT " + InspectionChecklistTable.Column.ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.PARAM_NAME.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " , "
                    + InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName() + " FROM "
                    + "inspectionChecklistTable" + " WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE + " ='" + "CHK_LIST_EVEREST" + "'", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())));
                jsonObject.put(PARAM_NAME, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME.getmColumnName())));
                jsonObject.put(SUBSYSTEM_ID, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName())));
                jsonObject.put(SECONDARY_DETAILS, cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS.getmColumnName())));
                jsonObjectCheckList.put(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID.getmColumnName())), jsonObject);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mIsOffline) {
            addViewsPostInspection("everestScreen", context, parentLayout, jsonArray, jsonObjectCheckList, onCheckedChangeListener);
        } else {
            addViews("everestScreen", context, parentLayout, jsonArray, jsonObjectCheckList);
        }
    }

    /**
     * Draws a "CAR RPM Details" card from diagnostic entries that each carry dtc, module, status,
     * meaning, causes and solutions. It works in three passes: drop repeated codes into newArray,
     * regroup them into arraylist as a module header string followed by that module's entries,
     * then inflate one row per arraylist item. An empty input shows a single no-error row instead.
     */
    private static void carRpmList(JSONArray arrayCarRpm, LinearLayout parentLayout, Context context){
        JSONArray newArray = new JSONArray();
        JSONArray arraylist = new JSONArray();
        try {
            View view;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.estimation_parent_card, parentLayout, false);
            TextView textView = view.findViewById(R.id.text_checklist_type);
            textView.setText("CAR RPM Details");
            final LinearLayout lnrLayout = view.findViewById(R.id.checklist_details);
            final ImageView imageView = view.findViewById(R.id.expand_view);
            FrameLayout frameLayout = view.findViewById(R.id.reference_layout_title);
            // Tapping the title toggles the details between shown and hidden and swaps the arrow
            // icon to match.
            frameLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (lnrLayout.getVisibility() == View.GONE) {
                        lnrLayout.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (lnrLayout.getVisibility() == View.VISIBLE) {
                        lnrLayout.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            if (arrayCarRpm.length() > 0) {
                // The first entry is kept unconditionally, even when its module is "null".
                newArray.put(arrayCarRpm.getJSONObject(0));
                for (int z = 1; z < arrayCarRpm.length(); z++) {
                    int flag = 0;
                    // A JSON null module reads back as the text "null" through getString, and
                    // those later entries are skipped.
                    if (arrayCarRpm.getJSONObject(z).getString("module").equals("null")){

                    }else{
                    // This membership test searches the whole serialised newArray text for the
                    // code, so any appearance of it, in any field of any kept entry, sends the
                    // entry to the module comparison below.
                    if (!newArray.toString().contains(arrayCarRpm.getJSONObject(z).getString("dtc"))) {
                        newArray.put(arrayCarRpm.getJSONObject(z));
                        flag = 0;
                    } else {
                        // flag ends up reflecting only the last kept entry with the same code.
                        // Trace: kept [A(P1, ECU)]; B(P1, ECU) matches A with the same module,
                        // flag 0, dropped; C(P1, ABS) differs from A, flag 1, kept; D(P1, ECU)
                        // sees A same then C different, flag 1, so it is kept too.
                        for (int j = 0; j < newArray.length(); j++) {
                            if (newArray.getJSONObject(j).getString("dtc").equals(arrayCarRpm.getJSONObject(z).getString("dtc"))) {
                                if (!newArray.getJSONObject(j).getString("module").equals(arrayCarRpm.getJSONObject(z).getString("module"))) {
                                    flag = 1;
                                } else {
                                    flag = 0;
                                }
                            }
                        }
                    }
                    if (flag == 1) {
                        newArray.put(arrayCarRpm.getJSONObject(z));
                    }
                }}
            } else {
                View child_rpm;
                child_rpm = inflater.inflate(R.layout.rpm_dialog_adapter, lnrLayout, false);
                TextView no_error = child_rpm.findViewById(R.id.no_error_code);
                no_error.setVisibility(View.VISIBLE);
                lnrLayout.addView(child_rpm);
            }
            // Records which modules already have a header in arraylist. Trace: newArray
            // [A(ECU,P1), C(ABS,P1), E(ECU,P2)] becomes arraylist ["ECU", {P1:A}, {P2:E}, "ABS",
            // {P1:C}], with each code wrapped in a one-key object named by its dtc.
            ArrayList<String> rearangeModule = new ArrayList<>();
            while (newArray.length() > 0) {
                // The membership test compares whole module names, so every module gets its own
                // header entry.
                if (!rearangeModule.contains(newArray.getJSONObject(0).getString("module"))) {
                    arraylist.put(newArray.getJSONObject(0).getString("module"));
                    rearangeModule.add(newArray.getJSONObject(0).getString("module"));
                }
                for (int i = 0; i <= newArray.length() - 1; i++) {
                    // Compares against the header just added, and every entry of that module is
                    // removed during this pass, so the next pass always starts on a module not yet
                    // seen.
                    if (newArray.getJSONObject(i).getString("module").equals(rearangeModule.get(rearangeModule.size() - 1))) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(newArray.getJSONObject(i).getString("dtc"), newArray.getJSONObject(i));
                        arraylist.put(jsonObject);
                        // Removing shifts the next entry into slot i, so i is stepped back to
                        // examine it in this same pass. The outer while repeats until newArray is
                        // empty.
                        newArray.remove(i);
                        i--;
                    }
                }
            }

            // Reuses one row layout for both kinds of item, hiding the no-error text that the
            // empty case shows.
            for (int p = 0; p < arraylist.length(); p++) {
                View child_rpm;
                child_rpm = inflater.inflate(R.layout.rpm_dialog_adapter, lnrLayout, false);
                TextView dtc = (TextView) child_rpm.findViewById(R.id.dtc_code);
                TextView status = (TextView) child_rpm.findViewById(R.id.status_code);
                TextView severity = (TextView) child_rpm.findViewById(R.id.severity_rpm);
                TextView module = (TextView) child_rpm.findViewById(R.id.module);
                TextView meaning = (TextView) child_rpm.findViewById(R.id.meaning);
                TextView causes = (TextView) child_rpm.findViewById(R.id.causes);
                TextView solution = (TextView) child_rpm.findViewById(R.id.solution);
                CardView parent_layout=(CardView) child_rpm.findViewById(R.id.parent_layout);
                ImageView arrow_close = (ImageView) child_rpm.findViewById(R.id.arrow_close);
                ImageView arrow_open = (ImageView) child_rpm.findViewById(R.id.arrow_open);
                 final TextView label=(TextView) child_rpm.findViewById(R.id.label);
                final ConstraintLayout description=(ConstraintLayout)child_rpm.findViewById(R.id.description);
                final TextView no_error_code = (TextView) child_rpm.findViewById(R.id.no_error_code);
                no_error_code.setVisibility(View.GONE);
                // Wrapped entries always hold a "dtc" field in their serialised text, while
                // headers are plain module names, so this test picks detail rows versus header
                // rows.
                if (arraylist.get(p).toString().contains("dtc")) {
                    description.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject();
                    // The wrapper has a single name, the code, so its first key leads straight to
                    // the original entry.
                    String v = arraylist.getJSONObject(p).keys().next();
                    jsonObject = arraylist.getJSONObject(p).getJSONObject(v);
                    // Rows start collapsed with only the module line shown beside code and status;
                    // the arrows expand and collapse meaning, causes and solutions.
                    module.setVisibility(View.VISIBLE);
                    meaning.setVisibility(View.GONE);
                    causes.setVisibility(View.GONE);
                    solution.setVisibility(View.GONE);

                    arrow_open.setOnClickListener((View.OnClickListener) v1 -> {
                        module.setVisibility(View.VISIBLE);
                        meaning.setVisibility(View.VISIBLE);
                        causes.setVisibility(View.VISIBLE);
                        solution.setVisibility(View.VISIBLE);
                        arrow_open.setVisibility(View.GONE);
                        arrow_close.setVisibility(View.VISIBLE);
                    });
                    arrow_close.setOnClickListener((View.OnClickListener) v1 -> {
                        module.setVisibility(View.VISIBLE);
                        meaning.setVisibility(View.GONE);
                        causes.setVisibility(View.GONE);
                        solution.setVisibility(View.GONE);
                        arrow_close.setVisibility(View.GONE);
                        arrow_open.setVisibility(View.VISIBLE);
                    });

                    // The empty second argument makes the whole "DTC : code" text bold.
                    dtc.setText(boldText("DTC : " + jsonObject.getString("dtc"), ""));
                    status.setText(boldText("Status : ", jsonObject.getString("status")));
                    module.setText(boldText("Module : ", jsonObject.getString("module")));
                    meaning.setText(boldText("Meaning : ", jsonObject.getString("meaning")));
                    // Turns the causes array into lines: ["Low fuel","Leak"] serialises to that
                    // text, the brackets are removed and each comma becomes a newline, giving "Low
                    // fuel" and "Leak" on separate lines with their quotes kept. A comma inside
                    // one cause also splits it.
                    String cause = jsonObject.getJSONArray("causes").toString().replace("[", "").replace("]", "");
                    cause.replace("", "");
                    causes.setText(boldText("Causes : ", "\n" + cause.replace(",", "\n")));
                    // Solutions are formatted by the same bracket-stripping and comma-to-newline
                    // steps as causes.
                    String solutions = jsonObject.getJSONArray("solutions").toString().replace("[", "").replace("]", "");
                    solutions.replace("", "");
                    solution.setText(boldText("Solutions : ", "\n" + solutions.replace(",", "\n")));

                    lnrLayout.addView(child_rpm);
                } else {
                    label.setVisibility(View.VISIBLE);
                    label.setText(arraylist.get(p).toString());
                    lnrLayout.addView(child_rpm);
                }
            }
            // The card is attached only after every row is built; performClick then flips the
            // details once from their inflated visibility and sets the matching arrow.
            parentLayout.addView(view);
            frameLayout.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes only the first normal.length() characters bold. For boldText("Status : ", "Active")
     * the nine-character prefix is bold and "Active" stays plain; SPAN_EXCLUSIVE_EXCLUSIVE keeps
     * the bold from spreading to text inserted at either edge.
     */
    private static SpannableStringBuilder boldText(String normal, String appended){
        SpannableStringBuilder str = new SpannableStringBuilder(normal +appended);
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, normal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

       return str;
    }

    /**
     * Draws one display card for a sorted checklist. Rows appear only for response entries whose
     * PARAM_CODE is in the local lookup and whose rating is not "0". Each row shows the local
     * name, the rating as a checked radio button, the non-green reasons and, for MAJORCHK_ codes,
     * a measurement with its unit. The builder follows the same steps as addViewsPostInspection.
     */
    private static void addViews(String screenName, Context context, LinearLayout parentLayout, JSONArray jsonArray, JSONObject jsonObjectAllParam) {

        JSONObject jsonObjectParam;
        JSONObject jsonObjectParamDetails;
        View view;

        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.estimation_parent_card, parentLayout, false);
            TextView textView = view.findViewById(R.id.text_checklist_type);

            // An unrecognised screenName leaves the title from the layout unchanged.
            if (TextUtils.equals(screenName, "majorScreen")) {
                textView.setText("Major Checklist");
            } else if (TextUtils.equals(screenName, "minorScreen")) {
                textView.setText("Minor Checklist");
            } else if (TextUtils.equals(screenName, "majorcvScreen")) {
                textView.setText("Major CV Checklist");
            } else if (TextUtils.equals(screenName, "major2wScreen")) {
                textView.setText("2W Major Checklist");
            } else if (TextUtils.equals(screenName, "sunMobScreen")) {
                textView.setText("Sun mobility Checklist");
            } else if (TextUtils.equals(screenName, "sun3WScreen")) {
                textView.setText("Sun 3W Checklist");
            } else if (TextUtils.equals(screenName, "everestScreen")) {
                textView.setText("Everest Checklist");
            } else if (TextUtils.equals(screenName, "moevScreen")) {
                textView.setText("Moeving Checklist");
            }
            final LinearLayout lnrLayout = view.findViewById(R.id.checklist_details);
            final ImageView imageView = view.findViewById(R.id.expand_view);
            FrameLayout frameLayout = view.findViewById(R.id.reference_layout_title);

            frameLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (lnrLayout.getVisibility() == View.GONE) {
                        lnrLayout.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (lnrLayout.getVisibility() == View.VISIBLE) {
                        lnrLayout.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjectParam = jsonArray.getJSONObject(i);

                // Skips unrated entries ("0") and codes that have no local row; both are left out
                // of this card entirely.
                if (jsonObjectAllParam.has(jsonObjectParam.getString("PARAM_CODE")) && !TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "0")) {

                    jsonObjectParamDetails = jsonObjectAllParam.getJSONObject(jsonObjectParam.getString("PARAM_CODE"));

                    View ratingView = inflater.inflate(R.layout.estimate_rating_component, lnrLayout, false);
                    LinearLayout ratingComponentParent = ratingView.findViewById(R.id.rating_component_parent);

                    // The lookup object and the row ID are stored as view tags, so code holding
                    // the row can recover the parameter without the JSON.
                    ratingComponentParent.setTag(jsonObjectParamDetails);

                    TextView textView_label = ratingView.findViewById(R.id.rating_label);
                    textView_label.setText(jsonObjectParamDetails.getString(PARAM_NAME));
                    textView_label.setTag(jsonObjectParamDetails.getString(KEY));


                    RadioGroup radioGroup = ratingView.findViewById(R.id.rating_radio_group);
                    RadioButton radioButton_na = ratingView.findViewById(R.id.rating_na);

                    // Ratings map 3 to green, 2 to yellow and 1 to red; -1 first reveals the
                    // normally hidden N/A button and checks it. Any other value checks nothing.
                    if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "3")) {
                        radioGroup.check(R.id.rating_green);
                    } else if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "2")) {
                        radioGroup.check(R.id.rating_yellow);
                    } else if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "1")) {
                        radioGroup.check(R.id.rating_red);
                    } else if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "-1")) {
                        radioButton_na.setVisibility(View.VISIBLE);
                        radioGroup.check(R.id.rating_na);
                    }


                    TextView textView_reason = ratingView.findViewById(R.id.rating_reason);

                    try {
                        // getJSONArray throws rather than returning null when RATING is missing or
                        // not an array; the inner catch then keeps the row with no reason or
                        // reading.
                        if (jsonObjectParam.getJSONArray("RATING") != null && jsonObjectParam.getJSONArray("RATING").length() > 0) {
                            for (int j = 0 ; j < jsonObjectParam.getJSONArray("RATING").length(); j++) {

                                JSONObject jsonObjectDetail = jsonObjectParam.getJSONArray("RATING").getJSONObject(j);

                                // Reason codes that are empty or the text "null" are ignored, and
                                // green rows never show reasons even when codes are present.
                                if (!TextUtils.isEmpty(jsonObjectDetail.getString("RATING_REASON_CODE")) && !TextUtils.equals(jsonObjectDetail.getString("RATING_REASON_CODE"), "null")) {
                                    if (!TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "3")) {
                                        textView_reason.setVisibility(View.VISIBLE);

                                        // SECONDARY_DETAILS is a JSON text mapping each reason
                                        // code to its display wording; a code missing from it
                                        // throws into the inner catch.
                                        JSONObject jsonObject_secondaryDetails = new JSONObject(jsonObjectParamDetails.getString(SECONDARY_DETAILS));

                                        // "Other" replaces the text with the free remarks and tags
                                        // the view "Other", which later turns off the
                                        // trailing-separator trim.
                                        if (TextUtils.equals(jsonObjectDetail.getString("RATING_REASON_CODE"), "Other")) {
                                            textView_reason.setText(jsonObjectDetail.getString("RATING_REASON_REMARKS"));


                                            textView_reason.setTag("Other");
                                        } else {

                                            textView_reason.setTag(jsonObject_secondaryDetails.getString(jsonObjectDetail.getString("RATING_REASON_CODE")));

                                            // Appends the wording plus ", ": codes mapped to
                                            // "Worn" and "Cracked" give "Worn, Cracked, ", and the
                                            // tag holds the last wording appended.
                                            textView_reason.setText(String.format("%s%s, ", textView_reason.getText(), jsonObject_secondaryDetails.getString(jsonObjectDetail.getString("RATING_REASON_CODE"))));
                                        }

                                    }

                                }

                                // substring(0, 9) throws for codes shorter than nine characters;
                                // the inner catch then ends the detail loop, though the row is
                                // still added.
                                if (TextUtils.equals(jsonObjectParam.getString("PARAM_CODE").substring(0, 9), "MAJORCHK_")) {
                                    LinearLayout layout_reading = ratingView.findViewById(R.id.reading_section);
                                    // Empty, "null" and exactly "0.00" readings are hidden; later
                                    // details overwrite earlier ones, so the last qualifying
                                    // reading is shown.
                                    if (!TextUtils.isEmpty(jsonObjectDetail.getString("MEASUREMENT_READING")) &&
                                            !TextUtils.equals(jsonObjectDetail.getString("MEASUREMENT_READING"), "null") &&
                                            !TextUtils.equals(jsonObjectDetail.getString("MEASUREMENT_READING"), "0.00")) {
                                        layout_reading.setVisibility(View.VISIBLE);

                                        TextView textView_reading = ratingView.findViewById(R.id.rating_reading);

                                        String unit = "";

                                        // Battery and alternator codes get " volts", tread, brake
                                        // pad and brake shoe codes get " mm", and any other code
                                        // shows the bare number.
                                        if (TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_BATTERY_VOLTAGE") ||
                                                TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_ALTERNATOR")) {
                                            unit = " volts";
                                        } else if (TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_FRONT_TIRE_TREAD")
                                                || TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_REAR_TIRE_TREAD")
                                                || TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_FRONT_BRAKE_PAD_DISC")
                                                || TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_REAR_BRAKE_PAD_DISC")
                                                || TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_BRAKE_SHOE_CONDITION"))
                                            unit = " mm";

                                        textView_reading.setText(jsonObjectDetail.getString("MEASUREMENT_READING") + unit);
                                    }
                                }
                            }

                            String rating_reason = textView_reason.getText().toString();

                            // Drops the final ", " left by the append step, turning "Worn,
                            // Cracked, " into "Worn, Cracked"; a non-empty text here always came
                            // with a tag.
                            if (!rating_reason.isEmpty() && !TextUtils.equals(textView_reason.getTag().toString(), "Other")) {
                                textView_reason.setText(rating_reason.substring(0, rating_reason.length() - 2));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The row is added even when reason or reading handling failed.
                    lnrLayout.addView(ratingView);
                }
            }


            parentLayout.addView(view);

            // Flips the details once from their inflated visibility and sets the arrow icon to
            // match.
            frameLayout.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the editable post-inspection version of a checklist card with the
     * pdc_rating_component layout. Unlike addViews it keeps unrated entries as hidden rows, locks
     * green rows to green, and attaches the caller's listener to every rated row's radio group.
     * Reason and reading text follow the same rules as in addViews.
     */
    private static void addViewsPostInspection(String screenName, Context context, LinearLayout parentLayout, JSONArray jsonArray, JSONObject jsonObjectAllParam, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {

        JSONObject jsonObjectParam;
        JSONObject jsonObjectParamDetails;
        View view;

        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.estimation_parent_card, parentLayout, false);
            TextView textView = view.findViewById(R.id.text_checklist_type);

            if (TextUtils.equals(screenName, "majorScreen")) {
                textView.setText("Major Checklist");
            } else if (TextUtils.equals(screenName, "minorScreen")) {
                textView.setText("Minor Checklist");
            } else if (TextUtils.equals(screenName, "majorcvScreen")) {
                textView.setText("Major CV Checklist");
            } else if (TextUtils.equals(screenName, "major2wScreen")) {
                textView.setText("2W Major Checklist");
            } else if (TextUtils.equals(screenName, "sunMobScreen")) {
                textView.setText("Sun mobility Checklist");
            } else if (TextUtils.equals(screenName, "sun3WScreen")) {
                textView.setText("Sun 3W Checklist");
            } else if (TextUtils.equals(screenName, "everestScreen")) {
                textView.setText("Everest Checklist");
            } else if (TextUtils.equals(screenName, "moevScreen")) {
                textView.setText("Moeving Checklist");
            }
            final LinearLayout lnrLayout = view.findViewById(R.id.checklist_details);
            final ImageView imageView = view.findViewById(R.id.expand_view);
            FrameLayout frameLayout = view.findViewById(R.id.reference_layout_title);

            frameLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (lnrLayout.getVisibility() == View.GONE) {
                        lnrLayout.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (lnrLayout.getVisibility() == View.VISIBLE) {
                        lnrLayout.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjectParam = jsonArray.getJSONObject(i);

                if (jsonObjectAllParam.has(jsonObjectParam.getString("PARAM_CODE"))) {
                    // Unrated entries are still inflated and tagged like the others but added
                    // hidden, so lnrLayout holds a view for each matched parameter, rated or not.
                    if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "0")) {
                        jsonObjectParamDetails = jsonObjectAllParam.getJSONObject(jsonObjectParam.getString("PARAM_CODE"));

                        View ratingView = inflater.inflate(R.layout.pdc_rating_component, lnrLayout, false);
                        LinearLayout ratingComponentParent = ratingView.findViewById(R.id.rating_component_parent);

                        ratingComponentParent.setTag(jsonObjectParamDetails);

                        TextView textView_label = ratingView.findViewById(R.id.rating_label);
                        textView_label.setText(jsonObjectParamDetails.getString(PARAM_NAME));
                        textView_label.setTag(jsonObjectParamDetails.getString(KEY));

                        ratingView.setVisibility(View.GONE);

                        RadioGroup radioGroup = ratingView.findViewById(R.id.rating_radio_group);
                        lnrLayout.addView(ratingView);

                        // Skips the rating, listener and reason steps for the hidden unrated row.
                        continue;
                    }
                    jsonObjectParamDetails = jsonObjectAllParam.getJSONObject(jsonObjectParam.getString("PARAM_CODE"));

                    View ratingView = inflater.inflate(R.layout.pdc_rating_component, lnrLayout, false);
                    LinearLayout ratingComponentParent = ratingView.findViewById(R.id.rating_component_parent);

                    ratingComponentParent.setTag(jsonObjectParamDetails);

                    TextView textView_label = ratingView.findViewById(R.id.rating_label);
                    textView_label.setText(jsonObjectParamDetails.getString(PARAM_NAME));
                    textView_label.setTag(jsonObjectParamDetails.getString(KEY));


                    RadioGroup radioGroup = ratingView.findViewById(R.id.rating_radio_group);
                    RadioButton radioButton_na = ratingView.findViewById(R.id.rating_na);

                    if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "3")) {
                        radioGroup.check(R.id.rating_green);

                        // On green rows each child of the group gets a click listener that puts
                        // the check back on green and shows a toast, so a green rating cannot be
                        // moved to another colour by tapping.
                        for (int j = 0; j < radioGroup.getChildCount(); j++) {
                            final int j1 = j;
                            radioGroup.getChildAt(j1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    radioGroup.check(R.id.rating_green);
                                    Toast.makeText(context, "Ratings can only be changed to Green", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "2")) {
                        radioGroup.check(R.id.rating_yellow);
                    } else if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "1")) {
                        radioGroup.check(R.id.rating_red);
                    } else if (TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "-1")) {
                        radioButton_na.setVisibility(View.VISIBLE);
                        radioGroup.check(R.id.rating_na);
                    }

                    // Attached only after the initial check, so filling the saved rating does not
                    // invoke the caller's listener; later user changes do.
                    radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

                    TextView textView_reason = ratingView.findViewById(R.id.rating_reason);

                    try {
                        if (jsonObjectParam.getJSONArray("RATING") != null && jsonObjectParam.getJSONArray("RATING").length() > 0) {
                            for (int j = 0; j < jsonObjectParam.getJSONArray("RATING").length(); j++) {

                                JSONObject jsonObjectDetail = jsonObjectParam.getJSONArray("RATING").getJSONObject(j);

                                if (!TextUtils.isEmpty(jsonObjectDetail.getString("RATING_REASON_CODE")) && !TextUtils.equals(jsonObjectDetail.getString("RATING_REASON_CODE"), "null")) {
                                    // Green rows skip reasons here too, matching addViews.
                                    if (!TextUtils.equals(jsonObjectParam.getString("PARAM_RATING"), "3")) {
                                        textView_reason.setVisibility(View.VISIBLE);

                                        JSONObject jsonObject_secondaryDetails = new JSONObject(jsonObjectParamDetails.getString(SECONDARY_DETAILS));

                                        if (TextUtils.equals(jsonObjectDetail.getString("RATING_REASON_CODE"), "Other")) {
                                            textView_reason.setText(jsonObjectDetail.getString("RATING_REASON_REMARKS"));
                                            textView_reason.setTag("Other");
                                        } else {
                                            textView_reason.setTag(jsonObject_secondaryDetails.getString(jsonObjectDetail.getString("RATING_REASON_CODE")));

                                            // Same wording-plus-", " accumulation as in addViews,
                                            // trimmed after the loop unless the tag is "Other".
                                            textView_reason.setText(String.format("%s%s, ", textView_reason.getText(), jsonObject_secondaryDetails.getString(jsonObjectDetail.getString("RATING_REASON_CODE"))));
                                        }

                                    }

                                }

                                // Same nine-character MAJORCHK_ test and reading rules as
                                // addViews, with the same inner catch for short codes.
                                if (TextUtils.equals(jsonObjectParam.getString("PARAM_CODE").substring(0, 9), "MAJORCHK_")) {
                                    LinearLayout layout_reading = ratingView.findViewById(R.id.reading_section);
                                    if (!TextUtils.isEmpty(jsonObjectDetail.getString("MEASUREMENT_READING")) &&
                                            !TextUtils.equals(jsonObjectDetail.getString("MEASUREMENT_READING"), "null") &&
                                            !TextUtils.equals(jsonObjectDetail.getString("MEASUREMENT_READING"), "0.00")) {
                                        layout_reading.setVisibility(View.VISIBLE);

                                        TextView textView_reading = ratingView.findViewById(R.id.rating_reading);

                                        String unit = "";

                                        if (TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_BATTERY_VOLTAGE") ||
                                                TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_ALTERNATOR")) {
                                            unit = " volts";
                                        } else if (TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_FRONT_TIRE_TREAD")
                                                || TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_REAR_TIRE_TREAD")
                                                || TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_FRONT_BRAKE_PAD_DISC")
                                                || TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_REAR_BRAKE_PAD_DISC")
                                                || TextUtils.equals(jsonObjectParam.getString("PARAM_CODE"), "MAJORCHK_BRAKE_SHOE_CONDITION"))
                                            unit = " mm";

                                        textView_reading.setText(jsonObjectDetail.getString("MEASUREMENT_READING") + unit);
                                    }
                                }
                            }

                            String rating_reason = textView_reason.getText().toString();

                            if (!rating_reason.isEmpty() && !TextUtils.equals(textView_reason.getTag().toString(), "Other")) {
                                textView_reason.setText(rating_reason.substring(0, rating_reason.length() - 2));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Rated rows are added visible, after the hidden unrated rows that precede
                    // them in sorted order.
                    lnrLayout.addView(ratingView);
                }
            }

            parentLayout.addView(view);

            // One toggle from the inflated state, as in the other card builders.
            frameLayout.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one card listing every labour item in headerList with its code and description. A star
     * marks items whose code also appears in approvedHeaders, compared with null-safe
     * Objects.equals and stopping at the first hit, and the OSL label follows isOsl. An empty
     * headerList still adds an empty card.
     */
    public static void addApprovedLabourEstimates(Context context, LinearLayout parentLayout, ArrayList<LaborEstimateItem> headerList, ArrayList<LaborEstimateItem> approvedHeaders) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.estimation_parent_card, parentLayout, false);
            TextView textView = view.findViewById(R.id.text_checklist_type);
            textView.setText("Approved labour estimates");
            final LinearLayout lnrLayout = view.findViewById(R.id.checklist_details);
            final ImageView imageView = view.findViewById(R.id.expand_view);
            FrameLayout frameLayout = view.findViewById(R.id.reference_layout_title);

            frameLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (lnrLayout.getVisibility() == View.GONE) {
                        lnrLayout.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (lnrLayout.getVisibility() == View.VISIBLE) {
                        lnrLayout.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            // Each item scans all of approvedHeaders, so the work grows with the product of the
            // two list sizes.
            for (LaborEstimateItem headerItem : headerList) {
                View schedule;
                schedule = inflater.inflate(R.layout.labor_schedule_list_item, lnrLayout, false);
                TextView textViewCode = schedule.findViewById(R.id.labor_code);
                textViewCode.setText(headerItem.getCode());
                TextView textViewDescription = schedule.findViewById(R.id.labor_description);
                TextView textView_star = schedule.findViewById(R.id.tv_star);
                for (int j = 0; j < approvedHeaders.size(); j++) {
                    if (Objects.equals(approvedHeaders.get(j).getCode(), headerItem.getCode())) {
                        textView_star.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                textViewDescription.setText(headerItem.getDescription());

                TextView textViewOsl = schedule.findViewById(R.id.tv_osl);
                // The OSL label is set explicitly both ways rather than relying on the layout
                // default.
                if (headerItem.isOsl()) {
                    textViewOsl.setVisibility(View.VISIBLE);
                } else {
                    textViewOsl.setVisibility(View.GONE);
                }

                lnrLayout.addView(schedule);
            }
            parentLayout.addView(view);
            frameLayout.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one card of part items reusing the labour row layout. The code line is hidden when
     * Utils.checkNotEmpty rejects the item code, and the description is always set.
     */
    public static void addApprovedPartEstimates(Context context, LinearLayout parentLayout, ArrayList<PartEstimateItem> headerList) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.estimation_parent_card, parentLayout, false);
            TextView textView = view.findViewById(R.id.text_checklist_type);
            textView.setText("Approved part estimates");
            final LinearLayout lnrLayout = view.findViewById(R.id.checklist_details);
            final ImageView imageView = view.findViewById(R.id.expand_view);
            FrameLayout frameLayout = view.findViewById(R.id.reference_layout_title);

            frameLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (lnrLayout.getVisibility() == View.GONE) {
                        lnrLayout.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (lnrLayout.getVisibility() == View.VISIBLE) {
                        lnrLayout.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            for (PartEstimateItem headerItem : headerList) {
                View schedule;
                schedule = inflater.inflate(R.layout.labor_schedule_list_item, lnrLayout, false);

                TextView textViewCode = schedule.findViewById(R.id.labor_code);
                if (Utils.checkNotEmpty(headerItem.getItemCode())) {
                    textViewCode.setText(headerItem.getItemCode());
                } else {
                    textViewCode.setVisibility(View.GONE);
                }
                TextView textViewDescription = schedule.findViewById(R.id.labor_description);
                textViewDescription.setText(headerItem.getItemDescription());

                lnrLayout.addView(schedule);
            }
            // Attached after all rows and toggled once, matching the labour card.
            parentLayout.addView(view);
            frameLayout.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to getEverestData and relies on mDialog and mContext set beforehand.
     * Success parses the reply before dismissing the dialog, so the card exists by the time the
     * dialog closes. A failure dismisses the dialog and explains the error.
     */
    public static ServerResultReceiver.Receiver getEverestStaticDataReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    parsePreEverestValues(resultData.getString("RESULT"));
                    mDialog.dismiss();
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    mDialog.dismiss();
                    JSONObject jsonObject;
                    try {
                        // When ErrorDescription is present its toast is shown and the method
                        // returns before the error_code check, so the connectivity toast can
                        // appear only after the generic message.
                        jsonObject = new JSONObject(resultData.getString("error_object"));
                        if (jsonObject.has("ErrorDescription")) {
                            Toast.makeText(mContext, "Error while fetching everest static data " + jsonObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(mContext, "Error while fetching everest static data ", Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // error_code 1000 adds a connectivity hint on top of the generic failure
                    // toast.
                    if (resultData.getInt("error_code") == 1000)
                        Toast.makeText(mContext, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    // the dialog stays open for this result
                    break;

                default:
                    mDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Shows the non-cancellable dialog, then asks HTTPService for the Everest static data for this
     * visit. The receiver wired here routes the reply to parsePreEverestValues. mDialog, mContext
     * and mReportArray must already be set by setupChecklists.
     */
    public static void getEverestData(boolean isOffline) {


        String msg = "Fetching details, please wait\u2026";
        mDialog.setMessage(msg);
        mDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // User name and token come from stored preferences under "userid" and "authToken".
            jsonObject.put("UserName", PrefUtils.getString(mContext, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(mContext, "authToken"));
            // A missing VISIT_ID throws into the catch below after the dialog is already showing,
            // and the catch dismisses it.
            jsonObject.put("VISIT_ID", mReportArray.getJSONObject(0).getString("VISIT_ID"));
            // The SYNC action and extras are what HTTPService reads: endpoint path, response key,
            // result receiver, JSON body and the controller class name.
            Intent intent = new Intent("android.intent.action.SYNC", null, mContext, HTTPService.class);
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; results are then delivered on that thread.
            ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
            receiver.setReceiver(getEverestStaticDataReceiver);
            intent.putExtra("url", "getstaticdata_everest_preinspection.php");
            intent.putExtra("response_key", "getEverestPreInspectionStaticData");
            intent.putExtra("receiver", receiver);
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GetEstimate.class.getName());
            // Any failure before this line is caught below, which dismisses the dialog so it does
            // not stay on screen.
            mContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            mDialog.dismiss();
        }
    }


    /**
     * Builds the Everest form card from the EverestFields list in the server reply and fills it
     * from mReportArray. Each field's INPUT_TYPE picks the row: 1 edit box, 2 spinner text, 3
     * checkbox group, 4 radio group, 7 single checkbox; other types are skipped. Mandatory fields
     * get an orange asterisk, and the card is appended to mParentLayout only after every field has
     * been built.
     */
    public static void parsePreEverestValues(String response) {

        JSONArray mJsonArray;
        boolean toogleButtonEnabled = false;

        // : Color Format for Checkbox and RadioButton
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}, // checked
        };
        // The first color pairs with the unchecked state and the second with checked, in the same
        // order as states.
        int[] colors = new int[]{
                Color.rgb(213, 135, 126), Color.rgb(226, 97, 83)
        };

        // : Creating an * Symbol and color it
        Spannable spannableString = new SpannableString("*");
        // One coloured asterisk span is reused for every mandatory title.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // : Formatting the Current time
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Captured once, so every "Start Time" field shows the same clock time.
        String currDateTime = df.format(new Date());
        JSONObject mResponse = null;
        try {
            mResponse = new JSONObject(response);
            // EverestFields holds a JSON text, so it is read as a string and then parsed into an
            // array.
            mJsonArray = new JSONArray(mResponse.getString("EverestFields"));

            // : creating the card layout
            View view;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.estimation_parent_card, mParentLayout, false);
            TextView textView = view.findViewById(R.id.text_checklist_type);
            textView.setText("Everest Checklist");
            final LinearLayout lnrLayout = view.findViewById(R.id.checklist_details);
            final ImageView imageView = view.findViewById(R.id.expand_view);
            FrameLayout frameLayout = view.findViewById(R.id.reference_layout_title);

            frameLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (lnrLayout.getVisibility() == View.GONE) {
                        lnrLayout.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_up);
                    } else if (lnrLayout.getVisibility() == View.VISIBLE) {
                        lnrLayout.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    }
                }
            });

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                if (jsonObject.getString("INPUT_TYPE").equals("1")) { // : Editbox

                    View itemView = inflater.inflate(R.layout.item_everest_editbox, lnrLayout, false);
                    TextView title = itemView.findViewById(R.id.title_txt);
                    EditText editText = itemView.findViewById(R.id.reason_edt);
                    LinearLayout layout = itemView.findViewById(R.id.editLayout);

                    if (jsonObject.getString("IS_MANDATORY").equals("1")) {

                        title.setText(jsonObject.getString("LABEL"));
                        title.append(spannableString);
                    } else title.setText(jsonObject.getString("LABEL"));

                    // Labels containing "Number" get a ten-character numeric field; all others
                    // allow up to 100 characters of text.
                    if (jsonObject.getString("LABEL").contains("Number")) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                    } else {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    if (jsonObject.getString("LABEL").equalsIgnoreCase("Advisor Name")) {
                        editText.setText(PrefUtils.getString(mContext, "username"));
                    }
                    // Reads the report row at the same index as this field; an index past the end
                    // throws into this small catch, leaving the field as it was.
                    if (mReportArray != null) {
                        try {
                            if (mReportArray.getJSONObject(i).getString("NAME").equalsIgnoreCase("2w Number")) {
                                editText.setText(mReportArray.getJSONObject(i).getString("CONTENTS"));
                            }
                            if (mReportArray.getJSONObject(i).getString("NAME").equalsIgnoreCase("Start Kilometers")) {
                                editText.setText(mReportArray.getJSONObject(i).getString("CONTENTS"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject.getString("LABEL").equalsIgnoreCase("Start Time")) {
                        editText.setText(currDateTime);
                    }
                    editText.setTag(jsonObject.getString("IS_MANDATORY"));

                    // INPUT_VALUES is itself a JSON text; an "enabled" value of false disables the
                    // box, and a missing key throws and drops the whole card.
                    JSONObject object = new JSONObject(jsonObject.getString("INPUT_VALUES"));
                    toogleButtonEnabled = object.getBoolean("enabled");
                    if (!toogleButtonEnabled) {
                        editText.setEnabled(false);
                    }

                    // Later writes win: a report row whose NAME matches the label overwrites any
                    // prefilled value, and the field is locked whenever report data exists.
                    if (mReportArray != null) {
                        setValues(jsonObject.getString("LABEL").trim(), 1, layout, editText, null, null, null);
                        editText.setEnabled(false);
                    }
                    lnrLayout.addView(itemView);

                } else if (jsonObject.getString("INPUT_TYPE").equals("2")) { // : Spinner
                    View itemView = inflater.inflate(R.layout.item_everest_spinner, lnrLayout, false);
                    TextView title = itemView.findViewById(R.id.title_spinner);
                    if (jsonObject.getString("IS_MANDATORY").equals("1")) {
                        title.setText(jsonObject.getString("LABEL"));
                        title.append(spannableString);
                    } else title.setText(jsonObject.getString("LABEL"));
                    // The spinner is a plain TextView here, tagged with its mandatory flag and
                    // disabled, with no value filled in.
                    TextView spinner = itemView.findViewById(R.id.spinner);
                    spinner.setTag(jsonObject.getString("IS_MANDATORY"));
                    spinner.setEnabled(false);
                    lnrLayout.addView(itemView);

                } else if (jsonObject.getString("INPUT_TYPE").equals("3")) { // : CheckBox
                    View itemView = inflater.inflate(R.layout.item_everest_checkbox, lnrLayout, false);
                    TextView title = itemView.findViewById(R.id.title_checkbox);
                    if (jsonObject.getString("IS_MANDATORY").equals("1")) {
                        title.setText(jsonObject.getString("LABEL"));
                        title.append(spannableString);
                    } else title.setText(jsonObject.getString("LABEL"));
                    LinearLayout linearLayout = itemView.findViewById(R.id.linearlayout);
                    LinearLayout checkboxLayout = itemView.findViewById(R.id.checkboxLayout);
                    linearLayout.setTag(jsonObject.getString("IS_MANDATORY"));
                    // Options are stored under keys "0", "1" and so on, plus one other key. For
                    // {"0":"Flat","1":"Dent","label":"Body"} the loop creates boxes 0 and 1, and
                    // "Body" becomes the section tag that loadFields matches.
                    JSONObject checkBoxValues = new JSONObject(jsonObject.getString("INPUT_VALUES"));

                    if (checkBoxValues.has("label")) {
                        checkboxLayout.setTag(checkBoxValues.getString("label"));
                    }

                    for (int k = 0; k < checkBoxValues.length() - 1; k++) {
                        CheckBox cb = new CheckBox(mContext);
                        // The checkbox id equals the option index, which is what setValues
                        // compares against the saved CONTENTS.
                        cb.setId(k);
                        cb.setButtonTintList(new ColorStateList(states, colors));
                        cb.setText(checkBoxValues.getString(String.valueOf(k)));
                        linearLayout.addView(cb);
                        if (jsonObject.length() != 0) {
                            setValues(jsonObject.getString("LABEL").trim(), 3, checkboxLayout, null, null, null, cb);
                            cb.setEnabled(false);
                        }
                    }
                    // Hides the section after setValues may have made it visible; it shows again
                    // only through loadFields.
                    checkboxLayout.setVisibility(View.GONE);
                    lnrLayout.addView(itemView);

                } else if (jsonObject.getString("INPUT_TYPE").equals("4")) { // : RadioButton
                    View itemView = inflater.inflate(R.layout.item_everest_radiobutton, lnrLayout, false);
                    TextView title = itemView.findViewById(R.id.title_radio);
                    if (jsonObject.getString("IS_MANDATORY").equals("1")) {
                        title.setText(jsonObject.getString("LABEL"));
                        title.append(spannableString);
                    } else title.setText(jsonObject.getString("LABEL"));
                    // The title tag holds the bare label, without the asterisk, so the radio
                    // listener can pass it to loadFields.
                    title.setTag(jsonObject.getString("LABEL"));
                    RadioGroup radioGroup = itemView.findViewById(R.id.radioGroup);
                    LinearLayout linearLayout = itemView.findViewById(R.id.radioLayout);
                    radioGroup.setTag(jsonObject.getString("IS_MANDATORY"));
                    linearLayout.setTag(jsonObject.getString("LABEL"));
                    JSONObject radioButtonValues = new JSONObject(jsonObject.getString("INPUT_VALUES"));
                    // Radio options sit under a key equal to the field label, each an object with
                    // the text under its index and a showHide flag.
                    JSONArray jsonArray = radioButtonValues.getJSONArray(jsonObject.getString("LABEL"));

                    for (int l = 0; l < jsonArray.length(); l++) {
                        JSONObject object = jsonArray.getJSONObject(l);
                        RadioButton radioButton = new RadioButton(mContext);
                        radioButton.setId(l);
                        radioButton.setButtonTintList(new ColorStateList(states, colors));
                        radioButton.setText(object.getString(String.valueOf(l)));
                        radioButton.setTag(object.getString("showHide"));
                        // Set before setValues runs, so a saved answer fires loadFields and may
                        // update carStatus while the card is still being built; loadFields then
                        // scans only the cards already in mParentLayout.
                        radioButton.setOnCheckedChangeListener((buttonView, isChecked1) -> {
                            if (isChecked1) {
                                loadFields(title.getTag().toString(), radioButton.getTag().toString());
                                if (title.getTag().equals("Car Starting"))
                                    carStatus = Boolean.valueOf(radioButton.getTag().toString());

                            }
                        });
                        if (jsonObject.length() != 0) {
                            setValues(jsonObject.getString("LABEL").trim(), 4, linearLayout, null, null, radioButton, null);
                            radioButton.setEnabled(false);
                        }
                        radioGroup.addView(radioButton);
                    }

                    // Only the "Car Starting" section starts visible; the others wait for
                    // loadFields to reveal them.
                    if (jsonObject.getString("LABEL").equalsIgnoreCase("Car Starting")) {
                        linearLayout.setVisibility(View.VISIBLE);
                    } else linearLayout.setVisibility(View.GONE);
                    lnrLayout.addView(itemView);

                } else if (jsonObject.getString("INPUT_TYPE").equals("7")) { // : Checkbox
                    View itemView = inflater.inflate(R.layout.item_everest_single_checkbox, lnrLayout, false);
                    CheckBox checkBox = itemView.findViewById(R.id.title_single_checkbox);
                    if (jsonObject.getString("IS_MANDATORY").equals("1")) {
                        checkBox.setText(jsonObject.getString("LABEL"));
                        checkBox.append(spannableString);
                    } else checkBox.setText(jsonObject.getString("LABEL"));
                    checkBox.setEnabled(false);
                    checkBox.setTag(jsonObject.getString("IS_MANDATORY"));
                    // The loop walks mReportArray, so mReportArray must be non-null. Only
                    // CONTENTS "1" checks the box.
                    for (int s = 0; s < mReportArray.length(); s++) {
                        // Every report row whose trimmed NAME matches the label sets the box, so
                        // the last matching row decides; only CONTENTS "1" checks it.
                        if (mReportArray.getJSONObject(s).getString("NAME").trim().equalsIgnoreCase(jsonObject.getString("LABEL"))) {
                            if (mReportArray.getJSONObject(s).getString("CONTENTS").equals("1")) {
                                checkBox.setChecked(true);
                            } else checkBox.setChecked(false);
                        }
                    }
                    lnrLayout.addView(itemView);

                }
            }
            // Unlike the other card builders, no toggle follows, so the details keep their
            // inflated visibility.
            mParentLayout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows or hides the radio and checkbox sections of each child of mParentLayout after a radio
     * choice. findViewById returns only the first match inside each child, so each child
     * contributes at most one radio section and one checkbox section. A true "Car Starting" choice
     * hides and clears every other radio section and shows only the checkbox section tagged "Car
     * Starting"; any other choice shows every radio section and shows or hides the checkbox
     * section tagged with that label.
     */
    public static void loadFields(String labelName, String value) {

        // : looks up the checkbox and radio button sections inside each card of mParentLayout

        LinearLayout checkboxLayout, radioLayout;
        RadioGroup radioGroup;
        for (int i = 0; i < mParentLayout.getChildCount(); i++) {
            View v = mParentLayout.getChildAt(i);
            checkboxLayout = v.findViewById(R.id.checkboxLayout); // checkbox layout
            radioLayout = v.findViewById(R.id.radioLayout); // RadioButton layout
            radioGroup = v.findViewById(R.id.radioGroup);
            if (radioLayout != null) {
                // Case-insensitive on both the label and the value, matching the showHide text
                // stored on each radio button.
                if (labelName.equalsIgnoreCase("Car Starting") && value.equalsIgnoreCase("true")) {
                    if (!radioLayout.getTag().equals("Car Starting")) {
                        radioLayout.setVisibility(View.GONE);
                        // -1 means nothing is checked; otherwise the chosen button is cleared, so
                        // a hidden section keeps no answer.
                        if (radioGroup.getCheckedRadioButtonId() != -1) {
                            RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                            radioButton.setChecked(false);
                        }
                    }
                } else radioLayout.setVisibility(View.VISIBLE);
            }

            if (checkboxLayout != null) {
                if (labelName.equalsIgnoreCase("Car Starting") && (value.equalsIgnoreCase("true"))) {
                    if (!checkboxLayout.getTag().equals("Car Starting")) {
                        checkboxLayout.setVisibility(View.GONE);
                    } else {
                        checkboxLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Outside the "Car Starting" case only the checkbox section whose tag equals
                    // this label changes; a showHide value other than "true" or "false" leaves it
                    // alone.
                    if (checkboxLayout.getTag().equals(labelName) && (value.equalsIgnoreCase("true")))
                        checkboxLayout.setVisibility(View.VISIBLE);

                    if (checkboxLayout.getTag().equals(labelName) && (value.equalsIgnoreCase("false")))
                        checkboxLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Copies the saved value for labelName from mReportArray into one control. inputType 1 is an edit
     * box, 3 a checkbox and 4 a radio button; any other value does nothing. textView is not read.
     */
    public static void setValues(String labelName, int inputType, LinearLayout linearLayout, EditText editText, TextView textView, RadioButton radioButton, CheckBox checkBox) {
        try {
            for (int j = 0; j < mReportArray.length(); j++) {
                // Matches the trimmed NAME to the label ignoring case, and only the first matching
                // row is applied.
                if (mReportArray.getJSONObject(j).getString("NAME").trim().equalsIgnoreCase(labelName)) {
                    if (inputType == 1) {
                        editText.setText(mReportArray.getJSONObject(j).getString("CONTENTS"));

                    } else if (inputType == 3) {
                        linearLayout.setVisibility(View.VISIBLE);
                        // Saved checkbox answers look like "[0, 2]": the brackets are removed and
                        // the indices split on commas, so boxes 0 and 2 are checked and box 1 is
                        // not.
                        String s = mReportArray.getJSONObject(j).getString("CONTENTS").replace("[", "").replace("]", "");
                        // A one-character value such as "1" skips the split; "[]" becomes empty,
                        // parseInt throws and the catch ends the method.
                        if (s.length() > 1) {
                            String[] strings = s.split(",");
                            for (int k = 0; k < strings.length; k++) {

                                if (checkBox.getId() == Integer.parseInt(strings[k].trim())) {
                                    checkBox.setChecked(true);
                                }
                            }
                        } else {
                            if (checkBox.getId() == Integer.parseInt(s.trim())) {
                                checkBox.setChecked(true);
                            }
                        }
                    } else if (inputType == 4) {
                        // An empty answer leaves the group unchecked and its section hidden.
                        if (!mReportArray.getJSONObject(j).getString("CONTENTS").equals("")) {
                            if (radioButton.getId() == Integer.parseInt(mReportArray.getJSONObject(j).getString("CONTENTS"))) {
                                // The section is shown only when this particular button is the
                                // saved one.
                                linearLayout.setVisibility(View.VISIBLE);
                                radioButton.setChecked(true);
                            }
                        }
                    }
                    // Returns after the first matching row even when it set nothing.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
