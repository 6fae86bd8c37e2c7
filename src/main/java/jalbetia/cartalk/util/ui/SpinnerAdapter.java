/*
 * Fills a spinner with rows that show the getValue() text of each KeyValuePair in a list. The
 * closed spinner and its drop-down both inflate R.layout.spinner_text and bind rows the same way,
 * so an item looks identical in both places. A recycled row is reused through a ViewHolder stored
 * in its tag, and each position is looked up in the list kept at construction.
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
import jalbetia.cartalk.model.technician.KeyValuePair;

public class SpinnerAdapter extends ArrayAdapter<KeyValuePair> {
    /**
     * Holds the same list reference handed to the superclass, so the superclass's row count and
     * the labels read here come from one list object.
     */
    ArrayList<KeyValuePair> mKeyValuePairs;
    private static int selectedIndex = -1;

    /**
     * The resource id only reaches the superclass; the rows drawn below always come from
     * R.layout.spinner_text instead.
     */
    public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<KeyValuePair> KeyValuePairs) {
        super(context, textViewResourceId, KeyValuePairs);
        mKeyValuePairs = KeyValuePairs;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder;
            // A null convertView means there is no row to recycle, so a row is inflated, its
            // TextView found once and kept in the tag so later rebinds skip the lookup.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_text, parent, false);
                holder = new ViewHolder();
                holder.spinnerView = (TextView) convertView.findViewById(R.id.spinner_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position 1 in a list of three pairs shows the second pair's value. An out-of-range
            // position throws inside the try, the trace is printed, and the row is returned with
            // whatever text it already had.
            holder.spinnerView.setText(mKeyValuePairs.get(position).getValue());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Uses the same steps as getView, so the open list shows the same label for each position.
     */
    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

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

            holder.spinnerView.setText(mKeyValuePairs.get(position).getValue());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView spinnerView;
    }
}
