/*
 * Connects LoginActivity's annotated fields to the views of its inflated layout by id, and routes
 * clicks on seven of those views to the same onViewClicked method. bind fills all eleven fields
 * and attaches the listeners; unbind sets the same eleven fields back to null. The fields are
 * package-private, which is why this class lives in the same package as LoginActivity.
 */
package com.zentelix.qiaoleyizu.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zentelix.qiaoleyizu.R;

/**
 * T may be LoginActivity or any subclass, so the same field assignments serve every screen built
 * on it.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the layout has no view with this id; the description string names
    // the field and method in the resulting error.
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'mEdPhone'");
    // castView converts the found View to the field's declared type, here EditText, and reports
    // the description if the types do not match.
    target.mEdPhone = finder.castView(view, R.id.ed_phone, "field 'mEdPhone'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    // The debouncing listener filters rapid repeated clicks before forwarding the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method, which dispatches on the id of the view passed in,
        // so p0 must be the clicked view.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hide, "field 'tvHide' and method 'onViewClicked'");
    target.tvHide = finder.castView(view, R.id.tv_hide, "field 'tvHide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_we_login, "field 'llWeLogin' and method 'onViewClicked'");
    target.llWeLogin = finder.castView(view, R.id.ll_we_login, "field 'llWeLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code input only needs a field, with no click listener; its text is read inside
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.ed_phone_code, "field 'edGetCode'");
    target.edGetCode = finder.castView(view, R.id.ed_phone_code, "field 'edGetCode'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_getcode, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.conlayout_agreement, "field 'constraintLayout_agreement' and method 'onViewClicked'");
    target.constraintLayout_agreement = finder.castView(view, R.id.conlayout_agreement, "field 'constraintLayout_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox has no listener here; its state is read with isChecked when confirm is tapped.
    view = finder.findRequiredView(source, R.id.checkbox_agree, "field 'checkBoxAgree'");
    target.checkBoxAgree = finder.castView(view, R.id.checkbox_agree, "field 'checkBoxAgree'");
    view = finder.findRequiredView(source, R.id.conlayout_other, "field 'conlayoutOther' and method 'onViewClicked'");
    target.conlayoutOther = finder.castView(view, R.id.conlayout_other, "field 'conlayoutOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // BingPhoneActivity replaces this label's text after binding.
    view = finder.findRequiredView(source, R.id.tv_login_num_text, "field 'tvPhoneLogin'");
    target.tvPhoneLogin = finder.castView(view, R.id.tv_login_num_text, "field 'tvPhoneLogin'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the activity from holding views after unbind. The click listeners
    // stay on the views, and any later onViewClicked call would find these fields null.
    target.mEdPhone = null;
    target.tvConfirm = null;
    target.tvAgreement = null;
    target.tvHide = null;
    target.llWeLogin = null;
    target.edGetCode = null;
    target.tvGetCode = null;
    target.constraintLayout_agreement = null;
    target.checkBoxAgree = null;
    target.conlayoutOther = null;
    target.tvPhoneLogin = null;
  }
}
