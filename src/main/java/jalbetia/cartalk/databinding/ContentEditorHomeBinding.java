/*
 * Binds the content_editor_home layout, a ConstraintLayout root holding a CardView, an
 * EditTextRubikRegular, a CGButton, a FrameLayout and two LinearLayouts, to typed public fields.
 * Both inflate overloads end in bind, which looks up the six children by id in a fixed order. It
 * returns a binding only when all six exist, and otherwise throws with the first missing id's
 * resource name.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGButton;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;

public final class ContentEditorHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final EditTextRubikRegular etSearch;

  @NonNull
  public final FrameLayout frameLayoutQi;

  @NonNull
  public final LinearLayout loadOrderLayout;

  @NonNull
  public final CGButton searchBtn;

  private ContentEditorHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardSearch, @NonNull LinearLayout errorLayout,
      @NonNull EditTextRubikRegular etSearch, @NonNull FrameLayout frameLayoutQi,
      @NonNull LinearLayout loadOrderLayout, @NonNull CGButton searchBtn) {
    this.rootView = rootView;
    this.cardSearch = cardSearch;
    this.errorLayout = errorLayout;
    this.etSearch = etSearch;
    this.frameLayoutQi = frameLayoutQi;
    this.loadOrderLayout = loadOrderLayout;
    this.searchBtn = searchBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEditorHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEditorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_editor_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentEditorHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every null lookup breaks out of this block, and only the return inside it avoids the
    // exception below, so the six checks act as an all-or-nothing gate.
    missingId: {
      id = R.id.card_search;
      CardView cardSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardSearch == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.et_search;
      // Because findChildViewById is generic, the assignment casts to EditTextRubikRegular. A view
      // with this id but of another class throws ClassCastException instead of reaching the
      // missing-id path.
      EditTextRubikRegular etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.frame_layout_qi;
      FrameLayout frameLayoutQi = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutQi == null) {
        break missingId;
      }

      id = R.id.load_order_layout;
      LinearLayout loadOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadOrderLayout == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      CGButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException after all six children were found.
      return new ContentEditorHomeBinding((ConstraintLayout) rootView, cardSearch, errorLayout,
          etSearch, frameLayoutQi, loadOrderLayout, searchBtn);
    }
    // Example: with card_search present and error_layout missing, the second check breaks while id
    // equals R.id.error_layout. The message names error_layout, and no later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
