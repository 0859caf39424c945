/*
 * Each call gets the shared DatabaseHandler, opens a writable database, runs one statement and
 * closes the helper in finally, so nothing stays open between calls. Failures inside the try go to
 * ErrorMsg.showError instead of being thrown, and executeQuery then returns whatever rows it had
 * read.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.util.ArrayList;

/**
 * Base of the DAOs: runs SQL on the shared DatabaseHandler and reports errors with ErrorMsg.
 */
public class DatabaseHandlerController {

    public ArrayList<ArrayList<String>> executeQuery(Context context, String query) {
        // null args means the query has no ? placeholders to bind.
        return executeQuery(context, query, null);
    }

    /**
     * Reads every column as a String, so callers convert types themselves. On error a message is
     * shown and the rows read so far are returned.
     */
    protected ArrayList<ArrayList<String>> executeQuery(Context context, String query, String[] args) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        DatabaseHandler dbhelper = DatabaseHandler.getInstance(context);
        SQLiteDatabase sqliteDB = dbhelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // With args, each ? in the query is bound, in order, to an element of args.
            cursor = sqliteDB.rawQuery(query, args);
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives numbers in their text form and SQL NULL as null, so rows may
                    // contain null entries.
                    row.add(cursor.getString(i));
                }
                result.add(row);
            }
        } catch (Exception ex) {
            ErrorMsg.showError(context, "Error while running DB query", ex, "");
        } finally {
            // cursor stays null when rawQuery itself threw.
            if (cursor != null) {
                cursor.close();
            }
            dbhelper.close();
        }
        return result;
    }

    public void execute(Context context, String sql) {
        // An empty array binds nothing, for statements without placeholders.
        execute(context, sql, new Object[0]);
    }

    public void execute(Context context, String sql, Object[] bindArgs) {
        DatabaseHandler dbhelper = DatabaseHandler.getInstance(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        try {
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            ErrorMsg.showError(context, "Error while running DB query", e, "");
        } finally {
            dbhelper.close();
        }
    }

    public void delete(Context context, String table, String where) {
        DatabaseHandler dbhelper = DatabaseHandler.getInstance(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        try {
            // where is used literally with no arguments, and a null where deletes every row of the
            // table.
            db.delete(table, where, null);
        } catch (Exception e) {
            ErrorMsg.showError(context, "Error while running DB query", e, "");
        } finally {
            dbhelper.close();
        }
    }
}
