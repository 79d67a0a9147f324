/*
 * Tests of the download flow. Tapping a Romantic song's download button queues the song and opens
 * the Downloads screen. The tests check three things: the file written to Mp3SongsUtils storage
 * against the bytes in stubs/server/data/song.mp3, the queue DownloadQueues loads back, and the
 * row buttons for pause, resume, cancel and delete. AppHost.server().hold and release keep a
 * transfer in flight while a test acts; stopServer makes the next request fail.
 */
package com.free.music.downloader.musicapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.Network.DownloadQueues;
import com.free.music.downloader.musicapp.Utils.DownloadInfo;
import com.free.music.downloader.musicapp.Utils.Mp3SongsUtils;
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote;
import com.free.music.downloader.musicapp.host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class DownloadTest extends AppTest {
    private FragmentActivity main;

    /** Taps the download button of a song of the Romantic genre; the Downloads screen opens. */
    private RecyclerView download(String title) {
        // No-op hook, for tests that need nothing done before the tap.
        return download(title, () -> { });
    }

    private RecyclerView download(String title, Runnable beforeTheTap) {
        // Each call launches a fresh activity and keeps it in main for later lookups.
        main = (FragmentActivity) AppHost.launch();
        RecyclerView rows = main.findViewById(R.id.rv_parent);
        row((RecyclerView) row(rows, R.id.category_title, "Genres").findViewById(R.id.category_items), R.id.item_name, "Romantic").performClick();
        AppHost.waitUntil(() -> main.findViewById(R.id.recyclerview) != null);
        // The button is found before beforeTheTap runs, so the hook takes effect right before the
        // click.
        View button = row(main.findViewById(R.id.recyclerview), R.id.song_title, title).findViewById(R.id.song_download);
        beforeTheTap.run();
        button.performClick();
        // The tap must switch to the Downloads screen; the returned list is that screen's rows.
        AppHost.waitUntil(() -> main.findViewById(R.id.rv_downloads) != null);
        return main.findViewById(R.id.rv_downloads);
    }

    private static File file(String title) {
        // A download is named after the song title plus .mp3 in the storage folder, e.g. "Close to
        // You.mp3".
        return new File(Mp3SongsUtils.INSTANCE.getStorage(), title + ".mp3");
    }

    private static byte[] servedBytes() throws Exception {
        // Resolved against the working directory the tests run in.
        return Files.readAllBytes(Paths.get("stubs/server/data/song.mp3"));
    }

    private static List<DownloadInfo> savedQueue() {
        // Reads the queue through DownloadQueues.load with the application context, so asserts see
        // what load returns rather than what the adapter shows.
        return DownloadQueues.Companion.load(RuntimeEnvironment.getApplication()).getList();
    }

    private static String progressText(RecyclerView downloads) {
        // Reads only the first row; used where exactly one download is listed. Empty text means no
        // progress shown.
        return ((TextView) downloads.getChildAt(0).findViewById(R.id.tv_detail)).getText().toString();
    }

    @Test
    public void aDownloadLandsAsAFileWithTheServedBytesAndLeavesTheList() throws Exception {
        RecyclerView downloads = download("Close to You");
        // The row must appear with its title before the list empties on completion.
        AppHost.waitUntil(() -> texts(downloads, R.id.tv_title).contains("Close to You"));
        AppHost.waitUntil(() -> downloads.getAdapter().getItemCount() == 0);
        assertArrayEquals(servedBytes(), Files.readAllBytes(file("Close to You").toPath()));
        // A finished download must be gone from the loaded queue as well as from the list.
        assertTrue(savedQueue().isEmpty());

    }

    @Test
    public void theDownloadedSongsPlayFromTheirFileAndShareIt() throws Exception {
        // The file is written straight into storage, so the Downloaded screen finds it without any
        // download.
        Files.write(file("Paper Moon").toPath(), servedBytes());
        main = (FragmentActivity) AppHost.launch();
        main.findViewById(R.id.nav_downloaded).performClick();
        AppHost.waitUntil(() -> main.findViewById(R.id.rv_downloaded_songs) != null);
        RecyclerView songs = main.findViewById(R.id.rv_downloaded_songs);
        row(songs, R.id.song_title, "Paper Moon").performClick();
        AppHost.waitUntil(MusicPlayerRemote.INSTANCE::isPlaying);
        // The song playing must point at the stored file's absolute path.
        assertEquals(file("Paper Moon").getAbsolutePath(), MusicPlayerRemote.INSTANCE.getCurrentSong().getSongData());

        Intent share = new Intent(Intent.ACTION_SEND);
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "a.share.app";
        shareApp.activityInfo.name = "a.share.app.ShareActivity";
        // Gives the package manager one activity that answers ACTION_SEND.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(share, shareApp);
        row(songs, R.id.song_title, "Paper Moon").findViewById(R.id.imageView5).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the share item, as tapping it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("audio/mpeg", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri must carry the app's shareFile authority, not a plain file path.
        assertEquals("com.free.music.downloader.musicapp.shareFile", stream.getAuthority());
    }

    /** Starts a song's download on a slow network and pauses it half-way. */
    private RecyclerView pausedDownload(String title) {
        // The server is held from just before the tap, so the transfer cannot finish before the
        // pause.
        RecyclerView downloads = download(title, AppHost.server()::hold);
        // Non-empty progress text shows the transfer has started, so the pause lands mid-download.
        AppHost.waitUntil(() -> downloads.getChildCount() == 1 && !progressText(downloads).isEmpty());
        downloads.getChildAt(0).findViewById(R.id.btn_start).performClick();
        AppHost.server().release();
        // Release comes after the pause click; the test then waits until the loaded queue reports
        // "PAUSED".
        AppHost.waitUntil(() -> "PAUSED".equals(savedQueue().get(0).getStatus()));
        return downloads;
    }

    @Test
    public void aPausedDownloadResumesIntoAnIntactFile() throws Exception {
        RecyclerView downloads = pausedDownload("Rainy Window");
        // While paused, the song's named file must not exist yet.
        assertFalse(file("Rainy Window").exists());
        downloads.getChildAt(0).findViewById(R.id.btn_start).performClick();
        AppHost.waitUntil(() -> downloads.getAdapter().getItemCount() == 0);
        // Identical bytes after resuming show that no data was duplicated or lost across the
        // pause.
        assertArrayEquals(servedBytes(), Files.readAllBytes(file("Rainy Window").toPath()));
    }

    @Test
    public void aCancelledDownloadLeavesNoFileAndCanStartAgain() throws Exception {
        RecyclerView downloads = download("First Letter", AppHost.server()::hold);
        AppHost.waitUntil(() -> downloads.getChildCount() == 1 && !progressText(downloads).isEmpty());
        downloads.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        AppHost.server().release();
        File folder = new File(Mp3SongsUtils.INSTANCE.getStorage());
        // Cancel must clear the progress text and leave the storage folder empty. The row stays,
        // so btn_start can restart it.
        AppHost.waitUntil(() -> progressText(downloads).isEmpty() && folder.listFiles().length == 0);

        downloads.getChildAt(0).findViewById(R.id.btn_start).performClick();
        AppHost.waitUntil(() -> downloads.getAdapter().getItemCount() == 0);
        assertArrayEquals(servedBytes(), Files.readAllBytes(file("First Letter").toPath()));
    }

    @Test
    public void deleteRemovesTheRowAndSavesTheQueueAndADownloadBelowKeepsItsOwnRow() throws Exception {
        main = (FragmentActivity) AppHost.launch();
        Context context = RuntimeEnvironment.getApplication();
        DownloadQueues queue = Mp3SongApp.Companion.getDownloadQueues();
        // Added to the shared queue and saved; "Deleted" comes first, so "Kept" sits below it. The
        // title passed here is what getPath returns.
        queue.add(new DownloadInfo("http://localhost:8765/mp3/2.mp3", "Deleted", 0, "", -1));
        queue.add(new DownloadInfo("http://localhost:8765/mp3/1.mp3", "Kept", 0, "", -1));
        queue.save(context);
        main.findViewById(R.id.nav_downloads).performClick();
        AppHost.waitUntil(() -> main.findViewById(R.id.rv_downloads) != null);
        RecyclerView downloads = main.findViewById(R.id.rv_downloads);
        // Held so "Kept" is still running when the row above it is deleted.
        AppHost.server().hold();
        row(downloads, R.id.tv_title, "Kept").findViewById(R.id.btn_start).performClick();
        AppHost.waitUntil(() -> !((TextView) row(downloads, R.id.tv_title, "Kept").findViewById(R.id.tv_detail)).getText().toString().isEmpty());
        row(downloads, R.id.tv_title, "Deleted").findViewById(R.id.btn_delete).performClick();
        AppHost.waitUntil(() -> downloads.getAdapter().getItemCount() == 1);
        // Exactly one saved entry, and it is "Kept": delete must save the queue at once.
        assertEquals(1, savedQueue().size());
        assertEquals("Kept", savedQueue().get(0).getPath());

        AppHost.server().release();
        // After release, "Kept" must finish into its own file even though its position moved up.
        AppHost.waitUntil(() -> downloads.getAdapter().getItemCount() == 0);
        assertArrayEquals(servedBytes(), Files.readAllBytes(file("Kept").toPath()));
        assertTrue(savedQueue().isEmpty());
    }

    @Test
    public void aDownloadThatCannotGoOnReportsItsErrorAndCanStartAgain() throws Exception {
        RecyclerView downloads = pausedDownload("Last Dance");
        // Stopping the server makes the resumed request fail.
        AppHost.stopServer();
        downloads.getChildAt(0).findViewById(R.id.btn_start).performClick();
        // The error shows up as a log under the "songtest" tag; the test waits for that entry.
        AppHost.waitUntil(() -> ShadowLog.getLogsForTag("songtest").stream().anyMatch(log -> log.msg.contains("error")));
        assertEquals(1, downloads.getAdapter().getItemCount());
        assertFalse(file("Last Dance").exists());
        // Level 0 on the start button and an empty status show the row back in its not-started
        // state.
        AppHost.waitUntil(() -> ((ImageView) downloads.getChildAt(0).findViewById(R.id.btn_start)).getDrawable().getLevel() == 0);
        assertEquals("", savedQueue().get(0).getStatus());

        // With the server back, the same row must start again and produce the full file.
        AppHost.startServer();
        downloads.getChildAt(0).findViewById(R.id.btn_start).performClick();
        AppHost.waitUntil(() -> downloads.getAdapter().getItemCount() == 0);
        assertArrayEquals(servedBytes(), Files.readAllBytes(file("Last Dance").toPath()));
    }
}
