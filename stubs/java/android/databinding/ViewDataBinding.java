// Stand-in for the data binding runtime's ViewDataBinding (android.databinding, not served):
// the base of the binding classes, which hold the views of one inflated layout.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return root;
    }
}
