/*
 * Maps the card_alert_dialog layout to typed fields. inflate builds the view tree and bind finds
 * each required child by id, so callers reach the cancel and retry texts and the message and query
 * texts without their own lookups. The layout's root must itself be a CardView, because bind casts
 * it and stores it both as the root and as cardDialogLayout.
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

public final class CardAlertDialogBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final CardView cardDialogLayout;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogQuery;

    @NonNull
    public final TextView retry;

    private CardAlertDialogBinding(@NonNull CardView rootView, @NonNull TextView cancel,
            @NonNull CardView cardDialogLayout, @NonNull TextView dialogMessage,
            @NonNull TextView dialogQuery, @NonNull TextView retry) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.cardDialogLayout = cardDialogLayout;
        this.dialogMessage = dialogMessage;
        this.dialogQuery = dialogQuery;
        this.retry = retry;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attach set to false, so the root gets the parent's
     * layout params without being attached. The root is then added by hand only when
     * attachToParent is true, and that case needs a non-null parent.
     */
    @NonNull
    public static CardAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardAlertDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its id before searching. A break out of this labelled block therefore
        // leaves id naming the first child that was not found, and the code after the block turns
        // that id into the exception message.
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

            id = R.id.dialog_query;
            TextView dialogQuery = ViewBindings.findChildViewById(rootView, id);
            if (dialogQuery == null) {
                break missingId;
            }

            id = R.id.retry;
            TextView retry = ViewBindings.findChildViewById(rootView, id);
            if (retry == null) {
                break missingId;
            }

            return new CardAlertDialogBinding((CardView) rootView, cancel, cardDialogLayout,
                    dialogMessage, dialogQuery, retry);
        }
        // getResourceName gives the full package:type/name form of the missing id. The
        // NullPointerException stops binding instead of returning a half-filled object.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
