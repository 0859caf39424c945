/*
 * Binds a list of CustomerModel entries to rows that show the name, address, tax id, formatted
 * credit balance and a selection checkbox. Each model's isChecked flag holds the selection, and
 * every bind copies it onto the checkbox. The static BalanceActivity.is_in_checkbox_mode controls
 * both checkbox visibility and what a tap does. In that mode a tap flips isChecked and reports the
 * whole list through onItemMultyCheck; outside it, a tap sends the item to onItemClicked. A long
 * press marks the item checked and calls onItemLongClick, and a direct checkbox tap reports
 * through onItemChecked.
 */
package com.veldabex.busimatemx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.activity.BalanceActivity;
import com.veldabex.busimatemx.utils.AdapterActionCallback;
import com.veldabex.busimatemx.utils.AdapterCheckboxCallback;
import com.veldabex.corelibs.generic.model.CustomerModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;

import java.util.List;

public class BalanceReportAdapter extends RecyclerView.Adapter<BalanceReportAdapter.MyViewHolder> {

    Context context;
    /**
     * Holds the caller's list by reference, so the isChecked changes made here land on the
     * caller's own objects.
     */
    public List<CustomerModel> customerModel;
    private AdapterActionCallback actionCallback;
    public RecyclerView recyclerView;
    public CheckBox checkBox;
    private AdapterCheckboxCallback checkboxCallback;

    public BalanceReportAdapter(Context context,
                                List<CustomerModel> customerModel,
                                AdapterActionCallback actionCallback,
                                AdapterCheckboxCallback checkboxCallback) {
        this.context = context;
        this.customerModel = customerModel;
        this.actionCallback = actionCallback;
        this.checkboxCallback = checkboxCallback;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, address, balance, gst;
        public CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.cus_name);
            address = view.findViewById(R.id.cus_address);
            gst = view.findViewById(R.id.cust_gst);
            balance = view.findViewById(R.id.cus_balance);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance, parent, false);


        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listeners below capture position at bind time. Any change to the list therefore
        // needs a notify call that rebinds the rows, or taps will act on the wrong item.
        final CustomerModel eachItem = customerModel.get(position);

        holder.name.setText(eachItem.getName());
        holder.address.setText(eachItem.getAddress1() + "\n");
        if (eachItem.getAddress2() != null){
            holder.address.append(eachItem.getAddress2());
        }
        // A missing tax id shows an empty field instead of leaving text from a recycled row.
        holder.gst.setText(eachItem.getTaxId() != null ? eachItem.getTaxId() : "");


        // A null credit balance shows an empty field instead of a recycled row's amount.
        if(customerModel !=null && eachItem.getCreditBalance() != null){

            holder.balance.setText(CommonUtils.setCurrencyScale(eachItem.getCreditBalance()).toString());

        }
        else{
            holder.balance.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path updates the checkbox and the model directly and does not call
                // notifyDataSetChanged, unlike the checkbox's own listener.
                if (BalanceActivity.is_in_checkbox_mode) {
                    if(customerModel.get(position).getIsChecked() == true){
                        holder.checkBox.setChecked(false);
                        customerModel.get(position).setIsChecked(false);
                        checkboxCallback.onItemMultyCheck(customerModel);
                    }
                    else {
                        holder.checkBox.setChecked(true);
                        customerModel.get(position).setIsChecked(true);
                        checkboxCallback.onItemMultyCheck(customerModel);
                    }
                } else
                    actionCallback.onItemClicked(eachItem);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Marks the row checked whatever the current mode is. Returning true consumes the
                // long press, so the tap listener does not fire as well.
                customerModel.get(position).setIsChecked(true);
                holder.checkBox.setChecked(true);

                actionCallback.onItemLongClick(eachItem);
                return true;
            }
        });

        // Both states are set explicitly so a recycled holder never shows another row's tick.
        holder.checkBox.setChecked(false);
        if (customerModel.get(position).getIsChecked())
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        // Ticking and unticking are written back and reported. notifyDataSetChanged then rebinds
        // every row, so visibility and check state follow the model.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CheckBox) view).isChecked();
                customerModel.get(position).setIsChecked(checked);
                checkboxCallback.onItemChecked(customerModel);
                notifyDataSetChanged();
            }
        });



        // The flag is read on every bind, so a mode change only shows on rows that are bound
        // again, for example after notifyDataSetChanged.
        if (!BalanceActivity.is_in_checkbox_mode) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        // customerModel must be non-null here, because size is called on it directly.
        return customerModel.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept in a public field so callers can reach the RecyclerView this adapter is attached
        // to.
        this.recyclerView = recyclerView;
    }

}
