/*
 * Robolectric tests that press the home screen's report tiles against a stub backend and read back
 * what the list and recycler views render. setUp seeds a new database and server before each test,
 * and tearDown stops the server. The helpers flatten rendered rows into space-joined strings, so
 * each assertion compares whole rows. pickDate, pickRep, select and menu act as the user would,
 * then run the main looper so queued server answers are handled. The field screen holds whichever
 * activity a helper opened last, and text, list and summary read from it, so openSummary must run
 * before any summary view is read.
 */
package com.veldabex.busimatemx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.busimatemx.activity.SalesSummeryActivity;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.utils.volley.Preference;
import com.veldabex.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** Issue 6: sales order / invoice reports and item-wise sales / purchase summaries. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own port and data.
     */
    private BackendServer server;
    /**
     * Set by home() and replaced by openSummary(); every view lookup in the helpers goes through
     * it.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Documents with day 0 are the ones the today-based tests total, and those with a fixed
        // date are reached only by picking that date. The return order is left out of normal order
        // totals, and the single purchase feeds only the purchase summary.
        server = TestSupport.startApp("{"
                + "salesReps:[{bpId:1,name:'Arun',loginUserName:'arun'},{bpId:2,name:'Meera',loginUserName:'meera'}],"
                + "customers:[{bpId:101,name:'Leaf',salesRepId:1,routeId:11},{bpId:104,name:'Periyar',salesRepId:2,routeId:12}],"
                + "routes:[{routeId:11,routeName:'Kochi',salesRepId:'1'},{routeId:12,routeName:'Aluva',salesRepId:'2'}],"
                + "products:[{productId:1,name:'Tea',sku:'B2',price:100,taxRate:5},{productId:2,name:'Apple',sku:'C3',price:10},"
                + "{productId:3,name:'Coffee',sku:'A1',price:50,taxRate:10}],"
                + "documents:["
                + "{kind:'order',day:0,bpId:101,salesRepId:1,payment:'cash',lines:[{productId:1,qty:2}]},"
                + "{kind:'order',day:0,bpId:104,salesRepId:2,lines:[{productId:2,qty:5}]},"
                + "{kind:'order',day:0,bpId:101,salesRepId:1,isReturn:true,lines:[{productId:2,qty:1}]},"
                + "{kind:'invoice',day:0,bpId:101,salesRepId:1,lines:[{productId:1,qty:2},{productId:2,qty:3}]},"
                + "{kind:'invoice',day:0,bpId:104,salesRepId:2,lines:[{productId:3,qty:1}]},"
                + "{kind:'invoice',date:'2024-03-03',bpId:101,salesRepId:1,lines:[{productId:2,qty:8}]},"
                + "{kind:'invoice',date:'2024-03-04',bpId:101,salesRepId:1,lines:[{productId:2,qty:1}]},"
                + "{kind:'invoice',date:'2024-03-10',bpId:101,salesRepId:1,lines:[{productId:2,qty:2}]},"
                + "{kind:'invoice',date:'2024-03-11',bpId:101,salesRepId:1,lines:[{productId:2,qty:4}]},"
                + "{kind:'invoice',date:'2024-02-05',bpId:101,salesRepId:1,lines:[{productId:2,qty:0.5}]},"
                + "{kind:'purchase',day:0,bpId:104,lines:[{productId:2,qty:7,price:8}]}],"
                + "receipts:[{day:0,bpId:101,salesRepId:1,tender:'cheque',amount:50}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- helpers

    private MainActivity home() {
        // setup() runs create, start and resume, so the tiles can be clicked straight away.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = home;
        return home;
    }

    /** Clicks a home tile that opens the report fragment and waits for its first rows. */
    private void openReport(MainActivity home, int tile, String title) {
        home.findViewById(tile).performClick();
        // The wait ends only once the fragment has swapped in, the toolbar carries the expected
        // title and the adapter holds at least one data row. That keeps a previous report's rows
        // from satisfying the check.
        TestSupport.idleUntil(() -> list() != null && title.equals(text(R.id.toolbar_text)) && list().getAdapter() != null
                && rows().size() > 0);
    }

    /** Clicks a home tile that starts the summary activity and waits for its first rows. */
    private void openSummary(MainActivity home, int tile) {
        home.findViewById(tile).performClick();
        // open() asserts that the tile really started SalesSummeryActivity and then builds it from
        // that intent.
        screen = TestSupport.open(home, SalesSummeryActivity.class);
        TestSupport.idleUntil(() -> summary().getItemCount() > 0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ListView list() {
        return screen.findViewById(R.id.listView);
    }

    /** Report rows as "rep total date". */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        // Starts after the header views, because the list's header holds the filter controls
        // rather than report rows.
        for (int i = list().getHeaderViewsCount(); i < list().getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so no on-screen layout is
            // needed.
            View v = list().getAdapter().getView(i, null, list());
            out.add(cell(v, R.id.text_salesRep) + " " + cell(v, R.id.totalsale) + " " + cell(v, R.id.date));
        }
        return out;
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> summary() {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Summary rows as "name sku qty rate net tax total" (net and tax as "-" when not visible). */
    private List<String> summaryRows() {
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < summary().getItemCount(); i++) {
            // Each position gets a newly created and bound holder, so rows can be read without
            // measuring or laying out the RecyclerView.
            RecyclerView.ViewHolder h = summary().createViewHolder(rv, summary().getItemViewType(i));
            summary().bindViewHolder(h, i);
            View v = h.itemView;
            out.add(String.join(" ", cell(v, R.id.pro_name), cell(v, R.id.sku), cell(v, R.id.total_salesQty), cell(v, R.id.rate),
                    shown(v, R.id.sales_amount), shown(v, R.id.tax_amount), cell(v, R.id.total_amount)));
        }
        return out;
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String shown(View row, int id) {
        // Hidden cells read as "-", which lets the hide-tax test tell hidden values apart from
        // zeros.
        return row.findViewById(id).getVisibility() == View.VISIBLE ? cell(row, id) : "-";
    }

    private void pickDate(int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass 1-based months, while DatePickerDialog counts from 0, hence month - 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button only posts the date change; idling delivers it and any request it
        // triggers.
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the rep picker and taps the entry with that title. */
    private void pickRep(String title) {
        screen.findViewById(R.id.edit_searchrep).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.rv_items);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // View type 0 is used for every entry, so this assumes the picker adapter has a single
            // row type.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, i);
            if (title.equals(((TextView) h.itemView).getText().toString())) {
                h.itemView.performClick();
                return;
            }
        }
        // Reaching here means no entry carried that title, and the test fails with the missing
        // name.
        throw new AssertionError("no rep " + title);
    }

    /** As a pick from the drop-down: the selection is reported on the next layout. */
    private static void select(Spinner spinner, int position) {
        // An answer handled before the selection call re-sets the list, whose header holds the
        // spinner, and so drops that call; earlier requests finish first.
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Passing false for animate makes the selection apply without an animation.
        spinner.setSelection(position, false);
        shadowOf(getMainLooper()).idle();
    }

    private void menu(int item) {
        screen.findViewById(R.id.sortBySku).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // With a condition that is already true the loop body is skipped, so this is just one
        // final idle of the main looper.
        TestSupport.idleUntil(() -> true);
    }

    // ---- jobs

    @Test
    public void salesAndInvoiceReportsShowTodaysTotalsPerRep() {
        MainActivity home = home();
        openReport(home, R.id.btn_sales, "Sales Order Report");
        String today = text(R.id.pick_from_date);
        // Orders today: the first rep has 2 Tea at 100 plus 5% tax, giving 210.00, and the second
        // rep has 5 Apple at 10 with no tax, giving 50.00. The return order is not counted.
        assertEquals(List.of("Arun 210.00 " + today + " to " + today, "Meera 50.00 " + today + " to " + today), rows());
        assertEquals("260.00", text(R.id.totalsale));
        // The cheque receipt of 50 shows both as the opening balance and in the cheque field,
        // while the cash field stays hidden.
        assertEquals("50.00", text(R.id.openingbalance));
        assertEquals("50.00", text(R.id.obchek));
        assertEquals(View.GONE, screen.findViewById(R.id.cash).getVisibility());

        openReport(home, R.id.btn_invoice, "Sales Invoice Report");
        // Invoices today: 2 Tea (210) plus 3 Apple (30) give 240.00, and 1 Coffee at 50 plus 10%
        // tax gives 55.00, for 295.00 in all.
        assertEquals(List.of("Arun 240.00 " + today + " to " + today, "Meera 55.00 " + today + " to " + today), rows());
        assertEquals("295.00", text(R.id.totalsale));
    }

    @Test
    public void salesAndPurchaseSummariesListProductsWithTotals() {
        // Tax columns are hidden by default, so they are switched on here to make net and tax
        // readable.
        Preference.setHideTax(false); // on by default
        MainActivity home = home();
        openSummary(home, R.id.btn_salesSummary);
        assertEquals("Sales Summary Itemwise", text(R.id.toolbar_text));
        // The summary is built from today's invoices. Each rate is the taxed unit price, for
        // example 100 plus 5% is 105.00, and each total is net plus tax.
        assertEquals(List.of("Tea B2 2 105.00 200 10.00 210.00", "Apple C3 3 10.00 30 0.00 30.00", "Coffee A1 1 55.00 50 5.00 55.00"),
                summaryRows());
        // Totals add up the rows: quantities 2 + 3 + 1, nets 200 + 30 + 50, taxes 10 + 5.
        assertEquals("6.00 280.00 15.00 295.00", text(R.id.total_qty) + " " + text(R.id.net_amount) + " "
                + text(R.id.total_tax) + " " + text(R.id.total_amt));

        openSummary(home, R.id.btn_purchase_Summary);
        assertEquals("Purchase Summary Itemwise", text(R.id.toolbar_text));
        // Only the purchase is counted here: 7 Apple at the purchase's own price of 8 is 56.
        assertEquals(List.of("Apple C3 7 8.00 56 0.00 56.00"), summaryRows());
    }

    @Test
    public void summaryRowWithNoWholeUnitShowsAZeroRate() {
        Preference.setHideTax(false);
        openSummary(home(), R.id.btn_salesSummary);
        pickDate(R.id.pick_from_date, 2024, 2, 5);
        pickDate(R.id.pick_to_date, 2024, 2, 5);
        TestSupport.idleUntil(() -> summary().getItemCount() == 1);
        // The chosen day holds only a 0.5 Apple invoice, so the net is 5. The quantity shows as 0
        // and the rate is expected to show 0.00 rather than a quotient.
        assertEquals("Apple C3 0 0.00 5 0.00 5.00", summaryRows().get(0));
    }

    @Test
    public void reportAnsweredAfterItsScreenWasReplacedIsDropped() {
        MainActivity home = home();
        home.findViewById(R.id.btn_sales).performClick();
        // Running the pending transactions makes each click replace the fragment at once, so both
        // requests are still in flight when the invoice screen takes over.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.btn_invoice).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // Both answers arrive; the one whose screen is gone only closes its dialog.
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)
                && list().getAdapter() != null && rows().size() > 0);
        assertEquals("Sales Invoice Report", text(R.id.toolbar_text));
        // 295.00 is the invoice total, which shows that the late sales-order answer did not
        // overwrite the visible screen.
        assertEquals("295.00", text(R.id.totalsale));
    }

    @Test
    public void summaryAnsweredAfterItsScreenClosedIsDropped() {
        int[] answered = new int[1];
        // A one-element array lets the lambda count finished report requests; a plain local would
        // have to be effectively final.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> answered[0] += r.getUrl().contains("/reports/") ? 1 : 0);
        MainActivity home = home();
        home.findViewById(R.id.btn_salesSummary).performClick();
        // The summary activity is created and destroyed before its request can be answered.
        Robolectric.buildActivity(SalesSummeryActivity.class, shadowOf(home).getNextStartedActivity()).create().start()
                .stop().destroy();
        // Waits until a reports answer has been processed after the activity is gone. The test
        // fails if handling that answer throws or never finishes.
        TestSupport.idleUntil(() -> answered[0] > 0);
    }

    // ---- rules

    @Test
    public void reportRepAndReturnFiltersAndTheWeekReachTheServer() {
        MainActivity home = home();
        openReport(home, R.id.btn_sales, "Sales Order Report");
        String today = text(R.id.pick_from_date);
        pickRep("Meera");
        TestSupport.idleUntil(() -> rows().size() == 1);
        // The search field shows the rep's login name, not the display name picked from the list.
        assertEquals("meera", text(R.id.edit_searchrep));
        assertEquals(List.of("Meera 50.00 " + today + " to " + today), rows());

        pickRep("All Sales Reps");
        TestSupport.idleUntil(() -> rows().size() == 2);
        assertEquals("All Sales Reps", text(R.id.edit_searchrep));

        ((CheckBox) screen.findViewById(R.id.isReturn)).setChecked(true);
        // Checking the box refetches without any other action and switches the report to returns.
        TestSupport.idleUntil(() -> rows().size() == 1);
        assertEquals("Sales Return Order Report", text(R.id.toolbar_text));
        // The only return order is 1 Apple at 10 for the first rep.
        assertEquals(List.of("Arun 10.00 " + today + " to " + today), rows());

        // A Thursday, then weekly: Monday 4 to Sunday 10 March, in the fields and in the query.
        openReport(home, R.id.btn_invoice, "Sales Invoice Report");
        Spinner type = screen.findViewById(R.id.choose_report_type);
        pickDate(R.id.pick_from_date, 2024, 3, 7);
        // Position 1 of the report type is weekly. Picking it after a Thursday widens the range to
        // that Monday through Sunday.
        select(type, 1);
        TestSupport.idleUntil(() -> rows().size() == 1 && rows().get(0).contains("-2024 to"));
        assertEquals("04-03-2024 10-03-2024", text(R.id.pick_from_date) + " " + text(R.id.pick_to_date));
        // The invoices on the Sunday before and the Monday after the week fall outside it, leaving
        // 1 + 2 Apple at 10, which is 30.00.
        assertEquals(List.of("Arun 30.00 04-03-2024 to 10-03-2024"), rows());
        // A Sunday belongs to the week that began the Monday before.
        pickDate(R.id.pick_from_date, 2024, 3, 10);
        select(type, 0);
        // Selecting daily and then weekly again re-applies the week rounding to the newly picked
        // Sunday.
        select(type, 1);
        assertEquals("04-03-2024 10-03-2024", text(R.id.pick_from_date) + " " + text(R.id.pick_to_date));
    }

    @Test
    public void summaryRepAndRouteFiltersReachTheServer() {
        openSummary(home(), R.id.btn_salesSummary);
        pickRep("Meera");
        TestSupport.idleUntil(() -> summary().getItemCount() == 1);
        assertEquals("meera", text(R.id.edit_searchrep));
        // The second rep's only invoice today is the Coffee one.
        assertTrue(summaryRows().get(0).startsWith("Coffee "));

        pickRep("All Sales Reps");
        TestSupport.idleUntil(() -> summary().getItemCount() == 3);
        assertEquals("All Sales Reps", text(R.id.edit_searchrep));
        Spinner route = screen.findViewById(R.id.edit_searchroute);
        // Position 0 is not a route, so position 1 holds the first route name and position 2 the
        // next.
        assertEquals("Aluva", route.getItemAtPosition(1));
        select(route, 2);
        TestSupport.idleUntil(() -> summary().getItemCount() == 2);
        // Position 2 leaves only the customer whose invoice has Tea (210) and Apple (30), so two
        // rows and 240.00.
        assertEquals("240.00", text(R.id.total_amt));
    }

    @Test
    public void summarySortAndHideTaxAreKeptInThePreferences() {
        Preference.setHideTax(false);
        openSummary(home(), R.id.btn_salesSummary);
        // Both sorts on (the default): the server's order.
        assertEquals(List.of("Tea", "Apple", "Coffee"), names());
        // Turning SKU sort off leaves name sort alone, so rows come alphabetically.
        menu(R.id.action_sortbySku);
        assertFalse(Preference.isSortBySku());
        assertEquals(List.of("Apple", "Coffee", "Tea"), names());
        menu(R.id.action_sortbyName);
        menu(R.id.action_sortbySku);
        assertFalse(Preference.isSortByName());
        // With name sort off and SKU sort back on, rows follow the SKU values of the three
        // products.
        assertEquals(List.of("Coffee", "Tea", "Apple"), names());
        menu(R.id.action_viewTax);
        assertTrue(Preference.isHideTax());
        // Hiding tax blanks the net and tax cells but keeps the quantity, rate and total.
        assertEquals("Coffee A1 1 55.00 - - 55.00", summaryRows().get(0));
        menu(R.id.action_viewTax);
        assertEquals("Coffee A1 1 55.00 50 5.00 55.00", summaryRows().get(0));
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        summaryRows().forEach(r -> out.add(r.split(" ")[0]));
        return out;
    }
}
