/*
 * Shows the top level of a grouped expense summary, with one expandable row per ExpenseSummaryDto.
 * Each row's getLevel1 value picks which key labels the row and becomes the first filter;
 * getLevel2 picks the key used as the second filter. On every bind the row queries
 * ExpenseSummeryDb.getALl for its level-two entries and shows them in a nested list through a new
 * ExpenseSummeryAdapterlevel2. A tap flips the DTO's visible flag, so the expanded state lives in
 * the data and comes back when a recycled row is bound again.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.generic.database.ExpenseSummeryDb;
import com.veldabex.corelibs.generic.model.ExpenseSummaryDto;
import com.veldabex.corelibs.generic.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpenseSummeryAdapter extends RecyclerView.Adapter<ExpenseSummeryAdapter.MyViewHolder> {

    Context context;
    private List<ExpenseSummaryDto> expandableListDetail;
    private String orderBy;
    private String filterBy;
    ExpenseSummeryDb expenseSummeryDb;
    View view;

    public ExpenseSummeryAdapter(List<ExpenseSummaryDto> expandableListDetail, String orderBy, String filterBy, String filterValue, Context context) {
        this.orderBy = orderBy;
        this.filterBy = filterBy;
        this.expandableListDetail = expandableListDetail;
        this.context = context;
        // A single database helper serves the nested query of every bind.
        expenseSummeryDb = new ExpenseSummeryDb(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView name, total;
        ImageView indicator;

        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_ExpenseSummery_Lev_2);
            name = itemView.findViewById(R.id.text_salesRep);
            total = itemView.findViewById(R.id.total);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expense_summery_row, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return expandableListDetail != null ? expandableListDetail.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        // Stays empty when getLevel1 matches none of the three keys, and the nested query then
        // gets an empty first filter.
        String filterValue = "";

        final ExpenseSummaryDto eachItem = expandableListDetail.get(position);
        // getLevel1 must be non-null because equals is called on it. The three checks are
        // separate, and since the keys differ, at most one of them matches.
        if (eachItem.getLevel1().equals("salesrepId")) {
            holder.name.setText(eachItem.getSalesrepName());
            filterValue = CommonUtils.toString(eachItem.getSalesrepId());
        }
        if (eachItem.getLevel1().equals("dateFrom")) {
            // getDateFrom is treated as epoch milliseconds and formatted in the device's default
            // time zone, while the filter keeps the raw number instead of the formatted date.
            Date date = new Date(eachItem.getDateFrom());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            holder.name.setText(sdf.format(date));
            filterValue = String.valueOf(eachItem.getDateFrom());
        }

        if (eachItem.getLevel1().equals("chargeId")) {
            holder.name.setText(eachItem.getChargeName());
            filterValue = CommonUtils.toString(eachItem.getChargeId());
        }

        // Same key choice as above but driven by getLevel2, giving the second filter for the
        // nested query.
        String OrderFilterBy = "";
        if (eachItem.getLevel2().equals("salesrepId"))
            OrderFilterBy = CommonUtils.toString(eachItem.getSalesrepId());

        if (eachItem.getLevel2().equals("dateFrom"))
            OrderFilterBy = String.valueOf(eachItem.getDateFrom());

        if (eachItem.getLevel2().equals("chargeId"))
            OrderFilterBy = CommonUtils.toString(eachItem.getChargeId());


        holder.total.setText(String.valueOf(eachItem.getExpenseTotal()));
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        // The nested list and the indicator follow this row's expanded state on each bind.
        holder.recyclerView.setVisibility(eachItem.isVisible() ? View.VISIBLE : View.GONE);
        holder.indicator.setBackgroundResource(eachItem.isVisible() ? R.drawable.ic_baseline_expand_more : R.drawable.ic_baseline_navigate_next_24);

        // The query runs and a new nested adapter is built on every bind, including each time a
        // row scrolls back into view.
        List<ExpenseSummaryDto> orderLevel2 = expenseSummeryDb.getALl(eachItem.getLevel1(), eachItem.getLevel2(), eachItem.getLevel3(), "level2", filterValue, OrderFilterBy, "");
        ExpenseSummeryAdapterlevel2 expenseSummeryAdapterlevel2 = new ExpenseSummeryAdapterlevel2(orderLevel2, eachItem.getLevel1(), eachItem.getLevel2(), context);
        holder.recyclerView.setAdapter(expenseSummeryAdapterlevel2);
        expenseSummeryAdapterlevel2.notifyDataSetChanged();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The views are updated directly instead of through a notify call, and the flag on
                // the DTO carries the state into later binds.
                eachItem.setVisible(!eachItem.isVisible());
                if(eachItem.isVisible()){
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.indicator.setBackgroundResource(R.drawable.ic_baseline_expand_more);
                }
                else{
                    holder.recyclerView.setVisibility(View.GONE);
                    holder.indicator.setBackgroundResource(R.drawable.ic_baseline_navigate_next_24);
                }

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so it neither expands the row nor
                // triggers the tap listener.
                return true;
            }
        });

    }


}
