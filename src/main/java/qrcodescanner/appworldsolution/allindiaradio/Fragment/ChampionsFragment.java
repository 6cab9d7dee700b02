/*
 * Shows the stations read once from the database's "radio_links" node and starts playback when one
 * is tapped. onCreateView attaches the adapter at once, then fills stationList from a single-value
 * read, passing each station through shows, and refreshes the adapter. A tap calls play, which
 * writes the station into the "pref" preferences before starting CustomeService, because the
 * service and the notification take the station from those preferences rather than from the
 * intent. Subclasses change only which stations shows admits.
 */
package qrcodescanner.appworldsolution.allindiaradio.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import qrcodescanner.appworldsolution.allindiaradio.CustomeService;
import qrcodescanner.appworldsolution.allindiaradio.DataObject;
import qrcodescanner.appworldsolution.allindiaradio.MusicNotification;
import qrcodescanner.appworldsolution.allindiaradio.R;

/**
 * Lists every station of the Firebase "radio_links" node. Tapping one stores it in the "pref"
 * preferences, starts CustomeService with "play" and posts the player notification.
 */
public class ChampionsFragment extends Fragment {
    /**
     * Shared by the read callback and the adapter; it starts empty, so no rows show until the read
     * answers.
     */
    List<DataObject> stationList = new ArrayList<>();
    /**
     * Created with the fragment, so the adapter exists before the view and reads the same list
     * that the callback refills.
     */
    RecyclerView.Adapter adapter = new StationAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_stations, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // A single-value read: later changes on the server do not refresh this list, and the
        // answer arrives on the main thread after the view has been returned.
        FirebaseDatabase.getInstance().getReference("radio_links").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first, so a second read, as when the view is created again, replaces the
                // rows instead of appending duplicates.
                stationList.clear();
                for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                    DataObject station = new DataObject();
                    // Every station node is read for radioType, radioName, radioUrl and isLiked,
                    // and each value is turned into its string form.
                    station.setIndex(singleSnapshot.child("radioType").getValue().toString());
                    station.setTitle(singleSnapshot.child("radioName").getValue().toString());
                    station.setUrl(singleSnapshot.child("radioUrl").getValue().toString());
                    station.setIsliked(singleSnapshot.child("isLiked").getValue().toString());
                    // Filtering here, rather than in the adapter, keeps each position in
                    // stationList equal to its row position.
                    if (shows(station)) {
                        stationList.add(station);
                    }
                }
                // Refreshes the whole list, since both the count and the order of rows may have
                // changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the list keeps what it held, which is empty on the first load.
                Log.w("ChampionsFragment", "Failed to read stations.", databaseError.toException());
            }
        });
        return recyclerView;
    }

    /**
     * Whether this list shows the station: here every one. ChatFragment narrows it to a category.
     */
    boolean shows(DataObject station) {
        // Called on the main thread for every station of each read, so it should be cheap; it may
        // read state that the activity has set.
        return true;
    }

    /**
     * Writes the station under the keys "titile", "index", "url" and "isliked", then starts the
     * service with only the "play" action. apply updates the in-memory preferences at once, so the
     * service started next already sees the new station.
     */
    void play(DataObject station) {
        Context context = getActivity();
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("titile", station.getTitle())
                .putString("index", station.getIndex())
                .putString("url", station.getUrl())
                .putString("isliked", station.getIsliked())
                .apply();
        Intent intent = new Intent(context, CustomeService.class);
        intent.putExtra("action", "play");
        context.startService(intent);
        // The notification takes its title from the same preferences, so it must come after the
        // write; HomeActivityTest checks that it shows the tapped station.
        new MusicNotification(context, "play");
    }

    /**
     * Reads stationList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public TextView type;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.station_name);
                // The type line shows the raw radioType key, for example "Goa " with its trailing
                // space.
                type = view.findViewById(R.id.station_type);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Captured when the row is bound; binding the holder again installs a listener for the
            // new station.
            final DataObject station = stationList.get(position);
            holder.name.setText(station.getTitle());
            holder.type.setText(station.getIndex());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play(station);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stationList.size();
        }
    }
}
