/*
 * Binds the free-Wi-Fi home list item, a LinearLayout root with containers named connectLy and
 * noConnectLy, SSID and description texts, an icon, a menu text and eight tx labels. bind looks up
 * 22 child views in a fixed order and requires every one; the first absent view aborts with a
 * NullPointerException carrying its resource name. The constructor receives all 22 but the class
 * exposes 16 of them as public final fields, so callers reach the rest only through getRoot() and
 * their own lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

public final class ItemHomeFreeWifiBinding implements PageBinding {
  public final LinearLayout rootView;

  public final LinearLayout connectLy;

  public final TextView itemHomeFreeWifiDesc;

  /**
   * Holds the view with id item_home_free_wifi_icon; the field name is shorter than the id.
   */
  public final ImageView wifiIcon;

  public final TextView itemHomeFreeWifiMenu;

  public final TextView itemHomeFreeWifiSsid;

  public final TextView itemHomeFreeWifiSsid1;

  public final LinearLayout noConnectLy;

  public final LinearLayout showPsLy;

  /**
   * The eight tx fields, tx1 through tx41, map to layout ids of the same names.
   */
  public final TextView tx1;

  public final TextView tx11;

  public final TextView tx2;

  public final TextView tx21;

  public final TextView tx3;

  public final TextView tx31;

  public final TextView tx4;

  public final TextView tx41;

  /**
   * Argument order must match the call at the end of bind: 23 parameters, many of the same type,
   * so a swap would still compile and bind the wrong view to a field.
   */
  public ItemHomeFreeWifiBinding(LinearLayout rootView, LinearLayout connectLy,
      LinearLayout itemContent1, LinearLayout itemContent2, LinearLayout itemContent3,
      LinearLayout itemContent4, TextView itemHomeFreeWifiDesc, ImageView itemHomeFreeWifiIcon,
      TextView itemHomeFreeWifiMenu, TextView itemHomeFreeWifiMenu1, TextView itemHomeFreeWifiSsid,
      TextView itemHomeFreeWifiSsid1, LinearLayout noConnectLy, LinearLayout showPsLy,
      LinearLayout showPsLy1, TextView tx1, TextView tx11, TextView tx2, TextView tx21, TextView tx3,
      TextView tx31, TextView tx4, TextView tx41) {
    this.rootView = rootView;
    this.connectLy = connectLy;
    this.itemHomeFreeWifiDesc = itemHomeFreeWifiDesc;
    this.wifiIcon = itemHomeFreeWifiIcon;
    this.itemHomeFreeWifiMenu = itemHomeFreeWifiMenu;
    this.itemHomeFreeWifiSsid = itemHomeFreeWifiSsid;
    this.itemHomeFreeWifiSsid1 = itemHomeFreeWifiSsid1;
    this.noConnectLy = noConnectLy;
    this.showPsLy = showPsLy;
    this.tx1 = tx1;
    this.tx11 = tx11;
    this.tx2 = tx2;
    this.tx21 = tx21;
    this.tx3 = tx3;
    this.tx31 = tx31;
    this.tx4 = tx4;
    this.tx41 = tx41;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemHomeFreeWifiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // This three-argument overload is the only inflate; inflation itself never attaches, addView
    // runs only when attachToParent is true, so a null parent is usable only with false.
    View root = inflater.inflate(R.layout.item_home_free_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHomeFreeWifiBinding bind(View rootView) {
    int id;
    // id is reassigned before every lookup, so on break it names exactly the missing view; the
    // lookup order below fixes which id is reported when several are missing.
    missingId: {
      id = R.id.connect_ly;
      LinearLayout connectLy = rootView.findViewById(id);
      if (connectLy == null) {
        break missingId;
      }

      // item_content_1 to item_content_4 must each exist in the layout even though the binding
      // exposes no fields for them.
      id = R.id.item_content_1;
      LinearLayout itemContent1 = rootView.findViewById(id);
      if (itemContent1 == null) {
        break missingId;
      }

      id = R.id.item_content_2;
      LinearLayout itemContent2 = rootView.findViewById(id);
      if (itemContent2 == null) {
        break missingId;
      }

      id = R.id.item_content_3;
      LinearLayout itemContent3 = rootView.findViewById(id);
      if (itemContent3 == null) {
        break missingId;
      }

      id = R.id.item_content_4;
      LinearLayout itemContent4 = rootView.findViewById(id);
      if (itemContent4 == null) {
        break missingId;
      }

      id = R.id.item_home_free_wifi_desc;
      TextView itemHomeFreeWifiDesc = rootView.findViewById(id);
      if (itemHomeFreeWifiDesc == null) {
        break missingId;
      }

      id = R.id.item_home_free_wifi_icon;
      ImageView itemHomeFreeWifiIcon = rootView.findViewById(id);
      if (itemHomeFreeWifiIcon == null) {
        break missingId;
      }

      id = R.id.item_home_free_wifi_menu;
      TextView itemHomeFreeWifiMenu = rootView.findViewById(id);
      if (itemHomeFreeWifiMenu == null) {
        break missingId;
      }

      // item_home_free_wifi_menu1, like ssid1 and show_ps_ly1 further down, is its own id and is
      // checked separately from its unsuffixed counterpart.
      id = R.id.item_home_free_wifi_menu1;
      TextView itemHomeFreeWifiMenu1 = rootView.findViewById(id);
      if (itemHomeFreeWifiMenu1 == null) {
        break missingId;
      }

      id = R.id.item_home_free_wifi_ssid;
      TextView itemHomeFreeWifiSsid = rootView.findViewById(id);
      if (itemHomeFreeWifiSsid == null) {
        break missingId;
      }

      id = R.id.item_home_free_wifi_ssid1;
      TextView itemHomeFreeWifiSsid1 = rootView.findViewById(id);
      if (itemHomeFreeWifiSsid1 == null) {
        break missingId;
      }

      id = R.id.no_connect_ly;
      LinearLayout noConnectLy = rootView.findViewById(id);
      if (noConnectLy == null) {
        break missingId;
      }

      id = R.id.show_ps_ly;
      LinearLayout showPsLy = rootView.findViewById(id);
      if (showPsLy == null) {
        break missingId;
      }

      id = R.id.show_ps_ly1;
      LinearLayout showPsLy1 = rootView.findViewById(id);
      if (showPsLy1 == null) {
        break missingId;
      }

      // The tx lookups run tx1, tx11, tx2, tx21, tx3, tx31, tx4, tx41; a layout lacking both tx2
      // and tx3 reports tx2.
      id = R.id.tx1;
      TextView tx1 = rootView.findViewById(id);
      if (tx1 == null) {
        break missingId;
      }

      id = R.id.tx11;
      TextView tx11 = rootView.findViewById(id);
      if (tx11 == null) {
        break missingId;
      }

      id = R.id.tx2;
      TextView tx2 = rootView.findViewById(id);
      if (tx2 == null) {
        break missingId;
      }

      id = R.id.tx21;
      TextView tx21 = rootView.findViewById(id);
      if (tx21 == null) {
        break missingId;
      }

      id = R.id.tx3;
      TextView tx3 = rootView.findViewById(id);
      if (tx3 == null) {
        break missingId;
      }

      id = R.id.tx31;
      TextView tx31 = rootView.findViewById(id);
      if (tx31 == null) {
        break missingId;
      }

      id = R.id.tx4;
      TextView tx4 = rootView.findViewById(id);
      if (tx4 == null) {
        break missingId;
      }

      id = R.id.tx41;
      TextView tx41 = rootView.findViewById(id);
      if (tx41 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the root is cast to
      // LinearLayout, which throws ClassCastException for any other root type.
      return new ItemHomeFreeWifiBinding((LinearLayout) rootView, connectLy, itemContent1,
          itemContent2, itemContent3, itemContent4, itemHomeFreeWifiDesc, itemHomeFreeWifiIcon,
          itemHomeFreeWifiMenu, itemHomeFreeWifiMenu1, itemHomeFreeWifiSsid, itemHomeFreeWifiSsid1,
          noConnectLy, showPsLy, showPsLy1, tx1, tx11, tx2, tx21, tx3, tx31, tx4, tx41);
    }
    // Example: with every view present except show_ps_ly1, bind passes thirteen checks, fails the
    // fourteenth, and this line fetches the full name of R.id.show_ps_ly1 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
