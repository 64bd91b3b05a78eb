/*
 * Robolectric tests of the listing screen More, which build it through Start and check what it
 * shows and which intents its buttons start. Start.open runs background tasks inline and waits for
 * the photos; the first test replaces that executor to see the screen mid-read. Listings come from
 * the database rows keyed by the code passed in, and the saved favourites land in the helper's
 * SQLite table.
 */
package com.example.mohsen.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.mohsen.myapplication.Start.picture;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Returns null when the click started no activity, which several tests use to prove a button
     * did nothing.
     */
    private static Intent click(More more, int button) {
        more.findViewById(button).performClick();
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void showsTheProgressBarWhileReadingThenTheRentListing() throws Exception {
        List<Runnable> reading = new ArrayList<>();
        // Queued tasks are kept instead of run, so the progress bar can be checked before the read
        // has finished.
        ShadowPausedAsyncTask.overrideExecutor(reading::add);
        More more = Start.build("1").setup().get();
        assertTrue(more.getBaseContext() instanceof CalligraphyContextWrapper);
        assertEquals(View.VISIBLE, more.findViewById(R.id.progressBar2).getVisibility());
        // Runs the first queued task, the read, on this thread; idling the main looper then
        // delivers what it posts back, which hides the bar and fills the views.
        reading.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, more.findViewById(R.id.progressBar2).getVisibility());
        assertEquals("رهن و اجاره _ آپارتمان", more.tbrentkind.getText().toString());
        assertEquals("بنا : 85 متر", more.tbbana.getText().toString());
        assertEquals("رهن : 500,000,000 تومان", more.tbrahn.getText().toString());
        assertEquals("اجاره : 15,000,000 تومان", more.tbrent.getText().toString());
    }

    @Test
    public void aCodeWithNoRowShowsNothingAndAFailedQueryToastsWhy() throws Exception {
        // Code 9 finds no row, so the text stays empty; with code x the query fails and the toast
        // quotes the code, while the bar is still hidden.
        assertEquals("", Start.open("9").tbrentkind.getText().toString());
        More more = Start.open("x");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"x\""));
        assertEquals(View.GONE, more.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void showsASaleListingsPriceAndPricePerMetre() throws Exception {
        More more = Start.open("2");
        // For a sale row the two price views show the total price and the price per metre instead
        // of deposit and rent.
        assertEquals("قیمت : 12,000,000,000 تومان", more.tbrahn.getText().toString());
        assertEquals("متری : 60,000,000 تومان", more.tbrent.getText().toString());
    }

    @Test
    public void showsEachPhotoOfTheRowInItsImageView() throws Exception {
        More more = Start.open("1");
        // Photos are compared in view order, first the lead image and then images one to four;
        // picture gives 0 for an empty view, which would break the match.
        assertArrayEquals(new int[]{R.mipmap.video, R.mipmap.sab, R.mipmap.video, R.mipmap.sab, R.mipmap.video}, new int[]{
                picture(more.ImageFori), picture(more.Image1), picture(more.Image2), picture(more.Image3), picture(more.Image4)});
    }

    @Test
    public void withNoConnectionToastsAndReadsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, InternetConnection.checkConnection returns false, so More
        // takes its offline path.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        More more = Start.open("1");
        assertEquals("اتصال به اینترنت برقرار نیست", ShadowToast.getTextOfLatestToast());
        // Nothing was read, so the listing fields stay null and share starts no activity.
        assertNull(more.rentkind);
        assertNull(click(more, R.id.sharebtn));
        more.findViewById(R.id.addbtn).performClick();
        // The add button adds no toast of its own; the one counted is the connection warning.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void videoButtonOpensTheVideoScreenThatPlaysTheMp4() throws Exception {
        More more = Start.open("1");
        assertEquals(R.mipmap.video, picture(more.videobtn));
        // The intent is fed straight into a new Video screen, so the extras More puts on it are
        // checked from the Video side.
        Intent intent = click(more, R.id.imageView4);
        assertEquals(Video.class.getName(), intent.getComponent().getClassName());
        Video video = Robolectric.buildActivity(Video.class, intent).setup().get();
        VideoView videoView = video.findViewById(R.id.videoView);
        assertEquals("http://video.realestate.example/1.mp4", shadowOf(videoView).getVideoURIString());
        // isPlaying is true only because Video calls start at the end of onCreate.
        assertTrue(videoView.isPlaying());
        assertEquals("رهن و اجاره آپارتمان 85 متر", ((TextView) video.findViewById(R.id.tbtitle)).getText().toString());
        assertEquals("قیمت  : 500,000,000 تومان محدوده : سعادت آباد تاریخ ثبت فایل :1405/09/20",
                ((TextView) video.findViewById(R.id.tbtext)).getText().toString());
    }

    @Test
    public void videoButtonViewsAnotherLinkAndDoesNothingWithNone() throws Exception {
        Intent view = click(Start.open("2"), R.id.imageView4);
        // A link of another kind is opened with ACTION_VIEW instead of the Video screen.
        assertEquals(Intent.ACTION_VIEW + " https://tour.realestate.example/2", view.getAction() + " " + view.getDataString());
        More more = Start.open("3");
        assertEquals(R.mipmap.sab, picture(more.videobtn));
        // Code 3 shows the other picture on the video button, and clicking it starts nothing.
        assertNull(click(more, R.id.imageView4));
    }

    @Test
    public void addButtonSavesTheListingInTheFavourites() throws Exception {
        More more = Start.open("1");
        more.findViewById(R.id.addbtn).performClick();
        assertEquals("اضافه شد", ShadowToast.getTextOfLatestToast());
        Cursor row = more.mydb.getReadableDatabase().rawQuery("select TITLE, PRICE, CHAPTER, DATEREG, CODE from favorite", null);
        // Both calls are true only when the table holds exactly one row.
        assertTrue(row.moveToFirst() && row.isLast());
        StringBuilder saved = new StringBuilder();
        // Five columns, in the order of the select above, each followed by a bar.
        for (int column = 0; column < 5; column++) {
            saved.append(row.getString(column)).append('|');
        }
        assertEquals("رهن و اجاره آپارتمان 85 متر|قیمت  : 500,000,000 تومان|سعادت آباد|1405/09/20|1|", saved.toString());
        row.close();
        // With the table gone, insert returns -1, addData returns false, and More shows the error
        // toast.
        more.mydb.getWritableDatabase().execSQL("drop table favorite");
        more.findViewById(R.id.addbtn).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheRentOrTheSaleText() throws Exception {
        Intent share = click(Start.open("1"), R.id.sharebtn);
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("رهن : 500,000,000 تومان"));
        // The shared text follows the listing kind: deposit for row 1, sale price for row 2.
        assertTrue(click(Start.open("2"), R.id.sharebtn).getStringExtra(Intent.EXTRA_TEXT).contains("قیمت : 12,000,000,000 تومان"));
    }

    @Test
    public void callDialsTheAgency() throws Exception {
        Intent call = click(Start.open("1"), R.id.callbtn);
        assertEquals(Intent.ACTION_DIAL + " tel:02100000000", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void emailWritesToTheAgencyAboutTheListing() throws Exception {
        assertEquals("mailto:info@realestate.example?subject=درباره رهن و اجاره آپارتمان85متر کد1 سعادت آباد&body=سلام",
                click(Start.open("1"), R.id.emailbtn).getDataString());
    }
}
