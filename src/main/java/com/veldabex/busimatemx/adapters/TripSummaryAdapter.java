/*
 * Shows one summary card per trip from a list of TripSummaryModel: the trip code, sales rep,
 * customer counts by visit status, the date range, total sales and opening-balance total. getView
 * inflates a fresh trip_summary layout on each call, ignoring any passed-in view. It then looks up
 * the text views into adapter fields and fills them from the summary model and its TripModel.
 */
package com.veldabex.busimatemx.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.generic.model.TripModel;
import com.veldabex.corelibs.generic.model.TripSummaryModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

public class TripSummaryAdapter extends BaseAdapter {

    Context context;
    /**
     * Public and read directly on each getCount and getView, so it must not be null.
     */
    public List<TripSummaryModel> tripSummaryModels;


    /**
     * These fields are reassigned on each getView call, so they refer only to the views of the row
     * built most recently.
     */
    TextView trip_name, pending, complete, canceled, skipped, total_cus, salesrep, date, sale, ob, sales_rep;


    public TripSummaryAdapter(Context context, List<TripSummaryModel> tripSummaryModelList) {
        this.context = context;
        this.tripSummaryModels = tripSummaryModelList;
    }

    @Override
    public int getCount() {
        return tripSummaryModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here, and getItemId returns 0, for every position, so lookups by position
        // give no data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated on every call, so no row is recycled.
        view = layoutInflater.inflate(R.layout.trip_summary, null);
        final TripSummaryModel tripSummaryModel = tripSummaryModels.get(position);
        // The trip code and dates come from this TripModel, so it must be present for each
        // summary.
        TripModel tripModel = tripSummaryModel.getTripModel();

        trip_name = view.findViewById(R.id.trip_name);
        total_cus = view.findViewById(R.id.trip_cus_number);
        pending = view.findViewById(R.id.trip_pending);
        skipped = view.findViewById(R.id.trip_skip);
        canceled = view.findViewById(R.id.trip_cancel);
        complete = view.findViewById(R.id.trip_complete);
        salesrep = view.findViewById(R.id.trip_salesRep);
        date = view.findViewById(R.id.trip_date);
        sale = view.findViewById(R.id.trip_sale);
        ob = view.findViewById(R.id.trip_ob);

        trip_name.setText(tripModel.getTripCode());
        salesrep.setText(tripSummaryModel.getSalesRepName());
        total_cus.setText(String.valueOf(tripSummaryModel.getTotalCustomers()));
        pending.setText(String.valueOf(tripSummaryModel.getPending()));
        skipped.setText(String.valueOf(tripSummaryModel.getSkipped()));
        canceled.setText(String.valueOf(tripSummaryModel.getCanceled()));
        complete.setText(String.valueOf(tripSummaryModel.getComplete()));

        // A trip without an end date shows its start followed by " to ----".
        if (tripModel.getEndDate() != null){
            date.setText(tripModel.getDate() + " to " + tripModel.getEndDate());
        }else {
            date.setText(tripModel.getDate() + " to ----");
        }
        // The sales total goes through BigDecimal.valueOf and CommonUtils.setCurrencyScale and
        // prints via toString, so it has no grouping separators.
        sale.setText(CommonUtils.setCurrencyScale(BigDecimal.valueOf(tripSummaryModel.getTotalsales())).toString());
        ob.setText(CommonUtils.setCurrencyScale(tripSummaryModel.getObTotal()).toString());

        return view;
    }
}
