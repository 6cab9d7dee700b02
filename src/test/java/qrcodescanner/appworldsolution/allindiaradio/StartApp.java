/*
 * Walks through the app step by step and records what each step shows. start resolves the launcher
 * activity from the manifest and opens it. For each step it either clicks a notification button or
 * taps the view showing the text. It then lets the main thread run, opens any new activity of this
 * package and saves the screen. The fields carry state across steps: activity is the current
 * screen, service is the running CustomeService, and shot is the number of the next picture.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, the Android host here; not a test (it asserts nothing). It
 * launches the launcher activity, then taps in turn each text given in -Dsteps (comma-separated:
 * a view's text or description, or "notification:play", "notification:pause", "notification:close_notification"),
 * and after each step saves a PNG of the screen and prints its texts, the stored player state and
 * the notification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartApp {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Relative to the working directory; the folder is created on the first save.
     */
    File screens = new File("target/screens");
    Activity activity;
    ServiceController<CustomeService> service;
    /**
     * Counts saved screens, so the files are numbered 00.png, 01.png and onward in step order.
     */
    int shot;

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first activity that answers MAIN with LAUNCHER in this package; the run fails
        // if there is none.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(context, info.activityInfo.name);
        open(launcher);
        show("start");
        String steps = System.getProperty("steps", "");
        // An empty property gives no steps, since splitting an empty string would yield one empty
        // step.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            if (step.startsWith("notification:")) {
                View notification = notificationView();
                View button = notification == null ? null : notification.findViewById(
                        context.getResources().getIdentifier(step.substring(13), "id", context.getPackageName()));
                if (button == null) {
                    System.out.println("No notification button " + step.substring(13));
                } else {
                    button.performClick();
                }
            } else {
                tap(step.trim());
            }
            settle();
            // A tap only records an activity start, so a start of one of this package's own
            // activities is opened here by hand; starts of anything else are only reported.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(context.getPackageName())) {
                open(next);
            } else if (next != null) {
                System.out.println("It opens: " + next);
            }
            show(step);
        }
    }

    void open(Intent intent) throws Exception {
        // The started intent names its class, which must be an Activity or the cast throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
    }

    /** Lets the main thread and Picasso's loader threads finish what they have to do, and draws frames. */
    void settle() throws InterruptedException {
        // Ten rounds of 100 ms of main-thread time, with 50 ms of real sleep in each, so that work
        // on other threads can post its results back and be drawn.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Services started by the tasks just run are handled before the frame is drawn.
            runServices();
            View view = screen();
            // Draws a frame into a throwaway bitmap, as a screen would, so that views that change
            // while drawing do so between rounds.
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            Thread.sleep(50);
        }
    }

    /** Does the host's part for CustomeService: creates it once, hands it each start, and stops it. */
    void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Every recorded start goes to one instance, made on the first start, in the way a real
        // service is created once and then only started.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(CustomeService.class).create();
            }
            // Every start is delivered with flags 0 and startId 0.
            service.withIntent(intent).startCommand(0, 0);
        }
        // A recorded stop destroys the instance and clears the field, so the next start creates a
        // fresh one; a stop recorded while no instance exists is consumed and ignored.
        if (app.getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
    }

    View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is showing covers the activity, so taps and pictures go to the dialog's
        // window.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    void tap(String text) {
        View view = find(screen(), text, true);
        if (view == null) {
            System.out.println("No view shows \"" + text + "\"");
            return;
        }
        // The match is often a label inside a clickable row, so the click goes to the nearest
        // ancestor with a listener; if no ancestor has one, the outermost view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The topmost shown view with that text or description, as a touch finds it; lists are scrolled through. */
    View find(View view, String text, boolean scroll) {
        // Views that are not visible, and everything inside them, are skipped, as a touch would
        // skip them.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text views match on their text, and other views on their content description.
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && text.contentEquals(shown)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, because later children are drawn on top.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text, scroll);
                if (found != null) {
                    return found;
                }
            }
        }
        // A list's items are scrolled into view one at a time only after no drawn child matched;
        // the inner search does not scroll, so lists nested inside it are not scrolled.
        if (scroll && view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                // Idling lets the list lay out the rows at the new position before they are
                // searched.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View found = find(list, text, false);
                if (found != null) {
                    return found;
                }
            }
            // When nothing matches, the list returns to its first row.
            list.scrollToPosition(0);
        }
        return null;
    }

    View notificationView() {
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(548853);
        // Null when no notification is posted under that id.
        return notification == null ? null : notification.contentView.apply(context, new FrameLayout(context));
    }

    void show(String step) throws Exception {
        View view = screen();
        screens.mkdirs();
        // shot is incremented after use, so the notification picture below uses shot - 1 to share
        // this step's number.
        File file = new File(screens, String.format("%02d.png", shot++));
        save(view, file);
        System.out.println("== After \"" + step + "\": " + activity.getClass().getSimpleName() + ", screen saved in " + file.getAbsolutePath());
        texts(view, "  ");
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        System.out.println("Stored station: " + pref.getString("titile", null) + ", isPlaying: " + pref.getBoolean("isPlaying", false));
        View notification = notificationView();
        if (notification == null) {
            System.out.println("No notification");
        } else {
            // The notification view is attached to no window, so it is measured at 1000 px wide
            // with its natural height and laid out before drawing; otherwise it would have no size
            // to draw.
            notification.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            notification.layout(0, 0, notification.getMeasuredWidth(), notification.getMeasuredHeight());
            File notificationFile = new File(screens, String.format("%02d-notification.png", shot - 1));
            save(notification, notificationFile);
            System.out.println("Notification, saved in " + notificationFile.getAbsolutePath() + ":");
            texts(notification, "  ");
        }
    }

    void save(View view, File file) throws Exception {
        // The view must already be laid out, because its current size becomes the size of the
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text view with empty text falls through to its content description, if it has one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getVisibility() == View.VISIBLE && view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children print in drawing order with the same indent, so the output is a flat list.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
