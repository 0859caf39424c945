/*
 * Lists customer ledger lines, treating position 0 as a summary row and every later position as a
 * transaction. All rows share one layout and one view type, and onBindViewHolder tells them apart
 * only by position. The summary row is bold, hides the document number, blanks its date and type
 * code, ignores taps, and shows "0.00" for a zero debit. Transaction rows use normal weight, show
 * a short code taken from the type string, and pass the tapped line to the callback's
 * onItemClicked. Description, credit, debit, closing balance and document number are then filled
 * in for both kinds of row.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.models.CustomerLedgerLines;
import com.veldabex.busimatemx.utils.AdapterActionCallback;

import java.math.BigDecimal;
import java.util.List;

public class CustomerLedgerAdapter extends RecyclerView.Adapter<CustomerLedgerAdapter.MyViewHolder> {

    private List<CustomerLedgerLines> customerLedgerLinesList;
    private AdapterActionCallback callback;
    public RecyclerView recyclerView;
    Context context;
    private static final int HEADER_VIEW = 1;


    public CustomerLedgerAdapter(List<CustomerLedgerLines> customerLedgerLinesList, Context context, AdapterActionCallback callback) {
        this.customerLedgerLinesList = customerLedgerLinesList;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.customer_ledger_list, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        // Rows are read straight from the list by position, so the summary line must be its first
        // element.
        final CustomerLedgerLines eachItem = customerLedgerLinesList.get(position);

        // Typeface, documentNo visibility, the type code and the click listener are set in both
        // branches because a recycled holder could otherwise keep the previous row's.
        if (position == 0) {
            viewHolder.debit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.amount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.date.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.description.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.documentNo.setVisibility(View.INVISIBLE);
            viewHolder.orderType.setText("");
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.date.setText("");
            // The shared debit step further down blanks a zero debit only when position is not 0,
            // so this "0.00" stays on the summary row.
            if (eachItem.getDebit().compareTo(BigDecimal.ZERO) != 0) {
                viewHolder.debit.setText(eachItem.getDebit().toString());
            } else {
                viewHolder.debit.setText("0.00");
            }
        } else {
            viewHolder.debit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.amount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.date.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.description.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.documentNo.setVisibility(View.VISIBLE);
            // getType must be non-null because equals is called on it. The checks run in order and
            // the first match wins: "AR Credit Memo" gives "SR", and "Receipt" always ends at
            // "RCPT" because that branch comes before the DISC and R-OFF ones.
            if (eachItem.getType().equals("Sales Order") || eachItem.getType().equals("AR Invoice")) {
                viewHolder.orderType.setText("SO");
            } else if (eachItem.getType().equals("Sales Return") || eachItem.getType().equals("AR Credit Memo")) {
                viewHolder.orderType.setText("SR");
            } else if (eachItem.getType().equals("Receipt") || eachItem.getType().equals("AR Receipt")) {
                viewHolder.orderType.setText("RCPT");
            } else if (eachItem.getType().equals("Payment") || eachItem.getType().equals("Refund") || eachItem.getType().equals("AP Payment")) {
                viewHolder.orderType.setText("PYMT");
            } else if (eachItem.getType().equals("Purchase Order") || eachItem.getType().equals("AP Invoice")) {
                viewHolder.orderType.setText("PO");
            } else if (eachItem.getType().equals("Purchase Return") || eachItem.getType().equals("AP CreditMemo")) {
                viewHolder.orderType.setText("PR");
            } else if (eachItem.getType().equals("Discount") || eachItem.getType().equals("Receipt")) {
                viewHolder.orderType.setText("DISC");
            } else if (eachItem.getType().equals("RoundOff") || eachItem.getType().equals("Receipt")) {
                viewHolder.orderType.setText("R-OFF");
            } else {
                viewHolder.orderType.setText("");
                viewHolder.orderType.setVisibility(View.INVISIBLE);
            }
            // Only non-header rows get a click listener, so row 0 does not call onItemClicked.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callback.onItemClicked(eachItem);
                }
            });
        }

        // A null description shows as empty instead of the text left over from a recycled row.
        viewHolder.description.setText(eachItem.getDescription() != null ? eachItem.getDescription() : "");

        // getCredit, getDebit and getClosingBalance must be non-null because compareTo is called
        // on them. Zero credit or debit shows blank (the header's debit "0.00"), while a zero
        // closing balance shows "0.00".
        // compareTo is used rather than equals so 0 and 0.00 both count as zero.
        if (eachItem.getCredit().compareTo(BigDecimal.ZERO) != 0) {
            viewHolder.credit.setText(eachItem.getCredit().toString());
        } else {
            viewHolder.credit.setText("");
        }
        if (eachItem.getDebit().compareTo(BigDecimal.ZERO) != 0) {
            viewHolder.debit.setText(eachItem.getDebit().toString());
        } else if (position != 0) {
            viewHolder.debit.setText("");
        }
        // toString keeps the BigDecimal's own scale, so 1250.5 shows as "1250.5" and 1250.50 as
        // "1250.50"; only zero is forced to "0.00".
        viewHolder.amount.setText(eachItem.getClosingBalance().compareTo(BigDecimal.ZERO) != 0 ? eachItem.getClosingBalance().toString() : "0.00");
        // String.valueOf turns the document number into text. On the summary row the text is set
        // but the view stays invisible.
        viewHolder.documentNo.setText(String.valueOf(eachItem.getDocumentNo()));
        // The summary row's date stays empty, matching the blank its own branch already set.
        viewHolder.date.setText(position != 0 ? eachItem.getDate() : "");
        // Resets the type view's visibility on every bind, so a recycled row does not keep a
        // hidden state.
        viewHolder.orderType.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return customerLedgerLinesList.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored in the public field so callers can reach the attached RecyclerView.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Holds the row's views, which are looked up once per inflated layout and reused as rows are
     * recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView documentNo, orderType, date, description, amount, siNo, credit, debit;
        public ImageView documentTypeImage;
        public CheckBox checkBox;


        public MyViewHolder(View itemView) {
            super(itemView);
            documentNo = itemView.findViewById(R.id.txt_invoiceNO);
            date = itemView.findViewById(R.id.text_date);
            amount = itemView.findViewById(R.id.text_amount);
            siNo = itemView.findViewById(R.id.serial_no);
            description = itemView.findViewById(R.id.description);
            debit = itemView.findViewById(R.id.debit);
            credit = itemView.findViewById(R.id.credit);
            orderType = itemView.findViewById(R.id.documentType);

        }
    }
}
