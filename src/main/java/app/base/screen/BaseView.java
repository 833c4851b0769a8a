/*
 * Empty abstract root type that BaseScreen, in this package, extends.
 */
package app.base.screen;

public abstract class BaseView {
}
