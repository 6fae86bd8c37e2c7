/*
 * Hosts the inventory step of visit creation as a tabbed pager and hands the collected data to the
 * next screen. The arguments from newInstance are read in onCreateView. onActivityCreated then
 * picks the pager pages from the saved user role, the covid-checklist preference and the build
 * type. When the next button is pressed, onClick checks the pages in pager order. On the first
 * failure it jumps the pager to that page and stops. When every check passes it starts the next
 * create-visit activity with the checklist JSON, fuel level and the untouched arguments.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.db.DatabaseHandler;
import jalbetia.cartalk.db.dmsmaster.VehicleMakeMasterDBTable;
import jalbetia.cartalk.model.serviceAdvisor.GateInDetails;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;
import jalbetia.cartalk.model.technician.KeyValuePair;
import jalbetia.cartalk.ui.franchise.gatein.createVisit.GateInCreateVisitActivity;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryParentFragment extends Fragment implements View.OnClickListener {

    private View mView;

    /**
     * The checklist page. It is always created and always validated first in onClick.
     */
    private CGInventoryFragment cgInventoryFragment;
    /**
     * Only one of this field and inventoryPictureFragment is assigned, depending on build type.
     * onClick uses whichever is non-null to decide which page-two check runs.
     */
    private InventoryCategoryFragment inventoryCategoryFragment;
    /**
     * Created for every role, but it only becomes a pager page, and is only read in onClick, when
     * the role is ROLE_GI.
     */
    private InventoryVehicleFragment inventoryVehicleFragment;
    private SaWorklist task;
    private int pageNumber;
    private GateInDetails gateInDetails;
    private  CovidInventoryFragment covidInventoryFragment ;
    private String inspectionReportObj;

    private DatabaseHandler mDBHandler;
    private SQLiteDatabase db;
    private InventoryPictureFragment inventoryPictureFragment;

    ViewPager viewPager;


    /**
     * The bundle keys written here are read back in onCreateView. A fragment built any other way
     * has null arguments and fails there.
     */
    public static InventoryParentFragment newInstance(SaWorklist task, int pageNumber,String inspectionReportObj,GateInDetails gateInDetails){
        InventoryParentFragment f = new InventoryParentFragment();
        Bundle b = new Bundle();
        b.putSerializable("selectedTask", task);
        b.putInt("createPageNumber", pageNumber);
        b.putString("inspectionReport", inspectionReportObj);
        b.putSerializable("gateInDetails", gateInDetails);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_inventory_parent, container, false);

        task = (SaWorklist) getArguments().getSerializable("selectedTask");
        pageNumber = getArguments().getInt("createPageNumber");
        inspectionReportObj=getArguments().getString("inspectionReport");
        gateInDetails = (GateInDetails) getArguments().getSerializable("gateInDetails");

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tab strip belongs to the host activity, not to this fragment's layout, so it is
        // looked up through getActivity() and made visible here.
        TabLayout tabLayout = getActivity().findViewById(R.id.tab_layout);

        tabLayout.setVisibility(View.VISIBLE);

        cgInventoryFragment = CGInventoryFragment.newInstance(task, gateInDetails);
        inventoryVehicleFragment = InventoryVehicleFragment.newInstance(task, gateInDetails);

        viewPager = mView.findViewById(R.id.inventory_pager);
        // A limit of 4 keeps every page (three at most) retained, so onClick can query pages the
        // user never scrolled back to.
        viewPager.setOffscreenPageLimit(4);

        InventoryPagerAdapter inventoryPagerAdapter;
        // Three layouts result. An SA user with the covid flag "true" gets the checklist plus a
        // picture or category page. A ROLE_GI user gets those two plus the vehicle page. Everyone
        // else gets the two-page form.
        if(TextUtils.equals(PrefUtils.getString(getContext(), "showCovidChecklist"), "true")
                && TextUtils.equals(PrefUtils.getString(getContext(), "userRole"),"ROLE_SA")) {
            covidInventoryFragment = CovidInventoryFragment.newInstance(task);

            // In the SA branch, both CV and 3W_SUN builds get the photo page, whereas the other
            // branches use the photo page for CV only.
            if (TextUtils.equals(Utils.getBuildType(getContext()), "CV")
                    || TextUtils.equals(Utils.getBuildType(getContext()), "3W_SUN")) {
                inventoryPictureFragment=InventoryPictureFragment.newInstance(task,gateInDetails,"inventoryPicture",null);
                inventoryPagerAdapter = new InventoryPagerAdapter(getActivity().getSupportFragmentManager(), cgInventoryFragment, inventoryPictureFragment,null);

            } else {
                inventoryCategoryFragment =InventoryCategoryFragment.newInstance(task,gateInDetails,"inventoryPicture",null);
                inventoryPagerAdapter = new InventoryPagerAdapter(getActivity().getSupportFragmentManager(), cgInventoryFragment, inventoryCategoryFragment,null);

            }

        }else if (TextUtils.equals(PrefUtils.getString(getContext(), "userRole"), "ROLE_GI")){

            if (TextUtils.equals(Utils.getBuildType(getContext()),"CV")) {
                inventoryPictureFragment= InventoryPictureFragment.newInstance(task, gateInDetails, "inventoryPicture", null);
                inventoryPagerAdapter = new InventoryPagerAdapter(getActivity().getSupportFragmentManager(), cgInventoryFragment, inventoryPictureFragment, inventoryVehicleFragment);
            } else {
                inventoryCategoryFragment = InventoryCategoryFragment.newInstance(task, gateInDetails, "inventoryPicture", null);
                inventoryPagerAdapter = new InventoryPagerAdapter(getActivity().getSupportFragmentManager(), cgInventoryFragment, inventoryCategoryFragment, inventoryVehicleFragment);
            }
        }
        else {

            if (TextUtils.equals(Utils.getBuildType(getContext()), "CV")) {
                inventoryPictureFragment=InventoryPictureFragment.newInstance(task,gateInDetails,"inventoryPicture",null);
                inventoryPagerAdapter = new InventoryPagerAdapter(getActivity().getSupportFragmentManager(), cgInventoryFragment, inventoryPictureFragment);

            } else {
                inventoryCategoryFragment = InventoryCategoryFragment.newInstance(task, gateInDetails, "inventoryPicture", null);
                inventoryPagerAdapter = new InventoryPagerAdapter(getActivity().getSupportFragmentManager(), cgInventoryFragment, inventoryCategoryFragment);

            }
        }
        viewPager.setAdapter(inventoryPagerAdapter);
        // Passing true lets the tabs refresh their titles when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        mView.findViewById(R.id.next_button).setOnClickListener(this);

        TextView tvbottom = (TextView) getView().findViewById(R.id.tv_bottom_des);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Sets the bottom hint from the selected page index. Indices above 2 leave the
                // previous text in place.
                if (position == 0)
                    tvbottom.setText(R.string.please_perform_inventory_checklist);
                else if (position == 1)
                    tvbottom.setText(R.string.fill_mandatory);
                else if (position == 2)
                    tvbottom.setText(R.string.capture_covid);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Checks run in page order, and each failure returns early. The order is: checklist (page
        // 0), then category counts or minimum photos (page 1), then the GI vehicle details (page
        // 2), then the range requirement for one vehicle make.
        if(v.getId() == R.id.next_button){

            // A null result is treated as an incomplete checklist.
            JSONArray inventoryChecklist = cgInventoryFragment.getInventoryChecklist(false);
            if(inventoryChecklist  == null) {
                viewPager.setCurrentItem(0);
                return;
            }


            // Category counts are skipped on CV builds. checkCount returns an empty string when
            // everything is fine, and otherwise the message to show.
            if(inventoryCategoryFragment!=null && !TextUtils.equals(Utils.getBuildType(getContext()),"CV")) {
                String error = inventoryCategoryFragment.checkCount();
                if (!error.equals("")) {
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    viewPager.setCurrentItem(1);
                    return;
                }
            }
           if(inventoryPictureFragment != null) {
              if(!inventoryPictureFragment.minimumPhotosCaptured()){
                  // The toast always quotes the inventory minimum preference, because this page is
                  // always created with type "inventoryPicture".
                  Toast.makeText(getContext(),"Minimum " + PrefUtils.getString(getContext(), "minInventoryPhoto") + " photos have to be captured",Toast.LENGTH_SHORT).show();
                  viewPager.setCurrentItem(1);
                  return;
               }
           }

            // Defaults to an empty array, so non-GI flows still pass "[]" as the visitDetails
            // extra.
            JSONArray inventoryVehicleChecklist = new JSONArray();

            if(TextUtils.equals(PrefUtils.getString(getContext(),"userRole"),"ROLE_GI")){
                JSONObject visitDetails = inventoryVehicleFragment.getInventoryVehicleChecklist();
                if(visitDetails == null) {
                    viewPager.setCurrentItem(2);
                    return;
                }
                // If the vehicle details lack a "gateinVehicle" array, the error is only logged
                // and the empty array is sent.
                try {
                    inventoryVehicleChecklist = visitDetails.getJSONArray("gateinVehicle");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            mDBHandler = new DatabaseHandler(getActivity());
            db = mDBHandler.getWritableDatabase();
            String dmsCode = PrefUtils.getString(getContext(), "dmsCustomerId");
            // Looks up the make name from the task's make id, scoped by the saved DMS customer id.
            // An empty result skips the range check.
            ArrayList<KeyValuePair> make = VehicleMakeMasterDBTable.getMakeFromId(db, task.getVehicleMakeId(), dmsCode);
            // For make "Bounce" the fuel-level field holds a range and must be filled. An empty
            // string blocks navigation, without moving the pager.
            if (make.size() > 0 && make.get(0).getValue().equals("Bounce")) {
                if (TextUtils.equals(cgInventoryFragment.getFuelLevelFromUI(), "")) {
                    Toast.makeText(getContext(), "Please enter Range", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            Intent intent = null;
            // ROLE_GI continues in the gate-in create-visit screen. Every other role continues in
            // the CG create-visit screen.
            if(TextUtils.equals(PrefUtils.getString(getContext(),"userRole"), "ROLE_GI"))
                intent = new Intent(getActivity(), GateInCreateVisitActivity.class);
            else
                intent = new Intent(getActivity(), CGCreateVisitActivity.class);

            intent.putExtra("selectedTask", task);
            // The step counter is advanced by one, so the next screen knows which page of the flow
            // to show.
            intent.putExtra("createPageNumber",pageNumber + 1);
            intent.putExtra("inventoryChecklist", inventoryChecklist.toString());
            intent.putExtra("fuelLevel", cgInventoryFragment.getFuelLevelFromUI());
            intent.putExtra("inspectionReport",inspectionReportObj);
            intent.putExtra("gateInDetails", gateInDetails);
            intent.putExtra("visitDetails", inventoryVehicleChecklist.toString());
            startActivity(intent);

        }
    }
}
