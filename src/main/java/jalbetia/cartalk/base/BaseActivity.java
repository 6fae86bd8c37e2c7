/*
 * Each activity that extends this class, on pausing, runs the superclass pause and then stores the
 * current time in milliseconds under "app_close_time" through PrefUtils.
 */
package jalbetia.cartalk.base;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import jalbetia.cartalk.util.PrefUtils;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onPause() {
        super.onPause();
        PrefUtils.setAppCloseTime(this, "app_close_time", Calendar.getInstance().getTimeInMillis());
    }
}
