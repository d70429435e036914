/*
 * Runs the app's main menu. onCreate first settles ad consent, then loads a banner and an
 * interstitial, reads the country list from DBHelper and wires the menu buttons. The consent
 * dialog is shown only when consent was not yet recorded, a network is connected and the user is
 * located in the EEA; otherwise goToMain runs at once. Both main buttons go through homeOnClick,
 * which shows a loaded interstitial first. After it closes, homeOnClick sets the static myTITLE,
 * refills the static spCountry list with matching servers and opens ServersListActivity. The
 * static fields connectedServer, spCountry and myTITLE hold state that other classes can reach.
 */
package com.calvedor.taiwanvpn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvedor.taiwanvpn.R;
import com.calvedor.taiwanvpn.database.DBHelper;
import com.calvedor.taiwanvpn.model.Server;
import com.calvedor.taiwanvpn.util.PropertiesService;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class HomeActivity extends Activity {
    /**
     * Checked by the key button: while it is null, the button only shows a toast instead of
     * opening ServerActivity.
     */
    public static Server connectedServer = null;
    ImageView key,chooseCountryButton,refresh,share,connect,logo,ishare,irate,imore;
    ImageView shareIcon,rateIcon,policyIcon,onlineIcon,offlineIcon;
    private PopupWindow popupWindow;
    public static final String EXTRA_COUNTRY = "country";
private ConsentSDK consentSDK;
    int heightWindow, widthWindow;
    /**
     * Static, and replaced with a new helper on every onCreate; getRandomServer queries it.
     */
    static DBHelper dbHelper;
    private LinearLayout homeContextRL;
    AdView adView;
    private List<Server> countryList;
    /**
     * Static list that chooseCountry and chooseTaiwan clear and refill in place. Any holder of
     * this same list object sees the new contents.
     */
    public static List<Server> spCountry;
    public static String myTITLE;
    InterstitialAd interstitialAd;
    LinearLayout logolay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);


        // The builder must exist before checkConsent is called below.
        initConsentSDK(this);
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(final boolean isRequestLocationInEeaOrUnknown) {
                    // Consent is recorded before the dialog is dismissed, so later launches skip
                    // the check. goToMain, and with it all ad loading, waits until this callback
                    // runs.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }
homeContextRL=findViewById(R.id.homeContextRL);
       dbHelper = new DBHelper(this);
        // countryList keeps the full database result. spCountry comes from a second call and is
        // later cleared and refilled by chooseCountry or chooseTaiwan.
        countryList = dbHelper.getUniqueCountries();
spCountry = dbHelper.getUniqueCountries();

logo=findViewById(R.id.logo);
        connect=findViewById(R.id.homeBtnRandomConnection);
        chooseCountryButton=findViewById(R.id.homeBtnChooseCountry);
        key=findViewById(R.id.key);
        refresh=findViewById(R.id.refresh);
        share=findViewById(R.id.share);
        policyIcon=findViewById(R.id.policyIcon);
        ishare=findViewById(R.id.shareapp);
        irate=findViewById(R.id.rateapp);
        imore=findViewById(R.id.moreapp);

        // Scaled from a 1080x1920 design: on a 1440x2560 screen each app button is 1440*225/1080 =
        // 300 by 2560*335/1920 = 446 pixels, with 446.67 truncated.
        LinearLayout.LayoutParams appButtonParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*225/1080,getResources().getDisplayMetrics().heightPixels*335/1920);
        appButtonParams.gravity=Gravity.CENTER;
        ishare.setLayoutParams(appButtonParams);
        imore.setLayoutParams(appButtonParams);
        irate.setLayoutParams(appButtonParams);
        policyIcon.setLayoutParams(appButtonParams);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(connectedServer!=null)
                {startActivity(new Intent(HomeActivity.this, ServerActivity.class));
                   }
                else
                    Toast.makeText(HomeActivity.this,"VPN not activated",Toast.LENGTH_SHORT).show();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LoaderActivity and finishes this screen, so the menu is not left behind
                // it on the back stack.
                startActivity(new Intent(getApplicationContext(),LoaderActivity.class));
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
        ishare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody ="Hey I Have Donwload this Secure VPN APP-\n"+"Taiwan VPN-Unlimited Bandwidth\nYou can also Download it from Below link\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
        irate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+HomeActivity.this.getPackageName())));            }
        });
        imore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String query = "pub:" + "Sample+Studio";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + query));
                    // NO_HISTORY keeps the store screen off the back stack once the user leaves
                    // it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        policyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomeActivity.this, PolicyAct.class);
                startActivity(in);
            }
        });
        RelativeLayout.LayoutParams menubtns = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*80/1080,getResources().getDisplayMetrics().heightPixels*80/1920);
        key.setLayoutParams(menubtns);
        refresh.setLayoutParams(menubtns);
        share.setLayoutParams(menubtns);
        RelativeLayout.LayoutParams layoutPlogo = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*492/1080,getResources().getDisplayMetrics().heightPixels*676/1920);
layoutPlogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
layoutPlogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logo.setLayoutParams(layoutPlogo);
        LinearLayout.LayoutParams laybtn = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*320/1080,getResources().getDisplayMetrics().heightPixels*320/1920);
        connect.setLayoutParams(laybtn);
        chooseCountryButton.setLayoutParams(laybtn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the framework to rebuild the options menu each time the screen returns to the
        // foreground.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

   
    protected boolean useHomeButton() {
        return false;
    }

    /**
     * Relies on loadInterstitial having run through goToMain, since interstitialAd is only
     * assigned there. When an ad is loaded, navigation is deferred to onAdClosed, which also loads
     * a fresh ad. When none is loaded, the user goes straight on and no new ad is requested.
     */
    public void homeOnClick(View view) {
        switch (view.getId()) {
            case R.id.homeBtnChooseCountry: {
                if (interstitialAd.isLoaded()) {
                    // setAdListener replaces any earlier listener, so only the action of the last
                    // tap runs when the ad closes.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            myTITLE = "VIP Server";
                            chooseCountry();
                            loadInterstitial();
                        }
                    });
                    interstitialAd.show();
                } else {
                    myTITLE = "VIP Server";
                    chooseCountry();
                }

                break;
            }
            case R.id.homeBtnRandomConnection:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            myTITLE = "Taiwan VPN Server";
                            chooseTaiwan();
                            loadInterstitial();
                        }
                    });
                    interstitialAd.show();
                } else {
                    myTITLE = "Taiwan VPN Server";
                    chooseTaiwan();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity, rather than returning to the screen beneath.
        finishAffinity();
    }

    /**
     * A null server does nothing. Otherwise the server goes into the intent as an extra keyed by
     * Server's canonical class name, with the two flags under "fastConnection" and
     * "autoConnection".
     */
    public void newConnecting(Server server, boolean fastConnection, boolean autoConnection) {
        if (server != null) {
            Intent intent = new Intent(this, ServerActivity.class);
            intent.putExtra(Server.class.getCanonicalName(), server);
            intent.putExtra("fastConnection", fastConnection);
            intent.putExtra("autoConnection", autoConnection);
            startActivity(intent);
        }
    }

    /**
     * With country priority on, only the selected country is passed to getGoodRandomServer;
     * otherwise null is passed in place of a country. The result is returned to the caller
     * unchanged.
     */
    public Server getRandomServer() {
        Server server = null;
        if (PropertiesService.getCountryPriority())
            server = dbHelper.getGoodRandomServer(PropertiesService.getSelectedCountry());
        else
            server = dbHelper.getGoodRandomServer(null);
        return server;
    }

    /**
     * Keeps only servers whose long country name exactly matches one of ten listed names, compared
     * case-sensitively; c only feeds the log. The screen opened is for countryList's first entry,
     * not a filtered one, and an empty countryList makes get(0) throw.
     */
    private void chooseCountry() {
        spCountry.clear();
       int c= 0;
        for (int i = 0; i < countryList.size(); i++) {
            Log.e("list->",countryList.get(i).getCountryLong().toString());
            if (   countryList.get(i).getCountryLong().equals("United States")
                    ||countryList.get(i).getCountryLong().equals("Germany")
                    ||countryList.get(i).getCountryLong().equals("Japan")
                    ||countryList.get(i).getCountryLong().equals("Singapore")
                    ||countryList.get(i).getCountryLong().equals("United Kingdom")
                    ||countryList.get(i).getCountryLong().equals("Netherlands")
                    ||countryList.get(i).getCountryLong().equals("Viet Nam")
                    ||countryList.get(i).getCountryLong().equals("China")
                    ||countryList.get(i).getCountryLong().equals("Indonesia")
                    ||countryList.get(i).getCountryLong().equals("Poland")
                    )
            {
                c=c+1;
                Log.e("count->",""+c);
    spCountry.add(countryList.get(i));
            }

        }
        this.onSelectCountry(countryList.get(0));
    }private void chooseTaiwan() {

        // Same pass as chooseCountry with the single name "Taiwan". If nothing matches, spCountry
        // is left empty, yet ServersListActivity still opens for countryList's first entry.
        spCountry.clear();
        int c= 0;
        for (int i = 0; i < countryList.size(); i++) {
            Log.e("list->",countryList.get(i).getCountryLong().toString());
            if (   countryList.get(i).getCountryLong().equals("Taiwan")
                    )
            {
                c=c+1;
                Log.e("count->",""+c);
                spCountry.add(countryList.get(i));
            }

        }
        this.onSelectCountry(countryList.get(0));
    }


    /**
     * Width and height are fractions of widthWindow and heightWindow, chosen by orientation: with
     * widthWindow 1000 and portraitPercentW 0.8 the popup is 800 pixels wide. The window is kept
     * in popupWindow, and the inflated view is returned for the caller to fill.
     */
    private View initPopUp(int resource, float landPercentW, float landPercentH, float portraitPercentW, float portraitPercentH) {
        // initialize a pop up window type
        View popupView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(resource, null);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWindow = new PopupWindow(popupView, (int) (widthWindow * landPercentW),
                    (int) (heightWindow * landPercentH));
        } else {
            popupWindow = new PopupWindow(popupView, (int) (widthWindow * portraitPercentW),
                    (int) (heightWindow * portraitPercentH));
        }

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Removes default background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupView;
    }

    /**
     * Only the short country code travels in the intent under EXTRA_COUNTRY; the filtered servers
     * are not in the intent but are left in the static spCountry.
     */
    private void onSelectCountry(Server countryServer) {

        Intent intent = new Intent(getApplicationContext(), ServersListActivity.class);
        intent.putExtra(HomeActivity.EXTRA_COUNTRY, countryServer.getCountryShort());
        startActivity(intent);
    }
    /**
     * Creates a new InterstitialAd each time, dropping any listener set on the old one. The
     * request is made only when LoaderActivity.isfromplay is true; otherwise isLoaded stays false
     * and homeOnClick navigates directly.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
            if (LoaderActivity.isfromplay) {
                interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
            }
    }

    private void initConsentSDK(final Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") // Optional
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.admob_publisher_id)) // Add your admob publisher id
                .build();
    }

    private void goToMain() {
        // Load the interstitial ad.
        loadInterstitial();
        loadBanner();
    }
    /**
     * Marks consent as done in "consentpreff", and apply writes it in the background.
     * isConsentDone reads the same key with false as the default, so a fresh install always counts
     * as not done.
     */
    void setPref() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return pref.getBoolean("isDone", false);
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as
     * unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Same rule as the banner in DisconnectActivity: the ad is requested only when
     * LoaderActivity.isfromplay is true.
     */
    private void loadBanner() {
        adView = findViewById(R.id.adView);
            if (LoaderActivity.isfromplay) {
                adView.loadAd(ConsentSDK.getAdRequest(this));
            }


    }
}
