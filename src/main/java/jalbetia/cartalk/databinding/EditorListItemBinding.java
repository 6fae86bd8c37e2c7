/*
 * Holds typed references to the views of the editor_list_item layout, a card whose children are
 * text fields and one plain view. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind, and both routes end in bind. bind looks up
 * every required child and fails with a NullPointerException naming the first one it cannot find.
 * Once built, the instance does not change, and getRoot hands back the card to place in a list or
 * parent.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikBold;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class EditorListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A child card found by ID under the root, distinct from the root card itself.
   */
  @NonNull
  public final CardView cdWorklistParent;

  /**
   * Same object as rootView, because bind assigns the root to both fields, so changes made through
   * either one affect a single card.
   */
  @NonNull
  public final CardView taskListLinear;

  @NonNull
  public final TextViewRubikRegular tvAssignedSa;

  @NonNull
  public final TextViewRubikRegular tvAssignedTs;

  @NonNull
  public final TextViewRubikRegular tvDocType;

  @NonNull
  public final TextViewRubikRegular tvOutletName;

  @NonNull
  public final TextViewRubikBold tvRegNo;

  @NonNull
  public final TextViewRubikRegular tvStatus;

  @NonNull
  public final TextViewRubikRegular tvTime;

  @NonNull
  public final View v;

  private EditorListItemBinding(@NonNull CardView rootView, @NonNull CardView cdWorklistParent,
      @NonNull CardView taskListLinear, @NonNull TextViewRubikRegular tvAssignedSa,
      @NonNull TextViewRubikRegular tvAssignedTs, @NonNull TextViewRubikRegular tvDocType,
      @NonNull TextViewRubikRegular tvOutletName, @NonNull TextViewRubikBold tvRegNo,
      @NonNull TextViewRubikRegular tvStatus, @NonNull TextViewRubikRegular tvTime,
      @NonNull View v) {
    this.rootView = rootView;
    this.cdWorklistParent = cdWorklistParent;
    this.taskListLinear = taskListLinear;
    this.tvAssignedSa = tvAssignedSa;
    this.tvAssignedTs = tvAssignedTs;
    this.tvDocType = tvDocType;
    this.tvOutletName = tvOutletName;
    this.tvRegNo = tvRegNo;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.v = v;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params until a caller adds it
   * somewhere.
   */
  @NonNull
  public static EditorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are computed against it, but attaching is
    // left to the next step so bind receives the root rather than the parent.
    View root = inflater.inflate(R.layout.editor_list_item, parent, false);
    // A true flag with a null parent fails here with a NullPointerException, so callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cd_worklist_parent;
      CardView cdWorklistParent = ViewBindings.findChildViewById(rootView, id);
      // Any null breaks out of the labeled block with id still holding the missing view's ID,
      // skipping the remaining lookups and the constructor.
      if (cdWorklistParent == null) {
        break missingId;
      }

      // Taken by cast rather than lookup because it is the root itself; a root that is not a
      // CardView throws ClassCastException here.
      CardView taskListLinear = (CardView) rootView;

      id = R.id.tv_assigned_sa;
      TextViewRubikRegular tvAssignedSa = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedSa == null) {
        break missingId;
      }

      id = R.id.tv_assigned_ts;
      TextViewRubikRegular tvAssignedTs = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTs == null) {
        break missingId;
      }

      id = R.id.tv_doc_type;
      TextViewRubikRegular tvDocType = ViewBindings.findChildViewById(rootView, id);
      if (tvDocType == null) {
        break missingId;
      }

      id = R.id.tv_outlet_name;
      TextViewRubikRegular tvOutletName = ViewBindings.findChildViewById(rootView, id);
      if (tvOutletName == null) {
        break missingId;
      }

      id = R.id.tv_reg_no;
      TextViewRubikBold tvRegNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRegNo == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextViewRubikRegular tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextViewRubikRegular tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed, so no partly filled binding is ever returned.
      return new EditorListItemBinding((CardView) rootView, cdWorklistParent, taskListLinear,
          tvAssignedSa, tvAssignedTs, tvDocType, tvOutletName, tvRegNo, tvStatus, tvTime, v);
    }
    // Resolves the numeric ID to its resource name, so a missing tv_time yields a name ending in
    // id/tv_time and the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
