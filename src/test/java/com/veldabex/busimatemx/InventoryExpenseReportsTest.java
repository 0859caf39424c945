/*
 * Drives the inventory report and expense summary screens end to end under Robolectric, against a
 * stub backend that setUp seeds with reps, warehouses, products, stock moves, documents and
 * expenses. Each test opens its screen by clicking a tile on a freshly built home activity. That
 * activity is stored in screen, and the text, spinner and list helpers all read from it. Lists are
 * read by creating and binding a view holder for each adapter position instead of laying the
 * RecyclerView out. Spinner and date changes idle the main looper so that posted work runs before
 * the next assertion.
 */
package com.veldabex.busimatemx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.activity.ExpenseSummaryActivity;
import com.veldabex.busimatemx.activity.InvendoryReportActivity;
import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.corelibs.generic.utils.volley.Preference;
import com.veldabex.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** Issue 9: inventory report and expense summary. */
@RunWith(RobolectricTestRunner.class)
public class InventoryExpenseReportsTest {
    /**
     * Each test gets its own server from setUp, and tearDown stops it.
     */
    private BackendServer server;
    /**
     * Set by open and read by text, spinner, pickDate and the list getters, so every helper acts
     * on the most recently opened screen.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Amounts are chosen so that each report column gets a traceable value. Tea gets 100 in,
        // an invoice of 5 and a 20 move from the first warehouse to the second. Apple gets a
        // customer return of 1, and Coffee a purchase of 10. The expenses with fixed dates fall in
        // the week of 4 to 10 March 2024, except the one on the 11th, which the weekly test must
        // leave out.
        server = TestSupport.startApp("{"
                + "salesReps:[{bpId:1,name:'Arun',loginUserName:'arun'},{bpId:2,name:'Meera',loginUserName:'meera'}],"
                + "customers:[{bpId:101,name:'Leaf',salesRepId:1}],"
                + "warehouses:[{warehouseId:1,warehouseName:'Main'},{warehouseId:2,warehouseName:'Depot'}],"
                + "productCategories:[{productCategoryId:1,name:'Drinks'},{productCategoryId:2,name:'Fruit'}],"
                + "products:[{productId:1,name:'Tea',sku:'B2',productCategoryId:1},{productId:2,name:'Apple',sku:'C3',productCategoryId:2},"
                + "{productId:3,name:'Coffee',sku:'A1',productCategoryId:1}],"
                + "stockMovements:[{day:-10,productId:1,toWarehouseId:1,qty:100},{day:-10,productId:2,toWarehouseId:1,qty:30},"
                + "{day:-10,productId:3,toWarehouseId:2,qty:50},{day:0,productId:1,fromWarehouseId:1,toWarehouseId:2,qty:20}],"
                + "documents:[{kind:'invoice',day:0,bpId:101,warehouseId:1,lines:[{productId:1,qty:5}]},"
                + "{kind:'invoice',day:0,bpId:101,warehouseId:1,isReturn:true,lines:[{productId:2,qty:1}]},"
                + "{kind:'purchase',day:0,bpId:101,warehouseId:2,lines:[{productId:3,qty:10}]}],"
                + "expenses:[{day:0,salesRepId:1,chargeId:1,chargeName:'Fuel',cash:300},"
                + "{day:0,salesRepId:1,chargeId:2,chargeName:'Food',cash:120,bank:30},"
                + "{day:0,salesRepId:2,chargeId:1,chargeName:'Fuel',cheque:200},"
                + "{date:'2024-03-04',salesRepId:2,chargeId:2,chargeName:'Food',cash:10},"
                + "{date:'2024-03-10',salesRepId:2,chargeId:2,chargeName:'Food',cash:20},"
                + "{date:'2024-03-10',salesRepId:1,chargeId:1,chargeName:'Fuel',bank:40},"
                + "{date:'2024-03-11',salesRepId:2,chargeId:2,chargeName:'Food',cash:80}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- helpers

    /** Clicks the home tile and builds the activity it starts. */
    private <T extends Activity> T open(int tile, Class<T> type) {
        // Built anew on each call so that the tile click starts from a freshly set-up home screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        T activity = TestSupport.open(home, type);
        // Tests must open a screen before calling any helper that reads screen.
        screen = activity;
        return activity;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Each row of the list, bound as on screen, as its views' texts joined by spaces. */
    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's count directly, so it covers every position, not only those a layout
        // would place on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(join(holder(list, i).itemView, ids));
        }
        return out;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // getAdapter returns an adapter of an unknown holder type, so createViewHolder and
        // bindViewHolder cannot be called with a plain ViewHolder without this cast.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creating a holder for the position's view type and binding it reproduces the row as
        // shown, without a measured layout. Each call yields a new holder, which lets a test
        // rebind it later to check how it recycles.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h;
    }

    private static String join(View row, int... ids) {
        List<String> cells = new ArrayList<>();
        for (int id : ids) {
            // trim drops padding spaces so that joined rows compare as single-spaced strings.
            // Every id must exist in the row and be a TextView, or this line throws.
            cells.add(((TextView) row.findViewById(id)).getText().toString().trim());
        }
        return String.join(" ", cells);
    }

    private static void select(Spinner spinner, int position) {
        // With animate set to false the selection applies at once. The idle below lets work posted
        // to the main looper by the selection run before the caller continues.
        spinner.setSelection(position, false);
        shadowOf(getMainLooper()).idle();
    }

    private void pickDate(int field, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        screen.findViewById(field).performClick();
        // getLatestDialog returns the most recently shown dialog, so the cast fails if the field
        // opens some other kind.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, the same base updateDate takes, so no adjustment is
        // needed. For 7 March 2024 this passes 2024, 2, 7.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the date-set listener, and the idle then runs whatever it
        // posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // add with a negative amount rolls across month and year boundaries, so 10 days before the
        // 5th of a month lands in the previous month.
        c.add(Calendar.DATE, -days);
        return c.getTime();
    }

    // ---- inventory

    private RecyclerView inventory() {
        return screen.findViewById(R.id.recycler_summary_list);
    }

    /** Opens the report (SKU order, the default) and waits for the rows and both pickers. */
    private InvendoryReportActivity openInventory() {
        InvendoryReportActivity activity = open(R.id.invendoryReport, InvendoryReportActivity.class);
        // The report counts as ready once its list has an adapter and each filter spinner has
        // three entries. These are the two seeded warehouses or categories plus one more at
        // position 0, which the second test selects to clear the filter.
        TestSupport.idleUntil(() -> inventory().getAdapter() != null && spinner(R.id.edit_searchCategory).getCount() == 3
                && spinner(R.id.edit_searchroute).getCount() == 3);
        return activity;
    }

    private Spinner spinner(int id) {
        return screen.findViewById(id);
    }

    private List<String> inventoryRows() {
        // The order of the ids fixes the column order of each joined row, matching the header row
        // the adapter yields at position 0.
        return rows(inventory(), R.id.siNo, R.id.productName, R.id.sku, R.id.openingQty, R.id.sales, R.id.customerReturn,
                R.id.vendorReciept, R.id.vendorReturn, R.id.movementFrom, R.id.movementTo, R.id.closingQty);
    }

    @Test
    public void inventoryReportShowsTodaysMovesPerProduct() {
        openInventory();
        // Rows are in SKU order A1, B2, C3. Tea shows 20 in both Movement columns because its move
        // leaves one seeded warehouse and enters the other, and both lie in the unfiltered view.
        // The two cancel, so Tea closes at 100 - 5 = 95. Coffee closes at 50 + 10 = 60 and Apple
        // at 30 + 1 = 31.
        assertEquals(List.of("SN Product Name Sku Opening Qty Sales Qty Customer Return Vendor Receipt Vendor Return Movement From Movement To Closing Qty",
                "1 Coffee A1 50 0 0 10 0 0 0 60", "2 Tea B2 100 5 0 0 0 20 20 95", "3 Apple C3 30 0 1 0 0 0 0 31"), inventoryRows());
        assertEquals("All All", text(R.id.button_warehose) + " " + text(R.id.button_category));
        assertEquals("Depot", spinner(R.id.edit_searchroute).getItemAtPosition(2));
        assertEquals("Fruit", spinner(R.id.edit_searchCategory).getItemAtPosition(2));
    }

    @Test
    public void inventoryFiltersReachTheServerAndTheMenuSortsByName() {
        InvendoryReportActivity activity = openInventory();
        // btn_sync hides the summary panel, and btn_sync1 further down shows it again with the
        // reloaded rows.
        screen.findViewById(R.id.btn_sync).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.itemSummuryPanelLayout).getVisibility());
        select(spinner(R.id.edit_searchroute), 2);
        // Position 2 of the warehouse spinner is Depot per the first test. Position 1 of the
        // category spinner gives Drinks, as the label check below confirms.
        select(spinner(R.id.edit_searchCategory), 1);
        pickDate(R.id.pick_from_date, daysAgo(10));
        screen.findViewById(R.id.btn_sync1).performClick();
        // Three rows: the header plus Coffee and Tea, the two Drinks products. Apple is Fruit and
        // drops out.
        TestSupport.idleUntil(() -> inventory().getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.itemSummuryPanelLayout).getVisibility());
        assertEquals("Depot Drinks", text(R.id.button_warehose) + " " + text(R.id.button_category));
        // The in-moves of ten days ago lie inside the range now, so nothing is carried in.
        assertEquals(List.of("1 Coffee A1 0 0 0 10 0 0 0 60", "2 Tea B2 0 0 0 0 0 0 20 20"), inventoryRows().subList(1, 3));

        // Position 0 on both spinners clears the filters and brings back all three products. The
        // labels then read in upper case, unlike the pair shown on opening.
        select(spinner(R.id.edit_searchroute), 0);
        select(spinner(R.id.edit_searchCategory), 0);
        screen.findViewById(R.id.btn_sync1).performClick();
        TestSupport.idleUntil(() -> inventory().getAdapter().getItemCount() == 4);
        assertEquals("ALL ALL", text(R.id.button_warehose) + " " + text(R.id.button_category));
        // Still in SKU order A1, B2, C3, which is why Coffee comes before Tea until the menu
        // changes the sort.
        assertEquals(List.of("Coffee", "Tea", "Apple"), names());
        // The sort item flips the stored SKU preference to false, after which the rows come back
        // in name order.
        shadowOf(activity).clickMenuItem(R.id.action_sortbySku);
        assertFalse(Preference.isSortBySku());
        assertEquals(List.of("Apple", "Coffee", "Tea"), names());
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        // Skips the header row and takes the second space-separated token. That token is the whole
        // product name only because every seeded name is one word.
        inventoryRows().subList(1, inventoryRows().size()).forEach(r -> out.add(r.split(" ")[1]));
        return out;
    }

    // ---- expenses

    private RecyclerView expenses() {
        return screen.findViewById(R.id.recycler_ExpenseSummery);
    }

    private String footer() {
        // Cash, bank, cheque and total footers, which show two decimals, unlike the row totals.
        return text(R.id.expensecash) + " " + text(R.id.expenseBank) + " " + text(R.id.expensecheque) + " " + text(R.id.expenseTotal);
    }

    /** The rows one level down from the given row, after tapping it open. */
    private static RecyclerView expand(RecyclerView list, int position, int nestedId) {
        RecyclerView.ViewHolder h = holder(list, position);
        // Clicking the bound row expands it in place. The visibility check below makes a failed
        // expand fail the calling test here rather than later.
        h.itemView.performClick();
        RecyclerView nested = h.itemView.findViewById(nestedId);
        assertEquals(View.VISIBLE, nested.getVisibility());
        return nested;
    }

    /**
     * Column ids of a third-level row: the charge or date label, then cash, bank, cheque and
     * total, in the footer's order.
     */
    private static final int[] LEVEL3 = {R.id.chargetxt, R.id.obcash, R.id.obtotal_receipts, R.id.obchek, R.id.openingbalance};

    @Test
    public void expenseSummaryGroupsByRepDateAndChargeWithTotals() {
        open(R.id.btn_expenseSummery, ExpenseSummaryActivity.class);
        // Two top-level rows, one per rep with an expense today. The dated March entries do not
        // count in the default view, as the totals show.
        TestSupport.idleUntil(() -> expenses().getAdapter() != null && expenses().getAdapter().getItemCount() == 2);
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // The first rep has 300 + 120 + 30 = 450 and the second rep has the cheque of 200.
        assertEquals(List.of("Arun 450", "Meera 200"), rows(expenses(), R.id.text_salesRep, R.id.total));
        // The footer sums across reps: cash 300 + 120 = 420, bank 30, cheque 200, total 650.
        assertEquals("420.00 30.00 200.00 650.00", footer());
        RecyclerView dates = expand(expenses(), 0, R.id.recycler_ExpenseSummery_Lev_2);
        assertEquals(List.of(today + " 450"), rows(dates, R.id.text_salesRep, R.id.total));
        RecyclerView charges = expand(dates, 0, R.id.recycler_ExpenseSummery_Lev);
        // Each charge row is split into cash, bank, cheque and total; Food is 120 cash + 30 bank =
        // 150.
        assertEquals(List.of("Fuel 300 0 0 300", "Food 120 30 0 150"), rows(charges, LEVEL3));
        // Only the first charge row carries the column header label.
        assertEquals("Charge Type", ((TextView) holder(charges, 0).itemView.findViewById(R.id.chargeHeadTxt)).getText().toString());
    }

    @Test
    public void expenseWeekAndGroupingLevelsWithTheirTotals() {
        open(R.id.btn_expenseSummery, ExpenseSummaryActivity.class);
        TestSupport.idleUntil(() -> expenses().getAdapter() != null && expenses().getAdapter().getItemCount() == 2);
        // A Thursday, then weekly: Monday 4 to Sunday 10 March, in the fields and in the query.
        pickDate(R.id.pick_from_date, new GregorianCalendar(2024, Calendar.MARCH, 7).getTime());
        // Report type 1 switches to the weekly range around the picked date.
        select(spinner(R.id.reportType), 1);
        // The footer text signals that the weekly reload is done: cash 10 + 20 = 30, bank 40,
        // total 70, with the 11 March entry excluded.
        TestSupport.idleUntil(() -> "30.00 40.00 0.00 70.00".equals(footer()));
        assertEquals("04-03-2024 10-03-2024", text(R.id.pick_from_date) + " " + text(R.id.pick_to_date));
        // The first rep has only the 40 bank entry, and the second rep has 10 + 20 = 30.
        assertEquals(List.of("Arun 40", "Meera 30"), rows(expenses(), R.id.text_salesRep, R.id.total));

        // Group-by 1 puts dates at the top level, and the two lower levels default to rep and then
        // charge type. 10 March gets 20 + 40 = 60.
        select(spinner(R.id.groupBy), 1);
        assertEquals("SalesRep ChargeType", spinner(R.id.groupBySearch).getSelectedItem() + " "
                + spinner(R.id.groupBySearchl3).getSelectedItem());
        assertEquals(List.of("04-03-2024 10", "10-03-2024 60"), rows(expenses(), R.id.text_salesRep, R.id.total));
        // Position 1 is 10 March. Expanding it shows its two reps, and expanding the first rep
        // shows the single Fuel bank entry.
        RecyclerView reps = expand(expenses(), 1, R.id.recycler_ExpenseSummery_Lev_2);
        assertEquals(List.of("Arun 40", "Meera 20"), rows(reps, R.id.text_salesRep, R.id.total));
        assertEquals(List.of("Fuel 0 40 0 40"), rows(expand(reps, 0, R.id.recycler_ExpenseSummery_Lev), LEVEL3));

        // Group-by 2 with level two at position 0 leaves Date for level three and puts charges on
        // top: Fuel 40 in bank, Food 10 + 20 = 30 in cash.
        select(spinner(R.id.groupBy), 2);
        select(spinner(R.id.groupBySearch), 0);
        assertEquals("Date", spinner(R.id.groupBySearchl3).getSelectedItem());
        assertEquals(List.of("Fuel 40", "Food 30"), rows(expenses(), R.id.text_salesRep, R.id.total));
        // Regrouping leaves the footer totals unchanged.
        assertEquals("30.00 40.00 0.00 70.00", footer());
        // Kept in a variable rather than going through expand, so that the same holder can be
        // rebound below.
        RecyclerView.ViewHolder food = holder(expenses(), 1);
        food.itemView.performClick();
        RecyclerView foodReps = food.itemView.findViewById(R.id.recycler_ExpenseSummery_Lev_2);
        RecyclerView days = expand(foodReps, 0, R.id.recycler_ExpenseSummery_Lev);
        assertEquals(List.of("04-03-2024 10 0 0 10", "10-03-2024 20 0 0 20"), rows(days, LEVEL3));

        // A recycled row shows its own state: collapsed children, and the column header only on the first row.
        expenses().getAdapter().bindViewHolder(food, 0);
        // Rebinding to position 0 must collapse the nested list that the click opened.
        assertEquals(View.GONE, foodReps.getVisibility());
        RecyclerView.ViewHolder first = holder(days, 0);
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.header).getVisibility());
        // Rebinding the first day row to position 1 must hide the header it showed at position 0.
        days.getAdapter().bindViewHolder(first, 1);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.header).getVisibility());
    }
}
