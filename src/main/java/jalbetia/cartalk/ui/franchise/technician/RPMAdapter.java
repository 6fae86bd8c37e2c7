/*
 * Fills a RecyclerView from a JSONArray whose elements are either objects or plain values. For an
 * object, the value under its first key is read as a fault-code record with dtc, status, module,
 * meaning, causes and solutions, and is shown as a card that opens and closes. Any other value
 * becomes a bold label row. Both kinds use one layout, and each row hides the part it does not
 * need. The arrow listeners write an "expanded" flag back into the same array.
 */
package jalbetia.cartalk.ui.franchise.technician;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

import jalbetia.cartalk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows each element of a JSONArray as a row. An object element becomes a collapsible DTC card;
 * any other element becomes a bold label.
 */
public class RPMAdapter extends RecyclerView.Adapter<RPMAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Used as given with no copy; binding writes "expanded" keys into its objects.
     */
    private JSONArray codeDetailsArray;
    /**
     * This field and the three after it are overwritten on every bind and are only used inside
     * onBindViewHolder.
     */
    private  JSONArray causesArray;
    private  JSONArray solutionArray;
    private  String causesString;
    private  String solutionString;


    public RPMAdapter(Context context, JSONArray codeDetails) {
        mContext = context;
        codeDetailsArray = codeDetails;
    }

    /**
     * Holds the card views and the label view together, because one layout serves both kinds of
     * row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView dtcCode;
        TextView statusCode;
        TextView severity;
        TextView module;
        TextView meaning;
        TextView causes;
        TextView solution;
        CardView cardView;
        ImageView arrow_close;
        ImageView arrow_open;
        ConstraintLayout description;
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            dtcCode = (TextView) itemView.findViewById(R.id.dtc_code);
            statusCode = (TextView) itemView.findViewById(R.id.status_code);
            severity = (TextView) itemView.findViewById(R.id.severity_rpm);
            module = (TextView)  itemView.findViewById(R.id.module);
            meaning = (TextView)  itemView.findViewById(R.id.meaning);
            causes = (TextView)  itemView.findViewById(R.id.causes);
            solution = (TextView)  itemView.findViewById(R.id.solution);
            cardView = (CardView)  itemView.findViewById(R.id.parent_layout);
            arrow_close = (ImageView)  itemView.findViewById(R.id.arrow_close);
            arrow_open = (ImageView)  itemView.findViewById(R.id.arrow_open);
            label = (TextView)  itemView.findViewById(R.id.label);
            description = (ConstraintLayout)  itemView.findViewById(R.id.description);
        }
    }


    /**
     * There is a single view type, so every row inflates the same layout and binding decides which
     * part shows.
     */
    @Override
    public RPMAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rpm_dialog_adapter,parent,false);
        ViewHolder vh= new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RPMAdapter.ViewHolder holder, final int position) {
        try {
            // Objects are DTC cards; a plain string, such as a module name, is a label.
            if (codeDetailsArray.get(position) instanceof JSONObject) {
                JSONObject finalDetails = codeDetailsArray.getJSONObject(position);
                Iterator<String> keys = finalDetails.keys();
                // Only the first key is used and any other keys are ignored; an object with no
                // keys makes next() throw NoSuchElementException, which the JSONException catch
                // does not handle.
                String key = keys.next();
                JSONObject details = codeDetailsArray.getJSONObject(position).getJSONObject(key);
                holder.label.setVisibility(View.GONE);
                holder.description.setVisibility(View.VISIBLE);
                codeDetailsArray.getJSONObject(position).put("expanded", false);
                // The whole DTC text is passed as the label, so the full line is bold.
                holder.dtcCode.setText(boldText("DTC : " + details.getString("dtc"), ""));
                holder.statusCode.setText(boldText("Status : " ,details.getString("status")));
                // A freshly bound card starts collapsed and shows only DTC, status and module.
                holder.module.setVisibility(View.VISIBLE);
                holder.meaning.setVisibility(View.GONE);
                holder.causes.setVisibility(View.GONE);
                holder.solution.setVisibility(View.GONE);

                holder.module.setText(boldText("Module : " ,details.getString("module")));
                holder.meaning.setText(boldText("Meaning : " ,details.getString("meaning")));
                // The array's JSON text has its brackets removed and its commas turned into line
                // breaks; for example ["Low oil","Bad sensor"] becomes "Low oil" and "Bad sensor"
                // on two lines, with the quotes kept, and a comma inside an entry also splits it.
                causesArray = details.getJSONArray("causes");
                causesString = causesArray.toString();
                causesString = causesString.replace("[", "");
                causesString = causesString.replace("]", "");
                causesString = causesString.replace("" , "");
                holder.causes.setText(boldText("Causes : " , "\n" + causesString.replace(",", "\n")));
                // Solutions are flattened into lines the same way as causes.
                solutionArray = details.getJSONArray("solutions");
                solutionString = solutionArray.toString();
                solutionString = solutionString.replace("[", "");
                solutionString = solutionString.replace("]", "");
                solutionString = solutionString.replace("" , "");
                holder.solution.setText(boldText("Solutions : " , "\n" + solutionString.replace(",", "\n")));

                // Opening shows meaning, causes and solutions, swaps which arrow is visible and
                // stores expanded=true in the inner details object; a JSONException is rethrown
                // unchecked.
                holder.arrow_open.setOnClickListener(view -> {
                    try {
                        codeDetailsArray.getJSONObject(position).getJSONObject(key).put("expanded" , true);
                        holder.module.setVisibility(View.VISIBLE);
                        holder.meaning.setVisibility(View.VISIBLE);
                        holder.causes.setVisibility(View.VISIBLE);
                        holder.solution.setVisibility(View.VISIBLE);
                        holder.arrow_open.setVisibility(View.GONE);
                        holder.arrow_close.setVisibility(View.VISIBLE);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                // Closing goes back to the collapsed layout, swaps the arrows back and stores
                // expanded=false.
                holder.arrow_close.setOnClickListener(view -> {
                    try {
                        codeDetailsArray.getJSONObject(position).getJSONObject(key).put("expanded" , false);
                        holder.module.setVisibility(View.VISIBLE);
                        holder.meaning.setVisibility(View.GONE);
                        holder.causes.setVisibility(View.GONE);
                        holder.solution.setVisibility(View.GONE);
                        holder.arrow_close.setVisibility(View.GONE);
                        holder.arrow_open.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });

            } else {
                // Label rows hide the card section and show only the label.
                holder.description.setVisibility(View.GONE);
                holder.label.setVisibility(View.VISIBLE);
                // Uses the value's toString, so a string shows as is and JSONObject.NULL shows as
                // "null".
                holder.label.setText(boldText(codeDetailsArray.get(position).toString() ,""));
            }
        } catch (JSONException e) {
            // A missing field such as "dtc" or "causes" throws here and stops the bind with an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins label and value and bolds only the label's characters; for example ("Status : ",
     * "Active") bolds the first 9 characters, and an empty value bolds the whole text.
     */
    private SpannableStringBuilder boldText(String label ,String value) {
        SpannableStringBuilder text = new SpannableStringBuilder(label + value);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // bold only the label part
        text.setSpan(bss, 0 ,label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public int getItemCount() {
        // One row per array element, whether it is a card or a label.
        return codeDetailsArray.length();
    }
}
