// Plain stand-in of the PDF viewer's PDFView: load() reads the file and reports page 0 of its page count; it renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    static int countPages(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) bytes.write(buf, 0, len);
        } finally {
            in.close();
        }
        Matcher m = PAGE.matcher(new String(bytes.toByteArray(), "ISO-8859-1"));
        int count = 0;
        while (m.find()) count++;
        // Pages are counted as "/Type /Page" markers (not "/Pages") in the raw bytes, at least 1,
        // so markers inside compressed object streams are missed; the real viewer takes the count
        // from its decoded document.
        return Math.max(count, 1);
    }

    public class Configurator {

        private final File file;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * This option and all others except onPageChange are ignored in this stub; the real
         * Configurator applies them.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator onDraw(Object onDrawListener) {
            return this;
        }

        public Configurator onDrawAll(Object onDrawListener) {
            return this;
        }

        public Configurator onLoad(Object onLoadCompleteListener) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onPageScroll(Object onPageScrollListener) {
            return this;
        }

        public Configurator onPageError(Object onPageErrorListener) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator invalidPageColor(int color) {
            return this;
        }

        public void load() {
            int pageCount;
            try {
                pageCount = countPages(file);
            } catch (IOException e) {
                Log.e("PDFView", "cannot read " + file, e);
                return;
            }
            // Reports once, synchronously inside load(), and never calls onLoad or onPageError;
            // the real viewer decodes in the background and reports afterwards.
            if (onPageChangeListener != null) onPageChangeListener.onPageChanged(0, pageCount);
        }
    }
}
