/*
 * Binds the ten view fields of a QuestionAdapter.QuestionWithOptionHolder to views found by id
 * under a row's root view, and releases them again on unbind. The constructor fills each field
 * through Utils.findRequiredViewAsType, which throws when an id is absent or the view has another
 * type. unbind nulls the same fields, so both lists must match the holder's @BindView fields.
 */
package com.garrilin.aneeta.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrilin.aneeta.R;

public class QuestionAdapter$QuestionWithOptionHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets this to null, and that is how a second unbind is detected.
   */
  private QuestionAdapter.QuestionWithOptionHolder target;

  @UiThread
  public QuestionAdapter$QuestionWithOptionHolder_ViewBinding(QuestionAdapter.QuestionWithOptionHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only to build the error message when a lookup fails.
    target.questionNumber = Utils.findRequiredViewAsType(source, R.id.question_number, "field 'questionNumber'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'question'", TextView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    target.questionImage = Utils.findRequiredViewAsType(source, R.id.question_image, "field 'questionImage'", ImageView.class);
    target.optionGroup = Utils.findRequiredViewAsType(source, R.id.option_radio_group, "field 'optionGroup'", RadioGroup.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.layoutQuestions = Utils.findRequiredViewAsType(source, R.id.layout_questions, "field 'layoutQuestions'", LinearLayout.class);
    target.tamilQuestion = Utils.findRequiredViewAsType(source, R.id.tamil_question_text, "field 'tamilQuestion'", TextView.class);
    target.tamilQuestionImage = Utils.findRequiredViewAsType(source, R.id.tamil_question_image, "field 'tamilQuestionImage'", ImageView.class);
    target.tamilOptionGroup = Utils.findRequiredViewAsType(source, R.id.tamil_option_radio_group, "field 'tamilOptionGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAdapter.QuestionWithOptionHolder target = this.target;
    // A second call throws IllegalStateException because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's hold on this row's views, so the holder can't touch
    // them again until it is bound anew.
    target.questionNumber = null;
    target.question = null;
    target.year = null;
    target.questionImage = null;
    target.optionGroup = null;
    target.description = null;
    target.layoutQuestions = null;
    target.tamilQuestion = null;
    target.tamilQuestionImage = null;
    target.tamilOptionGroup = null;
  }
}
