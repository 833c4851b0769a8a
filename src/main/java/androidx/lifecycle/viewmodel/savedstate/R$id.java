/*
 * Declares two constant resource ids, each equal to a same-named constant in another class here.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {
  public static final int view_tree_saved_state_registry_owner = 2131296753;
  
  public static final int view_tree_view_model_store_owner = 2131296754;
}
