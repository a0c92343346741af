/*
 * Full-screen dialog with a transparent background that fetches a chart image by id from the
 * app-wide chart service and shows it in a TouchImageView. The caller supplies the target width
 * and height. When the chart arrives, the bitmap is scaled to that size, shrunk first if the width
 * exceeds the largest texture size the device reports. Fetch failures are ignored, and the view
 * stays empty.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLES10;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.utils.TouchImageView;
import com.solnetix.sdk.rahavard365_sdk.service.ChartService;

public class FullscreenAnalysisDialog extends Dialog {


    private String chartId;
    /**
     * Whenever a load has to shrink the width, it overwrites height and width, so a later load
     * starts from the shrunk values.
     */
    private int height;
    private int width;

    public FullscreenAnalysisDialog(Context context, String chartId, int height, int width) {
        super(context);
        this.width = width;
        this.height = height;
        this.chartId = chartId;
    }

    @BindView(R.id.img_fullscreen_analysis)
    TouchImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fullscreen_analysis);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        Rahavard365.getInstance().rahavardSDK.chartService.getChart(chartId, false, new ChartService.ChartCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {

                // Keep the scaled bitmap within the largest size the device can render
                int[] maxSize = new int[]{-1};
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                // If the GL query left the value below 1, the software Canvas limit is used
                // instead.
                if (maxSize[0] < 1) {
                    maxSize[0] = new Canvas().getMaximumBitmapHeight();
                }

                if (width > maxSize[0] && maxSize[0] > 0) {
                    // This keeps the aspect ratio: width 4000 and height 2000 with a limit of 2048
                    // give ratio 2.0, so width becomes 2048 and height 1024.
                    double ratio = (width * 1d) / (height * 1d);
                    width = maxSize[0];
                    height = (int) ((double) width / ratio);
                }
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false));
            }

            @Override
            public void onFail(String errorCode, String message) {

            }
        });
    }
}
