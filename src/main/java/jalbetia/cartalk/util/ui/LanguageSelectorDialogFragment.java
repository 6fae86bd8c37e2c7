/*
 * Attaches to its host in onAttach and builds the radio group in onCreateView with the saved
 * choice checked. A button press reports the choice and dismisses the dialog, and the listener is
 * dropped in onDetach.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import jalbetia.cartalk.R;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.Utils;

/**
 * Lets the user pick the speech-to-text language. OK hands the language code (for example
 * "hi_IN") to the host activity, which must implement DialogButtonClick.
 */
public class LanguageSelectorDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * A different interface from the package's DialogButtonClick, though it has the same name;
     * hosts must implement this nested one.
     */
    public interface DialogButtonClick {
        void onOkClick(String selectedLanguage);
    }

    private DialogButtonClick callbackListener;
    private RadioGroup languageGroup;

    public static LanguageSelectorDialogFragment newInstance() {
        return new LanguageSelectorDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement the nested
        // interface.
        callbackListener = (DialogButtonClick) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_language, container, false);
        languageGroup = view.findViewById(R.id.rg_language_dialog);
        // The stored code is shown as the current choice; an unknown code shows English.
        switch (Utils.getSpeechToTextLanguage(PrefUtils.getString(getActivity(), "speechToTextLanguage"))) {
            case "Hindi":
                languageGroup.check(R.id.rb_hindi);
                break;
            case "Kannada":
                languageGroup.check(R.id.rb_kannada);
                break;
            case "Tamil":
                languageGroup.check(R.id.rb_tamil);
                break;
            default:
                languageGroup.check(R.id.rb_english);
        }
        ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // English stays unless another button is checked, including when no button is checked
            // at all.
            String language = "English";
            if (languageGroup.getCheckedRadioButtonId() == R.id.rb_hindi) {
                language = "Hindi";
            } else if (languageGroup.getCheckedRadioButtonId() == R.id.rb_kannada) {
                language = "Kannada";
            } else if (languageGroup.getCheckedRadioButtonId() == R.id.rb_tamil) {
                language = "Tamil";
            }
            // The name goes back through Utils.getSpeechToTextCode, so the names here and in the
            // switch above must be the ones Utils knows.
            callbackListener.onOkClick(Utils.getSpeechToTextCode(language));
        }
        // Both buttons close the dialog, and Cancel reports nothing.
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        callbackListener = null;
    }
}
