// Stand-in for the data binding runtime's DataBinderMapper (android.databinding, not served):
// maps a layout id to the binding class of that layout. The app supplies the implementation
// (see DataBindingUtil).
package android.databinding;

import android.view.View;

/**
 * The library's version also takes a binding component.
 */
public abstract class DataBinderMapper {

    /** The binding for root, inflated from layoutId, or null when layoutId has no binding. */
    public abstract ViewDataBinding getDataBinder(View root, int layoutId);
}
