/*
 * Binds the Wi-Fi home page layout by looking up each of its 23 child views by ID and keeping them
 * as final fields beside the FrameLayout root. Both inflate overloads inflate without attaching,
 * attach by hand when asked, and then hand the root to bind. bind checks the views one by one in a
 * fixed order. If a lookup finds nothing, it throws a NullPointerException that names the first
 * missing resource. A binding is only ever built with every view present, so callers can use each
 * field without null checks.
 */
package app.ui.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

/**
 * Binding for feature_wifi_fragment, the Wi-Fi home page. Every view FeatureWifiFragment reads is
 * kept as a field.
 */
public final class FeatureWifiFragmentBinding implements PageBinding {
  /**
   * The layout's root. bind casts the incoming view to FrameLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  public final FrameLayout rootView;
  public final TextView btnTurnOn;
  public final TextView currentWifiText;
  public final TextView downloadText;
  public final LinearLayout emptyLayout;
  public final TextView emptyText;
  public final LinearLayout permissionLayout;
  public final LinearLayout refreshLayout;
  public final TextView scanButton;
  public final RecyclerView scanRecycler;
  public final NestedScrollView scrollView;
  public final LinearLayout settingsLayout;
  /**
   * Pull-to-refresh container from the refresh library; its ID must be present like every other
   * field, or bind throws.
   */
  public final SmartRefreshLayout smartRefresh;
  public final LottieAnimationView speedLottie;
  public final TextView speedMaxValue;
  public final TextView speedTestButton;
  public final TextView speedValue;
  public final LottieAnimationView startLottie;
  /**
   * Typed as plain View, so any view type carrying this ID satisfies the lookup.
   */
  public final View statusBarSpace;
  public final TextView uploadText;
  public final TextView wifiEmptyText;
  public final LinearLayout wifiInfoGroup;
  public final LinearLayout wifiListLayout;
  public final RecyclerView wifiRecycler;

  /**
   * Only stores references and checks nothing. Code that calls it directly instead of going
   * through bind must supply every view itself.
   */
  public FeatureWifiFragmentBinding(FrameLayout rootView, TextView btnTurnOn,
      TextView currentWifiText, TextView downloadText, LinearLayout emptyLayout, TextView emptyText,
      LinearLayout permissionLayout, LinearLayout refreshLayout, TextView scanButton,
      RecyclerView scanRecycler, NestedScrollView scrollView, LinearLayout settingsLayout,
      SmartRefreshLayout smartRefresh, LottieAnimationView speedLottie, TextView speedMaxValue,
      TextView speedTestButton, TextView speedValue, LottieAnimationView startLottie,
      View statusBarSpace, TextView uploadText, TextView wifiEmptyText, LinearLayout wifiInfoGroup,
      LinearLayout wifiListLayout, RecyclerView wifiRecycler) {
    this.rootView = rootView;
    this.btnTurnOn = btnTurnOn;
    this.currentWifiText = currentWifiText;
    this.downloadText = downloadText;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.permissionLayout = permissionLayout;
    this.refreshLayout = refreshLayout;
    this.scanButton = scanButton;
    this.scanRecycler = scanRecycler;
    this.scrollView = scrollView;
    this.settingsLayout = settingsLayout;
    this.smartRefresh = smartRefresh;
    this.speedLottie = speedLottie;
    this.speedMaxValue = speedMaxValue;
    this.speedTestButton = speedTestButton;
    this.speedValue = speedValue;
    this.startLottie = startLottie;
    this.statusBarSpace = statusBarSpace;
    this.uploadText = uploadText;
    this.wifiEmptyText = wifiEmptyText;
    this.wifiInfoGroup = wifiInfoGroup;
    this.wifiListLayout = wifiListLayout;
    this.wifiRecycler = wifiRecycler;
  }

  /**
   * Returns the FrameLayout type rather than View, so callers get the concrete root type without a
   * cast.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. With no parent, layout_* attributes on the XML root are not turned into
   * layout params, so the caller must size the root itself.
   */
  public static FeatureWifiFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView below throws a
   * NullPointerException.
   */
  public static FeatureWifiFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand afterwards. Attaching during
    // inflation would return the parent rather than the layout root, which bind cannot use. The
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.feature_wifi_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the binding is the same whether or not the root was added to
    // parent.
    return bind(root);
  }

  /**
   * id always holds the ID of the lookup in progress. When a lookup returns null, leaving the
   * labelled block carries that ID to the throw at the end.
   */
  public static FeatureWifiFragmentBinding bind(View rootView) {
    int id;
    // A break out of this block skips the constructor call and falls through to the exception. The
    // order of lookups inside decides which ID is reported when several are missing: the first one
    // in this order.
    missingId: {
      // Example: if btn_turn_on is found but current_wifi_text is not, id holds
      // R.id.current_wifi_text when the block is left, and the message names that resource.
      id = R.id.btn_turn_on;
      TextView btnTurnOn = rootView.findViewById(id);
      if (btnTurnOn == null) {
        break missingId;
      }
      id = R.id.current_wifi_text;
      TextView currentWifiText = rootView.findViewById(id);
      if (currentWifiText == null) {
        break missingId;
      }
      id = R.id.download_text;
      TextView downloadText = rootView.findViewById(id);
      if (downloadText == null) {
        break missingId;
      }
      id = R.id.empty_layout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }
      id = R.id.empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }
      id = R.id.permission_layout;
      LinearLayout permissionLayout = rootView.findViewById(id);
      if (permissionLayout == null) {
        break missingId;
      }
      id = R.id.refresh_layout;
      LinearLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.scan_button;
      TextView scanButton = rootView.findViewById(id);
      if (scanButton == null) {
        break missingId;
      }
      id = R.id.scan_recycler;
      RecyclerView scanRecycler = rootView.findViewById(id);
      if (scanRecycler == null) {
        break missingId;
      }
      id = R.id.scroll_view;
      // findViewById searches rootView itself as well as its descendants, so a view is found at
      // any depth of the layout.
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.settings_layout;
      LinearLayout settingsLayout = rootView.findViewById(id);
      if (settingsLayout == null) {
        break missingId;
      }
      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = rootView.findViewById(id);
      if (smartRefresh == null) {
        break missingId;
      }
      id = R.id.speed_lottie;
      LottieAnimationView speedLottie = rootView.findViewById(id);
      if (speedLottie == null) {
        break missingId;
      }
      id = R.id.speed_max_value;
      TextView speedMaxValue = rootView.findViewById(id);
      if (speedMaxValue == null) {
        break missingId;
      }
      id = R.id.speed_test_button;
      TextView speedTestButton = rootView.findViewById(id);
      if (speedTestButton == null) {
        break missingId;
      }
      id = R.id.speed_value;
      TextView speedValue = rootView.findViewById(id);
      if (speedValue == null) {
        break missingId;
      }
      id = R.id.start_lottie;
      LottieAnimationView startLottie = rootView.findViewById(id);
      if (startLottie == null) {
        break missingId;
      }
      id = R.id.status_bar_space;
      View statusBarSpace = rootView.findViewById(id);
      if (statusBarSpace == null) {
        break missingId;
      }
      id = R.id.upload_text;
      TextView uploadText = rootView.findViewById(id);
      if (uploadText == null) {
        break missingId;
      }
      id = R.id.wifi_empty_text;
      TextView wifiEmptyText = rootView.findViewById(id);
      if (wifiEmptyText == null) {
        break missingId;
      }
      id = R.id.wifi_info_group;
      LinearLayout wifiInfoGroup = rootView.findViewById(id);
      if (wifiInfoGroup == null) {
        break missingId;
      }
      id = R.id.wifi_list_layout;
      LinearLayout wifiListLayout = rootView.findViewById(id);
      if (wifiListLayout == null) {
        break missingId;
      }
      id = R.id.wifi_recycler;
      RecyclerView wifiRecycler = rootView.findViewById(id);
      if (wifiRecycler == null) {
        break missingId;
      }
      // The cast of the root happens only after all 23 lookups succeed. A root that is not a
      // FrameLayout therefore ends in a ClassCastException, not the missing-ID message.
      return new FeatureWifiFragmentBinding((FrameLayout) rootView, btnTurnOn, currentWifiText,
          downloadText, emptyLayout, emptyText, permissionLayout, refreshLayout, scanButton,
          scanRecycler, scrollView, settingsLayout, smartRefresh, speedLottie, speedMaxValue,
          speedTestButton, speedValue, startLottie, statusBarSpace, uploadText, wifiEmptyText,
          wifiInfoGroup, wifiListLayout, wifiRecycler);
    }
    // Turns the numeric ID into its full resource name so the message is readable. Every id value
    // here comes from R, so it resolves.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads pass this exception straight on to their callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
