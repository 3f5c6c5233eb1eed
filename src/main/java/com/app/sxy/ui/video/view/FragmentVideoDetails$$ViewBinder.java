package com.app.sxy.ui.video.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

/**
 * Binds the bound views of FragmentVideoDetails by id; every id must be in its layout.
 */
public class FragmentVideoDetails$$ViewBinder<T extends com.app.sxy.ui.video.view.FragmentVideoDetails> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.description_tv, "field 'descriptionTv'");
    target.descriptionTv = finder.castView(view, R.id.description_tv, "field 'descriptionTv'");
  }

  @Override
  public void unbind(T target) {
    target.descriptionTv = null;
  }
}
