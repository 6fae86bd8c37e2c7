/*
 * Fills a spinner with rows that show the getValue() text of each SourceTypeModel in a list. The
 * closed spinner and its drop-down both inflate R.layout.spinner_text and bind rows the same way,
 * so one entry reads the same in both. Recycled rows are reused through a ViewHolder kept in each
 * row's tag, and each position is read from the list stored at construction.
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
import jalbetia.cartalk.model.technician.SourceTypeModel;

public class SpinnerAdapterSourceType extends ArrayAdapter<SourceTypeModel> {
    /**
     * The same list reference that was passed to the superclass, so the row count and the labels
     * come from one list object.
     */
    ArrayList<SourceTypeModel> sourceTypeModels;
    private static int selectedIndex = -1;

    /**
     * The resource id is passed only to the superclass; rows below are always inflated from
     * R.layout.spinner_text.
     */
    public SpinnerAdapterSourceType(Context context, int textViewResourceId, ArrayList<SourceTypeModel> sourceTypeModels) {
        super(context, textViewResourceId, sourceTypeModels);
        this.sourceTypeModels = sourceTypeModels;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder;
            // A null convertView means no recycled row: inflate one, find its TextView once and
            // store it in the tag for later reuse.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_text, parent, false);
                holder = new ViewHolder();
                holder.spinnerView = (TextView) convertView.findViewById(R.id.spinner_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // For a list of two source types, position 1 shows the second one's value. Any
            // exception here, such as an out-of-range position, is printed and the row is returned
            // unchanged.
            holder.spinnerView.setText(sourceTypeModels.get(position).getValue());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        // Repeats the getView binding so drop-down rows carry the same text.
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

            holder.spinnerView.setText(sourceTypeModels.get(position).getValue());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView spinnerView;
    }
}
