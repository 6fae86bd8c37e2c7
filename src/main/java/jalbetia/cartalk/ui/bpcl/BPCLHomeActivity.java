/*
 * Runs the home screen that a signed-in user reaches, with a greeting, a search button and a side
 * drawer. onCreate builds the toolbar and the drawer, and the drawer header shows the stored
 * "username" value and the app's version. The floating button opens BPCLVehicleSearchActivity.
 * onNavigationItemSelected handles the drawer menu: it emails the activity log file, opens
 * announcements, starts a help email, or logs out by clearing the stored credentials and returning
 * to LoginActivity. The drawer is closed after every menu choice.
 */
package jalbetia.cartalk.ui.bpcl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.io.File;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.announcement.AnnouncementListActivity;
import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;

public class BPCLHomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static Logger log = Logger.getLogger(BPCLHomeActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpcl_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the action bar title leaves the toolbar without text, so the greeting set at
        // the end of onCreate is the only heading shown.
        getSupportActionBar().setTitle(null);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.vehicleSearchButton);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(BPCLHomeActivity.this, BPCLVehicleSearchActivity.class);
                startActivity(searchIntent);
            }
        });
        // If the package lookup fails, name stays null and the version label reads "App Version v
        // null".
        String name = null;
        try {
            // Looks up this app's own package, so versionName comes from its manifest; flag 0 asks
            // for no extra package details.
            name = BPCLHomeActivity.this.getPackageManager().getPackageInfo(BPCLHomeActivity.this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer. syncState must run after the
        // listener is attached so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        String email = PrefUtils.getString(BPCLHomeActivity.this, "username");

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View hView = navigationView.getHeaderView(0);
        TextView nav_user = (TextView)hView.findViewById(R.id.nav_header_text);
        nav_user.setText(email);
        navigationView.setNavigationItemSelectedListener(this);
        TextView app_version = (TextView) hView.findViewById(R.id.app_version);
        app_version.setText("App Version v " + name);
        String greetMessage = "Hello " + email;
        TextView greetText = (TextView)findViewById(R.id.title_header_name);
        greetText.setText(greetMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and only finishes or leaves the screen when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_send_report) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The read-URI grant lets the mail app chosen by the user open the attached content
            // URI from the FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("vnd.android.cursor.dir/email");
            intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    new String[]{"support@example.com"});
            String userEmail = PrefUtils.getString(BPCLHomeActivity.this, "username");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Activity Log from " + userEmail);
            intent.putExtra(Intent.EXTRA_TEXT, "Activity Log for TVS FIT Service Advisor app.");
            // The log path sits under the app-specific external files directory, where the logger
            // is expected to write activitylog.txt.
            String home = getExternalFilesDir(null) + File.separator + "CheckGaadi" +
                    File.separator + "logs" + File.separator + "tvsLogs" + File.separator + "activitylog.txt";
            // The authority string must match a FileProvider declared in the manifest, and the
            // path must fall within its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(BPCLHomeActivity.this, "jalbetia.cartalk.fit.service.provider", new File(home));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            log.info("URIS ARE "+uri);
            startActivity(Intent.createChooser(intent, "Send mail"));
        } else if (id == R.id.nav_announcement) {
            Intent i = new Intent(BPCLHomeActivity.this, AnnouncementListActivity.class);
            startActivity(i);
        } else if(id == R.id.nav_upload ){

        } else if (id == R.id.nav_help) {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@example.com"});
            i.putExtra(Intent.EXTRA_SUBJECT, "Need help regarding service adviser app - "
                    + PrefUtils.getString(BPCLHomeActivity.this, "username"));
            i.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(i, "Send mail"));
        } else if (id == R.id.logout) {
            // Logout removes all three stored keys, the token, user id and username. finish()
            // takes this screen off the back stack so Back from the login screen cannot return to
            // it.
            PrefUtils.removeString(BPCLHomeActivity.this, "authToken");
            PrefUtils.removeString(BPCLHomeActivity.this, "userid");
            PrefUtils.removeString(BPCLHomeActivity.this, "username");
            Intent login = new Intent(BPCLHomeActivity.this, LoginActivity.class);
            startActivity(login);
            finish();
        }
        // Reached after any menu item, including logout. Returning true marks the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
