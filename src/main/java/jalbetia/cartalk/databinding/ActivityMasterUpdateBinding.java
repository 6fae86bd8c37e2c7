/*
 * Binds the views of the activity_master_update layout to final, typed fields so callers can use
 * them without their own lookups. Both inflate overloads build the view tree and pass its root to
 * bind, which finds each required child by id in a fixed order and throws on the first absent one.
 * The private constructor runs only after every lookup succeeds. The root must be a
 * CoordinatorLayout and is exposed both by getRoot and by mainContent, which hold the same object.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGButton;
import jalbetia.cartalk.util.ui.CGTextInputLayout;

public final class ActivityMasterUpdateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final CGButton buttonCancel;

  @NonNull
  public final CGButton buttonUpdate;

  @NonNull
  public final TextInputEditText etDeviceId;

  @NonNull
  public final EditText etRegNo;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RelativeLayout llSearchLayout;

  /**
   * Not found by id: bind sets it to the root view itself, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final CGTextInputLayout tilDeviceId;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes views it has already checked to be
   * non-null.
   */
  private ActivityMasterUpdateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageButton btnSearch,
      @NonNull CGButton buttonCancel, @NonNull CGButton buttonUpdate,
      @NonNull TextInputEditText etDeviceId, @NonNull EditText etRegNo,
      @NonNull LinearLayout llButtons, @NonNull RelativeLayout llSearchLayout,
      @NonNull CoordinatorLayout mainContent, @NonNull CGTextInputLayout tilDeviceId,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnSearch = btnSearch;
    this.buttonCancel = buttonCancel;
    this.buttonUpdate = buttonUpdate;
    this.etDeviceId = etDeviceId;
    this.etRegNo = etRegNo;
    this.llButtons = llButtons;
    this.llSearchLayout = llSearchLayout;
    this.mainContent = mainContent;
    this.tilDeviceId = tilDeviceId;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMasterUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMasterUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, because with attachToRoot true LayoutInflater returns the parent
    // rather than the new root, and bind would then search and cast the wrong view; parent is
    // still passed so the root's layout params fit it.
    View root = inflater.inflate(R.layout.activity_master_update, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMasterUpdateBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    // Any break skips the return and lands on the exception below, so reaching the return proves
    // that all ten lookups found a view.
    missingId: {
      // Lookup order decides which id is reported: if both appbar and toolbar are missing, only
      // appbar is named.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      CGButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_update;
      CGButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.et_device_id;
      TextInputEditText etDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceId == null) {
        break missingId;
      }

      id = R.id.et_reg_no;
      EditText etRegNo = ViewBindings.findChildViewById(rootView, id);
      if (etRegNo == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_search_layout;
      RelativeLayout llSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLayout == null) {
        break missingId;
      }

      // Cast instead of searched, with id left unchanged; a root of another type throws
      // ClassCastException here, after the first eight lookups have passed.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.til_device_id;
      CGTextInputLayout tilDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tilDeviceId == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMasterUpdateBinding((CoordinatorLayout) rootView, appbar, btnSearch,
          buttonCancel, buttonUpdate, etDeviceId, etRegNo, llButtons, llSearchLayout, mainContent,
          tilDeviceId, toolbar);
    }
    // id holds the last value assigned, which is the failing one, and getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
