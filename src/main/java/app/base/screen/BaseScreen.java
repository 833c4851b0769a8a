/*
 * Abstract screen base that adds no members beyond those of BaseView.
 */
package app.base.screen;

public abstract class BaseScreen extends BaseView {

}
