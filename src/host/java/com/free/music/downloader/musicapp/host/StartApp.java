package com.free.music.downloader.musicapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in its host: the stand-in server (unless -Dserver=off), the launcher activity,
 * the splash's 3 s, then what the main screen shows, with a screenshot in target/screenshots.
 * -Dsteps="tap:Amber Harbor;tap:Morning Song 1;back" then acts as a user would, step by step
 * (tap:TEXT, where the text is shown or is a button's description; tap:ROW/TEXT, in the row of a
 * list that shows ROW, where TEXT "picture" is the row's picture; tap:picture, the first row's
 * picture of the list shown; fling:left:TEXT or fling:right:TEXT, a finger swept sideways on the
 * text; search:QUERY, in the search screen or a list's search box, search: to clear it; back;
 * wait:MILLIS; hold and release, to stall the stand-in server's media as a slow network would),
 * showing the screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
public class StartApp {
    private Activity screen;

    @Test
    public void start() throws IOException {
        if (!"off".equals(System.getProperty("server"))) AppHost.startServer();
        // The user answers yes when the player asks for the microphone (its visualizer).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen = AppHost.launch();
        System.out.println("Started: " + screen.getClass().getSimpleName());
        RecyclerView rows = screen.findViewById(R.id.rv_parent);
        try {
            AppHost.waitUntil(5_000, () -> rows.getChildCount() >= 6);
        } catch (AssertionError e) {
            System.out.println("(Jamendo's rows did not come)");
        }
        AppHost.idleFor(500);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.category_title);
            if (title == null) continue;
            RecyclerView items = rows.getChildAt(i).findViewById(R.id.category_items);
            System.out.println("  " + title.getText() + ": " + String.join(", ", texts(items, 4))
                    + (items.getAdapter().getItemCount() > 4 ? ", …" : ""));
        }
        screenshot("home");
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            act(step.trim());
            AppHost.passTime(500);
            System.out.println("> " + step.trim() + "\n  " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts(screen.getWindow().getDecorView(), 40)));
            screenshot("step-" + ++n);
        }
        AppHost.close();
        AppHost.stopServer();
    }

    private void act(String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String what = step.substring(verb.length()).replaceFirst("^:", "");
        switch (verb) {
            case "tap":
                View where = screen.getWindow().getDecorView();
                if (what.equals("picture")) where = ((RecyclerView) list(where)).getChildAt(0);
                if (what.contains("/")) {
                    where = rowOf(shown(where, what.substring(0, what.indexOf('/'))));
                    what = what.substring(what.indexOf('/') + 1);
                }
                tappable(what.equals("picture") ? picture(where) : shown(where, what)).performClick();
                break;
            case "fling":
                String side = what.substring(0, what.indexOf(':'));
                AppHost.touch(shown(screen.getWindow().getDecorView(), what.substring(side.length() + 1)), side.equals("left") ? -300 : 300);
                break;
            case "hold":
                AppHost.server().hold();
                break;
            case "release":
                AppHost.server().release();
                break;
            case "search":
                SearchView box = screen.findViewById(R.id.search_box);
                if (box == null) box = screen.findViewById(R.id.sv_search_view);
                if (box.isIconified()) box.findViewById(R.id.search_button).performClick();
                box.setQuery(what, true);
                break;
            case "back":
                screen.onBackPressed();
                break;
            case "wait":
                AppHost.passTime(Long.parseLong(what));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        AppHost.idleFor(100);
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started != null && started.getComponent() != null && started.getComponent().getClassName().startsWith(screen.getPackageName())) {
            screen = AppHost.start(started);
        } else if (screen.isFinishing()) {
            screen = AppHost.resumed();
        }
    }

    private static View shown(View where, String text) {
        View shown = find(where, text);
        if (shown == null) throw new IllegalArgumentException("nothing shows \"" + text + "\"");
        return shown;
    }

    /** The first picture under a view. */
    private static View picture(View view) {
        if (view instanceof ImageView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The row of a list that holds the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            if (!(view.getParent() instanceof View)) throw new IllegalArgumentException("not in a list");
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first list shown under a view. */
    private static View list(View view) {
        if (view instanceof RecyclerView && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The view a finger on the text lands on: the text's nearest clickable holder. */
    private static View tappable(View view) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.hasOnClickListeners()) return at;
            if (at.getParent() instanceof RecyclerView) return firstClickable(at) != null ? firstClickable(at) : at;
        }
        return view;
    }

    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (text.equals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown under a view, in order, at most max of them. */
    private static List<String> texts(View view, int max) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, max);
        return texts;
    }

    private static void collect(View view, List<String> texts, int max) {
        if (!view.isShown() || texts.size() >= max) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, max);
        }
    }

    private void screenshot(String name) throws IOException {
        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  Screenshot: " + file);
    }
}
