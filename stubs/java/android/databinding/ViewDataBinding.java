// Stand-in for the data binding runtime's ViewDataBinding (android.databinding, not served):
// the base of the binding classes, which hold the views of one inflated layout.
package android.databinding;

/**
 * Empty here; the library's base also holds a root view.
 */
public abstract class ViewDataBinding {
}
