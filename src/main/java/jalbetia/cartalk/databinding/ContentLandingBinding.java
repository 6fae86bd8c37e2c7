/*
 * Binds the content_landing layout, a ConstraintLayout root holding a card, a RecyclerView, three
 * LinearLayout panels and four text views that use the Rubik font classes. The inflate overloads
 * inflate the layout and hand the root to bind. bind finds each of the nine views by id and builds
 * the instance only when all of them exist; otherwise it throws. The fields are final and public,
 * so callers read the views straight from the binding.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ContentLandingBinding implements ViewBinding {
  /**
   * The layout root, exposed by getRoot. It must be a ConstraintLayout, because bind casts it to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView clBase;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout loadOrderLayout;

  @NonNull
  public final LinearLayout noOrderLayout;

  @NonNull
  public final TextViewRubikMedium titleHeaderName;

  @NonNull
  public final TextViewRubikRegular titleTaskCount;

  @NonNull
  public final TextViewRubikRegular tvHello;

  @NonNull
  public final TextViewRubikRegular tvYouHave;

  /**
   * Reached only from bind, which passes views it has already checked for null, so every field
   * here is non-null.
   */
  private ContentLandingBinding(@NonNull ConstraintLayout rootView, @NonNull CardView clBase,
      @NonNull LinearLayout errorLayout, @NonNull RecyclerView listView,
      @NonNull LinearLayout loadOrderLayout, @NonNull LinearLayout noOrderLayout,
      @NonNull TextViewRubikMedium titleHeaderName,
      @NonNull TextViewRubikRegular titleTaskCount, @NonNull TextViewRubikRegular tvHello,
      @NonNull TextViewRubikRegular tvYouHave) {
    this.rootView = rootView;
    this.clBase = clBase;
    this.errorLayout = errorLayout;
    this.listView = listView;
    this.loadOrderLayout = loadOrderLayout;
    this.noOrderLayout = noOrderLayout;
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

  @NonNull
  public static ContentLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container to build layout params for, so the root's
    // XML layout attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root and not the parent.
    // Attaching is done by hand afterwards, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.content_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLandingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left on the first null lookup. Because id is assigned before each
    // search, it then names that view, for example R.id.listView when the card and error layout
    // were found but the list was not.
    missingId: {
      id = R.id.cl_base;
      CardView clBase = ViewBindings.findChildViewById(rootView, id);
      if (clBase == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.load_order_layout;
      LinearLayout loadOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadOrderLayout == null) {
        break missingId;
      }

      id = R.id.no_order_layout;
      LinearLayout noOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (noOrderLayout == null) {
        break missingId;
      }

      id = R.id.title_header_name;
      TextViewRubikMedium titleHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (titleHeaderName == null) {
        break missingId;
      }

      id = R.id.title_task_count;
      TextViewRubikRegular titleTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (titleTaskCount == null) {
        break missingId;
      }

      id = R.id.tv_hello;
      TextViewRubikRegular tvHello = ViewBindings.findChildViewById(rootView, id);
      if (tvHello == null) {
        break missingId;
      }

      id = R.id.tv_you_have;
      // The last required view; passing this check means all nine lookups succeeded.
      TextViewRubikRegular tvYouHave = ViewBindings.findChildViewById(rootView, id);
      if (tvYouHave == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, even though
      // every child was found.
      return new ContentLandingBinding((ConstraintLayout) rootView, clBase, errorLayout, listView,
          loadOrderLayout, noOrderLayout, titleHeaderName, titleTaskCount, tvHello, tvYouHave);
    }
    // getResourceName gives a readable name for the failing id, so the exception says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
