/*
 * Shows an inventory movement report as a table: the first row is a header, and each later row is
 * one product. Position 0 has its own view type, so header rows get a gray background when they
 * are created and are reused only for the header. Every other position maps to list index position
 * minus one. Each quantity cell shows its value, or "0" when the value is null.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.models.InventoryReportModel;
import com.veldabex.busimatemx.utils.AdapterActionCallback;

import java.util.List;

public class InvendoryReportAdapter extends RecyclerView.Adapter<InvendoryReportAdapter.MyViewHolder> {

    private List<InventoryReportModel> inventoryReportLists;
    public RecyclerView recyclerView;
    private AdapterActionCallback callback;
    /**
     * Read only in onBindViewHolder. At -1, no row compares equal, so every data row is bound as
     * not selected.
     */
    private int selectedPosition = -1; // no selection by default
    /**
     * View type returned for position 0. Other positions use the default type from the superclass,
     * which is 0, so the two kinds of holder are never swapped.
     */
    private static final int HEADER_VIEW = 1;
    Context context;
    private final boolean sortBySku;
    /**
     * Looks up the row's eleven report cells once per inflated view. Header and data rows share
     * this one layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView siNo,productionIn,productionOut,inventoryIn,inventoryOut;
        public TextView productName;
        public TextView sku,customerReturn,vendorReciept,vendorReturn,movementFrom,movementTo,closingQty,openingQty,sales;

        public MyViewHolder(View view) {
            super(view);
            siNo = view.findViewById(R.id.siNo);
            productName = view.findViewById(R.id.productName);
            sku = view.findViewById(R.id.sku);
            openingQty = view.findViewById(R.id.openingQty);
            sales = view.findViewById(R.id.sales);
            customerReturn = view.findViewById(R.id.customerReturn);
            vendorReciept = view.findViewById(R.id.vendorReciept);
            vendorReturn = view.findViewById(R.id.vendorReturn);
            movementFrom = view.findViewById(R.id.movementFrom);
            movementTo = view.findViewById(R.id.movementTo);
            closingQty = view.findViewById(R.id.closingQty);
        }
    }


    public InvendoryReportAdapter(List<InventoryReportModel> inventoryReportLists, boolean sortBySku, Context context) {
        this.inventoryReportLists = inventoryReportLists;
        this.context = context;
        this.sortBySku = sortBySku;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invendory_report_row, parent, false);

        // Header styling is applied at creation rather than at bind time. This works because a
        // holder of the header type is only ever bound to position 0.
        if (viewType == HEADER_VIEW) {
            itemView.findViewById(R.id.root).setBackgroundResource(R.color.gray);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
  // Header row: every cell gets its column title in white text. Data rows do not reset the text
  // color, and they never receive a header holder because the view types differ.
  if (position==0){
      holder.siNo.setText("SN ");
      holder.siNo.setTextColor(Color.parseColor("#FFFFFF"));
      holder.productName.setText(" Product Name");
      holder.productName.setTextColor(Color.parseColor("#FFFFFF"));
      holder.sku.setText(" Sku");
      holder.sku.setTextColor(Color.parseColor("#FFFFFF"));
      holder.openingQty.setText(" Opening Qty");
      holder.openingQty.setTextColor(Color.parseColor("#FFFFFF"));
      holder.sales.setText(" Sales Qty");
      holder.sales.setTextColor(Color.parseColor("#FFFFFF"));
      holder.customerReturn.setText(" Customer Return");
      holder.customerReturn.setTextColor(Color.parseColor("#FFFFFF"));
      holder.vendorReciept.setText(" Vendor Receipt");
      holder.vendorReciept.setTextColor(Color.parseColor("#FFFFFF"));
      holder.vendorReturn.setText(" Vendor Return");
      holder.vendorReturn.setTextColor(Color.parseColor("#FFFFFF"));
      holder.movementFrom.setText(" Movement From");
      holder.movementFrom.setTextColor(Color.parseColor("#FFFFFF"));
      holder.movementTo.setText(" Movement To");
      holder.movementTo.setTextColor(Color.parseColor("#FFFFFF"));
      holder.closingQty.setText(" Closing Qty");
      holder.closingQty.setTextColor(Color.parseColor("#FFFFFF"));


  }
  else {
      holder.itemView.setSelected(selectedPosition == position);
      // Data rows are offset by the header. For example, position 3 reads list index 2 and shows
      // serial number 3, so serials run from 1 to the list size.
      InventoryReportModel inventoryReportModel = inventoryReportLists.get(position-1);

      holder.siNo.setText(String.valueOf(position));
      holder.productName.setText(inventoryReportModel.getProductName());
      holder.sku.setText(inventoryReportModel.getSku());
      holder.openingQty.setText((inventoryReportModel.getOpeningQty()!=null?inventoryReportModel.getOpeningQty().toString():"0"));
      // The Sales Qty column is filled from the customer shipment quantity.
      holder.sales.setText((inventoryReportModel.getCustomerShipment()!=null?inventoryReportModel.getCustomerShipment().toString():"0"));
      holder.customerReturn.setText(inventoryReportModel.getCustomerReturns()!=null?inventoryReportModel.getCustomerReturns().toString():"0");
      holder.vendorReciept.setText(inventoryReportModel.getVendorReceipts()!=null?inventoryReportModel.getVendorReceipts().toString():"0");
      holder.vendorReturn.setText(inventoryReportModel.getVendorReturns()!=null?inventoryReportModel.getVendorReturns().toString():"0");
      holder.movementFrom.setText(inventoryReportModel.getMovementFrom()!=null?inventoryReportModel.getMovementFrom().toString():"0");
      holder.movementTo.setText(inventoryReportModel.getMovementTo()!=null?inventoryReportModel.getMovementTo().toString():"0");
      holder.closingQty.setText(inventoryReportModel.getClosingQty()!=null?inventoryReportModel.getClosingQty().toString():"0");

      holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
      });

  }


    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header. The list itself
        // must not be null.
        return inventoryReportLists.size()+1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the attached RecyclerView in a public field so code outside the adapter can reach
        // it.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW;
        }
        return super.getItemViewType(position);
    }

}
