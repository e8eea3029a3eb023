// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer; the served mhiew fork 3.2.0-beta.3 renders through pdfium's Android-only native libraries, which a JVM cannot load): com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
