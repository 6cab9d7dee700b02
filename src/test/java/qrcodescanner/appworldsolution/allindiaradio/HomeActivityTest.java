/*
 * Runs HomeActivity with the database read from the test-data.json resource, whose contents the
 * assertions fix. The resource holds three stations, of which "Goa One" has radioType "Goa " and
 * "News Two" of NewsAndTalk is second, plus two promoted apps with Torch second. open builds and
 * fully sets up the activity, then idles the main looper so database answers and the list
 * refreshes they cause arrive before any assertion. The cases cover the station lists, the drawer
 * items, the promoted-apps dialog, back handling and what leaving the screen does to playback.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    ActivityController<HomeActivity> controller;
    HomeActivity activity;

    @Before
    public void open() {
        // The database reads its document from the location in this property, so the property must
        // be set before the activity starts its reads.
        System.setProperty("firebase.database.url", getClass().getResource("/test-data.json").toString());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // Database answers come as tasks posted to the main thread; without this idle the station
        // list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView stations() {
        // The station list is the RecyclerView that the fragment placed as the first child of the
        // container.
        return (RecyclerView) ((FrameLayout) activity.findViewById(R.id.Container)).getChildAt(0);
    }

    void choose(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allStationListsEveryStation() {
        assertEquals("All Station", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The first screen is the unfiltered All Station list, so every station in the document is
        // shown.
        assertEquals(3, stations().getAdapter().getItemCount());
    }

    @Test
    public void categoryListsOnlyItsOwnStations() {
        choose(R.id.GoaRadios);
        assertEquals("Goa Radios", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The drawer leaves the raw key, trailing space included, which ChatFragment compares
        // exactly.
        assertEquals("Goa ", HomeActivity.titile);
        assertEquals(1, stations().getAdapter().getItemCount());
        assertEquals("Goa One", ((TextView) stations().getChildAt(0).findViewById(R.id.station_name)).getText().toString());
    }

    @Test
    public void tappingStationStoresItStartsPlayAndPostsNotification() {
        // Child 1 is News Two, the second station in the document.
        stations().getChildAt(1).performClick();
        assertEquals("News Two", pref.getString("titile", null));
        assertEquals("NewsAndTalk", pref.getString("index", null));
        assertEquals("https://radio.test/news.mp3", pref.getString("url", null));
        // The like flag is stored as text, not as a boolean.
        assertEquals("true", pref.getString("isliked", null));
        // The activity's shadow records the start instead of running the service.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(CustomeService.class.getName(), service.getComponent().getClassName());
        assertEquals("play", service.getStringExtra("action"));
        View notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(548853).contentView.apply(context, new FrameLayout(context));
        assertEquals("News Two", ((TextView) notification.findViewById(R.id.txt_channel_titile)).getText().toString());
    }

    @Test
    public void moreMenuOpensAllAppsDialogWhoseAppsOpenTheirLinks() {
        // clickMenuItem runs the activity's options-menu handler for the toolbar's action.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.dialog_recyclerview);
        // The grid's apps arrive from the database after the dialog opens, so the idle must come
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(1).performClick();
        assertEquals("https://apps.test/torch", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changedAppsReachTheOpenDialogUntilTheScreenIsDestroyed() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's listener stays attached, so a change on the server replaces the grid's rows
        // with the single Clock app.
        MainActivityTest.changeApps(MainActivityTest.CLOCK);
        assertEquals(1, grid.getChildCount());

        // After destroy the listener is removed, so the empty change below leaves alName still
        // holding Clock.
        controller.destroy();
        MainActivityTest.changeApps("{}");
        assertEquals("Clock", activity.alName.get(0));
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        choose(R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the store link built from this package's name.
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing does not change the screen's title.
        assertEquals("All Station", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void rateOpensTheMarketAndFallsBackToTheWebStore() {
        choose(R.id.nav_rate);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), market.getDataString());
        // FLAG_ACTIVITY_NEW_DOCUMENT must be among the flags of the market intent.
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0);

        String web = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ShadowResolveInfo.newResolveInfo("Browser", "browser.test", "browser.test.Main"));
        // With checkActivities on, starting an intent that nothing resolves throws, as the market
        // link now does, so the activity falls back to the web link that the added browser entry
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(R.id.nav_rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Fifty frames of 20 ms, one second in all, let the closing animation finish.
        for (int frame = 0; frame < 50; frame++) {
            // The frames that a screen would draw, which move the closing drawer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer; the second one finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWhilePlayingSendsContinueElseResetsTheFlag() {
        // With isPlaying true, destroying the activity sends continue to the service, so playback
        // outlives the screen.
        pref.edit().putBoolean("isPlaying", true).commit();
        controller.destroy();
        assertEquals("continue", shadowOf(activity).getNextStartedService().getStringExtra("action"));

        pref.edit().clear().commit();
        // A fresh activity with cleared preferences: this time destroy starts no service and
        // leaves isPlaying false.
        open();
        controller.destroy();
        assertNull(shadowOf(activity).getNextStartedService());
        assertFalse(pref.getBoolean("isPlaying", true));
    }

    @Test
    public void checkServiceRunningLooksForCustomeService() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, CustomeService.class);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow's list of running services starts empty.
        assertFalse(activity.checkServiceRunning());
        shadowOf(manager).setServices(Collections.singletonList(running));
        assertTrue(activity.checkServiceRunning());
    }
}
