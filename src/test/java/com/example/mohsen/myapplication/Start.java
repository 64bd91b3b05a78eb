/*
 * Test helpers that open More against a database connection set up by SqlServerStandIn, plus a
 * runnable test that prints a screen's contents. build registers the driver and passes the listing
 * code as the NAME extra; open runs background tasks inline and then polls until every named photo
 * is drawn. picture turns an image view back into its resource id, which both the tests and print
 * use.
 */
package com.example.mohsen.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import sqlserver.SqlServerStandIn;

/** The start: {@code mvn -q test -Dtest=Start -Dcode=2} opens More as the app's other screen does and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static ActivityController<More> build(String code) throws Exception {
        // Registration happens only once, however often it is called, so every test can go through
        // build.
        SqlServerStandIn.register();
        return Robolectric.buildActivity(More.class, new Intent(RuntimeEnvironment.getApplication(), More.class).putExtra("NAME", code));
    }

    /** Opens More for the code and waits until its listing, and each photo that it names, are shown. */
    static More open(String code) throws Exception {
        // Background tasks now run on the calling thread during setup, so the listing is read
        // before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        More more = build(code).setup().get();
        ImageView[] photos = {more.ImageFori, more.Image1, more.Image2, more.Image3, more.Image4};
        String[] links = {more.fori, more.four, more.five, more.six, more.seven};
        // shown starts at -1 so at least one round runs; the loop ends once all five photos are
        // done or after 100 rounds, at most about 2 s of real sleep and 20 s of looper time.
        for (int round = 0, shown = -1; round < 100 && shown < photos.length; round++) {
            // The real sleep gives threads outside the main looper time, and idleFor then runs
            // whatever they have posted to it.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            // Counts done photos from the first one and stops at the first still pending; a photo
            // with a null link counts as done, so a row with fewer photos does not keep the loop
            // waiting.
            for (shown = 0; shown < photos.length && (links[shown] == null || photos[shown].getDrawable() != null); ) {
                shown++;
            }
        }
        return more;
    }

    @Test
    public void show() throws Exception {
        // The code comes from the code system property and is 1 when none is given; printing
        // starts at the content view, below the window decor.
        print(open(System.getProperty("code", "1")).findViewById(android.R.id.content));
    }

    /** The resource that an image view's picture was made from, 0 when it holds none. */
    static int picture(ImageView view) {
        // Robolectric's shadow records which resource a drawable was created from; one not made
        // from a resource gives 0.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void print(View view) {
        // Walks the tree depth first, so lines come out in layout order; only text and image views
        // are printed.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView || view instanceof ImageView) {
            String name = view.getResources().getResourceEntryName(view.getId()) + ": ";
            if (view instanceof TextView) {
                System.out.println(name + ((TextView) view).getText());
            } else {
                int resource = picture((ImageView) view);
                // Images not made from a resource are told apart as holding no picture or some
                // other picture.
                System.out.println(name + (resource > 0 ? view.getResources().getResourceName(resource)
                        : ((ImageView) view).getDrawable() == null ? "no picture" : "a picture"));
            }
        }
    }
}
