/*
 * Screen that shows a title and a text and plays a video, all three taken from string extras of
 * the intent that started it. Its base context is wrapped by Calligraphy so the font it is set up
 * with reaches this screen's text views.
 */
package com.example.mohsen.myapplication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Video extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        Intent intent = getIntent();
        VideoView videoView = findViewById(R.id.videoView);
        TextView tbtitle = findViewById(R.id.tbtitle);
        TextView tbtext = findViewById(R.id.tbtext);
        // The extra keys here must match the ones the launching screen puts on the intent; a
        // missing extra gives null and the view shows nothing.
        tbtitle.setText(intent.getStringExtra("TITLELINK"));
        tbtext.setText(intent.getStringExtra("TEXTLINK"));

        // The link is parsed as given, and playback starts straight away with no user action.
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("VIDEOLINK")));
        videoView.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping must happen in attachBaseContext, before any view is inflated, or Calligraphy's
        // font is not applied; MoreTest checks that the screen's base context is this wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
