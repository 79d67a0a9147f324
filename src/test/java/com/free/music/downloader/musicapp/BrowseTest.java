/*
 * Tests that drive the home screen by clicking through its rows, and check what the fragment in
 * fragment_container then shows. They cover the album, singer and movie collections, a genre's
 * song list with its ad row and search filter, the album names under songs, and paging. The first
 * homeRow call launches the activity into main; recreateAndFindAgain replaces it after a system
 * re-creation. Loading is asynchronous, so every check first polls through AppHost.waitUntil.
 */
package com.free.music.downloader.musicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.Fragments.AlbumCollectionFragment;
import com.free.music.downloader.musicapp.Fragments.AlbumDetailFragment;
import com.free.music.downloader.musicapp.Fragments.AlbumLargeRectangle;
import com.free.music.downloader.musicapp.Fragments.AlbumStaggeredCollectionFragment;
import com.free.music.downloader.musicapp.Ui.Fragments.HomeFragment;
import com.free.music.downloader.musicapp.host.AppHost;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class BrowseTest extends AppTest {
    /**
     * Null until homeRow first launches the app; AppHost.recreate later swaps in the new activity.
     */
    private FragmentActivity main;

    private RecyclerView homeRow(String title) {
        // Launches only when main is null, so after going back a second row is opened in the same
        // activity.
        main = main != null ? main : (FragmentActivity) AppHost.launch();
        RecyclerView rows = main.findViewById(R.id.rv_parent);
        // row scrolls the outer list until the titled row is bound; the row's nested item list is
        // returned.
        return (RecyclerView) row(rows, R.id.category_title, title).findViewById(R.id.category_items);
    }

    private View seeAll(String title) {
        // Called to launch and scroll the row into view; the row is fetched again because homeRow
        // returns only its nested list.
        homeRow(title);
        RecyclerView rows = main.findViewById(R.id.rv_parent);
        return row(rows, R.id.category_title, title).findViewById(R.id.see_all);
    }

    private Fragment screen() {
        // The fragment now in fragment_container, or null before any is attached.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens a tile of a home row and gives the song list it shows. */
    private RecyclerView open(String rowTitle, String tile) {
        row(homeRow(rowTitle), R.id.item_name, tile).performClick();
        // Waits on the fragment type, because the detail screen replaces home asynchronously after
        // the click.
        AppHost.waitUntil(() -> screen() instanceof AlbumDetailFragment);
        return screen().requireView().findViewById(R.id.recyclerview);
    }

    /**
     * The list screen shown is re-created by the system with the activity, shows what it showed
     * before, and back returns home.
     */
    private void recreateAndFindAgain(Class<? extends Fragment> type, int listId, Function<RecyclerView, Object> shown) {
        // A Supplier rather than a value, since re-creation yields a new fragment and new views.
        // It gives null until a fragment of the expected type has a view.
        Supplier<RecyclerView> list = () -> type.isInstance(screen()) && screen().getView() != null
                ? screen().requireView().findViewById(listId) : null;
        AppHost.waitUntil(() -> list.get() != null && list.get().getChildCount() > 0);
        // Captured before re-creation and compared after: a count of 10 rows must still be 10.
        Object before = shown.apply(list.get());
        main = (FragmentActivity) AppHost.recreate();
        AppHost.waitUntil(() -> list.get() != null && list.get().getChildCount() > 0);
        assertEquals(before, shown.apply(list.get()));
        // Back after re-creation must still reach HomeFragment, so the restored screen keeps its
        // way home.
        main.onBackPressed();
        AppHost.waitUntil(() -> screen() instanceof HomeFragment);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theListScreensComeBackWhenTheSystemRecreatesThem() {
        // The collection screens are compared by adapter item count.
        Function<RecyclerView, Object> rows = list -> list.getAdapter().getItemCount();
        seeAll("Albums").performClick();
        recreateAndFindAgain(AlbumCollectionFragment.class, R.id.rv_album_coll, rows);
        seeAll("Singers").performClick();
        recreateAndFindAgain(AlbumLargeRectangle.class, R.id.rv_album_coll, rows);
        seeAll("Movies").performClick();
        recreateAndFindAgain(AlbumStaggeredCollectionFragment.class, R.id.rv_album_coll, rows);
        open("Genres", "Romantic");
        // The detail screen is compared by its visible song titles, not just their number.
        recreateAndFindAgain(AlbumDetailFragment.class, R.id.recyclerview, list -> texts(list, R.id.song_title));
    }

    @Test
    public void aHomeTileOpensItsSongsAndBackReturnsHome() {
        RecyclerView songs = open("Albums", "Amber Harbor");
        // Waits until both titles are bound, since the songs arrive after the screen appears.
        AppHost.waitUntil(() -> texts(songs, R.id.song_title).size() == 2);
        assertEquals("Amber Harbor", ((TextView) screen().requireView().findViewById(R.id.text_album_title)).getText().toString());
        assertEquals(Arrays.asList("Morning Song 1", "Summer Waltz 1"), texts(songs, R.id.song_title));
        main.onBackPressed();
        AppHost.waitUntil(() -> screen() instanceof HomeFragment);
    }

    @Test
    public void theFilterKeepsMatchingSongsAndClosingItBringsAllBack() {
        RecyclerView songs = open("Genres", "Romantic");
        View detail = screen().requireView();
        // 8 items are seven songs plus one ad row, the ad at position 5.
        AppHost.waitUntil(() -> songs.getAdapter().getItemCount() == 8);
        assertTrue("the ad row follows five songs", songs.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ad_view) != null);

        SearchView search = detail.findViewById(R.id.sv_search_view);
        // Opening the search must hide the bottom navigation and the album title.
        search.setIconified(false);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.text_album_title).getVisibility());
        // Upper-case RAIN matches "Rain Song" and "Rainy Window", so the filter ignores case.
        search.setQuery("RAIN", false);
        AppHost.waitUntil(() -> songs.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Rain Song", "Rainy Window"), texts(songs, R.id.song_title));
        // A blank query yields 7: all seven songs and no ad row, so any filtering drops the ad.
        search.setQuery(" ", false);
        AppHost.waitUntil(() -> songs.getAdapter().getItemCount() == 7);
        search.setQuery("RAIN", false);
        AppHost.waitUntil(() -> songs.getAdapter().getItemCount() == 2);

        // Closing the search restores the seven songs and both hidden views, and stays on the
        // detail screen.
        search.findViewById(R.id.search_close_btn).performClick();
        AppHost.waitUntil(() -> songs.getAdapter().getItemCount() == 7);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text_album_title).getVisibility());
        assertTrue(screen() instanceof AlbumDetailFragment);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void seeAllAlbumsAppendsTheNextPageAtTheEnd() {
        seeAll("Albums").performClick();
        AppHost.waitUntil(() -> screen() != null && screen().getView() != null && screen().getView().findViewById(R.id.rv_album_coll) != null);
        RecyclerView albums = screen().requireView().findViewById(R.id.rv_album_coll);
        AppHost.waitUntil(() -> albums.getChildCount() > 0);
        // The first page holds 10 albums; scrolling to index 9, the last, must append one more
        // page of 10.
        assertEquals(10, albums.getAdapter().getItemCount());
        albums.scrollToPosition(9);
        AppHost.waitUntil(() -> albums.getAdapter().getItemCount() == 20);
        // Index 10 is the first album of the appended page, where "Kind Garden" must be bound.
        albums.scrollToPosition(10);
        AppHost.waitUntil(() -> texts(albums, R.id.item_name).contains("Kind Garden"));
    }

    @Test
    public void songsNameTheirNumberedAlbumThroughTheCatalogue() {
        RecyclerView bundled = open("Genres", "Romantic");
        AppHost.waitUntil(() -> texts(bundled, R.id.song_descp2).size() == 7);
        // Each song shows its album after " | ", in song order; only the first four are checked.
        assertEquals(Arrays.asList(" | Monsoon Nights", " | Golden Hour", " | City Lights", " | Desert Wind"), texts(bundled, R.id.song_descp2).subList(0, 4));
        main.onBackPressed();
        // Songs reached through an artist must show an album name too.
        RecyclerView jamendo = open("Artists", "Ana Lima");
        AppHost.waitUntil(() -> texts(jamendo, R.id.song_descp2).size() == 2);
        assertEquals(" | Amber Harbor", texts(jamendo, R.id.song_descp2).get(0));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void artistsPageOnButSingersDoNot() {
        seeAll("Singers").performClick();
        AppHost.waitUntil(() -> screen() != null && screen().getView() != null && screen().getView().findViewById(R.id.rv_album_coll) != null);
        RecyclerView singers = screen().requireView().findViewById(R.id.rv_album_coll);
        AppHost.waitUntil(() -> singers.getChildCount() == 3);
        // The second of idle time lets any page request land; still 3 items means Singers never
        // page.
        AppHost.idleFor(1000);
        assertEquals(3, singers.getAdapter().getItemCount());

        main.onBackPressed();
        AppHost.waitUntil(() -> screen() instanceof HomeFragment);
        seeAll("Artists").performClick();
        AppHost.waitUntil(() -> screen().getView() != null && screen().getView().findViewById(R.id.rv_album_coll) != null);
        RecyclerView artists = screen().requireView().findViewById(R.id.rv_album_coll);
        AppHost.waitUntil(() -> artists.getChildCount() > 0);
        artists.scrollToPosition(9);
        AppHost.waitUntil(() -> artists.getAdapter().getItemCount() > 10);
        AppHost.idleFor(1000);
        // Exactly 20 after idling means scrolling to the end appended one page, not more.
        assertEquals(20, artists.getAdapter().getItemCount());
    }
}
