/*
 * Counts the document's page objects by a text match and shows a page label each tap advances, up
 * to the last page.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the pdf viewer's PDFView in tests (its pdfium renderer is native Android code,
 * which cannot load under Robolectric). It renders nothing: it reads the document, counts its
 * pages, shows "Page n of m", and turns to the next page on a tap, reporting each page as the
 * viewer does. Only the members that PDFActivity calls.
 */
public class PDFView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private OnPageChangeListener pageChangeListener;
    private int page;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showPage(page + 1));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    private void showPage(int next) {
        if (next >= pageCount) return;
        page = next;
        setText("Page " + (page + 1) + " of " + pageCount);
        if (pageChangeListener != null) pageChangeListener.onPageChanged(page, pageCount);
    }

    public class Configurator {

        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        /**
         * Works on the caller's thread, reporting page one before returning; the library decodes
         * in the background.
         */
        public void load() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                if (!bytes.toString("ISO-8859-1").startsWith("%PDF")) throw new IOException("Not a PDF document");
                Matcher pages = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
                pageCount = 0;
                while (pages.find()) pageCount++;
                showPage(0);
            } catch (IOException | NullPointerException e) {
                Log.e("PDFView", "load pdf error", e);
            }
        }
    }
}
