/*
 * Maps the dialog_select_scanner layout to one public field per view. The layout has a
 * ConstraintLayout root holding the scanner list, connect and no-scanner buttons, three Lottie
 * animation views, error and waiting texts, an exit icon, a header and two guidelines. inflate
 * creates the tree and passes it to bind, which looks up each child by id in a fixed order. bind
 * either returns a complete binding or throws, naming the first id it could not find. The root is
 * cast to ConstraintLayout and stored twice, as rootView and as dialogSelectScanner.
 */
package com.veldatia.garageprosdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.veldatia.garageprosdk.R;

public final class DialogSelectScannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonConnect;

    @NonNull
    public final Button buttonNoScanner;

    @NonNull
    public final LinearLayoutCompat buttonsLayout;

    @NonNull
    public final LottieAnimationView connectedAnimation;

    @NonNull
    public final LottieAnimationView connectingAnimation;

    /**
     * This is the same object that getRoot returns, not a separate child; bind obtains it by
     * casting rootView.
     */
    @NonNull
    public final ConstraintLayout dialogSelectScanner;

    /**
     * The two guidelines are bound like the other children, so removing either from the layout
     * makes bind throw even though they draw nothing.
     */
    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final LottieAnimationView scanningAnimation;

    @NonNull
    public final TextView selectScannerConnectError;

    @NonNull
    public final ImageView selectScannerExit;

    @NonNull
    public final ConstraintLayout selectScannerHeaderLayout;

    @NonNull
    public final TextView selectScannerHeaderTitle;

    /**
     * The binding does not set an adapter or layout manager on this list; the code that uses the
     * binding must set both before any items show.
     */
    @NonNull
    public final RecyclerView selectScannerRecyclerView;

    @NonNull
    public final TextView selectScannerSearchingWait;

    /**
     * The constructor is private, so instances come only from bind, which ensures every argument
     * was found in the tree.
     */
    private DialogSelectScannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button buttonConnect, @NonNull Button buttonNoScanner,
            @NonNull LinearLayoutCompat buttonsLayout, @NonNull LottieAnimationView connectedAnimation,
            @NonNull LottieAnimationView connectingAnimation,
            @NonNull ConstraintLayout dialogSelectScanner, @NonNull Guideline guidelineEnd,
            @NonNull Guideline guidelineStart, @NonNull LottieAnimationView scanningAnimation,
            @NonNull TextView selectScannerConnectError, @NonNull ImageView selectScannerExit,
            @NonNull ConstraintLayout selectScannerHeaderLayout,
            @NonNull TextView selectScannerHeaderTitle,
            @NonNull RecyclerView selectScannerRecyclerView,
            @NonNull TextView selectScannerSearchingWait) {
        this.rootView = rootView;
        this.buttonConnect = buttonConnect;
        this.buttonNoScanner = buttonNoScanner;
        this.buttonsLayout = buttonsLayout;
        this.connectedAnimation = connectedAnimation;
        this.connectingAnimation = connectingAnimation;
        this.dialogSelectScanner = dialogSelectScanner;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.scanningAnimation = scanningAnimation;
        this.selectScannerConnectError = selectScannerConnectError;
        this.selectScannerExit = selectScannerExit;
        this.selectScannerHeaderLayout = selectScannerHeaderLayout;
        this.selectScannerHeaderTitle = selectScannerHeaderTitle;
        this.selectScannerRecyclerView = selectScannerRecyclerView;
        this.selectScannerSearchingWait = selectScannerSearchingWait;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent reaches the inflater only for layout params, with attach set to false. When
     * attachToParent is true, the root is added with addView, so the parent must not be null in
     * that case.
     */
    @NonNull
    public static DialogSelectScannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectScannerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Fourteen children are searched by id, and id is assigned before each search so a break
        // leaves it pointing at the missing view. For example, a layout without scanning_animation
        // passes the first seven lookups (the three button views, two animations and two
        // guidelines) and stops there.
        missingId: {
            id = R.id.button_connect;
            Button buttonConnect = ViewBindings.findChildViewById(rootView, id);
            if (buttonConnect == null) {
                break missingId;
            }

            id = R.id.button_no_scanner;
            Button buttonNoScanner = ViewBindings.findChildViewById(rootView, id);
            if (buttonNoScanner == null) {
                break missingId;
            }

            id = R.id.buttons_layout;
            LinearLayoutCompat buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.connected_animation;
            LottieAnimationView connectedAnimation = ViewBindings.findChildViewById(rootView, id);
            if (connectedAnimation == null) {
                break missingId;
            }

            id = R.id.connecting_animation;
            LottieAnimationView connectingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (connectingAnimation == null) {
                break missingId;
            }

            // There is no lookup here, because the root itself is the dialog layout. The cast
            // throws ClassCastException if the layout's top element is not a ConstraintLayout.
            ConstraintLayout dialogSelectScanner = (ConstraintLayout) rootView;

            id = R.id.guideline_end;
            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.scanning_animation;
            LottieAnimationView scanningAnimation = ViewBindings.findChildViewById(rootView, id);
            if (scanningAnimation == null) {
                break missingId;
            }

            id = R.id.select_scanner_connect_error;
            TextView selectScannerConnectError = ViewBindings.findChildViewById(rootView, id);
            if (selectScannerConnectError == null) {
                break missingId;
            }

            id = R.id.select_scanner_exit;
            ImageView selectScannerExit = ViewBindings.findChildViewById(rootView, id);
            if (selectScannerExit == null) {
                break missingId;
            }

            id = R.id.select_scanner_header_layout;
            // findChildViewById is generic and returns the type of the variable it is assigned to.
            // A view with this id but a different class therefore fails with ClassCastException
            // here rather than returning null.
            ConstraintLayout selectScannerHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectScannerHeaderLayout == null) {
                break missingId;
            }

            id = R.id.select_scanner_header_title;
            TextView selectScannerHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectScannerHeaderTitle == null) {
                break missingId;
            }

            id = R.id.select_scanner_recyclerView;
            RecyclerView selectScannerRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (selectScannerRecyclerView == null) {
                break missingId;
            }

            id = R.id.select_scanner_searching_wait;
            TextView selectScannerSearchingWait = ViewBindings.findChildViewById(rootView, id);
            if (selectScannerSearchingWait == null) {
                break missingId;
            }

            // This is reached only when all fourteen lookups succeeded. rootView is cast again
            // rather than reusing dialogSelectScanner, so both fields end up holding the same
            // object.
            return new DialogSelectScannerBinding((ConstraintLayout) rootView, buttonConnect,
                    buttonNoScanner, buttonsLayout, connectedAnimation, connectingAnimation,
                    dialogSelectScanner, guidelineEnd, guidelineStart, scanningAnimation,
                    selectScannerConnectError, selectScannerExit, selectScannerHeaderLayout,
                    selectScannerHeaderTitle, selectScannerRecyclerView, selectScannerSearchingWait);
        }
        // This is reached only through a break. The resource name of the last id assigned becomes
        // the message of the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
