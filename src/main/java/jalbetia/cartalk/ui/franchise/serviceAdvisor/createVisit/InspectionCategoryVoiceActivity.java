/*
 * Builds a customer-voice inspection screen with one rating row per checklist item, where each row
 * has a red, yellow or green choice, an optional multi-select reason picker and an optional
 * reading field. onCreate loads the items from the local inspection checklist table into
 * mRatingCreators and inflates a row for each with setupRatingView. When the user taps next,
 * getRatings validates every row through getRating, stops at the first row that fails, and
 * otherwise stores an average score and per-item ratings in fields that saveValues later wraps
 * into one JSON object. Back, the up button and backIV all go through the same confirm dialog
 * before the screen closes.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.InspectionChecklistTable;
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCount;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.ui.franchise.technician.reporting.MajorRatingFragment;
import jalbetia.cartalk.ui.franchise.technician.reporting.RatingActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionCategoryVoiceActivity extends GenericActivity implements View.OnClickListener {
    static Logger log = Logger.getLogger(MajorRatingFragment.class);
    View activityRating;
    private LinearLayout ratingLayout;
    private ScrollView scrollView;
    private DatabaseHandler mDbHandler;
    private long startTimestamp;
    private ArrayList<RatingCreator> mRatingCreators;
    /**
     * Static and shared by the confirm dialog and every row's info dialog; each dialog's button
     * dismisses whichever dialog was created most recently.
     */
    private static AlertDialog alertDialog;
    private KeyValuePair arrayList = new KeyValuePair();
    /**
     * Rebuilt on each getRatings call; maps each item key, less its first nine characters, to its
     * rating string, plus one averaged "_RATING" entry.
     */
    private JSONObject ratingMap;
    private RatingCount ratingCounts = new RatingCount();
    private JSONArray ratingMapArray = new JSONArray();
    private JSONArray preReasonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activityRating = LayoutInflater.from(this).inflate(R.layout.activity_rating_voice, getBodyLayout(), false);
        getBodyLayout().addView(activityRating);

        setTitle("Customer Voice Checklist");
        RatingActivity.checklistCount = 0;

        mDbHandler = new DatabaseHandler(this);
        // Seconds since the epoch, taken when the screen is created.
        startTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        // The checklist must be loaded before populateChecklist runs, and ratingLayout must be
        // looked up first, or the loop over mRatingCreators has nothing to add the rows to.
        getChecklistFromDB();
        scrollView = activityRating.findViewById(R.id.scroll_view);
        ratingLayout = activityRating.findViewById(R.id.rating_section);
        activityRating.findViewById(R.id.next_button).setOnClickListener(this);
        populateChecklist();


    }

    @Override
    public void onBackPressed() {
        // The confirm dialog finishes the activity when the user agrees
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Are you sure you want to cancel the inspection and go back? All entered inspection data will be lost.").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                alertDialog.dismiss();
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        alertDialog.dismiss();
                    }
                });

        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                // getRatings returns true when a row fails validation, which keeps the screen open
                // on that row; false closes it.
                if (!getRatings()) {
                    finish();
                    break;
                }
                break;
            case R.id.backIV:
                // Shows the same confirm dialog as the back key and the up button.
                showConfirmDialog();
        }
    }

    private void populateChecklist() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (RatingCreator mRatingCreator : mRatingCreators) {
            ratingLayout.addView(setupRatingView(inflater, mRatingCreator, ratingLayout, this, false));
        }
    }


    /**
     * The parent passes the focus request up to the ScrollView, which scrolls the row into view.
     */
    private void scrollToView(View itemView) {
        itemView.getParent().requestChildFocus(itemView, itemView);
    }

    /**
     * Replaces the row's background with a crossfade between the white and the coloured border
     * drawables to mark the row that failed validation.
     */
    private void animateBorder(View itemView) {
        Drawable[] layers = new Drawable[2];
        layers[0] = getResources().getDrawable(R.drawable.rating_component_border_white, null);
        layers[1] = getResources().getDrawable(R.drawable.rating_component_border, null);

        final TransitionDrawable crossfader = new TransitionDrawable(layers);
        itemView.setBackground(crossfader);

        crossfader.setCrossFadeEnabled(true);
        crossfader.startTransition(2500);
        crossfader.reverseTransition(2500);
    }

    /**
     * Checks the rows in layout order and returns true at the first row for which getRating
     * returns null, leaving the stored results from the previous call untouched. When every row
     * passes, the ratings are summed and divided by the row count; for example, rows rated green,
     * yellow and red give (3 + 2 + 1) / 3, stored as "2.0". Unrated optional rows count as 0 but
     * still add to the divisor. With no rows the division is 0 / 0 and the stored value is "NaN".
     */
    public boolean getRatings() {

        try {
            float total = 0;
            float numerator = ratingLayout.getChildCount();
            ratingMap = new JSONObject();
            JSONArray preReasonItems = new JSONArray();
            for (int i = 0; i < ratingLayout.getChildCount(); i++) {
                View view = ratingLayout.getChildAt(i);
                ChecklistRating checklistRating = getRating(view, this);
                if (checklistRating == null) {
                    animateBorder(view);
                    scrollToView(view);
                    return true;
                }


                int ratingVal = Integer.parseInt(checklistRating.getRating());
                float ratingFloat = 0;
                if (ratingVal != 0) {
                    ratingFloat = ratingVal + 0;
                } else {
                    ratingFloat = 0;
                }


                int preReasonSize;


                // Relies on every item key having at least nine characters; the stored key is the
                // key with its first nine characters removed.
                String reasonKey = checklistRating.getKey().substring(9);
                ratingMap.put(reasonKey, checklistRating.getRating());

                preReasonSize = checklistRating.getReason() == null ? 0 : checklistRating.getReason().size();

                if (ratingVal == 1 || ratingVal == 2 || checklistRating.getValue() != null) {
                    for (int j = 0; j < preReasonSize; j++) {
                    }
                }

                if (Double.isNaN(ratingFloat)) {
                    ratingFloat = 0;
                }

                total = total + ratingFloat;
            }

            // arrayList is a fresh KeyValuePair that nothing in this class fills in, so the key is
            // whatever its getKey returns, followed by "_RATING".
            ratingMap.put(arrayList.getKey() + "_RATING", String.valueOf(total / numerator));

            JSONArray b = new JSONArray();
            b.put(ratingMap);
            // onCreate resets RatingActivity.checklistCount to 0, so this check compares the row
            // count with that shared static value.
            if (ratingLayout.getChildCount() == RatingActivity.checklistCount) {
                ratingCounts.setTotal(true);
            }
            // The results are published only after the whole loop succeeds, so saveValues never
            // sees a partly built set of ratings.
            preReasonArray = preReasonItems;
            ratingMapArray = b;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is printed and also yields false, which closes the screen.
        return false;
    }

    /**
     * Static so that other screens can build the same rating row; addLabel picks the section
     * layout instead of the plain one. The radio listener shows the reason area for red or yellow
     * and fades it out for green, the info icon shows whether the item is mandatory, and the
     * reason text view opens a multi-select dialog. Mandatory items get " *" added to their label,
     * and the label's tag holds the item key that getRating later reads back.
     */
    public static View setupRatingView(LayoutInflater inflater, RatingCreator mRatingCreator, LinearLayout ratingLayout,
                                       Context context, boolean addLabel) {
        View ratingView;
        if (addLabel) {
            ratingView = inflater.inflate(R.layout.rating_component_section, ratingLayout, false);
        } else {
            ratingView = inflater.inflate(R.layout.rating_component, ratingLayout, false);
        }

        LinearLayout ratingLayoutParent = ratingView.findViewById(R.id.rating_component_parent);
        // getRating reads the RatingCreator back from the row's tag.
        ratingLayoutParent.setTag(mRatingCreator);

        TextView label = ratingView.findViewById(R.id.rating_label);

        if (mRatingCreator.isOptional()) {
            label.setText(mRatingCreator.getParamName());
        } else {
            label.setText(mRatingCreator.getParamName() + " *");
        }


        label.setTag(mRatingCreator.getKey());


        RadioGroup radioGroup = ratingView.findViewById(R.id.rating_radio_group);
        RadioButton ratingGreen = ratingView.findViewById(R.id.rating_green);
        RadioButton ratingRed = ratingView.findViewById(R.id.rating_red);
        RadioButton ratingYellow = ratingView.findViewById(R.id.rating_yellow);
        LinearLayout reasonContainer = ratingView.findViewById(R.id.reason_container);
        TextView spinner = ratingView.findViewById(R.id.rating_spinner_reason);
        EditText otherReason = ratingView.findViewById(R.id.rating_other_reason);
        EditText valueEditText = ratingView.findViewById(R.id.rating_value);
        ImageView imgInfoIcon = ratingView.findViewById(R.id.img_checklist_info);
        spinner.setHint("Select Reason");
        spinner.setMovementMethod(new ScrollingMovementMethod());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (group.getId() == R.id.rating_radio_group) {
                    if (checkedId == R.id.rating_green) {
                        // The views are hidden only when the fade ends, so the reason area keeps
                        // its space until the animation finishes.
                        reasonContainer.animate().translationY(0).alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                reasonContainer.setVisibility(View.GONE);
                                spinner.setVisibility(View.GONE);
                                otherReason.setVisibility(View.GONE);

                            }
                        });

                    } else if (checkedId == R.id.rating_yellow || checkedId == R.id.rating_red) {
                        reasonContainer.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.VISIBLE);

                        // Starting from alpha 0 makes the reason area fade in instead of appearing
                        // at once.
                        reasonContainer.setAlpha(0.0f);

                        // Start the animation
                        reasonContainer.animate()
                                .translationY(1)
                                .alpha(1.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);


                                        reasonContainer.setVisibility(View.VISIBLE);
                                    }
                                });

                    }
                }

            }
        });

        imgInfoIcon.setOnClickListener(infoClick -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(mRatingCreator.getParamName());

            if (mRatingCreator.isOptional()) {
                builder.setMessage("Optional Parameter");
            } else {
                builder.setMessage("Mandatory Parameter");
            }
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses through the static field, which at this point holds the info
                    // dialog created just below.
                    alertDialog.dismiss();
                }
            });

            alertDialog = builder.create();

            alertDialog.show();

        });

        KeyValuePair objReason = new KeyValuePair();
        objReason.setKey("Other");
        objReason.setValue("Other");
        // Adds an "Other" entry to the creator's own list on every call, so each creator should
        // pass through here only once; at the moment the boolean array is sized, "Other" is the
        // last entry, which the dialog listener relies on.
        mRatingCreator.getSecondaryDetails().add(objReason);

        // Initialize boolean array
        boolean[] selectedItem = new boolean[mRatingCreator.getSecondaryDetails().size()];

        spinner.setOnClickListener(v -> {
            // The text is cleared on opening and rebuilt from selectedItem in the OK handler; the
            // dialog cannot be cancelled and has only an OK button, so closing it goes through
            // that rebuild.
            spinner.setText("");
            String[] reasons = new String[mRatingCreator.getSecondaryDetails().size()];

            for (int i = 0; i < mRatingCreator.getSecondaryDetails().size(); i++) {
                reasons[i] = mRatingCreator.getSecondaryDetails().get(i).getValue();
            }

            List<String> reasonList = Arrays.asList(reasons);


            // Initialize alter dialog
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

            // set title
            builder.setTitle("Select Reason");

            // set dialog non cancelable
            builder.setCancelable(false);

            builder.setMultiChoiceItems(reasons, selectedItem, (dialog, which, isChecked) -> {
                // Get alert dialog list
                ListView listView = ((android.app.AlertDialog) dialog).getListView();

                // "Other" (last item) excludes every other reason
                if (which == selectedItem.length - 1) {
                    for (int i = 0; i < selectedItem.length - 1; i++) {
                        listView.setItemChecked(i, false);
                        selectedItem[i] = false;
                    }
                } else {
                    // Picking any ordinary reason unchecks "Other", both in the list and in the
                    // shared array.
                    listView.setItemChecked(selectedItem.length - 1, false);
                    selectedItem[selectedItem.length - 1] = false;
                }
                selectedItem[which] = isChecked;
            });
            // Set positive button
            builder.setPositiveButton("OK", (dialog, which) -> {
                // The tag records whether "Other" was picked; getRating reads it to decide whether
                // the free-text reason is mandatory.
                spinner.setTag("Select Reason");
                otherReason.setVisibility(View.GONE);
                for (int j = 0; j < selectedItem.length; j++) {
                    if (selectedItem[j]) {
                        // Each selected reason is appended with a trailing ", ", for example
                        // "Brakes, Noise, ".
                        spinner.setText(String.format("%s%s, ", spinner.getText(), reasonList.get(j)));
                        if (TextUtils.equals(reasonList.get(j), "Other")) {
                            spinner.setTag("Other");
                            otherReason.setVisibility(View.VISIBLE);
                        }
                    }
                }
                String dropDownText = spinner.getText().toString();
                if (!dropDownText.isEmpty()) {
                    // Drops the final ", ", turning "Brakes, Noise, " into "Brakes, Noise", the
                    // form getRating splits on ", ".
                    dropDownText = dropDownText.substring(0, dropDownText.length() - 2);
                }
                spinner.setText(dropDownText);
            });
            // build the AlertDialog
            // Show dialog
            builder.create().show();
        });

        if (mRatingCreator.isValueRequired()) {
            valueEditText.setVisibility(View.VISIBLE);
        } else {
            valueEditText.setVisibility(View.GONE);
        }
        return ratingView;
    }

    /**
     * Wraps the results of the last successful getRatings call. Before any such call the arrays
     * are empty and ratingCount is a default RatingCount. The rating count is stored as a Gson
     * JSON string, not as a nested object.
     */
    public JSONObject saveValues() throws JSONException {
        JSONObject finalObj = new JSONObject();

        finalObj.put("preReason", preReasonArray);
        finalObj.put("rating", ratingMapArray);
        finalObj.put("ratingCount", new Gson().toJson(ratingCounts, RatingCount.class));

        return finalObj;

    }

    /**
     * Reads the CHK_LIST_MAJOR rows for subsystems 2 and 6 into mRatingCreators, one RatingCreator
     * per row. IS_OPTIONAL and VALUE_REQUIRED count as true only when they hold "1". Any exception
     * closes the cursor and database and is swallowed; rows read before it stay in the list, so a
     * malformed SECONDARY_DETAILS value in the third row leaves the screen with the first two
     * items.
     */
    private void getChecklistFromDB() {
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        // Assigned before the query so that populateChecklist always finds a list, which is empty
        // if the query fails at once.
        mRatingCreators = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            String query = "SELECT * FROM inspectionChecklistTable WHERE "
                    + InspectionChecklistTable.Column.CHECKLIST_TYPE_CODE.getmColumnName() + " = '"
                    + "CHK_LIST_MAJOR' AND "
                    + InspectionChecklistTable.Column.SUBSYSTEM_ID.getmColumnName() + " IN (2, 6)";

            db = databaseHandler.getWritableDatabase();
            cursor = db.rawQuery(query, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RatingCreator creator = new RatingCreator();
                creator.setKey(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.ID
                        .getmColumnName())));
                creator.setOptional(TextUtils.equals(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.IS_OPTIONAL
                        .getmColumnName())), "1"));
                creator.setValueRequired(TextUtils.equals(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.VALUE_REQUIRED
                        .getmColumnName())), "1"));
                creator.setSubSystemID(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SUBSYSTEM_ID
                        .getmColumnName())));
                creator.setParamName(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.PARAM_NAME
                        .getmColumnName())));

                JSONObject checklistObject = new JSONObject(cursor.getString(cursor.getColumnIndex(InspectionChecklistTable.Column.SECONDARY_DETAILS
                        .getmColumnName())));

                // Each JSON key becomes a reason key and its string value becomes the text shown
                // in the reason picker, in the order the JSON object iterates its keys.
                Iterator<?> keys = checklistObject.keys();
                ArrayList<KeyValuePair> valuesList = new ArrayList<>();
                while (keys.hasNext()) {
                    KeyValuePair pair = new KeyValuePair();
                    String key = keys.next().toString();
                    pair.setKey(key);
                    pair.setValue(checklistObject.getString(key));
                    valuesList.add(pair);
                }

                creator.setSecondaryDetails(valuesList);
                mRatingCreators.add(creator);
                cursor.moveToNext();
            }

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
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (item.getItemId() == android.R.id.home) {
                showConfirmDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates one row and returns null after showing a toast naming the item when a check fails.
     * A mandatory item needs a rating. Unless the customer account type is 2W_SUN, 3W_SUN or MOEV,
     * a red or yellow rating needs a reason, and picking "Other" needs typed text. A mandatory
     * item's reading must not be "." and, when a reading is required, must be non-empty and
     * non-zero. Ratings map red to "1", yellow to "2", green to "3" and no choice, possible only
     * on optional items, to "0".
     */
    public static ChecklistRating getRating(View view, Context context) {
        RatingCreator mRatingCreator;
        mRatingCreator = (RatingCreator) view.getTag();

        TextView label = view.findViewById(R.id.rating_label);
        RadioGroup radioGroup = view.findViewById(R.id.rating_radio_group);
        TextView spinner = view.findViewById(R.id.rating_spinner_reason);
        EditText otherReason = view.findViewById(R.id.rating_other_reason);
        EditText valueEditText = view.findViewById(R.id.rating_value);
        ArrayList<String> reasonKeys = new ArrayList<>();
        ArrayList<String> reasonValues = new ArrayList<>();


        if (radioGroup.getCheckedRadioButtonId() == -1 && !mRatingCreator.isOptional()) {
            Toast.makeText(context, "Please select rating for "
                    + label.getText().toString(), Toast.LENGTH_SHORT).show();
            return null;
        }

        // radioButton is null when nothing is checked, which only an optional item can reach past
        // the check above.
        RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

        if (!TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "2W_SUN")
                && !TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "3W_SUN")
                && !TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "MOEV")
                && (radioButton != null
                && (TextUtils.equals(radioButton.getTag().toString(), "RedRadio")
                || TextUtils.equals(radioButton.getTag().toString(), "YellowRadio")))) {
            if (spinner.getText().toString().isEmpty()) {
                Toast.makeText(context, "Please select reason for "
                        + label.getText().toString(), Toast.LENGTH_SHORT).show();
                return null;
            }
        if(TextUtils.equals(spinner.getTag().toString(),"Other")){
            if(TextUtils.isEmpty(otherReason.getText().toString().trim())){
                Toast.makeText(context, "Please enter reason for "
                        + label.getText().toString(), Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        }

        if (!mRatingCreator.isOptional()) {
            if ((mRatingCreator.isValueRequired() && TextUtils.isEmpty(valueEditText.getText().toString().trim()))
                    ||TextUtils.equals(valueEditText.getText().toString().trim(),".")) {
                Toast.makeText(context, "Please enter reading for "
                        + label.getText().toString(), Toast.LENGTH_SHORT).show();
                return null;
            }else if(mRatingCreator.isValueRequired() && Float.valueOf(valueEditText.getText().toString().trim())==0){
                Toast.makeText(context, "Reading cannot be zero"
                      + label.getText().toString(), Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        String key = label.getTag().toString();
        ChecklistRating ratingObject = new ChecklistRating();
        ratingObject.setKey(key);

        if (radioButton != null
                && TextUtils.equals(radioButton.getTag().toString(), "GreenRadio")) {
            // Green clears any leftover reasons, so a row changed from red to green stores no
            // reasons.
            spinner.setText("");
        }
        if (!spinner.getText().toString().isEmpty()) {
            String[] selectedReason = spinner.getText().toString().split(", ");
            // "Other" cannot be combined with other reasons, so the whole text equals "Other"
            // exactly when it was the only choice.
            if (TextUtils.equals(spinner.getText().toString(), "Other")) {
                ratingObject.setOtherReason(otherReason.getText().toString());

            } else {
                ratingObject.setOtherReason(null);
            }
            for (int i = 0; i < mRatingCreator.getSecondaryDetails().size(); i++) {

                if (selectedReason.length == 0) {
                    if (TextUtils.equals(mRatingCreator.getSecondaryDetails().get(i).getValue(), spinner.getText().toString())) {
                        ratingObject.setReason(new ArrayList<>(Arrays.asList(mRatingCreator.getSecondaryDetails().get(i).getKey())));
                        break;
                    }
                } else {
                    // Each selected reason text is matched back to its entry to collect both the
                    // key and the text; "Brakes, Noise" yields the keys of those two entries in
                    // list order.
                    for (int j = 0; j < selectedReason.length; j++) {
                        if (TextUtils.equals(mRatingCreator.getSecondaryDetails().get(i).getValue(), selectedReason[j])) {
                            reasonKeys.add(mRatingCreator.getSecondaryDetails().get(i).getKey());
                            reasonValues.add(mRatingCreator.getSecondaryDetails().get(i).getValue());
                        }
                    }
                }
            }
            ratingObject.setReason(reasonKeys);
            ratingObject.setValues(reasonValues);
        } else {
            ratingObject.setReason(null);
        }
        // A required reading is stored as typed and falls back to "0" only for an optional item
        // left empty.
        if (mRatingCreator.isValueRequired()) {
            if (!TextUtils.isEmpty(valueEditText.getText().toString().trim())) {
                ratingObject.setValue(valueEditText.getText().toString());
            } else {
                ratingObject.setValue("0");
            }
        } else {
            ratingObject.setValue(null);
        }

        if (radioGroup.getCheckedRadioButtonId() != -1) {
            if (TextUtils.equals(radioButton.getTag().toString(), "RedRadio")) {
                ratingObject.setRating("1");
            } else if (TextUtils.equals(radioButton.getTag().toString(), "YellowRadio")) {
                ratingObject.setRating("2");
            } else if (TextUtils.equals(radioButton.getTag().toString(), "GreenRadio")) {
                ratingObject.setRating("3");
            }
        } else {
            ratingObject.setRating("0");
        }
        return ratingObject;
    }
}
