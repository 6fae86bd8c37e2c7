/*
 * Inflates a seek bar and a label row into itself. setIntervals rebuilds the labels, sets the
 * bar's max to the last index and posts placeLabels, which shifts each label under its stop once
 * sizes are known.
 */
package jalbetia.cartalk.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jalbetia.cartalk.databinding.SeekbarWithIntervalsBinding;
import jalbetia.cartalk.databinding.SeekbarWithIntervalsLabelsBinding;

/**
 * A seek bar that stops on a fixed set of points, with each point's label under its position.
 * The progress is the index of the chosen point.
 */
public class SeekbarWithIntervals extends LinearLayout {

    private final SeekbarWithIntervalsBinding binding;
    private final ArrayList<TextView> labels = new ArrayList<>();

    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = SeekbarWithIntervalsBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * One stop per label, from the left end to the right end.
     */
    public void setIntervals(ArrayList<String> intervals) {
        // The old labels go first, so calling it again replaces the labels rather than adding to
        // them.
        binding.intervals.removeAllViews();
        labels.clear();
        for (String interval : intervals) {
            TextView label = SeekbarWithIntervalsLabelsBinding.inflate(LayoutInflater.from(getContext()), binding.intervals, false).textViewInterval;
            label.setText(interval);
            binding.intervals.addView(label);
            labels.add(label);
        }
        // Five labels give max 4, with stops 0 to 4, and an empty list gives max 0.
        binding.seekBarBase.setMax(Math.max(0, intervals.size() - 1));
        // Posted so that the widths read in placeLabels come after layout; read any earlier, they
        // may be zero.
        binding.intervals.post(this::placeLabels);
    }

    // Centres each label under its stop on the track.
    private void placeLabels() {
        int count = labels.size();
        int left = binding.seekBarBase.getPaddingLeft();
        int track = binding.seekBarBase.getWidth() - left - binding.seekBarBase.getPaddingRight();
        for (int i = 0; i < count; i++) {
            TextView label = labels.get(i);
            // Padding of 20 on each side of a 420 px bar leaves a 380 px track. With 5 labels,
            // label 2 sits at 20 + 380 × 2 / 4 = 210, and a 40 px label gets a translation of 190.
            // A single label sits at the left padding.
            float stop = count > 1 ? left + track * (float) i / (count - 1) : left;
            label.setTranslationX(stop - label.getWidth() / 2f);
        }
    }

    public int getProgress() {
        return binding.seekBarBase.getProgress();
    }

    public void setProgress(int progress) {
        binding.seekBarBase.setProgress(progress);
    }
}
