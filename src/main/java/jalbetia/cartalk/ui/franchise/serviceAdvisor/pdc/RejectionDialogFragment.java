/*
 * Collects a rejection reason in a dialog that only its own buttons can close. onAttach takes the
 * host activity as the DialogButtonClick listener, and onDetach drops it, so the listener is only
 * held between those two calls. Only OK with non-empty text produces a result and closes the
 * dialog.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.pdc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.Constants;
import jalbetia.cartalk.util.Utils;
import jalbetia.cartalk.util.ui.DialogButtonClick;

/**
 * Asks for the reason a final inspection is rejected and hands it to the host activity through
 * DialogButtonClick.onOkClick(Constants.REJECT_QC, remarks, null, null, null).
 */
public class RejectionDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bound in onCreateView; onClick reads it only after the view has been built.
     */
    private EditText remarks;
    private DialogButtonClick callbackListener;

    public static DialogFragment newInstance() {
        return new RejectionDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // DialogButtonClick, so this dialog can only be shown from such an activity.
        callbackListener = (DialogButtonClick) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_rejection, container, false);
        // Back presses and taps outside are ignored, so the dialog ends only through Cancel, with
        // no callback, or through OK with a reason.
        setCancelable(false);
        remarks = view.findViewById(R.id.et_qi_remarks);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        Button okButton = view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached fragment keeps no reference to the activity.
        callbackListener = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            // Cancel closes without calling the host, so no rejection is made.
            dismiss();
        } else if (view.getId() == R.id.btn_ok) {
            // A blank reason sends nothing; the dialog stays open.
            if (Utils.checkNotEmpty(remarks.getText().toString())) {
                // The text is read again at send time; the three trailing arguments are left null
                // because this dialog has no values for them.
                callbackListener.onOkClick(Constants.REJECT_QC, remarks.getText().toString(), null, null, null);
                dismiss();
            } else
                Toast.makeText(getContext(), "Please enter reason to reject", Toast.LENGTH_SHORT).show();
        }
    }
}
