/*
 * Checks the launcher against the shipped CSV. A first start with no installer leaves isfromplay
 * false, finishes the loader and queues HomeActivity. A second start with the Play installer sets
 * the flag and leaves exactly the eight shipped rows. The counts come from res/raw/servers.csv, so
 * editing that file means updating them here.
 */
package com.calvedor.taiwanvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;

import com.calvedor.taiwanvpn.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher fills the DB from the shipped list and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoaderActivityTest {
    @Test
    public void startLoadsServersAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        // The test sets no installer before this start, so the name is null and the flag is false.
        assertFalse(LoaderActivity.isfromplay);
        assertTrue(loader.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());

        // A second start, as from refresh, replaces the table rather than adding to it.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Only the second load matters here; its started intent is not checked.
        Robolectric.buildActivity(LoaderActivity.class).setup();
        assertTrue(LoaderActivity.isfromplay);
        DBHelper db = new DBHelper(app);
        // Two loads leave eight rows; if setServers appended, the count would be sixteen.
        assertEquals(8, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "servers"));
        // The table is grouped by code and sorted by long name. Server.toString gives the long
        // name, so "Korea Republic of" sorts between Japan and Singapore.
        assertEquals("[Germany, Japan, Korea Republic of, Singapore, Taiwan, United States]", db.getUniqueCountries().toString());
    }
}
