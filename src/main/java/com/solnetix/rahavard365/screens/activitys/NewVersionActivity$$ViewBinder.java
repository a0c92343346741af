/*
 * Fills NewVersionActivity's toolbar, download button and three text fields from the inflated
 * layout, and clears them again through the returned InnerUnbinder. Each view is required: bind
 * stops with an exception at the first id that is missing or whose view does not match the field
 * type, naming the field in the message. The unbinder nulls all five fields once and throws on any
 * later call.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hollowsoft.library.fontdroid.Button;
import com.hollowsoft.library.fontdroid.TextView;
import com.solnetix.rahavard365.R;

public class NewVersionActivity$$ViewBinder<T extends NewVersionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'download'");
    target.download = finder.castView(view, R.id.btn_download, "field 'download'");
    // The quoted label repeats the field name exactly as written, capital D included, so error
    // messages point at the right field.
    view = finder.findRequiredView(source, R.id.textView_description, "field 'Description'");
    target.Description = finder.castView(view, R.id.textView_description, "field 'Description'");
    view = finder.findRequiredView(source, R.id.textView_newVersion, "field 'newVersion'");
    target.newVersion = finder.castView(view, R.id.textView_newVersion, "field 'newVersion'");
    view = finder.findRequiredView(source, R.id.textView_release_date, "field 'releaseDate'");
    target.releaseDate = finder.castView(view, R.id.textView_release_date, "field 'releaseDate'");
    return unbinder;
  }

  /**
   * Protected hook that lets binders of subclasses return an unbinder clearing more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewVersionActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.download = null;
      target.Description = null;
      target.newVersion = null;
      target.releaseDate = null;
    }
  }
}
