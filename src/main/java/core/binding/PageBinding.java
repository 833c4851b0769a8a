package core.binding;

import androidx.viewbinding.ViewBinding;

/**
 * The view binding type that every generated page binding implements.
 */
public interface PageBinding extends ViewBinding {
}
