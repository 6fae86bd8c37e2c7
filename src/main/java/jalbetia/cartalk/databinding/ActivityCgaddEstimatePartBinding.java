/*
 * Gives typed access to the views of the activity_cgadd_estimate_part layout, so screen code can
 * use fields instead of repeated id lookups. inflate builds the layout from its resource,
 * optionally adds it to a parent, and hands the root to bind. bind finds each required child by
 * id, in a fixed order, under the given root. If every lookup succeeds, bind passes all the views
 * to the private constructor, which stores them in final fields; otherwise it throws
 * NullPointerException naming the first id it could not find. getRoot then returns the
 * CoordinatorLayout that the caller places on screen.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextInputLayout;
import jalbetia.cartalk.util.ui.fonts.ButtonRubikMedium;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

public final class ActivityCgaddEstimatePartBinding implements ViewBinding {
  /**
   * Backs getRoot; holds the same object as mainContent, because bind passes the root view for
   * both constructor arguments.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field holds the view bind found under the matching id, for example cameraButton
   * from R.id.camera_button; the fields are final, so after construction a binding always refers
   * to the same views.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final CardView classificationCV;

  @NonNull
  public final RadioGroup classificationRG;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CardView dockCV;

  @NonNull
  public final EditTextRubikRegular etCgst;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditTextRubikRegular etCost;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditTextRubikRegular etDiscount;

  @NonNull
  public final EditTextRubikRegular etHsnCode;

  @NonNull
  public final EditTextRubikRegular etIgst;

  @NonNull
  public final EditTextRubikRegular etMargin;

  @NonNull
  public final EditTextRubikRegular etQuantity;

  @NonNull
  public final EditText etSerialNo;

  @NonNull
  public final EditTextRubikRegular etSgst;

  @NonNull
  public final FloatingActionButton fabPartSearchButton;

  @NonNull
  public final RecyclerView image;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout llCameraButton;

  @NonNull
  public final LinearLayout llIgst;

  @NonNull
  public final LinearLayout llSgst;

  /**
   * Not looked up by id like the other fields: bind casts the root view itself, so this is the
   * same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final RadioButton paidRB;

  @NonNull
  public final CardView photoCV;

  @NonNull
  public final CGTextInputLayout serialLayout;

  @NonNull
  public final Spinner spinnerOslVendor;

  @NonNull
  public final ButtonRubikMedium submit;

  @NonNull
  public final CGTextInputLayout tilCgst;

  @NonNull
  public final CGTextInputLayout tilCost;

  @NonNull
  public final CGTextInputLayout tilDiscount;

  @NonNull
  public final CGTextInputLayout tilHsnCode;

  @NonNull
  public final CGTextInputLayout tilIgst;

  @NonNull
  public final CGTextInputLayout tilMargin;

  @NonNull
  public final CGTextInputLayout tilQuantity;

  @NonNull
  public final CGTextInputLayout tilSgst;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvOsl;

  @NonNull
  public final TextViewRubikMedium tvTitle;

  @NonNull
  public final ImageButton uploadButton;

  @NonNull
  public final ButtonRubikMedium viewBtn;

  @NonNull
  public final CardView warrantCV;

  @NonNull
  public final RadioButton warrantyRB;

  @NonNull
  public final RadioGroup warrantyRG;

  @NonNull
  public final TextViewRubikRegular warrantytext;

  /**
   * Only bind calls this, and only after every lookup returned non-null. Argument order must match
   * the bind call exactly; many parameters share a type (several LinearLayout, CardView and
   * CGTextInputLayout), so swapping two of them would still compile but store views in the wrong
   * fields.
   */
  private ActivityCgaddEstimatePartBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageButton cameraButton,
      @NonNull CardView classificationCV, @NonNull RadioGroup classificationRG,
      @NonNull LinearLayout container, @NonNull CardView dockCV,
      @NonNull EditTextRubikRegular etCgst, @NonNull EditText etCode,
      @NonNull EditTextRubikRegular etCost, @NonNull EditText etDescription,
      @NonNull EditTextRubikRegular etDiscount, @NonNull EditTextRubikRegular etHsnCode,
      @NonNull EditTextRubikRegular etIgst, @NonNull EditTextRubikRegular etMargin,
      @NonNull EditTextRubikRegular etQuantity, @NonNull EditText etSerialNo,
      @NonNull EditTextRubikRegular etSgst, @NonNull FloatingActionButton fabPartSearchButton,
      @NonNull RecyclerView image, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout ll3, @NonNull LinearLayout llCameraButton, @NonNull LinearLayout llIgst,
      @NonNull LinearLayout llSgst, @NonNull CoordinatorLayout mainContent,
      @NonNull RadioButton paidRB, @NonNull CardView photoCV,
      @NonNull CGTextInputLayout serialLayout, @NonNull Spinner spinnerOslVendor,
      @NonNull ButtonRubikMedium submit, @NonNull CGTextInputLayout tilCgst,
      @NonNull CGTextInputLayout tilCost, @NonNull CGTextInputLayout tilDiscount,
      @NonNull CGTextInputLayout tilHsnCode, @NonNull CGTextInputLayout tilIgst,
      @NonNull CGTextInputLayout tilMargin, @NonNull CGTextInputLayout tilQuantity,
      @NonNull CGTextInputLayout tilSgst, @NonNull Toolbar toolbar, @NonNull TextView tvOsl,
      @NonNull TextViewRubikMedium tvTitle, @NonNull ImageButton uploadButton,
      @NonNull ButtonRubikMedium viewBtn, @NonNull CardView warrantCV,
      @NonNull RadioButton warrantyRB, @NonNull RadioGroup warrantyRG,
      @NonNull TextViewRubikRegular warrantytext) {
    // Plain assignments with no checks of their own; the non-null guarantee comes from bind, not
    // from this constructor.
    this.rootView = rootView;
    this.appbar = appbar;
    this.cameraButton = cameraButton;
    this.classificationCV = classificationCV;
    this.classificationRG = classificationRG;
    this.container = container;
    this.dockCV = dockCV;
    this.etCgst = etCgst;
    this.etCode = etCode;
    this.etCost = etCost;
    this.etDescription = etDescription;
    this.etDiscount = etDiscount;
    this.etHsnCode = etHsnCode;
    this.etIgst = etIgst;
    this.etMargin = etMargin;
    this.etQuantity = etQuantity;
    this.etSerialNo = etSerialNo;
    this.etSgst = etSgst;
    this.fabPartSearchButton = fabPartSearchButton;
    this.image = image;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.llCameraButton = llCameraButton;
    this.llIgst = llIgst;
    this.llSgst = llSgst;
    this.mainContent = mainContent;
    this.paidRB = paidRB;
    this.photoCV = photoCV;
    this.serialLayout = serialLayout;
    this.spinnerOslVendor = spinnerOslVendor;
    this.submit = submit;
    this.tilCgst = tilCgst;
    this.tilCost = tilCost;
    this.tilDiscount = tilDiscount;
    this.tilHsnCode = tilHsnCode;
    this.tilIgst = tilIgst;
    this.tilMargin = tilMargin;
    this.tilQuantity = tilQuantity;
    this.tilSgst = tilSgst;
    this.toolbar = toolbar;
    this.tvOsl = tvOsl;
    this.tvTitle = tvTitle;
    this.uploadButton = uploadButton;
    this.viewBtn = viewBtn;
    this.warrantCV = warrantCV;
    this.warrantyRB = warrantyRB;
    this.warrantyRG = warrantyRG;
    this.warrantytext = warrantytext;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the layout's root
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; with a null parent the inflater has
   * nothing to build LayoutParams from, so layout_* attributes on the layout's root are not
   * applied until the view is added to a container.
   */
  @NonNull
  public static ActivityCgaddEstimatePartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false is always allowed here; the attach branch in the overload below is
    // not taken.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCgaddEstimatePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attaching is requested, so the returned view is
    // the layout's own root rather than the parent; bind needs that root, both to search its
    // subtree and to cast it to CoordinatorLayout. The parent is still used to build the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_cgadd_estimate_part, parent, false);
    // Passing attachToParent as true requires a non-null parent; with a null parent this call
    // throws NullPointerException, even though the parameter is marked @Nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attaching, the view is already in the parent by this point, so if bind throws, the
    // caller gets an exception while the parent still holds the new view.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds these ids, not only one just inflated, but the view
   * passed in must itself be a CoordinatorLayout, or the casts near the end throw
   * ClassCastException.
   */
  @NonNull
  public static ActivityCgaddEstimatePartBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with a break,
    // skipping the constructor call; on success the method returns from inside the block and never
    // reaches the code after it.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the views under rootView for this id and returns null if none
      // has it. The result is cast to the variable's declared type, so a view that exists but has
      // an unrelated class fails with ClassCastException at the assignment, not at the null check.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Lookups run in the order written, and the first failure stops the search. If both appbar
      // and camera_button were absent, the message would name only appbar, and no later ids would
      // be checked at all.
      id = R.id.camera_button;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.classificationCV;
      CardView classificationCV = ViewBindings.findChildViewById(rootView, id);
      if (classificationCV == null) {
        break missingId;
      }

      id = R.id.classificationRG;
      RadioGroup classificationRG = ViewBindings.findChildViewById(rootView, id);
      if (classificationRG == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dockCV;
      CardView dockCV = ViewBindings.findChildViewById(rootView, id);
      if (dockCV == null) {
        break missingId;
      }

      // This field and several below use a custom EditText subclass; the layout must declare that
      // class or a subclass under et_cgst, since a plain EditText there would pass the null
      // check's path but fail the cast at the assignment.
      id = R.id.et_cgst;
      EditTextRubikRegular etCgst = ViewBindings.findChildViewById(rootView, id);
      if (etCgst == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_cost;
      EditTextRubikRegular etCost = ViewBindings.findChildViewById(rootView, id);
      if (etCost == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_discount;
      EditTextRubikRegular etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_hsn_code;
      EditTextRubikRegular etHsnCode = ViewBindings.findChildViewById(rootView, id);
      if (etHsnCode == null) {
        break missingId;
      }

      id = R.id.et_igst;
      EditTextRubikRegular etIgst = ViewBindings.findChildViewById(rootView, id);
      if (etIgst == null) {
        break missingId;
      }

      id = R.id.et_margin;
      EditTextRubikRegular etMargin = ViewBindings.findChildViewById(rootView, id);
      if (etMargin == null) {
        break missingId;
      }

      id = R.id.et_quantity;
      EditTextRubikRegular etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.et_serial_no;
      EditText etSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (etSerialNo == null) {
        break missingId;
      }

      id = R.id.et_sgst;
      EditTextRubikRegular etSgst = ViewBindings.findChildViewById(rootView, id);
      if (etSgst == null) {
        break missingId;
      }

      id = R.id.fab_part_search_button;
      FloatingActionButton fabPartSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (fabPartSearchButton == null) {
        break missingId;
      }

      // The id image resolves to a RecyclerView; a view of any other class under this id would
      // fail at the assignment, as described above.
      id = R.id.image;
      RecyclerView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll_camera_button;
      LinearLayout llCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (llCameraButton == null) {
        break missingId;
      }

      id = R.id.ll_igst;
      LinearLayout llIgst = ViewBindings.findChildViewById(rootView, id);
      if (llIgst == null) {
        break missingId;
      }

      id = R.id.ll_sgst;
      LinearLayout llSgst = ViewBindings.findChildViewById(rootView, id);
      if (llSgst == null) {
        break missingId;
      }

      // No lookup is needed because the root is the main content view itself, so this step cannot
      // fail the null path; it can only throw ClassCastException if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.paidRB;
      RadioButton paidRB = ViewBindings.findChildViewById(rootView, id);
      if (paidRB == null) {
        break missingId;
      }

      id = R.id.photoCV;
      CardView photoCV = ViewBindings.findChildViewById(rootView, id);
      if (photoCV == null) {
        break missingId;
      }

      // CGTextInputLayout views are looked up separately from the EditText fields, such as
      // etSerialNo, that they wrap; each pair needs its own id in the layout, and either one
      // missing stops the binding.
      id = R.id.serialLayout;
      CGTextInputLayout serialLayout = ViewBindings.findChildViewById(rootView, id);
      if (serialLayout == null) {
        break missingId;
      }

      // A Spinner under spinner_osl_vendor is required like every other view here; bind has no
      // optional lookups, so a layout variant without this view cannot be bound by this class.
      id = R.id.spinner_osl_vendor;
      Spinner spinnerOslVendor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOslVendor == null) {
        break missingId;
      }

      id = R.id.submit;
      ButtonRubikMedium submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.til_cgst;
      CGTextInputLayout tilCgst = ViewBindings.findChildViewById(rootView, id);
      if (tilCgst == null) {
        break missingId;
      }

      id = R.id.til_cost;
      CGTextInputLayout tilCost = ViewBindings.findChildViewById(rootView, id);
      if (tilCost == null) {
        break missingId;
      }

      id = R.id.til_discount;
      CGTextInputLayout tilDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tilDiscount == null) {
        break missingId;
      }

      id = R.id.til_hsn_code;
      CGTextInputLayout tilHsnCode = ViewBindings.findChildViewById(rootView, id);
      if (tilHsnCode == null) {
        break missingId;
      }

      id = R.id.til_igst;
      CGTextInputLayout tilIgst = ViewBindings.findChildViewById(rootView, id);
      if (tilIgst == null) {
        break missingId;
      }

      id = R.id.til_margin;
      CGTextInputLayout tilMargin = ViewBindings.findChildViewById(rootView, id);
      if (tilMargin == null) {
        break missingId;
      }

      id = R.id.til_quantity;
      CGTextInputLayout tilQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tilQuantity == null) {
        break missingId;
      }

      id = R.id.til_sgst;
      CGTextInputLayout tilSgst = ViewBindings.findChildViewById(rootView, id);
      if (tilSgst == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_osl;
      TextView tvOsl = ViewBindings.findChildViewById(rootView, id);
      if (tvOsl == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewRubikMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upload_button;
      ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.viewBtn;
      ButtonRubikMedium viewBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewBtn == null) {
        break missingId;
      }

      id = R.id.warrantCV;
      CardView warrantCV = ViewBindings.findChildViewById(rootView, id);
      if (warrantCV == null) {
        break missingId;
      }

      id = R.id.warrantyRB;
      RadioButton warrantyRB = ViewBindings.findChildViewById(rootView, id);
      if (warrantyRB == null) {
        break missingId;
      }

      id = R.id.warrantyRG;
      RadioGroup warrantyRG = ViewBindings.findChildViewById(rootView, id);
      if (warrantyRG == null) {
        break missingId;
      }

      id = R.id.warrantytext;
      TextViewRubikRegular warrantytext = ViewBindings.findChildViewById(rootView, id);
      if (warrantytext == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. rootView is cast again for the typed
      // root field, and mainContent, which came from the same cast earlier, is passed for its own
      // field.
      return new ActivityCgaddEstimatePartBinding((CoordinatorLayout) rootView, appbar, cameraButton,
          classificationCV, classificationRG, container, dockCV, etCgst, etCode, etCost,
          etDescription, etDiscount, etHsnCode, etIgst, etMargin, etQuantity, etSerialNo, etSgst,
          fabPartSearchButton, image, ll1, ll2, ll3, llCameraButton, llIgst, llSgst, mainContent,
          paidRB, photoCV, serialLayout, spinnerOslVendor, submit, tilCgst, tilCost, tilDiscount,
          tilHsnCode, tilIgst, tilMargin, tilQuantity, tilSgst, toolbar, tvOsl, tvTitle,
          uploadButton, viewBtn, warrantCV, warrantyRB, warrantyRG, warrantytext);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    // getResourceName gives the full name in package:type/entry form, for example
    // jalbetia.cartalk:id/appbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the layout had every id except toolbar, all lookups up to tv_osl would never run
    // past toolbar, the break would leave id set to R.id.toolbar, and the exception message would
    // end with that resource's full name. No binding object exists in this case, so callers must
    // not expect a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
