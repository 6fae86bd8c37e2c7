/*
 * Binds the technician comments layout, which has a FrameLayout root, and stores six required
 * children in final fields. inflate creates the view tree and hands it to bind. bind checks the
 * children in a fixed order and stops at the first one that is absent, throwing with that view's
 * resource name, so a returned binding never has a null field. Several fields use custom font view
 * classes. A child that has the right ID but a different class fails at its assignment with
 * ClassCastException.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;

public final class ActivityTechnicianCommentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLanguage;

  @NonNull
  public final ButtonRubikMedium btnSubmit;

  @NonNull
  public final ConstraintLayout clBottomNav;

  @NonNull
  public final EditTextRubikRegular etHealthSummary;

  @NonNull
  public final ImageButton ibRecordVoice;

  @NonNull
  public final ScrollView scrollView;

  private ActivityTechnicianCommentsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnLanguage, @NonNull ButtonRubikMedium btnSubmit,
      @NonNull ConstraintLayout clBottomNav, @NonNull EditTextRubikRegular etHealthSummary,
      @NonNull ImageButton ibRecordVoice, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnLanguage = btnLanguage;
    this.btnSubmit = btnSubmit;
    this.clBottomNav = clBottomNav;
    this.etHealthSummary = etHealthSummary;
    this.ibRecordVoice = ibRecordVoice;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechnicianCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's own layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicianCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The root is added with addView only when asked, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_technician_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicianCommentsBinding bind(@NonNull View rootView) {
    // Records the ID being looked up, so that a break can report exactly which view was missing.
    int id;
    missingId: {
      id = R.id.btn_language;
      TextView btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      ButtonRubikMedium btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_bottom_nav;
      ConstraintLayout clBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (clBottomNav == null) {
        break missingId;
      }

      id = R.id.et_health_summary;
      EditTextRubikRegular etHealthSummary = ViewBindings.findChildViewById(rootView, id);
      if (etHealthSummary == null) {
        break missingId;
      }

      id = R.id.ib_record_voice;
      ImageButton ibRecordVoice = ViewBindings.findChildViewById(rootView, id);
      if (ibRecordVoice == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The root is cast to FrameLayout, which
      // throws ClassCastException if the layout's root is of another type.
      return new ActivityTechnicianCommentsBinding((FrameLayout) rootView, btnLanguage, btnSubmit,
          clBottomNav, etHealthSummary, ibRecordVoice, scrollView);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
