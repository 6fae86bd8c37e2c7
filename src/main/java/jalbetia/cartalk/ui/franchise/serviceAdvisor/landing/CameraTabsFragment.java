/*
 * Shows a two-column grid of the image entries passed through newInstance, or an empty-state
 * layout when the list is empty. No adapter is attached in the empty case, so the grid stays
 * hidden and unfilled. The list has to come from newInstance, since onCreateView reads it back
 * from the arguments under the same key.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;

public class CameraTabsFragment extends Fragment {

    private RecyclerView imageGrid;
    private ImageAdapter2 adapter2;
    private LinearLayout errorLayout;
    private ArrayList<String> imagesArray = new ArrayList<>();

    public static CameraTabsFragment newInstance(ArrayList<String> types) {
        CameraTabsFragment fragment = new CameraTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ManagerWorklists", types);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_tabs, container, false);
        imagesArray = (ArrayList<String>) getArguments().getSerializable("ManagerWorklists");
        imageGrid = (RecyclerView) view.findViewById(R.id.image_grid);
        errorLayout = (LinearLayout) view.findViewById(R.id.no_order_layout);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        imageGrid.setLayoutManager(layoutManager);

        // An empty list shows the error layout instead of the grid.
        if (imagesArray.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
        } else {
            adapter2 = new ImageAdapter2(getContext(), imagesArray);
            imageGrid.setAdapter(adapter2);
        }
        return view;
    }
}
