// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer; the served mhiew fork 3.2.0-beta.3 renders through pdfium's Android-only native libraries, which a JVM cannot load): com.github.barteksc.pdfviewer.scroll.ScrollHandle, the page marker a PDFView shows.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum);
}
