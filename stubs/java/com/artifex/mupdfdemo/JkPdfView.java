// Stand-in for the MuPDF plugin's JkPdfView: without the MuPDF renderer the document is one blank page.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.net.Uri;
import android.view.View;

/**
 * 打开uri指向的PDF，提供阅读视图。没有渲染库时只显示一页空白页。
 */
public class JkPdfView {
    private final MuPDFReaderView readerView;
    private PdfReaderViewGesture gesture;

    public JkPdfView(Context context, Uri uri, String mimeType) {
        readerView = new MuPDFReaderView(context);
        readerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gesture != null) {
                    gesture.onTapMainDocArea();
                }
            }
        });
    }

    public MuPDFReaderView getPdfReaderView() {
        return readerView;
    }

    public MuPDFReaderView getCurReaderView() {
        return readerView;
    }

    public void setPdfReaderViewGesture(PdfReaderViewGesture gesture) {
        this.gesture = gesture;
    }

    public int getDisplayedViewIndex() {
        return readerView.getDisplayedViewIndex();
    }

    /**
     * This stub returns 1 and never opens the PDF at the uri, while the MuPDF view opens that PDF
     * and returns its page count.
     */
    public int getCountPages() {
        return 1;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void destroyView() {
    }

    public interface PdfReaderViewGesture {
        void onHit(Hit hit);

        void onTapMainDocArea();

        void onMoveTochild(int pageNumber);

        void onDocMotion();
    }
}
