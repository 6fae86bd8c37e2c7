/*
 * Shows one of five numbered steps for a vehicle. The intent supplies the step number and the
 * string data collected so far. The activity picks that step's fragment, turns the matching step
 * label white and puts the fragment in a single container. Later steps receive more of the earlier
 * steps' strings.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jalbetia.cartalk.R;

public class MoveingVehicleDetailActivity extends AppCompatActivity {

    FrameLayout fragmentLayout;
    private TextView tvScreenOne, tvScreenTwo, tvScreenThree, tvScreenFour, tvScreenFive;
    private String vehicleDetails, vehicleNumber, inventoryChecklist, dentScratchDetails,voiceCheckList;
    /**
     * Zero-based step index; cases 0 to 4 map to the five labels and fragments.
     */
    private int pageNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moveing_vehicle_detail);
        fragmentLayout = findViewById(R.id.fragment_layout);

        tvScreenOne = findViewById(R.id.tv_text_one);
        tvScreenTwo = findViewById(R.id.tv_text_two);
        tvScreenThree = findViewById(R.id.tv_text_three);
        tvScreenFour = findViewById(R.id.tv_text_four);
        tvScreenFive = findViewById(R.id.tv_text_five);

        // A missing extra falls back to step 0. getIntExtra already returns 0 in that case, so
        // both branches give the same start.
        if (getIntent().hasExtra("createPageNumber")) {
            pageNumber = getIntent().getIntExtra("createPageNumber", 0);
        } else {
            pageNumber = 0;
        }
        // getStringExtra returns null for any key that is absent, and these values are passed on
        // unchecked. The voice key contains a space, so senders must use that exact spelling.
        vehicleDetails = getIntent().getStringExtra("vehicleDetails");
        vehicleNumber = getIntent().getStringExtra("vehicleNumber");
        inventoryChecklist = getIntent().getStringExtra("inventoryChecklist");
        dentScratchDetails = getIntent().getStringExtra("dentScratch");
        voiceCheckList = getIntent().getStringExtra("Voice CheckList");

        fragmentLayout = findViewById(R.id.fragment_layout);

        loadFragment();
    }

    /**
     * replace keeps a single step fragment in the container, and with no back-stack entry Back
     * leaves the activity. This runs on every onCreate, but after recreation the restored fragment
     * is kept and only the step label is highlighted.
     */
    private void loadFragment() {
        // This is called before the existing-fragment check because it also sets the label colour.
        // After recreation the early return skips only the transaction, so the highlight is still
        // applied.
        Fragment fragment = getFragmentToLoad(pageNumber);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(fragmentLayout.getId()) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(fragmentLayout.getId(), fragment);
        transaction.commit();
    }

    /**
     * Each case passes its own index to the fragment and widens the data it forwards. For example,
     * page 3 turns tvScreenFour white and builds the voice-audit fragment with the inventory and
     * dent strings. Any value outside 0 to 4 matches no case, so no label changes and null is
     * returned.
     */
    public Fragment getFragmentToLoad(int pageNumber) {
        Fragment destinationFragment = null;

        switch (pageNumber) {
            case 0:
                tvScreenOne.setTextColor(getResources().getColor(R.color.white));
                destinationFragment = MoveingEditVehicleFragment.newInstance(0, vehicleNumber, vehicleDetails);
                break;

            case 1:
                tvScreenTwo.setTextColor(getResources().getColor(R.color.white));
                destinationFragment = MoveingParentFragment.newInstance(1, vehicleNumber, vehicleDetails);
                break;

            case 2:
                tvScreenThree.setTextColor(getResources().getColor(R.color.white));
                destinationFragment = MoveingDentAndScratchFragment.newInstance(vehicleNumber, vehicleDetails, 2, inventoryChecklist);
                break;

            case 3:
                tvScreenFour.setTextColor(getResources().getColor(R.color.white));
                destinationFragment = MoveingServiceAdvisorVoiceAudit.newInstance(3, vehicleNumber, vehicleDetails, inventoryChecklist, dentScratchDetails);
                break;

            case 4:
                tvScreenFive.setTextColor(getResources().getColor(R.color.white));
                destinationFragment = MoveingAuditInspectionFragment.newInstance(4, vehicleNumber, vehicleDetails, inventoryChecklist, dentScratchDetails,voiceCheckList);
                break;
        }

        return destinationFragment;
    }
}
