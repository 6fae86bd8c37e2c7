/*
 * Turns the activity_cgvehicle_search layout into one object with a typed field for each view the
 * code needs. The two inflate methods build the view tree from the layout resource, attach it to a
 * parent if asked, and then pass the root to bind. bind looks up every required id under that root
 * in a fixed order. It stops at the first id that is not found and throws, so a binding object
 * exists only when every view was found. The card_alert_box subtree is handed to its own
 * AlartAyoutBinding. Every field is final, so a binding is read-only after bind, and the views
 * inside it stay live.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikMedium;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

/**
 * Instances come only from the private constructor, and the only call to it in this class is in
 * bind after every lookup has passed, so no field of a returned binding can be null.
 */
public final class ActivityCgvehicleSearchBinding implements ViewBinding {
    /**
     * Held as a ConstraintLayout because bind casts the root to that type. The root element of the
     * layout therefore has to stay a ConstraintLayout, or bind fails only after all the id lookups
     * have passed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is assigned once in the constructor and never reassigned. Callers
     * read these fields directly instead of repeating findViewById, and each one holds the view
     * found under the matching R.id when bind ran.
     */
    @NonNull
    public final TextViewRubikMedium btnAction;

    @NonNull
    public final ImageButton btnSearch;

    @NonNull
    public final TextViewRubikRegular btnVehicleNumber;

    @NonNull
    public final ImageButton btnVehicleSearch;

    /**
     * Unlike the other fields, this one holds a nested binding, not a view. It wraps the view
     * found under R.id.card_alert_box, so the views inside that subtree are reached through this
     * object's own fields.
     */
    @NonNull
    public final AlartAyoutBinding cardAlertBox;

    @NonNull
    public final CardView cardCustomer;

    @NonNull
    public final CardView cardLead;

    @NonNull
    public final CardView cardOutlet;

    @NonNull
    public final CardView cardSa;

    @NonNull
    public final CardView cardStatus;

    @NonNull
    public final CardView cardTime;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout customerExistsLayout;

    @NonNull
    public final ConstraintLayout errorLayout;

    @NonNull
    public final EditTextRubikMedium etCustomerSearchCode;

    @NonNull
    public final EditTextRubikMedium etCustomerSearchPhone;

    @NonNull
    public final ImageView ivClose;

    /**
     * The declared type has to match the element type used in the layout. findChildViewById
     * returns an unchecked generic type, so a different element type fails with a
     * ClassCastException when it is assigned to the local in bind, not with the missing-view
     * exception.
     */
    @NonNull
    public final ConstraintLayout llButtons;

    @NonNull
    public final LinearLayout llCustomerSearch;

    @NonNull
    public final LinearLayout noCustomerLayout;

    @NonNull
    public final LinearLayout noVehicleLayout;

    /**
     * Both radio buttons and the group are separate fields. bind finds each of them by searching
     * the whole root, so the lookups do not depend on how the buttons are nested under the group.
     */
    @NonNull
    public final RadioButton rbSearchCustCode;

    @NonNull
    public final RadioButton rbSearchPhone;

    @NonNull
    public final RadioGroup rgCustomerSearch;

    @NonNull
    public final RelativeLayout rlSearchLayout;

    @NonNull
    public final RelativeLayout rlVehicleSearchLayout;

    @NonNull
    public final TextViewRubikMedium textError;

    @NonNull
    public final TextViewRubikMedium tvCustomerFound;

    @NonNull
    public final TextViewRubikMedium tvCustomerNotFound;

    @NonNull
    public final TextViewRubikMedium tvLeadAmount;

    @NonNull
    public final TextViewRubikMedium tvLeadCreatedOn;

    @NonNull
    public final TextViewRubikMedium tvLeadPackage;

    @NonNull
    public final TextViewRubikMedium tvLeadSource;

    @NonNull
    public final TextViewRubikRegular tvOutlet;

    @NonNull
    public final TextViewRubikMedium tvOutletLab;

    @NonNull
    public final TextViewRubikRegular tvSa;

    @NonNull
    public final TextViewRubikMedium tvSaLab;

    @NonNull
    public final TextViewRubikMedium tvSearchLabel;

    @NonNull
    public final TextViewRubikRegular tvStatus;

    @NonNull
    public final TextViewRubikMedium tvStatusLab;

    @NonNull
    public final TextViewRubikRegular tvTime;

    @NonNull
    public final TextViewRubikMedium tvTimeLab;

    @NonNull
    public final TextViewRubikMedium tvVehicleFound;

    @NonNull
    public final TextViewRubikMedium tvVehicleNotFound;

    @NonNull
    public final View v1;

    @NonNull
    public final EditTextRubikMedium vehicleEdit;

    @NonNull
    public final LinearLayout vehicleExistsLayout;

    @NonNull
    public final FrameLayout vehicleFoundLayout;

    /**
     * Private, so outside code cannot build a binding with unchecked views. Many parameters share
     * a type (TextViewRubikMedium, CardView, LinearLayout), so an argument out of order in the
     * call from bind would still compile but would wire a field to the wrong view. Keep this list
     * and that call in the same order.
     */
    private ActivityCgvehicleSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextViewRubikMedium btnAction, @NonNull ImageButton btnSearch,
            @NonNull TextViewRubikRegular btnVehicleNumber, @NonNull ImageButton btnVehicleSearch,
            @NonNull AlartAyoutBinding cardAlertBox, @NonNull CardView cardCustomer,
            @NonNull CardView cardLead, @NonNull CardView cardOutlet, @NonNull CardView cardSa,
            @NonNull CardView cardStatus, @NonNull CardView cardTime, @NonNull LinearLayout container,
            @NonNull LinearLayout customerExistsLayout, @NonNull ConstraintLayout errorLayout,
            @NonNull EditTextRubikMedium etCustomerSearchCode,
            @NonNull EditTextRubikMedium etCustomerSearchPhone, @NonNull ImageView ivClose,
            @NonNull ConstraintLayout llButtons, @NonNull LinearLayout llCustomerSearch,
            @NonNull LinearLayout noCustomerLayout, @NonNull LinearLayout noVehicleLayout,
            @NonNull RadioButton rbSearchCustCode, @NonNull RadioButton rbSearchPhone,
            @NonNull RadioGroup rgCustomerSearch, @NonNull RelativeLayout rlSearchLayout,
            @NonNull RelativeLayout rlVehicleSearchLayout, @NonNull TextViewRubikMedium textError,
            @NonNull TextViewRubikMedium tvCustomerFound,
            @NonNull TextViewRubikMedium tvCustomerNotFound,
            @NonNull TextViewRubikMedium tvLeadAmount, @NonNull TextViewRubikMedium tvLeadCreatedOn,
            @NonNull TextViewRubikMedium tvLeadPackage, @NonNull TextViewRubikMedium tvLeadSource,
            @NonNull TextViewRubikRegular tvOutlet, @NonNull TextViewRubikMedium tvOutletLab,
            @NonNull TextViewRubikRegular tvSa, @NonNull TextViewRubikMedium tvSaLab,
            @NonNull TextViewRubikMedium tvSearchLabel, @NonNull TextViewRubikRegular tvStatus,
            @NonNull TextViewRubikMedium tvStatusLab, @NonNull TextViewRubikRegular tvTime,
            @NonNull TextViewRubikMedium tvTimeLab, @NonNull TextViewRubikMedium tvVehicleFound,
            @NonNull TextViewRubikMedium tvVehicleNotFound, @NonNull View v1,
            @NonNull EditTextRubikMedium vehicleEdit, @NonNull LinearLayout vehicleExistsLayout,
            @NonNull FrameLayout vehicleFoundLayout) {
        // The root is stored as passed, without copying, so getRoot returns the same instance that
        // bind received.
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.btnSearch = btnSearch;
        this.btnVehicleNumber = btnVehicleNumber;
        this.btnVehicleSearch = btnVehicleSearch;
        this.cardAlertBox = cardAlertBox;
        this.cardCustomer = cardCustomer;
        this.cardLead = cardLead;
        this.cardOutlet = cardOutlet;
        this.cardSa = cardSa;
        this.cardStatus = cardStatus;
        this.cardTime = cardTime;
        this.container = container;
        this.customerExistsLayout = customerExistsLayout;
        this.errorLayout = errorLayout;
        this.etCustomerSearchCode = etCustomerSearchCode;
        this.etCustomerSearchPhone = etCustomerSearchPhone;
        this.ivClose = ivClose;
        this.llButtons = llButtons;
        this.llCustomerSearch = llCustomerSearch;
        this.noCustomerLayout = noCustomerLayout;
        this.noVehicleLayout = noVehicleLayout;
        this.rbSearchCustCode = rbSearchCustCode;
        this.rbSearchPhone = rbSearchPhone;
        this.rgCustomerSearch = rgCustomerSearch;
        this.rlSearchLayout = rlSearchLayout;
        this.rlVehicleSearchLayout = rlVehicleSearchLayout;
        this.textError = textError;
        this.tvCustomerFound = tvCustomerFound;
        this.tvCustomerNotFound = tvCustomerNotFound;
        this.tvLeadAmount = tvLeadAmount;
        this.tvLeadCreatedOn = tvLeadCreatedOn;
        this.tvLeadPackage = tvLeadPackage;
        this.tvLeadSource = tvLeadSource;
        this.tvOutlet = tvOutlet;
        this.tvOutletLab = tvOutletLab;
        this.tvSa = tvSa;
        this.tvSaLab = tvSaLab;
        this.tvSearchLabel = tvSearchLabel;
        this.tvStatus = tvStatus;
        this.tvStatusLab = tvStatusLab;
        this.tvTime = tvTime;
        this.tvTimeLab = tvTimeLab;
        this.tvVehicleFound = tvVehicleFound;
        this.tvVehicleNotFound = tvVehicleNotFound;
        this.v1 = v1;
        this.vehicleEdit = vehicleEdit;
        this.vehicleExistsLayout = vehicleExistsLayout;
        this.vehicleFoundLayout = vehicleFoundLayout;
    }

    /**
     * Returns a ConstraintLayout, narrowing the View return type in ViewBinding. Callers get the
     * root's own type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument form with a null parent and attachToParent false. With no
     * parent, LayoutInflater ignores the layout_ attributes on the root element, and the returned
     * tree is attached to nothing.
     */
    @NonNull
    public static ActivityCgvehicleSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because it is dereferenced for
     * addView. When attachToParent is false, parent may be null or non-null, and only its layout
     * parameters are used.
     */
    @NonNull
    public static ActivityCgvehicleSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false, even when the caller asked to attach. Passing
        // true here would make inflate return the parent rather than the layout's root, and bind
        // needs that root.
        View root = inflater.inflate(R.layout.activity_cgvehicle_search, parent, false);
        // The parent is attached by hand after inflation, and bind runs after that. So the views
        // are looked up in the same subtree whether or not the root is attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing-view exception thrown by bind passes straight out of inflate, so a caller of
        // either inflate method can see it too.
        return bind(root);
    }

    /**
     * rootView has to be the root of an activity_cgvehicle_search tree, or a view built the same
     * way. Lookups use ViewBindings.findChildViewById, which searches the descendants of rootView
     * and not rootView itself, so the root's own id is never matched. The cast to ConstraintLayout
     * at the return is the last check.
     */
    @NonNull
    public static ActivityCgvehicleSearchBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id and ends in the exception below.
        int id;
        missingId: {
            // id is set before each lookup so that after a break it still names the view that
            // failed. Only the first missing id in this order is reported. For example, if
            // btn_action and iv_close are both absent, the exception names btn_action, and
            // iv_close is never looked up.
            id = R.id.btn_action;
            TextViewRubikMedium btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.btn_search;
            ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.btn_vehicle_number;
            TextViewRubikRegular btnVehicleNumber = ViewBindings.findChildViewById(rootView, id);
            if (btnVehicleNumber == null) {
                break missingId;
            }

            id = R.id.btn_vehicle_search;
            ImageButton btnVehicleSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnVehicleSearch == null) {
                break missingId;
            }

            // Only the presence of the card_alert_box view is checked here, so it is fetched as a
            // plain View. Its own contents are handled by AlartAyoutBinding.bind on the next line.
            id = R.id.card_alert_box;
            View cardAlertBox = ViewBindings.findChildViewById(rootView, id);
            if (cardAlertBox == null) {
                break missingId;
            }
            // The nested bind runs in the middle of the sequence, after btn_vehicle_search and
            // before card_customer. A failure inside it therefore comes before any of the lookups
            // that follow.
            AlartAyoutBinding binding_cardAlertBox = AlartAyoutBinding.bind(cardAlertBox);

            id = R.id.card_customer;
            CardView cardCustomer = ViewBindings.findChildViewById(rootView, id);
            if (cardCustomer == null) {
                break missingId;
            }

            id = R.id.card_lead;
            CardView cardLead = ViewBindings.findChildViewById(rootView, id);
            if (cardLead == null) {
                break missingId;
            }

            id = R.id.card_outlet;
            CardView cardOutlet = ViewBindings.findChildViewById(rootView, id);
            if (cardOutlet == null) {
                break missingId;
            }

            id = R.id.card_sa;
            CardView cardSa = ViewBindings.findChildViewById(rootView, id);
            if (cardSa == null) {
                break missingId;
            }

            id = R.id.card_status;
            CardView cardStatus = ViewBindings.findChildViewById(rootView, id);
            if (cardStatus == null) {
                break missingId;
            }

            id = R.id.card_time;
            CardView cardTime = ViewBindings.findChildViewById(rootView, id);
            if (cardTime == null) {
                break missingId;
            }

            // Each lookup below follows the same pattern: set id, search the subtree, and break
            // out on null. Adding a view means adding a step here, a field, and a constructor
            // parameter, and passing it in the constructor call at the end.
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The R.id constant must be spelled exactly as the id is written in the layout. Some
            // ids here are camelCase and others are snake_case, while the field names are
            // camelCase throughout.
            id = R.id.customerExistsLayout;
            LinearLayout customerExistsLayout = ViewBindings.findChildViewById(rootView, id);
            if (customerExistsLayout == null) {
                break missingId;
            }

            // errorLayout is a ConstraintLayout nested somewhere inside the root. The search
            // starts at rootView, so the nested view is found at any depth.
            id = R.id.error_layout;
            ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.et_customer_search_code;
            EditTextRubikMedium etCustomerSearchCode = ViewBindings.findChildViewById(rootView, id);
            if (etCustomerSearchCode == null) {
                break missingId;
            }

            id = R.id.et_customer_search_phone;
            EditTextRubikMedium etCustomerSearchPhone = ViewBindings.findChildViewById(rootView, id);
            if (etCustomerSearchPhone == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_buttons;
            ConstraintLayout llButtons = ViewBindings.findChildViewById(rootView, id);
            if (llButtons == null) {
                break missingId;
            }

            id = R.id.ll_customer_search;
            LinearLayout llCustomerSearch = ViewBindings.findChildViewById(rootView, id);
            if (llCustomerSearch == null) {
                break missingId;
            }

            id = R.id.noCustomerLayout;
            LinearLayout noCustomerLayout = ViewBindings.findChildViewById(rootView, id);
            if (noCustomerLayout == null) {
                break missingId;
            }

            id = R.id.noVehicleLayout;
            LinearLayout noVehicleLayout = ViewBindings.findChildViewById(rootView, id);
            if (noVehicleLayout == null) {
                break missingId;
            }

            // Found by searching from rootView rather than from rgCustomerSearch, which is looked
            // up two steps later. This search order has no effect on whether the button is found.
            id = R.id.rb_search_cust_code;
            RadioButton rbSearchCustCode = ViewBindings.findChildViewById(rootView, id);
            if (rbSearchCustCode == null) {
                break missingId;
            }

            id = R.id.rb_search_phone;
            RadioButton rbSearchPhone = ViewBindings.findChildViewById(rootView, id);
            if (rbSearchPhone == null) {
                break missingId;
            }

            id = R.id.rg_customer_search;
            RadioGroup rgCustomerSearch = ViewBindings.findChildViewById(rootView, id);
            if (rgCustomerSearch == null) {
                break missingId;
            }

            id = R.id.rl_search_layout;
            RelativeLayout rlSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlSearchLayout == null) {
                break missingId;
            }

            id = R.id.rl_vehicle_search_layout;
            RelativeLayout rlVehicleSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlVehicleSearchLayout == null) {
                break missingId;
            }

            // The same pattern continues through the remaining text views. Several share a type
            // (TextViewRubikRegular or TextViewRubikMedium), so the compiler will not catch a
            // constant swapped between two of these lookups.
            id = R.id.text_error;
            TextViewRubikMedium textError = ViewBindings.findChildViewById(rootView, id);
            if (textError == null) {
                break missingId;
            }

            id = R.id.tv_customer_found;
            TextViewRubikMedium tvCustomerFound = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerFound == null) {
                break missingId;
            }

            id = R.id.tv_customer_not_found;
            TextViewRubikMedium tvCustomerNotFound = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomerNotFound == null) {
                break missingId;
            }

            id = R.id.tv_lead_amount;
            TextViewRubikMedium tvLeadAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvLeadAmount == null) {
                break missingId;
            }

            id = R.id.tv_lead_created_on;
            TextViewRubikMedium tvLeadCreatedOn = ViewBindings.findChildViewById(rootView, id);
            if (tvLeadCreatedOn == null) {
                break missingId;
            }

            id = R.id.tv_lead_package;
            TextViewRubikMedium tvLeadPackage = ViewBindings.findChildViewById(rootView, id);
            if (tvLeadPackage == null) {
                break missingId;
            }

            id = R.id.tv_lead_source;
            TextViewRubikMedium tvLeadSource = ViewBindings.findChildViewById(rootView, id);
            if (tvLeadSource == null) {
                break missingId;
            }

            id = R.id.tv_outlet;
            TextViewRubikRegular tvOutlet = ViewBindings.findChildViewById(rootView, id);
            if (tvOutlet == null) {
                break missingId;
            }

            id = R.id.tv_outlet_lab;
            TextViewRubikMedium tvOutletLab = ViewBindings.findChildViewById(rootView, id);
            if (tvOutletLab == null) {
                break missingId;
            }

            id = R.id.tv_sa;
            TextViewRubikRegular tvSa = ViewBindings.findChildViewById(rootView, id);
            if (tvSa == null) {
                break missingId;
            }

            id = R.id.tv_sa_lab;
            TextViewRubikMedium tvSaLab = ViewBindings.findChildViewById(rootView, id);
            if (tvSaLab == null) {
                break missingId;
            }

            id = R.id.tv_search_label;
            TextViewRubikMedium tvSearchLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchLabel == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextViewRubikRegular tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_status_lab;
            TextViewRubikMedium tvStatusLab = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusLab == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextViewRubikRegular tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_time_lab;
            TextViewRubikMedium tvTimeLab = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeLab == null) {
                break missingId;
            }

            id = R.id.tv_vehicle_found;
            TextViewRubikMedium tvVehicleFound = ViewBindings.findChildViewById(rootView, id);
            if (tvVehicleFound == null) {
                break missingId;
            }

            id = R.id.tv_vehicle_not_found;
            TextViewRubikMedium tvVehicleNotFound = ViewBindings.findChildViewById(rootView, id);
            if (tvVehicleNotFound == null) {
                break missingId;
            }

            id = R.id.v1;
            View v1 = ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) {
                break missingId;
            }

            id = R.id.vehicleEdit;
            EditTextRubikMedium vehicleEdit = ViewBindings.findChildViewById(rootView, id);
            if (vehicleEdit == null) {
                break missingId;
            }

            id = R.id.vehicleExistsLayout;
            LinearLayout vehicleExistsLayout = ViewBindings.findChildViewById(rootView, id);
            if (vehicleExistsLayout == null) {
                break missingId;
            }

            // The last lookup. Reaching the return below means every required id was found,
            // including the nested card_alert_box binding.
            id = R.id.vehicle_found_layout;
            FrameLayout vehicleFoundLayout = ViewBindings.findChildViewById(rootView, id);
            if (vehicleFoundLayout == null) {
                break missingId;
            }

            // rootView is cast only here, after all lookups. A root that is not a ConstraintLayout
            // passes every id check and then fails with a ClassCastException, not the missing-view
            // exception. binding_cardAlertBox is passed in place of the raw card_alert_box view.
            return new ActivityCgvehicleSearchBinding((ConstraintLayout) rootView, btnAction,
                    btnSearch, btnVehicleNumber, btnVehicleSearch, binding_cardAlertBox,
                    cardCustomer, cardLead, cardOutlet, cardSa, cardStatus, cardTime, container,
                    customerExistsLayout, errorLayout, etCustomerSearchCode, etCustomerSearchPhone,
                    ivClose, llButtons, llCustomerSearch, noCustomerLayout, noVehicleLayout,
                    rbSearchCustCode, rbSearchPhone, rgCustomerSearch, rlSearchLayout,
                    rlVehicleSearchLayout, textError, tvCustomerFound, tvCustomerNotFound,
                    tvLeadAmount, tvLeadCreatedOn, tvLeadPackage, tvLeadSource, tvOutlet,
                    tvOutletLab, tvSa, tvSaLab, tvSearchLabel, tvStatus, tvStatusLab, tvTime,
                    tvTimeLab, tvVehicleFound, tvVehicleNotFound, v1, vehicleEdit,
                    vehicleExistsLayout, vehicleFoundLayout);
        }
        // Reached only by a break, with id holding the id that failed. getResourceName turns that
        // integer into a readable name of the form package:id/entry. For example, a missing
        // R.id.iv_close is reported with its entry name iv_close, not a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so neither bind nor either inflate method
        // has to declare it. Callers that do not catch it fail at the point where the layout is
        // bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
