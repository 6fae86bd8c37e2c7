/*
 * Downloads a PDF from the "link" extra on a background thread and shows it in a PDFView, keeping
 * the user on the screen until the last page has been shown. PDFfromUrl opens the connection in
 * doInBackground and hands the stream to the viewer in onPostExecute on the main thread, where a
 * page-change listener sets status. onBackPressed checks status and only then lets the default
 * back handling run.
 */
package jalbetia.cartalk.ui.announcement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import jalbetia.cartalk.R;

public class PDFActivity extends AppCompatActivity {

    PDFView pdfViewer;
    // Set once the last page has been shown; back navigation is blocked until then
    private boolean status=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfactivity);
        pdfViewer=findViewById(R.id.pdfViewer);
        String link=getIntent().getStringExtra("link");
        new PDFfromUrl().execute(link);
    }

    @Override
    public void onBackPressed() {
        if(status) {
            super.onBackPressed();
        }
        else{
            Toast.makeText(getApplicationContext(),"Please read full document before exit",Toast.LENGTH_LONG).show();
        }
    }

    class PDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            HttpURLConnection httpURLConnection;
            InputStream inputStream = null;

            try {
                URL url=new URL(strings[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Only a 200 response yields a stream; any other code leaves it null.
                if(httpURLConnection.getResponseCode() == 200){
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
             // Returns null after any caught IOException or a non-200 reply; onPostExecute checks
             // for that null.
             return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            super.onPostExecute(inputStream);
            // A failed download unlocks back navigation at once, so the user can leave an empty
            // viewer.
            if(inputStream == null){
                status=true;
                return;
            }
            pdfViewer.fromStream(inputStream).onPageChange(new OnPageChangeListener() {
                @Override
                public void onPageChanged(int page, int pageCount) {
                    // page counts from zero, so with pageCount 5 the last page is index 4; earlier
                    // pages leave status unchanged.
                    if(page==pageCount-1){
                        status=true;
                    }
                }
            }).load();
        }
    }
}
