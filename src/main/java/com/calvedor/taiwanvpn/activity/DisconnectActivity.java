/*
 * Shows a full-screen summary after a VPN session ends. onCreate scales its icons and boxes to the
 * screen and fills in the server name, address and flag from Util's static fields. It also shows
 * the duration stored under "dtm" in the "sp" preferences and two random traffic figures. It
 * stores "1" under "con" and resets ServersListActivity's static timer views, so those views must
 * already be assigned when this screen starts. Pressing back, or tapping the back icon, starts
 * ServerActivity and closes this screen.
 */
package com.calvedor.taiwanvpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvedor.taiwanvpn.R;
import com.calvedor.taiwanvpn.util.Util;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class DisconnectActivity extends Activity {
    AdView adView;
    ImageView back,dlogo,ulogo,imgs;
    TextView upx,downx,c_name,sip,dura;
RelativeLayout box0,box1,box2,box3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_disconnect);
        loadBanner();

        upx=findViewById(R.id.uptxt);
        downx=findViewById(R.id.downtxt);
        dura=findViewById(R.id.duratxt);
        back=findViewById(R.id.back);
        imgs=findViewById(R.id.imgs);
        box0=findViewById(R.id.box0);
        box1=findViewById(R.id.box);
        box2=findViewById(R.id.box2);
        box3=findViewById(R.id.box3);
        dlogo=findViewById(R.id.downimg);
        ulogo=findViewById(R.id.upimg);
        c_name=findViewById(R.id.c_name);
        sip=findViewById(R.id.sip);
        // Saved with commit, which writes synchronously and returns whether the write succeeded;
        // that result is ignored here.
        save_STRING("con","1");
        ServersListActivity.tim_cal.setText("00:00:00:00");
        ServersListActivity.tim_cal.setVisibility(View.GONE);
        ServersListActivity.tim_cal2.setVisibility(View.VISIBLE);
        // Sizes are scaled from a 1080x1920 design using integer math: on a 720-pixel-wide screen
        // the icon width is 720*25/1080 = 16 pixels after truncation.
        RelativeLayout.LayoutParams trafficIconParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*25/1080,getResources().getDisplayMetrics().heightPixels*57/1920);
        dlogo.setLayoutParams(trafficIconParams);
        ulogo.setLayoutParams(trafficIconParams);
        // One params object is shared by all four boxes, so each gets the same size and bottom
        // alignment.
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*504/1080,getResources().getDisplayMetrics().heightPixels*258/1920);
boxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        box1.setLayoutParams(boxParams);
        box0.setLayoutParams(boxParams);
        box2.setLayoutParams(boxParams);
        box3.setLayoutParams(boxParams);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*80/1080,getResources().getDisplayMetrics().heightPixels*80/1920);
        back.setLayoutParams(backParams);
    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();

        }
    });
c_name.setText(Util.contName);
        sip.setText(Util.sip);
        // getIdentifier returns 0 when no drawable has the name in Util.flag.
        imgs.setImageResource(getResources().getIdentifier(Util.flag, "drawable", getPackageName()));

        // If nothing was saved under "dtm", the default "" is used and the field shows an empty
        // string.
        dura.setText(""+get_STRING("dtm",""));

        int min = 3;
        int max = 150;
        Random r = new Random();
        // nextInt(148) gives 0..147, so downKb falls in 3..150 inclusive.
        int downKb = r.nextInt(max - min + 1) + min;
        downx.setText(""+downKb+" Kb");

        int min1 = 2;
        int max1 = 110;
        Random r1 = new Random();
        // nextInt(109) gives 0..108, so upKb falls in 2..110 inclusive.
        int upKb = r1.nextInt(max1 - min1 + 1) + min1;
        upx.setText(""+upKb+" Kb");

    }
    @Override
    public void onBackPressed() {
        // For a plain Activity, super.onBackPressed finishes this screen; the explicit finish
        // after starting ServerActivity keeps it off the back stack either way.
        super.onBackPressed();
        Intent in = new Intent(DisconnectActivity.this, ServerActivity.class);
        startActivity(in);
        finish();
    }
    /**
     * Uses the same private preferences file "sp" as get_STRING, so values saved here are the ones
     * get_STRING reads back.
     */
    public boolean save_STRING(String KEY,String data) {

        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings=getSharedPreferences("sp",MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(KEY, data);
        return editor.commit();
    }
    public String  get_STRING(String KEY,String defdata) {

        SharedPreferences settings;
        settings=getSharedPreferences("sp",MODE_PRIVATE);

        return  settings.getString(KEY,defdata);
    }
    /**
     * The banner is requested only when LoaderActivity.isfromplay is true; otherwise the ad view
     * stays empty.
     */
    private void loadBanner() {
        adView = findViewById(R.id.adView);
        if (LoaderActivity.isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(this));
        }
    }


}
