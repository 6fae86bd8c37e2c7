package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.contentPreview;

import android.os.Bundle;

import jalbetia.cartalk.base.GenericActivity;

/**
 * Shows the photo named by the "location" extra (a file Uri or a remote URL) in
 * ContentPreviewFragment, whose back button closes this screen.
 */
public class ContentPreviewActivity extends GenericActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Preview");
        if (savedInstanceState == null) {
            String location = getIntent().getStringExtra("location");
            getSupportFragmentManager().beginTransaction()
                    .replace(getBodyLayout().getId(), ContentPreviewFragment.newInstance(location, "Preview"))
                    .commit();
        }
    }
}
