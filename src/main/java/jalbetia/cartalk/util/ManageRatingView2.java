/*
 * Builds and reads back one checklist row per inspection parameter: a coloured rating choice, an
 * optional reason picker with free text, and an optional reading field. setupRatingView inflates
 * the row and stores the RatingCreator as the parent's tag. When earlier results are passed in as
 * JSON, it fills the row from them and locks it. Otherwise it wires listeners that show or hide
 * the reason area as the rating changes. getRating later takes that tagged parent, validates the
 * inputs and turns them into a ChecklistRating, or shows a toast and returns null. The static
 * fields are shared by every row, so the most recent setupRatingView call decides the visit data
 * that getRating and the listeners use.
 */
package jalbetia.cartalk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.ui.franchise.technician.DetailsFragment;
import jalbetia.cartalk.ui.franchise.technician.reporting.RatingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageRatingView2 {

    /**
     * Scratch value for the stored rating being restored; shared by all rows and overwritten on
     * each restore.
     */
    private static int rating;
    /**
     * Holds the info dialog so its OK button can dismiss it; each tap on an info icon replaces it.
     */
    private static AlertDialog alertDialog;
    /**
     * Visit of the most recent setup call, read later by the rating listener and by getRating to
     * check the checklist code.
     */
    private static VisitDetails visitDetails;
    /**
     * Copied from the visit so getRating can repeat the diesel and automatic hiding test without a
     * VisitDetails at hand.
     */
    private static String fuelType;
    private static String transmissionType;

    public ManageRatingView2() {
    }

    /**
     * ratingSection selects the section variant of the layout. A non-empty ratingjsonObject turns
     * the row into a read-only display of a saved rating, and reasonArray supplies that rating's
     * saved reasons and readings. The returned view is not attached to linearLayout; that parent
     * is used only for layout parameters.
     */
    public static View setupRatingView(final VisitDetails visitDetails1, LayoutInflater inflater, final RatingCreator mRatingCreator,
                                       LinearLayout linearLayout, Context context, boolean ratingSection, JSONArray reasonArray, JSONObject ratingjsonObject) {
        visitDetails = visitDetails1;
        View view;
        if (ratingSection)
            view = inflater.inflate(R.layout.rating_component_section, linearLayout, false);
        else
            view = inflater.inflate(R.layout.rating_component, linearLayout, false);

        final LinearLayout linearLayoutRatingParent = view.findViewById(R.id.rating_component_parent);
        // getRating depends on this tag to recover the parameter, so the view passed to it must be
        // this parent layout.
        linearLayoutRatingParent.setTag(mRatingCreator);

        TextView ratingLabel = view.findViewById(R.id.rating_label);
        if (mRatingCreator.isOptional()) {
            ratingLabel.setText(mRatingCreator.getParamName());
        } else {
            // Mandatory parameters get a trailing asterisk in their label.
            ratingLabel.setText(mRatingCreator.getParamName() + " " + "*");
        }
        // The label's tag carries the parameter key, which getRating uses as the key of the
        // result.
        ratingLabel.setTag(mRatingCreator.getKey());
        RadioGroup radioGroup = view.findViewById(R.id.rating_radio_group);
        RadioButton radioButtonGood = view.findViewById(R.id.rating_green);
        RadioButton radioButtonBad = view.findViewById(R.id.rating_red);
        RadioButton radioButtonMed = view.findViewById(R.id.rating_yellow);
        RadioButton radioButtonNA = view.findViewById(R.id.rating_na);
        final LinearLayout linearLayoutReason = view.findViewById(R.id.reason_container);
        final TextView ratingSpinnerReason = view.findViewById(R.id.rating_spinner_reason);
        final EditText ratingOtherReason = view.findViewById(R.id.rating_other_reason);
        final EditText ratingValue = view.findViewById(R.id.rating_value);
        ImageView imageViewInfo = view.findViewById(R.id.img_checklist_info);

        // The not-applicable choice is offered only for optional parameters on that checklist
        // type.
        if(TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_CV_MAJ") && mRatingCreator.isOptional())
            radioButtonNA.setVisibility(View.VISIBLE);
        try {
            // A non-empty JSON object means the row shows an earlier result. Every input is
            // disabled, so the user cannot change it.
            if (ratingjsonObject.length() != 0) {
                ratingOtherReason.setEnabled(false);
                ratingSpinnerReason.setEnabled(false);
                ratingValue.setEnabled(false);
                radioGroup.setEnabled(false);
                // The stored rating is keyed by the parameter key without its checklist prefix
                if(TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_MAJOR")){
                    // substring(9) drops a nine-character prefix from the key. The other checklist
                    // types drop 13 and 8 characters. A missing key or a non-numeric value throws,
                    // and the catch below leaves the row disabled with nothing checked.
                    rating = Integer.parseInt(ratingjsonObject.getString(mRatingCreator.getKey().substring(9)));
                }else if(TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_CV_MAJ")){
                    rating = Integer.parseInt(ratingjsonObject.getString(mRatingCreator.getKey().substring(13)));
                }else if(TextUtils.equals(DetailsFragment.checkListTypeName, "CHK_LIST_EVEREST")){
                    rating = Integer.parseInt(ratingjsonObject.getString(mRatingCreator.getKey().substring(8)));
                }
                radioButtonGood.setEnabled(false);
                radioButtonBad.setEnabled(false);
                radioButtonMed.setEnabled(false);
                radioButtonNA.setEnabled(false);
                // Stored codes map to buttons as 3 green, 2 yellow, 1 red and -1 not applicable.
                // Each match adds one to the activity's checklist counter. Only the yellow and red
                // codes restore reasons and readings.
                if (rating == 3) {
                    radioButtonGood.setChecked(true);
                    RatingActivity.checklistCount++;
                } else if (rating == 2) {
                    RatingActivity.checklistCount++;
                    radioButtonMed.setChecked(true);
                    setReason(mRatingCreator, ratingValue, ratingSpinnerReason, linearLayoutReason, reasonArray);
                } else if (rating == 1) {
                    RatingActivity.checklistCount++;
                    radioButtonBad.setChecked(true);
                    setReason(mRatingCreator, ratingValue, ratingSpinnerReason, linearLayoutReason, reasonArray);
                }else if (rating == -1) {
                    RatingActivity.checklistCount++;
                    radioButtonNA.setChecked(true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        ratingSpinnerReason.setHint("Select Reason");
        ratingSpinnerReason.setMovementMethod(new ScrollingMovementMethod());

        // The listener checks the account type stored in preferences on every change, so the
        // reason area stays hidden for those account types and for the Everest checklist whatever
        // the choice.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(radioGroup.getId() == R.id.rating_radio_group) {
                    if(TextUtils.equals(PrefUtils.getString(context,"customerAccType"),"2W_SUN")||
                            TextUtils.equals(PrefUtils.getString(context,"customerAccType"),"3W_SUN")||
                            TextUtils.equals(PrefUtils.getString(context,"customerAccType"),"MOEV") ||
                            visitDetails.getChecklistCode().equals("CHK_LIST_EVEREST")){
                        linearLayoutReason.setVisibility(View.GONE);
                        ratingSpinnerReason.setVisibility(View.GONE);
                        ratingOtherReason.setVisibility(View.GONE);
                    }else {
                        if (i == R.id.rating_green) {
                            // Green fades the reason area out and only hides the views once the
                            // 500 ms animation ends.
                            linearLayoutReason.animate().translationY(0).alpha(0)
                                    .setDuration(500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                            linearLayoutReason.setVisibility(View.GONE);
                                            ratingSpinnerReason.setVisibility(View.GONE);
                                            ratingOtherReason.setVisibility(View.GONE);
                                        }
                                    });

                        } else if (i == R.id.rating_yellow || i == R.id.rating_red) {
                            linearLayoutReason.setVisibility(View.VISIBLE);
                            ratingSpinnerReason.setVisibility(View.VISIBLE);

                            // Alpha is reset to 0 first so the fade-in to 1 always starts from
                            // fully transparent, even if an earlier fade-out did not finish.
                            linearLayoutReason.setAlpha(0);
                            linearLayoutReason.animate().translationY(1).alpha(1)
                                    .setDuration(500)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                            linearLayoutReason.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // The info icon tells the user whether the parameter is optional or mandatory.
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(mRatingCreator.getParamName());
                if (mRatingCreator.isOptional()) {
                    builder.setMessage("Optional Parameter");
                } else {
                    builder.setMessage("Mandatory Parameter");
                }
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // "Other" is appended to the parameter's own secondary-detail list, so it is the last
        // item. The exclusive-choice logic and the selected array below rely on that position.
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair = new KeyValuePair();
        keyValuePair.setKey("Other");
        keyValuePair.setValue("Other");
        mRatingCreator.getSecondaryDetails().add(keyValuePair);

        // Sized after "Other" is added, so its last index is "Other". It lives as long as the row,
        // so earlier choices stay ticked each time the dialog is reopened.
        final boolean[] selected = new boolean[mRatingCreator.getSecondaryDetails().size()];

        ratingSpinnerReason.setOnClickListener(view1 -> {
            // The text is cleared when the dialog opens and rebuilt from the selected array on OK.
            // The dialog cannot be cancelled, so OK is the only way out.
            ratingSpinnerReason.setText("");

            String arr[] = new String[mRatingCreator.getSecondaryDetails().size()];
            for (int j = 0; j < mRatingCreator.getSecondaryDetails().size(); j++)
                arr[j] = mRatingCreator.getSecondaryDetails().get(j).getValue();

            final List<String> optionSelectType = Arrays.asList(arr);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select Reason");
            builder.setCancelable(false);
            // "Other" (last item) is exclusive: choosing it clears the rest, and vice versa
            builder.setMultiChoiceItems(arr, selected, (dialog, pos, choiceCheck) -> {
                ListView listView1 = ((AlertDialog) dialog).getListView();
                if (pos == (selected.length - 1)) {
                    for (int i = 0; i < selected.length - 1; i++) {
                        listView1.setItemChecked(i, false);
                        selected[i] = false;
                    }
                } else {
                    listView1.setItemChecked(selected.length - 1, false);
                    selected[selected.length - 1] = false;
                }
                selected[pos] = choiceCheck;
            });
            // On OK the selected values are joined as "A, B, " and the last two characters are
            // cut, giving "A, B". The tag becomes "Other", and the free-text field appears, only
            // when "Other" is among them. Otherwise the tag is reset to "Select Reason".
            builder.setPositiveButton("OK", (dialog, id) -> {
                ratingSpinnerReason.setTag("Select Reason");
                ratingOtherReason.setVisibility(View.GONE);
                for (int k = 0; k < selected.length; k++) {
                    if (selected[k]) {
                        ratingSpinnerReason.setText(String.format("%s%s, ", ratingSpinnerReason.getText(), optionSelectType.get(k)));
                        if (TextUtils.equals(optionSelectType.get(k), "Other")) {
                            ratingSpinnerReason.setTag("Other");
                            ratingOtherReason.setVisibility(View.VISIBLE);
                        }
                    }
                }
                String uSelectedList = ratingSpinnerReason.getText().toString();
                if (!uSelectedList.isEmpty())
                    ratingSpinnerReason.setText(uSelectedList.substring(0, uSelectedList.length() - 2));
            });
            AlertDialog alertDialog1 = builder.create();
            alertDialog1.show();
        });

        // The reading field is shown only for parameters that need a measured value.
        if (mRatingCreator.isValueRequired()) {
            ratingValue.setVisibility(View.VISIBLE);
        } else {
            ratingValue.setVisibility(View.GONE);
        }
        fuelType=visitDetails.getFuelType();
        transmissionType=visitDetails.getTransmissionType();

        // By Java precedence the test reads as (diesel and an ignition-related key) or (automatic
        // and a clutch or differential key). Such rows are hidden and made optional so getRating
        // accepts them without a choice. The tag is set again so it holds the changed creator.
        if(TextUtils.equals(visitDetails.getFuelType(),"Diesel") && (TextUtils.equals(mRatingCreator.getKey(),"MAJORCHK_SPARK_PLUG") || TextUtils.equals(mRatingCreator.getKey(),"MAJORCHK_IGNITION_COIL") || TextUtils.equals(mRatingCreator.getKey(),"MAJORCHK_HIGH_TENSION_CABLE")) || TextUtils.equals(visitDetails.getTransmissionType(), "Auto") && (TextUtils.equals(mRatingCreator.getKey(),"MAJORCHK_CLUTCH") || TextUtils.equals(mRatingCreator.getKey(), "MAJORCHK_DIFFERENTIAL_FLUID_LEAKAGE"))) {
            view.setVisibility(View.GONE);
            mRatingCreator.setOptional(true);
            linearLayoutRatingParent.setTag(mRatingCreator);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Fills the reason text and the reading from the saved reason entries whose PARAM_CODE equals
     * this parameter's key; it does nothing for the Everest checklist. Any JSON error is caught
     * and logged, leaving whatever was filled so far.
     */
    public static void setReason(RatingCreator mRatingCreator, EditText ratingValue, TextView ratingSpinnerReason, LinearLayout linearLayoutReason, JSONArray reasonArray) {
        try {
            if(!DetailsFragment.checkListTypeName.equals("CHK_LIST_EVEREST")){
                    linearLayoutReason.setVisibility(View.VISIBLE);
                    ratingSpinnerReason.setVisibility(View.VISIBLE);
                    for(int i = 0; i < reasonArray.length(); i++){
                        JSONObject jsonObject = reasonArray.getJSONObject(i);

                        if((mRatingCreator.getKey()).equals(jsonObject.getString("PARAM_CODE"))){

                            // An "Other" entry shows its free-text remarks and sets the tag to
                            // "Other". Any other entry appends its display value followed by ", ",
                            // so several entries build a list.
                            if (TextUtils.equals(jsonObject.getString("RATING_REASON_CODE"),"Other")) {
                                ratingSpinnerReason.setText(jsonObject.getString("RATING_REASON_REMARKS"));
                                ratingSpinnerReason.setTag("Other");
                            } else {
                                ratingSpinnerReason.setTag(jsonObject.getString("RATING_REASON_CODE"));
                                ratingSpinnerReason.setText(String.format("%s%s, ", ratingSpinnerReason.getText(), jsonObject.getString("RATING_REASON_VALUE")));
                            }
                        }

                        // Readings are restored only for keys with that nine-character prefix.
                        // Empty, "null" and "0.00" readings count as absent.
                        if(TextUtils.equals(jsonObject.getString("PARAM_CODE").substring(0,9),"MAJORCHK_") &&
                                (mRatingCreator.getKey()).equals(jsonObject.getString("PARAM_CODE"))) {
                            if (!TextUtils.isEmpty(jsonObject.getString("MEASUREMENT_READING")) &&
                                    !TextUtils.equals(jsonObject.getString("MEASUREMENT_READING"), "null") &&
                                    !TextUtils.equals(jsonObject.getString("MEASUREMENT_READING"), "0.00")) {
                                        String unit = "";
                                        // Voltage parameters get " volts" appended and tread and
                                        // brake-wear parameters get " mm"; others show the bare
                                        // number.
                                        if(TextUtils.equals(jsonObject.getString("PARAM_CODE"),"MAJORCHK_BATTERY_VOLTAGE") ||
                                                TextUtils.equals(jsonObject.getString("PARAM_CODE"),"MAJORCHK_ALTERNATOR")){
                                            unit = " volts";
                                        }else if(TextUtils.equals(jsonObject.getString("PARAM_CODE"),"MAJORCHK_FRONT_TIRE_TREAD") ||
                                                TextUtils.equals(jsonObject.getString("PARAM_CODE"),"MAJORCHK_REAR_TIRE_TREAD") ||
                                                TextUtils.equals(jsonObject.getString("PARAM_CODE"),"MAJORCHK_FRONT_BRAKE_PAD_DISC") ||
                                                TextUtils.equals(jsonObject.getString("PARAM_CODE"),"MAJORCHK_REAR_BRAKE_PAD_DISC") ||
                                                TextUtils.equals(jsonObject.getString("PARAM_CODE"),"MAJORCHK_BRAKE_SHOE_CONDITION")){
                                            unit = " mm";
                                        }
                                        ratingValue.setText(jsonObject.getString("MEASUREMENT_READING") + unit );
                            }
                        }
                    }

                    // The trailing ", " is cut only when the tag is not "Other", because the
                    // remarks text has no separator. For example, "Worn, Loose, " becomes "Worn,
                    // Loose".
                    String uSelectedList = ratingSpinnerReason.getText().toString();
                    if (!uSelectedList.isEmpty() && !TextUtils.equals(ratingSpinnerReason.getTag().toString(), "Other") )
                        ratingSpinnerReason.setText(uSelectedList.substring(0, uSelectedList.length() - 2));

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * view must be the tagged parent from setupRatingView. The method returns null after a toast
     * when validation fails, and otherwise a ChecklistRating holding the key, reasons, reading and
     * rating code.
     */
    public static ChecklistRating getRating(View view, Context context) {
        RatingCreator mRatingCreator = (RatingCreator) view.getTag();

        TextView ratingLabel = view.findViewById(R.id.rating_label);
        RadioGroup radioGroup = view.findViewById(R.id.rating_radio_group);
        TextView ratingSpinnerReason = view.findViewById(R.id.rating_spinner_reason);
        EditText ratingOtherReason = view.findViewById(R.id.rating_other_reason);
        EditText ratingValue = view.findViewById(R.id.rating_value);

        ArrayList<String> strings = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // A row passes this gate when a button is checked or the parameter is optional, so
        // radioButton may be null below.
        if (radioGroup.getCheckedRadioButtonId() != -1 || mRatingCreator.isOptional()) {
            RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            // Reason checks are skipped for those account types and the Everest checklist,
            // matching the listener that hides the reason area for them.
            if(TextUtils.equals(PrefUtils.getString(context,"customerAccType"),"2W_SUN")||
                    TextUtils.equals(PrefUtils.getString(context,"customerAccType"),"3W_SUN")||
                    TextUtils.equals(PrefUtils.getString(context,"customerAccType"),"MOEV") ||
                    visitDetails.getChecklistCode().equals("CHK_LIST_EVEREST")){
            }else if(!(radioButton == null)) {
                // The button tags come from the layout. Red and yellow ratings need at least one
                // reason, and a reason of "Other" also needs non-empty free text.
                if (TextUtils.equals(radioButton.getTag().toString(), "RedRadio") || TextUtils.equals(radioButton.getTag().toString(), "YellowRadio")) {
                    if (ratingSpinnerReason.getText().toString().isEmpty()) {
                        Toast.makeText(context, "Please select reason for " + ratingLabel.getText().toString(), Toast.LENGTH_SHORT).show();
                        return null;
                    }else if(TextUtils.equals(ratingSpinnerReason.getTag().toString(),"Other")){
                        if (TextUtils.isEmpty(ratingOtherReason.getText().toString().trim())) {
                            Toast.makeText(context, "Please enter reason for " + ratingLabel.getText().toString(), Toast.LENGTH_SHORT).show();
                            return null;
                        }
                    }
                }
            }

            // A lone "." counts as a missing reading. For example, "." is rejected here, and "0"
            // or "0.0" is rejected by the zero check below.
            if (!mRatingCreator.isOptional() && ((mRatingCreator.isValueRequired() && TextUtils.isEmpty(ratingValue.getText().toString().trim())) || TextUtils.equals(ratingValue.getText().toString().trim(),"."))) {
                Toast.makeText(context, "Please enter reading for " + ratingLabel.getText().toString(), Toast.LENGTH_SHORT).show();
                return null;
            } else if (!mRatingCreator.isOptional() && (mRatingCreator.isValueRequired() && Float.valueOf(ratingValue.getText().toString().trim()) == 0)) {
                Toast.makeText(context, "Reading cannot be zero" + ratingLabel.getText().toString(), Toast.LENGTH_SHORT).show();
                return null;
            }

            // The label tag holds the full parameter key set during setup.
            String paramCode = ratingLabel.getTag().toString();
            ChecklistRating checklistRating = new ChecklistRating();
            checklistRating.setKey(paramCode);

            // Parameters hidden for diesel or automatic vehicles keep their reason text
            if(!((TextUtils.equals(fuelType,"Diesel") && (TextUtils.equals(mRatingCreator.getKey(),"MAJORCHK_SPARK_PLUG") || TextUtils.equals(mRatingCreator.getKey(),"MAJORCHK_IGNITION_COIL") || TextUtils.equals(mRatingCreator.getKey(),"MAJORCHK_HIGH_TENSION_CABLE"))) || (TextUtils.equals(transmissionType, "Auto") && (TextUtils.equals(mRatingCreator.getKey(),"MAJORCHK_CLUTCH") || TextUtils.equals(mRatingCreator.getKey(), "MAJORCHK_DIFFERENTIAL_FLUID_LEAKAGE"))))){
                if(radioButton!=null && (TextUtils.equals(radioButton.getTag().toString(), "GreenRadio")))
                    ratingSpinnerReason.setText("");
            }


                // The reason text is split on ", " and each piece is matched back to
                // secondary-detail values to collect their keys and values. For example, "A, B"
                // yields the keys of A and B in list order.
                if (!ratingSpinnerReason.getText().toString().isEmpty()) {
                    final String[] SelectType = ratingSpinnerReason.getText().toString().split(", ");
                    // The free text is kept only when "Other" is the sole reason; otherwise it is
                    // null.
                    if (TextUtils.equals(ratingSpinnerReason.getText().toString(), "Other")) {
                        checklistRating.setOtherReason(ratingOtherReason.getText().toString());
                    }else{
                        checklistRating.setOtherReason(null);
                    }

                    for (int i = 0; i < mRatingCreator.getSecondaryDetails().size(); i++) {
                        if (SelectType.length == 0) {
                            if (TextUtils.equals(mRatingCreator.getSecondaryDetails().get(i).getValue(), ratingSpinnerReason.getText().toString())) {
                                checklistRating.setReason(new ArrayList<>(Arrays.asList(mRatingCreator.getSecondaryDetails().get(i).getKey())));
                                break;
                            }
                        }else {
                            for (int j = 0; j < SelectType.length; j++) {
                                if (TextUtils.equals(mRatingCreator.getSecondaryDetails().get(i).getValue(), SelectType[j])) {
                                    strings.add(mRatingCreator.getSecondaryDetails().get(i).getKey());
                                    values.add(mRatingCreator.getSecondaryDetails().get(i).getValue());
                                }
                            }
                        }
                    }
                    checklistRating.setReason(strings);
                    checklistRating.setValues(values);
                } else {
                    checklistRating.setReason(null);
                }

            // A required but blank reading, possible only for optional rows, is sent as "0".
            if (mRatingCreator.isValueRequired()) {
                if(TextUtils.isEmpty(ratingValue.getText().toString().trim()))
                    checklistRating.setValue("0");
                else
                    checklistRating.setValue(String.valueOf(ratingValue.getText().toString()));
            } else {
                checklistRating.setValue(null);
            }
            // Buttons map to codes 1 red, 2 yellow, 3 green and -1 not applicable, mirroring the
            // restore codes; an optional row with no choice gets "0".
            if(radioGroup.getCheckedRadioButtonId() != -1) {
                if (TextUtils.equals(radioButton.getTag().toString(), "RedRadio")) {
                    checklistRating.setRating("1");
                } else if (TextUtils.equals(radioButton.getTag().toString(), "YellowRadio")) {
                    checklistRating.setRating("2");
                } else if (TextUtils.equals(radioButton.getTag().toString(), "GreenRadio")) {
                    checklistRating.setRating("3");
                }  else if (TextUtils.equals(radioButton.getTag().toString(), "NaRadio")) {
                    checklistRating.setRating("-1");
                }
             }else{
                checklistRating.setRating("0");
            }
                return checklistRating;
            } else {
                // Reached only for a mandatory row with no rating chosen.
                Toast.makeText(context, "Please select rating for " + ratingLabel.getText().toString(), Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
