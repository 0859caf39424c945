/*
 * Shows the lines of one invoice whose document number arrives as the "doccumentId" intent extra.
 * onCreate prepares a vertical RecyclerView and then getInvoicelines fetches the lines from the
 * server as a JSON array. Gson turns the response into InvoiceLineDto objects for an
 * InvoiceLineAdapter, and one progress dialog covers the request and is dismissed on success and
 * on error.
 */
package com.veldabex.busimatemx.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.adapters.InvoiceLineAdapter;
import com.veldabex.busimatemx.models.InvoiceLineDto;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.Urls;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.ItemDecorator;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonArrayRequest;

import java.util.List;

import org.json.JSONArray;

public class ActivityInvoicelines extends AppCompatActivity {
    /**
     * Read from the intent in onCreate; getInvoicelines appends it to the request URL, so it must
     * be set before that call.
     */
    String doccId;
    private static final String TAG = ActivityInvoicelines.class.getSimpleName();
    RecyclerView invoice_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leger_line);
        doccId = getIntent().getStringExtra("doccumentId");
        Log.e("doccId", doccId);
        invoice_line = findViewById(R.id.invoice_line);


        // The layout manager, animator and divider decoration are set before the fetch, so the
        // list can render as soon as an adapter is attached.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        invoice_line.setLayoutManager(layoutManager);
        invoice_line.setItemAnimator(new DefaultItemAnimator());
        invoice_line.addItemDecoration(new ItemDecorator(getApplicationContext()));
        getInvoicelines();
    }

    public void getInvoicelines() {
        // Without a network nothing is requested and no message is shown, so the list stays empty.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(this);
            progressDialog.show();

            // The id is put into the query string as is; for example, id 42 passes
            // "/invoice/getInvoiceLineList?documentNo=42" to Urls.getFullUrl.
            String url = Urls.getFullUrl("/invoice/getInvoiceLineList?documentNo=" + doccId);
            PosiboltJsonArrayRequest invoiceShareRequest = new PosiboltJsonArrayRequest(getApplicationContext(), url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // The anonymous TypeToken keeps the generic element type, so Gson builds
                    // InvoiceLineDto objects rather than maps.
                    List<InvoiceLineDto> invoiceLineDtos = new Gson().fromJson(response.toString(),
                            new TypeToken<List<InvoiceLineDto>>() {
                            }.getType());
                    // An empty array leaves no adapter set and the screen shows a blank list, but
                    // the dialog below is still dismissed.
                    if (invoiceLineDtos.size() != 0) {
                        InvoiceLineAdapter adapter = new InvoiceLineAdapter(invoiceLineDtos, getApplicationContext());
                        invoice_line.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // A NoConnectionError gets a fixed message, while any other failure passes the
                    // VolleyError itself to ErrorMsg.
                    if (error instanceof NoConnectionError) {
                        ErrorMsg.showError(ActivityInvoicelines.this, "No Connection Error", "Unable to connect server ", TAG);
                    } else {
                        ErrorMsg.showError(ActivityInvoicelines.this, "Loading Reports Error", error, TAG);
                    }
                }
            });
            AppController.getInstance().submitServerRequest(invoiceShareRequest, TAG);

        }


    }


}
