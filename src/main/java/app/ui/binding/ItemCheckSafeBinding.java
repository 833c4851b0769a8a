/*
 * Binds one check-safe list item, exposing its name text and state icon alongside the root.
 * Inflation needs an explicit parent argument, and bind fails fast with a NullPointerException
 * naming the first missing child id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wfmineassistant.wifilifeassistantww.R;

import core.binding.PageBinding;

public final class ItemCheckSafeBinding implements PageBinding {
  public final ConstraintLayout rootView;

  public final TextView name;

  public final ImageView stateIcon;

  /**
   * Constructor parameter names follow the layout ids; the fields rename them to name and
   * stateIcon.
   */
  public ItemCheckSafeBinding(ConstraintLayout rootView, TextView itemCheckSafeNameTv,
      ImageView itemCheckSafeStateIcon) {
    this.rootView = rootView;
    this.name = itemCheckSafeNameTv;
    this.stateIcon = itemCheckSafeStateIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemCheckSafeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false so the item root, not the parent, reaches bind; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.item_check_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCheckSafeBinding bind(View rootView) {
    int id;
    missingId: {
      // The name text is checked before the icon, so when both are missing the error reports
      // item_check_safe_name_tv.
      id = R.id.item_check_safe_name_tv;
      TextView itemCheckSafeNameTv = rootView.findViewById(id);
      if (itemCheckSafeNameTv == null) {
        break missingId;
      }

      id = R.id.item_check_safe_state_icon;
      ImageView itemCheckSafeStateIcon = rootView.findViewById(id);
      if (itemCheckSafeStateIcon == null) {
        break missingId;
      }

      return new ItemCheckSafeBinding((ConstraintLayout) rootView, itemCheckSafeNameTv,
          itemCheckSafeStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
