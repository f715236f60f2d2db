/*
 * ButterKnife binder for PrefectInforActivity: bind looks up eight views by id in source, stores
 * each in the matching field of target, and gives each one a click listener that forwards to
 * target.onViewClicked, which branches on the view id. unbind nulls the same fields, so they hold
 * views only between the two calls.
 */
package com.zentelix.qiaoleyizu.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zentelix.qiaoleyizu.R;

public class PrefectInforActivity$$ViewBinder<T extends PrefectInforActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is missing
    // from the layout, so every id here must exist; castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops further taps until the main thread has handled the first
    // one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_head, "field 'rvHead' and method 'onViewClicked'");
    target.rvHead = finder.castView(view, R.id.rv_head, "field 'rvHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nickname field gets a listener as well, although onViewClicked does nothing for its id.
    view = finder.findRequiredView(source, R.id.ed_nick_name, "field 'edNickName' and method 'onViewClicked'");
    target.edNickName = finder.castView(view, R.id.ed_nick_name, "field 'edNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two gender icons go through the same onViewClicked, which keeps exactly one of them
    // selected.
    view = finder.findRequiredView(source, R.id.iv_man, "field 'ivMan' and method 'onViewClicked'");
    target.ivMan = finder.castView(view, R.id.iv_man, "field 'ivMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_woman, "field 'ivWoman' and method 'onViewClicked'");
    target.ivWoman = finder.castView(view, R.id.iv_woman, "field 'ivWoman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm and skip buttons are debounced like the others, which keeps a double tap from
    // submitting twice.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = finder.castView(view, R.id.tv_jump, "field 'tvJump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_brithday, "field 'edBrithday' and method 'onViewClicked'");
    target.edBrithday = finder.castView(view, R.id.ed_brithday, "field 'edBrithday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the activity no longer holds its views after unbinding; the
    // listeners set in bind stay on the views.
    target.ivBack = null;
    target.rvHead = null;
    target.edNickName = null;
    target.ivMan = null;
    target.ivWoman = null;
    target.btnConfirm = null;
    target.tvJump = null;
    target.edBrithday = null;
  }
}
