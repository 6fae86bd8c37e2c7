/*
 * Shows one vehicle's visits in a list and opens a detail dialog for a tapped visit. newInstance
 * packs the VehicleDetails and an int into the arguments. onCreateView reads the details back and
 * hands them to an EditorListAdapter. The adapter's click callback shows an
 * EditorVehicleDetailsFragment built from the same details and the tapped position.
 */
package jalbetia.cartalk.ui.franchise.orderEditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.VehicleDetails;

public class EditorLandingFragment extends Fragment {
    private VehicleDetails vehicleList;
    private EditorListAdapter editorListAdapter;

    /**
     * putSerializable only accepts a Serializable value, so VehicleDetails must implement it; the
     * int is stored under the "position" key.
     */
    public static EditorLandingFragment newInstance(VehicleDetails vehicleList, int position) {
        EditorLandingFragment editorLandingFragment = new EditorLandingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EditorVehiclelists", vehicleList);
        bundle.putInt("position", position);
        editorLandingFragment.setArguments(bundle);
        return editorLandingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor_landing, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        vehicleList = (VehicleDetails) getArguments().getSerializable("EditorVehiclelists");
        recyclerView.setAdapter(editorListAdapter = new EditorListAdapter(getActivity(), vehicleList, position -> {
            EditorVehicleDetailsFragment editorVehicleDetailsFragment = EditorVehicleDetailsFragment.newInstance(vehicleList, position);
            // Making this fragment the target lets the dialog reach back to it through
            // getTargetFragment.
            editorVehicleDetailsFragment.setTargetFragment(EditorLandingFragment.this, 0);
            editorVehicleDetailsFragment.show(getFragmentManager(), "Dialog Fragment");
        }));
        return view;
    }
}
