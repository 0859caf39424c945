/*
 * Backs a list of sales report rows: each SalesReportDto in the supplied list becomes one
 * summery_row showing the rep name, sales and opening-balance totals, the bank, check and cash
 * amounts and the date range. getView reuses recycled rows through a Holder kept in the view tag.
 * It formats amounts with two decimals and grouping, and hides a payment block whose amount is
 * zero. The header text comes from MainActivity's static isSalesReport flag. The list is held by
 * reference, not copied.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.busimatemx.models.SalesReportDto;
import com.veldabex.corelibs.generic.utils.CommonUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class SalesreportAdapter extends BaseAdapter {

    Context context;
    /**
     * getCount and getView both read this list directly, so it must not be null.
     */
    List<SalesReportDto> summaryDtoList;
    /**
     * Each adapter keeps its own inflater, from the context it is given.
     */
    private LayoutInflater inflater = null;
    MainActivity mainActivity;
    boolean isSalesReport = false;
    Calendar cal;



    /**
     * The context must be a MainActivity, because the cast below throws ClassCastException for any
     * other context.
     */
    public SalesreportAdapter(Context context, List<SalesReportDto> summaryDtoList) {
        this.summaryDtoList = summaryDtoList;
        this.context = context;
        MainActivity activity = (MainActivity) context;
        cal = Calendar.getInstance();
        // The inflater comes from the given context and is used only when no recycled row is
        // passed in.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return summaryDtoList.size();
    }

    /**
     * Returns the position boxed as an Integer, not the DTO, so callers that need the row's data
     * must index summaryDtoList themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView = convertView;

        // A new row is inflated and its child views are looked up once into the holder, which is
        // stored as the tag. A recycled row takes that cached holder instead.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.summery_row, null);
            holder.textSalesRep = rowView.findViewById(R.id.text_salesRep);
            holder.textSalesTotal = rowView.findViewById(R.id.totalsale);
            holder.textOb = rowView.findViewById(R.id.openingbalance);
            holder.textObcash = rowView.findViewById(R.id.obcash);
            holder.textObCheck = rowView.findViewById(R.id.obchek);
            holder.textDate = rowView.findViewById(R.id.date);
            holder.textObtotalReceipts = rowView.findViewById(R.id.obtotal_receipts);
            holder.bank = rowView.findViewById(R.id.bank);
            holder.check = rowView.findViewById(R.id.check);
            holder.cash = rowView.findViewById(R.id.cash);
            holder.textInvoiceHeader = rowView.findViewById(R.id.imageView12);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        SalesReportDto salesReportDto = summaryDtoList.get(position);

        // A null entry leaves the row's views as they were, which on a recycled row means an
        // earlier item's values.
        if(salesReportDto != null) {
            holder.textSalesRep.setText(salesReportDto.getSalesrepName() != null ? salesReportDto.getSalesrepName() : "");

            // A null total prints as 0.00. "%,.2f" rounds to two places and groups thousands by
            // the default locale, so 1234.5 shows as "1,234.50" under an English locale.
            holder.textSalesTotal.setText(String.format("%,.2f", salesReportDto.getSalesTotal()!=null ? salesReportDto.getSalesTotal() : BigDecimal.ZERO));

            holder.textOb.setText(String.format("%,.2f", salesReportDto.getObTotal() !=null ? salesReportDto.getObTotal() : BigDecimal.ZERO));

            // Each opening-balance amount falls back to zero before scaling, so the signum checks
            // and format calls below never see null.
            BigDecimal bankAmount = CommonUtils.setCurrencyScale(salesReportDto.getObBank() !=null ? salesReportDto.getObBank() : BigDecimal.ZERO);
            BigDecimal checkAmount = CommonUtils.setCurrencyScale(salesReportDto.getObCheck() !=null ? salesReportDto.getObCheck() : BigDecimal.ZERO);
            BigDecimal cashAmonut = CommonUtils.setCurrencyScale(salesReportDto.getObCash() !=null ? salesReportDto.getObCash() : BigDecimal.ZERO);

            // Visibility is set in both branches because rows are recycled, and a block hidden for
            // one item must reappear for the next. For example, obBank null becomes ZERO with
            // signum 0, so bank is GONE, while obCheck 250 keeps check VISIBLE.
            if(bankAmount.signum() == 0) {
                holder.bank.setVisibility(View.GONE);
            } else {
                holder.bank.setVisibility(View.VISIBLE);
            }

            if(checkAmount.signum() == 0) {
                holder.check.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
            }

            if(cashAmonut.signum() == 0) {
                holder.cash.setVisibility(View.GONE);
            } else {
                holder.cash.setVisibility(View.VISIBLE);
            }

            // The static flag on MainActivity is read at bind time, so every row bound while it is
            // set shows the same header.
            if(MainActivity.isSalesReport){
                holder.textInvoiceHeader.setText("SALES");
            }else {
                holder.textInvoiceHeader.setText("INVOICE");
            }

            // The bank amount is written into the obtotal_receipts view.
            holder.textObtotalReceipts.setText(String.format("%,.2f", bankAmount));
            holder.textObCheck.setText(String.format("%,.2f", checkAmount));
            holder.textObcash.setText(String.format("%,.2f", cashAmonut));

            // getDateFrom and getDateTo are millisecond values, wrapped in Timestamp for
            // CommonUtils.getDate, and the row shows "from to to".
            cal.setTimeInMillis(salesReportDto.getDateFrom());
            String dateFrom = CommonUtils.getDate(new java.sql.Timestamp(salesReportDto.getDateFrom()));

            cal.setTimeInMillis(salesReportDto.getDateTo());
            String dateTo = CommonUtils.getDate(new java.sql.Timestamp(salesReportDto.getDateTo()));

            holder.textDate.setText(dateFrom + " to " + dateTo);
        }

        // Setting even this empty listener marks the row as clickable.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return rowView;
    }

    /**
     * Caches a row's view lookups. Stored as the row's tag, it lets a recycled row skip
     * findViewById.
     */
    public class Holder {
        public TextView textSerialNo;
        TextView textSalesTotal, textSalesRep, textDate;
        TextView textOb, textCb, textObcash, textObCheck,textObtotalReceipts;
        TextView  textSalesCheck, textSalesCash, textSalesCredit, textInvoiceHeader;
        LinearLayout bank,check,cash;


    }
}
