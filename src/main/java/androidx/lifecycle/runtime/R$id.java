/*
 * Declares one constant resource id, equal in value to the lifecycle ktx constant.
 */
package androidx.lifecycle.runtime;

public final class R$id {
  public static final int view_tree_lifecycle_owner = 2131296752;
}
