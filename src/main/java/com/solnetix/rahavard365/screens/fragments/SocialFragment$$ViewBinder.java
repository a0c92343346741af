/*
 * Looks up each of the seven view fields of a SocialFragment by resource id in the given source
 * and assigns them, then returns an unbinder that clears the same fields. The fragment's views
 * must be bound before any code reads those fields. Each unbinder can be used once.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;

public class SocialFragment$$ViewBinder<T extends SocialFragment> implements ViewBinder<T> {
  /**
   * Each field is found and then cast, in the same order as the unbinder clears them. The
   * description string names the field in the error raised when a required view is absent.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_posts, "field 'lvPosts'");
    target.lvPosts = finder.castView(view, R.id.lv_posts, "field 'lvPosts'");
    view = finder.findRequiredView(source, R.id.txt_new_post, "field 'txtNewPost'");
    target.txtNewPost = finder.castView(view, R.id.txt_new_post, "field 'txtNewPost'");
    view = finder.findRequiredView(source, R.id.btn_post_submit, "field 'btnPostSubmit'");
    target.btnPostSubmit = finder.castView(view, R.id.btn_post_submit, "field 'btnPostSubmit'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can return an unbinder that also clears its
   * own extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SocialFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Target is nulled after clearing, so a second call fails the check and throws instead of
     * clearing the fields again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, releasing the fragment's references to the
     * views.
     */
    protected void unbind(T target) {
      target.lvPosts = null;
      target.txtNewPost = null;
      target.btnPostSubmit = null;
      target.loadingLayout = null;
      target.refreshLayout = null;
      target.errorLayout = null;
      target.lblError = null;
    }
  }
}
