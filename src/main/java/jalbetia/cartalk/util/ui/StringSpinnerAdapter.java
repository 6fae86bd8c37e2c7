/*
 * Fills a spinner from a list of strings, each row showing its string as is. Both the closed
 * spinner and its drop-down inflate R.layout.spinner_text and share one binding path. Recycled
 * rows keep a ViewHolder in their tag so their TextView is found only once.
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

public class StringSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * The same list reference handed to the superclass, so the row count and the text come from
     * one list.
     */
    ArrayList<String> items;

    /**
     * The item resource id is given only to the superclass; the rows drawn here always use
     * R.layout.spinner_text.
     */
    public StringSpinnerAdapter(Context context, int itemViewResourceId, ArrayList<String> list) {
        super(context, itemViewResourceId, list);
        items = list;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // Without a row to recycle, inflate one and store its TextView in a holder in the tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_text, parent, false);
                holder = new ViewHolder();
                holder.spinnerView = (TextView) convertView.findViewById(R.id.spinner_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With the list "A", "B", position 1 shows "B". A bad position is caught and printed,
            // leaving the row's previous text.
            holder.spinnerView.setText(items.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        // Same steps as getView, so the drop-down list matches the closed spinner.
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

            holder.spinnerView.setText(items.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView spinnerView;
    }
}
