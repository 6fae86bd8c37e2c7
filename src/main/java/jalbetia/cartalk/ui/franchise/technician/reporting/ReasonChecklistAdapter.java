/*
 * Shows one card per rating creator, with its parameter name, the number of selected secondary
 * reasons and a colored status icon. A tap passes the card's position to the listener given to the
 * constructor. The list is kept by reference, so changes made by the caller appear after the
 * adapter is told to refresh.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.technician.RatingCreator;
import jalbetia.cartalk.model.technician.SecondaryReasons;

public class ReasonChecklistAdapter extends RecyclerView.Adapter<ReasonChecklistAdapter.ViewHolder> {

    private ArrayList<RatingCreator> mRatingCreators;
    private RatingCardClickListener cardClickListener;

    ReasonChecklistAdapter(Context context, ArrayList <RatingCreator> mRatingCreators, RatingCardClickListener listener){
        this.mRatingCreators =  mRatingCreators;
        cardClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView paramName;
        CardView ratingCard;
        TextView errorCount;
        ImageView rating;

        public ViewHolder(View itemView){
            super(itemView);
            paramName = itemView.findViewById(R.id.tv_param_name);
            ratingCard = itemView.findViewById(R.id.card_rating);
            errorCount = itemView.findViewById(R.id.tv_error_count);
            rating = itemView.findViewById(R.id.iv_rating);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_checklist_adapter_card,
                parent, false);

        ReasonChecklistAdapter.ViewHolder viewHolder = new ReasonChecklistAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured when the card is bound, and it is the value that cardClick
        // receives when the card is tapped.
        RatingCreator ratingCreator = mRatingCreators.get(position);
        int reasonCount = 0;

        holder.paramName.setText(ratingCreator.getParamName());
        holder.ratingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardClickListener.cardClick(position);
            }
        });
        // Only reasons marked as selected are counted. For example, three reasons with two
        // selected show "2".
        for(SecondaryReasons sr: ratingCreator.getSecondaryDetailsReasons()){
            if(sr.isSelected()){
                reasonCount++;
            }
        }
        holder.errorCount.setText(String.valueOf(reasonCount));

        // An item that has not been opened shows the not-selected icon whatever its rating is.
        if(!ratingCreator.isOpened()){
            holder.rating.setImageResource(R.drawable.checklist_not_selected);
        }
        else {
            // The bands are 0 to 1 for green, above 1 up to 3 for yellow, and above 3 for red. For
            // example, a rating of 2 shows yellow and 4 shows red. A negative rating matches no
            // branch, so no image is set.
            if (ratingCreator.getRating() >= 0 && ratingCreator.getRating() <= 1) {
                holder.rating.setImageResource(R.drawable.checklist_green);
            } else if (ratingCreator.getRating() > 1 && ratingCreator.getRating() <= 3) {
                holder.rating.setImageResource(R.drawable.checklist_yellow);
            } else if (ratingCreator.getRating() > 3) {
                holder.rating.setImageResource(R.drawable.checklist_red);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mRatingCreators.size();
    }

}
