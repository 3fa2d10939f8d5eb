/*
 * Links AvailablePackagesActivity's annotated fields to views in a view tree, wires the three link
 * views to their tap handlers, and undoes all of this in unbind. The one-argument constructor
 * searches the activity window's decor view; the two-argument one accepts any root. Every lookup
 * is a required one, so a layout missing one of these ids fails at bind time rather than leaving a
 * null field. Taps pass through DebouncingOnClickListener, which drops repeats that come in quick
 * succession.
 */
package com.garrilin.aneeta.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrilin.aneeta.R;

public class AvailablePackagesActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private AvailablePackagesActivity target;

  private View view7f0900b0;

  private View view7f0900af;

  private View view7f0900b1;

  @UiThread
  public AvailablePackagesActivity_ViewBinding(AvailablePackagesActivity target) {
    // The decor view is the root of the whole window, so any id in the content layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvailablePackagesActivity_ViewBinding(final AvailablePackagesActivity target,
                                               View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recyclerViewRow = Utils.findRequiredViewAsType(source, R.id.recycler_view_row, "field 'recyclerViewRow'", LinearLayout.class);
    target.remaining_packages = Utils.findRequiredViewAsType(source, R.id.remaining_packages, "field 'remaining_packages'", LinearLayout.class);
    target.last_test = Utils.findRequiredViewAsType(source, R.id.last_test, "field 'last_test'", LinearLayout.class);
    target.txt_remaining_test = Utils.findRequiredViewAsType(source, R.id.txt_remaining_test, "field 'txt_remaining_test'", LinearLayout.class);
    target.welcomeMessage = Utils.findRequiredViewAsType(source, R.id.welcome_message, "field 'welcomeMessage'", TextView.class);
    target.last_score = Utils.findRequiredViewAsType(source, R.id.last_score, "field 'last_score'", TextView.class);
    target.package_count = Utils.findRequiredViewAsType(source, R.id.package_count, "field 'package_count'", TextView.class);
    target.txt_remaining_test_count = Utils.findRequiredViewAsType(source, R.id.txt_remaining_test_count, "field 'txt_remaining_test_count'", TextView.class);
    target.highLightedText = Utils.findRequiredViewAsType(source, R.id.txt_highlighted, "field 'highLightedText'", TextView.class);
    // Clickable views are found first and cast afterwards, because the same View must serve as
    // both the typed field and the listener holder. The description names both the field and the
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.latest_articles, "field 'latest_articles' and method 'latestArticleTapped'");
    target.latest_articles = Utils.castView(view, R.id.latest_articles, "field 'latest_articles'", TextView.class);
    // Kept so that unbind can detach this listener.
    view7f0900b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is captured as final, and unbind removes this listener so the handler no longer
        // runs afterwards.
        target.latestArticleTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.latest_announcements, "field 'latest_announcements' and method 'latestAnnouncementsTapped'");
    target.latest_announcements = Utils.castView(view, R.id.latest_announcements, "field 'latest_announcements'", TextView.class);
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.latestAnnouncementsTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.latest_results, "field 'latest_results' and method 'latestResultTapped'");
    target.latest_results = Utils.castView(view, R.id.latest_results, "field 'latest_results'", TextView.class);
    view7f0900b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.latestResultTapped();
      }
    });
    target.remaining_test_count_title = Utils.findRequiredViewAsType(source, R.id.remaining_test_count_title, "field 'remaining_test_count_title'", TextView.class);
    target.last_score_title = Utils.findRequiredViewAsType(source, R.id.last_score_title, "field 'last_score_title'", TextView.class);
    target.package_count_title = Utils.findRequiredViewAsType(source, R.id.package_count_title, "field 'package_count_title'", TextView.class);
    target.highlightPackageView = Utils.findRequiredViewAsType(source, R.id.high_lighted_view, "field 'highlightPackageView'", RecyclerView.class);
    target.allPackageView = Utils.findRequiredViewAsType(source, R.id.all_packages_view, "field 'allPackageView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailablePackagesActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are nulled.
    this.target = null;

    // Nulling drops the activity's references to the bound views.
    target.progressBar = null;
    target.recyclerViewRow = null;
    target.remaining_packages = null;
    target.last_test = null;
    target.txt_remaining_test = null;
    target.welcomeMessage = null;
    target.last_score = null;
    target.package_count = null;
    target.txt_remaining_test_count = null;
    target.highLightedText = null;
    target.latest_articles = null;
    target.latest_announcements = null;
    target.latest_results = null;
    target.remaining_test_count_title = null;
    target.last_score_title = null;
    target.package_count_title = null;
    target.highlightPackageView = null;
    target.allPackageView = null;

    // Removing the listeners stops the views holding callbacks that point back to the activity.
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0900b1.setOnClickListener(null);
    view7f0900b1 = null;
  }
}
