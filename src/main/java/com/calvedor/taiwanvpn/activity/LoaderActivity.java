/*
 * Starts the app: it records whether the Play Store installed it, gives the default preferences to
 * PropertiesService, rewrites the server table from the CSV in res/raw, then starts HomeActivity
 * and finishes so that back does not return here. The whole load runs on the main thread each time
 * this screen is created, and the home screen's refresh button sends the user through it again.
 */
package com.calvedor.taiwanvpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.calvedor.taiwanvpn.R;
import com.calvedor.taiwanvpn.database.DBHelper;
import com.calvedor.taiwanvpn.model.Server;
import com.calvedor.taiwanvpn.util.PropertiesService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher. It loads the shipped server list into DBHelper, then opens HomeActivity.
 */
public class LoaderActivity extends Activity {
    /** Whether the Play Store installed the app. Ads load only then. */
    public static boolean isfromplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstallerPackageName gives null for an install that no store made, and calling equals
        // on the constant keeps that null from throwing.
        isfromplay = "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));
        PropertiesService.init(PreferenceManager.getDefaultSharedPreferences(this));
        DBHelper dbHelper = new DBHelper(this);
        // setServers deletes all rows before inserting, so a second start replaces the list
        // instead of doubling it. Closing the helper here releases the database before the next
        // screen opens one of its own.
        dbHelper.setServers(readServers());
        dbHelper.close();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /** Lines of res/raw/servers.csv: ip,countryLong,countryShort,quality. */
    private List<Server> readServers() {
        List<Server> servers = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.servers)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                servers.add(new Server(fields[0], fields[1], fields[2], Integer.parseInt(fields[3])));
            }
        } catch (IOException e) {
            // A read error is rethrown unchecked, so the launch stops and no partial list is
            // handed to DBHelper.
            throw new RuntimeException(e);
        }
        return servers;
    }
}
