/*
 * Binds the nav_header_bpcl_home layout, a LinearLayout root with two plain TextViews and three
 * CGTextViews, to typed fields. Both inflate overloads end in bind, and bind can also be applied
 * to an already inflated header view. bind locates the five children by id in declaration order
 * and constructs the binding only when none is missing; otherwise it throws, naming the absent id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextView;

public final class NavHeaderBpclHomeBinding implements ViewBinding {
  /**
   * Exposed through getRoot; because bind casts the root to LinearLayout, a header whose top
   * element is another view type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final CGTextView monthDate;

  @NonNull
  public final CGTextView monthlyTarget;

  @NonNull
  public final TextView navHeaderText;

  @NonNull
  public final CGTextView targetAchieved;

  /**
   * Reached only from bind, after all five lookups have succeeded.
   */
  private NavHeaderBpclHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull CGTextView monthDate, @NonNull CGTextView monthlyTarget,
      @NonNull TextView navHeaderText, @NonNull CGTextView targetAchieved) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.monthDate = monthDate;
    this.monthlyTarget = monthlyTarget;
    this.navHeaderText = navHeaderText;
    this.targetAchieved = targetAchieved;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBpclHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBpclHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false; attaching is done by hand
    // below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.nav_header_bpcl_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBpclHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump straight to the error code below, with id still
    // holding the id it was searching for.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.monthDate;
      // The lookup result is cast to CGTextView on assignment, so a view with this id but of
      // another class raises ClassCastException instead of counting as missing.
      CGTextView monthDate = ViewBindings.findChildViewById(rootView, id);
      if (monthDate == null) {
        break missingId;
      }

      id = R.id.monthlyTarget;
      CGTextView monthlyTarget = ViewBindings.findChildViewById(rootView, id);
      if (monthlyTarget == null) {
        break missingId;
      }

      id = R.id.nav_header_text;
      TextView navHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderText == null) {
        break missingId;
      }

      id = R.id.targetAchieved;
      CGTextView targetAchieved = ViewBindings.findChildViewById(rootView, id);
      if (targetAchieved == null) {
        break missingId;
      }

      return new NavHeaderBpclHomeBinding((LinearLayout) rootView, appVersion, monthDate,
          monthlyTarget, navHeaderText, targetAchieved);
    }
    // For example, if monthlyTarget is absent, id is R.id.monthlyTarget here and the message ends
    // with its resource name of the form package:id/monthlyTarget.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
