/*
 * Shows a vehicle search result, giving the customer's first name, chassis and engine numbers and
 * visit time, in a fragment. The result travels through the fragment arguments: newInstance stores
 * it, and onCreateView reads it back before filling the views.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SearchResult;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

public class VehicleFoundFragment extends Fragment
{
    private SearchResult searchResult;

    public static VehicleFoundFragment newInstance(SearchResult searchResult)
    {
        VehicleFoundFragment fragment = new VehicleFoundFragment();
        Bundle args = new Bundle();
        // The key "searchType" is the one onCreateView reads back, so both places must use the
        // same string.
        args.putSerializable("searchType", searchResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_vehicle_found, container, false);
        // This assumes the fragment was built through newInstance. Any other route leaves the
        // arguments without this entry.
        searchResult = (SearchResult) getArguments().getSerializable("searchType");
        setValues(view);
        return view;
    }

    /**
     * Fills the text views from searchResult, so it must run after onCreateView has read the
     * arguments. It is called from there with the freshly inflated view.
     */
    public void setValues(View view)
    {
        TextView name = view.findViewById(R.id.tv_name);
        TextView chassNo = view.findViewById(R.id.tv_chassno);
        TextView engNo = view.findViewById(R.id.tv_engno);
        TextView visit = view.findViewById(R.id.tv_visit);
        TextView usedBy = view.findViewById(R.id.tv_usedby);
        CardView cardUsedBy = view.findViewById(R.id.card_used_by);
        name.setText(searchResult.getCustomerDetails().getCustomerFirstName());
        chassNo.setText(searchResult.getVehicleDetails().getChassisNumber());
        engNo.setText(searchResult.getVehicleDetails().getEngineNumber());
        visit.setText(searchResult.getVisitTime());
        // The "used by" card is only made visible when the vehicle has a non-empty used-by value
        // and the stored account type is one of the three listed values. In every other case the
        // card keeps the visibility it has in the layout.
        if (Utils.checkNotEmpty(searchResult.getVehicleDetails().getVehicleUsedBy()))
        {
            if (TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "2W_SUN") || TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "3W_SUN") || TextUtils.equals(PrefUtils.getString(getContext(), "customerAccType"), "MOEV"))
            {
                cardUsedBy.setVisibility(View.VISIBLE);
                usedBy.setText(searchResult.getVehicleDetails().getVehicleUsedBy());
            }
        }
    }
}
