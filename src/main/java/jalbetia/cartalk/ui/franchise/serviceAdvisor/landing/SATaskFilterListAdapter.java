/*
 * Backs the filter dialog's expandable list and holds the user's selection while the dialog is
 * open. Rows in group 0 render as checkboxes whose texts collect in checkedValues. Rows in any
 * later group render as radio buttons that set a single selectedPosition and dateData. The dialog
 * reads the result through getDate and getJobStatus and empties it with clearCheck. Because all
 * state lives in the adapter, recycled row views are restored from it each time they bind.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jalbetia.cartalk.R;

public class SATaskFilterListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> listTitle;
    private HashMap<String, List<String>> listItem;
    /**
     * Child index of the chosen radio row, -1 for none; one value shared by every group past 0.
     */
    int selectedPosition = -1;
    /**
     * Chosen radio row plus one, so 0 means no date chosen; for example, the third row gives 3.
     */
    int dateData = 0;
    /**
     * Texts of the checked checkbox rows, in the order they were checked.
     */
    ArrayList<String> checkedValues = new ArrayList<String>();
    /**
     * Checked flags for group 0 rows, indexed by child position and grown lazily in getChildView.
     */
    ArrayList<Boolean> ischeck = new ArrayList<>();

    public SATaskFilterListAdapter(Context context, List<String> listTitle, HashMap<String, List<String>> itemMap) {
        this.context = context;
        this.listTitle = listTitle;
        this.listItem = itemMap;
    }

    public void clearCheck() {
        checkedValues.clear();
        ischeck.clear();
        selectedPosition = -1;
        dateData = 0;
        // The redraw shows every row unchecked, and ischeck refills with false as rows bind again.
        notifyDataSetChanged();
    }

    public int getDate() {
        return dateData;
    }

    public List<String> getJobStatus() {
        // Returns the live list, so a list a caller kept reflects later changes in the adapter.
        return checkedValues;
    }

    @Override
    public int getGroupCount() {
        return listTitle.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Throws if a title has no entry in the map.
        return listItem.get(listTitle.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return listTitle.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return listItem.get(listTitle.get(i)).get(i1);

    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable.
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        String groupTitle = (String) getGroup(i);
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.fragment_dialog_sa_filter_list_group, null);
        }
        TextView textView = view.findViewById(R.id.ElvTitle);
        textView.setText(groupTitle);
        ImageView indicator = view.findViewById(R.id.indicatorIV);
        // b is the expanded flag, shown through the indicator's selected state.
        indicator.setSelected(b);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final String childRowName = (String) getChild(groupPosition, childPosition);
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.fragment_dialog_sa_filter_list_item, null);
        }
        CheckBox checkBox = view.findViewById(R.id.ElvCheckItems);
        RadioButton rdbtn = view.findViewById(R.id.ElvRadioItems);
        // The widget type depends only on the group position, not on the group's title.
        if (groupPosition > 0) {
            rdbtn.setText(childRowName);
            checkBox.setVisibility(View.GONE);
            rdbtn.setVisibility(View.VISIBLE);
            // Only the row matching selectedPosition is checked; each click redraws the list and
            // unchecks the previous row, so the rows act as one radio group.
            rdbtn.setChecked(childPosition == selectedPosition);
            rdbtn.setTag(childPosition);
            rdbtn.setOnClickListener(view1 -> {
                selectedPosition = (int) view1.getTag();
                dateData = childPosition + 1;
                notifyDataSetChanged();
            });
        } else {
            // Pads with false so that ischeck.get(childPosition) below is in range for a row bound
            // for the first time or after clearCheck.
            while (ischeck.size() <= childPosition) {
                ischeck.add(false);
            }
            checkBox.setText(childRowName);
            checkBox.setVisibility(View.VISIBLE);
            rdbtn.setVisibility(View.GONE);
            // The old listener is removed before the checked state is set, so a recycled view's old
            // listener cannot fire here.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(ischeck.get(childPosition));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Uses the row's current text, so checking and then unchecking a row adds and
                    // removes the same string.
                    checkedValues.add(checkBox.getText().toString());
                    ischeck.set(childPosition, true);
                } else {
                    checkedValues.remove(checkBox.getText().toString());
                    ischeck.set(childPosition, false);
                }
            });
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
