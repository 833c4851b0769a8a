/*
 * Enum holding a single constant, OVERRIDABLE, and no other members.
 */
package app.codegen.model;

public enum OverrideKind {
    OVERRIDABLE
}
