/*
 * Lists the servers in HomeActivity.spCountry and opens ServerActivity with the one that is
 * tapped. While the screen is resumed, a Runnable on a main-thread Handler reposts itself every
 * second. On each run it shows ServerActivity.elapsed() in tim_cal when
 * HomeActivity.connectedServer is set and shows tim_cal2 otherwise. onResume starts this chain and
 * onPause removes it. The labels are static, so they keep pointing at this screen's views after
 * the screen is gone.
 */
package com.calvedor.taiwanvpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvedor.taiwanvpn.R;
import com.calvedor.taiwanvpn.model.Server;

/**
 * Lists HomeActivity.spCountry under HomeActivity.myTITLE, with the connection time above.
 */
public class ServersListActivity extends Activity {
    /** Connection time, dd:hh:mm:ss, shown while connected. */
    public static TextView tim_cal;
    /** "Not connected", shown otherwise. */
    public static TextView tim_cal2;
    private final Handler handler = new Handler();
    /**
     * The text is updated only while connected, so after a disconnect tim_cal keeps its last
     * value, hidden, until some other code changes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            boolean connected = HomeActivity.connectedServer != null;
            if (connected) {
                tim_cal.setText(ServerActivity.elapsed());
            }
            tim_cal.setVisibility(connected ? View.VISIBLE : View.GONE);
            tim_cal2.setVisibility(connected ? View.GONE : View.VISIBLE);
            // The delay counts from the end of each run, so the ticks drift slightly.
            // removeCallbacks in onPause is the only thing that stops the repost.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(HomeActivity.myTITLE);
        setContentView(R.layout.activity_servers_list);
        tim_cal = findViewById(R.id.tim_cal);
        tim_cal2 = findViewById(R.id.tim_cal2);
        ListView list = findViewById(R.id.serversList);
        // The adapter holds spCountry itself, the list that HomeActivity refills in place.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, HomeActivity.spCountry));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServersListActivity.this, ServerActivity.class);
                // position indexes spCountry directly, which holds because the adapter shows that
                // same list without filtering.
                intent.putExtra(Server.class.getCanonicalName(), HomeActivity.spCountry.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running tick directly fills the labels at once instead of after a second. Because
        // onPause removed the earlier chain, each resume starts exactly one chain.
        tick.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }
}
