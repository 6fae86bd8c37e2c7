/*
 * Opens the inventory reference screen for a visit held in the server state and checks both of its
 * pages. The checklist page shows each item of the visit's inventoryReport with its condition and
 * remark. The photo page lists the visit's photo records. The visit is passed as a SaWorklist
 * extra named selectedTask that carries only its visit id, so everything shown is fetched by that
 * id.
 */
package jalbetia.cartalk.ui.common.inventoryreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;
import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;

import org.junit.Test;

/** The inventory reference of a visit: its checklist as taken at gate-in, and its photos. */
public class InventoryReferenceTest extends AppTest {

    @Test
    public void theVisitsChecklistAndPhotosAreShown() {
        loginAs("sa1");
        JsonObject visit = new JsonObject();
        visit.addProperty("VisitId", "V42");
        visit.add("inventoryReport", JsonParser.parseString("[{\"INVENTORY_CODE\":\"1\",\"INVENTORY_CONDITION\":\"GOOD\",\"REMARKS\":\"\"},"
                + "{\"INVENTORY_CODE\":\"2\",\"INVENTORY_CONDITION\":\"BAD\",\"REMARKS\":\"Handle broken\"}]").getAsJsonArray());
        server.state.add("visits", visit);
        JsonObject photo = new JsonObject();
        photo.addProperty("VisitId", "V42");
        photo.addProperty("name", "V42_front.jpg");
        server.state.add("photos", photo);

        SaWorklist task = new SaWorklist();
        task.setVisitId("V42");
        InventoryReferenceActivity reference = open(new Intent(app, InventoryReferenceActivity.class).putExtra("selectedTask", task));
        String shown = screen(reference);
        // The report carries only codes, conditions and remarks, yet the screen shows item names.
        // The assertion message prints the whole screen on failure.
        assertTrue(shown, shown.contains("Spare wheel") && shown.contains("Jack") && shown.contains("Handle broken"));
        // The second row of inventory_parent matches the second report entry, so its condition
        // group has the bad button checked.
        assertEquals(R.id.rb_bad_condition, ((RadioGroup) ((android.view.ViewGroup) reference.findViewById(R.id.inventory_parent))
                .getChildAt(1).findViewById(R.id.rg_inventory)).getCheckedRadioButtonId());
        ((ViewPager) reference.findViewById(R.id.inventory_pager)).setCurrentItem(1);
        drive();
        // Page 1 of the pager is the photo grid. The one photo record for V42 gives one grid item.
        assertEquals(1, ((RecyclerView) reference.findViewById(R.id.image_grid)).getAdapter().getItemCount());
        shown = screen(reference); // read-only: no camera or upload buttons
        assertTrue(shown, !shown.contains("Camera") && !shown.contains("Upload"));
    }
}
