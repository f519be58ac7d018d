// Stand-in of the PDF viewer's page change listener (page is 0-based).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
