/*
 * Binds nine view fields of an EditProfileActivity to views looked up by resource id in a given
 * source, and returns an unbinder that later clears those same fields. bind finds each id with
 * findRequiredView, casts the view to the field's declared type and assigns it. The returned
 * unbinder holds the activity until unbind is called once, and a second call throws.
 * createUnbinder is the protected hook that supplies that unbinder.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class EditProfileActivity$$ViewBinder<T extends com.solnetix.rahavard365.screens.activitys.EditProfileActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the target field, so a view missing from the layout, or one of
    // the wrong type, is reported against that field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.txt_profile_name, "field 'txtFname'");
    target.txtFname = finder.castView(view, R.id.txt_profile_name, "field 'txtFname'");
    view = finder.findRequiredView(source, R.id.txt_profile_lname, "field 'txtLname'");
    target.txtLname = finder.castView(view, R.id.txt_profile_lname, "field 'txtLname'");
    view = finder.findRequiredView(source, R.id.sp_profile_sex, "field 'spSex'");
    target.spSex = finder.castView(view, R.id.sp_profile_sex, "field 'spSex'");
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_user_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    view = finder.findRequiredView(source, R.id.txt_profile_birthDate, "field 'txtBirthDate'");
    target.txtBirthDate = finder.castView(view, R.id.txt_profile_birthDate, "field 'txtBirthDate'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own InnerUnbinder, for example one whose unbind(T) also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the bound activity so that unbind can null exactly the fields bind assigned.
   */
  protected static class InnerUnbinder<T extends com.solnetix.rahavard365.screens.activitys.EditProfileActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target field doubles as the already-unbound flag: it is nulled right after the fields
      // are cleared, so a repeated unbind throws instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must list the same fields bind assigns; a field added to bind and left out here keeps its
     * view reference after unbinding.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.txtFname = null;
      target.txtLname = null;
      target.spSex = null;
      target.imgAvatar = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.txtBirthDate = null;
    }
  }
}
