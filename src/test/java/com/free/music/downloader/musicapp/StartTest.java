/*
 * Covers startup and persisted state: the home's rows with and without the API server, the
 * first-launch download count, saving and loading the download queue (including a corrupted file),
 * and the effect of API answers with no body on the Jamendo lists the app keeps. The last test
 * registers AlbumEvents on the default EventBus to count the RefreshAlbums events posted by
 * NetworkRequests.
 */
package com.free.music.downloader.musicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.Activity.MusicMainActivity;
import com.free.music.downloader.musicapp.Listeners.Events;
import com.free.music.downloader.musicapp.Network.DownloadQueues;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoAlbum;
import com.free.music.downloader.musicapp.Network.JamendoRetrofitModels.JamendoArtists;
import com.free.music.downloader.musicapp.Network.Mp3Song;
import com.free.music.downloader.musicapp.Network.NetworkRequests;
import com.free.music.downloader.musicapp.Utils.DownloadInfo;
import com.free.music.downloader.musicapp.host.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheHomeWithJamendoAndBundledRows() {
        Activity main = AppHost.launch();
        assertTrue(main instanceof MusicMainActivity);
        RecyclerView rows = main.findViewById(R.id.rv_parent);
        // Six rows appear only after the API answers: three from Jamendo (Albums, Artists, Songs)
        // and the three bundled ones.
        AppHost.waitUntil(() -> texts(rows, R.id.category_title).size() == 6);
        assertEquals(Arrays.asList("Albums", "Artists", "Songs", "Genres", "Movies", "Singers"), texts(rows, R.id.category_title));
        RecyclerView albums = rows.getChildAt(0).findViewById(R.id.category_items);
        assertEquals("Amber Harbor", texts(albums, R.id.item_name).get(0));
        RecyclerView genres = rows.getChildAt(3).findViewById(R.id.category_items);
        assertEquals(Arrays.asList("Romantic", "Dance", "Devotional"), texts(genres, R.id.item_name));
        // Loading the home also fills the app's album detail list, whose second entry is Golden
        // Hour.
        assertEquals("Golden Hour", Mp3SongApp.Companion.getAlbumdetail().get(1).name);
    }

    @Test
    public void withoutTheServerTheHomeShowsTheBundledRows() {
        AppHost.stopServer();
        // Stops the server and calls forgetTheCatalogue before launching, so only the bundled rows
        // can appear.
        forgetTheCatalogue();
        Activity main = AppHost.launch();
        RecyclerView rows = main.findViewById(R.id.rv_parent);
        AppHost.waitUntil(() -> texts(rows, R.id.category_title).size() == 3);
        // Idles a further second after three rows appear, so any late API row would show up before
        // the exact list is compared.
        AppHost.idleFor(1000);
        assertEquals(Arrays.asList("Genres", "Movies", "Singers"), texts(rows, R.id.category_title));
    }

    @Test
    public void theFirstLaunchSetsThreeDownloadsOnce() {
        Mp3SongApp app = (Mp3SongApp) RuntimeEnvironment.getApplication();
        // The file name follows Android's default shared-preferences name (package name plus
        // "_preferences").
        SharedPreferences preferences = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // App startup in the test setup has already stored 3.
        assertEquals(3, preferences.getInt("remaining_download", 0));
        preferences.edit().putInt("remaining_download", 1).commit();
        // Calling setDownloadCount again must not put the count back to 3.
        app.setDownloadCount();
        assertEquals(1, preferences.getInt("remaining_download", 0));
    }

    @Test
    public void theSavedQueueComesBackAndAnUnreadableOneIsEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadQueues queue = new DownloadQueues();
        queue.add(new DownloadInfo("http://localhost:8765/mp3/2000.mp3", "Morning Song 1", 0, "Ana Lima", -1));
        queue.save(context);
        List<DownloadInfo> loaded = DownloadQueues.Companion.load(context).getList();
        assertEquals(1, loaded.size());
        // getPath gives back the second constructor argument.
        assertEquals("Morning Song 1", loaded.get(0).getPath());

        // Overwrites downloads.dat with text that is not a saved queue; loading it must then give
        // an empty list instead of throwing.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "downloads.dat"))) {
            out.write("not a queue".getBytes());
        }
        assertTrue(DownloadQueues.Companion.load(context).getList().isEmpty());
    }

    @Test
    public void anAnswerWithNoBodyKeepsTheJamendoLists() {
        List<Object> posted = new ArrayList<>();
        AlbumEvents subscriber = new AlbumEvents(posted);
        EventBus.getDefault().register(subscriber);
        try {
            // Offset "0" gets a real page, and each answer posts one RefreshAlbums.
            NetworkRequests.INSTANCE.getAlbumList("0");
            AppHost.waitUntil(() -> posted.size() == 1);
            ArrayList<JamendoAlbum> firstPage = Mp3SongApp.Companion.getJamendoAlbums();
            // StandInServer cannot parse this offset and answers 400 with no body; the app still
            // posts an event.
            NetworkRequests.INSTANCE.getAlbumList("not a number");
            AppHost.waitUntil(() -> posted.size() == 2);
            // == checks that the app kept the very same list object, not just equal contents.
            assertTrue(Mp3SongApp.Companion.getJamendoAlbums() == firstPage);
            assertFalse(firstPage.isEmpty());

            ArrayList<JamendoArtists> artists = Mp3SongApp.Companion.getJamendoArtists();
            ArrayList<Mp3Song> songs = Mp3SongApp.Companion.getJamendoSongs();
            NetworkRequests.INSTANCE.getArtistList("not a number");
            NetworkRequests.INSTANCE.getSongLists("not a number");
            // These calls post no RefreshAlbums, so the test waits for the server's answers
            // instead of for events.
            AppHost.awaitAnswers();
            assertTrue(Mp3SongApp.Companion.getJamendoArtists() == artists);
            assertTrue(Mp3SongApp.Companion.getJamendoSongs() == songs);
        } finally {
            // Unregisters in finally so that this subscriber never receives events from later
            // tests.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class AlbumEvents {
        private final List<Object> posted;

        AlbumEvents(List<Object> posted) {
            this.posted = posted;
        }

        @Subscribe
        public void refreshAlbums(Events.RefreshAlbums event) {
            posted.add(event);
        }
    }
}
