/*
 * Shows previous sales or purchase invoices between two chosen dates. onCreate reads the "value"
 * extra as the document type, sets both dates to today and calls downloadInvoice. downloadInvoice
 * requests the list from the server with the dates and the type as query parameters, parses the
 * JSON array with Gson and passes it to refreshView. refreshView builds a new adapter for the list
 * it is given and sends row taps to the invoice lines screen. Picking either date or pressing
 * refresh downloads again, and the popup menu toggles a stored return-only preference and shows
 * either the return invoices or the full list.
 */
package com.veldabex.busimatemx;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.Urls;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.IbrDatePicker;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.AdapterActionCallback;
import com.veldabex.corelibs.generic.utils.volley.DialogCallback;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonArrayRequest;
import com.veldabex.corelibs.generic.utils.volley.Preference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class PreviouseInvoiceActivity extends AppCompatActivity implements AdapterActionCallback, View.OnClickListener {
    private static final String TAG = PreviouseInvoiceActivity.class.getSimpleName();
    TextView fromDate, toDate, msgText, no_record,toolbar_text;
    private RecyclerView invoice_list_view;
    /**
     * Holds the last downloaded list. downloadInvoice replaces this reference with the list Gson
     * creates, and the popup filter always starts from this list, not from the one on screen.
     */
    List<PreviousInvoiceModel> invoice_list;
    PreviousInvoiceAdapter adapter;
    Button back;
    Calendar calendar = Calendar.getInstance();
    /**
     * Both bounds start as today's date converted by CommonUtils.getDate to a long, and they are
     * sent in that numeric form in the query string.
     */
    long Tdate = CommonUtils.getDate(CommonUtils.getDate());
    long Fdate = CommonUtils.getDate(CommonUtils.getDate());
    ImageView sort,refresh;
    /**
     * The document type from the launching intent. It sets the toolbar title, becomes the docType
     * query parameter and is passed on to the lines screen.
     */
    String value;


    public boolean sortbyreturn=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prev_invoice_return);
        Intent intent = getIntent();
        // onCreate calls equalsIgnoreCase on this value below, so the launching activity has to
        // supply the "value" extra.
        value = intent.getStringExtra("value");


        fromDate = findViewById(R.id.pick_from_date);
        toDate = findViewById(R.id.pick_to_date);

        msgText = findViewById(R.id.msgText);
        no_record = findViewById(R.id.text_no_record);
        back = findViewById(R.id.back);
        sort=findViewById(R.id.sort);
        refresh=findViewById(R.id.refresh);
        toolbar_text =findViewById(R.id.toolbar_text);



        invoice_list=new ArrayList<>();
        invoice_list_view = findViewById(R.id.refillInvoiceList);

        fromDate.setText(CommonUtils.getDate());
        toDate.setText(CommonUtils.getDate());
        // Any value other than "Sales", in any letter case, gets the purchase title. The server
        // still receives the value exactly as given.
        if(value.equalsIgnoreCase("Sales")){
            toolbar_text.setText("Sales History");
        }else{
            toolbar_text.setText("Purchase History");
        }


        invoice_list_view.setLayoutManager(new LinearLayoutManager(this));
        invoice_list_view.setItemAnimator(new DefaultItemAnimator());
        // No adapter exists yet at this point. refreshView creates and sets one once a non-empty
        // list arrives.
        invoice_list_view.setAdapter(adapter);

        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        back.setOnClickListener(this);
        sort.setOnClickListener(this);
        refresh.setOnClickListener(this);


        // Both bounds are still today, so the first load covers a single day.
        downloadInvoice();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                // Back starts MainActivity and finishes this screen, which removes it from the
                // back stack.
                startActivity(new Intent(PreviouseInvoiceActivity.this, MainActivity.class));
                finish();
                break;

            // The picker opens on the date currently shown. On OK, the label, the numeric bound
            // and the list are all updated in that order.
            case R.id.pick_from_date:
                pickDate(fromDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object date) {
                        if (date instanceof String) {
                            fromDate.setText(date.toString());
                            Fdate = CommonUtils.getDate(date.toString());
                            downloadInvoice();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.pick_to_date:
                pickDate(toDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object date) {
                        if (date instanceof String) {
                            toDate.setText(date.toString());
                            Tdate = CommonUtils.getDate(date.toString());
                            downloadInvoice();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;

                case  R.id.refresh:
                    downloadInvoice();

                    break;


           case  R.id.sort:

                   showMenu(view);
                   break;


        }
    }

    /**
     * Parses the shown text with the pattern dd-MM-yyyy, seeds the shared calendar with it and
     * hands the calendar to an IbrDatePicker. The picker's OK result reaches the caller's callback
     * only when it is a String.
     */
    void pickDate(String dateInString, final DialogCallback callback) {
        Date date = CommonUtils.getDate(dateInString, "dd-MM-yyyy");
        calendar.setTime(date);
        IbrDatePicker picker = new IbrDatePicker(calendar, this, "-", new DialogCallback() {
            @Override
            public void onOk(Object date) {
                if(date instanceof String) {
                    callback.onOk(date);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }


    public void downloadInvoice() {
        final ProgressDialog progressDialog = new ProgressDialog(this, "Wait..", "Loading ");
        progressDialog.show();


        // For example, with value "Sales" the query becomes ?fromDate=<from long>&toDate=<to
        // long>&docType=Sales. The value is appended without URL encoding.
        String urlQuery = "?fromDate="+Fdate+"&toDate="+Tdate+"&docType="+value;
        PosiboltJsonArrayRequest req = new PosiboltJsonArrayRequest (getApplicationContext(), Urls.getFullUrl("/invoice/getPreviousInvoiceList"+urlQuery), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing and notifying first empties the rows on screen. The cleared list is
                // then replaced by a new list from Gson, not refilled.
                invoice_list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                try {
                    String line = response.toString();
                    Log.d("DATA", line);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<PreviousInvoiceModel> >(){}.getType();
                    // The TypeToken supplies the generic List<PreviousInvoiceModel> type, which
                    // fromJson cannot get from a plain Class.
                    invoice_list = gson.fromJson(line, listType);
                    refreshView(invoice_list);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("exception", e.getMessage());
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both branches dismiss the dialog. A NoConnectionError gets a fixed message,
                // while any other error passes the VolleyError itself to ErrorMsg.
                if(error instanceof NoConnectionError ) {
                    progressDialog.dismiss();
                    ErrorMsg.showError(getApplicationContext(),"No Connection Error", "Unable to connect server ", TAG);
                } else {
                    progressDialog.dismiss();
                    ErrorMsg.showError(getApplicationContext(),"Error in Loading Customer", error, TAG);
                }
            }
        });
        // The request is tagged with this class's simple name when it is submitted.
        AppController.getInstance().submitServerRequest(req,TAG);
    }
    /**
     * The parameter shadows the field of the same name. That lets this method serve both the
     * downloaded list and the return-only list, and lets the tap handler index into whichever one
     * it was given.
     */
    public void refreshView(List<PreviousInvoiceModel> invoice_list) {
        // An empty list hides the RecyclerView and shows the no-record text. The previous adapter
        // stays attached.
        if(invoice_list.size()>0) {
            invoice_list_view.setVisibility(View.VISIBLE);
            no_record.setVisibility(View.INVISIBLE);
            // A new adapter is created each time instead of updating the old one, so the tap
            // listener is registered again on it just below.
            adapter = new PreviousInvoiceAdapter(this, invoice_list);
            invoice_list_view.setAdapter(adapter);

            adapter.setOnItemClicklListener(new PreviousInvoiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    Intent intent = new Intent(PreviouseInvoiceActivity.this, previousInvoiceLinesAcvtivity.class);
                    // Position refers to the list currently shown, which may be filtered
                    intent.putExtra("id", invoice_list.get(pos).getInvoiceId());
                    // The lines screen receives the same document type this screen was opened
                    // with.
                    intent.putExtra("value",value);
                    startActivity(intent);
                }
            });


        } else {
            invoice_list_view.setVisibility(View.INVISIBLE);
            no_record.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sort_filter_invoice, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the options menu is prepared, the filter item's check mark is synced with the
        // stored preference.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.action_filter) {
                menu.getItem(i).setChecked(Preference.isSortByReturn());
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filter) {
            // The stored preference is flipped and then read back to set the check mark. This path
            // does not refilter the list, unlike the popup menu.
            Preference.setSortByReturn(!Preference.isSortByReturn());
            item.setChecked(Preference.isSortByReturn());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClicked(Object data) {

    }

    @Override
    public void onItemLongClick(Object data) {

    }
    /**
     * Builds a popup from the same menu resource. getItem(0) is treated as the filter item and
     * checked from the stored preference.
     */
    private void showMenu(View v) {
        PopupMenu popup;


        popup = new PopupMenu(PreviouseInvoiceActivity.this, v);
        popup.inflate(R.menu.sort_filter_invoice);

        MenuItem filterItem = popup.getMenu().getItem(0);
        filterItem.setChecked(Preference.isSortByReturn());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.action_filter) {
                    // Example: with the preference false, it flips to true, the item is checked
                    // and the return-only list is shown. With the preference true, it flips to
                    // false, the item is unchecked, and the filtered list is shown and then at
                    // once replaced by the full list.
                    Preference.setSortByReturn(!Preference.isSortByReturn());
                    item.setChecked(Preference.isSortByReturn());

                    // Show only return invoices; fall back to the full list when the filter is off
                    List<PreviousInvoiceModel> previousInvoiceModels = new ArrayList<>();

                    for(PreviousInvoiceModel invoice:invoice_list){
                        if(invoice.isReturn())
                        {
                            previousInvoiceModels.add(invoice);
                        }

                    }


                    refreshView(previousInvoiceModels);

                    // The filtered list is shown on every toggle. When the toggle turns the filter
                    // off, this second refreshView puts the full downloaded list back.
                    if(!item.isChecked()){
                        refreshView(invoice_list);
                    }

                }


                // Returning false reports the click as not handled to PopupMenu.
                return false;

            }
        });



    }
}
