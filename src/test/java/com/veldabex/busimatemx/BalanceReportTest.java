/*
 * Runs the customer balance screen under Robolectric against a stub backend seeded with two sales
 * reps, three customers, three invoices and one receipt. setUp opens MainActivity, taps the
 * balance button and waits until the list shows three customers; tearDown clears a static
 * selection flag and stops the server. The tests cover the rows, the details dialog and dialing,
 * PDF preview and sharing, filtering, searching and sorting, holder reuse, and progress dialogs on
 * server errors. Helpers force a fixed layout before reading rows and read private fields by
 * reflection.
 */
package com.veldabex.busimatemx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.veldabex.busimatemx.activity.BalanceActivity;
import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.busimatemx.adapters.BalanceReportAdapter;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Issue 7: the customer balance report, the customer details dialog and the balance PDF. */
@RunWith(RobolectricTestRunner.class)
public class BalanceReportTest {
    private BackendServer server;
    /**
     * The balance screen under test, opened fresh by setUp for every test.
     */
    private BalanceActivity balance;

    @Before
    public void setUp() throws Exception {
        // Tea costs 100 with no tax, so Green Leaf owes 5 × 100 − receipt 100 = 400, Sea Breeze
        // owes 2 × 100 = 200 and Hilltop owes 30 × 100 = 3000. Green Leaf and Sea Breeze belong to
        // rep 1 and Hilltop to rep 2. Only Green Leaf has a phone, email, tax id and second
        // address line.
        server = TestSupport.startApp("{"
                + "salesReps:[{bpId:1,name:'Arun',loginUserName:'arun'},{bpId:2,name:'Meera',loginUserName:'meera'}],"
                + "customers:[{bpId:101,name:'Green Leaf',address1:'4 Market Road',address2:'Broadway',location:'Kochi',"
                + "taxId:'GST101',phone:'9846011101',email:'green@x.in',salesRepId:1},"
                + "{bpId:102,name:'Sea Breeze',address1:'22 Beach Road',location:'Fort',salesRepId:1},"
                + "{bpId:103,name:'Hilltop',address1:'9 Green Bypass',location:'Aluva',salesRepId:2}],"
                + "products:[{productId:1,name:'Tea',price:100,taxRate:0}],"
                + "documents:[{documentNo:'I1',kind:'invoice',day:-3,bpId:101,lines:[{productId:1,qty:5}]},"
                + "{documentNo:'I2',kind:'invoice',day:-2,bpId:102,lines:[{productId:1,qty:2}]},"
                + "{documentNo:'I3',kind:'invoice',day:-1,bpId:103,lines:[{productId:1,qty:30}]}],"
                + "receipts:[{documentNo:'R1',day:-1,bpId:101,amount:100}]}");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_balance).performClick();
        balance = TestSupport.open(home, BalanceActivity.class);
        // Waits for the adapter and all three customers, so every test starts from a loaded list.
        TestSupport.idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 3);
    }

    @After
    public void tearDown() {
        // The checkbox mode flag is static and would otherwise carry selection mode into the next
        // test.
        BalanceActivity.is_in_checkbox_mode = false;
        server.stop();
    }

    @Test
    public void balanceReportListsEachCustomerWithItsOpenBalance() {
        assertEquals("Customer Balance Report", balance.getTitle().toString());
        // Rows come sorted by name, each as name|address|tax id|balance. The address joins
        // address1 and address2 with a newline, leaving a trailing newline when address2 is
        // absent, and only Green Leaf has a tax id.
        assertEquals("[Green Leaf|4 Market Road\nBroadway|GST101|400.00, Hilltop|9 Green Bypass\n||3000.00, "
                + "Sea Breeze|22 Beach Road\n||200.00]", rows().toString());
    }

    @Test
    public void rowTapShowsTheCustomerAndCallDialsOrSaysNoPhone() {
        row(0).performClick();
        Dialog details = details();
        // The location line comes from the customer's location field, and the tax id gets the
        // VAT/GST# prefix.
        assertEquals("Green Leaf|4 Market Road|Kochi|VAT/GST# GST101|9846011101|green@x.in", texts(details.getWindow().getDecorView(),
                R.id.text_customer, R.id.textAddres, R.id.loaction_details, R.id.tax_id, R.id.text_phone, R.id.text_email));
        details.findViewById(R.id.customer_call).performClick();
        Intent dial = shadowOf(balance).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9846011101", dial.getData().toString());
        details.dismiss();

        row(2).performClick(); // Sea Breeze has no phone
        // Waits for a dialog other than the dismissed one, or details() could return the old Green
        // Leaf dialog.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != details);
        details().findViewById(R.id.customer_call).performClick();
        assertEquals("No Phone Number found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(balance).getNextStartedActivity());
    }

    @Test
    public void pdfIsShownAndSharedForAllOrOnlyTheTickedCustomers() throws Exception {
        // Storage asked for straight away when a rationale is due; the PDF is written once it is granted.
        shadowOf(balance.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(balance).clickMenuItem(R.id.action_showPdf);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(balance).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the permission screen's intent so that the next started() returns the PDF
        // viewer intent.
        shadowOf(balance).getNextStartedActivity(); // the system's permission screen
        shadowOf(balance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // This second tap, with permission now granted, writes the PDF and starts the viewer.
        shadowOf(balance).clickMenuItem(R.id.action_showPdf);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        String pdf = pdfText(view.getData());
        assertTrue(pdf, pdf.startsWith("Test Traders\n1 Main Road, Kochi, India\nPhone: 0484 1\nGSTIN: TX1\n"));
        // Entries are numbered 1 to 3 in the seed's customer order, not the on-screen name order,
        // and balances print without decimals.
        assertTrue(pdf, pdf.contains("1 : Green Leaf\n4 Market Road\nBroadway\nKochi\nBalance : 400\n"));
        assertTrue(pdf, pdf.contains("2 : Sea Breeze\n22 Beach Road\nFort\nBalance : 200\n"));
        assertTrue(pdf, pdf.contains("3 : Hilltop\n9 Green Bypass\nAluva\nBalance : 3000\n"));

        // Long press Hilltop, tick Green Leaf and Sea Breeze, untick Sea Breeze: only the two still ticked are shared.
        row(1).performLongClick();
        layout();
        checkbox(0).performClick();
        checkbox(2).performClick();
        checkbox(2).performClick();
        // Reads the action mode from a private field of the activity's context action bar, since
        // the test has no other handle on it.
        ActionMode mode = (ActionMode) field(field(balance, "myContextActionBar"), "actionMode");
        mode.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        pdf = pdfText(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(pdf, pdf.contains("1 : Green Leaf\n") && pdf.contains("2 : Hilltop\n"));
        assertFalse(pdf, pdf.contains("Sea Breeze"));

        // Second round: closing the bar drops the ticks, so a long press on Sea Breeze selects it alone.
        mode.finish();
        row(2).performLongClick();
        layout();
        assertEquals(3, list().getAdapter().getItemCount());
        // Only the long-pressed row is ticked, which shows the earlier ticks were cleared.
        assertEquals("[false, false, true]", ticks());
        mode = (ActionMode) field(field(balance, "myContextActionBar"), "actionMode");
        mode.getMenu().performIdentifierAction(R.id.action_showPdf, 0);
        pdf = pdfText(started().getData());
        assertTrue(pdf, pdf.contains("1 : Sea Breeze\n"));
        assertFalse(pdf, pdf.contains("2 : "));

        // With no app that opens PDFs the preview is left out and the app goes on.
        shadowOf(AppController.getInstance()).checkActivities(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // made and opened within the tap
        mode.getMenu().performIdentifierAction(R.id.action_showPdf, 0);
        // No viewer was started, and reaching this line shows the exception was handled.
        assertNull(shadowOf(balance).getNextStartedActivity());
    }

    @Test
    public void repFilterSearchAndSortNarrowAndOrderTheList() {
        balance.findViewById(R.id.edit_searchcus).performClick();
        pick("Meera");
        assertEquals("Meera", ((TextView) balance.findViewById(R.id.edit_searchcus)).getText().toString());
        // Only Hilltop belongs to rep 2.
        assertEquals("[Hilltop]", names());
        balance.findViewById(R.id.edit_searchcus).performClick();
        pick("All Sales Reps");
        assertEquals("[Green Leaf, Hilltop, Sea Breeze]", names());

        shadowOf(balance).clickMenuItem(R.id.search_cus);
        assertEquals(View.VISIBLE, balance.findViewById(R.id.search).getVisibility());
        TextView search = balance.findViewById(R.id.searchbar);
        search.setText("GREEN"); // a name and an address
        // Search ignores case and matches both names and addresses: Green Leaf by its name,
        // Hilltop by 9 Green Bypass.
        assertEquals("[Green Leaf, Hilltop]", names());
        search.setText("beach");
        assertEquals("[Sea Breeze]", names());
        search.setText("");

        shadowOf(balance).clickMenuItem(R.id.sortby_amt);
        // Amount sort is descending: 3000, 400, 200.
        assertEquals("[Hilltop, Green Leaf, Sea Breeze]", names());
        shadowOf(balance).clickMenuItem(R.id.sortby_name);
        assertEquals("[Green Leaf, Hilltop, Sea Breeze]", names());
        assertEquals(1, list().getItemDecorationCount()); // one divider however often the list is redrawn
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsOwnTaxId() {
        BalanceReportAdapter adapter = (BalanceReportAdapter) list().getAdapter();
        BalanceReportAdapter.MyViewHolder holder = adapter.createViewHolder(list(), 0);
        adapter.bindViewHolder(holder, 0); // Green Leaf, GST101
        adapter.bindViewHolder(holder, 1); // Hilltop has no tax id
        // Holders are reused, so the tax field must be cleared when a row without a tax id is
        // bound; a leftover GST101 would fail here.
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.cust_gst)).getText().toString());
    }

    @Test
    public void progressDialogsCloseWhenTheServerAnswersAnError() {
        ProfileModel profile = AppController.getInstance().getSelectedProfile();
        profile.setBaseURl(profile.getBaseURl() + "/gone"); // every call now answers 404
        balance.getCustomerFromServer();
        TestSupport.idleUntil(() -> errors() == 1);
        // The error path must close the progress dialog, not only a successful answer.
        assertFalse(progressShowing());
        balance.getBalance();
        // errors() counts every error dialog shown so far, so the second call waits for a total of
        // 2.
        TestSupport.idleUntil(() -> errors() == 2);
        assertFalse(progressShowing());
    }

    // ---- helpers

    private RecyclerView list() {
        return balance.findViewById(R.id.list_balance);
    }

    /**
     * Measures and lays out the list at a fixed 1000 × 5000 px so all three rows get view holders.
     * A RecyclerView that has not been laid out has none, and findViewHolderForAdapterPosition
     * would return null.
     */
    private void layout() {
        TestSupport.idleUntil(() -> true);
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
    }

    private View row(int position) {
        // Lays out again before every lookup so rows reflect the latest filter, sort or tick
        // changes.
        layout();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private View checkbox(int position) {
        return row(position).findViewById(R.id.checkbox);
    }

    private String ticks() {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            out.add(((CheckBox) checkbox(i)).isChecked());
        }
        return out.toString();
    }

    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            out.add(texts(row(i), R.id.cus_name, R.id.cus_address, R.id.cust_gst, R.id.cus_balance));
        }
        return out;
    }

    private String names() {
        List<String> out = new ArrayList<>();
        for (String row : rows()) {
            // Assumes no customer name contains a |.
            out.add(row.substring(0, row.indexOf('|')));
        }
        return out.toString();
    }

    /**
     * Joins the texts with | between them, and an empty view still adds its slot, as in Hilltop|9
     * Green Bypass\n||3000.00.
     */
    private static String texts(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        }
        return out.toString();
    }

    /** Taps the entry with this title in the open pick-list dialog. */
    static void pick(String title) {
        // Lays out the dialog's list so its rows exist, then taps the first row whose text equals
        // title exactly, and fails with an AssertionError when none matches. It is package
        // visible, so other tests can reuse it.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(com.veldabex.corelibs.R.id.rv_items);
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1000, 5000);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                TestSupport.idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + title + " in the pick list");
    }

    private static int errors() {
        int count = 0;
        // Counts error dialogs among every dialog shown in this test, showing or not, so the count
        // only grows.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            count += d instanceof SweetAlertDialog && ((SweetAlertDialog) d).getAlertType() == SweetAlertDialog.ERROR_TYPE ? 1 : 0;
        }
        return count;
    }

    private static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static Dialog details() {
        // Waits until the newest dialog is the customer details one, recognised by its
        // text_customer view.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_customer) != null);
        return ShadowDialog.getLatestDialog();
    }

    private Intent started() {
        // A one-slot array is used because the lambda can only capture effectively final locals.
        // Each poll consumes a started intent, so the one found is returned.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(balance).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String pdfText(Uri uri) throws Exception {
        // The FileProvider path "documents/<name>" stands for the app's Documents folder.
        File file = new File(AppController.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), uri.getLastPathSegment());
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, and a newline after each page keeps the last line of one
        // page apart from the first line of the next.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        return text.toString();
    }

    /**
     * Walks up the superclass chain because getDeclaredField sees only fields declared on that
     * exact class; past Object it rethrows the NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}
