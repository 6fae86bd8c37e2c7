/*
 * Binds the drop_off_fragment layout, a ConstraintLayout root with nine named descendants: two
 * CardViews, an inner ConstraintLayout, a RecyclerView, a search field and four text views.
 * Callers get a binding either through inflate, which always hands the inflated root to bind, or
 * by passing an existing root to bind. bind resolves the nine IDs in a fixed order. It returns a
 * fully populated binding or throws a NullPointerException naming the first ID it could not find.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;

public final class DropOffFragmentBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView clBase;

  @NonNull
  public final ConstraintLayout clRv;

  @NonNull
  public final CardView clSearch;

  @NonNull
  public final RecyclerView dropListView;

  @NonNull
  public final EditTextRubikRegular etSearch;

  @NonNull
  public final TextView titleHeaderName;

  @NonNull
  public final TextView titleTaskCount;

  @NonNull
  public final TextView tvHello;

  @NonNull
  public final TextView tvYouHave;

  /**
   * Called only from bind, once all nine lookups have succeeded, so no field is ever null.
   */
  private DropOffFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull CardView clBase,
      @NonNull ConstraintLayout clRv, @NonNull CardView clSearch,
      @NonNull RecyclerView dropListView, @NonNull EditTextRubikRegular etSearch,
      @NonNull TextView titleHeaderName, @NonNull TextView titleTaskCount, @NonNull TextView tvHello,
      @NonNull TextView tvYouHave) {
    this.rootView = rootView;
    this.clBase = clBase;
    this.clRv = clRv;
    this.clSearch = clSearch;
    this.dropListView = dropListView;
    this.etSearch = etSearch;
    this.titleHeaderName = titleHeaderName;
    this.titleTaskCount = titleTaskCount;
    this.tvHello = tvHello;
    this.tvYouHave = tvYouHave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the inflated root detached and without parent layout params.
   */
  @NonNull
  public static DropOffFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropOffFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout root, not parent, so bind receives the view it
    // searches.
    View root = inflater.inflate(R.layout.drop_off_fragment, parent, false);
    // The root is attached explicitly; this path requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropOffFragmentBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so the error message after a break names the right view.
    int id;
    // Any null lookup breaks to the code after this block. With cl_search and tv_hello both
    // missing, the loop stops at cl_search and dropListView onward are never tried.
    missingId: {
      id = R.id.cl_base;
      CardView clBase = ViewBindings.findChildViewById(rootView, id);
      if (clBase == null) {
        break missingId;
      }

      id = R.id.cl_rv;
      ConstraintLayout clRv = ViewBindings.findChildViewById(rootView, id);
      if (clRv == null) {
        break missingId;
      }

      id = R.id.cl_search;
      CardView clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.dropListView;
      RecyclerView dropListView = ViewBindings.findChildViewById(rootView, id);
      if (dropListView == null) {
        break missingId;
      }

      // et_search is an ID name also used by the search dialog binding; the lookup is limited to
      // this root, so only a view inside this layout can match.
      id = R.id.et_search;
      EditTextRubikRegular etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.title_header_name;
      TextView titleHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (titleHeaderName == null) {
        break missingId;
      }

      id = R.id.title_task_count;
      TextView titleTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (titleTaskCount == null) {
        break missingId;
      }

      id = R.id.tv_hello;
      TextView tvHello = ViewBindings.findChildViewById(rootView, id);
      if (tvHello == null) {
        break missingId;
      }

      id = R.id.tv_you_have;
      TextView tvYouHave = ViewBindings.findChildViewById(rootView, id);
      if (tvYouHave == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; anything else fails this cast with
      // ClassCastException.
      return new DropOffFragmentBinding((ConstraintLayout) rootView, clBase, clRv, clSearch,
          dropListView, etSearch, titleHeaderName, titleTaskCount, tvHello, tvYouHave);
    }
    // Converts the failed numeric ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
