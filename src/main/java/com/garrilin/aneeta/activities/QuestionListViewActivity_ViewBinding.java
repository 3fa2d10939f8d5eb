/*
 * Connects QuestionListViewActivity's questionView and timer fields to the views with matching
 * ids, and clears them again on unbind. The one-argument constructor searches the activity's decor
 * view, and findRequiredViewAsType fails if a view is missing or of the wrong type.
 */
package com.garrilin.aneeta.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrilin.aneeta.R;

public class QuestionListViewActivity_ViewBinding implements Unbinder {
  private QuestionListViewActivity target;

  @UiThread
  public QuestionListViewActivity_ViewBinding(QuestionListViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionListViewActivity_ViewBinding(QuestionListViewActivity target, View source) {
    this.target = target;

    target.questionView = Utils.findRequiredViewAsType(source, R.id.question_list, "field 'questionView'", RecyclerView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListViewActivity target = this.target;
    // Unbinding can happen once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionView = null;
    target.timer = null;
  }
}
