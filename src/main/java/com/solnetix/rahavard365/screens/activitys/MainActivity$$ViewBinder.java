/*
 * Binds the activity's toolbar, tab strip and pager fields to their views by resource id, and
 * returns an unbinder that clears those fields again. bind fills each field through a required
 * lookup followed by a cast. The inner unbinder keeps the target until its one allowed unbind
 * call.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity$$ViewBinder<T extends com.solnetix.rahavard365.screens.activitys.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only after all three views
    // have been found and cast.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.dashboardTabs2, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.dashboardTabs2, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.dashboardPager, "field 'pager'");
    target.pager = finder.castView(view, R.id.dashboardPager, "field 'pager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.solnetix.rahavard365.screens.activitys.MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call sets target to null after clearing the
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.tabs = null;
      target.pager = null;
    }
  }
}
