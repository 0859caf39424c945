/*
 * Manages one shared SQLite helper for the app's local database: it creates the profile table,
 * applies numbered schema steps up to DATABASE_VERSION, and copies the database file to and from
 * backups. Callers obtain the helper through getInstance, which also bumps a connection counter;
 * close() only lowers that counter, while reload() closes the real database and drops the shared
 * helper. A new install runs onCreate, which builds the profile table and then replays steps 2
 * through DATABASE_VERSION through onUpgrade, so fresh and upgraded databases share the same step
 * code. The static backup and restore methods work on files under the app's files directory, in a
 * folder named after the app_name string.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldabex.corelibs.R;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.FileUtils;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.Popup;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database helper class used to manage the creation and upgrading of the
 * database.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * File name used both by the helper and by backup and restore, which resolve it to a path
     * through getDatabasePath.
     */
    public static final String DATABASE_NAME = "managerBiz.db";

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private final Context mContext;
    /**
     * Must equal the highest case handled in onUpgrade; raising it to 15 means adding a case 15
     * and its step method, or the new version is recorded with no schema change.
     */
    private static final int DATABASE_VERSION = 14;
    /**
     * The shared helper; getInstance fills it lazily and reload sets it back to null so the next
     * getInstance builds a new one.
     */
    static DatabaseHandler instance;
    /**
     * Set by every onUpgrade run, including the one onCreate triggers, and cleared only by
     * resetUpgraded; callers read it through isUpgraded to see whether the schema changed since
     * the last reset.
     */
    boolean upgraded;
	/**
	 * Incremented on each getInstance and decremented on each close; it is only logged, never used
	 * to decide whether to close the database.
	 */
	AtomicInteger dbClientCount;

    private DatabaseHandler(Context context) {
        // The SQLiteOpenHelper constructor only records the settings; onCreate or onUpgrade run
        // later, on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
		dbClientCount = new AtomicInteger(0);
		Log.d(TAG, "Database: '" + DATABASE_NAME + "' Version: '"
				+ DATABASE_VERSION + "'");
        upgraded = false;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public void resetUpgraded() {
        this.upgraded = false;
    }

    /**
     * Synchronized on the class so two threads cannot both see a null instance and build two
     * helpers; every call, not only the first, registers one more connection.
     */
    public synchronized static DatabaseHandler getInstance(Context context) {
        if (instance == null) {
            try {
            	instance = new DatabaseHandler(context);
            } catch (Exception e ) {
				ErrorMsg.showError(context, "Internal Error", "Error while setting up database. Contact Customer serice", "DB");
				Log.e("DB","Error while setting up database. " + e.getMessage(),e);
            }
        }
        instance.registerConnection();
        return instance;
    }

	/**
	 * Used before the database file is replaced: getWritableDatabase opens the database if it is
	 * not yet open, which can itself run onCreate or onUpgrade, and the returned handle is then
	 * closed.
	 */
	public synchronized static void reload()
	{
		if (instance != null) {
			try {
				// close() only counts connections; the database itself is closed here.
				instance.getWritableDatabase().close();
			} catch (Exception e) {
				Log.e("DB", "Unable to close database. " + e.getMessage(), e);
			}
			// Cleared even if closing failed, so the next getInstance creates a fresh helper that
			// reopens the file from disk.
			instance = null;
		}
	}

    @Override
    public void close() {
    	// Only tracks the connection count; the underlying database stays open.
    	 unregisterConnection();
    }

	private synchronized void registerConnection() 
	{
		// Reads the counter through the static instance, which is this same object when called
		// from getInstance.
		Log.i("DB", "New database connection request. Connection Count=" + instance.dbClientCount.incrementAndGet());
	}
	private synchronized void unregisterConnection() 
	{
		Log.i("DB", "Closed database connection. Connection Count=" + dbClientCount.decrementAndGet());
	}

	/**
	 * Only the file name of the given backup is used; for example a file at
	 * /some/dir/DBBackup.a.db is read from filesDir/<app_name>/DBBackup.a.db.
	 */
	public static void restoreFromBackup(Context context, File backup)
	{
		try {
			// Backups are read from the folder backupDb writes to.
			backup = new File(new File(context.getFilesDir(), context.getString(R.string.app_name)), backup.getName());
			Log.i("restore", "Restoring db from :" + backup.getPath());
			String dest = context.getDatabasePath(DATABASE_NAME).getPath();
			// The helper is dropped before the copy so its open handle does not keep using the old
			// file; this happens even when the backup is missing and nothing is copied.
			reload();
			if (backup.exists())
				FileUtils.copyFile(backup, new File(dest));
		} catch (Exception e ) {
			ErrorMsg.showError(context, "Error while importing backup DB", e, "DbRestore");
		}
	}

	/**
	 * Copies the live database file to a timestamped file in the same folder restoreFromBackup
	 * reads from, using the selected profile's user name in the file name.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static void backupDb() {
    	String backup ;
    	try {
    		ProfileModel profile = AppController.getInstance().getSelectedProfile();
    		// Spaces and '@' in the user name become underscores, so a user name "a b@c" gives
    		// DBBackup.a_b_c.<date and time>.db under filesDir/<app_name>.
    		backup = AppController.getInstance().getFilesDir() +
					"/"+ AppController.getInstance().getString(R.string.app_name) + "/DBBackup." +
					profile.getUserName().replace(' ', '_').replace('@', '_') +
				 "." + CommonUtils.getDateAndTime() + ".db";
    		String destDb = AppController.getInstance().getDatabasePath(DATABASE_NAME).getPath();
    		File db = new File(destDb);
    		// No database file yet means no copy and no popup; failures such as a missing selected
    		// profile are reported through ErrorMsg instead of thrown.
    		if (db.exists()){
				FileUtils.copyFile(destDb, backup);
			
				Popup.show(AppController.getInstance(), "Backup db created at :" + backup);
    		}
    	} catch (Exception e ) {
    		ErrorMsg.showError(AppController.getInstance(), "Error while doing backup of Database", e, "DbBackup");
		}
    }

	private void dropTables(SQLiteDatabase db) {
	}
	
    @Override
    public void onCreate(SQLiteDatabase db) {
    	Log.d(TAG, "Creating new Database: '" + DATABASE_NAME + "' Version: '"
				+ DATABASE_VERSION + "'");
        // Creates only the profile table here; a failure is shown and logged but not rethrown, so
        // the version steps below still run.
        try {
            db.beginTransaction();
            db.execSQL("CREATE TABLE IF NOT EXISTS profile(  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , " +
					"name TEXT , base_url TEXT , user_name TEXT, password TEXT,pin TEXT,client_id INTEGER, " +
					"client_secret TEXT, terminal_name TEXT,is_active TEXT ,domain TEXT )");

			db.setTransactionSuccessful();
        } catch (Exception e ) {
			ErrorMsg.showError(mContext, "Internal Error", "Error while setting up database. Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
        // Starting from version 1 makes the loop in onUpgrade run steps 2 to DATABASE_VERSION,
        // which builds every other table on a new install.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

	private void reCreateViews(SQLiteDatabase db) {
		// Re create views.
		try {
			db.beginTransaction();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("DB", "Unable to (re)create views", e);
		} finally {
			db.endTransaction();
		}
	}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version  " + oldVersion + " to "
                + newVersion);

        // Apply each version step in turn
        for (int i = oldVersion+1; i <= newVersion; i++) {
            switch (i) {
                // Reached only when oldVersion is 0, since the loop starts above oldVersion.
                case 1: dropTables(db); onCreate(db); break;
                case 2: upgradeTo_v2(db); break;
                case 3: upgradeTo_v3(db); break;
                case 4: upgradeTo_v4(db); break;
                case 5: upgradeTo_v5(db); break;
				case 6: upgradeTo_v6(db); break;
                case 7: upgradeTo_v7(db); break;
                case 8: upgradeTo_v8(db); break;
				case 9: upgradeTo_v9(db); break;
				case 10: upgradeTo_v10(db); break;
				case 11: upgradeTo_v11(db); break;
				case 12: upgradeTo_v12(db); break;
				case 13: upgradeTo_v13(db); break;
				case 14: upgradeTo_v14(db); break;
                default:
                    break;
            }
        }

        // Set only when every step finished without throwing.
        upgraded = true;

		reCreateViews(db);
    }

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
		Log.w(TAG, "Downgrading database from version  " + oldVersion + " to "
			+ newVersion + ", which remove all old records");
	}

    /**
     * Each step wraps its statements in its own transaction, so a failing statement rolls back
     * that step's changes; it also shows an error dialog and rethrows so the upgrade stops.
     */
    private void upgradeTo_v2(SQLiteDatabase db) {
    	try {
    		db.beginTransaction();

			db.execSQL(
			"CREATE TABLE IF NOT EXISTS visitLog (" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
			"tripId INTEGER ," +
			"triplineId  INTEGER," +
			"time  TEXT," +
				"status TEXT," +
				"profileId INTEGER" +
			" )");

    		db.setTransactionSuccessful();
			}catch (Exception e){
				ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v2). Contact Customer service", "DB");
				Log.e("DB","Error while setting up database. " + e.getMessage(),e);
				throw e;
			}
			finally{
				db.endTransaction();
			}
    	}

    /**
     * Creates the trip plan and trip line tables together, so either both exist after this step or
     * neither does.
     */
    private void upgradeTo_v3(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            db.execSQL("CREATE TABLE IF NOT EXISTS tripplans (" +
               "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
               "routeTripId INTEGER ," +
                    "routeId  INTEGER," +
                    "userId INTEGER ," +
                    "tripCode  TEXT," +
                    "date TEXT ," +
                    "profileId  INTEGER," +
                    "tripStatus TEXT ," +
                    "tripDoc  TEXT," +
                    "date_format TEXT ," +
               	"endDate  TEXT ," +
					"salesRepId  TEXT ," +
				   "isStarted INTEGER " +
               " )"
            );

            // SQLite accepts any declared type name, so columns declared with unusual type names
            // are still created, with SQLite's type affinity rules applied.
            db.execSQL("CREATE TABLE IF NOT EXISTS tripLines (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "routeTripLineId INTEGER ," +
                "routeTripId INETGER," +
                "orderId INETGER," +
                "bpId INETGER," +
                "notes TEXT," +
                "newProductText TEXT," +
                "displayArrange TEXT," +
                "newProduct BOOLEAN," +
                "cleanProduct TEXT," +
                "visted BOOLEAN," +
                "profileId INTEGER," +
				"bpLocationId INTEGER," +
                "status TEXT)"
            );


            db.setTransactionSuccessful();
        }catch (Exception e){
            ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v3). Contact Customer service", "DB");
            Log.e("DB","Error while setting up database. " + e.getMessage(),e);
            throw e;
        }
        finally{
            db.endTransaction();
        }
    }
    /**
     * Several later steps add columns to this Customer table, so it has to exist before step 5
     * runs.
     */
    private  void upgradeTo_v4(SQLiteDatabase db){
    	try{
    		db.beginTransaction();
    		
    		db.execSQL("CREATE TABLE IF NOT EXISTS Customer(  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , customer_id INTEGER , " +
    				"customer_name TEXT , customer_code TEXT , country TEXT , city TEXT , " +
    				"address1 TEXT , address2 TEXT , route_id INTEGER, seaquence_no INTEGER, " +
    				"record_id INTEGER, sales_rep_id INTEGER, email TEXT, postal_code TEXT," +
    				" profile_id INTEGER)");
    	
    		db.setTransactionSuccessful();
    	}catch (Exception e){
            ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v4). Contact Customer service", "DB");
            Log.e("DB","Error while setting up database. " + e.getMessage(),e);
            throw e;
        }
        finally{
            db.endTransaction();
        }
    }
    
    /**
     * ALTER TABLE ADD COLUMN fails if the column already exists, so this step relies on running
     * exactly once per database; the whole batch rolls back together if any column fails.
     */
    private  void upgradeTo_v5(SQLiteDatabase db){
    	try{
    		db.beginTransaction();
    		db.execSQL("ALTER TABLE Customer ADD COLUMN taxId TEXT ; ");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN phone TEXT  ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN region TEXT  ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN stateCode TEXT  ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN locationId INTEGER ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN location INTEGER ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN contacts TEXT ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN soPriceListId INTEGER;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN poPriceListId INTEGER;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN isNew INTEGER;");
    		// The DEFAULT clauses give rows already in the table a value for the new flag columns.
    		db.execSQL("ALTER TABLE Customer ADD COLUMN isCustomer BOOLEAN  DEFAULT 1;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN isVendor BOOLEAN  DEFAULT 0;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN bpGroupId INTEGER ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN countryId INTEGER ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN regionId INTEGER ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN taxExempt BOOLEAN  DEFAULT 0;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN isEmployee INTEGER ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN latitude TEXT ;");
    		db.execSQL("ALTER TABLE Customer ADD COLUMN longitude TEXT ;");

    		db.setTransactionSuccessful();
    	}catch (Exception e){
            ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v7). Contact Customer service", "DB");
            Log.e("DB","Error while setting up database. " + e.getMessage(),e);
            throw e;
        }
        finally{
            db.endTransaction();
        }
    }

	/**
	 * Uses IF NOT EXISTS, so on databases where step 2 already created visitLog this step changes
	 * nothing.
	 */
	private  void upgradeTo_v6(SQLiteDatabase db){
		try{
			db.beginTransaction();

			db.execSQL(
					"CREATE TABLE IF NOT EXISTS visitLog (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"tripId INTEGER ," +
					"triplineId  INTEGER," +
					"time  TEXT," +
					"status TEXT," +
					"profileId INTEGER" +
					" )");

			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v6+). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}

	/**
	 * Also called from upgradeTo_v12 to rebuild this table, so its SQL defines the table's current
	 * shape for both paths.
	 */
	private  void upgradeTo_v7(SQLiteDatabase db){
		try{
			db.beginTransaction();
			db.execSQL("CREATE TABLE IF NOT EXISTS locationLog (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"salesRepId INTEGER ," +
					"tripId  INTEGER," +
					"timestamp  INTEGER," +
					"latitude  TEXT ," +
					"longtitude  TEXT ," +
					"profileId INTEGER ," +
					"recordId  INTEGER)");
			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v7). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}

	private  void upgradeTo_v8(SQLiteDatabase db){
		try{
			db.beginTransaction();
			// Adds a column to visitLog, so visitLog must exist by this step; steps 2 and 6 ensure
			// that.
			db.execSQL("ALTER TABLE visitLog ADD COLUMN visitId TEXT ; ");
			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v8). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}

	private  void upgradeTo_v9(SQLiteDatabase db){
		try{
			db.beginTransaction();
			// Keeps per-trip counts and totals in its own table alongside tripplans.
			db.execSQL("CREATE TABLE IF NOT EXISTS tripsummary (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"routeTripId INTEGER ," +
					"routeId  INTEGER," +
					"userId INTEGER ," +
					"tripCode  TEXT," +
					"date TEXT ," +
					"profileId  INTEGER," +
					"tripStatus TEXT ," +
					"tripDoc  TEXT," +
					"date_format TEXT ," +
					"endDate  TEXT ," +
					"totalCustomers  INTEGER," +
					"pending  INTEGER," +
					"complete  INTEGER," +
					"skipped  INTEGER," +
					"canceled  INTEGER," +
					"totalsales  INTEGER," +
					"openBalance  INTEGER," +
					"salesRepName  TEXT)");

			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v9). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}
	private  void upgradeTo_v10(SQLiteDatabase db){
		try{
			db.beginTransaction();
			// Both tables are created in one transaction, so a failure in the second also removes
			// the first.
			db.execSQL("CREATE TABLE IF NOT EXISTS salesRep (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"bpId INTEGER ," +
					"name TEXT," +
					"customerCode TEXT," +
					"soPriceListId INTEGER ," +
					"poPriceListId INTEGER ," +
					"routeId INTEGER ," +
					"seaquenceNo TEXT," +
					"email TEXT," +
					"taxId TEXT," +
					"contacts TEXT," +
					"bpGroupId INTEGER ," +
					"postalCode INTEGER ," +
					"locationId INTEGER ," +
					"locationName TEXT," +
					"countryId INTEGER ," +
					"countryName TEXT," +
					"city TEXT," +
					"regionName TEXT," +
					"address1 TEXT," +
					"address2 TEXT," +
					"regionId INTEGER ," +
					"phone INTEGER ," +
					"profileId INTEGER,"+
					"activeSalesRep INTEGER,"+
					"loginUserName INTEGER)"
			);

			db.execSQL("CREATE TABLE IF NOT EXISTS RouteDto (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"route_name TEXT ," +
					"route_code TEXT," +
					"route_id INTEGER," +
					"profile_id INTEGER ," +
					"status TEXT ," +
					"salesrepId TEXT)"
			);

			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v27). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}

	private  void upgradeTo_v11(SQLiteDatabase db){
		try{
			db.beginTransaction();
			// The CREATE statement comes from OrgInfoDao, so the org info table's schema is
			// defined there rather than in this class.
			db.execSQL(OrgInfoDao.getCreateSql());
			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v27). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}
	private  void upgradeTo_v12(SQLiteDatabase db){
		try{
			db.beginTransaction();
			// Drops the table and all its rows, then rebuilds it through upgradeTo_v7; the table
			// exists here because step 7 always runs before step 12, and DROP TABLE without IF
			// EXISTS would fail otherwise.
			db.execSQL("DROP TABLE locationLog");
			// The nested beginTransaction inside upgradeTo_v7 joins this one, so a failure there
			// also undoes the drop.
			upgradeTo_v7(db);
			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v12). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}

	private  void upgradeTo_v13(SQLiteDatabase db){
		try{
			db.beginTransaction();
			// Created with IF NOT EXISTS, so the step does nothing if the table is already there.
			db.execSQL("CREATE TABLE IF NOT EXISTS ExpenseSummeryDb (" +
					"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"salesrepId INTEGER ," +
					"chargeId  INTEGER," +
					"chargeName TEXT ," +
					"salesrepName TEXT ," +
					"reportType  TEXT," +
					"dateFrom TEXT ," +
					"dateTo  INTEGER," +
					"expenseCash TEXT ," +
					"expenseCreditCard  TEXT," +
					"expenseCheck TEXT ," +
					"expenseBank  TEXT ," +
						  "expenseTotal TEXT," +
					"profileId TEXT )");
			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v13). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}
	private  void upgradeTo_v14(SQLiteDatabase db){
		try{
			db.beginTransaction();
				// Like the other create steps, IF NOT EXISTS keeps this step harmless if the table
				// already exists; adding a later table needs a new step and a higher
				// DATABASE_VERSION.
				db.execSQL("CREATE TABLE IF NOT EXISTS InvoicedExpenseSummeryDb (" +
									  "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
									  "salesrep_id INTEGER ," +
									  "SalesRepName TEXT ," +
									  "FromDate TEXT ," +
									  "ToDate  TEXT," +
									  "expenseTotal TEXT ," +
									  "PaymentTotal  TEXT," +
									  "checkTotal TEXT ," +
									  "InvoiceTotal  TEXT," +
									  "bankTotal TEXT ," +
									  "cashTotal  TEXT ," +
									  "chargeId TEXT," +
									  "chargeName TEXT," +
									  "paymentstatus TEXT," +
									  "discountamountTotal TEXT," +
									  "profileId TEXT )");
			db.setTransactionSuccessful();
		}catch (Exception e){
			ErrorMsg.showError(mContext, "Internal Error", "Error while upgrading database (v13). Contact Customer service", "DB");
			Log.e("DB","Error while setting up database. " + e.getMessage(),e);
			throw e;
		}
		finally{
			db.endTransaction();
		}
	}
}
