/*
 * Lists invoice lines, one row each, showing the product name, line total and quantity. It has no
 * click handling.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.models.InvoiceLineDto;

import java.util.List;

public class InvoiceLineAdapter extends RecyclerView.Adapter<InvoiceLineAdapter.MyViewHolder> {

    /**
     * Must not be null, since getItemCount and onBindViewHolder read it directly.
     */
    private List<InvoiceLineDto> invoiceLineDtos;
    public RecyclerView recyclerView;
    int selectedPosition;
    String status;
    View oldView;
    boolean showLines = false;
    private static final int HEADER_VIEW = 1;
    Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView amount,totalQty;
        TextView productName;

        public MyViewHolder(View view) {
            super(view);
            productName = view.findViewById(R.id.productName);
            amount = view.findViewById(R.id.amount);
            totalQty = view.findViewById(R.id.totalQty);

        }
    }


    /**
     * The list reference is kept as given. Later changes to it appear only after the caller
     * notifies the adapter.
     */
    public InvoiceLineAdapter(List<InvoiceLineDto> invoiceLineDto, Context context) {
        this.invoiceLineDtos = invoiceLineDto;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoice_lines, parent, false);

        if (viewType == HEADER_VIEW) {
            itemView.findViewById(R.id.root).setBackgroundResource(R.color.colorPrimary);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Line total and quantity must be non-null, since toString is called on both. They
            // appear in that raw string form, with no currency formatting.
            final InvoiceLineDto invoiceLineDto = invoiceLineDtos.get(position);
            holder.productName.setText(invoiceLineDto.getProductName());
            holder.amount.setText(invoiceLineDto.getLineTotal().toString());
            holder.totalQty.setText(invoiceLineDto.getQuantity().toString());

    }

    @Override
    public int getItemCount() {
        return invoiceLineDtos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the attached RecyclerView in a public field so code outside the adapter can reach
        // it.
        this.recyclerView = recyclerView;
    }

}
