// Stand-in for android-pdfview (a PDF viewer): an ImageView that opens the file with the
// platform PdfRenderer, shows one page at a time (a sideways swipe turns the page when swiping is
// enabled) and reports the page count to the load listener. Page numbers start at 1. A file
// that will not open is only printed, and the listener is then not called.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;

/**
 * There is no zoom or continuous scrolling here; each page is one bitmap at twice its point size,
 * whereas the library scrolls and zooms through its pages.
 */
public class PDFView extends ImageView {
    private PdfRenderer renderer;
    private int page;
    private boolean swipe;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void showPage(int index) {
        if (index < 0 || index >= renderer.getPageCount())
            return;
        page = index;
        PdfRenderer.Page pdfPage = renderer.openPage(index);
        Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth() * 2, pdfPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipe || renderer == null)
            return super.onTouchEvent(event);
        float slop = 48 * getResources().getDisplayMetrics().density;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            downX = event.getX();
        else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > slop)
            showPage(event.getX() < downX ? page + 1 : page - 1);
        return true;
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        /**
         * This is stored but never read, so no minimap is drawn here, unlike the library.
         */
        private boolean showMinimap;
        private boolean enableSwipe;
        private OnLoadCompleteListener onLoad;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            this.showMinimap = showMinimap;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        /**
         * This opens and renders on the calling thread and calls the listener before returning,
         * whereas the library decodes the document in the background.
         */
        public void load() {
            try {
                if (renderer != null)
                    renderer.close();
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            swipe = enableSwipe;
            showPage(defaultPage - 1);
            if (onLoad != null)
                onLoad.loadComplete(renderer.getPageCount());
        }
    }
}
