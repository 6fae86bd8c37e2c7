/*
 * Hosts the vehicle inventory step: a tab bar and view pager showing the checklist and picture
 * fragments, plus a Next button. onCreate reads the task and vehicle number from the arguments,
 * and onActivityCreated wires the pager. onClick validates the checklist through the inventory
 * fragment, then starts MoveingVehicleDetailActivity for the next page with the checklist JSON,
 * task and vehicle number.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;

import org.json.JSONObject;

public class MoveingParentFragment extends Fragment implements View.OnClickListener {

    private MoveingInventoryFragment moveingInventoryFragment;
    private MoveingPictureFragment moveingPictureFragment;
    private String task;
    private String vehicleNumber;

    private Button nxtButton;

    int pageNumber;
    TabLayout tabLayout;
    ViewPager viewPager;
    View view;

    /**
     * The page number is this step's position. Next passes pageNumber + 1 on to the next activity.
     */
    public static MoveingParentFragment newInstance(int pageNumber, String vehicleNumber, String Task) {
        MoveingParentFragment fragment = new MoveingParentFragment();
        Bundle args = new Bundle();
        args.putInt("createPageNumber", pageNumber);
        // Stored with putSerializable, but it is a String, so getString in onCreate reads it back.
        args.putSerializable("vehicleDetails", Task);
        args.putString("vehicleNumber", vehicleNumber);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.task = getArguments().getString("vehicleDetails");
            this.vehicleNumber = getArguments().getString("vehicleNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up the pager, tabs and button through
        // it.
        view = inflater.inflate(R.layout.fragment_moveing_parent, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Child fragments are created here, or taken from the restored ones, and the Next button
        // calls into this exact instance.
        moveingInventoryFragment =  MoveingInventoryFragment.newInstance(task, vehicleNumber);
        // Fresh instances are made first, then replaced below by any fragments the child
        // FragmentManager has restored. After re-creation, the pager and the Next button therefore
        // use the fragments actually shown, not unattached copies.
        moveingPictureFragment = MoveingPictureFragment.newInstance(task, "inventoryPicture", vehicleNumber);
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof MoveingInventoryFragment) {
                moveingInventoryFragment = (MoveingInventoryFragment) f;
            } else if (f instanceof MoveingPictureFragment) {
                moveingPictureFragment = (MoveingPictureFragment) f;
            }
        }
        // Expects arguments to be present, which holds when the fragment is made through
        // newInstance.
        pageNumber = getArguments().getInt("createPageNumber");
        viewPager = view.findViewById(R.id.inventory_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        nxtButton = view.findViewById(R.id.next_button);
        nxtButton.setOnClickListener(this);

        // With only two pages, a limit of 2 keeps both fragments created. The inventory rows
        // therefore still exist when Next reads them while the photo tab is shown.
        viewPager.setOffscreenPageLimit(2);
        MoveingInventoryPagerAdapter adapter = new MoveingInventoryPagerAdapter(getChildFragmentManager(), moveingInventoryFragment, moveingPictureFragment);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            // isSave false turns on the mandatory checks. On the first missing field, the
            // inventory fragment shows a toast naming it and returns null.
            JSONObject checklist = moveingInventoryFragment.getInventoryChecklist(false);
            if (checklist == null) {
                Toast.makeText(requireContext(), "Please Complete the check list", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), MoveingVehicleDetailActivity.class);
            // The next activity opens at the following page and receives the validated checklist
            // JSON together with the task and vehicle number.
            intent.putExtra("createPageNumber", pageNumber+1);
            intent.putExtra("inventoryChecklist", checklist.toString());
            intent.putExtra("vehicleDetails", task);
            intent.putExtra("vehicleNumber", vehicleNumber);
            intent.putExtra("inventoryChecklist", checklist.toString());
            startActivity(intent);
        }
    }


}
