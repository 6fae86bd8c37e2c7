/*
 * Fills a spinner with rows that show the getModel() text of each CGVehicle in a list. The closed
 * spinner and its drop-down both inflate R.layout.spinner_text and bind rows the same way, so a
 * vehicle looks identical in both places. A recycled row is reused through a ViewHolder stored in
 * its tag, and each position is looked up in the list kept at construction.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.CGVehicle;

public class SpinnerAdapterModel extends ArrayAdapter<CGVehicle> {
    /**
     * The same list reference given to the superclass, so the row count and the model names come
     * from one list object.
     */
    private ArrayList<CGVehicle> mCGVehicles;

    /**
     * The resource id only reaches the superclass; rows drawn below always come from
     * R.layout.spinner_text.
     */
    public SpinnerAdapterModel(Context context, int textViewResourceId, ArrayList<CGVehicle> CGVehicles) {
        super(context, textViewResourceId, CGVehicles);
        this.mCGVehicles = CGVehicles;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder;
            // With nothing to recycle, a row is inflated and its TextView is found once and kept
            // in the tag, so a reused row skips the lookup.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_text, parent, false);
                holder = new ViewHolder();
                holder.spinnerView = (TextView) convertView.findViewById(R.id.spinner_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position 0 shows the first vehicle's model. A bad position or a failed cast is
            // caught and printed, and the row comes back with its earlier text.
            holder.spinnerView.setText(mCGVehicles.get(position).getModel());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        // Same binding as getView, so the drop-down list matches the closed spinner.
        try {
            ViewHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_text, parent, false);
                holder = new ViewHolder();
                holder.spinnerView = (TextView) convertView.findViewById(R.id.spinner_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.spinnerView.setText(mCGVehicles.get(position).getModel());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView spinnerView;
    }
}
