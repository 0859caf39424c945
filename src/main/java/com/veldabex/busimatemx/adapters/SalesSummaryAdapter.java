/*
 * Shows a sales summary with one row per product: name, SKU, invoiced quantity, net sales amount,
 * tax, total and an average rate per unit. Amounts are first brought to currency scale through
 * CommonUtils. They are then shown either as plain numbers or grouped with two decimals. A stored
 * preference can hide the tax and net sales cells on every row.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.models.SalesSummaryDto;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.volley.Preference;

import java.math.BigDecimal;
import java.util.List;

public class SalesSummaryAdapter extends RecyclerView.Adapter<SalesSummaryAdapter.MyViewHolder> {

    /**
     * Must not be null, since getItemCount and onBindViewHolder read it directly.
     */
    private List<SalesSummaryDto> salesSummaryDtoList;
    private LayoutInflater inflater = null;
    Context context;
    private static final int HEADER_VIEW = 1;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,sku;
        public TextView qty,rate;
        public TextView  tax,total_amount,sales_amount;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.pro_name);
            sku = view.findViewById(R.id.sku);
            qty = view.findViewById(R.id.total_salesQty);
            sales_amount = view.findViewById(R.id.sales_amount);
            tax = view.findViewById(R.id.tax_amount);
            total_amount = view.findViewById(R.id.total_amount);
            rate = view.findViewById(R.id.rate);
        }
    }


    /**
     * Each adapter keeps its own inflater, from the context it is given.
     */
    public SalesSummaryAdapter(List<SalesSummaryDto> salesSummaryDtoList, Context context) {
        this.salesSummaryDtoList = salesSummaryDtoList;
        this.context = context;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sales_summary, parent, false);

        if (viewType == HEADER_VIEW) {
            itemView.findViewById(R.id.root).setBackgroundResource(R.color.colorPrimary);
        }
        return new MyViewHolder(itemView);
    }

    /**
     * Binds one product row. The rate is derived as total amount divided by invoiced quantity, and
     * is zero when the invoiced quantity is zero.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SalesSummaryDto salesSummaryDto = salesSummaryDtoList.get(position);
        holder.name.setText(salesSummaryDto.getProductName());
        // Logs every bound product name at error level.
        Log.e("nameeessss", String.valueOf(salesSummaryDto.getProductName()));
        holder.sku.setText(salesSummaryDto.getSkuCode());
        final int totalQty = salesSummaryDto.getQtyInvoiced();
        final BigDecimal totalAmount = CommonUtils.setCurrencyScale(salesSummaryDto.getTotalAmount());
        // The rounding mode is BigDecimal.ROUND_UP, and the result keeps totalAmount's scale.
        // For example, 10.00 / 3 gives 3.34.
        final BigDecimal rate = totalQty == 0 ? BigDecimal.ZERO : totalAmount.divide(CommonUtils.toBigDecimal(String.valueOf(totalQty)),BigDecimal.ROUND_UP);
        holder.qty.setText(String.valueOf(totalQty));
        BigDecimal salesAmt = CommonUtils.setCurrencyScale(salesSummaryDto.getNetAmount());
        // The net amount is shown plain, with no grouping or fixed decimals. For example, 12.50
        // becomes 12.5, and 100.00 becomes 100 because toPlainString undoes the exponent that
        // stripTrailingZeros leaves.
        holder.sales_amount.setText(salesAmt.stripTrailingZeros().toPlainString());

        BigDecimal taxAmt = CommonUtils.setCurrencyScale(salesSummaryDto.getTaxAmount());
        // %,.2f adds the locale's grouping separators and pads back to two decimals, so stripping
        // zeros first does not change the text. For example, 1234.5 shows as 1,234.50 in an
        // English locale.
        holder.tax.setText(String.format("%,.2f", taxAmt.stripTrailingZeros()));

        holder.total_amount.setText(String.format("%,.2f",totalAmount.stripTrailingZeros()));

        // The rate is rounded again to two decimals for display, with the formatter's half-up
        // rounding, on top of the ROUND_UP used in the division.
        holder.rate.setText(String.format("%,.2f",rate.stripTrailingZeros()));
        // Both branches set visibility, so a recycled row never keeps the other state. INVISIBLE
        // keeps the space the two cells take in the layout, unlike GONE.
        if (Preference.isHideTax()) {
            holder.tax.setVisibility(View.INVISIBLE);
            holder.sales_amount.setVisibility(View.INVISIBLE);
        }
        else {
            holder.tax.setVisibility(View.VISIBLE);
            holder.sales_amount.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return salesSummaryDtoList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
