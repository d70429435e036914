/*
 * Keeps the server list in one SQLite table in servers.db at version 1. setServers rewrites the
 * table as a whole, and two queries read it back as Server objects: one row per country code, or
 * one random row of quality 2 or more. Every row read goes through read(), which maps the four
 * columns by name. Callers own the helper and close it, as LoaderActivity does.
 */
package com.calvedor.taiwanvpn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvedor.taiwanvpn.model.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * The server list, one table that LoaderActivity fills at every start.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "servers";

    public DBHelper(Context context) {
        super(context, "servers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so duplicate input lines become duplicate rows.
        db.execSQL("CREATE TABLE " + TABLE + " (ip TEXT, countryLong TEXT, countryShort TEXT, quality INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all rows; LoaderActivity refills the table at every start.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Replaces the whole table with the given servers. */
    public void setServers(List<Server> servers) {
        SQLiteDatabase db = getWritableDatabase();
        // The transaction makes the delete and the inserts one unit. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows stay. It also
        // spares one disk sync per insert.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (Server server : servers) {
                ContentValues values = new ContentValues();
                values.put("ip", server.getIp());
                values.put("countryLong", server.getCountryLong());
                values.put("countryShort", server.getCountryShort());
                values.put("quality", server.getQuality());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** One server per country, sorted by the country's long name. */
    public List<Server> getUniqueCountries() {
        List<Server> servers = new ArrayList<>();
        // GROUP BY countryShort with all columns selected makes SQLite take the values of some row
        // in each group, so which server of a country comes back is not fixed. Results are ordered
        // by countryLong. The shipped eight rows give six countries in the test.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, "countryShort", null, "countryLong");
        while (cursor.moveToNext()) {
            servers.add(read(cursor));
        }
        cursor.close();
        return servers;
    }

    /**
     * A random server of quality 2 or more, only of the given country when it is not null; null
     * when there is none.
     */
    public Server getGoodRandomServer(String countryShort) {
        // The country is bound through "?", not pasted into the SQL. For example, "TW" gives
        // "quality >= 2 AND countryShort = ?" with the args {"TW"}.
        String where = "quality >= 2";
        String[] args = null;
        if (countryShort != null) {
            where += " AND countryShort = ?";
            args = new String[]{countryShort};
        }
        // ORDER BY RANDOM() with LIMIT "1" picks one row among the matches. With no match the
        // cursor is empty and the result is null; the test expects this for SG, whose only server
        // has quality 1.
        Cursor cursor = getReadableDatabase().query(TABLE, null, where, args, null, null, "RANDOM()", "1");
        Server server = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        return server;
    }

    private static Server read(Cursor cursor) {
        // getColumnIndexOrThrow throws on a missing column, so a schema change must keep these
        // four names.
        return new Server(cursor.getString(cursor.getColumnIndexOrThrow("ip")),
                cursor.getString(cursor.getColumnIndexOrThrow("countryLong")),
                cursor.getString(cursor.getColumnIndexOrThrow("countryShort")),
                cursor.getInt(cursor.getColumnIndexOrThrow("quality")));
    }
}
