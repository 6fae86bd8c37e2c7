/*
 * Shows a reference screen for an estimate with two swipeable tabs. The first is the inspection
 * checklist, built by TSPreviousFragment from the inspection report JSON, the converted worklist
 * item and the technician remarks. The second holds the inspection photos listed in the report's
 * "inspectionPhotos" value. All inputs come from the launching intent's extras. The toolbar home
 * arrow and the back button both just finish the activity.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.estimate;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.common.inventoryreference.InventoryRefPictureFragment;
import jalbetia.cartalk.ui.franchise.technician.previousReport.TSPreviousFragment;
import jalbetia.cartalk.util.Utils;

import org.json.JSONObject;

public class CGEstimationReference extends AppCompatActivity implements View.OnClickListener {
    SQLiteDatabase db = null;
    LinearLayout inspectionParent;
    JSONObject dbChecklist;
    String inspectionReportObj;

    public static final String KEY = "key";
    public static final String PARAM_NAME = "paramName";
    public static final String SECONDARY_DETAILS = "secondaryDetails";
    public static final String SUBSYSTEM_ID = "subsystemID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cg_estimation_reference);
        new DatabaseHandler(this);
        dbChecklist = new JSONObject();

        inspectionReportObj = getIntent().getStringExtra("inspectionReport");
        SaWorklist selectedWorklist = (SaWorklist) getIntent().getSerializableExtra("selectedWorkListItem");
        String remarks = getIntent().getStringExtra("technicianRemarks");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.tv_title);
        title.setText("Estimate Reference Checklist");
        InventoryRefPictureFragment pictureFragment;

        TabLayout tabs = findViewById(R.id.tab_layout);
        ViewPager inspectionPager = findViewById(R.id.inspection_pager);

        inspectionParent = findViewById(R.id.post_inspection_parent);

        Button backBtn = findViewById(R.id.button_back);
        backBtn.setOnClickListener(this);

        // Any failure here is only printed: a report string that is not valid JSON, a missing
        // "inspectionPhotos" key or a missing worklist. The pager then gets no adapter and the
        // screen shows no tabs.
        try {
            JSONObject inspection = new JSONObject(inspectionReportObj);

            TSPreviousFragment inspectionFragment;
            // The service-advisor worklist is converted to the technician form that
            // TSPreviousFragment takes, and the fragment is opened with the "ROLE_SA" role.
            inspectionFragment = TSPreviousFragment.newInstance(Utils.convertSAtoTS(selectedWorklist), "inspectionReport",inspectionReportObj, "ROLE_SA",remarks);
            pictureFragment = InventoryRefPictureFragment.newInstance(inspection.getString("inspectionPhotos"), selectedWorklist.getVisitId(),"inspectionPicture");
            InspectionRefPagerAdapter adapter = new InspectionRefPagerAdapter(getSupportFragmentManager(), inspectionFragment, pictureFragment);
            inspectionPager.setAdapter(adapter);
            // The tabs take their labels from the adapter's getPageTitle. The true flag makes them
            // rebuild if the pager's adapter changes.
            tabs.setupWithViewPager(inspectionPager, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves the two prebuilt fragments at fixed positions. Because getCount is 2, the null
     * returns for other positions are never reached by the pager.
     */
    public class InspectionRefPagerAdapter extends FragmentStatePagerAdapter {
        private TSPreviousFragment inspectionFragment;
        private InventoryRefPictureFragment pictureFragment;

        InspectionRefPagerAdapter(FragmentManager fm, TSPreviousFragment inspectionFragment, InventoryRefPictureFragment pictureFragment) {
            super(fm);
            this.inspectionFragment = inspectionFragment;
            this.pictureFragment = pictureFragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return inspectionFragment;
            } else if (position == 1) {
                return pictureFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles match getItem's order: the checklist first, then the photos.
            if (position == 0) {
                return "Checklist";
            } else if (position == 1) {
                return "Photos";
            }
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so its id is the only case
        // handled.
        int id = view.getId();
        switch (id) {
            case R.id.button_back:
                finish();
                break;
        }
    }
}
