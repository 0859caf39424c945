/*
 * Shows the innermost rows of the expense summary as a small table: a column header above the
 * first row, then one line per entry with its label and its cash, bank, check and total amounts.
 * The level3 key on each DTO decides both the row label and the header title.
 * ExpenseSummeryAdapterlevel2 supplies the lists and builds a new instance for every parent row it
 * binds.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.generic.model.ExpenseSummaryDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpenseSummeryAdapterlevel3 extends RecyclerView.Adapter<ExpenseSummeryAdapterlevel3.MyViewHolder> {

    private List<ExpenseSummaryDto> expandableListDetail;
    private String orderBy;
    private String filterBy;
    Context context;
    View view;

    public ExpenseSummeryAdapterlevel3(List<ExpenseSummaryDto> expandableListDetail, String orderBy, String filterBy,Context context) {
        this.orderBy = orderBy;
        this.filterBy = filterBy;
        this.expandableListDetail = expandableListDetail;
        this.context = context;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expense_summery_list, viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int groupPosition) {
        final ExpenseSummaryDto expenseSummaryDto = expandableListDetail.get(groupPosition);
        // Each row layout carries its own header, and only position 0 shows it. The GONE case
        // hides it again when a holder that once showed it is reused.
        holder.header.setVisibility(groupPosition == 0 ? View.VISIBLE : View.GONE);


        // Switching on a null key throws NullPointerException. An unknown key leaves the label and
        // header text as they were on the holder.
        switch (expenseSummaryDto.getLevel3()) {
            case "salesrepId":
                holder.item.setText(expenseSummaryDto.getSalesrepName());
                holder.headerName.setText("Sales Rep");
                break;
            case "chargeId":
                holder.item.setText(expenseSummaryDto.getChargeName());
                holder.headerName.setText("Charge Type");
                break;
            case "dateFrom": {
                // dateFrom is taken as epoch milliseconds and formatted as dd-MM-yyyy in the
                // device time zone.
                Date date = new Date(expenseSummaryDto.getDateFrom());
                SimpleDateFormat formatter= new SimpleDateFormat("dd-MM-yyyy");
                holder.item.setText(formatter.format(date));
                holder.headerName.setText("Date");
                break;
            }
        }
        // All four amounts must be non-null, since toString is called on each. They appear in that
        // string form, with no grouping or fixed decimals.
        holder.cash.setText(expenseSummaryDto.getExpenseCash().toString());
        holder.bank.setText(expenseSummaryDto.getExpenseBank().toString());
        holder.check.setText(expenseSummaryDto.getExpenseCheck().toString());
        holder.total.setText(expenseSummaryDto.getExpenseTotal().toString());
    }


    @Override
    public int getItemCount() {
        return expandableListDetail != null ? expandableListDetail.size() : 0;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cash, bank, check, total, item,headerName;
        LinearLayout header;

        public MyViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.header);
            item= view.findViewById(R.id.chargetxt);
            cash = view.findViewById(R.id.obcash);
            bank = view.findViewById(R.id.obtotal_receipts);
            check = view.findViewById(R.id.obchek);
            total = view.findViewById(R.id.openingbalance);
            headerName = view.findViewById(R.id.chargeHeadTxt);
        }
    }

}
