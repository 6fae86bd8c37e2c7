/*
 * Hosts the steps of a gate-in visit, showing one step fragment in the body layout, chosen by a
 * page number from the launching intent. onCreate reads the selected worklist task and optional
 * booking, fuel, inventory, dent and visit-details strings from intent extras, titles the screen
 * with the registration number, then loadFragment swaps in that page's fragment. getFragmentToLoad
 * maps the page to a step: Everest visits have five steps and others four, and the exterior step
 * varies with the build type. The last step receives a JSON upload payload that createUploadJSON
 * builds from the collected values, stored credentials and an inventory photo count.
 */
package jalbetia.cartalk.ui.franchise.gatein.createVisit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.List;

import jalbetia.cartalk.base.GenericActivity;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGExterior2WFragment;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGExteriorCVFragment;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.CGExteriorFragment;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.EverestInventoryFragment;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.InventoryParentFragment;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.SignatureFragment;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class GateInCreateVisitActivity extends GenericActivity {

    static Logger log = Logger.getLogger(GateInCreateVisitActivity.class);
    private TabLayout tabLayout;
    private SaWorklist task;
    private String inspectionReportObj;
    private String fuelLevel;
    private String inventoryChecklist;
    private String dentScratch;
    /**
     * Defaults to false when the extra is absent, and only reaches the customer detail step.
     */
    private boolean isNewVehicle;
    /**
     * Stays null unless the intent carries "isBooking".
     */
    private String bookingNumber;
    private ProgressDialog mDialog;
    /**
     * Selects which step getFragmentToLoad returns, and is also passed into each step's
     * newInstance.
     */
    private int pageNumber;
    /**
     * Raw string from the "visitDetails" extra, forwarded unchanged to the inventory and exterior
     * steps and into the upload payload.
     */
    private String gateinVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = new ProgressDialog(this);
        // Not cancelable, so a back press or outside touch cannot dismiss it while it is shown.
        mDialog.setCancelable(false);
        tabLayout = getTabLayout();
        // The task must be present, because setTitle and getFragmentToLoad dereference it.
        task = (SaWorklist) getIntent().getSerializableExtra("selectedTask");
        isNewVehicle = getIntent().getBooleanExtra("isNewVehicle", false);
        if(getIntent().hasExtra("isBooking")){
            bookingNumber = getIntent().getStringExtra("isBooking");
        }
        // Without the extra the visit starts at page 0, the customer details step.
        if(getIntent().hasExtra("createPageNumber")){
            pageNumber = getIntent().getIntExtra("createPageNumber",0);
        }else{
            pageNumber = 0;
        }
        if (getIntent().hasExtra("fuelLevel")) {
            fuelLevel = getIntent().getStringExtra("fuelLevel");
        }
        if (getIntent().hasExtra("inventoryChecklist")) {
            inventoryChecklist = getIntent().getStringExtra("inventoryChecklist");
        }

        if (getIntent().hasExtra("dentScratch")) {
            dentScratch = getIntent().getStringExtra("dentScratch");
        }
        if(getIntent().hasExtra("visitDetails")){
            gateinVehicle = getIntent().getStringExtra("visitDetails");
        }

        setTitle(task.getVehicleRegNum());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadFragment();
    }

    public String getInspectionReport() {
        return inspectionReportObj;
    }

    /**
     * Uses replace rather than add, so only one step fragment occupies the body layout at a time.
     */
    private void loadFragment() {
        Fragment fragment = getFragmentToLoad(pageNumber);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(getBodyLayout().getId(), fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each attached fragment gets the permission result, so whichever step asked can act on
        // it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    // Everest visits have an extra inventory step before the exterior check
    public Fragment getFragmentToLoad(int position) {
        // The customer code becomes an empty string rather than null before the task goes to any
        // step; the catch block does the same.
        try {
            if (task.getCustomerCode() == null) {
                task.setCustomerCode("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            task.setCustomerCode("");
        }
        // Everest order is 0 customer details, 1 inventory, 2 Everest inventory, 3 exterior, 4
        // signature; otherwise step 2 is dropped, and exterior and signature move to 2 and 3.
        if(task.getVisitMetadata().isEverestStatus()) {
            if (position == 0) {
                return GateInCustomerDetailFragment.newInstance(task, pageNumber, isNewVehicle, bookingNumber);
            } else if (position == 1) {
                return InventoryParentFragment.newInstance(task, pageNumber, inspectionReportObj, new GateInDetails());
            } else if (position == 2) {
                return EverestInventoryFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, gateinVehicle, new GateInDetails());
            } else if (position == 3) {
                // TextUtils.equals accepts null, so a build type other than "CV" or "2W",
                // including null, gets the default exterior fragment.
                if (TextUtils.equals(Utils.getBuildType(this), "CV")) {
                    return CGExteriorCVFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, gateinVehicle, new GateInDetails());
                } else if (TextUtils.equals(Utils.getBuildType(this), "2W")) {
                    return CGExterior2WFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, gateinVehicle, new GateInDetails());
                } else {
                    return CGExteriorFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, gateinVehicle, new GateInDetails());
                }
            } else if (position == 4) {
                // The payload is built from the field values as they are when this step is
                // requested.
                return SignatureFragment.newInstance(createUploadJSON(task, pageNumber, fuelLevel, inventoryChecklist, dentScratch, gateinVehicle), task, new GateInDetails());
            }
        }else{
            if (position == 0) {
                return GateInCustomerDetailFragment.newInstance(task, pageNumber, isNewVehicle, bookingNumber);
            } else if (position == 1) {
                return InventoryParentFragment.newInstance(task, pageNumber, inspectionReportObj, new GateInDetails());
            } else if (position == 2) {
                if (TextUtils.equals(Utils.getBuildType(this), "CV")) {
                    return CGExteriorCVFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, gateinVehicle, new GateInDetails());
                } else if (TextUtils.equals(Utils.getBuildType(this), "2W")) {
                    return CGExterior2WFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, gateinVehicle, new GateInDetails());
                } else {
                    return CGExteriorFragment.newInstance(task, pageNumber, fuelLevel, inventoryChecklist, inspectionReportObj, gateinVehicle, new GateInDetails());
                }
            } else if (position == 3) {
                return SignatureFragment.newInstance(createUploadJSON(task, pageNumber, fuelLevel, inventoryChecklist, dentScratch, gateinVehicle), task, new GateInDetails());
            }
        }
        // Any position past the last step of either flow, or a negative one, reaches here and
        // yields null.
        return null;
    }

    /**
     * Builds a flat object with credentials, a "Parent" object of fuel level and status, the visit
     * id, the visit details, the checklist and dent arrays, and a photo count; the method
     * parameters shadow the fields of the same names.
     */
    private String createUploadJSON(SaWorklist task, int pageNumber, String fuelLevel, String inventoryChecklist, String dentScratch, String gateinVehicle) {
        JSONObject uploadObject = new JSONObject();
        try {

            JSONObject parentObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a missing fuel level leaves
            // FUEL_LEVEL out rather than writing null.
            parentObject.put("FUEL_LEVEL", fuelLevel);
            parentObject.put("VISIT_STATUS", "GATEIN_COMPLETE");

            uploadObject.put("UserName", PrefUtils.getString(this, "userid"));
            uploadObject.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));

            uploadObject.put("Parent", parentObject);
            uploadObject.put("VISIT_ID", task.getVisitId());
            uploadObject.put("gateinVehicle", gateinVehicle);
            // JSONArray's string constructor throws on null or non-array text; the catch then
            // returns only the keys already put, so InventoryChecklist, DentScratch and the photo
            // count are absent.
            uploadObject.put("InventoryChecklist", new JSONArray(inventoryChecklist));
            uploadObject.put("DentScratch", new JSONArray(dentScratch));

            // The visit id is appended directly to the inventory image directory path, with no
            // separator added here.
            File file = new File(Utils.getInventoryImageDir(this) + task.getVisitId());
            File[] inventoryImages = null;
            if (file.exists()) {
                // listFiles returns null for a path that is not a directory or cannot be read,
                // which the next check maps to "0".
                inventoryImages = file.listFiles();
            }
            if (inventoryImages != null) {
                // Counts every directory entry and sends it as a string; for example, three saved
                // images give "3".
                uploadObject.put("InventoryPhotoCount", String.valueOf(inventoryImages.length));
            } else {
                uploadObject.put("InventoryPhotoCount", "0");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uploadObject.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
