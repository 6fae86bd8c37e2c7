/*
 * Shows one page of a multi-page inspection checklist, collects the technician's ratings, and
 * either passes the report built so far to the next page or uploads it. populateChecklist builds
 * the page's rating items from the RatingCreator list, with one card per subsystem. On Next,
 * getRatings checks that every item is rated, builds a rating map and reason entries, and merges
 * them into uploadJSON, the report that travels between pages as a JSON string. When count equals
 * the number of checklist types, the report is sent through HTTPService and uploadReceiver handles
 * the answer.
 */
package jalbetia.cartalk.ui.dealership.technician.reporting;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.technician.ChecklistRating;
import jalbetia.cartalk.model.technician.ChecklistType;
import jalbetia.cartalk.model.technician.ChecklistTypeList;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.RatingCreatorList;
import jalbetia.cartalk.model.technician.SubsystemMap;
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

public class MajorRatingFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ratingLayout;
    ScrollView scrollView;
    SpinnerAdapter reasonAdapter;
    /**
     * One-based number of the current page: checklistTypes.get(count - 1) is this page's type and
     * checklistTypes.get(count) is the next one, so count must be between 1 and
     * checklistTypes.size().
     */
    int count;
    RatingCreatorList mRatingCreatorList;
    VisitDetails mVisitDetails;
    ArrayList<RatingCreator> mRatingCreators;
    ArrayList<ChecklistType> checklistTypes;
    /**
     * Rebuilt by each getRatings call; holds one value per rated item, one average per section,
     * and the visit fields.
     */
    JSONObject ratingMap;
    JSONObject reasonMap;
    /**
     * The whole report so far; getRatings replaces its "PreReason" and "PreMajorChecklist" entries
     * before it is passed to the next page or uploaded.
     */
    JSONObject uploadJSON;
    static Logger log = Logger.getLogger(MajorRatingFragment.class);
    Button mNextButton;
    DatabaseHandler mDbHandler;

    /**
     * Every input is stored in the fragment arguments as a string or int, with the two list
     * wrappers serialized by Gson, so the fragment can be rebuilt from its Bundle.
     */
    public static MajorRatingFragment newInstance(String visitDetails, int count,
                                                  String uploadJSON, ChecklistTypeList list, RatingCreatorList mRatingCreatorList) {
        MajorRatingFragment majorRatingFragment = new MajorRatingFragment();

        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putString("ratingCreator", gson.toJson(mRatingCreatorList, RatingCreatorList.class));
        args.putString("visitDetails", visitDetails);
        args.putInt("count", count);
        args.putString("uploadJSON", uploadJSON);
        args.putString("checklistTypes",gson.toJson(list,ChecklistTypeList.class));
        majorRatingFragment.setArguments(args);

        return majorRatingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_section, container, false);
        // Created before anything else so the upload callbacks can always hide it.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(false);
        mDbHandler = new DatabaseHandler(getActivity());

        // Reads the arguments written by newInstance, so the fragment must be created through it.
        // If uploadJSON is not valid JSON the error is only printed and the field stays null.
        count = getArguments().getInt("count");

        checklistTypes = new Gson().fromJson(getArguments().getString("checklistTypes"),ChecklistTypeList.class).getChecklistTypes();

        mVisitDetails = new Gson().fromJson(getArguments().getString("visitDetails"), VisitDetails.class);

        Gson gson = new Gson();
        mRatingCreatorList = gson.fromJson(getArguments().getString("ratingCreator"), RatingCreatorList.class);
        mRatingCreators = mRatingCreatorList.getRatingCreators();

        try {
            uploadJSON = new JSONObject(getArguments().getString("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        ratingLayout = (LinearLayout) view.findViewById(R.id.rating_section);

        mNextButton = (Button) view.findViewById(R.id.next_button);
        if (mNextButton == null) {
            // The shared layout has no button of this older page (the franchise screens keep
            // theirs in activity_rating), so it is added below the list.
            mNextButton = new Button(getContext());
            mNextButton.setId(R.id.next_button);
            ((ViewGroup) scrollView.getParent()).addView(mNextButton);
        }
        // On the last page the button submits; otherwise it shows the next checklist type's value.
        // For example, with three types and count 2 it shows the third type's value.
        if (count == checklistTypes.size()) {
            mNextButton.setText("Submit");
        }
        else {
            mNextButton.setText(checklistTypes.get(count).getValue());
        }
        mNextButton.setOnClickListener(this);
        populateChecklist();
        return view;
    }

    /**
     * Not cancelable, so once shown it blocks the page until uploadReceiver gets a result.
     */
    private ProgressDialog mProgressDialog;

    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Called for every result code except INITIATE_REQUEST.
     */
    private void hideProgressDialog() {
        mProgressDialog.hide();
        mProgressDialog.dismiss();
    }

    /**
     * Walks the rating creators in order and starts a new section card each time the subsystem ID
     * differs from the previous item's, so only neighbouring items with the same ID share a card:
     * IDs A, A, B, A make three cards. A section is added to ratingLayout only when the next one
     * begins, and the last one after the loop. The list must not be empty, because the first card
     * is built from item 0.
     */
    private void populateChecklist() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View sectionView = ManageRatingView.setupRatingSection(inflater, mRatingCreators.get(0), ratingLayout, getContext());
        LinearLayout parentLayout = (LinearLayout) sectionView.findViewById(R.id.section_rating_layout);
        // Seeding with the first item's ID sends that item down the else branch, into the card
        // built above.
        String previousId = mRatingCreators.get(0).getSubSystemID();



        for (RatingCreator ratingCreator: mRatingCreators) {
            if(!TextUtils.equals(previousId,ratingCreator.getSubSystemID())) {
                ratingLayout.addView(sectionView);
                sectionView = ManageRatingView.setupRatingSection(inflater, ratingCreator, ratingLayout, getContext());
                parentLayout = (LinearLayout) sectionView.findViewById(R.id.section_rating_layout);
                parentLayout.addView(ManageRatingView.setupRatingView(mVisitDetails, inflater, ratingCreator, ratingLayout, getContext(),true));
            }
            else {
                parentLayout.addView(ManageRatingView.setupRatingView(mVisitDetails, inflater, ratingCreator, ratingLayout, getContext(),true));
            }
            previousId = ratingCreator.getSubSystemID();
        }
        ratingLayout.addView(sectionView);
    }



    @Override
    public void onClick(View v) {
        // Only the next button is handled. A page that fails validation stops here with the
        // unrated item highlighted. The last page uploads, and earlier pages open RatingActivity
        // with count + 1 and the updated report.
        switch (v.getId()) {
            case R.id.next_button:
                boolean validated = getRatings();
                if (!validated) {
                    break;
                }
                else if (count == checklistTypes.size()) {
                    uploadReport();
                    break;
                }
                else if(count<checklistTypes.size()) {
                    Intent intent = new Intent(getContext(), RatingActivity.class);
                    intent.putExtra("count", count + 1);
                    intent.putExtra("visitDetails", new Gson().toJson(mVisitDetails,VisitDetails.class));
                    ChecklistTypeList list = new ChecklistTypeList();
                    list.setChecklistTypes(checklistTypes);
                    intent.putExtra("checklistTypes", new Gson().toJson(list,ChecklistTypeList.class));
                    intent.putExtra("uploadJSON",uploadJSON.toString());
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * A collapsed section is expanded first, because a view that is gone cannot be scrolled to;
     * requestChildFocus then asks the parent views to bring the item into view.
     */
    private void scrollToView(View view,LinearLayout childLayout) {
        if(childLayout.getVisibility()==View.GONE) {
            childLayout.setVisibility(View.VISIBLE);
        }
        view.getParent().requestChildFocus(view,view);
    }

    /**
     * Replaces the item's background with a cross-fade between two border drawables to mark the
     * unrated item; the previous background is not restored.
     */
    private void animateBorder(View view) {
        Drawable[] layers = new Drawable[2];
        layers[0] = getResources().getDrawable(R.drawable.rating_component_border_white,null);
        layers[1] = getResources().getDrawable(R.drawable.rating_component_border,null);

        final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
        view.setBackground(transitionDrawable);

        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(2500);
        transitionDrawable.reverseTransition(2500);
    }

    /**
     * Returns false at the first unrated item, leaving uploadJSON unchanged; otherwise fills
     * ratingMap and the reasons and merges them into uploadJSON. Each child of ratingLayout must
     * be a CardView built by populateChecklist.
     */
    public boolean getRatings() {
        try {
            ratingMap = new JSONObject();
            JSONArray reasonArray = new JSONArray();
            int n = ratingLayout.getChildCount();
            float subsystemRatingSum = 0;
            float subSystemCount =0;

            for (int i=0;i<n;i++) {
                float ratingSum = 0;
                float ratedCount = 0;

                CardView cardView = (CardView) ratingLayout.getChildAt(i);
                LinearLayout childLayout = (LinearLayout) cardView.findViewById(R.id.section_rating_layout);
                TextView sectionType = (TextView) cardView.findViewById(R.id.text_section_type);

                for(int j=0; j<childLayout.getChildCount();j++) {
                    View view = childLayout.getChildAt(j);
                    RatingCreator ratingCreator = (RatingCreator) view.getTag();
                    ChecklistRating rating = ManageRatingView.getRating(view, getContext());

                    if(rating==null) {
                        scrollToView(view, childLayout);
                        animateBorder(view);
                        return false;
                    }

                    // Ratings arrive as strings and must parse as integers. A rating of 0 is
                    // stored but left out of the section average: ratings 4, 0 and 2 give a sum of
                    // 6 over 2 items, an average of 3.0.
                    int ratingValue = Integer.parseInt(rating.getRating());
                    if(ratingValue!=0){
                        ratingSum = ratingSum + ratingValue;
                        ratedCount++;
                    }

                    // The map key drops the first nine characters of the rating key, while the
                    // reason entries below use the full key as PARAM_CODE.
                    String key = rating.getKey().substring(9);
                    ratingMap.put(key, rating.getRating());

                    // Reason entries are written for ratings of 1 or 2, or whenever a measurement
                    // value is present: one per chosen reason, or one without a reason when none
                    // was chosen. Missing fields are sent as empty strings.
                    if ((ratingValue == 1 || ratingValue == 2) || (rating.getValue() !=  null)) {
                        // With no reason list the loop runs once, so one entry is written with an
                        // empty reason code.
                        for (int k = 0; k < (rating.getReason() == null ? 1 : rating.getReason().size()); k++) {
                            reasonMap = new JSONObject();
                            reasonMap.put("VISIT_ID", mVisitDetails.getVisitID());
                            reasonMap.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
                            // Each reason is tagged with this page's checklist type so the merge
                            // below can replace it when the page is submitted again.
                            reasonMap.put("CHECKLIST_TYPE_CODE",checklistTypes.get(count-1).getId());
                            reasonMap.put("PARAM_CODE", rating.getKey());

                            if(rating.getReason()!=null){
                                reasonMap.put("RATING_REASON_CODE", rating.getReason().get(k));
                            }
                            else{
                                reasonMap.put("RATING_REASON_CODE", "");
                            }

                            if(rating.getOtherReason()!=null){
                                reasonMap.put("RATING_REASON_REMARKS", rating.getOtherReason());
                            }
                            else{
                                reasonMap.put("RATING_REASON_REMARKS", "");
                            }

                            if(rating.getValue()!=null){
                                reasonMap.put("MEASUREMENT_READING", rating.getValue());
                            }
                            else{
                                reasonMap.put("MEASUREMENT_READING", "");
                            }
                            reasonArray.put(reasonMap);
                        }
                    }
                }
                // If every item in a section is 0, the section average is 0.
                float average = ratedCount==0 ? 0 : ratingSum/ratedCount;

                //for overall phase rating
                if(ratingSum!=0)
                    subSystemCount++;

                // The overall rating divides the sum of the averages of sections with a nonzero
                // sum by the number of such sections. For example, averages 3.0 and 4.0 give 3.5.
                if(ratingSum!=0)
                    subsystemRatingSum = subsystemRatingSum + average;

                // Each section title carries its SubsystemMap as tag; its code plus "_RATING"
                // becomes the key of the section average, so a code X gives "X_RATING".
                SubsystemMap subsystemMap = (SubsystemMap) sectionType.getTag();
                String s = subsystemMap.getSubsystemCode() + "_RATING";
                ratingMap.put(s, String.valueOf(average));
            }

            //to get overall phase rating
            float overAllRating = subSystemCount==0 ? 0 : subsystemRatingSum/subSystemCount;

            // Values are stored as strings, like the item ratings; the checklist version comes
            // from the "inspectionChecklistVersion" preference.
            ratingMap.put("OVERALL_RATING", String.valueOf(overAllRating));
            ratingMap.put("VISIT_ID", mVisitDetails.getVisitID());
            ratingMap.put("INSPECTION_TYPE", mVisitDetails.getInspectionType());
            ratingMap.put("CHECKLIST_VERSION", PrefUtils.getString(getActivity(), "inspectionChecklistVersion"));
            ratingMap.put("INSPECTOR_ID", mVisitDetails.getInspectorId());
            ratingMap.put("INSPECTION_PERFORMED_TIME", mVisitDetails.getInspectionPerformedTime());

            JSONArray checklistArray = new JSONArray();
            checklistArray.put(ratingMap);
            // Keeps stored reasons from other checklist types and appends them after this page's
            // reasons; stored reasons for this page's type are dropped, so only the new ones
            // remain. uploadJSON must already hold a "PreReason" array, or the JSONException skips
            // the merge and both puts below.
            JSONArray oldReasonArray = uploadJSON.getJSONArray("PreReason");
            if (oldReasonArray.length()!=0) {
                for(int k=0; k<oldReasonArray.length();k++) {
                    JSONObject reportReason = oldReasonArray.getJSONObject(k);
                    if(!TextUtils.equals(reportReason.getString("CHECKLIST_TYPE_CODE"),checklistTypes.get(count-1).getId())) {
                        reasonArray.put(oldReasonArray.get(k));
                    }
                }
            }

            //add to the final jsonarray
            uploadJSON.put("PreReason", reasonArray);
            // Holds only this page's map; any earlier value under this key is replaced.
            uploadJSON.put("PreMajorChecklist", checklistArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Passes the report to HTTPService as "json_request", with endpoint "saveinspectionreport.php"
     * and Upload as controller. The result comes back through a ServerResultReceiver whose Handler
     * is created on the calling thread, so uploadReceiver runs there and may update views.
     */
    private void uploadReport() {
        Intent intent = new Intent("android.intent.action.SYNC", null, getContext(), HTTPService.class);

        ServerResultReceiver mReceiverPrevious = new ServerResultReceiver(new Handler());
        mReceiverPrevious.setReceiver(uploadReceiver);
        intent.putExtra("url", "saveinspectionreport.php");
        intent.putExtra("receiver", mReceiverPrevious);
        intent.putExtra("response_key", "uploadReport");
        intent.putExtra("json_request", uploadJSON.toString());
        intent.putExtra("controller_name", Upload.class.getName());
        showProgressDialog("Saving data, please wait\u2026");
        getContext().startService(intent);
    }

    ServerResultReceiver.Receiver uploadReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // The progress dialog stays up while the request starts.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                case ServerResultReceiver.SUCCESS_RESULT:
                    hideProgressDialog();
                    log.info("Success uploading report "+ (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));
                    if (getContext() != null) {
                        // Only a body exactly equal to {"status":"Success"} counts as success; any
                        // other body shows a retry toast. The landing activity starts with
                        // CLEAR_TASK and NEW_TASK, which removes the activities of this task,
                        // including the rating pages.
                        if (TextUtils.equals(resultData.getString("RESULT"), "{\"status\":\"Success\"}")) {
                            Intent intent = new Intent(getContext(), DealerTechnicianLandingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "Error uploading report, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case ServerResultReceiver.FAILURE_RESULT:
                    hideProgressDialog();
                    log.info("Failure uploading report "+resultData.getInt("error_code"));
                    log.info("Failure uploading report "+(resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    JSONObject response = null;
                    try {
                        // A server ErrorDescription is shown and breaks out of the switch, which
                        // skips the error-code check; without one a generic toast is shown. If
                        // error_object is not valid JSON, no toast is shown here and control moves
                        // on to the error-code check.
                        response = new JSONObject(resultData.getString("error_object"));
                        //if server sent error
                        if (response.has("ErrorDescription")) {
                            Toast.makeText(getContext(), "Error while uploading report " + response.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while uploading report "+response.getString("ErrorDescription"));
                            break;
                        } else {
                            Toast.makeText(getContext(), "Error while uploading report ", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Error code 1000 adds a toast asking the user to reconnect.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(getActivity(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    hideProgressDialog();
                    log.info("Failure uploading report No result Code satisfied");
                    break;
            }
        }
    };

}
