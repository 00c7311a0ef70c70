// Stand-in for MuPDF's MuPDFReaderView: without the MuPDF renderer it shows a blank page.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MuPDFReaderView extends View {
    private int displayedViewIndex;

    public MuPDFReaderView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    public int getDisplayedViewIndex() {
        return displayedViewIndex;
    }

    public void setDisplayedViewIndex(int index) {
        displayedViewIndex = index;
    }
}
