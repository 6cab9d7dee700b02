/*
 * Runs MainActivity, the start screen, against database documents given as JSON files. useTestData
 * points every case at the test-data.json resource; useDocument writes a temporary file and points
 * the property at it; changeApps also replays the change to every attached listener through
 * ServerChange. HomeActivityTest reuses changeApps and CLOCK for its own dialog checks. The cases
 * cover starting while online and offline, the promoted-apps strip and dialog, the stored "data"
 * node that decides whether the strip shows, and a document that cannot be read.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.ServerChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void useTestData() {
        // Set before each case, because some cases change the property and system properties
        // outlive a test.
        System.setProperty("firebase.database.url", getClass().getResource("/test-data.json").toString());
    }

    /** Makes the given JSON text the database document. */
    static void useDocument(String json) throws Exception {
        File document = File.createTempFile("data", ".json");
        Files.write(document.toPath(), json.getBytes("UTF-8"));
        // Reads made after this see the new document; listeners that are already attached only
        // hear of it through ServerChange.
        System.setProperty("firebase.database.url", document.toURI().toString());
    }

    /** One promoted app, as the children of "app_universe_ad". */
    static final String CLOCK = "{\"c\": {\"app_name\": \"Clock\", \"app_img\": \"x\", \"app_link\": \"https://apps.test/clock\"}}";

    /** Makes the given children the promoted apps, as a change on the server, and lets the listeners hear it. */
    static void changeApps(String apps) throws Exception {
        // Only app_universe_ad is in this document, so any other node read afterwards finds
        // nothing.
        useDocument("{\"app_universe_ad\": " + apps + "}");
        ServerChange.send();
        // ServerChange's reads answer through the main looper, so idling delivers them before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity open() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Lets the database answers queued during setup reach the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startOpensHomeWhileOnline() {
        MainActivity activity = open();
        activity.findViewById(R.id.start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStartStaysToastsAndHidesStrip() {
        // No active network is what the activity treats as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = open();
        activity.findViewById(R.id.start).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, the strip is hidden, not merely empty.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void stripListsPromotedAppsAndOpensTheirLinks() {
        MainActivity activity = open();
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        // The resource document has two promoted apps, the second of which is Torch.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("Torch", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_species)).getText().toString());
        strip.getChildAt(1).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.test/torch", link.getDataString());
    }

    @Test
    public void dataNodeIsStoredAndDecidesTheStrip() throws Exception {
        assertEquals(View.VISIBLE, open().findViewById(R.id.ad_layout).getVisibility());
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences(ApplicationClass.DATA, Context.MODE_PRIVATE);
        // The whole data node is copied into the ApplicationClass.DATA preferences, including keys
        // the screen does not use, such as other.
        assertEquals("5", data.getString("other", null));

        // appuniverseadsShown set to "FALSE" in the data node hides the strip.
        useDocument("{\"data\": {\"appuniverseadsShown\": \"FALSE\"}}");
        assertEquals(View.INVISIBLE, open().findViewById(R.id.ad_layout).getVisibility());

        // With no answer from the database, the stored value decides.
        data.edit().putString("appuniverseadsShown", "true").commit();
        // Points at a file that does not exist, so the read fails and the preference written just
        // before decides.
        System.setProperty("firebase.database.url", "file:///no/such/database.json");
        assertEquals(View.VISIBLE, open().findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void allAppsDialogShowsGridOpensLinksAndCloses() {
        MainActivity activity = open();
        activity.findViewById(R.id.txt_all_apps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.dialog_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lays out its apps three to a row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        assertEquals("https://apps.test/quiz", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changedAppsReachTheOpenDialogUntilTheScreenIsDestroyed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.txt_all_apps).performClick();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        changeApps(CLOCK);
        // The open dialog hears the change and shows a single row, Clock.
        assertEquals(1, grid.getChildCount());

        controller.destroy();
        changeApps("{}");
        // Once destroyed, the activity no longer updates alName, so the empty change leaves Clock
        // in place.
        assertEquals("Clock", controller.get().alName.get(0));
    }

    @Test
    public void unreadableDocumentCancelsTheListenerAndTheScreenStillOpens() {
        System.setProperty("firebase.database.url", "file:///no/such/database.json");
        MainActivity activity = open();
        boolean cancelled = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HomeActivity")) {
            // The failed read must reach onCancelled, which logs under the tag HomeActivity with
            // the file error attached.
            cancelled |= item.msg.equals("Failed to read value.") && item.throwable instanceof FileNotFoundException;
        }
        assertTrue(cancelled);
        // A failed read still leaves the start button shown.
        assertTrue(activity.findViewById(R.id.start).isShown());
    }
}
