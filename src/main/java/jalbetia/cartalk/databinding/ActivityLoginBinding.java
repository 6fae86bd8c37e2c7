/*
 * Holds typed references to the views of the login screen layout: the logo, the user id and
 * password fields, the login button, a help text and several labels. inflate creates the tree from
 * the layout and passes it to bind; bind can also be called directly on a tree inflated elsewhere.
 * bind looks up all eleven child views in a fixed order. Then it either constructs the binding
 * with every field filled, or throws an exception naming the first id that had no view. The root
 * is the ConstraintLayout returned by getRoot.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikLight;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Card view found under the id cv.
   */
  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ButtonRubikMedium loginButton;

  @NonNull
  public final TextViewRubikRegular needHelp;

  @NonNull
  public final EditTextRubikLight passwordEdittext;

  /**
   * Regular-weight text view found under the id tv.
   */
  @NonNull
  public final TextViewRubikRegular tv;

  @NonNull
  public final TextViewRubikMedium tvHello;

  @NonNull
  public final TextViewRubikMedium tvPass;

  @NonNull
  public final TextViewRubikMedium tvUserId;

  @NonNull
  public final EditTextRubikLight useridEdittext;

  /**
   * Declared only as View, so a view of any class under the id v satisfies the lookup.
   */
  @NonNull
  public final View v;

  /**
   * Private; bind is the only caller and passes only views it has already found.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cv,
      @NonNull ImageView ivLogo, @NonNull ButtonRubikMedium loginButton,
      @NonNull TextViewRubikRegular needHelp, @NonNull EditTextRubikLight passwordEdittext,
      @NonNull TextViewRubikRegular tv, @NonNull TextViewRubikMedium tvHello,
      @NonNull TextViewRubikMedium tvPass, @NonNull TextViewRubikMedium tvUserId,
      @NonNull EditTextRubikLight useridEdittext, @NonNull View v) {
    this.rootView = rootView;
    this.cv = cv;
    this.ivLogo = ivLogo;
    this.loginButton = loginButton;
    this.needHelp = needHelp;
    this.passwordEdittext = passwordEdittext;
    this.tv = tv;
    this.tvHello = tvHello;
    this.tvPass = tvPass;
    this.tvUserId = tvUserId;
    this.useridEdittext = useridEdittext;
    this.v = v;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here. Attaching happens below and throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found. For
    // example, if the first four views exist but password_edittext is missing, the message names
    // password_edittext and the six lookups after it are skipped.
    missingId: {
      id = R.id.cv;
      // Each lookup's declared type sets the cast on the generic result, so a view of an unrelated
      // class under the id throws ClassCastException at this assignment.
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.login_button;
      ButtonRubikMedium loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.need_help;
      TextViewRubikRegular needHelp = ViewBindings.findChildViewById(rootView, id);
      if (needHelp == null) {
        break missingId;
      }

      id = R.id.password_edittext;
      EditTextRubikLight passwordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdittext == null) {
        break missingId;
      }

      id = R.id.tv;
      TextViewRubikRegular tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_hello;
      TextViewRubikMedium tvHello = ViewBindings.findChildViewById(rootView, id);
      if (tvHello == null) {
        break missingId;
      }

      id = R.id.tv_pass;
      TextViewRubikMedium tvPass = ViewBindings.findChildViewById(rootView, id);
      if (tvPass == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextViewRubikMedium tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.userid_edittext;
      EditTextRubikLight useridEdittext = ViewBindings.findChildViewById(rootView, id);
      if (useridEdittext == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view; the cast of the root to
      // ConstraintLayout is the last check and can still throw ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, cv, ivLogo, loginButton,
          needHelp, passwordEdittext, tv, tvHello, tvPass, tvUserId, useridEdittext, v);
    }
    // Converts the failed id into its full resource name so the message points to the exact view
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
