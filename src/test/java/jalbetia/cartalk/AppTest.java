package jalbetia.cartalk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.veldatia.garageprosdk.stubs.SdkServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import jalbetia.cartalk.service.QueueSingleton;
import jalbetia.cartalk.stubs.ScanEndpoints;
import jalbetia.cartalk.stubs.WorkshopServer;
import jalbetia.cartalk.ui.common.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared base of the app's tests: the workshop server's and the OBD SDK server's stand-ins, new
 * for each test, with the app pointed at them; the real login; and drive(), which runs the
 * services that the app starts (Robolectric runs none by itself) and waits for their answers on
 * the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected WorkshopServer server;
    protected SdkServer sdk;
    protected Application app;
    protected LoginActivity loginActivity;

    /**
     * Services created so far, keyed by class name. A later start of the same class goes to the
     * same instance, and all of them are destroyed after the test.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The number of Volley requests queued but not yet finished, and drive treats any count above
     * zero as busy.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Goes up by one for each start, so each onStartCommand gets a new start id.
     */
    private int startId;
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) requests.incrementAndGet();
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requests.decrementAndGet();
    };

    @Before
    public void startServer() throws Exception {
        server = new WorkshopServer().start();
        System.setProperty("cartalk.commonBaseUrl", server.url("common"));
        sdk = new SdkServer().start();
        System.setProperty("garageprosdk.base_url", sdk.url());
        ScanEndpoints.link(server, sdk);
        app = RuntimeEnvironment.getApplication();
        // The queue belongs to a singleton that outlives the test, so stopServer removes this
        // listener again.
        QueueSingleton.getInstance(app).getRequestQueue().addRequestEventListener(counter);
    }

    @After
    public void stopServer() {
        QueueSingleton.getInstance(app).getRequestQueue().removeRequestEventListener(counter);
        // Destroys every service that drive created, before the servers stop.
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        server.stop();
        sdk.stop();
    }

    /** Logs in through the real login screen; returns the Intent of the screen it opened, or null. */
    protected Intent login(String user, String password) {
        loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) loginActivity.findViewById(R.id.userid_edittext)).setText(user);
        ((EditText) loginActivity.findViewById(R.id.password_edittext)).setText(password);
        loginActivity.findViewById(R.id.login_button).performClick();
        drive();
        // Takes the next started activity from the shadow app's queue, which is null when the
        // login opened nothing.
        return nextActivity();
    }

    /** Logs in as a user of master.json; fails unless a home opened. */
    protected Intent loginAs(String user) {
        // The user must be present in the server's state, or this line throws.
        Intent home = login(user, server.state.users.get(user).get("password").getAsString());
        assertNotNull("no home after login as " + user + ": " + toast(), home);
        return home;
    }

    /** Creates, starts and shows the activity of the intent, then drives its calls. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component explicitly, because an implicit one has a null
            // component here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            drive();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs started services and main-looper work until nothing is left in flight. */
    protected void drive() {
        drive(null);
    }

    /** Runs started services and main-looper work until the condition holds (or all is quiet). */
    protected void drive(BooleanSupplier until) {
        // With no condition, a run ends after five passes in a row with no service started, no
        // request in flight and an idle looper. For example, a busy third pass resets the count to
        // 0, so five more quiet passes are needed.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            boolean busy = runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            waitForWorkers();
            // The condition is checked before the busy state, so a condition that is met returns
            // even while work is still running.
            if (until != null && until.getAsBoolean()) return;
            // A pass also counts as busy while requests are in flight or while the looper still
            // has tasks due.
            busy |= requests.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            if (until == null && quiet >= 5) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Only reached on time-out, and the message tells which kind of wait it was.
        throw new AssertionError(until == null ? "calls still running after 20 s" : "condition not met in 20 s");
    }

    @SuppressWarnings("unchecked")
    private boolean runStartedServices() {
        boolean any = false;
        // Drains the started-service intents in the order they were started, and any becomes true
        // after the first one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    // The service is built with the first intent for its class and created only
                    // once.
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
            }
            // onStartCommand is called directly with flags 0. For an IntentService this hands the
            // intent to its own worker thread.
            service.get().onStartCommand(intent, 0, ++startId);
        }
        return any;
    }

    /**
     * Waits for the intents handed to the IntentServices' worker threads and for the AsyncTasks:
     * each runs its work in order, so a marker queued after it runs once that work is done.
     */
    private void waitForWorkers() {
        List<Executor> workers = new ArrayList<>();
        for (ServiceController<? extends Service> service : services.values()) {
            if (service.get() instanceof IntentService) {
                // Reads IntentService's private worker looper by reflection.
                Looper looper = ReflectionHelpers.getField(service.get(), "mServiceLooper");
                workers.add(new Handler(looper)::post);
            }
        }
        workers.add(AsyncTask.SERIAL_EXECUTOR);
        for (Executor worker : workers) {
            CountDownLatch done = new CountDownLatch(1);
            // A marker posted behind the queued work counts the latch down once that work has run.
            worker.execute(done::countDown);
            try {
                done.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the nearest clickable view around the first shown text that has one, scrolled to; refuses one that has no size. */
    protected static void tap(View root, String text) {
        for (View view : scrollTo(root, text)) {
            // Walks up from the text view through its parents to the first one that is clickable.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    // Both the clickable view and the text view must be shown with a non-zero
                    // size, so text that is laid out but not seen is never tapped.
                    if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || view.getWidth() == 0 || view.getHeight() == 0) {
                        throw new AssertionError("\"" + text + "\" is not shown, or its clickable view has no size");
                    }
                    v.performClick();
                    // Only the first text view that has a clickable ancestor is tapped.
                    return;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" to tap");
    }

    /** The views that show the text, once the lists on screen are scrolled to it as a user does. */
    protected static List<View> scrollTo(View root, String text) {
        List<View> found = new ArrayList<>();
        List<View> lists = new ArrayList<>();
        find(root, text, found);
        find(root, null, lists);
        for (View list : lists) {
            for (int way = -1; way <= 1; way += 2) { // up to the top, then down
                // Each step scrolls by the list's own height, and stops once the text is found or
                // the list can move no further. For example, a list 800 px high moves 800 px per
                // step, and a list with no height is skipped.
                while (found.isEmpty() && list.getHeight() > 0 && list.canScrollVertically(way)) {
                    // AbsListView subclasses scroll with scrollListBy, and other lists with
                    // scrollBy.
                    if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(way * list.getHeight());
                    else list.scrollBy(0, way * list.getHeight());
                    // Searches the whole root again after each step, since the list's rows change
                    // as it moves.
                    find(root, text, found);
                }
            }
        }
        return found;
    }

    /** Collects the shown views with the text, or the shown lists for a null text. */
    private static void find(View view, String text, List<View> found) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) return;
        // With a null text this collects RecyclerViews and AbsListViews. Otherwise a TextView
        // matches only when its whole text equals the given text.
        if (text == null ? view instanceof RecyclerView || view instanceof AbsListView : view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    protected static void tap(Activity activity, String text) {
        try {
            tap(activity.getWindow().getDecorView(), text);
        } catch (AssertionError e) {
            // Appends the screen's texts to the failure, so the report shows what was on screen.
            throw new AssertionError(e.getMessage() + " on\n" + screen(activity));
        }
    }

    /** The screen's title and its visible texts (hints of empty fields), one per line. */
    protected static String screen(Activity activity) {
        List<String> lines = new ArrayList<>();
        // Uses the support action bar's title when there is such a bar, and the activity's title
        // otherwise.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        lines.add("[" + activity.getClass().getSimpleName() + "] " + title);
        texts(activity.getWindow().getDecorView(), lines);
        return String.join("\n", lines);
    }

    private static void texts(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText contributes its hint instead, and blank texts are left out.
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().trim().length() > 0) lines.add(shown.toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), lines);
        }
    }
}
