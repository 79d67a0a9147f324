package com.free.music.downloader.musicapp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test's app starts with the stand-in server up, and the test begins once the start's
 * catalogue answers have landed; it ends with what the test started closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @Before
    public void awaitTheStartsAnswers() {
        AppHost.waitUntil(() -> !Mp3SongApp.Companion.getJamendoAlbums().isEmpty()
                && !Mp3SongApp.Companion.getJamendoArtists().isEmpty() && !Mp3SongApp.Companion.getJamendoSongs().isEmpty());
    }

    @After
    public void closeApp() throws Exception {
        AppHost.close();
        AppHost.startServer();
        forgetTheCatalogue();
    }

    /** Empties the Jamendo lists, as at a start whose catalogue answers have not come. */
    protected static void forgetTheCatalogue() {
        Mp3SongApp.Companion.setJamendoAlbums(new ArrayList<>());
        Mp3SongApp.Companion.setJamendoArtists(new ArrayList<>());
        Mp3SongApp.Companion.setJamendoSongs(new ArrayList<>());
    }

    /** The texts of the rows of a list, by the id of the text in each row. */
    protected static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null && text.getVisibility() == View.VISIBLE) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The row of a list that shows the text, scrolling to it as a user would. */
    protected static View row(RecyclerView list, int textId, String text) {
        View[] found = new View[1];
        int[] step = {100};
        AppHost.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                if (view != null && view.getText().toString().equals(text)) found[0] = list.getChildAt(i);
            }
            if (found[0] == null && list.getChildCount() > 0) {
                boolean across = list.getLayoutManager().canScrollHorizontally();
                if (across ? !list.canScrollHorizontally(step[0]) : !list.canScrollVertically(step[0])) step[0] = -step[0];
                list.scrollBy(across ? step[0] : 0, across ? 0 : step[0]);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
