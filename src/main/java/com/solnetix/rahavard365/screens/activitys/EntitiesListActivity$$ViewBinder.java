/*
 * Looks up the seven views of an EntitiesListActivity by resource id and stores them in its
 * package-visible fields. It then returns an unbinder that clears those same fields. bind must run
 * after the activity's content view is set, because every lookup goes through the finder against
 * the given source. With ButterKnife, a missing id makes findRequiredView throw, and the quoted
 * field description names the failing field. The returned InnerUnbinder holds the target until
 * unbind, which may be called only once.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;

public class EntitiesListActivity$$ViewBinder<T extends EntitiesListActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    // The unbinder comes from the overridable createUnbinder, so a subclass can return one that
    // also clears its own fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.toolbar = finder.<Toolbar>castView(finder.<View>findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.lvCompanies = finder.<ListView>castView(finder.<View>findRequiredView(source, R.id.lv_companies, "field 'lvCompanies'"), R.id.lv_companies, "field 'lvCompanies'");
    target.loadingLayout = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.refreshLayout = finder.<PullRefreshLayout>castView(finder.<View>findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.txtSearch = finder.<EditText>castView(finder.<View>findRequiredView(source, R.id.txt_search, "field 'txtSearch'"), R.id.txt_search, "field 'txtSearch'");
    target.errorLayout = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.lblError = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target)
  {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EntitiesListActivity>
    implements Unbinder
  {
    private T target;

    protected InnerUnbinder(T target)
    {
      this.target = target;
    }

    @Override
    public final void unbind()
    {
      // The first unbind sets target to null, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear exactly the fields bind sets; a field bound above but missing here would stay
     * referenced after unbinding.
     */
    protected void unbind(T target)
    {
      target.toolbar = null;
      target.lvCompanies = null;
      target.loadingLayout = null;
      target.refreshLayout = null;
      target.txtSearch = null;
      target.errorLayout = null;
      target.lblError = null;
    }
  }
}
