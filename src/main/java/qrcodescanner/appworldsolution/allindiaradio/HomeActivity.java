/*
 * Hosts the radio app's main screen: a toolbar, a navigation drawer and a container that shows one
 * station-list fragment at a time. onCreate wires the drawer and reads two Firebase nodes: station
 * records are read once, while a live listener keeps three index-aligned lists of promoted apps in
 * step with the database. The toolbar's add action opens a grid dialog built from those lists, and
 * tapping a tile opens that app's link. Drawer items swap the fragment, set the toolbar title and
 * copy it, sometimes rewritten, into the static titile. onDestroy removes the live listener and
 * either asks CustomeService to keep playing or clears the saved playing flag.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.roger.catloadinglibrary.CatLoadingView;
import com.squareup.picasso.Picasso;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import qrcodescanner.appworldsolution.allindiaradio.Fragment.ChampionsFragment;
import qrcodescanner.appworldsolution.allindiaradio.Fragment.ChatFragment;

/**
 * Listens for drawer item clicks, but setUpNavigation installs a separate anonymous listener on
 * the same NavigationView.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // adapter of the apps dialog
    RecyclerView.Adapter dialogAdapter;
    /**
     * Set in onCreate before getData and getFirebaseData run, because both read references from
     * it.
     */
    FirebaseDatabase database;
    // Lists to store URLs and names for thumbnails
    List<String> appsLinkList = new ArrayList<>();
    /**
     * Names of the promoted apps; index i here, in alImage and in appsLinkList always describes
     * the same app, because getData appends to all three in one loop.
     */
    List<String> alName = new ArrayList<>();
    /**
     * Image URLs for the dialog tiles, index-aligned with alName and appsLinkList.
     */
    List<String> alImage = new ArrayList<>();
    /**
     * Opened on the "prefrence" file; the playing flag lives in a separate "pref" file read in
     * onDestroy and written by saveFlag.
     */
    SharedPreferences sharedpreferences;
    NavigationView navigationView;
    /**
     * Name of the preferences file opened in onCreate.
     */
    private static final String DATA = "prefrence";
    /**
     * Static copy of the toolbar title after the last drawer pick, with a few titles rewritten,
     * for example "Relaxing Music" becomes "relaxing".
     */
    public static String titile;
    CatLoadingView mView;
    Toolbar toolbar;
    DrawerLayout drawer;
    private FragmentManager fragmentManager;
    /**
     * Scratch holders overwritten for each child in getData's callback; after a load they hold the
     * last app's values.
     */
    String link, image, name;
    /**
     * Scratch holders for one station record, overwritten for each child in getFirebaseData's
     * callback.
     */
    String radioType;
    String radioName;
    String radioUrl;
    String isLiked;

    /**
     * Replaced by a fresh DataObject for each station child, so every list entry is a distinct
     * object.
     */
    DataObject stationObject = null;
    // The listener of the apps node, removed again in onDestroy.
    ValueEventListener appsListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_main_home_screen);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        toolbar = findViewById(R.id.toolbar);
        // Matches the ChampionsFragment shown first below, which is the same fragment the "All
        // Station" drawer item loads.
        toolbar.setTitle("All Station");


        // Initializing Firebase Objects
        database = FirebaseDatabase.getInstance();

        // Uses the toolbar as the action bar, so the options menu from onCreateOptionsMenu appears
        // on it.
        setSupportActionBar(toolbar);
        sharedpreferences = getSharedPreferences(DATA, Context.MODE_PRIVATE);

        drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's menu button; syncState then draws the button to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );

        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Both loads start right away and finish asynchronously; the dialog adapter is refreshed
        // later, when the apps data arrives.
        getData();
        getFirebaseData();

        navigationView = findViewById(R.id.nav_view);
        // setUpNavigation below sets the listener again; the later call takes effect.
        navigationView.setNavigationItemSelectedListener(this);

        fragmentManager = getSupportFragmentManager();
        // Shows the all-stations list at launch, so the container is not empty before the user
        // picks a drawer item.
        fragmentManager.beginTransaction().replace(R.id.Container, new ChampionsFragment()).commit();
        // Needs navigationView, drawer, toolbar and fragmentManager from the lines above; each is
        // used inside the click listener it installs.
        setUpNavigation();
        // Called after setContentView, so getWindow() refers to this screen's window.
        setupWindowAnimations();
    }

    /**
     * Reads every child of radio_links once and builds one DataObject per child in a list that is
     * local to this method.
     */
    private void getFirebaseData() {
        List<DataObject> allStationList = new ArrayList<>();
        DatabaseReference stationsReference = database.getReference("radio_links");
        // A single-value listener fires once with the current data and is not kept, so later
        // database changes do not reach it.
        stationsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each child is one station; its key is only logged, and its radioType value goes
                // into the object's index.
                for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                    stationObject = new DataObject();

                    String index = singleSnapshot.getKey();

                    // Each child needs all four keys; if one is missing, getValue() returns null
                    // and the toString call throws inside the callback.
                    radioType = singleSnapshot.child("radioType").getValue().toString();
                    radioName = singleSnapshot.child("radioName").getValue().toString();
                    radioUrl = singleSnapshot.child("radioUrl").getValue().toString();
                    isLiked = singleSnapshot.child("isLiked").getValue().toString();

                    stationObject.setIndex(radioType);
                    stationObject.setTitle(radioName);
                    stationObject.setUrl(radioUrl);
                    stationObject.setIsliked(isLiked);

                    Log.d("Tag", "Index : " + index);

                    allStationList.add(stationObject);

                }
            }

            // On a cancelled read, nothing is built and no error is shown.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Installs the drawer click handler that replaces the activity's own one.
     */
    private void setUpNavigation() {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Closes the drawer first, so it closes for every item, including share and rate.
                drawer.closeDrawers();

                // Every station category shows ChatFragment except "All Station", which shows
                // ChampionsFragment; only the toolbar title differs between the categories. Share
                // and rate are not cases here: they reach default, keep the current title and are
                // handled by the id check further down.
                switch (menuItem.getItemId()) {

                    case R.id.all_station:
                        toolbar.setTitle("All Station");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChampionsFragment()).commit();
                        break;
                    case R.id.EnglishStation:
                        toolbar.setTitle("English Station");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.Christianity:
                        toolbar.setTitle("Christianity ");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;

                    case R.id.UrduStations:
                        toolbar.setTitle("Urdu stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;

                    case R.id.KishorKumarRadio:
                        toolbar.setTitle("Kishor Kumar Radio");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.Bollywood:
                        toolbar.setTitle("Bollywood");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.HindiRadios:
                        toolbar.setTitle("Hindi Radios");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.BhaktiStations:
                        toolbar.setTitle("Bhakti stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.GujaratiStation:
                        toolbar.setTitle("Gujarati Station");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.PunjabiStations:
                        toolbar.setTitle("Punjabi Stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.BBCRadio:
                        toolbar.setTitle("BBC Radio");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.OtherStations:
                        toolbar.setTitle("Other Stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.Religious:
                        toolbar.setTitle("Religious");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.GoaRadios:
                        toolbar.setTitle("Goa Radios");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.KannadaStations:
                        toolbar.setTitle("Kannada Stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.Haryana:
                        toolbar.setTitle("Haryana");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.KashmiriStations:
                        toolbar.setTitle("Kashmiri Stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.HimachalPradesh:
                        toolbar.setTitle("Himachal Pradesh");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.RadioRomance:
                        toolbar.setTitle("Radio Romance");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.SriLanka:
                        toolbar.setTitle("Sri Lanka");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.HindiStations:
                        toolbar.setTitle("Hindi stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.ArabicStations:

                        toolbar.setTitle("Arabic stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.OdiStations:
                        toolbar.setTitle("Odi Stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.Marathistations:
                        toolbar.setTitle("Marathi Stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.RadioUmange:
                        toolbar.setTitle("Radio Umange");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.TamilStations:
                        toolbar.setTitle("Tamil Stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.Akashvani:
                        toolbar.setTitle("Akashwani");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.RelaxingMusic:
                        toolbar.setTitle("Relaxing Music");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.GaanaHits:
                        toolbar.setTitle("Gaana Hits");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.MirchiMurga:
                        toolbar.setTitle("Mirchi Murga");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.Nepali:
                        toolbar.setTitle("Nepali");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.TVRADIOSTATIONS:
                        toolbar.setTitle("TV RADIO STATIONS");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.BanglaStations:
                        toolbar.setTitle("Bangla stations");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.OdiaNews:
                        toolbar.setTitle("Odia News");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.PatrioticSongs:
                        toolbar.setTitle("Patriotic Songs");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.MalayalamStation:
                        toolbar.setTitle("Malayalam station");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.Sports:
                        toolbar.setTitle("Sports");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    case R.id.TeluguStation:
                        toolbar.setTitle("Telugu Station");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;

                    case R.id.NewsAndTalk:
                        toolbar.setTitle("News And Talk");
                        fragmentManager.beginTransaction().replace(R.id.Container, new ChatFragment()).commit();
                        break;
                    default:
                        break;
                }

                // Runs after the switch, so it picks up the title just set. After share or rate,
                // it picks up the unchanged previous title.
                titile = toolbar.getTitle().toString();


                // Example: picking Goa Radios sets the toolbar to "Goa Radios", and titile becomes
                // "Goa " with a trailing space.
                if (titile.equalsIgnoreCase("Goa Radios")) {

                    titile = "Goa ";
                }

                // Compares against "English Radios", while the English item sets "English
                // Station", so that pick keeps titile as "English Station".
                if (titile.equalsIgnoreCase("English Radios")) {

                    titile = "English";
                }

                if (titile.equalsIgnoreCase("Relaxing Music")) {

                    titile = "relaxing";
                }
                // Removes the spaces: "News And Talk" becomes "NewsAndTalk".
                if (titile.equalsIgnoreCase("News And Talk")) {

                    titile = "NewsAndTalk";
                }

                // Assigns the same text the title already has, so titile stays "Malayalam
                // station".
                if (titile.equalsIgnoreCase("Malayalam station")) {

                    titile = "Malayalam station";
                }

                int id = menuItem.getItemId();

                // Sends a plain-text share with this app's Play Store page, built from
                // getPackageName(); any exception from the chooser is swallowed.
                if (id == R.id.nav_share) {
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareSubject = "My application name";
                        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                    } catch (Exception e) {

                    }
                } else if (id == R.id.nav_rate) {
                    /*Rate us on playstore*/
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                    // FLAG_ACTIVITY_NEW_DOCUMENT opens the store page as its own document task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle market: URIs, opens the same details page over
                        // http in whatever handles web links.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getApplicationContext().getPackageName())));
                    }


                }
                // Returning true marks the item as selected, for category items and for share and
                // rate.
                return true;
            }


        });

    }


    @Override
    public void onBackPressed() {
        // Looks the drawer up again instead of using the field; both refer to the same view id.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only when the drawer is closed does it fall through to
        // the normal back handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closes the drawer and selects the item; it does nothing else for any item.
        drawer.closeDrawer(GravityCompat.START);

        return true;

    }

    /**
     * Returns true when the name resolves and false when getByName throws, for example when there
     * is no network. An InetAddress never equals a String, so any successful lookup gives true.
     */
    public boolean isInternetAvailable() {
        try {
            // Resolving a name blocks while it waits on the network, so the calling thread waits
            // too.
            return !InetAddress.getByName("google.com").equals("");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets the enter transition to a one-second fade and the return transition to a one-second
     * slide.
     */
    private void setupWindowAnimations() {
        Fade fade = new Fade();
        fade.setDuration(1000);
        getWindow().setEnterTransition(fade);
        Slide slide = new Slide();
        slide.setDuration(1000);
        getWindow().setReturnTransition(slide);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_tab_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the add action is handled here: it opens the apps dialog and returns true. Any
        // other item goes to the superclass.
        if (item.getItemId() == R.id.action_add) {
            setDialog();
        } else
            return super.onOptionsItemSelected(item);

        return true;
    }

    /**
     * Returns true when a running service's class name equals this package's name plus
     * ".CustomeService". Integer.MAX_VALUE asks for the whole list without a cap.
     */
    public boolean checkServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ((getPackageName() + ".CustomeService").equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the "pref" file says audio is playing, sends CustomeService a "continue" action so
     * playback outlives this screen; otherwise writes false to the flag.
     */
    @Override
    protected void onDestroy() {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("isPlaying", false)) {
            Intent intent = new Intent(HomeActivity.this, CustomeService.class);
            intent.putExtra("action", "continue");
            startService(intent);
        }
        else {
            saveFlag(false);
        }
        // Removes the live listener that getData registered on the same node. Without this, it
        // would keep firing and updating this destroyed activity's lists and adapter.
        database.getReference("app_universe_ad").removeEventListener(appsListener);
        super.onDestroy();
    }

    /**
     * Writes the playing flag to the same "pref" file that onDestroy reads, under the same key.
     */
    void saveFlag(boolean isPlaying) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        // apply() saves asynchronously and does not block the caller.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isPlaying", isPlaying);
        editor.apply();
    }

    /**
     * Builds a full-screen dialog with a three-column grid of the promoted apps and a close
     * button.
     */
    private void setDialog() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.dialog_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind bit in the window flags and leaves the other flags as they are.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Sets the size after the attributes, so the dialog fills the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.dialog_recyclerview);

        ImageView close = dialog.findViewById(R.id.dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Set the Layout Manager
        recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
        // Initialize the Adapter with URLs and names List
        dialogAdapter = new HLVAdapter(HomeActivity.this, alName, alImage);
        // Adapter gets populated with the thumbnails on the grid Recyclerview
        recyclerView.setAdapter(dialogAdapter);

        // A tap outside the dialog cancels it, just as the close icon does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // Adapter Class
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {

        Context context;
        /**
         * The same list objects as the activity's alName and alImage, passed in by setDialog.
         */
        List<String> alName;
        List<String> alImage;

        public HLVAdapter(Context context, List<String> alName, List<String> alImage) {

            this.context = context;
            this.alName = alName;
            this.alImage = alImage;
        }

        @Override
        public HLVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Passes false for attachToRoot because the RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_grid_item,parent,false);

            return new HLVAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Reads the same index from alName and alImage, which relies on the lists staying
            // aligned.
            holder.tvName.setText(alName.get(position));

            // Shows the app icon while the image loads and keeps it if the load fails.
            Picasso.with(context).load(alImage.get(position))
                    .error(R.drawable.icon) // Drawable if error in loading image
                    .placeholder(R.drawable.icon)
                    .into(holder.imgThumbnail);

            // Uses position as it was at bind time and reads appsLinkList from the activity, which
            // is kept aligned with the other two lists.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Opens the link with ACTION_VIEW. If no installed app handles it,
                    // startActivity throws ActivityNotFoundException, and that exception is not
                    // caught here.
                    i.setData(Uri.parse(appsLinkList.get(position)));
                    startActivity(i);
                }

            });
        }

        @Override
        public int getItemCount() {

            //returns the number of elements the RecyclerView will display
            return alName.size();
        }


        //Class to initializing the widgets
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Looked up once per holder so that binding does not search the row's views again.
             */
            public TextView tvName;
            public ImageView imgThumbnail;

            public ViewHolder(View v) {


                super(v);

                // Initializing Views

                imgThumbnail = v.findViewById(R.id.img_thumbnail);

                tvName = v.findViewById(R.id.tv_species);

            }
        }

    }

    /**
     * Registers the live listener that fills alName, alImage and appsLinkList from the
     * app_universe_ad node and keeps the listener in appsListener for onDestroy.
     */
    private void getData() {
        DatabaseReference mRef = database.getReference("app_universe_ad");
        // Empties the lists before anything arrives, so an early dialog opens with an empty grid.
        alName.clear();
        alImage.clear();
        appsLinkList.clear();

        // addValueEventListener fires once with the current data and again on every later change,
        // so each callback starts from empty lists.
        appsListener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each callback carries the whole node, so the lists are rebuilt from scratch,
                // which prevents duplicate entries on later changes.
                alName.clear();
                alImage.clear();
                appsLinkList.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    {
                        // Each child needs app_name, app_img and app_link; if one is missing,
                        // getValue() returns null and the toString call throws.
                        name = snapshot.child("app_name").getValue().toString();
                        image = snapshot.child("app_img").getValue().toString();
                        link = snapshot.child("app_link").getValue().toString();

                        // Appends all three in the same step, so every app gets the same index in
                        // all three lists.
                        alName.add(name);
                        alImage.add(image);
                        appsLinkList.add(link);

                    }


                }
                // An open dialog shares these lists.
                if (dialogAdapter != null) {
                    // dialogAdapter stays null until the dialog is first opened; after that it
                    // points at the latest dialog's adapter.
                    dialogAdapter.notifyDataSetChanged();
                }
            }

            // On a cancelled read, the lists keep whatever they held before.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
