/*
 * Builds the common screen frame in onCreate and gives subclasses its parts: the body FrameLayout
 * through getBodyLayout and the tab strip through getTabLayout, which setTabLayout can replace.
 * Both fields stay null until onCreate has run, so a subclass calls super.onCreate before using
 * them. A setTitle call before that point changes only the window title, because tv_title cannot
 * be found yet.
 */
package jalbetia.cartalk.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import jalbetia.cartalk.R;

/**
 * Base of the screens that share one frame: generic_activity holds app_bar_base (toolbar with the
 * tv_title text and a tab strip that starts hidden) and content_main, whose body_layout the
 * subclass fills with its own view or fragment. The action bar is set up before the subclass's
 * onCreate carries on, and the title is shown in tv_title.
 */
public class GenericActivity extends BaseActivity {

    private FrameLayout bodyLayout;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is turned off so that the title appears once, in tv_title.
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        bodyLayout = findViewById(R.id.body_layout);
        TabLayout tabs = findViewById(R.id.tab_layout);
        // GONE, not INVISIBLE, so the strip takes no space until a subclass shows it.
        tabs.setVisibility(View.GONE);
        setTabLayout(tabs);
    }

    public FrameLayout getBodyLayout() {
        return bodyLayout;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Shows the title in the toolbar's own title view; a subclass layout without one keeps only
     * the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
