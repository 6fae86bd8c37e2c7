/*
 * Gives typed access to the title, message, okay and cancel texts of the
 * card_bluetooth_message_dialog layout. inflate creates the views and bind looks each one up by
 * id, failing at once if any is absent. The root view also serves as cardDialogLayout, so the
 * layout's top element has to be a CardView or the cast in bind throws ClassCastException.
 */
package com.veldatia.garageprosdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldatia.garageprosdk.R;

public final class CardBluetoothMessageDialogBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final CardView cardDialogLayout;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView okay;

    private CardBluetoothMessageDialogBinding(@NonNull CardView rootView, @NonNull TextView cancel,
            @NonNull CardView cardDialogLayout, @NonNull TextView dialogMessage,
            @NonNull TextView dialogTitle, @NonNull TextView okay) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.cardDialogLayout = cardDialogLayout;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
        this.okay = okay;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardBluetoothMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against the parent without attaching keeps the parent's layout params on the root.
     * addView runs only if attachToParent is set, and that case needs a non-null parent.
     */
    @NonNull
    public static CardBluetoothMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_bluetooth_message_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardBluetoothMessageDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in the order cancel, dialog_message, dialog_title, okay, and id is set
        // before each one. When several views are missing, the error names the earliest missing
        // one in that order.
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            CardView cardDialogLayout = (CardView) rootView;

            id = R.id.dialog_message;
            TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.okay;
            TextView okay = ViewBindings.findChildViewById(rootView, id);
            if (okay == null) {
                break missingId;
            }

            // All four children were found by this point, so every public field is non-null as
            // annotated.
            return new CardBluetoothMessageDialogBinding((CardView) rootView, cancel,
                    cardDialogLayout, dialogMessage, dialogTitle, okay);
        }
        // Turns the remembered id into its resource name and throws. A layout that lost one of
        // these ids therefore fails at bind time rather than on first use.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
