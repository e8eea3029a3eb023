/*
 * Shows a local PDF file with horizontal swipe paging and records a viewing record for it. The
 * file path, a numeric object id in "EXTRA" and a project name arrive as intent extras, read by
 * handleIntent in onCreate and in onNewIntent. onResume notes the start time and page and, inside
 * an executeBlock runnable, creates one PROJECT_BP/VIEW DetectorInfo for the id. onPause fills
 * that record with end and start progress percentages and the elapsed time, then saves it through
 * executeBlock.
 */
package com.quaronix.project.pdf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.project.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

public class PdfViewerActivity extends BaseActivity {

    PDFView pdfView;
    /**
     * Zero-based page index. It is 0 for the first load and is reset to 0 by onNewIntent.
     */
    private int startPage = 0;
    private String bpPath;
    private String extra;
    private String projectName;
    private long resumeTime;
    private DetectorInfo detectorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        handleIntent(getIntent());
        initPdfView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These values are not read back in onCreate, which takes them only from the intent.
        outState.putString("BUNDLE_KEY_PROJECT_BP_PATH", bpPath);
        outState.putString("EXTRA", extra);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        pageDuration = 0.0;
        if (pdfView != null) {
            // Stored 0-based. onPause adds 1 when computing progressStart.
            startPage = pdfView.getCurrentPage();
        }
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                // The record is created once per file. Later resumes reuse it, and onNewIntent
                // clears it so the next file gets a new record. An empty extra means no record is
                // made. A non-numeric extra makes parseLong throw NumberFormatException.
                if (!isFinishing() && !TextUtils.isEmpty(extra) && detectorInfo == null) {
                    detectorInfo = infoManager.createStoredInfo();
                    detectorInfo.setType("PROJECT_BP");
                    detectorInfo.setSubtype("VIEW");
                    detectorInfo.setObjectId(Long.parseLong(extra));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pdfView != null) {
            int endPage = pdfView.getCurrentPage() + 1;
            // Percentages of the page count. With 10 pages and current page index 4, endPage is 5
            // and progressEnd is 50. A startPage of 2 gives progressStart 30. A page count of 0
            // records both values as 0.
            int pageCount = pdfView.getPageCount();
            int progressEnd = pageCount > 0 ? (int) (endPage * 100.0 / pageCount) : 0;
            int progressStart = pageCount > 0 ? (int) ((startPage + 1) * 100.0 / pageCount) : 0;
            long resumePause = System.currentTimeMillis();
            // Milliseconds since the last onResume, passed to the record in its string form.
            pageDuration = resumePause - resumeTime;
            String dataString = pageDuration + "";
            // Each pause overwrites the same record's values and saves it again, so the record
            // holds the latest resume-to-pause span.
            if (detectorInfo != null) {
                detectorInfo.setIntValue1(progressEnd);
                detectorInfo.setIntValue2(progressStart);
                detectorInfo.setDuration(dataString);
                AppContext.getApplicationLike().executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        infoManager.saveSafely(detectorInfo);
                    }
                });
            }
        }
    }

    private void initPdfView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // bpPath was set by handleIntent in onCreate before this runs.
        if (pdfView != null) {
            loadPdf(bpPath);
        } else {
            Toast.makeText(this, "pdfView is null", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadPdf(String bpPath) {
        // A missing path was already reported in handleIntent
        if (TextUtils.isEmpty(bpPath)) {
            return;
        }
        // A path that does not exist shows a failure toast and closes the activity.
        File file = new File(bpPath);
        if (!file.exists()){
            Toast.makeText(this, "pdf加载失败，请重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // startPage is 0 here on the first load and after onNewIntent. onResume later overwrites
        // it from the view.
        pdfView.fromFile(file)
                .defaultPage(startPage)
                .onPageChange(null)
                .enableAnnotationRendering(true)
                .onLoad(null)
                .scrollHandle(new DefaultScrollHandle(this))//设置滚动条
                .enableSwipe(true)
                .swipeHorizontal(true)
                .load();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // Both resets must come before loadPdf, so that the new file opens on its first page and
        // the next resume creates a fresh record.
        startPage = 0;
        detectorInfo = null;
        loadPdf(bpPath);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            // finish() does not stop onCreate, so initPdfView still runs, and loadPdf returns
            // early on the null path.
            finish();
        } else {
            bpPath = intent.getStringExtra("BUNDLE_KEY_PROJECT_BP_PATH");
            // An empty path finishes the activity, but the remaining extras are still read.
            if (TextUtils.isEmpty(bpPath)) {
                Toast.makeText(this, "pdf加载失败，请重试", Toast.LENGTH_SHORT).show();
                finish();
            }
            extra = intent.getStringExtra("EXTRA");
            projectName = intent.getStringExtra("BUNDLE_KEY_PROJECT_NAME");
        }
    }
}
