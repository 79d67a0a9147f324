/*
 * Checks playback end to end. The first group of tests launches the home, opens the Romantic
 * genre, taps a song, and then drives the mini player, the full player and the download buttons,
 * reading the outcome from MusicPlayerRemote and from views. The second group gets a MusicService
 * from AppHost.prepareDevice, opens a queue of made-up songs, and checks the queue position after
 * a track ends and after repeat, shuffle, back, next and seek. Playback runs asynchronously, so
 * every change is awaited with AppHost.waitUntil before it is asserted.
 */
package com.free.music.downloader.musicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.Network.Mp3Song;
import com.free.music.downloader.musicapp.Services.MusicService;
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote;
import com.free.music.downloader.musicapp.host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayTest extends AppTest {
    /**
     * One player singleton is read by every test, so its current song and modes are what the UI
     * buttons change.
     */
    private static final MusicPlayerRemote remote = MusicPlayerRemote.INSTANCE;
    /**
     * Set by playFromRomantic or by launching directly; miniPlayerTitle and the waiting lambdas
     * read it, so one of those must run first.
     */
    private FragmentActivity main;

    /** Opens the Romantic genre from the home and taps one of its songs. */
    private void playFromRomantic(String title) {
        main = (FragmentActivity) AppHost.launch();
        RecyclerView rows = main.findViewById(R.id.rv_parent);
        // Finds the Genres row in the home's outer list, goes into that row's own item list
        // (category_items), and clicks the Romantic entry there.
        row((RecyclerView) row(rows, R.id.category_title, "Genres").findViewById(R.id.category_items), R.id.item_name, "Romantic").performClick();
        // The genre's song list exists only once the genre screen is shown, so waiting here keeps
        // the next findViewById from returning null.
        AppHost.waitUntil(() -> main.findViewById(R.id.recyclerview) != null);
        row(main.findViewById(R.id.recyclerview), R.id.song_title, title).performClick();
        // Returns only once playback has started, so callers can read remote.getCurrentSong()
        // straight away.
        AppHost.waitUntil(remote::isPlaying);
    }

    private String miniPlayerTitle() {
        return ((TextView) main.findViewById(R.id.miniPlayerTitle)).getText().toString();
    }

    @Test
    public void aTappedSongPlaysAndTheMiniPlayerShowsIt() {
        playFromRomantic("Paper Moon");
        assertEquals("Paper Moon", remote.getCurrentSong().getTitle());
        // The mini player fills in its title after playback starts, so the test waits for it; it
        // shows the song title, a dash and a second name.
        AppHost.waitUntil(() -> miniPlayerTitle().equals("Paper Moon - Monsoon Nights"));
        // The loading indicator must be gone once the song plays.
        assertEquals(View.GONE, main.findViewById(R.id.loading_indicator).getVisibility());

        // The list's ad row, between these two songs, is not in the queue.
        main.findViewById(R.id.actionNext).performClick();
        // Next goes straight from Paper Moon to Rainy Window.
        AppHost.waitUntil(() -> miniPlayerTitle().equals("Rainy Window - Golden Hour"));
        main.findViewById(R.id.miniPlayerPlayPauseButton).performClick();
        // The mini player's play/pause button pauses the remote.
        AppHost.waitUntil(() -> !remote.isPlaying());
    }

    @Test
    public void aFlingOnTheMiniPlayerChangesTheSongAndATapOpensThePlayer() {
        playFromRomantic("Close to You");
        // Two touches with opposite offsets move through the queue in opposite directions: -300
        // goes to First Letter and +300 comes back to Close to You.
        AppHost.touch(main.findViewById(R.id.miniPlayerTitle), -300);
        AppHost.waitUntil(() -> remote.getCurrentSong().getTitle().equals("First Letter"));
        AppHost.touch(main.findViewById(R.id.miniPlayerTitle), 300);
        AppHost.waitUntil(() -> remote.getCurrentSong().getTitle().equals("Close to You"));
        // The flings change the song without opening the full player; only the zero-offset touch
        // below acts as a tap.
        assertEquals(View.GONE, main.findViewById(R.id.player_fragment).getVisibility());
        AppHost.touch(main.findViewById(R.id.miniPlayerTitle), 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.player_fragment).getVisibility());
    }

    @Test
    public void theFullPlayerControlsChangeWhatPlays() {
        // Granted before playback starts; this is the only test here that opens the full player
        // with the permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        playFromRomantic("Rain Song");
        View player = main.findViewById(R.id.player_fragment);
        AppHost.touch(main.findViewById(R.id.miniPlayerTitle), 0);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The full player's title catches up asynchronously, so the test waits for it instead of
        // asserting it at once.
        AppHost.waitUntil(() -> ((TextView) player.findViewById(R.id.songTitle)).getText().toString().equals("Rain Song"));

        player.findViewById(R.id.playPauseButton).performClick();
        AppHost.waitUntil(() -> !remote.isPlaying());
        // A second click resumes, so the button toggles both ways.
        player.findViewById(R.id.playPauseButton).performClick();
        AppHost.waitUntil(remote::isPlaying);
        player.findViewById(R.id.nextButton).performClick();
        // In the Romantic list, Close to You comes after Rain Song.
        AppHost.waitUntil(() -> ((TextView) player.findViewById(R.id.songTitle)).getText().toString().equals("Close to You"));
        player.findViewById(R.id.previousButton).performClick();
        AppHost.waitUntil(() -> remote.getCurrentSong().getTitle().equals("Rain Song"));
        player.findViewById(R.id.repeatButton).performClick();
        // One click from the default mode gives REPEAT_MODE_ALL, and one shuffle click gives
        // SHUFFLE_MODE_SHUFFLE.
        assertEquals(MusicService.REPEAT_MODE_ALL, remote.getRepeatMode());
        player.findViewById(R.id.shuffleButton).performClick();
        assertEquals(MusicService.SHUFFLE_MODE_SHUFFLE, remote.getShuffleMode());

        SeekBar slider = player.findViewById(R.id.progressSlider);
        // Calls the slider's listener through its shadow with fromUser true, as a drag would; the
        // wait below reads 12_000 as milliseconds of song progress.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 12_000, true);
        AppHost.waitUntil(() -> remote.getSongProgressMillis() >= 12_000);
        // Playback keeps moving while the test waits, so the prefix "0:1" accepts any shown time
        // from 0:10 to 0:19.
        AppHost.waitUntil(() -> ((TextView) player.findViewById(R.id.songCurrentProgress)).getText().toString().startsWith("0:1"));
        assertEquals("0:30", ((TextView) player.findViewById(R.id.songTotalTime)).getText().toString());

        // Back hides the full player and leaves the activity in place.
        main.onBackPressed();
        assertEquals(View.GONE, player.getVisibility());
    }

    @Test
    public void withNoSongLoadedTheDownloadButtonsAskForOne() {
        // Nothing has been played, so the remote has no current song.
        main = (FragmentActivity) AppHost.launch();
        main.findViewById(R.id.action_download).performClick();
        assertEquals("Select Song First", ShadowToast.getTextOfLatestToast());
        // Clears the first toast so that the next assertion can only pass on the toast from the
        // full player's button.
        ShadowToast.reset();
        AppHost.touch(main.findViewById(R.id.miniPlayerTitle), 0);
        main.findViewById(R.id.player_fragment).findViewById(R.id.downloadSong).performClick();
        assertEquals("Select Song First", ShadowToast.getTextOfLatestToast());
        // Neither click may add anything to the app's download queue.
        assertTrue(Mp3SongApp.Companion.getDownloadQueues().getList().isEmpty());
    }

    private static List<Mp3Song> songs(String... titles) {
        List<Mp3Song> songs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each song gets its index as its id, its given title, empty strings and -1;
            // songs("a", "b") gives ids 0 and 1.
            Mp3Song song = new Mp3Song(i, titles[i], "", -1, "", "");
            song.setSongData("http://localhost:8765/mp3/" + i + ".mp3");
            songs.add(song);
        }
        return songs;
    }

    private static MusicService playing(int position, String... titles) {
        MusicService service = AppHost.prepareDevice();
        // Opens a fresh copy of the list at the given position (0-based), and the call returns
        // only once the service is playing.
        service.openQueue(new ArrayList<>(songs(titles)), position, true);
        AppHost.waitUntil(service::isPlaying);
        return service;
    }

    private static void endTrack() {
        // Idles the device for AppHost.SONG_MILLIS so that the current track plays to its end.
        AppHost.idleFor(AppHost.SONG_MILLIS);
    }

    @Test
    public void theEndOfTheLastTrackFollowsTheRepeatMode() {
        // Position 2 of three songs is the last one.
        MusicService service = playing(2, "a", "b", "c");
        endTrack();
        assertEquals(2, service.getPosition());
        // With the default repeat mode the queue stops on its last song and keeps that position.
        assertFalse("no repeat: the queue ends", service.isPlaying());

        // The first cycle turns on repeat all; play() restarts the stopped song, and when it ends
        // the queue wraps to position 0.
        service.cycleRepeatMode();
        service.play();
        endTrack();
        AppHost.waitUntil(service::isPlaying);
        assertEquals("repeat all: round to the first", 0, service.getPosition());

        // The second cycle switches to repeating one song, so the song at 0 starts again from
        // under one second instead of moving on.
        service.cycleRepeatMode();
        endTrack();
        AppHost.waitUntil(service::isPlaying);
        assertEquals("repeat this song", 0, service.getPosition());
        assertTrue(service.songProgressMillis() < 1000);
    }

    @Test
    public void theEndOfATrackInTheMiddlePlaysTheNext() {
        MusicService service = playing(0, "a", "b", "c");
        endTrack();
        AppHost.waitUntil(service::isPlaying);
        assertEquals(1, service.getPosition());
    }

    @Test
    public void shuffleKeepsTheCurrentSongFirstAndUnshuffleRestoresTheOrder() {
        // Starts at position 3, song "d".
        MusicService service = playing(3, "a", "b", "c", "d", "e", "f", "g", "h");
        service.toggleShuffleMode();
        // Turning shuffle on moves the current song to position 0 and keeps all eight songs.
        assertEquals(0, service.getPosition());
        assertEquals("d", service.getCurrentSong().getTitle());
        assertEquals(8, service.getPlayingQueue().size());
        service.playNextSong();
        String next = service.getCurrentSong().getTitle();
        // Turning shuffle off puts back the original a–h order and keeps the song that was playing
        // after the next step.
        service.toggleShuffleMode();
        List<String> order = new ArrayList<>();
        for (Mp3Song song : service.getPlayingQueue()) order.add(song.getTitle());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h"), order);
        assertEquals(next, service.getCurrentSong().getTitle());
    }

    @Test
    public void backRestartsASongThatHasPlayedAWhileElseGoesToThePrevious() {
        MusicService service = playing(1, "a", "b", "c");
        // Plays five seconds so that back counts as "played a while".
        AppHost.idleFor(5000);
        // After five seconds, back restarts the same song at position 1.
        service.back();
        assertEquals(1, service.getPosition());
        // Waits for the restart so that the second back sees a song that has only just begun and
        // goes to the previous one.
        AppHost.waitUntil(() -> service.songProgressMillis() < 1000);
        service.back();
        assertEquals(0, service.getPosition());
    }

    @Test
    public void nextFromTheLastSongGoesToTheFirstAndSeekMoves() {
        MusicService service = playing(2, "a", "b", "c");
        // With the default repeat mode, next from the last song still wraps to position 0.
        service.playNextSong();
        assertEquals(0, service.getPosition());
        AppHost.waitUntil(service::isPlaying);
        // Seeks to 20 seconds, and the wait confirms that progress reaches it.
        service.seek(20_000);
        AppHost.waitUntil(() -> service.songProgressMillis() >= 20_000);
    }
}
