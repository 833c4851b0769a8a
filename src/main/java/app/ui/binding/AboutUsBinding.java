/*
 * Inflates the about-us layout and checks that five child views exist before handing back a
 * binding. Both inflate overloads funnel into bind, which looks the views up in a fixed order and
 * throws on the first one absent. Callers get the root ConstraintLayout through getRoot() or the
 * public field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solralia.wifichaoyang.view.CustomToolBar;
import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

public final class AboutUsBinding implements PageBinding {
  public final ConstraintLayout rootView;

  /**
   * Receives the five children only after bind has confirmed each was found; none of them is kept,
   * only rootView.
   */
  public AboutUsBinding(ConstraintLayout rootView, ImageView aboutUsIcon,
      CustomToolBar aboutUsTitle, TextView aboutUsVersion, TextView aboutUsVersionCode,
      ConstraintLayout wechatClearMediaContainer) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AboutUsBinding inflate(LayoutInflater inflater) {
    // Null parent and no attach, so the inflated view is returned detached from any hierarchy.
    return inflate(inflater, null, false);
  }

  public static AboutUsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach false and adds the view by hand below, so bind always receives the
    // inflated root rather than the parent; attachToParent true needs a non-null parent or addView
    // fails.
    View root = inflater.inflate(R.layout.sub_activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AboutUsBinding bind(View rootView) {
    int id;
    // The labelled block lets any failed lookup break out to the error path with id still holding
    // the resource id that was not found.
    missingId: {
      id = R.id.about_us_icon;
      ImageView aboutUsIcon = rootView.findViewById(id);
      if (aboutUsIcon == null) {
        break missingId;
      }

      id = R.id.about_us_title;
      CustomToolBar aboutUsTitle = rootView.findViewById(id);
      if (aboutUsTitle == null) {
        break missingId;
      }

      id = R.id.about_us_version;
      TextView aboutUsVersion = rootView.findViewById(id);
      if (aboutUsVersion == null) {
        break missingId;
      }

      id = R.id.about_us_version_code;
      TextView aboutUsVersionCode = rootView.findViewById(id);
      if (aboutUsVersionCode == null) {
        break missingId;
      }

      id = R.id.wechat_clear_media_container;
      ConstraintLayout wechatClearMediaContainer = rootView.findViewById(id);
      if (wechatClearMediaContainer == null) {
        break missingId;
      }

      // Casts the root; a root that is not a ConstraintLayout throws ClassCastException here,
      // after all five lookups succeed.
      return new AboutUsBinding((ConstraintLayout) rootView, aboutUsIcon, aboutUsTitle,
          aboutUsVersion, aboutUsVersionCode, wechatClearMediaContainer);
    }
    // Example: if about_us_version is absent, id still equals R.id.about_us_version and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
