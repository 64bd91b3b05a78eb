/*
 * Shows one property listing, chosen by the "NAME" extra, by reading its row from a remote SQL
 * Server database and filling the screen's text and image views. onCreate binds the views and,
 * when InternetConnection reports a connection, starts MyTaskstart. Its doInBackground runs
 * loaddataDB, which opens the connection through connectiondb and copies the row's columns into
 * the activity's String fields; onPostExecute then formats those fields into the views on the UI
 * thread. The button handlers read the same fields to share, email, save a favourite through
 * databaseHelper or play the video, so the share, favourite and video handlers return early until
 * the load has filled what they need.
 */
package com.example.mohsen.myapplication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class More extends AppCompatActivity {
    /**
     * Titlefav, pricefav and chapterfav are built only in onPostExecute, while dateregfav comes
     * from the row; all four are passed to the favourite store.
     */
    String rentkind, kind, area, zirbanae, tabagheh, floors, chapter, emkanat, rooms, Titlefav, pricefav, chapterfav, dateregfav, seven, six, five, four;
    String shomineh, facility, diriction, code, data, qtyphone, dockind, age, tozihat, more, rahnprice, rentprice;
    private ProgressBar progressBar;
    TextView tbrentkind, tbbana, tbzirbana, tbrooms, tbtabagheh, tbqtytabagheh, tbrent, tbchapter, tbfacility, tbrahn, tbemkanat, tbasansor, tbtozihat, tbcode, tbage, tbmore;
    ImageView ImageFori, Image1, Image2, Image3, Image4;
    databaseHelper mydb;

    String id, fori;
    /**
     * Holds the video address only after onPostExecute has found a value longer than five
     * characters; otherwise it stays null and the video button does nothing.
     */
    public String video;
    ImageView videobtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // The launching intent must carry a "NAME" extra. It becomes the id bound into the query,
        // and the code that is shown, shared, emailed and saved.
        code = getIntent().getExtras().getString("NAME");
        progressBar =  findViewById(R.id.progressBar2);
        videobtn =  findViewById(R.id.imageView4);
        tbrentkind =  findViewById(R.id.TBRentKind);
        tbbana =  findViewById(R.id.tbbana);
        tbzirbana =  findViewById(R.id.tbzirbana);
        tbrooms =  findViewById(R.id.tbrooms);
        tbtabagheh =  findViewById(R.id.tbtabagheh);
        tbqtytabagheh =  findViewById(R.id.TbQtyTabagheh);
        tbchapter =  findViewById(R.id.tbchapter);
        tbfacility =  findViewById(R.id.tbfacility);
        tbrahn =  findViewById(R.id.tbrahn);
        tbrent =  findViewById(R.id.tbprice);
        tbmore =  findViewById(R.id.tbmore);
        tbcode =  findViewById(R.id.tbcode);
        ImageFori =  findViewById(R.id.ImageForis);
        Image1 =  findViewById(R.id.Image1);
        Image2 =  findViewById(R.id.image2);
        Image3 =  findViewById(R.id.image3);
        Image4 =  findViewById(R.id.image4);
        mydb = new databaseHelper(this);

        // Both prices start as "0" so they hold digits that Long.parseLong accepts until the
        // loaded row replaces them.
        rahnprice = "0";
        rentprice = "0";
        // The background load starts only when the connectivity check passes; otherwise a toast is
        // shown and the fields stay unset.
        if (InternetConnection.checkConnection(this)) {
            new MyTaskstart().execute();
        } else {
            Toast.makeText(getApplicationContext(), "اتصال به اینترنت برقرار نیست", Toast.LENGTH_SHORT).show();
        }


        Button btncall = findViewById(R.id.callbtn);
        btncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = "02100000000";
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(phoneIntent);
            }
        });

        videobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No video link was loaded for this listing
                if (video == null) {
                    return;
                }
                // Any address containing "mp4" plays in the app's Video activity, which gets the
                // title and a summary line as extras. Any other address goes to whatever app
                // handles ACTION_VIEW for that URI.
                if (video.contains("mp4")) {
                    Intent intent = new Intent(getBaseContext(), Video.class);
                    intent.putExtra("VIDEOLINK", video);
                    intent.putExtra("TITLELINK", Titlefav);
                    intent.putExtra("TEXTLINK", pricefav + " محدوده : " + chapterfav + " تاریخ ثبت فایل :" + dateregfav);
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse(video);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });


        Button add = findViewById(R.id.addbtn);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listing has not been read
                if (Titlefav == null) {
                    return;
                }
                try {
                    // Uses code rather than a value from the row, so the stored favourite keys on
                    // the id this screen was opened with.
                    AddData(Titlefav, pricefav, chapterfav, dateregfav, code);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                }
            }

        });


        Button share = findViewById(R.id.sharebtn);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listing has not been read
                if (rentkind == null) {
                    return;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The rentkind length picks the label pair, using the same test as onPostExecute.
                // Lengths 4 and 8 use the first pair; any other length uses the second pair.
                if (rentkind.length() == 4 || rentkind.length() == 8) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "#" + rentkind.replace(" ", "_") + "_" + kind + System.getProperty("line.separator")
                            + "بنا : " + area + " متر " + System.getProperty("line.separator")
                            + "زمین : " + zirbanae + " متر " + System.getProperty("line.separator")
                            + "خواب : " + rooms + System.getProperty("line.separator")
                            + "طبقه : " + tabagheh + System.getProperty("line.separator")
                            + "تعداد طبقه : " + floors + System.getProperty("line.separator")
                            + "محدوده : " + chapter + System.getProperty("line.separator")
                            + "امکانات : " + facility + System.getProperty("line.separator")
                            + "قیمت : " + String.format("%,d", Long.parseLong(rahnprice)) + " تومان" + System.getProperty("line.separator")
                            + "متری : " + String.format("%,d", Long.parseLong(rentprice)) + " تومان" + System.getProperty("line.separator")
                            + "توضیحات : " + more + System.getProperty("line.separator")
                            + "کد ملک: " + code + System.getProperty("line.separator") + System.getProperty("line.separator")
                            + "جزئیات بیشتر : " + System.getProperty("line.separator") + "http://www.realestate.example/detail/-/-/" + code + System.getProperty("line.separator") + System.getProperty("line.separator")
                            + "شرکت نمونه");
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "#" + rentkind.replace(" ", "_") + " " + kind + System.getProperty("line.separator")
                            + "بنا : " + area + " متر " + System.getProperty("line.separator")
                            + "زمین : " + zirbanae + " متر " + System.getProperty("line.separator")
                            + "خواب : " + rooms + System.getProperty("line.separator")
                            + "طبقه : " + tabagheh + System.getProperty("line.separator")
                            + "تعداد طبقه : " + floors + System.getProperty("line.separator")
                            + "محدوده : " + chapter + System.getProperty("line.separator")
                            + "امکانات : " + facility + System.getProperty("line.separator")
                            + "رهن : " + String.format("%,d", Long.parseLong(rahnprice)) + " تومان" + System.getProperty("line.separator")
                            + "اجاره : " + String.format("%,d", Long.parseLong(rentprice)) + " تومان" + System.getProperty("line.separator")
                            + "توضیحات : " + more + System.getProperty("line.separator")
                            + "کد ملک: " + code + System.getProperty("line.separator") + System.getProperty("line.separator")
                            + "جزئیات بیشتر : " + System.getProperty("line.separator") + "http://www.realestate.example/detail/-/-/" + code + System.getProperty("line.separator") + System.getProperty("line.separator")
                            + "شرکت نمونه");
                }

                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }

        });


        Button email = findViewById(R.id.emailbtn);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Message = "سلام";

                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The subject joins rentkind, kind, area, code and chapter by plain string
                // concatenation. If the load has not finished, the null fields appear as the text
                // "null".
                Uri data = Uri.parse("mailto:info@realestate.example?subject=" + "درباره " + rentkind + " " + kind + area + "متر" + " کد" + code + " " + chapter + "&body=" + Message);

                intent.setData(data);

                startActivity(intent);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    public Connection connectiondb() {
        Connection connection = null;
        try {
            // permitAll relaxes StrictMode for the calling thread. Here that is the AsyncTask
            // worker, so the blocking network connect below is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Loading the jTDS driver class registers it with DriverManager. getConnection can
            // then resolve the "jdbc:jtds:" URL.
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            connection = DriverManager.getConnection("jdbc:jtds:sqlserver://db.example;databaseName=example_db;user=example_user;password=YOUR_DB_PASSWORD;");
        } catch (Exception ex) {
            // On any failure the method returns null, which loaddataDB checks for, and the message
            // is shown through the UI thread.
            showError(ex.getMessage());
        }
        return connection;
    }

    public void loaddataDB() {
        try {
            // The "?" placeholder is bound to code below, so the id is passed as a parameter and
            // not spliced into the SQL.
            String selectTableQuery = "select * from capicity  where id = ?";
            Connection connection = connectiondb();
            if (connection == null) {  // connectiondb has shown why
                return;
            }
            PreparedStatement sttmt = connection.prepareStatement(selectTableQuery);
            sttmt.setString(1, code);
            ResultSet rs = sttmt.executeQuery();
            // Only the first matching row is read. If no row matches, every field stays null, and
            // onPostExecute stops after hiding the progress bar.
            if (rs.next()) {
                rentkind = rs.getString("rentkind");
                kind = rs.getString("melkkind");
                area = rs.getString("area");
                zirbanae = rs.getString("zirbanae");
                chapter = rs.getString("chapter");
                tabagheh = rs.getString("tabagheh");
                rooms = rs.getString("rooms");
                floors = rs.getString("floors");
                rahnprice = rs.getString("rahnprice");
                rentprice = rs.getString("rentprice");
                facility = rs.getString("facility");
                more = rs.getString("tozihat");
                dateregfav = rs.getString("datereg");
                // shomineh is read here but later used as the video address. fori and four to
                // seven hold the image sources for the five image views.
                shomineh = rs.getString("shomineh");
                fori = rs.getString("fori");
                four = rs.getString("four");
                five = rs.getString("five");
                six = rs.getString("six");
                seven = rs.getString("seven");

            }
            rs.close();
            sttmt.close();
            connection.close();

        } catch (Exception ex) {
            showError(ex.toString());
        }
    }

    // Shows a failure of the background task on the UI thread
    void showError(final String message) {
        // Runs on the worker thread during loading, so the Toast is posted to the UI thread.
        // message is final so the Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void AddData(String TITLE, String PRICE, String CHAPTER, String DATEREG, String CODE) {
        // The toast reflects only the boolean that databaseHelper.addData returns: true shows the
        // added message, false shows "Error".
        boolean isinserted = mydb.addData(TITLE, PRICE, CHAPTER, DATEREG, CODE);
        if (isinserted) {
            Toast.makeText(this, "اضافه شد", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }


    class MyTaskstart extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... arg0) {
            try {
                // Fills the activity's fields as a side effect. The returned string is not used by
                // onPostExecute.
                loaddataDB();
            } catch (Exception e) {
            }
            return "Task Completed.";
        }

        @Override
        protected void onPostExecute(String result) {

            // The progress bar is hidden before the null check, so it disappears even when nothing
            // was loaded.
            progressBar.setVisibility(View.GONE);
            if (rentkind == null) {  // the listing was not read
                return;
            }
            tbrentkind.setText(rentkind + " _ " + kind);
            tbbana.setText("بنا : " + area + " متر");
            tbzirbana.setText("زمین : " + zirbanae + " متر");
            tbrooms.setText("خواب : " + rooms);
            tbtabagheh.setText("طبقه : " + tabagheh);
            tbqtytabagheh.setText("تعداد طبقه : " + floors);
            tbchapter.setText("محدوده : " + chapter);
            tbfacility.setText("امکانات : " + facility);
            // Picasso fetches each of the five image sources on its own and fills the matching
            // ImageView when it arrives.
            Picasso.with(ImageFori.getContext()).load(fori).into(ImageFori);
            Picasso.with(Image1.getContext()).load(four).into(Image1);
            Picasso.with(Image2.getContext()).load(five).into(Image2);
            Picasso.with(Image3.getContext()).load(six).into(Image3);
            Picasso.with(Image4.getContext()).load(seven).into(Image4);


            // Setting Titlefav here is what unblocks the favourite button, whose handler returns
            // while it is null. For example, rentkind "a", kind "b" and area "120" give "a b 120"
            // followed by the metre label.
            Titlefav = rentkind + " " + kind + " " + area + " متر";
            // pricefav always uses rahnprice with the first price label, whichever kind of listing
            // this is.
            pricefav = "قیمت  : " + String.format("%,d", Long.parseLong(rahnprice)) + " تومان";
            chapterfav = chapter;

            // Uses the same length test on rentkind as the share text, so the screen and the
            // shared message label the two prices alike.
            if (rentkind.length() == 4 || rentkind.length() == 8) {  //خرید و فروش
                tbrahn.setText("قیمت : " + String.format("%,d", Long.parseLong(rahnprice)) + " تومان");
                tbrent.setText("متری : " + String.format("%,d", Long.parseLong(rentprice)) + " تومان");
            } else {
                tbrahn.setText("رهن : " + String.format("%,d", Long.parseLong(rahnprice)) + " تومان");
                tbrent.setText("اجاره : " + String.format("%,d", Long.parseLong(rentprice)) + " تومان");
            }

            tbmore.setText("توضیحات : " + more);
            tbcode.setText("کد ملک : " + code);

            // Only a value longer than five characters counts as a video. For example "abc" (3
            // characters) or null keeps the plain icon and leaves video null.
            if (shomineh == null)
            {
                videobtn.setImageResource(R.mipmap.sab);
            }
            else if (shomineh.length() > 5) {
                video = shomineh;
                videobtn.setImageResource(R.mipmap.video);
            } else {
                videobtn.setImageResource(R.mipmap.sab);
            }
        }


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress bar is visible for the
            // whole database read.
            progressBar.setVisibility(View.VISIBLE);
        }

    }
}
