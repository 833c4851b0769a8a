/*
 * Binds the privacy layout, a FrameLayout root holding confirm and disagree text views plus two
 * AppCompatTextView descriptions. bind checks four ids in order and throws NullPointerException
 * naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

public final class PrivacyBinding implements PageBinding {
  public final FrameLayout rootView;

  public final TextView tvConfirm;

  public final AppCompatTextView tvDes;

  public final AppCompatTextView tvDesFirst;

  public final TextView tvDisAgree;

  /**
   * Parameters and fields share names with their layout ids, so bind's final call maps them
   * one-to-one.
   */
  public PrivacyBinding(FrameLayout rootView, TextView tvConfirm, AppCompatTextView tvDes,
      AppCompatTextView tvDesFirst, TextView tvDisAgree) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvDes = tvDes;
    this.tvDesFirst = tvDesFirst;
    this.tvDisAgree = tvDisAgree;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PrivacyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here; the optional addView below does the attaching, so bind sees the
    // inflated FrameLayout and not the parent.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrivacyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_des;
      // findViewById infers AppCompatTextView from the assignment, so a view of another class
      // under tv_des fails with ClassCastException rather than a null.
      AppCompatTextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_des_first;
      AppCompatTextView tvDesFirst = rootView.findViewById(id);
      if (tvDesFirst == null) {
        break missingId;
      }

      id = R.id.tv_dis_agree;
      TextView tvDisAgree = rootView.findViewById(id);
      if (tvDisAgree == null) {
        break missingId;
      }

      return new PrivacyBinding((FrameLayout) rootView, tvConfirm, tvDes, tvDesFirst, tvDisAgree);
    }
    // Example: a layout without tv_dis_agree passes three checks, and the message ends with the
    // resource name of tv_dis_agree in the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
