/*
 * Binds trip stops to a RecyclerView timeline: each TripLinesModel becomes one card with customer
 * name, location, visit start and end times and a status marker. The timeline library derives the
 * view type from the position and the item count. onCreateViewHolder captures the parent's context
 * and inflater, and onBindViewHolder then uses that context to load the marker drawable for the
 * stop's VisitStatus. Missing times are blanked, and an end time equal to the start is hidden.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;
import com.veldabex.busimatemx.Gps.Orientation;
import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.generic.model.TripLinesModel;
import com.veldabex.corelibs.generic.model.VisitStatus;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {

    private Context mContext;
    /**
     * A null list is treated as empty by getItemCount. The list is held by reference.
     */
    private List<TripLinesModel> mFeedList;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts false and nothing in this class sets it, so item_timeline is the layout inflated.
     */
    private boolean mWithLinePadding;
    private Orientation mOrientation;

    public TimeLineAdapter(List<TripLinesModel> feedList, Orientation orientation) {
        mFeedList = feedList;
        mOrientation = orientation;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the total count as well as the position, so adding or removing items
        // can change the type of rows already shown.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder reads the context captured here. RecyclerView creates a holder before
        // binding it, so mContext is set by the time it is read.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        View view;

        view = mLayoutInflater.inflate(mWithLinePadding ? R.layout.item_timeline_line_padding : R.layout.item_timeline, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TripLinesModel feed = mFeedList.get(position);

        // The marker follows the visit status. If no branch matches, the marker is left unchanged,
        // which on a recycled holder means the previous stop's marker.
        if (feed.getVisitStatus() == VisitStatus.PENDING){
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.customer_pending));
        }
        else if(feed.getVisitStatus() == VisitStatus.CANCELLED ){
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.customer_cancel));
        }
        else if(feed.getVisitStatus() == VisitStatus.SKIPPED ){
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.customer_skipped));
        }
        else if(feed.getVisitStatus() == VisitStatus.WAITING ){
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.customer_waiting));
        }
        else if(feed.getVisitStatus() == VisitStatus.COMPLETED ){
            holder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.drawable.customer_complete));
        }
        else if(feed.isVisted()){
        }
        holder.name.setText(feed.getCustomerName());
        holder.location.setText(feed.getCustomerLocation());
        String start_date;
        String end_date;
        // A null start or end becomes "0", and the check below treats "0" as no time recorded.
        if (feed.getVisitStart() != null) {
            start_date = feed.getVisitStart();
        } else {
            start_date = "0";
        }

        if (feed.getVisitEnd() != null) {
            end_date = feed.getVisitEnd();
        } else {
            end_date = "0";
        }

        holder.timestart.setText(start_date);
        // The end text is cleared first so a recycled holder does not keep the previous stop's end
        // time.
        holder.timeend.setText("");

        // Start "09:00" with end "09:00" shows only the start, and end "09:30" shows both. A null
        // start shows neither, and so does a literal start of "0".
        if (!start_date.equals("0")){
            holder.timestart.setText(start_date);
            // The end time is written only when it differs from the start. Otherwise timeend stays
            // empty.
            if (!start_date.equals(end_date)){
                holder.timeend.setText(end_date);
            }

        }else {
            holder.timestart.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return (mFeedList != null ? mFeedList.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView name, location;
        public TimelineView mTimelineView;
        public TextView date,timestart ,timeend;
        CardView cardView;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_cust_name);
            location = itemView.findViewById(R.id.text_cust_loc);
            mTimelineView = itemView.findViewById(R.id.time_marker);
            cardView = itemView.findViewById(R.id.rootcard);
            timestart= itemView.findViewById(R.id.text_starttime);
            timeend= itemView.findViewById(R.id.text_timeline_endtime);
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}
