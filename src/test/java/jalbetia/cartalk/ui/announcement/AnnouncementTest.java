/*
 * Checks three things about announcements. The list shows both the seeded item and one added for
 * the test. Tapping a row's link starts the document screen with a URL built from the server's
 * announcements address and an id. The document screen refuses to close until its last page has
 * been reached.
 */
package jalbetia.cartalk.ui.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import jalbetia.cartalk.AppTest;
import jalbetia.cartalk.R;

import org.junit.Test;

/** Announcements: the list, and an item's own document shown as a PDF. */
public class AnnouncementTest extends AppTest {

    @Test
    public void anItemOpensItsOwnDocument() {
        loginAs("sa1");
        server.state.add("announcements", JsonParser.parseString(
                "{id:'3',title:'Holiday list',description:'Closed on 15 August.',file:'announcement.pdf'}").getAsJsonObject());
        AnnouncementListActivity list = open(new Intent(app, AnnouncementListActivity.class));
        assertTrue(screen(list).contains("Safety drill") && screen(list).contains("Holiday list"));
        RecyclerView rows = list.findViewById(R.id.announcementRV);
        // Adapter position 1 is the second row. Its expected link ends in 2.pdf, not in the file
        // name carried by the added item.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linkTxt).performClick();
        Intent document = nextActivity();
        assertEquals(server.url("announcements") + "2.pdf", document.getStringExtra("link"));

        // the document is read to its last page before the screen can be left
        PDFActivity pdf = open(document);
        assertTrue(server.state.calls.contains("GET /announcements/2.pdf -> 200"));
        assertTrue(screen(pdf).contains("Page 1 of 3")); // the drill's own three pages
        pdf.onBackPressed();
        assertEquals("Please read full document before exit", toast());
        assertFalse(pdf.isFinishing());
        // Two clicks on the viewer take the three-page document from page 1 to its last page,
        // after which back is accepted and the screen finishes.
        pdf.findViewById(R.id.pdfViewer).performClick();
        pdf.findViewById(R.id.pdfViewer).performClick();
        pdf.onBackPressed();
        assertTrue(pdf.isFinishing());
    }
}
