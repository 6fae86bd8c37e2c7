/*
 * Binds the views of the activity_create_jc layout to typed fields, so callers reach the app bar,
 * toolbar, ticket input and its layout, source spinner, approval date and time labels and create
 * button without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up each required child, throws on the first one it cannot find, and only
 * then calls the private constructor. Because instances come only through bind, every field of a
 * returned binding holds a view that was found.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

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

public final class ActivityCreateJcBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CGButton buttonCreateJc;

  @NonNull
  public final TextInputEditText etJiraTicket;

  /**
   * Holds the same object as the root returned by getRoot, since bind takes it from a cast of the
   * root rather than from a child lookup.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Spinner sourceSpinner;

  @NonNull
  public final CGTextInputLayout tilJiraTicket;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvApprovalDate;

  @NonNull
  public final TextView tvApprovalTime;

  /**
   * Private, so bind is the only way to get an instance; it stores the references as given and
   * does no checks of its own.
   */
  private ActivityCreateJcBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CGButton buttonCreateJc,
      @NonNull TextInputEditText etJiraTicket, @NonNull CoordinatorLayout mainContent,
      @NonNull Spinner sourceSpinner, @NonNull CGTextInputLayout tilJiraTicket,
      @NonNull Toolbar toolbar, @NonNull TextView tvApprovalDate, @NonNull TextView tvApprovalTime) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonCreateJc = buttonCreateJc;
    this.etJiraTicket = etJiraTicket;
    this.mainContent = mainContent;
    this.sourceSpinner = sourceSpinner;
    this.tilJiraTicket = tilJiraTicket;
    this.toolbar = toolbar;
    this.tvApprovalDate = tvApprovalDate;
    this.tvApprovalTime = tvApprovalTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateJcBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateJcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but false, so it can build layout params for the root from that
    // parent without attaching it; attachment, when asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_create_jc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateJcBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.appbar;
      // The lookup searches below the root, and its generic result is cast at this assignment, so
      // a view that has the id but is of another class throws ClassCastException instead of
      // reaching the missing-view path.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_create_jc;
      CGButton buttonCreateJc = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateJc == null) {
        break missingId;
      }

      id = R.id.et_jira_ticket;
      TextInputEditText etJiraTicket = ViewBindings.findChildViewById(rootView, id);
      if (etJiraTicket == null) {
        break missingId;
      }

      // No lookup and no change to id happen here. A root that is not a CoordinatorLayout throws
      // ClassCastException at this point, after appbar, button_create_jc and et_jira_ticket are
      // found but before source_spinner is checked.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.source_spinner;
      Spinner sourceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sourceSpinner == null) {
        break missingId;
      }

      id = R.id.til_jira_ticket;
      CGTextInputLayout tilJiraTicket = ViewBindings.findChildViewById(rootView, id);
      if (tilJiraTicket == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_approval_date;
      TextView tvApprovalDate = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalDate == null) {
        break missingId;
      }

      id = R.id.tv_approval_time;
      TextView tvApprovalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root is passed both as rootView and,
      // through mainContent, as a public field.
      return new ActivityCreateJcBinding((CoordinatorLayout) rootView, appbar, buttonCreateJc,
          etJiraTicket, mainContent, sourceSpinner, tilJiraTicket, toolbar, tvApprovalDate,
          tvApprovalTime);
    }
    // id still holds the lookup that failed. getResourceName returns "package:type/entry", e.g.
    // "jalbetia.cartalk:id/toolbar" when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
