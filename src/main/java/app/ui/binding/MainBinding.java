/*
 * Binds the main activity layout: a LinearLayout root with a TabLayout, a ViewPager and two
 * LinearLayout sections exposed as moreLayout and settingLayout. bind casts the root up front,
 * then requires each of the four children in order before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

public final class MainBinding implements PageBinding {
  public final LinearLayout rootView;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  public final LinearLayout moreLayout;

  public final LinearLayout settingLayout;

  /**
   * rootLayout is the same object as rootView when built by bind and is not stored separately.
   */
  public MainBinding(LinearLayout rootView, LinearLayout rootLayout, TabLayout mainTablayout,
      ViewPager mainViewpager, LinearLayout more, LinearLayout setting) {
    this.rootView = rootView;
    this.tabLayout = mainTablayout;
    this.viewPager = mainViewpager;
    this.moreLayout = more;
    this.settingLayout = setting;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root, which bind then casts.
    View root = inflater.inflate(R.layout.activity_new_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainBinding bind(View rootView) {
    // Casting before the lookups means a non-LinearLayout root throws ClassCastException even when
    // children are missing, unlike the other bindings here that cast last.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.main_tablayout;
      TabLayout mainTablayout = rootView.findViewById(id);
      if (mainTablayout == null) {
        break missingId;
      }

      id = R.id.main_viewpager;
      ViewPager mainViewpager = rootView.findViewById(id);
      if (mainViewpager == null) {
        break missingId;
      }

      // The ids more and setting surface as the fields moreLayout and settingLayout.
      id = R.id.more;
      LinearLayout more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.setting;
      LinearLayout setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      // The single cast root fills both root parameters.
      return new MainBinding(rootLayout, rootLayout, mainTablayout, mainViewpager, more, setting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
