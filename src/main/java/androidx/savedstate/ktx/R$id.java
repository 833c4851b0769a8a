/*
 * Declares one constant resource id, the same value as in the viewmodel savedstate class.
 */
package androidx.savedstate.ktx;

public final class R$id {
  public static final int view_tree_saved_state_registry_owner = 2131296753;
}
