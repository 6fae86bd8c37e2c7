/*
 * Wraps one inflated customer-detail layout and gives typed access to its views. A caller gets an
 * instance through one of two paths: the inflate overloads build the view tree from
 * R.layout.fragment_cgcustomer_detail and then call bind, or a caller hands an existing root view
 * straight to bind. bind looks up every required child by its R.id constant in a fixed order and
 * builds the object only when all 73 are found. If any one is missing, it throws and names that
 * id. The object holds no state beyond final view references, so one instance always belongs to
 * exactly one view tree.
 */
package jalbetia.cartalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.ui.CGTextInputLayout;
import jalbetia.cartalk.util.ui.fonts.EditTextRubikRegular;
import jalbetia.cartalk.util.ui.fonts.TextViewRubikRegular;

/**
 * Implements ViewBinding, so callers can treat it like any other binding and reach the layout root
 * through getRoot. Instances come only from bind, because the constructor is private. Holding an
 * instance keeps the root and all 73 referenced views reachable for as long as the instance lives,
 * since every field is a strong reference into the same tree.
 */
public final class FragmentCgcustomerDetailBinding implements ViewBinding {

	/**
	 * Top of the bound tree and the only private field. bind casts it to ConstraintLayout, so it
	 * is always that type here. getRoot is the way out, and that view is what a caller should add
	 * to a parent or return as a fragment's content.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * Typed as the project's own CGTextInputLayout. Like every public field here, it is final and
	 * set once by the constructor. It is never null on a returned object, because bind stops
	 * before construction when any lookup yields null.
	 */
	@NonNull
	public final CGTextInputLayout agentCode;

	@NonNull
	public final CGTextInputLayout agentId;

	/**
	 * The EditTextRubikRegular fields, from here through etTransportNumber and the later mobile,
	 * monthlyUsage, odometerReading and regNo, are each found by their own id. Their order in the
	 * class matches the order bind uses to look them up.
	 */
	@NonNull
	public final EditTextRubikRegular alternateMobile;

	/**
	 * The only MaterialCheckBox in the binding. A caller reads or sets its checked state through
	 * this reference instead of searching the tree again.
	 */
	@NonNull
	public final MaterialCheckBox checkboxIsAggregate;

	/**
	 * A ConstraintLayout nested inside the ConstraintLayout root. It is a separate object from
	 * rootView and is found by its own id, cl_bottom_layer.
	 */
	@NonNull
	public final ConstraintLayout clBottomLayer;

	/**
	 * Despite the cl prefix, this field is typed as LinearLayout, not ConstraintLayout. Code that
	 * casts it, or sets constraint-specific layout params on it, must follow this declared type.
	 */
	@NonNull
	public final LinearLayout clState;

	@NonNull
	public final CGTextInputLayout customTextInputLayout;

	@NonNull
	public final EditTextRubikRegular customerName;

	/**
	 * The only CardView reference. It is looked up by id like the other views and is not the root.
	 */
	@NonNull
	public final CardView cvCustDetails;

	@NonNull
	public final EditTextRubikRegular email;

	@NonNull
	public final EditTextRubikRegular etAddress;

	@NonNull
	public final EditTextRubikRegular etAgentCode;

	@NonNull
	public final EditTextRubikRegular etAgentId;

	@NonNull
	public final EditTextRubikRegular etBattery1;

	@NonNull
	public final EditTextRubikRegular etBattery2;

	@NonNull
	public final EditTextRubikRegular etChassisNo;

	@NonNull
	public final EditTextRubikRegular etControllerno;

	@NonNull
	public final EditTextRubikRegular etEngineno;

	@NonNull
	public final EditTextRubikRegular etGstNumber;

	@NonNull
	public final EditTextRubikRegular etMotorno;

	@NonNull
	public final EditTextRubikRegular etPincode;

	@NonNull
	public final EditTextRubikRegular etTransportIncharge;

	@NonNull
	public final EditTextRubikRegular etTransportName;

	@NonNull
	public final EditTextRubikRegular etTransportNumber;

	/**
	 * The TextViewRubikRegular fields hold display text views. insuranceDateText is found by
	 * insurance_date_text, and the tv-prefixed fields below use their own snake_case ids.
	 */
	@NonNull
	public final TextViewRubikRegular insuranceDateText;

	/**
	 * A LinearLayout container found by ll_insu_exp. It is a separate view from insuranceDateText
	 * and tvInsuranceSelection, each of which has its own id and field.
	 */
	@NonNull
	public final LinearLayout llInsuExp;

	@NonNull
	public final EditTextRubikRegular mobile;

	@NonNull
	public final EditTextRubikRegular monthlyUsage;

	@NonNull
	public final CGTextInputLayout nameTextInputLayout;

	@NonNull
	public final EditTextRubikRegular odometerReading;

	@NonNull
	public final EditTextRubikRegular regNo;

	/**
	 * One of two plain android.widget.Spinner fields, the other being spinnerFuelType. Adapters
	 * and selection listeners are not set here, so whatever uses the binding must attach them.
	 */
	@NonNull
	public final Spinner spiCustomerCategory;

	/**
	 * Found by spinner_fuel_type. Like spiCustomerCategory, it starts with whatever the layout
	 * declares and nothing more, because bind only finds views and never configures them.
	 */
	@NonNull
	public final Spinner spinnerFuelType;

	/**
	 * The ScrollView reference, found by sv_details. It is a descendant of the root, not the root
	 * itself.
	 */
	@NonNull
	public final ScrollView svDetails;

	/**
	 * The til-prefixed CGTextInputLayout fields run from here through tilTransportNumber, except
	 * tilManuf. Each is its own looked-up view, separate from the et-prefixed field with a similar
	 * name.
	 */
	@NonNull
	public final CGTextInputLayout tilAddress;

	@NonNull
	public final CGTextInputLayout tilAlternateMobile;

	@NonNull
	public final CGTextInputLayout tilBattery1;

	@NonNull
	public final CGTextInputLayout tilBattery2;

	@NonNull
	public final CGTextInputLayout tilChassisno;

	@NonNull
	public final CGTextInputLayout tilControllerno;

	@NonNull
	public final CGTextInputLayout tilEmail;

	@NonNull
	public final CGTextInputLayout tilEngineno;

	@NonNull
	public final CGTextInputLayout tilGstNumber;

	/**
	 * Although it carries the til prefix, tilManuf is declared as LinearLayout, not
	 * CGTextInputLayout. Any code that loops over the til fields, or treats them alike, must not
	 * call input-layout methods on this one.
	 */
	@NonNull
	public final LinearLayout tilManuf;

	@NonNull
	public final CGTextInputLayout tilMonthlyusage;

	@NonNull
	public final CGTextInputLayout tilMotorno;

	@NonNull
	public final CGTextInputLayout tilOdometer;

	@NonNull
	public final CGTextInputLayout tilPincode;

	@NonNull
	public final CGTextInputLayout tilRegno;

	@NonNull
	public final CGTextInputLayout tilTransportIncharge;

	@NonNull
	public final CGTextInputLayout tilTransportName;

	@NonNull
	public final CGTextInputLayout tilTransportNumber;

	/**
	 * The tv-prefixed TextViewRubikRegular fields run from here to tvVehDetails. Each one maps to
	 * a tv_ snake_case id, for example tvInsurenceHint to R.id.tv_insurence_hint. The spelling in
	 * a field name must match the id spelling exactly, or the R.id constant will not resolve.
	 */
	@NonNull
	public final TextViewRubikRegular tvCitySelection;

	@NonNull
	public final TextViewRubikRegular tvCustDetails;

	@NonNull
	public final TextViewRubikRegular tvCustomerCategory;

	@NonNull
	public final TextViewRubikRegular tvFuelHint;

	@NonNull
	public final TextViewRubikRegular tvInsuranceSelection;

	@NonNull
	public final TextViewRubikRegular tvInsurenceHint;

	@NonNull
	public final TextViewRubikRegular tvMakeHint;

	@NonNull
	public final TextViewRubikRegular tvMakeSelection;

	@NonNull
	public final TextViewRubikRegular tvManYear;

	@NonNull
	public final TextViewRubikRegular tvModelHint;

	@NonNull
	public final TextViewRubikRegular tvModelSelection;

	@NonNull
	public final TextViewRubikRegular tvPincodeHint;

	@NonNull
	public final TextViewRubikRegular tvSelectSource;

	@NonNull
	public final TextViewRubikRegular tvSourceSelection;

	@NonNull
	public final TextViewRubikRegular tvSourceTypeSelection;

	@NonNull
	public final TextViewRubikRegular tvStateHint;

	@NonNull
	public final TextViewRubikRegular tvStateSelection;

	@NonNull
	public final TextViewRubikRegular tvVariantSelection;

	@NonNull
	public final TextViewRubikRegular tvVehDetails;

	/**
	 * view1 and view2 are typed only as View. Any view class with ids view1 and view2 in the
	 * layout satisfies their lookup, and callers get only base View methods without a cast.
	 */
	@NonNull
	public final View view1;

	@NonNull
	public final View view2;

	/**
	 * Private, so the only route to an instance is bind, which calls it after all 73 lookups
	 * succeed. The argument order must match the field order used in the call inside bind. Because
	 * many neighbouring parameters share a type, swapping two of them would still compile but
	 * would silently bind the wrong views.
	 */
	private FragmentCgcustomerDetailBinding(@NonNull ConstraintLayout rootView,
			@NonNull CGTextInputLayout agentCode, @NonNull CGTextInputLayout agentId,
			@NonNull EditTextRubikRegular alternateMobile, @NonNull MaterialCheckBox checkboxIsAggregate,
			@NonNull ConstraintLayout clBottomLayer, @NonNull LinearLayout clState,
			@NonNull CGTextInputLayout customTextInputLayout, @NonNull EditTextRubikRegular customerName,
			@NonNull CardView cvCustDetails, @NonNull EditTextRubikRegular email,
			@NonNull EditTextRubikRegular etAddress, @NonNull EditTextRubikRegular etAgentCode,
			@NonNull EditTextRubikRegular etAgentId, @NonNull EditTextRubikRegular etBattery1,
			@NonNull EditTextRubikRegular etBattery2, @NonNull EditTextRubikRegular etChassisNo,
			@NonNull EditTextRubikRegular etControllerno, @NonNull EditTextRubikRegular etEngineno,
			@NonNull EditTextRubikRegular etGstNumber, @NonNull EditTextRubikRegular etMotorno,
			@NonNull EditTextRubikRegular etPincode, @NonNull EditTextRubikRegular etTransportIncharge,
			@NonNull EditTextRubikRegular etTransportName, @NonNull EditTextRubikRegular etTransportNumber,
			@NonNull TextViewRubikRegular insuranceDateText, @NonNull LinearLayout llInsuExp,
			@NonNull EditTextRubikRegular mobile, @NonNull EditTextRubikRegular monthlyUsage,
			@NonNull CGTextInputLayout nameTextInputLayout, @NonNull EditTextRubikRegular odometerReading,
			@NonNull EditTextRubikRegular regNo, @NonNull Spinner spiCustomerCategory,
			@NonNull Spinner spinnerFuelType, @NonNull ScrollView svDetails,
			@NonNull CGTextInputLayout tilAddress, @NonNull CGTextInputLayout tilAlternateMobile,
			@NonNull CGTextInputLayout tilBattery1, @NonNull CGTextInputLayout tilBattery2,
			@NonNull CGTextInputLayout tilChassisno, @NonNull CGTextInputLayout tilControllerno,
			@NonNull CGTextInputLayout tilEmail, @NonNull CGTextInputLayout tilEngineno,
			@NonNull CGTextInputLayout tilGstNumber, @NonNull LinearLayout tilManuf,
			@NonNull CGTextInputLayout tilMonthlyusage, @NonNull CGTextInputLayout tilMotorno,
			@NonNull CGTextInputLayout tilOdometer, @NonNull CGTextInputLayout tilPincode,
			@NonNull CGTextInputLayout tilRegno, @NonNull CGTextInputLayout tilTransportIncharge,
			@NonNull CGTextInputLayout tilTransportName, @NonNull CGTextInputLayout tilTransportNumber,
			@NonNull TextViewRubikRegular tvCitySelection, @NonNull TextViewRubikRegular tvCustDetails,
			@NonNull TextViewRubikRegular tvCustomerCategory, @NonNull TextViewRubikRegular tvFuelHint,
			@NonNull TextViewRubikRegular tvInsuranceSelection, @NonNull TextViewRubikRegular tvInsurenceHint,
			@NonNull TextViewRubikRegular tvMakeHint, @NonNull TextViewRubikRegular tvMakeSelection,
			@NonNull TextViewRubikRegular tvManYear, @NonNull TextViewRubikRegular tvModelHint,
			@NonNull TextViewRubikRegular tvModelSelection, @NonNull TextViewRubikRegular tvPincodeHint,
			@NonNull TextViewRubikRegular tvSelectSource, @NonNull TextViewRubikRegular tvSourceSelection,
			@NonNull TextViewRubikRegular tvSourceTypeSelection, @NonNull TextViewRubikRegular tvStateHint,
			@NonNull TextViewRubikRegular tvStateSelection, @NonNull TextViewRubikRegular tvVariantSelection,
			@NonNull TextViewRubikRegular tvVehDetails, @NonNull View view1, @NonNull View view2) {
		// Stores each argument in the field of the same name with no checks. Non-null holds here
		// only because bind has already rejected every null lookup.
		this.rootView = rootView;
		this.agentCode = agentCode;
		this.agentId = agentId;
		this.alternateMobile = alternateMobile;
		this.checkboxIsAggregate = checkboxIsAggregate;
		this.clBottomLayer = clBottomLayer;
		this.clState = clState;
		this.customTextInputLayout = customTextInputLayout;
		this.customerName = customerName;
		this.cvCustDetails = cvCustDetails;
		this.email = email;
		this.etAddress = etAddress;
		this.etAgentCode = etAgentCode;
		this.etAgentId = etAgentId;
		this.etBattery1 = etBattery1;
		this.etBattery2 = etBattery2;
		this.etChassisNo = etChassisNo;
		this.etControllerno = etControllerno;
		this.etEngineno = etEngineno;
		this.etGstNumber = etGstNumber;
		this.etMotorno = etMotorno;
		this.etPincode = etPincode;
		this.etTransportIncharge = etTransportIncharge;
		this.etTransportName = etTransportName;
		this.etTransportNumber = etTransportNumber;
		this.insuranceDateText = insuranceDateText;
		this.llInsuExp = llInsuExp;
		this.mobile = mobile;
		this.monthlyUsage = monthlyUsage;
		this.nameTextInputLayout = nameTextInputLayout;
		this.odometerReading = odometerReading;
		this.regNo = regNo;
		this.spiCustomerCategory = spiCustomerCategory;
		this.spinnerFuelType = spinnerFuelType;
		this.svDetails = svDetails;
		this.tilAddress = tilAddress;
		this.tilAlternateMobile = tilAlternateMobile;
		this.tilBattery1 = tilBattery1;
		this.tilBattery2 = tilBattery2;
		this.tilChassisno = tilChassisno;
		this.tilControllerno = tilControllerno;
		this.tilEmail = tilEmail;
		this.tilEngineno = tilEngineno;
		this.tilGstNumber = tilGstNumber;
		this.tilManuf = tilManuf;
		this.tilMonthlyusage = tilMonthlyusage;
		this.tilMotorno = tilMotorno;
		this.tilOdometer = tilOdometer;
		this.tilPincode = tilPincode;
		this.tilRegno = tilRegno;
		this.tilTransportIncharge = tilTransportIncharge;
		this.tilTransportName = tilTransportName;
		this.tilTransportNumber = tilTransportNumber;
		this.tvCitySelection = tvCitySelection;
		this.tvCustDetails = tvCustDetails;
		this.tvCustomerCategory = tvCustomerCategory;
		this.tvFuelHint = tvFuelHint;
		this.tvInsuranceSelection = tvInsuranceSelection;
		this.tvInsurenceHint = tvInsurenceHint;
		this.tvMakeHint = tvMakeHint;
		this.tvMakeSelection = tvMakeSelection;
		this.tvManYear = tvManYear;
		this.tvModelHint = tvModelHint;
		this.tvModelSelection = tvModelSelection;
		this.tvPincodeHint = tvPincodeHint;
		this.tvSelectSource = tvSelectSource;
		this.tvSourceSelection = tvSourceSelection;
		this.tvSourceTypeSelection = tvSourceTypeSelection;
		this.tvStateHint = tvStateHint;
		this.tvStateSelection = tvStateSelection;
		this.tvVariantSelection = tvVariantSelection;
		this.tvVehDetails = tvVehDetails;
		this.view1 = view1;
		this.view2 = view2;
	}

	/**
	 * Satisfies ViewBinding.getRoot with a covariant ConstraintLayout return, so callers get the
	 * concrete root type without casting.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		// Returns the same object every time, with no copy and no lookup.
		return rootView;
	}

	/**
	 * Convenience overload for callers with no parent. The view is built without a parent and is
	 * not attached anywhere.
	 */
	@NonNull
	public static FragmentCgcustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
		// Passing null and false takes the three-argument path with no parent. The attach branch
		// is skipped, so no addView call happens.
		return inflate(inflater, null, false);
	}

	/**
	 * Inflates the layout and binds it in one step. When attachToParent is true, parent must not
	 * be null, because parent.addView is called on it directly. When it is false, parent may be
	 * null, and it is only passed along to the inflater.
	 */
	@NonNull
	public static FragmentCgcustomerDetailBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Always passes false for attachToRoot, whatever the caller asked. With true,
		// LayoutInflater returns the parent instead of the layout's root. bind would then search
		// from the wrong view and cast a view that may not be a ConstraintLayout. When parent is
		// given, it still supplies layout params for the new root.
		View root = inflater.inflate(R.layout.fragment_cgcustomer_detail, parent, false);
		// Attaching happens by hand after inflation, so root stays the layout's own top view and
		// the parent only gains it as a child.
		if (attachToParent) {
			// Adds the root at the end of the parent's children, as addView with no index does.
			parent.addView(root);
		}
		// Binding happens after any attach, so a missing id throws only after the view has already
		// been added to parent.
		return bind(root);
	}

	/**
	 * Builds a binding over an already inflated tree. rootView must be a ConstraintLayout, or the
	 * cast before construction throws ClassCastException. Every one of the 73 ids must resolve
	 * under it, or a NullPointerException is thrown. Nothing is cached, so calling it twice on the
	 * same root yields two separate objects over the same views.
	 */
	@NonNull
	public static FragmentCgcustomerDetailBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the first one missing ends the lookup.
		int id;
		// The labeled block turns every failed lookup into one exit. break missingId skips the
		// return and falls to the throw below, with id still holding the constant that failed. For
		// example, if agent_code is found but agent_id is not, id equals R.id.agent_id at the
		// throw.
		missingId: {
			// id is assigned before each lookup, not after, so that on a break it names the view
			// that was missing and not the one before it.
			id = R.id.agent_code;
			// findChildViewById is generic in its return type. Assigning its result to a typed
			// local inserts a cast, so a view that exists but has a different class throws
			// ClassCastException here instead of returning null.
			CGTextInputLayout agentCode = ViewBindings.findChildViewById(rootView, id);
			if (agentCode == null) {
				break missingId;
			}

			id = R.id.agent_id;
			CGTextInputLayout agentId = ViewBindings.findChildViewById(rootView, id);
			if (agentId == null) {
				break missingId;
			}

			id = R.id.alternate_mobile;
			EditTextRubikRegular alternateMobile = ViewBindings.findChildViewById(rootView, id);
			if (alternateMobile == null) {
				break missingId;
			}

			id = R.id.checkbox_is_aggregate;
			MaterialCheckBox checkboxIsAggregate = ViewBindings.findChildViewById(rootView, id);
			if (checkboxIsAggregate == null) {
				break missingId;
			}

			id = R.id.cl_bottom_layer;
			ConstraintLayout clBottomLayer = ViewBindings.findChildViewById(rootView, id);
			if (clBottomLayer == null) {
				break missingId;
			}

			id = R.id.cl_state;
			LinearLayout clState = ViewBindings.findChildViewById(rootView, id);
			if (clState == null) {
				break missingId;
			}

			// R.id names mirror the layout ids exactly, and this layout mixes styles.
			// customTextInputLayout, monthlyUsage, nameTextInputLayout, odometerReading and regNo
			// are camelCase, while most others are snake_case. Renaming an id in the layout means
			// changing the constant here and any other use of it.
			id = R.id.customTextInputLayout;
			CGTextInputLayout customTextInputLayout = ViewBindings.findChildViewById(rootView, id);
			if (customTextInputLayout == null) {
				break missingId;
			}

			id = R.id.customer_name;
			EditTextRubikRegular customerName = ViewBindings.findChildViewById(rootView, id);
			if (customerName == null) {
				break missingId;
			}

			id = R.id.cv_cust_details;
			CardView cvCustDetails = ViewBindings.findChildViewById(rootView, id);
			if (cvCustDetails == null) {
				break missingId;
			}

			id = R.id.email;
			EditTextRubikRegular email = ViewBindings.findChildViewById(rootView, id);
			if (email == null) {
				break missingId;
			}

			id = R.id.et_address;
			EditTextRubikRegular etAddress = ViewBindings.findChildViewById(rootView, id);
			if (etAddress == null) {
				break missingId;
			}

			id = R.id.et_agent_code;
			EditTextRubikRegular etAgentCode = ViewBindings.findChildViewById(rootView, id);
			if (etAgentCode == null) {
				break missingId;
			}

			id = R.id.et_agent_id;
			EditTextRubikRegular etAgentId = ViewBindings.findChildViewById(rootView, id);
			if (etAgentId == null) {
				break missingId;
			}

			id = R.id.et_battery1;
			EditTextRubikRegular etBattery1 = ViewBindings.findChildViewById(rootView, id);
			if (etBattery1 == null) {
				break missingId;
			}

			id = R.id.et_battery2;
			EditTextRubikRegular etBattery2 = ViewBindings.findChildViewById(rootView, id);
			if (etBattery2 == null) {
				break missingId;
			}

			id = R.id.et_chassis_no;
			EditTextRubikRegular etChassisNo = ViewBindings.findChildViewById(rootView, id);
			if (etChassisNo == null) {
				break missingId;
			}

			id = R.id.et_controllerno;
			EditTextRubikRegular etControllerno = ViewBindings.findChildViewById(rootView, id);
			if (etControllerno == null) {
				break missingId;
			}

			id = R.id.et_engineno;
			EditTextRubikRegular etEngineno = ViewBindings.findChildViewById(rootView, id);
			if (etEngineno == null) {
				break missingId;
			}

			id = R.id.et_gst_number;
			EditTextRubikRegular etGstNumber = ViewBindings.findChildViewById(rootView, id);
			if (etGstNumber == null) {
				break missingId;
			}

			id = R.id.et_motorno;
			EditTextRubikRegular etMotorno = ViewBindings.findChildViewById(rootView, id);
			if (etMotorno == null) {
				break missingId;
			}

			id = R.id.et_pincode;
			EditTextRubikRegular etPincode = ViewBindings.findChildViewById(rootView, id);
			if (etPincode == null) {
				break missingId;
			}

			id = R.id.et_transport_incharge;
			EditTextRubikRegular etTransportIncharge = ViewBindings.findChildViewById(rootView, id);
			if (etTransportIncharge == null) {
				break missingId;
			}

			id = R.id.et_transport_name;
			EditTextRubikRegular etTransportName = ViewBindings.findChildViewById(rootView, id);
			if (etTransportName == null) {
				break missingId;
			}

			id = R.id.et_transport_number;
			EditTextRubikRegular etTransportNumber = ViewBindings.findChildViewById(rootView, id);
			if (etTransportNumber == null) {
				break missingId;
			}

			id = R.id.insurance_date_text;
			TextViewRubikRegular insuranceDateText = ViewBindings.findChildViewById(rootView, id);
			if (insuranceDateText == null) {
				break missingId;
			}

			id = R.id.ll_insu_exp;
			LinearLayout llInsuExp = ViewBindings.findChildViewById(rootView, id);
			if (llInsuExp == null) {
				break missingId;
			}

			id = R.id.mobile;
			EditTextRubikRegular mobile = ViewBindings.findChildViewById(rootView, id);
			if (mobile == null) {
				break missingId;
			}

			id = R.id.monthlyUsage;
			EditTextRubikRegular monthlyUsage = ViewBindings.findChildViewById(rootView, id);
			if (monthlyUsage == null) {
				break missingId;
			}

			id = R.id.nameTextInputLayout;
			CGTextInputLayout nameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
			if (nameTextInputLayout == null) {
				break missingId;
			}

			id = R.id.odometerReading;
			EditTextRubikRegular odometerReading = ViewBindings.findChildViewById(rootView, id);
			if (odometerReading == null) {
				break missingId;
			}

			id = R.id.regNo;
			EditTextRubikRegular regNo = ViewBindings.findChildViewById(rootView, id);
			if (regNo == null) {
				break missingId;
			}

			id = R.id.spi_customer_category;
			Spinner spiCustomerCategory = ViewBindings.findChildViewById(rootView, id);
			if (spiCustomerCategory == null) {
				break missingId;
			}

			id = R.id.spinner_fuel_type;
			Spinner spinnerFuelType = ViewBindings.findChildViewById(rootView, id);
			if (spinnerFuelType == null) {
				break missingId;
			}

			// Like every lookup, this one only checks that a view exists. It does not check where
			// in the tree the view sits, so moving it into another container in the layout still
			// binds.
			id = R.id.sv_details;
			ScrollView svDetails = ViewBindings.findChildViewById(rootView, id);
			if (svDetails == null) {
				break missingId;
			}

			id = R.id.til_address;
			CGTextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
			if (tilAddress == null) {
				break missingId;
			}

			id = R.id.til_alternate_mobile;
			CGTextInputLayout tilAlternateMobile = ViewBindings.findChildViewById(rootView, id);
			if (tilAlternateMobile == null) {
				break missingId;
			}

			id = R.id.til_battery1;
			CGTextInputLayout tilBattery1 = ViewBindings.findChildViewById(rootView, id);
			if (tilBattery1 == null) {
				break missingId;
			}

			id = R.id.til_battery2;
			CGTextInputLayout tilBattery2 = ViewBindings.findChildViewById(rootView, id);
			if (tilBattery2 == null) {
				break missingId;
			}

			id = R.id.til_chassisno;
			CGTextInputLayout tilChassisno = ViewBindings.findChildViewById(rootView, id);
			if (tilChassisno == null) {
				break missingId;
			}

			id = R.id.til_controllerno;
			CGTextInputLayout tilControllerno = ViewBindings.findChildViewById(rootView, id);
			if (tilControllerno == null) {
				break missingId;
			}

			id = R.id.til_email;
			CGTextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
			if (tilEmail == null) {
				break missingId;
			}

			id = R.id.til_engineno;
			CGTextInputLayout tilEngineno = ViewBindings.findChildViewById(rootView, id);
			if (tilEngineno == null) {
				break missingId;
			}

			id = R.id.til_gst_number;
			CGTextInputLayout tilGstNumber = ViewBindings.findChildViewById(rootView, id);
			if (tilGstNumber == null) {
				break missingId;
			}

			// The local type, LinearLayout, must match the actual view class for til_manuf. If the
			// layout changes it to an input layout, the cast at this assignment fails at runtime.
			id = R.id.til_manuf;
			LinearLayout tilManuf = ViewBindings.findChildViewById(rootView, id);
			if (tilManuf == null) {
				break missingId;
			}

			id = R.id.til_monthlyusage;
			CGTextInputLayout tilMonthlyusage = ViewBindings.findChildViewById(rootView, id);
			if (tilMonthlyusage == null) {
				break missingId;
			}

			id = R.id.til_motorno;
			CGTextInputLayout tilMotorno = ViewBindings.findChildViewById(rootView, id);
			if (tilMotorno == null) {
				break missingId;
			}

			id = R.id.til_odometer;
			CGTextInputLayout tilOdometer = ViewBindings.findChildViewById(rootView, id);
			if (tilOdometer == null) {
				break missingId;
			}

			id = R.id.til_pincode;
			CGTextInputLayout tilPincode = ViewBindings.findChildViewById(rootView, id);
			if (tilPincode == null) {
				break missingId;
			}

			id = R.id.til_regno;
			CGTextInputLayout tilRegno = ViewBindings.findChildViewById(rootView, id);
			if (tilRegno == null) {
				break missingId;
			}

			id = R.id.til_transport_incharge;
			CGTextInputLayout tilTransportIncharge = ViewBindings.findChildViewById(rootView, id);
			if (tilTransportIncharge == null) {
				break missingId;
			}

			id = R.id.til_transport_name;
			CGTextInputLayout tilTransportName = ViewBindings.findChildViewById(rootView, id);
			if (tilTransportName == null) {
				break missingId;
			}

			id = R.id.til_transport_number;
			CGTextInputLayout tilTransportNumber = ViewBindings.findChildViewById(rootView, id);
			if (tilTransportNumber == null) {
				break missingId;
			}

			id = R.id.tv_city_selection;
			TextViewRubikRegular tvCitySelection = ViewBindings.findChildViewById(rootView, id);
			if (tvCitySelection == null) {
				break missingId;
			}

			id = R.id.tv_cust_details;
			TextViewRubikRegular tvCustDetails = ViewBindings.findChildViewById(rootView, id);
			if (tvCustDetails == null) {
				break missingId;
			}

			id = R.id.tv_customer_category;
			TextViewRubikRegular tvCustomerCategory = ViewBindings.findChildViewById(rootView, id);
			if (tvCustomerCategory == null) {
				break missingId;
			}

			id = R.id.tv_fuel_hint;
			TextViewRubikRegular tvFuelHint = ViewBindings.findChildViewById(rootView, id);
			if (tvFuelHint == null) {
				break missingId;
			}

			id = R.id.tv_insurance_selection;
			TextViewRubikRegular tvInsuranceSelection = ViewBindings.findChildViewById(rootView, id);
			if (tvInsuranceSelection == null) {
				break missingId;
			}

			id = R.id.tv_insurence_hint;
			TextViewRubikRegular tvInsurenceHint = ViewBindings.findChildViewById(rootView, id);
			if (tvInsurenceHint == null) {
				break missingId;
			}

			id = R.id.tv_make_hint;
			TextViewRubikRegular tvMakeHint = ViewBindings.findChildViewById(rootView, id);
			if (tvMakeHint == null) {
				break missingId;
			}

			id = R.id.tv_make_selection;
			TextViewRubikRegular tvMakeSelection = ViewBindings.findChildViewById(rootView, id);
			if (tvMakeSelection == null) {
				break missingId;
			}

			id = R.id.tv_man_year;
			TextViewRubikRegular tvManYear = ViewBindings.findChildViewById(rootView, id);
			if (tvManYear == null) {
				break missingId;
			}

			id = R.id.tv_model_hint;
			TextViewRubikRegular tvModelHint = ViewBindings.findChildViewById(rootView, id);
			if (tvModelHint == null) {
				break missingId;
			}

			id = R.id.tv_model_selection;
			TextViewRubikRegular tvModelSelection = ViewBindings.findChildViewById(rootView, id);
			if (tvModelSelection == null) {
				break missingId;
			}

			id = R.id.tv_pincode_hint;
			TextViewRubikRegular tvPincodeHint = ViewBindings.findChildViewById(rootView, id);
			if (tvPincodeHint == null) {
				break missingId;
			}

			id = R.id.tv_select_source;
			TextViewRubikRegular tvSelectSource = ViewBindings.findChildViewById(rootView, id);
			if (tvSelectSource == null) {
				break missingId;
			}

			id = R.id.tv_source_selection;
			TextViewRubikRegular tvSourceSelection = ViewBindings.findChildViewById(rootView, id);
			if (tvSourceSelection == null) {
				break missingId;
			}

			id = R.id.tv_source_type_selection;
			TextViewRubikRegular tvSourceTypeSelection = ViewBindings.findChildViewById(rootView, id);
			if (tvSourceTypeSelection == null) {
				break missingId;
			}

			id = R.id.tv_state_hint;
			TextViewRubikRegular tvStateHint = ViewBindings.findChildViewById(rootView, id);
			if (tvStateHint == null) {
				break missingId;
			}

			id = R.id.tv_state_selection;
			TextViewRubikRegular tvStateSelection = ViewBindings.findChildViewById(rootView, id);
			if (tvStateSelection == null) {
				break missingId;
			}

			id = R.id.tv_variant_selection;
			TextViewRubikRegular tvVariantSelection = ViewBindings.findChildViewById(rootView, id);
			if (tvVariantSelection == null) {
				break missingId;
			}

			id = R.id.tv_veh_details;
			TextViewRubikRegular tvVehDetails = ViewBindings.findChildViewById(rootView, id);
			if (tvVehDetails == null) {
				break missingId;
			}

			// Typed as plain View, so this lookup and the one for view2 can fail only when the id
			// is absent, never on class.
			id = R.id.view1;
			View view1 = ViewBindings.findChildViewById(rootView, id);
			if (view1 == null) {
				break missingId;
			}

			id = R.id.view2;
			View view2 = ViewBindings.findChildViewById(rootView, id);
			if (view2 == null) {
				break missingId;
			}

			// Reached only when all 73 locals are non-null. The cast of rootView is checked here,
			// at the end, so a root of the wrong type is reported only after every child lookup
			// has passed.
			return new FragmentCgcustomerDetailBinding((ConstraintLayout) rootView, agentCode, agentId,
					alternateMobile, checkboxIsAggregate, clBottomLayer, clState, customTextInputLayout,
					customerName, cvCustDetails, email, etAddress, etAgentCode, etAgentId, etBattery1,
					etBattery2, etChassisNo, etControllerno, etEngineno, etGstNumber, etMotorno, etPincode,
					etTransportIncharge, etTransportName, etTransportNumber, insuranceDateText, llInsuExp,
					mobile, monthlyUsage, nameTextInputLayout, odometerReading, regNo, spiCustomerCategory,
					spinnerFuelType, svDetails, tilAddress, tilAlternateMobile, tilBattery1, tilBattery2,
					tilChassisno, tilControllerno, tilEmail, tilEngineno, tilGstNumber, tilManuf,
					tilMonthlyusage, tilMotorno, tilOdometer, tilPincode, tilRegno, tilTransportIncharge,
					tilTransportName, tilTransportNumber, tvCitySelection, tvCustDetails,
					tvCustomerCategory, tvFuelHint, tvInsuranceSelection, tvInsurenceHint, tvMakeHint,
					tvMakeSelection, tvManYear, tvModelHint, tvModelSelection, tvPincodeHint,
					tvSelectSource, tvSourceSelection, tvSourceTypeSelection, tvStateHint, tvStateSelection,
					tvVariantSelection, tvVehDetails, view1, view2);
		}
		// Turns the numeric id into its resource name, in the form package:id/entry, for example
		// ending in id/agent_id. This gives a readable message instead of a raw integer. Only the
		// first missing view in lookup order is reported, so after fixing it, a later one may fail
		// next.
		String missingId = rootView.getResources().getResourceName(id);
		// Reports a missing view as a NullPointerException carrying that resource name. Callers
		// that catch it get no partial binding, because no object was built.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
