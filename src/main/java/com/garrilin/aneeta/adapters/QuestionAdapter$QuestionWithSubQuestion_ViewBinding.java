/*
 * Binds the twenty-one view fields of a QuestionAdapter.QuestionWithSubQuestion to views found by
 * id under a row's root view, and releases them on unbind. Eighteen lookups also check the view's
 * type, while the three border views are fetched as plain View. The constructor and unbind must
 * list the same fields as the holder's @BindView annotations, or a field is left unbound or never
 * released.
 */
package com.garrilin.aneeta.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrilin.aneeta.R;

public class QuestionAdapter$QuestionWithSubQuestion_ViewBinding implements Unbinder {
  /**
   * Holder being bound; cleared by unbind so that a repeated unbind can be detected.
   */
  private QuestionAdapter.QuestionWithSubQuestion target;

  @UiThread
  public QuestionAdapter$QuestionWithSubQuestion_ViewBinding(QuestionAdapter.QuestionWithSubQuestion target,
      View source) {
    this.target = target;

    // Field names and ids cross here. parentQuestion takes question_text while the sub-question's
    // own question field takes sub_question_text, so a layout change has to follow the ids, not
    // the field names.
    target.parentQuestion = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'parentQuestion'", TextView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    target.tamil_parent_question_text = Utils.findRequiredViewAsType(source, R.id.tamil_parent_question_text, "field 'tamil_parent_question_text'", TextView.class);
    // Typed as Button because the adapter attaches the shared view-parent click handler to it and
    // stores the holder in its tag.
    target.viewParentQuestion = Utils.findRequiredViewAsType(source, R.id.view_parent_question, "field 'viewParentQuestion'", Button.class);
    target.questionNumber = Utils.findRequiredViewAsType(source, R.id.question_number, "field 'questionNumber'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.sub_question_text, "field 'question'", TextView.class);
    target.tamil_sub_question_text = Utils.findRequiredViewAsType(source, R.id.tamil_sub_question_text, "field 'tamil_sub_question_text'", TextView.class);
    // The images cross the same way: questionImage is the sub-question image from
    // sub_question_image, and parentQuestionImage takes question_image.
    target.questionImage = Utils.findRequiredViewAsType(source, R.id.sub_question_image, "field 'questionImage'", ImageView.class);
    target.parentQuestionImage = Utils.findRequiredViewAsType(source, R.id.question_image, "field 'parentQuestionImage'", ImageView.class);
    target.tamil_sub_question_image = Utils.findRequiredViewAsType(source, R.id.tamil_sub_question_image, "field 'tamil_sub_question_image'", ImageView.class);
    target.tamilParentQuestionImage = Utils.findRequiredViewAsType(source, R.id.tamil_question_image, "field 'tamilParentQuestionImage'", ImageView.class);
    target.optionGroup = Utils.findRequiredViewAsType(source, R.id.option_radio_group, "field 'optionGroup'", RadioGroup.class);
    target.tamilOptionGroup = Utils.findRequiredViewAsType(source, R.id.tamil_option_radio_group, "field 'tamilOptionGroup'", RadioGroup.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.layoutsubQuestions = Utils.findRequiredViewAsType(source, R.id.layout_subquestions, "field 'layoutsubQuestions'", LinearLayout.class);
    target.parent_question_background = Utils.findRequiredViewAsType(source, R.id.parent_question_background, "field 'parent_question_background'", RelativeLayout.class);
    target.tamil_parent_question_background = Utils.findRequiredViewAsType(source, R.id.tamil_parent_question_background, "field 'tamil_parent_question_background'", RelativeLayout.class);
    target.tamil_question_row = Utils.findRequiredViewAsType(source, R.id.tamil_question_row, "field 'tamil_question_row'", RelativeLayout.class);
    // findRequiredView skips the type check. These three views are only shown or hidden by the
    // adapter, which needs nothing beyond View.
    target.questionBottomBorder = Utils.findRequiredView(source, R.id.question_bottom_border, "field 'questionBottomBorder'");
    target.questionTopBorder = Utils.findRequiredView(source, R.id.question_top_border, "field 'questionTopBorder'");
    target.questionMiddleBorder = Utils.findRequiredView(source, R.id.question_middle_border, "field 'questionMiddleBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAdapter.QuestionWithSubQuestion target = this.target;
    // Throws on a second call, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binder no longer refers to the holder even
    // while the fields are being nulled.
    this.target = null;

    // Each field is nulled so the holder drops every view of this row; it can't use them again
    // until it is bound anew.
    target.parentQuestion = null;
    target.year = null;
    target.tamil_parent_question_text = null;
    target.viewParentQuestion = null;
    target.questionNumber = null;
    target.question = null;
    target.tamil_sub_question_text = null;
    target.questionImage = null;
    target.parentQuestionImage = null;
    target.tamil_sub_question_image = null;
    target.tamilParentQuestionImage = null;
    target.optionGroup = null;
    target.tamilOptionGroup = null;
    target.description = null;
    target.layoutsubQuestions = null;
    target.parent_question_background = null;
    target.tamil_parent_question_background = null;
    target.tamil_question_row = null;
    target.questionBottomBorder = null;
    target.questionTopBorder = null;
    target.questionMiddleBorder = null;
  }
}
