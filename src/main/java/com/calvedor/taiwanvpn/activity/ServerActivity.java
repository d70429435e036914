/*
 * Shows one server's country and IP and toggles a connection that exists only in memory.
 * Connecting stores the server in HomeActivity.connectedServer and copies its details into Util.
 * Disconnecting saves the elapsed time, clears that field and moves to DisconnectActivity. The
 * server and the connect time are static, so they outlive this screen, and ServersListActivity
 * reads elapsed() every second. The button label follows connectedServer and not this screen's
 * server, so opening another server while connected shows Disconnect.
 */
package com.calvedor.taiwanvpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvedor.taiwanvpn.R;
import com.calvedor.taiwanvpn.model.Server;
import com.calvedor.taiwanvpn.util.Util;

import java.util.Locale;

/**
 * One server, with its Connect / Disconnect button. No tunnel is built: HomeActivity.connectedServer
 * is the connection.
 */
public class ServerActivity extends Activity {
    /** The last server shown, shown again when the screen opens without one. */
    private static Server server;
    /**
     * elapsedRealtime milliseconds at the last connect; until the first connect it is 0, so
     * elapsed() then counts from boot.
     */
    private static long connectedAt;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        // The key is the canonical class name, the same key ServersListActivity uses when it puts
        // the server. With no extra, the server from an earlier open is shown; if there never was
        // one, server is null and the next line throws.
        Server extra = (Server) getIntent().getSerializableExtra(Server.class.getCanonicalName());
        if (extra != null) {
            server = extra;
        }
        ((TextView) findViewById(R.id.serverCountry)).setText(server.getCountryLong());
        ((TextView) findViewById(R.id.serverIp)).setText(server.getIp());
        button = findViewById(R.id.serverConnect);
        button.setText(HomeActivity.connectedServer == null ? "Connect" : "Disconnect");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeActivity.connectedServer == null) {
                    connect();
                } else {
                    disconnect();
                }
            }
        });
        // The auto-connect comes after the button is assigned because connect() sets its text.
        if (getIntent().getBooleanExtra("autoConnection", false)) {
            connect();
        }
    }

    private void connect() {
        HomeActivity.connectedServer = server;
        Util.contName = server.getCountryLong();
        Util.sip = server.getIp();
        // Locale.ROOT keeps the lower-casing the same on every device locale, for example Turkish,
        // where "I" would not become "i". "TW" becomes "tw", and the test expects that to match
        // R.drawable.tw on the disconnect screen.
        Util.flag = server.getCountryShort().toLowerCase(Locale.ROOT);
        connectedAt = SystemClock.elapsedRealtime();
        button.setText("Disconnect");
    }

    private void disconnect() {
        // The time is saved under "dtm" in the "sp" file before the connection is cleared;
        // commit() writes it synchronously.
        getSharedPreferences("sp", MODE_PRIVATE).edit().putString("dtm", elapsed()).commit();
        HomeActivity.connectedServer = null;
        startActivity(new Intent(this, DisconnectActivity.class));
        finish();
    }

    /** Time since connect, as dd:hh:mm:ss. */
    static String elapsed() {
        // For example, 61 s gives 0 days, 0 hours, 1 minute and 1 second, so "00:00:01:01"; 90061
        // s gives "01:01:01:01". Days are not capped at two digits.
        long s = (SystemClock.elapsedRealtime() - connectedAt) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
    }
}
