// Stand-in for android-pdfview (a PDF viewer): told the page count once a document has opened.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
