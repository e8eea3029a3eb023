/*
 * Opens a file path in a viewer. PDF paths go to the in-app PdfViewerActivity with the extra and
 * the project name attached. Other recognised extensions get an ACTION_VIEW intent whose MIME type
 * is chosen from the lowercased extension. Anything else gets ACTION_VIEW with only a file URI.
 */
package com.quaronix.project.detailsections;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaronix.project.pdf.PdfViewerActivity;

import java.io.File;

public class FileOpener {

    /**
     * Any exception is caught and only printed, so the caller gets no failure signal. That
     * includes a NullPointerException from a null path and ActivityNotFoundException when no app
     * handles the intent.
     */
    public static void openDocument(String path, Context context, String extra, String projectName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //设置intent的Action属性
            if (path.toLowerCase().endsWith(".pdf")) {
                // Replaces the ACTION_VIEW intent with an explicit one, so PDFs carry no action.
                // The three extra keys must match the ones PdfViewerActivity.handleIntent reads.
                intent = new Intent(context, PdfViewerActivity.class);
                intent.putExtra("EXTRA", extra);
                intent.putExtra("BUNDLE_KEY_PROJECT_NAME", projectName);
                intent.putExtra("BUNDLE_KEY_PROJECT_BP_PATH", path);
            } else if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".gif")
                    || path.toLowerCase().endsWith(".png")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "image");
            } else if (path.toLowerCase().endsWith(".wps")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.ms-works"); // wps
            } else if (path.toLowerCase().endsWith(".pptx")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.openxmlformats-officedocument.presentationml.presentation"); // name.end .pptx
            } else if (path.toLowerCase().endsWith(".ppt") || path.toLowerCase().endsWith(".pps")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.ms-powerpoint"); // name.end .ppt .pps
            } else if (path.toLowerCase().endsWith(".doc")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/msword"); // .doc
            } else if (path.toLowerCase().endsWith(".docx")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.openxmlformats-officedocument.wordprocessingml.document"); //.docx
            } else if (path.toLowerCase().endsWith(".xls")) {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.ms-excel"); //.xls
            } else {
                // An unmatched extension, for example ".txt", sets a data URI with no type, so
                // only the URI is used to resolve a handler.
                intent.setData(Uri.fromFile(new File(path)));
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
