package com.free.music.downloader.musicapp.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.music.downloader.musicapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start in its host: the stand-in server (unless -Dserver=off), the launcher activity,
 * the splash's 3 s, then what the main screen shows, with a screenshot in target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
public class StartApp {

    @Test
    public void start() throws IOException {
        if (!"off".equals(System.getProperty("server"))) AppHost.startServer();
        Activity main = AppHost.launch();
        System.out.println("Started: " + main.getClass().getSimpleName());
        RecyclerView rows = main.findViewById(R.id.rv_parent);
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
            StringBuilder line = new StringBuilder("  " + title.getText() + ":");
            for (int j = 0; j < Math.min(4, items.getChildCount()); j++) {
                line.append(j == 0 ? " " : ", ").append(((TextView) items.getChildAt(j).findViewById(R.id.item_name)).getText());
            }
            if (items.getAdapter().getItemCount() > 4) line.append(", …");
            System.out.println(line);
        }
        screenshot(main.getWindow().getDecorView(), "home");
        AppHost.close();
        AppHost.stopServer();
    }

    private static void screenshot(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
