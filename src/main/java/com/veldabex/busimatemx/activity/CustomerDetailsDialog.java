/*
 * Shows one customer's contact details in a dialog built from a CustomerModel passed through the
 * fragment arguments. newInstance packs the model and an id into a Bundle, and onCreateDialog
 * reads them back, inflates the contact layout and fills its text views. It also wires the call
 * button to open the phone dialer, or to show a toast when the model has no phone. The built
 * AlertDialog is kept in a field so that a later onCreateDialog can dismiss a previous one that is
 * still showing.
 */
package com.veldabex.busimatemx.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.generic.model.CustomerModel;

public class CustomerDetailsDialog extends DialogFragment {
    private Button btnOk;
    private Button btnCancel;
    private static final String TAG = "CustomerDetails";
 View view;
    int customerId;
    int routeTripPlanId;
 TextView textView;
    TextView textCustomerAddrss,textCustomerName,textCustomerLocation,textCustomerPhone,textCustomerEmail;
    Context context;
    RecyclerView customerContacts ;
    ImageView customerEdit;

    Button call;
    TextView gstNumber;



    public CustomerDetailsDialog() {
    }

    /**
     * Use this instead of the empty constructor: onCreateDialog reads the "customer" and
     * "customerId" keys from getArguments(), so without them the bundle is null and the dialog
     * cannot be built.
     */
    public static CustomerDetailsDialog newInstance(CustomerModel customerModel,int customerId) {

        CustomerDetailsDialog frag = new CustomerDetailsDialog();
        Bundle args = new Bundle();
        args.putParcelable("customer", customerModel);
        args.putInt("customerId", customerId);
        frag.setArguments(args);
        return frag;
    }

    AlertDialog alertDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        context = getActivity().getApplicationContext();
        Bundle bundle = getArguments();
        CustomerModel customerModel = bundle.getParcelable("customer");
        customerId = bundle.getInt("customerId");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();


        view = inflater.inflate(R.layout.customer_contacts, null);
        textCustomerAddrss=view.findViewById(R.id.textAddres);
        gstNumber=view.findViewById(R.id.tax_id);
        textCustomerName=view.findViewById(R.id.text_customer);
        textCustomerLocation=view.findViewById(R.id.loaction_details);
        textCustomerPhone=view.findViewById(R.id.text_phone);
        textCustomerEmail=view.findViewById(R.id.text_email);
        customerEdit=view.findViewById(R.id.customer_edit);
        call=view.findViewById(R.id.customer_call);
        textCustomerName.setText(customerModel.getCustomerName());
        textCustomerAddrss.setText(customerModel.getAddress1());
        textCustomerLocation.setText(customerModel.getLocation());
        // The tax id gets its "VAT/GST# " prefix only when present; a null tax id, phone or email
        // shows as an empty string, while name, address and location are set as returned.
        gstNumber.setText((customerModel.getTaxId()!=null)?"VAT/GST# "+customerModel.getTaxId() : "");
        textCustomerPhone.setText((customerModel.getPhone()!=null)?customerModel.getPhone() : "");
        textCustomerEmail.setText((customerModel.getEmail()!=null)?customerModel.getEmail() : "");
        // The phone is copied into a local at build time so the anonymous listener can read it;
        // later changes to the model do not reach the button.
        String phone=customerModel.getPhone();
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only null counts as missing here; an empty phone string is still passed to the
                // dialer.
                if(phone!=null)
                    dialContactPhone(phone);
            else{
                    Toast.makeText(context, "No Phone Number found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.setView(view);

        alertDialog = builder.create();
        // The window size is set on the created dialog before it is returned and shown;
        // FILL_PARENT is the older name of MATCH_PARENT.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        return alertDialog;
    }

    private void dialContactPhone(String customerPhoneNo) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still place
        // the call, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", customerPhoneNo, null)));
    }


    /**
     * Nothing extra is saved; after recreation the dialog is rebuilt from the fragment arguments,
     * which the framework keeps.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

}
