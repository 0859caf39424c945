/*
 * Checks the customer ledger, its drill-down into invoice lines, and the sales and purchase
 * history screens against a stub backend seeded in setUp, where day 0 is today. Each test reaches
 * its screen by clicking a tile on the home activity built in setUp. It then reads lists through
 * rows, which waits for an exact row count, lays the list out and collects the visible texts of a
 * fixed set of ids. Rep and customer pick-list dialogs are driven through pick, and the history
 * screen's returns filter through its popup menu.
 */
package com.veldabex.busimatemx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.activity.ActivityInvoicelines;
import com.veldabex.busimatemx.activity.CustomerLedgerActivity;
import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.busimatemx.adapters.CustomerLedgerAdapter;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Issue 8: the customer ledger, invoice lines, and previous sales and purchase invoices. */
@RunWith(RobolectricTestRunner.class)
public class LedgerAndInvoicesTest {
    /**
     * Read once when the class loads. Tests compare document dates with it and derive the ledger's
     * default from date by putting 01 in place of its first two characters.
     */
    private static final String TODAY = CommonUtils.getDate();
    private BackendServer server;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // I-0 is 5 x 100 = 500, forty days back and before the ledger's default range. I-2 is 2 x
        // 100 + 2.5 x 40 plus 10 percent tax = 200 + 110 = 310. The third customer gets one
        // document of each other type, the second customer has none, and the third rep has no
        // customers.
        server = TestSupport.startApp("{"
                + "salesReps:[{bpId:1,name:'Arun',loginUserName:'arun'},{bpId:2,name:'Meera',loginUserName:'meera'},"
                + "{bpId:3,name:'Ravi',loginUserName:'ravi'}],"
                + "customers:[{bpId:101,name:'Green Leaf',salesRepId:1},{bpId:102,name:'Sea Breeze',salesRepId:2},"
                + "{bpId:103,name:'Both Ways',salesRepId:2}],"
                + "products:[{productId:1,name:'Tea',price:100,taxRate:0},{productId:2,name:'Cookies',price:40,taxRate:10}],"
                + "documents:[{documentNo:'I-0',kind:'invoice',day:-40,bpId:101,lines:[{productId:1,qty:5}]},"
                + "{documentNo:'I-2',kind:'invoice',day:0,bpId:101,lines:[{productId:1,qty:2},{productId:2,qty:2.5}]},"
                + "{documentNo:'CM-1',kind:'invoice',day:0,bpId:103,isReturn:true,lines:[{productId:1,qty:1}]},"
                + "{documentNo:'PI-1',kind:'purchase',day:0,bpId:103,lines:[{productId:1,qty:2,price:80}]},"
                + "{documentNo:'PR-1',kind:'purchase',day:0,bpId:103,isReturn:true,lines:[{productId:1,qty:1,price:80}]}],"
                + "receipts:[{documentNo:'R-1',day:0,bpId:101,amount:100}]}");
        // The one home activity that every open call clicks on within a test.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ledgerShowsOpeningBalanceAndEachDocumentWithItsRunningBalance() {
        CustomerLedgerActivity ledger = open(R.id.customerLedger, CustomerLedgerActivity.class);
        assertEquals("Green Leaf", text(ledger, R.id.searchcust));
        // The from date defaults to the first of the current month. The expected text is TODAY
        // with its first two characters replaced by 01, which assumes the format starts with the
        // two-digit day.
        assertEquals("01" + TODAY.substring(2), text(ledger, R.id.pick_from_date));
        assertEquals(TODAY, text(ledger, R.id.pick_to_date));
        List<String> rows = rows(ledger, R.id.recycler_customerLedger, 3);
        // Only I-0 lies before the range, so the opening balance is its 500. The running balance
        // then goes 500 + 310 = 810, and minus the 100 receipt gives 710.
        assertEquals("500.00", text(ledger, R.id.openingBalance));
        assertEquals("[|||Opening Balance|500||500, I-2|SO|" + TODAY + "|AR Invoice|310||810, R-1|RCPT|" + TODAY
                + "|Receipt (cash)||100|710]", rows.toString());

        // A rep whose first customer has no lines in the range, then all reps again.
        ledger.findViewById(R.id.edit_searchrep).performClick();
        // Choosing the second rep moves the customer field to that rep's first customer, who has
        // no documents, so the list gives way to the no-sales message.
        pick("Meera");
        assertEquals("Sea Breeze", text(ledger, R.id.searchcust));
        TestSupport.idleUntil(() -> ledger.findViewById(R.id.text_no_sales).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ledger.findViewById(R.id.recycler_customerLedger).getVisibility());
        ledger.findViewById(R.id.edit_searchrep).performClick();
        // All Sales Reps puts the first customer back, and the three rows return.
        pick("All Sales Reps");
        assertEquals("Green Leaf", text(ledger, R.id.searchcust));
        TestSupport.idleUntil(() -> ledger.findViewById(R.id.text_no_sales).getVisibility() == View.GONE);
        assertEquals(3, rows(ledger, R.id.recycler_customerLedger, 3).size());
    }

    @Test
    public void ledgerLinesShowTheShortCodeOfTheirDocumentType() {
        CustomerLedgerActivity ledger = open(R.id.customerLedger, CustomerLedgerActivity.class);
        rows(ledger, R.id.recycler_customerLedger, 3);
        ledger.findViewById(R.id.searchcust).performClick();
        pick("Both Ways");
        // Credits lower the balance and debits raise it: 0 - 100 = -100, then - 160 (2 x 80) =
        // -260, then + 80 = -180.
        assertEquals("[|||Opening Balance|0.00||0.00, CM-1|SR|" + TODAY + "|AR Credit Memo||100|-100, PI-1|PO|" + TODAY + "|AP Invoice||160|-260, "
                + "PR-1|PR|" + TODAY + "|AP CreditMemo|80||-180]", rows(ledger, R.id.recycler_customerLedger, 4).toString());
    }

    @Test
    public void repWithoutCustomersKeepsNoLedgerWhenADateChanges() {
        CustomerLedgerActivity ledger = open(R.id.customerLedger, CustomerLedgerActivity.class);
        // Waits for the initial three-row ledger so that the rep change starts from a loaded
        // screen.
        rows(ledger, R.id.recycler_customerLedger, 3);
        ledger.findViewById(R.id.edit_searchrep).performClick();
        pick("Ravi");
        assertEquals("No Customer", text(ledger, R.id.searchcust));
        ledger.findViewById(R.id.pick_to_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> "0.00".equals(text(ledger, R.id.openingBalance)));
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.text_no_sales).getVisibility());
        assertEquals(View.GONE, ledger.findViewById(R.id.recycler_customerLedger).getVisibility());
    }

    @Test
    public void summaryRowBoundAgainShowsNoTypeCodeAndOpensNothing() {
        CustomerLedgerActivity ledger = open(R.id.customerLedger, CustomerLedgerActivity.class);
        rows(ledger, R.id.recycler_customerLedger, 3);
        RecyclerView list = ledger.findViewById(R.id.recycler_customerLedger);
        CustomerLedgerAdapter adapter = (CustomerLedgerAdapter) list.getAdapter();
        CustomerLedgerAdapter.MyViewHolder holder = adapter.createViewHolder(list, 0);
        // Binding I-2 first fills orderType, so rebinding the opening row proves that the code is
        // cleared.
        adapter.bindViewHolder(holder, 1); // I-2, "SO"
        adapter.bindViewHolder(holder, 0);
        assertEquals("", holder.orderType.getText().toString());
        holder.itemView.performClick();
        // Null means the click on the opening row started no activity.
        assertNull(shadowOf(ledger).getNextStartedActivity());
    }

    @Test
    public void ledgerLineOpensTheLinesOfItsDocument() {
        CustomerLedgerActivity ledger = open(R.id.customerLedger, CustomerLedgerActivity.class);
        rows(ledger, R.id.recycler_customerLedger, 3);
        // Row 1 is I-2, the first document after the opening row.
        row(ledger.findViewById(R.id.recycler_customerLedger), 1).performClick();
        Intent next = shadowOf(ledger).getNextStartedActivity();
        assertEquals("I-2", next.getStringExtra("doccumentId"));
        ActivityInvoicelines lines = Robolectric.buildActivity(ActivityInvoicelines.class, next).setup().get();
        // Line amounts include tax: Cookies is 2.5 x 40 = 100, plus 10 percent = 110.
        assertEquals("[Tea|2|200, Cookies|2.5|110]", rows(lines, R.id.invoice_line, 2).toString());
    }

    @Test
    public void previousInvoicesListTheRangeAndOpenAnInvoicesLines() {
        PreviouseInvoiceActivity sales = open(R.id.prev_invoice_sales, PreviouseInvoiceActivity.class);
        assertEquals("Sales History", text(sales, R.id.toolbar_text));
        // I-0 is absent until the range is widened below.
        assertEquals("[I-2|Green Leaf|310.00|" + TODAY + "|Sales, CM-1|Both Ways|100.00|" + TODAY + "|Sales return]",
                rows(sales, R.id.refillInvoiceList, 2).toString());
        RecyclerView list = sales.findViewById(R.id.refillInvoiceList);
        // Sales rows give their type label a transparent color, and returns give it red.
        assertEquals(Color.TRANSPARENT, ((TextView) row(list, 0).findViewById(R.id.doc_type)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) row(list, 1).findViewById(R.id.doc_type)).getCurrentTextColor());

        row(list, 0).performClick();
        Intent next = shadowOf(sales).getNextStartedActivity();
        assertEquals(previousInvoiceLinesAcvtivity.class.getName(), next.getComponent().getClassName());
        Activity lines = Robolectric.buildActivity(previousInvoiceLinesAcvtivity.class, next).setup().get();
        assertEquals("Sales Invoice Lines", lines.getTitle().toString());
        assertEquals("[Tea|2|200, Cookies|2.5|110]", rows(lines, R.id.invoice_line, 2).toString());

        sales.findViewById(R.id.pick_from_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate from = LocalDate.now().minusDays(40);
        // Forty days back reaches I-0. The picker's months are zero-based, hence minus one from
        // LocalDate's one-based month.
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String first = rows(sales, R.id.refillInvoiceList, 3).get(0);
        // The older I-0 now heads the list with its 500.00 total.
        assertTrue(first, first.startsWith("I-0|Green Leaf|500.00|"));
    }

    @Test
    public void returnsFilterTogglesBetweenReturnsOnlyAndAllInvoices() {
        PreviouseInvoiceActivity purchases = open(R.id.prev_invoice_purchase, PreviouseInvoiceActivity.class);
        assertEquals("Purchase History", text(purchases, R.id.toolbar_text));
        assertEquals(2, rows(purchases, R.id.refillInvoiceList, 2).size());
        filter(purchases); // the stored choice starts as "returns only", so the first tap turns it off
        assertEquals(2, rows(purchases, R.id.refillInvoiceList, 2).size());
        // The second tap turns returns-only on, leaving PR-1 alone at 80.00. The third tap brings
        // back both purchase documents.
        filter(purchases);
        assertEquals("[PR-1|Both Ways|80.00|" + TODAY + "|Purchase return]",
                rows(purchases, R.id.refillInvoiceList, 1).toString());
        filter(purchases);
        assertEquals(2, rows(purchases, R.id.refillInvoiceList, 2).size());
    }

    // ---- helpers

    /** Taps the home tile and builds the activity it starts. */
    private <T extends Activity> T open(int tile, Class<T> type) {
        home.findViewById(tile).performClick();
        return TestSupport.open(home, type);
    }

    private static void filter(Activity activity) {
        activity.findViewById(R.id.sort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is invoked directly with the filter item, as a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_filter));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 1000 by 5000 pixel layout makes the RecyclerView create and bind holders for the
        // positions that fit. findViewHolderForAdapterPosition returns null for any position that
        // was left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the list to hold count rows and returns their shown texts, "|"-joined per row. */
    private static List<String> rows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        // Callers state the row count they expect, and the wait condition holds only when the
        // adapter has exactly that many.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            List<String> texts = new ArrayList<>();
            // One id list serves ledger, invoice-line and history rows. Ids absent from a row
            // layout are skipped, and present but non-visible views add an empty cell.
            for (int id : new int[]{R.id.txt_invoiceNO, R.id.documentType, R.id.text_date, R.id.description, R.id.debit,
                    R.id.credit, R.id.text_amount, R.id.productName, R.id.totalQty, R.id.amount,
                    R.id.doc_no, R.id.customer_name, R.id.grandtotal, R.id.date_invoice, R.id.doc_type}) {
                View v = row.findViewById(id);
                if (v != null) {
                    texts.add(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "");
                }
            }
            out.add(String.join("|", texts));
        }
        return out;
    }

    /** Taps the entry with this title in the open pick-list dialog. */
    private static void pick(String title) {
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The pick list's id comes from another module's R class, which supplies the dialog
        // layout.
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(com.veldabex.corelibs.R.id.rv_items);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View item = row(items, i);
            // Each item view is itself the TextView holding the title.
            if (title.equals(((TextView) item).getText().toString())) {
                item.performClick();
                TestSupport.idleUntil(() -> true);
                return;
            }
        }
        // Fails with the missing title named, rather than leaving a later assertion to mismatch.
        throw new AssertionError("no " + title + " in the pick list");
    }
}
