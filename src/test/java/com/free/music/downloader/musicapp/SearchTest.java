/*
 * Opens SearchActivity from the home's search icon, submits queries, and checks the result list,
 * the empty state (for a query with no match and for an API that answers 503), and that tapping a
 * result plays it and closes the search.
 */
package com.free.music.downloader.musicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.Activity.SearchActivity;
import com.free.music.downloader.musicapp.helpers.MusicPlayerRemote;
import com.free.music.downloader.musicapp.host.AppHost;

import org.junit.Test;

import java.util.Arrays;

public class SearchTest extends AppTest {
    private Activity main;

    /** Opens the search from the home's search icon and submits a query. */
    private SearchActivity search(String query) {
        main = AppHost.launch();
        main.findViewById(R.id.my_search).performClick();
        // The click only records an intent in Robolectric; the test takes that intent from the
        // shadow and has AppHost start the activity.
        SearchActivity search = AppHost.start(shadowOf(main).getNextStartedActivity());
        ((SearchView) search.findViewById(R.id.search_box)).setQuery(query, true);
        return search;
    }

    @Test
    public void aQueryShowsOnlyTheMatchingSongs() {
        SearchActivity search = search("waltz");
        RecyclerView results = search.findViewById(R.id.search_results);
        // StandInServer answers tracks/ in pages of 10, so the test waits for one full page of
        // rows.
        AppHost.waitUntil(() -> results.getChildCount() == 10);
        // Results are the track names that contain "waltz", ignoring case, in the catalogue's
        // order.
        assertEquals(Arrays.asList("Summer Waltz 1", "Rain Waltz 2", "Dream Waltz 5", "Summer Waltz 6"),
                texts(results, R.id.title).subList(0, 4));
        assertEquals("Song - Amber Harbor", texts(results, R.id.text).get(0));
        assertEquals(View.GONE, search.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void aQueryThatMatchesNothingShowsTheEmptyState() {
        SearchActivity search = search("no such song");
        AppHost.waitUntil(() -> search.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_results)).getAdapter().getItemCount());

        // The API now fails with 503; the finally block sets it back to 0 even if an assertion
        // fails, so later tests get data.
        AppHost.server().answerApiWith(503);
        try {
            ((SearchView) search.findViewById(R.id.search_box)).setQuery("rain", true);
            // The failed answer shows nothing in the UI, so the test waits on the answers
            // themselves instead of on a view.
            AppHost.awaitAnswers();
        } finally {
            AppHost.server().answerApiWith(0);
        }
        // After the failure the empty state stays visible and no result rows appear.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_text).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_results)).getAdapter().getItemCount());
    }

    @Test
    public void aTappedResultPlaysAndClosesTheSearch() {
        SearchActivity search = search("rain");
        RecyclerView results = search.findViewById(R.id.search_results);
        row(results, R.id.title, "Rain Waltz 2");
        // Clicks the first row; the assertion at the end checks that this row was Rain Waltz 2.
        results.getChildAt(0).performClick();
        AppHost.waitUntil(MusicPlayerRemote.INSTANCE::isPlaying);
        // Playing a result must finish SearchActivity.
        assertTrue(search.isFinishing());
        assertEquals("Rain Waltz 2", MusicPlayerRemote.INSTANCE.getCurrentSong().getTitle());
    }
}
