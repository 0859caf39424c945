/*
 * Shows the second level of a three-level expense summary, where each row has a group name, its
 * total and a nested list of third-level entries. While binding a row, the adapter reads which
 * field each level groups by (sales rep, date or charge) and turns the row's matching values into
 * strings. It passes those values and the level keys to ExpenseSummeryDb.getALl to fetch the child
 * rows, which a new ExpenseSummeryAdapterlevel3 then shows. Whether a row's nested list is open is
 * kept on its DTO, so the state survives view recycling and is restored on every bind.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.generic.database.ExpenseSummeryDb;
import com.veldabex.corelibs.generic.model.ExpenseSummaryDto;
import com.veldabex.corelibs.generic.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpenseSummeryAdapterlevel2 extends RecyclerView.Adapter<ExpenseSummeryAdapterlevel2.MyViewHolder> {

    /**
     * Rows currently shown. The list may be null, in which case getItemCount reports zero. addAll
     * replaces it as a whole.
     */
    private List<ExpenseSummaryDto> expandableListDetail;
    private String orderBy;
    private String filterBy;
    Context context;
    View view;
    ExpenseSummeryDb expenseSummeryDb;

    public ExpenseSummeryAdapterlevel2(List<ExpenseSummaryDto> expandableListDetail, String orderBy, String filterBy,Context context) {
        this.context = context;
        this.orderBy = orderBy;
        this.filterBy = filterBy;
        this.expandableListDetail = expandableListDetail;
        // The database helper is created once per adapter and queried on every bind to fetch that
        // row's children.
        expenseSummeryDb = new ExpenseSummeryDb(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expense_summary_lev_two, viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExpenseSummeryAdapterlevel2.MyViewHolder holder, int groupPosition) {
        final ExpenseSummaryDto expenseSummaryDto = expandableListDetail.get(groupPosition);
        // Each level value starts empty and stays empty when its level key is none of the three
        // known fields. getLevel1, getLevel2 and getLevel3 must be non-null, since equals is
        // called on them.
        String level1Value="";
        String level2Value="";
        String level3Value="";
        if (expenseSummaryDto.getLevel1().equals("salesrepId")){
            level1Value  = CommonUtils.toString(expenseSummaryDto.getSalesrepId());
        }
        else if (expenseSummaryDto.getLevel1().equals("dateFrom")) {
            level1Value  = String.valueOf(expenseSummaryDto.getDateFrom());
        }
        else if (expenseSummaryDto.getLevel1().equals("chargeId")) {
            level1Value  = CommonUtils.toString(expenseSummaryDto.getChargeId());
        }

        // The second-level key decides both this row's visible label and its own query value: the
        // sales rep name, the formatted date, or the charge name.
        if (expenseSummaryDto.getLevel2().equals("salesrepId")){
            holder.name.setText(expenseSummaryDto.getSalesrepName());
            level2Value  = CommonUtils.toString(expenseSummaryDto.getSalesrepId());
        }
        else if (expenseSummaryDto.getLevel2().equals("dateFrom")) {
            // dateFrom is read as epoch milliseconds and shown as day-month-year in the device
            // time zone, so 0 shows as 01-01-1970 under UTC. The query value below stays the raw
            // number.
            Date date = new Date(expenseSummaryDto.getDateFrom());
            SimpleDateFormat formatter= new SimpleDateFormat("dd-MM-yyyy");
            holder.name.setText(formatter.format(date));
            level2Value = String.valueOf(expenseSummaryDto.getDateFrom());
        }
        else if (expenseSummaryDto.getLevel2().equals("chargeId")) {
            holder.name.setText(expenseSummaryDto.getChargeName());
            level2Value  = CommonUtils.toString(expenseSummaryDto.getChargeId());
        }

        if (expenseSummaryDto.getLevel3().equals("salesrepId")){
            level3Value  = CommonUtils.toString(expenseSummaryDto.getSalesrepId());
        }
        else if (expenseSummaryDto.getLevel3().equals("dateFrom")) {
            level3Value = String.valueOf(expenseSummaryDto.getDateFrom());
        }
        else if (expenseSummaryDto.getLevel3().equals("chargeId")) {
            level3Value  = CommonUtils.toString(expenseSummaryDto.getChargeId());
        }

        holder.total.setText(String.valueOf(expenseSummaryDto.getExpenseTotal()));
        // The query gets the three level keys, the literal "level3" and the three values built
        // above. Its result is the only data the nested adapter receives.
        final List<ExpenseSummaryDto> child = expenseSummeryDb.getALl(expenseSummaryDto.getLevel1(),expenseSummaryDto.getLevel2(),expenseSummaryDto.getLevel3(),
                "level3",level1Value,level2Value,level3Value);
        // A new nested adapter is built on every bind, so a recycled holder never shows another
        // row's children. The two level keys go into its orderBy and filterBy parameters.
        final ExpenseSummeryAdapterlevel3 expenseSummeryAdapterlevel3 = new ExpenseSummeryAdapterlevel3(child,expenseSummaryDto.getLevel1(),expenseSummaryDto.getLevel2(),context);
        holder.recyclerView.setAdapter(expenseSummeryAdapterlevel3);
        expenseSummeryAdapterlevel3.notifyDataSetChanged();
        // Every bind sets the nested list and the arrow from this row's expanded state. Expansion is
        // toggled only by the click below.
        holder.recyclerView.setVisibility(expenseSummaryDto.isVisible() ? View.VISIBLE : View.GONE);
        holder.indicator.setBackgroundResource(expenseSummaryDto.isVisible() ? R.drawable.ic_baseline_expand_more : R.drawable.ic_baseline_navigate_next_24);
        LinearLayoutManager lm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(lm);
        // The listener captures this bind's DTO and holder and is replaced on each rebind. It
        // flips the flag on the DTO first, then updates the views to match it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expenseSummaryDto.setVisible(!expenseSummaryDto.isVisible());

                if (expenseSummaryDto.isVisible()) {
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.indicator.setBackgroundResource(R.drawable.ic_baseline_expand_more);
                } else {
                    holder.recyclerView.setVisibility(View.GONE);
                    holder.indicator.setBackgroundResource(R.drawable.ic_baseline_navigate_next_24);

                }
            }
        });


        // Returning true consumes the long press, so releasing it does not also fire the click
        // listener and toggle the row.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }


    @Override
    public int getItemCount() {
        return expandableListDetail != null ? expandableListDetail.size() : 0;
    }


    /**
     * Holds the row's label, total, expand arrow and nested list. These views are looked up once,
     * when the layout is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, total;
        RecyclerView recyclerView;
        ImageView indicator;

        public MyViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_ExpenseSummery_Lev);
            name = view.findViewById(R.id.text_salesRep);
            total = view.findViewById(R.id.total);
            indicator = view.findViewById(R.id.indicator);
        }
    }

    /**
     * Swaps in a new list and redraws every row. The given list reference is kept as is, not
     * copied.
     */
    public void addAll(List<ExpenseSummaryDto> dtoList, String orderBy,String filterBy) {
        this.orderBy = orderBy;
        this.filterBy = filterBy;
        expandableListDetail = dtoList;
        notifyDataSetChanged();
    }
}
