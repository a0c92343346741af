/*
 * Binds ContentDialogActivity's view fields for Butter Knife and later releases them. bind looks
 * up each required view by id in the source, casts it to the field's type and stores it on the
 * target. It returns an InnerUnbinder that holds the target and nulls the same fields when unbind
 * is called. The bound fields stay set until that single unbind call, and the activity reads them
 * throughout its lifetime.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.github.chrisbanes.photoview.PhotoView;
import com.joanzapata.pdfview.PDFView;
import com.solnetix.rahavard365.R;

public class ContentDialogActivity$$ViewBinder<T extends ContentDialogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that it can be returned once every field below has been
    // assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if the layout has no view with this id, and castView fails if that
    // view does not match the field's type. The "field 'llPosts'" text is used only in those
    // failure messages. Because every field here is looked up as required, a layout change that
    // drops any one id breaks the whole bind.
    target.llPosts = finder.castView(finder.findRequiredView(source, R.id.lv_posts, "field 'llPosts'"), R.id.lv_posts, "field 'llPosts'");
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.img_fullscreen_content, "field 'imageView'"), R.id.img_fullscreen_content, "field 'imageView'");
    target.pdfView = finder.castView(finder.findRequiredView(source, R.id.pdfview, "field 'pdfView'"), R.id.pdfview, "field 'pdfView'");
    target.lblFileAvailable = finder.castView(finder.findRequiredView(source, R.id.lbl_file_not_avilable, "field 'lblFileAvailable'"), R.id.lbl_file_not_avilable, "field 'lblFileAvailable'");
    target.layoutImg = finder.castView(finder.findRequiredView(source, R.id.layout_img, "field 'layoutImg'"), R.id.layout_img, "field 'layoutImg'");
    target.layoutPdf = finder.castView(finder.findRequiredView(source, R.id.layout_pdf, "field 'layoutPdf'"), R.id.layout_pdf, "field 'layoutPdf'");
    target.layoutVideoView = finder.castView(finder.findRequiredView(source, R.id.layout_video_view, "field 'layoutVideoView'"), R.id.layout_video_view, "field 'layoutVideoView'");
    target.videoPlayer = finder.castView(finder.findRequiredView(source, R.id.video_view, "field 'videoPlayer'"), R.id.video_view, "field 'videoPlayer'");
    target.layoutWebView = finder.castView(finder.findRequiredView(source, R.id.layout_web_view, "field 'layoutWebView'"), R.id.layout_web_view, "field 'layoutWebView'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.web_view, "field 'webView'"), R.id.web_view, "field 'webView'");
    target.layoutContentSizeController = finder.castView(finder.findRequiredView(source, R.id.content_size_controller, "field 'layoutContentSizeController'"), R.id.content_size_controller, "field 'layoutContentSizeController'");
    target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvDescription = finder.castView(finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'"), R.id.tv_description, "field 'tvDescription'");
    target.layoutHeader = finder.castView(finder.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'"), R.id.layout_header, "field 'layoutHeader'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.btnPostSubmit = finder.castView(finder.findRequiredView(source, R.id.btn_post_submit, "field 'btnPostSubmit'"), R.id.btn_post_submit, "field 'btnPostSubmit'");
    target.txtNewPost = finder.castView(finder.findRequiredView(source, R.id.txt_new_post, "field 'txtNewPost'"), R.id.txt_new_post, "field 'txtNewPost'");
    target.layoutSendPost = finder.castView(finder.findRequiredView(source, R.id.layout_send_post, "field 'layoutSendPost'"), R.id.layout_send_post, "field 'layoutSendPost'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    target.layoutDownload = finder.castView(finder.findRequiredView(source, R.id.layout_download, "field 'layoutDownload'"), R.id.layout_download, "field 'layoutDownload'");
    target.lblDownloadPercent = finder.castView(finder.findRequiredView(source, R.id.lbl_download_percent, "field 'lblDownloadPercent'"), R.id.lbl_download_percent, "field 'lblDownloadPercent'");
    target.llContent = finder.castView(finder.findRequiredView(source, R.id.content, "field 'llContent'"), R.id.content, "field 'llContent'");
    target.sv = finder.castView(finder.findRequiredView(source, R.id.sv_content, "field 'sv'"), R.id.sv_content, "field 'sv'");
    target.ivTouch = finder.castView(finder.findRequiredView(source, R.id.iv_touch, "field 'ivTouch'"), R.id.iv_touch, "field 'ivTouch'");
    // Nothing is tracked beyond the target itself, since unbinding only needs to null the same
    // fields.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that also clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind runs, then drops it so that unbinding can happen only
   * once.
   */
  protected static class InnerUnbinder<T extends ContentDialogActivity> implements Unbinder {
    /**
     * A null value here means the bindings were already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call is rejected rather than ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the reference is dropped, because the overridable unbind(T)
      // needs the target.
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set, in the same order, so that the activity no longer holds its
     * views. A subclass overriding this should call super to keep that.
     */
    protected void unbind(T target) {
      target.llPosts = null;
      target.imageView = null;
      target.pdfView = null;
      target.lblFileAvailable = null;
      target.layoutImg = null;
      target.layoutPdf = null;
      target.layoutVideoView = null;
      target.videoPlayer = null;
      target.layoutWebView = null;
      target.webView = null;
      target.layoutContentSizeController = null;
      target.tvDate = null;
      target.tvTitle = null;
      target.tvDescription = null;
      target.layoutHeader = null;
      target.toolbar = null;
      target.btnPostSubmit = null;
      target.txtNewPost = null;
      target.layoutSendPost = null;
      target.progressBar = null;
      target.layoutDownload = null;
      target.lblDownloadPercent = null;
      target.llContent = null;
      target.sv = null;
      target.ivTouch = null;
    }
  }
}
