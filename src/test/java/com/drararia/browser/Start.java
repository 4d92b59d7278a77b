/*
 * The activity class is resolved by name from the launch intent's component, so whatever the
 * manifest marks as launcher is built, and the cast below requires it to be the browser activity.
 * Nothing is asserted; the run fails only if a step throws.
 */
package com.drararia.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the application from the manifest, then the launcher activity through the
 * package's launch intent, with -Durl as its data. Prints what the screen holds and writes
 * target/screen.png. Run only when named: mvn test -Dtest=Start -Durl=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Without -Durl the property is empty and the launch intent keeps no data, so the activity
        // picks its own start URL.
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            launch.setData(Uri.parse(url));
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        BrowerseActivity browser = (BrowerseActivity) activity;
        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity:    " + activity.getClass().getName());
        System.out.println("loaded URL:  " + shadowOf(browser.webView).getLastLoadedUrl());
        System.out.println("title:       " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int id : new int[] {R.id.toolbar, R.id.progress, R.id.error_view, R.id.back_view}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + " visible: "
                    + (activity.findViewById(id).getVisibility() == View.VISIBLE));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup, and the view draws itself
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist, as it does
        // under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen:      target/screen.png");
    }
}
