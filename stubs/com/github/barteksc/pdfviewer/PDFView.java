// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.PDFView (the served mhiew fork 3.2.0-beta.3
// renders through pdfium's Android-only native libraries, which a JVM cannot load, and the platform's
// PdfRenderer needs the same native pdfium, which Robolectric lacks). This one draws no page content: it reads
// the file, counts its page objects ("/Type /Page"; pages kept in compressed object streams are not seen) and
// shows one blank white page with its number per list item, sideways with paging when swipeHorizontal(true),
// else top to bottom. If the file cannot be read or is not a PDF nothing is shown and getPageCount() stays 0.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final RecyclerView recyclerView;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    private static int countPages(File file) throws IOException {
        byte[] bytes;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            bytes = new byte[(int) in.length()];
            in.readFully(bytes);
        }
        String content = new String(bytes, "ISO-8859-1");
        if (!content.startsWith("%PDF-")) {
            throw new IOException("not a PDF");
        }
        int count = 0;
        for (Matcher matcher = PAGE_OBJECT.matcher(content); matcher.find(); ) {
            count++;
        }
        return count;
    }

    private void load(File file, final int defaultPage, final OnPageChangeListener onPageChange,
                      OnLoadCompleteListener onLoad, final ScrollHandle scrollHandle,
                      final boolean enableSwipe, boolean swipeHorizontal) {
        try {
            pageCount = countPages(file);
        } catch (IOException e) {
            // A file that cannot be read or lacks the PDF header is only logged, and neither
            // listener is called; the library instead reports load errors to an onError listener.
            Log.e(TAG, "cannot open " + file, e);
            return;
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                swipeHorizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return enableSwipe && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return enableSwipe && super.canScrollVertically();
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        if (swipeHorizontal) {
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
        recyclerView.setAdapter(new PageAdapter(swipeHorizontal));
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                int page = layoutManager.findFirstVisibleItemPosition();
                if (page >= 0 && page != currentPage) {
                    showPage(page, onPageChange, scrollHandle);
                }
            }
        });
        // Everything from here runs inside load(), so loadComplete fires before load() returns;
        // the library decodes the document on a background task and calls it later.
        int page = Math.max(0, Math.min(defaultPage, getPageCount() - 1));
        layoutManager.scrollToPosition(page);
        showPage(page, onPageChange, scrollHandle);
        if (onLoad != null) {
            onLoad.loadComplete(getPageCount());
        }
    }

    private void showPage(int page, OnPageChangeListener onPageChange, ScrollHandle scrollHandle) {
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (onPageChange != null) {
            onPageChange.onPageChanged(page, getPageCount());
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final boolean fullPage;

        PageAdapter(boolean fullPage) {
            this.fullPage = fullPage;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView pageView = new TextView(parent.getContext());
            pageView.setBackgroundColor(Color.WHITE);
            pageView.setTextColor(Color.DKGRAY);
            pageView.setGravity(Gravity.CENTER);
            // Every page gets the same A4 shape from the view's width (1080 pixels wide gives 1080
            // * 297 / 210 = 1527 high); the library sizes each page from its own dimensions in the
            // document.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            // an A4 page's height when the pages run top to bottom
            pageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    fullPage ? ViewGroup.LayoutParams.MATCH_PARENT : width * 297 / 210));
            return new RecyclerView.ViewHolder(pageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return getPageCount();
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private ScrollHandle scrollHandle;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        /**
         * The flag is dropped: no page content is drawn, so there is nothing to annotate, while
         * the library draws annotations when it is true.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage, onPageChangeListener, onLoadCompleteListener, scrollHandle,
                    enableSwipe, swipeHorizontal);
        }
    }
}
