/*
 * Binds the announcement list item layout to typed fields. inflate builds the tree from
 * R.layout.announcement_list_item and hands its CardView root to bind. bind fetches four child
 * views by id and uses the root itself as taskListLinear. It wraps them all in one object whose
 * final fields callers read. A missing id makes bind throw a NullPointerException that names that
 * id.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class AnnouncementListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout cdWorklistParent;

  @NonNull
  public final TextViewRubikRegular descriptionTxt;

  @NonNull
  public final TextViewRubikRegular linkTxt;

  /**
   * Holds the root view, not a child, so it is the same CardView that getRoot returns.
   */
  @NonNull
  public final CardView taskListLinear;

  @NonNull
  public final TextViewRubikBold titleTxt;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded.
   */
  private AnnouncementListItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout cdWorklistParent, @NonNull TextViewRubikRegular descriptionTxt,
      @NonNull TextViewRubikRegular linkTxt, @NonNull CardView taskListLinear,
      @NonNull TextViewRubikBold titleTxt) {
    this.rootView = rootView;
    this.cdWorklistParent = cdWorklistParent;
    this.descriptionTxt = descriptionTxt;
    this.linkTxt = linkTxt;
    this.taskListLinear = taskListLinear;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. attachToParent true then calls addView on it,
    // so the parent must not be null in that case.
    View root = inflater.inflate(R.layout.announcement_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id is updated before each lookup, so a break leaves it holding the first missing id in the
    // order cd_worklist_parent, descriptionTxt, linkTxt, titleTxt.
    missingId: {
      id = R.id.cd_worklist_parent;
      LinearLayout cdWorklistParent = ViewBindings.findChildViewById(rootView, id);
      if (cdWorklistParent == null) {
        break missingId;
      }

      id = R.id.descriptionTxt;
      TextViewRubikRegular descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.linkTxt;
      TextViewRubikRegular linkTxt = ViewBindings.findChildViewById(rootView, id);
      if (linkTxt == null) {
        break missingId;
      }

      // The root is taken by a cast because findChildViewById only searches below the root. No id
      // is checked here, so a non-CardView root fails with a ClassCastException.
      CardView taskListLinear = (CardView) rootView;

      id = R.id.titleTxt;
      TextViewRubikBold titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // rootView is cast again for the root field. Both casts yield one object, so rootView and
      // taskListLinear are the same view.
      return new AnnouncementListItemBinding((CardView) rootView, cdWorklistParent, descriptionTxt,
          linkTxt, taskListLinear, titleTxt);
    }
    // Converts the numeric id to its resource name for the error, for example one ending in
    // id/linkTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
