/*
 * Binds a list of invoice summaries to rows of a RecyclerView. onCreateViewHolder inflates one row
 * layout, MyViewHolder looks up its five text views once, and onBindViewHolder fills them from the
 * model at the given position. For return invoices the document type label is rewritten to a red
 * "return" label, and for other purchase or sales rows it is made transparent. A row tap is
 * passed, with the holder's adapter position, to the listener stored by setOnItemClicklListener.
 * The activity registers that listener right after it creates each adapter.
 */
package com.veldabex.busimatemx;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class PreviousInvoiceAdapter extends RecyclerView.Adapter<PreviousInvoiceAdapter.MyViewHolder> implements View.OnClickListener{

    /**
     * The adapter keeps a reference to this list and does not copy it. Binding and getItemCount
     * read it directly, and the activity builds a new adapter whenever it shows a different list.
     */
    List<PreviousInvoiceModel> invoice_list;
    Context context;
    LayoutInflater mInflater;
    OnItemClickListener mItemClickListener;
    /**
     * The callback receives the tapped row view and the holder's adapter position at the moment of
     * the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public PreviousInvoiceAdapter(Context context, List<PreviousInvoiceModel> invoice_list) {
        this.invoice_list = invoice_list;
        this.mInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pre_invoice_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PreviousInvoiceAdapter.MyViewHolder holder, final int position) {

        holder.documentNo.setText(invoice_list.get(position).documentNo);
        holder.cus_name.setText(invoice_list.get(position).bpName);
        holder.grandTotal.setText(invoice_list.get(position).grandTotal);
        holder.dateInvoiced.setText(invoice_list.get(position).dateInvoiced);
        holder.docType.setText(invoice_list.get(position).docType);

       // This compares against the text that was just set, so only the exact, case-sensitive
       // values "Purchase" and "Sales" get special handling. Any other docType keeps its text and
       // gets no colour change here.
       if(holder.docType.getText().equals("Purchase")){
           if(invoice_list.get(position).isReturn){
               holder.docType.setText("Purchase return");
               holder.docType.setTextColor(Color.RED);
           }

           else {
               // The non-return branch also sets a colour because row views are recycled. Without
               // it, a row could keep the red colour from a return row it showed before. A
               // transparent label still takes up its layout space.
               holder.docType.setTextColor(Color.TRANSPARENT);
           }
        }
        else if(holder.docType.getText().equals("Sales")){
           if(invoice_list.get(position).isReturn){
               holder.docType.setText("Sales return");
               holder.docType.setTextColor(Color.RED);
           }
           else {
               holder.docType.setTextColor(Color.TRANSPARENT);
           }
        }

    }

    @Override
    public int getItemCount() {
        return invoice_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView dateInvoiced;
        public TextView grandTotal;
        public TextView cus_name;
        public TextView documentNo;
        public TextView docType;

        public MyViewHolder(View view) {
            super(view);

            dateInvoiced = view.findViewById(R.id.date_invoice);
            grandTotal = view.findViewById(R.id.grandtotal);
            cus_name = view.findViewById(R.id.customer_name);
            documentNo = view.findViewById(R.id.doc_no);
            docType = view.findViewById(R.id.doc_type);


            // A tap anywhere on the row reports getAdapterPosition(). That is the row's current
            // place in the adapter, not the position it was bound with.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
                int position = getAdapterPosition();
            }
        }
    }

    /**
     * The adapter holds a single tap listener, and a later call replaces the earlier one.
     */
    public void setOnItemClicklListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public void onClick(View v) {

    }
}
