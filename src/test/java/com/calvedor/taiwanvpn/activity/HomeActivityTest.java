/*
 * Drives the app through Robolectric. Each test starts LoaderActivity with a chosen installer
 * package and takes the HomeActivity it launches. Later screens are reached by popping the next
 * started intent and building that activity with it. The expected countries, IPs and ad states
 * depend on the shipped CSV and on the ad and consent stubs, so a change to either means changing
 * these numbers.
 */
package com.calvedor.taiwanvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvedor.taiwanvpn.R;
import com.calvedor.taiwanvpn.model.Server;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen's jobs, each started through LoaderActivity as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetConnection() {
        // connectedServer is static and nothing in the app clears it at start. A connection left
        // over from another test would change the button label and the list's labels.
        HomeActivity.connectedServer = null;
    }

    private HomeActivity start(String installer) {
        // The installer must be set before the loader runs, because onCreate copies it into the
        // static isfromplay. null stands for an install that no store made.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
        // setup() runs create, start and resume, so the table is already refilled and HomeActivity
        // is already queued.
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        return open(loader, HomeActivity.class);
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each intent can be taken
        // only once. When nothing was started the intent is null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Building the screen with the real intent keeps its extras, such as the server that
        // ServerActivity reads.
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void adsLoadOnlyWhenInstalledFromPlay() {
        HomeActivity home = start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(((AdView) home.findViewById(R.id.adView)).isLoaded());
        assertFalse(home.interstitialAd.isLoaded());

        // The second start in the same test gives new activities, and isfromplay now becomes true.
        home = start("com.android.vending");
        assertTrue(((AdView) home.findViewById(R.id.adView)).isLoaded());
        assertTrue(home.interstitialAd.isLoaded());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInTheEeaWithANetwork() {
        HomeActivity home = start("com.android.vending");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No interstitial exists while the dialog is up; the assertions below show it is created
        // and loaded only after the answer.
        assertNull(home.interstitialAd);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the queued main-looper work makes the answer's effects land before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        assertFalse(dialog.isShowing());
        assertTrue(home.interstitialAd.isLoaded());

        // reset clears the shadow's record of dialogs; otherwise the dialog from the first start
        // would be returned again.
        ShadowAlertDialog.reset();
        home = start("com.android.vending");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(home.interstitialAd.isLoaded());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void noConsentDialogWithoutANetwork() {
        // With no active network the dialog is skipped, yet both ads still load.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = start("com.android.vending");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(home.interstitialAd.isLoaded());
    }

    @Test
    public void vipButtonListsTheNamedCountries() {
        HomeActivity home = start(null);
        home.findViewById(R.id.homeBtnChooseCountry).performClick();
        ServersListActivity list = open(home, ServersListActivity.class);
        assertEquals("VIP Server", list.getTitle().toString());
        // spCountry holds four of the six countries the loader test lists; Korea Republic of and
        // Taiwan are not among them.
        assertEquals("[Germany, Japan, Singapore, United States]", HomeActivity.spCountry.toString());
        assertEquals(4, ((ListView) list.findViewById(R.id.serversList)).getAdapter().getCount());

        // A loaded interstitial shows first; the list opens when it closes, and a new ad loads.
        home = start("com.android.vending");
        // The stub's show() unloads the ad and calls onAdClosed at once, so the whole chain from
        // ad to list runs inside performClick.
        InterstitialAd shown = home.interstitialAd;
        home.findViewById(R.id.homeBtnChooseCountry).performClick();
        assertFalse(shown.isLoaded());
        // shown is unloaded while home.interstitialAd is loaded, so the field now holds a new
        // InterstitialAd object.
        assertTrue(home.interstitialAd.isLoaded());
        next(home, ServersListActivity.class);
    }

    @Test
    public void connectFromTheTaiwanListThenDisconnect() {
        HomeActivity home = start(null);
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        ServersListActivity list = open(home, ServersListActivity.class);
        assertEquals("Taiwan VPN Server", list.getTitle().toString());
        assertEquals("[Taiwan]", HomeActivity.spCountry.toString());
        // The list's first tick, run from onResume during setup, already shows the not-connected
        // label.
        assertEquals(View.VISIBLE, ServersListActivity.tim_cal2.getVisibility());
        Server taiwan = HomeActivity.spCountry.get(0);

        shadowOf((ListView) list.findViewById(R.id.serversList)).performItemClick(0);
        ServerActivity server = open(list, ServerActivity.class);
        assertEquals("Taiwan", text(server, R.id.serverCountry));
        server.findViewById(R.id.serverConnect).performClick();
        assertEquals(taiwan.getIp(), HomeActivity.connectedServer.getIp());
        // Advancing the main looper by 61 s also moves SystemClock, so elapsed() reads 61 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, ServersListActivity.tim_cal.getVisibility());
        assertEquals(View.GONE, ServersListActivity.tim_cal2.getVisibility());
        // The list's own tick, which began before the connect, has counted a minute.
        assertTrue(ServersListActivity.tim_cal.getText().toString().matches("00:00:01:0[01]"));

        home.findViewById(R.id.key).performClick();
        // With a live connection the key opens ServerActivity, which here shows the connected
        // Taiwan server.
        server = open(home, ServerActivity.class);
        assertEquals(taiwan.getIp(), text(server, R.id.serverIp));
        // The button now reads Disconnect: the click saves the time, clears connectedServer and
        // finishes the screen.
        server.findViewById(R.id.serverConnect).performClick();
        assertNull(HomeActivity.connectedServer);
        assertTrue(server.isFinishing());

        DisconnectActivity done = open(server, DisconnectActivity.class);
        assertEquals("Taiwan", text(done, R.id.c_name));
        assertEquals(taiwan.getIp(), text(done, R.id.sip));
        assertEquals(R.drawable.tw, shadowOf(((ImageView) done.findViewById(R.id.imgs)).getDrawable()).getCreatedFromResId());
        // No clock time passes between the disconnect and this read, so it shows the saved 61 s.
        assertEquals("00:00:01:01", text(done, R.id.duratxt));
        // The assertions show that the disconnect screen zeroes and hides the list's static
        // labels.
        assertEquals("00:00:00:00", ServersListActivity.tim_cal.getText().toString());
        assertEquals(View.GONE, ServersListActivity.tim_cal.getVisibility());
        assertEquals(View.VISIBLE, ServersListActivity.tim_cal2.getVisibility());
        assertEquals("1", app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("con", null));
        done.findViewById(R.id.back).performClick();
        next(done, ServerActivity.class);
        assertTrue(done.isFinishing());
    }

    @Test
    public void keyWithoutAConnectionOnlyToasts() {
        HomeActivity home = start(null);
        home.findViewById(R.id.key).performClick();
        // Without a connection the key only shows a toast and starts no screen.
        assertEquals("VPN not activated", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void refreshRestartsTheLoader() {
        HomeActivity home = start(null);
        home.findViewById(R.id.refresh).performClick();
        next(home, LoaderActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareRateAndMoreApps() {
        HomeActivity home = start(null);
        String store = "https://play.google.com/store/apps/details?id=com.calvedor.taiwanvpn";
        home.findViewById(R.id.share).performClick();
        // Share goes through a chooser, whose EXTRA_INTENT holds the inner send intent that
        // carries the store link.
        Intent shared = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store, shared.getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.shareapp).performClick();
        shared = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("Below link\n" + store));
        home.findViewById(R.id.rateapp).performClick();
        assertEquals(store, shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.moreapp).performClick();
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(home).getNextStartedActivity().getDataString());

        // With no store to take it, the failure is swallowed and nothing opens.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.moreapp).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void policyOpensThePrivacyLink() {
        HomeActivity home = start(null);
        home.findViewById(R.id.policyIcon).performClick();
        PolicyAct policy = open(home, PolicyAct.class);
        WebView web = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_link), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backLeavesTheApp() {
        HomeActivity home = start(null);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newConnectingAndRandomServer() {
        HomeActivity home = start(null);
        // A null server starts nothing.
        home.newConnecting(null, true, true);
        assertNull(shadowOf(home).getNextStartedActivity());
        Server japan = new Server("198.51.100.21", "Japan", "JP", 3);
        home.newConnecting(japan, true, true);
        open(home, ServerActivity.class);
        // The connection is checked only after open() has built ServerActivity from the queued
        // intent.
        assertEquals("198.51.100.21", HomeActivity.connectedServer.getIp());

        // The draws are random, so twenty of them are taken, and each one must have quality 2 or
        // more.
        for (int i = 0; i < 20; i++) {
            assertTrue(home.getRandomServer().getQuality() >= 2);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("countryPriority", true).putString("selectedCountry", "TW").commit();
        for (int i = 0; i < 20; i++) {
            assertEquals("192.0.2.10", home.getRandomServer().getIp());
        }
        // Singapore has only a poor server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selectedCountry", "SG").commit();
        // The result is null instead of a server from another country.
        assertNull(home.getRandomServer());
    }
}
