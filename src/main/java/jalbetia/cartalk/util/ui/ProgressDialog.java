/*
 * Sets its layout in the constructor and looks up the message view once, so setMessage works even
 * before show.
 */
package jalbetia.cartalk.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import jalbetia.cartalk.R;

/**
 * Busy dialog on the progress_dailog layout. The message can be changed before or while it shows.
 */
public class ProgressDialog extends Dialog {

    private final TextView tvProgressMessage;

    public ProgressDialog(Context context) {
        super(context);
        // Requested before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dailog);
        tvProgressMessage = findViewById(R.id.tv_progress_message);
    }

    public void setMessage(String message) {
        tvProgressMessage.setText(message);
    }
}
