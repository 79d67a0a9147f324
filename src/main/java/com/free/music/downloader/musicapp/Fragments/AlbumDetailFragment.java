/*
 * Shows a list of songs for one chosen object, with AddModel entries mixed in, a search box that
 * filters by track name, and more songs appended when the list's end is reached. newInstance saves
 * the list and display strings in the arguments, onCreate reads them back, and onCreateView builds
 * the view, inserts the AddModel entries and attaches a MusicAdapter. On a "swipe" list, reaching
 * the bottom sends a request through NetworkRequests; its results come back as an EventBus event
 * that songCollection appends. The fragment is subscribed to EventBus only between onResume and
 * onPause.
 */
package com.free.music.downloader.musicapp.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.Activity.MusicMainActivity;
import com.free.music.downloader.musicapp.Adapter.MusicAdapter;
import com.free.music.downloader.musicapp.Listeners.BottomReachedListener;
import com.free.music.downloader.musicapp.Listeners.Events;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.ArchiveJenere;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.ArchiveMovies;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.InternetArchiveArtisits;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbum;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtists;
import com.free.music.downloader.musicapp.Network.MediaMetaData;
import com.free.music.downloader.musicapp.Network.Mp3Song;
import com.free.music.downloader.musicapp.Network.NetworkRequests;
import com.free.music.downloader.musicapp.R;
import com.free.music.downloader.musicapp.Utils.PreferencesUtility;
import com.free.music.downloader.musicapp.models.AddModel;
import com.free.music.downloader.musicapp.models.CategoriesModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumDetailFragment extends Fragment implements SearchView.OnQueryTextListener {
    private AppBarLayout appBarLayout;
    private ImageView albumArt;
    private TextView albumTitle;
    private TextView albumDetails;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FloatingActionButton fab;
    private Context context;
    private AppCompatActivity mContext;
    private PreferencesUtility mPreferences;
    private String albumTitleString;
    private ImageView artistArt;
    private String imageUrl;
    private ImageView albumCover;
    ImageView menu_btn;
    TextView txt_toolbar_title;
    private RecyclerView recyclerView;
    private SearchView mySearch;
    private MusicAdapter adapterMusic;
    private ArrayList<MediaMetaData> listOfSongs;
    private long albumID = -1;
    int objectID = -1;
    private ArrayList<Object> songs_list;
    private ArrayList<Object> songs_list_withAdds;
    private String swipe;
    private String appbar_title;
    private List<Integer> adsPositions = new ArrayList<>();
    AddModel addModel;
    int count = 0;
    FrameLayout banner_add_layout;
    private boolean loadFailed = false;

    /**
     * The system re-creates the fragment through this constructor; onCreate then takes its list
     * and titles back from the arguments.
     */
    public AlbumDetailFragment() {
    }

    /**
     * Takes the title, image url, name string and numeric id from whichever of the listed types
     * the object is; for any other type these keep their defaults, so objectID stays -1 and the
     * strings stay null. Each id string goes through Integer.parseInt, which throws
     * NumberFormatException if it is not numeric. The appbar_title parameter is used only in the
     * CategoriesModel branch; the other branches take the title from the object.
     */
    AlbumDetailFragment(ArrayList<Object> objectArrayList, String swipe, String appbar_title, Object object) {
        this.songs_list = objectArrayList;
        this.swipe = swipe;
        if (object instanceof InternetArchiveArtisits) {
            InternetArchiveArtisits internetArchiveArtisits = (InternetArchiveArtisits) object;
            this.appbar_title = internetArchiveArtisits.getTitle();
            this.imageUrl = "aaa";
            this.albumTitleString = "testing";
            this.objectID = Integer.parseInt(internetArchiveArtisits.getId());
        } else if (object instanceof JamendoAlbum) {
            JamendoAlbum jamendoAlbum = (JamendoAlbum) object;
            this.appbar_title = jamendoAlbum.albumName;
            this.imageUrl = jamendoAlbum.albumCoverImage;
            this.albumTitleString = jamendoAlbum.albumName;
            this.objectID = Integer.parseInt(jamendoAlbum.albumId);
        } else if (object instanceof JamendoArtists) {
            JamendoArtists jamendoArtists = (JamendoArtists) object;
            this.appbar_title = jamendoArtists.artistName;
            this.imageUrl = "aaa";
            this.albumTitleString = "testing";
            this.objectID = Integer.parseInt(jamendoArtists.artistId);
        } else if (object instanceof ArchiveMovies) {
            ArchiveMovies archiveMovies = (ArchiveMovies) object;
            this.appbar_title = archiveMovies.getName();
            this.imageUrl = "aaa";
            this.albumTitleString = "testing";
            this.objectID = Integer.parseInt(archiveMovies.getId());
        } else if (object instanceof ArchiveJenere) {
            ArchiveJenere archiveJenere = (ArchiveJenere) object;
            this.appbar_title = archiveJenere.getName();
            this.imageUrl = "aaa";
            this.albumTitleString = "testing";
            this.objectID = Integer.parseInt(archiveJenere.getId());
        } else if (object instanceof CategoriesModel) {
            this.appbar_title = appbar_title;
            this.imageUrl = "aaa";
            this.albumTitleString = "testing";
            this.objectID = Integer.parseInt("5000");
        }
    }

    /**
     * transition_name is stored only when the flag is true. The list and what the constructor
     * took from the object go in the arguments too.
     */
    public static AlbumDetailFragment newInstance(String albumID, ArrayList<Object> objectArrayList, String swipe, String appBar_title, Object object, boolean transitionName, String imageUrl) {
        AlbumDetailFragment fragment = new AlbumDetailFragment(objectArrayList, swipe, appBar_title, object);
        Bundle args = new Bundle();
        // transition_name gets the imageUrl argument, which can differ from the imageUrl the
        // constructor took from the object.
        args.putBoolean("transition", transitionName);
        if (transitionName) {
            args.putString("transition_name", imageUrl);
        }
        // When the arguments are parceled, every element of this list must itself be Serializable.
        args.putSerializable("songs_list", objectArrayList);
        args.putString("swipe", swipe);
        // These read the fields the constructor just set, so onCreate can restore them after the
        // system re-creates the fragment.
        args.putString("appbar_title", fragment.appbar_title);
        args.putString("imageUrl", fragment.imageUrl);
        args.putString("albumTitleString", fragment.albumTitleString);
        args.putInt("objectID", fragment.objectID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Unchecked cast of whatever list newInstance stored; getArguments() is null for a
        // fragment not made by newInstance, and this line would then throw.
        this.songs_list = (ArrayList<Object>) args.getSerializable("songs_list");
        this.swipe = args.getString("swipe");
        this.appbar_title = args.getString("appbar_title");
        this.imageUrl = args.getString("imageUrl");
        this.albumTitleString = args.getString("albumTitleString");
        this.objectID = args.getInt("objectID");
        // Both fields hold the host activity; the cast requires it to be an AppCompatActivity.
        this.context = getActivity();
        this.mContext = (AppCompatActivity) getActivity();
        this.mPreferences = PreferencesUtility.getInstance(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_detail, container, false);
        Log.d("albumdebug", "onview created called");
        this.albumCover = view.findViewById(R.id.album_art);
        this.menu_btn = view.findViewById(R.id.dropshadow);
        this.banner_add_layout = view.findViewById(R.id.bottom_banner_container);
        this.txt_toolbar_title = view.findViewById(R.id.text_album_title);
        this.recyclerView = view.findViewById(R.id.recyclerview);
        this.mySearch = view.findViewById(R.id.sv_search_view);
        // This is the SearchView's own close button, found by its id; setting a click listener on
        // it replaces the default clear action with the handler below.
        ImageView searchCloseButton = this.mySearch.findViewById(R.id.search_close_btn);
        this.mySearch.setOnQueryTextListener(this);
        searchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the search, restores the title and the unfiltered list, and shows the
                // bottom bar again; the casts require the host to be MusicMainActivity.
                AlbumDetailFragment.this.mySearch.clearFocus();
                AlbumDetailFragment.this.mySearch.onActionViewCollapsed();
                AlbumDetailFragment.this.txt_toolbar_title.setVisibility(View.VISIBLE);
                AlbumDetailFragment.this.updateAdapter();
                ((MusicMainActivity) AlbumDetailFragment.this.getActivity()).showBottomNavigation();
                ((MusicMainActivity) AlbumDetailFragment.this.getActivity()).handleBackPress();
            }
        });
        this.mySearch.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MusicMainActivity) AlbumDetailFragment.this.getActivity()).hideBottomNavigation();
                AlbumDetailFragment.this.txt_toolbar_title.setVisibility(View.GONE);
            }
        });
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupToolbar();
        // Must run before the adapter is created, because the adapter is built from
        // songs_list_withAdds, which this fills.
        loadAdsInList();
        this.adapterMusic = new MusicAdapter(this.songs_list_withAdds, this.imageUrl, this.albumTitleString, getActivity());
        this.recyclerView.setAdapter(this.adapterMusic);
        swipeListner();
        return view;
    }

    /**
     * Copies songs_list and inserts one AddModel, at index 5 only: the loop visits 0, 5, 10 and so
     * on, but i != 0 && i < 7 passes just 5. With 12 songs the result has 13 entries and the
     * AddModel sits at index 5; with 5 or fewer songs the loop never reaches 5, so nothing is
     * added.
     */
    private void loadAdsInList() {
        this.songs_list_withAdds = new ArrayList<>();
        this.songs_list_withAdds.addAll(this.songs_list);
        for (int i = 0; i < this.songs_list.size(); i += 5) {
            if (i != 0 && i < 7) {
                this.count = i;
                Log.d("adtesting11", "loadNativeAds" + this.count);
                this.addModel = new AddModel();
                this.songs_list_withAdds.add(this.count, this.addModel);
            }
        }
    }

    /**
     * Gives the adapter songs_list, which lacks the AddModel entries that were inserted only into
     * songs_list_withAdds.
     */
    public void updateAdapter() {
        this.adapterMusic.refresh(this.songs_list);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        this.txt_toolbar_title.setVisibility(View.GONE);
        String userInput = query.toLowerCase().trim();
        ArrayList<Object> filteredSongList = filter(this.songs_list, userInput);
        this.adapterMusic.refresh(filteredSongList);
        this.recyclerView.scrollToPosition(0);
        return false;
    }

    /**
     * Keeps only Mp3Song entries whose trackName contains the query, ignoring case and outer
     * spaces, and drops every other type. An empty query matches every Mp3Song, so typing "ab" and
     * deleting it shows all songs again. trackName must not be null.
     */
    private ArrayList<Object> filter(ArrayList<Object> fListsong, String query) {
        query = query.toLowerCase().trim();
        ArrayList<Object> songListFiltered = new ArrayList<>();
        for (Object object : fListsong) {
            if (object instanceof Mp3Song) {
                Mp3Song song = (Mp3Song) object;
                if (song.trackName.toLowerCase().trim().contains(query)) {
                    songListFiltered.add(song);
                }
            }
        }
        return songListFiltered;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    public void swipeListner() {
        this.adapterMusic.setOnBottomReachedListener(new BottomReachedListener() {
            @Override
            public void onBottomReached() {
                // Only lists built with swipe equal to "swipe" load more songs; swipe must not be
                // null, since equals is called on it.
                if (AlbumDetailFragment.this.swipe.equals("swipe")) {
                    AlbumDetailFragment.this.refreshCollection();
                }
            }
        });
    }

    public void refreshCollection() {
        // The current song count is sent as the skip count; with 20 songs loaded, the string "20"
        // is sent. Nothing is returned here: the result arrives later in songCollection.
        NetworkRequests.INSTANCE.getSongLists(String.valueOf(getSkipCount()));
    }

    /**
     * An empty batch is ignored, so nothing is refreshed when no more songs come back.
     */
    @Subscribe
    public void songCollection(Events.FetchSongs event) {
        Log.e("RefreshCollection", " :recieved");
        if (event.getRefresh_songs().size() > 0) {
            updateSongList(event.getRefresh_songs());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the fragment is not registered, so events posted then, including paging
        // results, do not reach it.
        EventBus.getDefault().unregister(this);
    }

    public void updateSongList(ArrayList<Mp3Song> listOfSong) {
        // Appending also raises getSkipCount, so the next page request skips the songs just added.
        this.songs_list.addAll(listOfSong);
        this.adapterMusic.refresh(this.songs_list);
    }

    public int getSkipCount() {
        return this.songs_list.size();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts the fragment into options-menu callbacks, so onOptionsItemSelected receives the
        // toolbar's home button.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        this.txt_toolbar_title.setText(this.appbar_title);
        // menu_btn closes the screen through the activity's back handling.
        this.menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDetailFragment.this.getActivity().onBackPressed();
            }
        });
    }
}
