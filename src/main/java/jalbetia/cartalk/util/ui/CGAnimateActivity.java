/*
 * Wraps an Activity's startActivityForResult and finish, each followed by
 * overridePendingTransition, which must come straight after the call it animates to take effect.
 */
package jalbetia.cartalk.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jalbetia.cartalk.R;

/**
 * Opens and closes a screen with a slide from or to the bottom, the screen underneath holding
 * still. The context must be an Activity: the result goes to it.
 */
public class CGAnimateActivity {

    private final Activity mActivity;

    public CGAnimateActivity(Context context) {
        // A non-Activity context fails here with ClassCastException, at construction rather than
        // at first use.
        mActivity = (Activity) context;
    }

    public void startActivityForResultFromBottom(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
        mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }

    public void finishActivityFromBottomHold() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
}
