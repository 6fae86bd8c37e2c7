/*
 * Gives typed access to the views of the pick_up_fragment layout, whose root is a
 * ConstraintLayout. inflate inflates the layout, optionally attaches it to a parent, and passes
 * the root to bind; bind can also wrap a root inflated elsewhere. bind finds each of nine required
 * children by id in declaration order and throws a NullPointerException naming the first one
 * missing. An instance therefore exists only when every field is non-null, and it keeps no state
 * beyond these final references.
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

public final class PickUpFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot; unlike the public fields, it is the root itself and not a looked-up
     * child.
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
    public final EditTextRubikRegular etSearch;

    @NonNull
    public final RecyclerView pickUpListView;

    @NonNull
    public final TextView titleHeaderName;

    @NonNull
    public final TextView titleTaskCount;

    @NonNull
    public final TextView tvHello;

    @NonNull
    public final TextView tvYouHave;

    /**
     * Private: only bind constructs instances, after confirming that each view exists.
     */
    private PickUpFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull CardView clBase,
            @NonNull ConstraintLayout clRv, @NonNull CardView clSearch,
            @NonNull EditTextRubikRegular etSearch, @NonNull RecyclerView pickUpListView,
            @NonNull TextView titleHeaderName, @NonNull TextView titleTaskCount,
            @NonNull TextView tvHello, @NonNull TextView tvYouHave) {
        this.rootView = rootView;
        this.clBase = clBase;
        this.clRv = clRv;
        this.clSearch = clSearch;
        this.etSearch = etSearch;
        this.pickUpListView = pickUpListView;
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
    public static PickUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes get no params from a container, and the
        // view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PickUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here and any attaching is done separately by addView. This
        // way the inflated root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.pick_up_fragment, parent, false);
        // Requires a non-null parent when true; with a null parent this line throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickUpFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first missing view.
        int id;
        missingId: {
            // Order decides the error: when several ids are missing, the exception names the
            // earliest in this sequence, for example cl_base before tv_hello.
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

            id = R.id.et_search;
            EditTextRubikRegular etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.pickUpListView;
            RecyclerView pickUpListView = ViewBindings.findChildViewById(rootView, id);
            if (pickUpListView == null) {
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

            // The cast to ConstraintLayout happens only after every child is found, so a wrong
            // root type surfaces as ClassCastException only when all nine lookups succeed.
            return new PickUpFragmentBinding((ConstraintLayout) rootView, clBase, clRv, clSearch,
                    etSearch, pickUpListView, titleHeaderName, titleTaskCount, tvHello, tvYouHave);
        }
        // The numeric id is converted to its qualified resource name so the message names the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
