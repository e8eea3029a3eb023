/*
 * Checks that FileOpener.openDocument, given a .pdf path, starts PdfViewerActivity, and what the
 * viewer does with a readable file, with a file that does not exist, and on pause. open() replays
 * the app's path: a bare host activity calls openDocument, the intent it started is caught, and
 * the viewer is built from that intent. twoPageDeck writes a minimal two-page PDF to a fresh temp
 * file on each call.
 */
package com.quaronix.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;
import com.quaronix.base.android.AppContext;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.DetectorInfoDao;
import com.quaronix.project.detailsections.FileOpener;
import com.quaronix.project.pdf.PdfViewerActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/** The BP viewer, opened by FileOpener for a downloaded .pdf. */
public class PdfViewerTest extends AppTestBase {

    @Test
    public void opensThePdfItIsGiven() throws Exception {
        PdfViewerActivity viewer = open(twoPageDeck().getPath());
        assertFalse(viewer.isFinishing());
        // No toast may appear for a readable file; the missing-file case below expects one.
        assertNull(ShadowToast.getLatestToast());
        // A count of two pages, rather than one, shows the PDF was parsed and not merely opened.
        assertEquals(2, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());
    }

    @Test
    public void aMissingFileClosesTheViewerWithItsMessage() {
        // Points at a name in the temp directory that no test creates.
        PdfViewerActivity viewer = open(new File(System.getProperty("java.io.tmpdir"), "gone.pdf").getPath());
        assertEquals("pdf加载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void leavingTheViewerStoresItsViewingRecord() throws Exception {
        loginAs("tok-5", "12", 0);
        Activity host = Robolectric.setupActivity(Activity.class);
        FileOpener.openDocument(twoPageDeck().getPath(), host, "101", "Lumen Robotics");
        ActivityController<PdfViewerActivity> viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // the record is made off the main thread; a task queued after it runs once it is made
        final AtomicBoolean made = new AtomicBoolean();
        AppContext.getApplicationLike().executeBlock(() -> made.set(true));
        waitFor(made::get);

        // The viewing record is stored on pause. The wait passes once the database holds exactly
        // one PROJECT_BP row whose objectId is 101, the id handed to openDocument.
        viewer.pause();
        final DetectorInfoDao records = DatabaseManager.getInstance(viewer.get()).getDetectorInfoDao();
        waitFor(() -> records.queryBuilder().where(DetectorInfoDao.Properties.type.eq("PROJECT_BP"),
                DetectorInfoDao.Properties.objectId.eq(101L)).count() == 1);
    }

    /** A .pdf of two blank pages, in a file of its own. */
    private static File twoPageDeck() throws IOException {
        File pdf = File.createTempFile("deck", ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Object 1 is the catalog and points at page tree 2. Its Kids list pages 3 and 4, with
            // Count 2, and each page is 200 by 200 units.
            out.write(("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                    + "2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                    + "4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                    + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        }
        return pdf;
    }

    private PdfViewerActivity open(String path) {
        Activity host = Robolectric.setupActivity(Activity.class);
        FileOpener.openDocument(path, host, "101", "Lumen Robotics");
        Intent started = shadowOf(host).getNextStartedActivity();
        // Fails here, showing both class names, if the opener chose another activity for the file.
        assertEquals(PdfViewerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PdfViewerActivity.class, started).setup().get();
    }
}
