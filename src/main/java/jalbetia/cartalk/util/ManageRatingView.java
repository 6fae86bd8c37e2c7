/*
 * Builds and reads the rating rows and collapsible section cards of an inspection checklist form.
 * setupRatingView inflates one row per RatingCreator and stores that creator and its key as view
 * tags. It also saves the visit's details in static fields. getRating later reads a row's tags and
 * widgets back into a ChecklistRating, or returns null after a Toast when validation fails, so
 * setupRatingView must have run first. setupRatingSection builds a titled card whose body can be
 * expanded and collapsed, with the title looked up from the local SQLite subsystem table.
 */
package jalbetia.cartalk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.SubsystemMapDBTable;
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.SubsystemMap;
import jalbetia.cartalk.model.technician.VisitDetails;

public class ManageRatingView {
    /**
     * These fields are shared by every row and are overwritten by each setupRatingView call, so
     * getRating checks against the most recently set-up visit.
     */
    private static VisitDetails visitDetails;
    private static String fuelType;
    private static String transmissionType;
    /**
     * Holds the latest info dialog so that its Ok button can dismiss it.
     */
    private static AlertDialog alertDialog;

    /**
     * The sectionStatus flag only picks which layout is inflated; the rest of the setup is the
     * same for both layouts.
     */
    public static View setupRatingView(VisitDetails visitDetails1, LayoutInflater mInflater,
                                       final RatingCreator mRatingCreator, LinearLayout linearLayout,
                                       final Context context, boolean sectionStatus) {
        visitDetails = visitDetails1;
        View mLayout = null;
        if (sectionStatus)
            mLayout = mInflater.inflate(R.layout.rating_component_section, linearLayout, false);
        else
            mLayout = mInflater.inflate(R.layout.rating_component, linearLayout, false);

        final LinearLayout parentView = (LinearLayout) mLayout.findViewById(R.id.rating_component_parent);
        // getRating casts the tag of the view it receives to RatingCreator, so it expects this
        // parent view or another view that carries the same tag.
        parentView.setTag(mRatingCreator);

        final TextView txtLabel = (TextView) mLayout.findViewById(R.id.rating_label);

        if (mRatingCreator.isOptional()) {
            txtLabel.setText(mRatingCreator.getParamName());
        } else {
            // The asterisk marks mandatory parameters, and getRating repeats this label text in
            // its Toast messages.
            txtLabel.setText(mRatingCreator.getParamName() + " *");
        }
        // The key is kept on the label, and getRating reads it back from there as the
        // ChecklistRating key.
        txtLabel.setTag(mRatingCreator.getKey());


        final RadioGroup mRadioGroup = (RadioGroup) mLayout.findViewById(R.id.rating_radio_group);
        final LinearLayout ratingReasonLayout = (LinearLayout) mLayout.findViewById(R.id.reason_container);
        final TextView txtReason = (TextView) mLayout.findViewById(R.id.rating_spinner_reason);
        final EditText ratingOtherReason = (EditText) mLayout.findViewById(R.id.rating_other_reason);
        final EditText edRating = (EditText) mLayout.findViewById(R.id.rating_value);
        final ImageView imgInfo = (ImageView) mLayout.findViewById(R.id.img_checklist_info);

        txtReason.setHint("Select Reason");
        txtReason.setMovementMethod(new ScrollingMovementMethod());
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (group.getId() == R.id.rating_radio_group) {
                    // For the three listed account types and the listed checklist code, the reason
                    // section stays hidden whatever colour is picked, and getRating skips its
                    // reason checks under the same condition.
                    if (!TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "2W_SUN") &&
                            !TextUtils.equals(PrefUtils.getString(context, "customerAccType"),"3W_SUN") &&
                                !TextUtils.equals(PrefUtils.getString(context, "customerAccType"),"MOEV") &&
                                !visitDetails.getChecklistCode().equals("CHK_LIST_EVEREST")) {
                        if (checkedId == R.id.rating_green) {
                            // Green fades the reason block out and sets it to GONE only when the
                            // animation ends, so it still takes up space during the fade.
                            ratingReasonLayout.animate().translationY(0).alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    ratingReasonLayout.setVisibility(View.GONE);
                                    txtReason.setVisibility(View.GONE);
                                    ratingOtherReason.setVisibility(View.GONE);
                                }
                            });
                        } else if (checkedId == R.id.rating_yellow || checkedId == R.id.rating_red) {
                            ratingReasonLayout.setVisibility(View.VISIBLE);
                            txtReason.setVisibility(View.VISIBLE);
                            // Alpha is reset to 0 before animating so that yellow or red always
                            // fades the block in from transparent, even after an earlier green.
                            ratingReasonLayout.setAlpha(0.0f);
                            ratingReasonLayout.animate().translationY(1).alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    ratingReasonLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        ratingReasonLayout.setVisibility(View.GONE);
                        txtReason.setVisibility(View.GONE);
                        ratingOtherReason.setVisibility(View.GONE);
                    }
                }
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(mRatingCreator.getParamName());
                // The dialog only tells whether the parameter is optional or mandatory.
                if (mRatingCreator.isOptional())
                    alert.setMessage("" + "Optional Parameter");
                else
                    alert.setMessage("" + "Mandatory Parameter");
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog = alert.create();
                alertDialog.show();
            }
        });

        KeyValuePair otherKVP = new KeyValuePair();
        KeyValuePair otherKVP1 = new KeyValuePair();
        otherKVP1.setKey("Other");
        otherKVP1.setValue("Other");
        // "Other" is appended to the creator's own list, so it is always the last entry, and the
        // multi-choice handler relies on that position.
        mRatingCreator.getSecondaryDetails().add(otherKVP1);

        // This array is sized after the append and lives as long as the row, so earlier choices
        // show up checked again when the dialog is reopened.
        final boolean[] checkedItems = new boolean[mRatingCreator.getSecondaryDetails().size()];

        txtReason.setOnClickListener(v -> {
            // The text is cleared at once, and the OK button rebuilds it from checkedItems.
            txtReason.setText("");
            String[] array = new String[mRatingCreator.getSecondaryDetails().size()];
            for (int i = 0; i < mRatingCreator.getSecondaryDetails().size(); i++) {
                array[i] = mRatingCreator.getSecondaryDetails().get(i).getValue();
            }

            List<String> list = Arrays.asList(array);

            AlertDialog.Builder alert = new AlertDialog.Builder(context);

            alert.setTitle("Select Reason");
            alert.setCancelable(false);

            // "Other" (the last index) excludes all other reasons. For example, with [Worn, Leak,
            // Other], checking Worn and then Leak gives {Worn, Leak}. Checking Other then clears
            // both and leaves {Other}, and checking Worn again unchecks Other.
            alert.setMultiChoiceItems(array, checkedItems, (dialog, which, isChecked) -> {
                ListView list1 = ((AlertDialog) dialog).getListView();
                if (which == (checkedItems.length - 1)) {
                    for (int i = 0; i < checkedItems.length - 1; i++) {
                        list1.setItemChecked(i, false);
                        checkedItems[i] = false;
                    }
                } else {
                    list1.setItemChecked(checkedItems.length - 1, false);
                    checkedItems[checkedItems.length - 1] = false;
                }
                checkedItems[which] = isChecked;
            });

            // The dialog cannot be cancelled and has no other button, so OK is the only way to
            // close it.
            alert.setPositiveButton("OK", (dialog, which) -> {
                // The tag is reset on every OK so that "Other" stays set only while Other is
                // selected. getRating checks this tag to decide whether free text is required.
                txtReason.setTag("Select Reason");
                ratingOtherReason.setVisibility(View.GONE);
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i]) {
                        // Each chosen reason is appended with a trailing ", ", for example "Worn,
                        // Leak, ".
                        txtReason.setText(String.format("%s%s, ", txtReason.getText(), list.get(i)));
                        if (TextUtils.equals(list.get(i), "Other")) {
                            txtReason.setTag("Other");
                            ratingOtherReason.setVisibility(View.VISIBLE);
                        }
                    }
                }

                String text = txtReason.getText().toString();
                if (!text.isEmpty()) {
                    // This removes the last ", ", turning "Worn, Leak, " into "Worn, Leak".
                    // getRating later splits the text on that same separator.
                    text = text.substring(0, text.length() - 2);
                    txtReason.setText(text);
                }
            });

            AlertDialog dialog = alert.create();
            dialog.show();

        });

        if (mRatingCreator.isValueRequired()) {
            edRating.setVisibility(View.VISIBLE);
        } else {
            edRating.setVisibility(View.GONE);
        }

        fuelType = visitDetails.getFuelType();
        transmissionType = visitDetails.getTransmissionType();

        // Diesel vehicles hide ignition-related parameters, and automatic vehicles hide the clutch
        // and differential checks. Setting these to optional lets getRating accept them without a
        // rating.
        if ((TextUtils.equals(visitDetails.getFuelType(), "Diesel")) &&
                (TextUtils.equals(mRatingCreator.getKey(), "MAJORCHK_SPARK_PLUG") ||
                        TextUtils.equals(mRatingCreator.getKey(), "MAJORCHK_IGNITION_COIL") ||
                        TextUtils.equals(mRatingCreator.getKey(), "MAJORCHK_HIGH_TENSION_CABLE"))) {
            mLayout.setVisibility(View.GONE);
            mRatingCreator.setOptional(true);
            // The same creator object is set as the tag again, so the tag now holds the updated
            // optional flag.
            parentView.setTag(mRatingCreator);
        } else if ((TextUtils.equals(visitDetails.getTransmissionType(), "Auto")) &&
                (TextUtils.equals(mRatingCreator.getKey(), "MAJORCHK_CLUTCH") ||
                        TextUtils.equals(mRatingCreator.getKey(), "MAJORCHK_DIFFERENTIAL_FLUID_LEAKAGE"))) {
            mLayout.setVisibility(View.GONE);
            mRatingCreator.setOptional(true);
            parentView.setTag(mRatingCreator);
        } else {
            mLayout.setVisibility(View.VISIBLE);
        }

        return mLayout;
    }

    /**
     * The card body's starting visibility comes from the layout; only the listed account types
     * force it open.
     */
    public static View setupRatingSection(LayoutInflater mInflater, RatingCreator mRatingCreator,
                                          LinearLayout linearLayout, Context context) {
        View mLayout = mInflater.inflate(R.layout.rating_section_card, linearLayout, false);

        TextView txtReason = (TextView) mLayout.findViewById(R.id.text_section_type);
        SubsystemMap subsystemMap = getSubsystemType(mRatingCreator.getSubSystemID(), context);
        txtReason.setText(subsystemMap.getSubsystemName());
        // The SubsystemMap is kept as the title's tag, so callers can read the subsystem code as
        // well as the shown name.
        txtReason.setTag(subsystemMap);

        LinearLayout linearSectionCard = (LinearLayout) mLayout.findViewById(R.id.section_rating_layout);
        ImageView btnExpand = (ImageView)mLayout.findViewById(R.id.expand_view);
        FrameLayout btnCollapse = (FrameLayout) mLayout.findViewById(R.id.reference_layout_title);

        // For these account types the header, which carries the toggle listener, is hidden and the
        // body is always shown, so the section cannot be collapsed.
        if (TextUtils.equals(PrefUtils.getString(context.getApplicationContext(), "customerAccType"),"2W_SUN") ||
                TextUtils.equals(PrefUtils.getString(context.getApplicationContext(), "customerAccType"),"3W_SUN") ||
                TextUtils.equals(PrefUtils.getString(context.getApplicationContext(), "customerAccType"),"MOEV")){
            btnCollapse.setVisibility(View.GONE);
            linearSectionCard.setVisibility(View.VISIBLE);
        }

        btnCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click switches the body between VISIBLE and GONE and flips the arrow icon
                // to match.
                if (linearSectionCard.getVisibility() == View.GONE) {
                    linearSectionCard.setVisibility(View.VISIBLE);
                    btnExpand.setImageResource(R.drawable.ic_keyboard_arrow_up);
                } else if (linearSectionCard.getVisibility() == View.VISIBLE) {
                    linearSectionCard.setVisibility(View.GONE);
                    btnExpand.setImageResource(R.drawable.ic_keyboard_arrow_down);
                }
            }
        });

        return mLayout;
    }

    /**
     * This reads the first row matching the subsystem id, with the id bound as a query argument.
     * If no row matches, the returned SubsystemMap has neither field set.
     */
    private static SubsystemMap getSubsystemType(String subsystemId, Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        String staffMasterQuery = "SELECT " + SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName() + " , " + SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName() +
                " FROM SubsystemMapTable" + " WHERE " + SubsystemMapDBTable.Column.SUBSYSTEM_ID.getmColumnName() + " = ?";
        SubsystemMap masterData = new SubsystemMap();
        Cursor cursor = db.rawQuery(staffMasterQuery, new String[]{String.valueOf(subsystemId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            masterData.setSubsystemCode(cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_CODE.getmColumnName())));
            masterData.setSubsystemName(cursor.getString(cursor.getColumnIndex(SubsystemMapDBTable.Column.SUBSYSTEM_VALUE.getmColumnName())));
        }
        // Both the cursor and the database are closed on every call, so each lookup opens a new
        // connection.
        if (cursor != null)
            cursor.close();
        if (db != null)
            db.close();
        return masterData;
    }


    /**
     * This returns null after showing a Toast when a check fails. Otherwise it returns a
     * ChecklistRating with the key, reasons, reading and a rating code.
     */
    public static ChecklistRating getRating(View mRatingView, Context context) {
        RatingCreator tag = (RatingCreator) mRatingView.getTag();

        TextView txtLabel = mRatingView.findViewById(R.id.rating_label);
        RadioGroup rgRatings = mRatingView.findViewById(R.id.rating_radio_group);
        TextView txtReason = mRatingView.findViewById(R.id.rating_spinner_reason);
        EditText ratingOtherReason = (EditText) mRatingView.findViewById(R.id.rating_other_reason);
        EditText edRating = (EditText) mRatingView.findViewById(R.id.rating_value);

        ArrayList<String> ratingReason = new ArrayList<>();

        // An optional row with no colour selected passes this check, and radioButton may then be
        // null, which the later checks allow for.
        if (rgRatings.getCheckedRadioButtonId() == -1 && !tag.isOptional()) {
            Toast.makeText(context, "Please select rating for " + txtLabel.getText().toString(), Toast.LENGTH_SHORT).show();
            return null;
        } else {
            RadioButton radioButton = rgRatings.findViewById(rgRatings.getCheckedRadioButtonId());
            if (!TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "2W_SUN") &&
                    !TextUtils.equals(PrefUtils.getString(context, "customerAccType"),"3W_SUN") &&
                    !TextUtils.equals(PrefUtils.getString(context, "customerAccType"), "MOEV") &&
                    !visitDetails.getChecklistCode().equals("CHK_LIST_EVEREST")) {
                // A red or yellow rating needs at least one reason. If Other is among them, the
                // free-text box must also hold non-blank text.
                if (radioButton != null && (TextUtils.equals(radioButton.getTag().toString(), "RedRadio") ||
                        TextUtils.equals(radioButton.getTag().toString(), "YellowRadio"))) {
                    if (txtReason.getText().toString().isEmpty()) {
                        Toast.makeText(context, "Please select reason for " + txtLabel.getText().toString(), Toast.LENGTH_SHORT).show();
                        return null;
                    } else if (TextUtils.equals(txtReason.getTag().toString(), "Other") &&
                            TextUtils.isEmpty(ratingOtherReason.getText().toString().trim())) {
                        Toast.makeText(context, "Please enter reason for " + txtLabel.getText().toString(), Toast.LENGTH_SHORT).show();
                        return null;
                    }
                }
            }

            // A reading of just "." is rejected for every mandatory row, even when no reading is
            // required. A blank reading is rejected only when a reading is required. This branch
            // and the zero check below fall through to the final return null.
            if (!tag.isOptional() && ((tag.isValueRequired() && TextUtils.isEmpty(edRating.getText().toString().trim())) || TextUtils.equals(edRating.getText().toString().trim(), "."))) {
                Toast.makeText(context, "Please enter reading for " + txtLabel.getText().toString(), Toast.LENGTH_SHORT).show();
            } else if (!tag.isOptional() && tag.isValueRequired() && Float.valueOf(edRating.getText().toString().trim()) == 0) {
                Toast.makeText(context, "Reading cannot be zero" + txtLabel.getText().toString(), Toast.LENGTH_SHORT).show();
            } else {
                String keyValue = txtLabel.getTag().toString();
                ChecklistRating mChecklistRating = new ChecklistRating();
                mChecklistRating.setKey(keyValue);

                if (TextUtils.equals(fuelType, "Diesel") &&
                        (TextUtils.equals(tag.getKey(), "MAJORCHK_SPARK_PLUG") ||
                                TextUtils.equals(tag.getKey(), "MAJORCHK_IGNITION_COIL") ||
                                TextUtils.equals(tag.getKey(), "MAJORCHK_HIGH_TENSION_CABLE"))) {
                    // parameter not applicable to this vehicle
                } else if (TextUtils.equals(transmissionType, "Auto") &&
                        (TextUtils.equals(tag.getKey(), "MAJORCHK_CLUTCH") ||
                                TextUtils.equals(tag.getKey(), "MAJORCHK_DIFFERENTIAL_FLUID_LEAKAGE"))) {
                    // parameter not applicable to this vehicle
                } else {
                    // A green rating clears the reason text on screen, so old yellow or red
                    // reasons are not saved. Rows that are hidden as not applicable keep their
                    // text.
                    if (radioButton != null && TextUtils.equals(radioButton.getTag().toString(), "GreenRadio")) {
                        txtReason.setText("");
                    }
                }

                if (!txtReason.getText().toString().isEmpty()) {
                    String[] strings = txtReason.getText().toString().split(", ");
                    // Free text is recorded only when "Other" is the only selected reason; "Worn,
                    // Other" stores null here.
                    if (TextUtils.equals(txtReason.getText().toString(), "Other")) {
                        mChecklistRating.setOtherReason(ratingOtherReason.getText().toString());
                    } else {
                        mChecklistRating.setOtherReason(null);
                    }

                    // Each display value is mapped back to its key by matching against
                    // secondaryDetails. Keys are added in secondaryDetails order, not in the order
                    // they were picked. For example, "Leak, Worn" gives the key of Worn first if
                    // Worn comes first in the list.
                    for (int i = 0; i < tag.getSecondaryDetails().size(); i++) {
                        if (strings.length == 0) {
                            if (TextUtils.equals(tag.getSecondaryDetails().get(i).getValue(), txtReason.getText().toString())) {
                                mChecklistRating.setReason(new ArrayList<>(Arrays.asList(tag.getSecondaryDetails().get(i).getKey())));
                                break;
                            }
                        } else {
                            for (int j = 0; j < strings.length; j++) {
                                if (TextUtils.equals(tag.getSecondaryDetails().get(i).getValue(), strings[j])) {
                                    ratingReason.add(tag.getSecondaryDetails().get(i).getKey());
                                }
                            }
                        }
                    }
                    mChecklistRating.setReason(ratingReason);
                } else {
                    mChecklistRating.setReason(null);
                }

                // A blank reading can only reach this point on an optional row, and it is stored
                // as "0".
                if (tag.isValueRequired()) {
                    if (TextUtils.isEmpty(edRating.getText().toString().trim())) {
                        mChecklistRating.setValue("0");
                    } else {
                        mChecklistRating.setValue(edRating.getText().toString());
                    }
                } else {
                    mChecklistRating.setValue(null);
                }

                // Rating codes are red = 1, yellow = 2 and green = 3. "0" means no colour was
                // picked, which only optional rows can reach.
                if (rgRatings.getCheckedRadioButtonId() != -1) {
                    if (TextUtils.equals(radioButton.getTag().toString(), "RedRadio")) {
                        mChecklistRating.setRating("1");
                    } else if (TextUtils.equals(radioButton.getTag().toString(), "YellowRadio")) {
                        mChecklistRating.setRating("2");
                    } else if (TextUtils.equals(radioButton.getTag().toString(), "GreenRadio")) {
                        mChecklistRating.setRating("3");
                    }
                } else {
                    mChecklistRating.setRating("0");
                }
                return mChecklistRating;
            }
        }
        return null;
    }

}
