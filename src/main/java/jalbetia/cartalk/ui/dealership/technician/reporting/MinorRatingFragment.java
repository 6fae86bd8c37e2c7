/*
 * Runs one page of a multi-page vehicle inspection checklist: it shows a rating row for each
 * rating creator, then on the button press either opens the next page or uploads the report built
 * so far. Visit details, checklist types and rating creators arrive as Gson strings in the
 * arguments, together with a JSON upload document that is handed from page to page. The count
 * argument selects the page. getRatings must pass before either path; it checks every row and
 * writes this page's ratings and reason rows into the upload document. The upload runs through
 * HTTPService, and a ServerResultReceiver callback dismisses the progress dialog and reacts to the
 * outcome.
 */
package jalbetia.cartalk.ui.dealership.technician.reporting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.model.technician.VisitDetails;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.Upload;
import jalbetia.cartalk.ui.dealership.technician.landing.DealerTechnicianLandingActivity;
import jalbetia.cartalk.util.ManageRatingView;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.SpinnerAdapter;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own button, so onClick dispatches on the view id.
 */
public class MinorRatingFragment extends Fragment implements View.OnClickListener {

    static Logger log = Logger.getLogger(MinorRatingFragment.class);
    /**
     * One-based position of this page: checklistTypes.get(count - 1) is this page's type and
     * get(count) labels the next page; count equal to the list size marks the last page.
     */
    int count;
    ArrayList<ChecklistType> checklistTypes;
    VisitDetails mVisitDetails;
    private RatingCreatorList mRatingCreatorList;
    ArrayList<RatingCreator> mRatingCreators;
    /**
     * The report carried between pages; getRatings reads its "PreReason" array and rewrites both
     * "PreReason" and "PreMinorChecklist".
     */
    JSONObject uploadJSON;
    private LinearLayout ratingLayout;
    private ProgressDialog mProgressDialog;
    /**
     * Both objects are rebuilt on every getRatings call; reasonMap is recreated for each reason
     * row.
     */
    JSONObject ratingMap, reasonMap;
    ScrollView scrollView;
    Button mNextButton;
    SpinnerAdapter reasonAdapter;
    AlertDialog alertDialog;

    /**
     * Lists are stored in the Bundle as Gson strings; visitDetailsList is passed through unchanged
     * and parsed as one VisitDetails object in onCreateView.
     */
    public static MinorRatingFragment newInstance(String visitDetailsList, int position, String minorChecklist, ChecklistTypeList checklistTypes, RatingCreatorList ratingCreatorList) {
        MinorRatingFragment fragment = new MinorRatingFragment();
        Bundle args = new Bundle();
        args.putString("ratingCreator", new Gson().toJson(ratingCreatorList, RatingCreatorList.class));
        args.putString("visitDetails", visitDetailsList);
        args.putInt("count", position);
        args.putString("uploadJSON", minorChecklist);
        args.putString("checklistTypes", new Gson().toJson(checklistTypes, ChecklistTypeList.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View layout = inflater.inflate(R.layout.fragment_rating, container, false);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);

        count = getArguments().getInt("count");

        checklistTypes = new Gson().fromJson(getArguments().getString("checklistTypes"), ChecklistTypeList.class).getChecklistTypes();


        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);

        mRatingCreatorList = new Gson().fromJson(getArguments().getString("ratingCreator"), RatingCreatorList.class);
        mRatingCreators = mRatingCreatorList.getRatingCreators();

        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scrollView = layout.findViewById(R.id.scroll_view);
        ratingLayout = layout.findViewById(R.id.rating_section);
        mNextButton = layout.findViewById(R.id.next_button);
        if (mNextButton == null) {
            // The shared layout has no button of this older page (the franchise screens keep
            // theirs in activity_rating), so it is added below the list.
            mNextButton = new Button(getContext());
            // Giving the created button the layout id lets the R.id.next_button case in onClick
            // match it.
            mNextButton.setId(R.id.next_button);
            ((ViewGroup) scrollView.getParent()).addView(mNextButton);
        }
        // Example: with 3 checklist types and count 2, the button shows the value of type index 2;
        // with count 3 it reads Submit.
        if (count == checklistTypes.size()) {
            mNextButton.setText("Submit");
        } else {
            mNextButton.setText(checklistTypes.get(count).getValue());
        }
        mNextButton.setOnClickListener(this);

        // Rows are built after the button is set up, and they are the only children added to
        // ratingLayout, which is what getRatings iterates over.
        populateChecklist();

        return layout;
    }

    /**
     * Adds one view per rating creator in list order; the rating for each row is read back later
     * from that view through ManageRatingView.getRating.
     */
    private void populateChecklist() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final RatingCreator category : mRatingCreators) {
            View view = ManageRatingView.setupRatingView(mVisitDetails, inflater, category, ratingLayout, getContext(), false);
            ratingLayout.addView(view);
        }
    }

    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        mProgressDialog.hide();
        mProgressDialog.dismiss();
    }

    /**
     * Delivered through the Handler created in uploadReport, so the callback runs on the thread
     * that handled the click and can touch the dialog and toasts.
     */
    ServerResultReceiver.Receiver uploadReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, final Bundle resultData) {

            // 2 = request still pending
            if (resultCode == ServerResultReceiver.INITIATE_REQUEST) {
                return;
            }

            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                hideProgressDialog();
                log.info("Success uploading report " + ((resultData.getString("RESULT") != null) ? resultData.getString("RESULT") : "Null ServerResponse"));
                // Success means the RESULT string equals this exact JSON text; any other body,
                // even an empty one, shows the retry toast instead.
                if (getContext() != null && TextUtils.equals(resultData.getString("RESULT"), "{\"status\":\"Success\"}")) {
                    Intent intent = new Intent(getContext(), DealerTechnicianLandingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // CLEAR_TASK together with NEW_TASK removes every rating page from the stack,
                    // so back does not return into the finished checklist.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), "Error uploading report, please try again", Toast.LENGTH_SHORT).show();


                }
            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                hideProgressDialog();
                log.info("Failure uploading report " + resultData.getInt("error_code"));
                try {
                    log.info("Failure uploading report " + ((resultData.getString("error_message") != null) ? resultData.getString("error_message") : "Null ServerResponse"));
                    // A missing or malformed error_object throws JSONException, which is caught,
                    // so only the error_code check below still runs.
                    JSONObject errorObject = new JSONObject(resultData.getString("error_object"));
                    if (errorObject.has("ErrorDescription")) {
                        Toast.makeText(getContext(), "Error while uploading report " + errorObject.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                        log.info("Error while uploading report " + errorObject.getString("ErrorDescription"));
                        // Returning here skips the connectivity toast, so a server description is
                        // the only message shown.
                        return;
                    } else {
                        Toast.makeText(getContext(), "Error while uploading report ", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When no description was found, code 1000 adds a second toast after the generic
                // one.
                if (resultData.getInt("error_code") == 1000) {
                    Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other result code only dismisses the dialog and logs.
                hideProgressDialog();
                log.info("Failure uploading report " + "No result Code satisfied");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.next_button:
                // A false result means a row is unrated and was highlighted, so the page stays
                // open.
                if (!getRatings()) {
                    return;
                }
                if (count == checklistTypes.size()) {
                    uploadReport();
                } else if (count < checklistTypes.size()) {
                    // The next page is a new RatingActivity that gets count + 1 and the upload
                    // document updated by getRatings.
                    Intent minorRatingIntent = new Intent(getContext(), RatingActivity.class);
                    minorRatingIntent.putExtra("count", count + 1);
                    minorRatingIntent.putExtra("visitDetails", new Gson().toJson(mVisitDetails, VisitDetails.class));
                    ChecklistTypeList checklistTypeList = new ChecklistTypeList();
                    checklistTypeList.setChecklistTypes(checklistTypes);
                    minorRatingIntent.putExtra("checklistTypes", new Gson().toJson(checklistTypeList, ChecklistTypeList.class));
                    minorRatingIntent.putExtra("uploadJSON", uploadJSON.toString());
                    startActivity(minorRatingIntent);
                }

        }

    }

    /**
     * Returns false at the first row that has no rating, after flashing its border and scrolling
     * to it; otherwise returns true, including when a JSONException is caught part way through.
     */
    public boolean getRatings() {
        JSONArray reasons;
        try {
            ratingMap = new JSONObject();
            reasons = new JSONArray();
            float rating = 0;
            float denominator = 0;
            for (int i = 0; i < ratingLayout.getChildCount(); i++) {

                View currentRatingView = ratingLayout.getChildAt(i);
                ChecklistRating checklistRating = ManageRatingView.getRating(currentRatingView, getContext());

                if (checklistRating == null) {
                    animateBorder(currentRatingView);
                    scrollToView(currentRatingView);
                    return false;
                }

                int currentRating = Integer.parseInt(checklistRating.getRating());
                // Zero ratings are left out of the average. Example: ratings 4, 0, 2 give rating 6
                // and denominator 2, so OVERALL_RATING is "3.0".
                if (currentRating != 0) {
                    rating += currentRating;
                    denominator += 1;
                }

                // The key minus its first nine characters names the field in ratingMap, while
                // reason rows keep the full key as PARAM_CODE.
                String ratingCode = checklistRating.getKey().substring(9);
                ratingMap.put(ratingCode, checklistRating.getRating());

                // Reason rows are added for low ratings (1 or 2) or whenever a measurement value
                // was entered: one per chosen reason, or one without a reason when none was
                // chosen. Absent fields are sent as empty strings.
                if (currentRating == 1 || currentRating == 2 || checklistRating.getValue() != null) {
                    // A null reason list yields one row with an empty reason code, a list of n
                    // reasons yields n rows, and an empty list yields none.
                    for (int k = 0; k < (checklistRating.getReason() == null ? 1 : checklistRating.getReason().size()); k++) {
                        reasonMap = new JSONObject();
                        reasonMap.put("VISIT_ID", mVisitDetails.getVisitID());
                        reasonMap.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
                        // Reason rows are tagged with this page's type, which the merge below uses
                        // to pick them out.
                        reasonMap.put("CHECKLIST_TYPE_CODE", checklistTypes.get(count - 1).getId());
                        reasonMap.put("PARAM_CODE", checklistRating.getKey());
                        if (checklistRating.getReason() != null) {
                            reasonMap.put("RATING_REASON_CODE", checklistRating.getReason().get(k));
                        } else {
                            reasonMap.put("RATING_REASON_CODE", "");
                        }
                        if (checklistRating.getOtherReason() != null) {
                            reasonMap.put("RATING_REASON_REMARKS", checklistRating.getOtherReason());
                        } else {
                            reasonMap.put("RATING_REASON_REMARKS", "");
                        }
                        if (checklistRating.getValue() != null) {
                            reasonMap.put("MEASUREMENT_READING", checklistRating.getValue());
                        } else {
                            reasonMap.put("MEASUREMENT_READING", "");
                        }
                        reasons.put(reasonMap);
                    }

                }
            }

            // With no nonzero rating the float branch gives 0, stored as "0.0".
            ratingMap.put("OVERALL_RATING", String.valueOf(denominator > 0 ? rating / denominator : 0));
            ratingMap.put("VISIT_ID", mVisitDetails.getVisitID());
            ratingMap.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
            ratingMap.put("CHECKLIST_VERSION", PrefUtils.getString(getActivity(), "inspectionChecklistVersion"));
            ratingMap.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
            ratingMap.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());
            JSONArray minorChecklist = new JSONArray();
            minorChecklist.put(ratingMap);

            // Earlier reasons of other checklist types are appended after this page's rows, while
            // earlier rows of this page's type are dropped; submitting a page again therefore
            // replaces its reasons instead of duplicating them.
            JSONArray previousReasons = uploadJSON.getJSONArray("PreReason");
            if (previousReasons.length() != 0) {
                for (int i = 0; i < previousReasons.length(); i++) {
                    JSONObject previousReasonObject = previousReasons.getJSONObject(i);
                    if (!TextUtils.equals(previousReasonObject.getString("CHECKLIST_TYPE_CODE"), checklistTypes.get(count - 1).getId())) {
                        reasons.put(previousReasons.get(i));
                    }
                }
            }
            uploadJSON.put("PreReason", reasons);
            // PreMinorChecklist is replaced by a one-element array holding only this page's rating
            // map.
            uploadJSON.put("PreMinorChecklist", minorChecklist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void scrollToView(View view) {
        View temp = view;
        // The parent passes the focus request up the view tree, where the ScrollView brings the
        // row into view.
        view.getParent().requestChildFocus(temp, temp);
    }

    /**
     * Cross-fades between the two border drawables over 2500 ms and then reverses, so the unrated
     * row flashes.
     */
    private void animateBorder(View view) {
        Drawable[] drawables = {getResources().getDrawable(R.drawable.rating_component_border_white, null), getResources().getDrawable(R.drawable.rating_component_border, null)};
        TransitionDrawable transition = new TransitionDrawable(drawables);
        view.setBackground(transition);
        transition.setCrossFadeEnabled(true);
        transition.startTransition(2500);
        transition.reverseTransition(2500);
    }

    private void uploadReport() {
        // The SYNC action plus the extras below tell HTTPService the endpoint, the controller
        // class and the key of the response.
        Intent uploadIntent = new Intent("android.intent.action.SYNC", null, getContext(), HTTPService.class);
        ServerResultReceiver receiver = new ServerResultReceiver(new Handler());
        receiver.setReceiver(uploadReceiver);
        uploadIntent.putExtra("url", "saveinspectionreport.php");
        uploadIntent.putExtra("receiver", receiver);
        uploadIntent.putExtra("response_key", "uploadReport");
        uploadIntent.putExtra("json_request", uploadJSON.toString());
        uploadIntent.putExtra("controller_name", Upload.class.getName());
        // The dialog is shown before the service starts and stays up until uploadReceiver hides it
        // for any result code other than the pending one.
        showProgressDialog("Saving data, please wait…");
        getContext().startService(uploadIntent);
    }

}
