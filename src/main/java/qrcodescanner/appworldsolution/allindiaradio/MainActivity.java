/*
 * Start screen of the app. A Start button opens HomeActivity when the device is online. A
 * horizontal row lists apps read from the Firebase node "app_universe_ad", and an "all apps" text
 * opens a full-screen dialog that shows the same apps in a grid. A second Firebase listener copies
 * every child of the "data" node into the ApplicationClass.DATA preferences, and uses its
 * "appuniverseadsShown" value to show or hide ad_layout. The three parallel lists filled by
 * getData feed both adapters by index, and tapping an entry opens its link with ACTION_VIEW.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    RecyclerView.Adapter mAdapter, dialogAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;

    /**
     * Kept in step: index i in each of the three lists belongs to the same app. Both adapters hold
     * these same name and image list objects and read appsLinkList from the activity, so refilling
     * the lists and notifying refreshes the views without creating new adapters.
     */
    List<String> alName = new ArrayList<String>();
    List<String> alImage = new ArrayList<String>();
    List<String> appsLinkList = new ArrayList<String>();


    /**
     * Scratch values that are overwritten for each child in getData's loop.
     */
    String name;
    String image;
    String link;

    LinearLayout ad_layout;

    /**
     * Holds the key/value pairs copied from the "data" node.
     */
    SharedPreferences sharedpreferences;
    TextView start, txt_all_apps;
    // Both Firebase listeners, removed again in onDestroy.
    ValueEventListener dataListener, appsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mRecyclerView = findViewById(R.id.recycler_view);
        ad_layout = findViewById(R.id.ad_layout);
        txt_all_apps= findViewById(R.id.txt_all_apps);

        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When offline, isOnline has already shown a toast and hidden ad_layout, so the
                // tap does nothing more.
                if (isOnline()) {
                    Intent go = new Intent(MainActivity.this, HomeActivity.class);
                    startActivity(go);
                }

            }
        });

        txt_all_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setDialog();
            }
        });


        // Changes to the items never change the RecyclerView's own size, which lets it skip
        // relayouts.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AdAdapter(MainActivity.this, alName, alImage);
        mRecyclerView.setAdapter(mAdapter);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        // mAdapter must already be set here, because getData's listener calls
        // mAdapter.notifyDataSetChanged.
        getData();
        sharedpreferences = this.getSharedPreferences(ApplicationClass.DATA, MODE_PRIVATE);

        //firebase dat show
        DatabaseReference database = FirebaseDatabase.getInstance().getReference("data");
        // One editor is reused for every snapshot. Each call puts all current children and applies
        // them, but keys that disappear from the node stay in preferences.
        final SharedPreferences.Editor editor = sharedpreferences.edit();

        dataListener = database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    String key = postSnapshot.getKey();
                    // A child that has nested values is stored as the string form of the map that
                    // Firebase returns.
                    String val = postSnapshot.getValue().toString();
                    editor.putString(key, val);
                }
                editor.apply();

                // A missing key counts as "false", and the comparison ignores case. For example,
                // "TRUE" while online shows the layout, while "False" hides it.
                if (sharedpreferences.getString("appuniverseadsShown", "false").equalsIgnoreCase("false")) {
                    ad_layout.setVisibility(View.INVISIBLE);
                } else {
                    if (isOnline()) {
                        ad_layout.setVisibility(View.VISIBLE);
                    } else {
                        ad_layout.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("HomeActivity", "Failed to read value.", databaseError.toException());
            }
        });

        // Before the first snapshot arrives, the value saved by an earlier run can show the layout
        // at once. This check only ever shows it and never hides it.
        if (!sharedpreferences.getString("appuniverseadsShown", "false").equalsIgnoreCase("false")) {
            ad_layout.setVisibility(View.VISIBLE);
        }

        // Called for its side effects: the toast, and hiding ad_layout when the app starts
        // offline.
        isOnline();

    }

    /**
     * Besides answering, it hides ad_layout and shows a toast whenever the device is offline, at
     * every call site.
     */
    boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean isOnline = false;
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            isOnline = true;
        }
        if(!isOnline){
            ad_layout.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return isOnline;
    }


    /**
     * Horizontal row adapter that inflates R.layout.grid_item, binding the name and image at each
     * position and opening the matching link on a tap.
     */
    public class AdAdapter extends RecyclerView.Adapter<AdAdapter.ViewHolder> {
        // data is passed into the constructor
        public AdAdapter(Context context, List<String> name, List<String> image) {
            this.alName = name;
            this.alImage = image;
            this.context = context;


        }

        Context context;
        List<String> alName;
        List<String> alImage;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgThumbnail;
            public TextView tvName;

            public ViewHolder(View view) {
                super(view);
                imgThumbnail = view.findViewById(R.id.img_thumbnail);
                tvName = view.findViewById(R.id.tv_species);
            }
        }

        // inflates the row layout from xml when needed
        @Override
        public AdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.grid_item, parent, false);
            return new AdAdapter.ViewHolder(view);
        }

        // binds the data to the TextView in each cell
        @Override
        public void onBindViewHolder(AdAdapter.ViewHolder holder, final int i) {

            holder.tvName.setText(alName.get(i));

            // The icon drawable shows while an image loads and stays if the load fails.
            Picasso.with(context)
                    .load(alImage.get(i))
                    .error(R.drawable.icon)
                    .placeholder(R.drawable.icon)
                    .into(holder.imgThumbnail);
            // The listener is set again on each bind, so a recycled holder opens the link for its
            // current position i.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Relies on appsLinkList being at least as long as alName, which holds because
                    // getData adds to all three lists together.
                    intent.setData(Uri.parse(appsLinkList.get(i)));
                    startActivity(intent);
                }
            });
        }


        // total number of cells
        @Override
        public int getItemCount() {
            // Counts by names alone, since the image and link lists grow with it.
            return alName.size();
        }
    }

    /**
     * Same binding and click rules as AdAdapter, but inflates R.layout.dialog_grid_item for the
     * dialog grid.
     */
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
        // data is passed into the constructor
        public HLVAdapter(Context context, List<String> name, List<String> image) {
            this.alName = name;
            this.alImage = image;
            this.context = context;


        }

        Context context;
        List<String> alName;
        List<String> alImage;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgThumbnail;
            public TextView tvName;

            public ViewHolder(View view) {
                super(view);
                imgThumbnail = view.findViewById(R.id.img_thumbnail);
                tvName = view.findViewById(R.id.tv_species);
            }
        }

        // inflates the row layout from xml when needed
        @Override
        public HLVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.dialog_grid_item, parent, false);
            return new HLVAdapter.ViewHolder(view);
        }

        // binds the data to the TextView in each cell
        @Override
        public void onBindViewHolder(HLVAdapter.ViewHolder holder, final int i) {

            holder.tvName.setText(alName.get(i));

            Picasso.with(context)
                    .load(alImage.get(i))
                    .error(R.drawable.icon)
                    .placeholder(R.drawable.icon)
                    .into(holder.imgThumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(appsLinkList.get(i)));
                    startActivity(intent);
                }
            });

        }


        // total number of cells
        @Override
        public int getItemCount() {
            return alName.size();
        }
    }

    /**
     * Each call builds a new Dialog and a new HLVAdapter and replaces dialogAdapter, so getData
     * notifies only the latest dialog's adapter.
     */
    private void setDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag, so the window behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Set after setContentView so the dialog fills the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RecyclerView recyclerView = dialog.findViewById(R.id.dialog_recyclerview);
        ImageView close = dialog.findViewById(R.id.dialog_close);
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();

            }
        });

        // Three columns: for example, 7 apps lay out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));

        dialogAdapter = new HLVAdapter(MainActivity.this, alName, alImage);
        recyclerView.setAdapter(dialogAdapter);
        // The dialog is closed either by a touch outside it or by the close icon.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();




    }

        /**
         * The listener stays attached until onDestroy. Every child must have
         * "app_name", "app_img" and "app_link".
         */
        private void getData() {
        DatabaseReference database = FirebaseDatabase.getInstance().getReference("app_universe_ad");
        // Cleared before the listener is attached, so the row starts empty until the first
        // snapshot arrives.
        alName.clear();
        alImage.clear();
        appsLinkList.clear();
        appsListener = database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // the listener fires again on every change, so start from an empty list
                alName.clear();
                alImage.clear();
                appsLinkList.clear();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    name = snapshot.child("app_name").getValue().toString();
                    image = snapshot.child("app_img").getValue().toString();
                    link = snapshot.child("app_link").getValue().toString();

                    alName.add(name);
                    alImage.add(image);
                    appsLinkList.add(link);
                }
                // The dialog adapter shares these lists, so an open dialog is told too.
                mAdapter.notifyDataSetChanged();
                if (dialogAdapter != null) {
                    dialogAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes each listener with the same reference that onCreate and getData stored. Both
        // references must be set by then, which they are after onCreate.
        FirebaseDatabase.getInstance().getReference("data").removeEventListener(dataListener);
        FirebaseDatabase.getInstance().getReference("app_universe_ad").removeEventListener(appsListener);
        super.onDestroy();
    }
}
