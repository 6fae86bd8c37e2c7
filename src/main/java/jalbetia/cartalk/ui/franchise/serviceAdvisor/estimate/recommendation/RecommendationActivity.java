/*
 * Fetches service recommendations for one visit and lets the user tick which of them to return to
 * the calling activity. onCreate builds the screen inside the base activity's body layout and
 * starts the request. HTTPService runs the request and posts the outcome to
 * getRecommendationReceiver, which fills the list or shows the error text. Add packs the ticked
 * recommendation strings into a JSON array string and finishes with RESULT_OK. Skip finishes with
 * RESULT_CANCELED.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate.recommendation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalbetia.cartalk.R;
import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.ProgressDialog;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendationActivity extends GenericActivity implements View.OnClickListener {
    static Logger log = Logger.getLogger(RecommendationActivity.class);
    ProgressDialog mProgressDialog;

    RecyclerView recommendationRecycler;
    TextView errorText;

    String visitId;

    /**
     * The predictions array from the last successful response. The adapter shows it, and
     * getReturnList indexes into it.
     */
    JSONArray recommendationArray;

    RecommendationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The visit to fetch recommendations for, sent to the server as visitId.
        visitId = getIntent().getStringExtra("visitId");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
        // Inflated into the base activity's body layout; the recycler, buttons and error text
        // looked up below come from this view.
        final View view = inflater.inflate(R.layout.activity_recommendation, getBodyLayout(), false);
        getBodyLayout().addView(view);


        TextView titleText = toolbar.findViewById(R.id.tv_title);
        titleText.setText("Service recommendations");

        recommendationRecycler = findViewById(R.id.recycler_recommendation);
        LinearLayoutManager lm = new LinearLayoutManager(this);

        recommendationRecycler.setLayoutManager(lm);
        Button addButton = findViewById(R.id.btn_add);
        Button skipButton = findViewById(R.id.btn_skip);

        errorText = findViewById(R.id.tv_error);


        addButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(this);

        callRecommendationService();
    }

    /**
     * Sends the user name, auth token and visit id as JSON to getrecommendation.php through
     * HTTPService. The reply comes back through a ServerResultReceiver whose Handler is created on
     * the calling thread.
     */
    private void callRecommendationService() {

        try {
            mProgressDialog.show();
            mProgressDialog.setMessage("Getting recommendations, please wait…");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", PrefUtils.getString(this, "userid"));
            jsonObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            jsonObject.put("visitId", visitId);

            Intent featchRecommendationIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);
            ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            mReceiver.setReceiver(getRecommendationReceiver);

            featchRecommendationIntent.putExtra("url", "getrecommendation.php");
            featchRecommendationIntent.putExtra("receiver", mReceiver);
            featchRecommendationIntent.putExtra("response_key", "getrecommendation");
            featchRecommendationIntent.putExtra("json_request", jsonObject.toString());
            featchRecommendationIntent.putExtra("controller_name", GenericController.class.getName());
            startService(featchRecommendationIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServerResultReceiver.Receiver getRecommendationReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Success with an empty predictions array, or a RESULT that fails to parse, shows the
            // error text. Any code other than success or failure is ignored, and the progress
            // dialog stays shown.
            if (resultCode == ServerResultReceiver.SUCCESS_RESULT) {
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resultData.getString("RESULT"));

                    recommendationArray = jsonObject.getJSONArray("predictions");

                    if (recommendationArray.length() == 0)
                        showError();
                    else {
                        showRecycler();
                        // A new adapter is created per response, so no recommendation starts out
                        // ticked.
                        adapter = new RecommendationAdapter(recommendationArray);
                        recommendationRecycler.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    showError();
                    e.printStackTrace();
                }


            } else if (resultCode == ServerResultReceiver.FAILURE_RESULT) {
                log.info("Code is error_code");
                log.info("Failure response is error_message");
                mProgressDialog.dismiss();
                showError();
            }
        }
    };

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_add) {
            JSONArray returnArray = getReturnList();
            if (returnArray.length() == 0)
                Toast.makeText(this, "Please select atleast one recommendation", Toast.LENGTH_SHORT).show();
            else
                returnRecommendations(returnArray);
        } else if (v.getId() == R.id.btn_skip) {
            returnCancelledResult();
        }
    }

    /**
     * Collects the ticked recommendations in list order, since index i of recommendationArray
     * matches adapter position i. Rows never touched count as unticked. For example, with three
     * recommendations and rows 0 and 2 ticked, it returns entries 0 and 2.
     */
    private JSONArray getReturnList() {
        JSONArray returnArray = new JSONArray();

        // Nothing loaded yet (e.g. the request failed)
        if (adapter == null)
            return returnArray;

        SparseBooleanArray checked = adapter.getCheckedState();

        for (int i = 0; i < recommendationArray.length(); i++) {
            try {
                if (checked.get(i, false))
                    returnArray.put(recommendationArray.getString(i));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return returnArray;
    }

    private void returnRecommendations(JSONArray returnArray) {
        Intent returnIntent = new Intent();
        // The caller reads the JSON array string under this extra key.
        returnIntent.putExtra("Service recommendations", returnArray.toString());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void returnCancelledResult() {
        // No data intent is attached when the user skips.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * showRecycler and showError each leave exactly one of the list and the error text visible.
     */
    public void showRecycler() {
        recommendationRecycler.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
    }

    public void showError() {
        recommendationRecycler.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    //To handle back press
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
