/*
 * Inflates both SignatureView pads and two text views, and passes the drawn and clear calls
 * through to the matching pad. getSignature renders the whole layout to a bitmap.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import jalbetia.cartalk.databinding.SignatureLayoutBinding;

/**
 * The customer's and the technician's signature pads with the outlet address and the time under
 * them. getSignature gives the whole block as one picture.
 */
public class SignatureLayout extends FrameLayout {

    private final SignatureLayoutBinding binding;

    public SignatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = SignatureLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setAddress(String address) {
        binding.tvSignatureAddress.setText(address);
    }

    public void setTimestamp(String timestamp) {
        binding.tvSignatureTime.setText(timestamp);
    }

    public boolean isDrawnCustomer() {
        return binding.signatureViewCustomer.isDrawn();
    }

    public boolean isDrawnTechnician() {
        return binding.signatureViewTechnician.isDrawn();
    }

    public void clearSignatureCustomer() {
        binding.signatureViewCustomer.clear();
    }

    public void clearSignatureTechnician() {
        binding.signatureViewTechnician.clear();
    }

    /**
     * Draws both pads, the address and the time on white, at the size shown on screen.
     */
    public Bitmap getSignature() {
        // Uses the laid-out size, so it must run after layout, since createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, so unpainted areas do not come out transparent.
        canvas.drawColor(Color.WHITE);
        // Draws this layout and all its children, pads included, onto the bitmap.
        draw(canvas);
        return bitmap;
    }
}
