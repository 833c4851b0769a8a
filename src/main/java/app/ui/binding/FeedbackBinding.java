/*
 * Inflates the feedback page layout and verifies that its five required child views are present
 * before returning a binding. Both inflate overloads end in bind, which searches the tree in a
 * fixed order and stops at the first missing view with an exception. Only the root
 * ConstraintLayout is held afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solralia.wifichaoyang.view.CustomToolBar;
import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

public final class FeedbackBinding implements PageBinding {
  public final ConstraintLayout rootView;

  /**
   * Child views arrive already validated by bind; this binding stores none of them, only the root.
   */
  public FeedbackBinding(ConstraintLayout rootView, EditText feedbackContent,
      TextView feedbackDeal, ProgressBar feedbackProgressBar, CustomToolBar feedbackTitle,
      ConstraintLayout wechatClearMediaContainer) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FeedbackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passes false and attaches manually so the returned root is the inflated layout, never the
    // parent; with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.sub_activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedbackBinding bind(View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.feedback_content;
      EditText feedbackContent = rootView.findViewById(id);
      if (feedbackContent == null) {
        break missingId;
      }

      id = R.id.feedback_deal;
      TextView feedbackDeal = rootView.findViewById(id);
      if (feedbackDeal == null) {
        break missingId;
      }

      id = R.id.feedback_progress_bar;
      ProgressBar feedbackProgressBar = rootView.findViewById(id);
      if (feedbackProgressBar == null) {
        break missingId;
      }

      id = R.id.feedback_title;
      CustomToolBar feedbackTitle = rootView.findViewById(id);
      if (feedbackTitle == null) {
        break missingId;
      }

      id = R.id.wechat_clear_media_container;
      ConstraintLayout wechatClearMediaContainer = rootView.findViewById(id);
      if (wechatClearMediaContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FeedbackBinding((ConstraintLayout) rootView, feedbackContent, feedbackDeal,
          feedbackProgressBar, feedbackTitle, wechatClearMediaContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
