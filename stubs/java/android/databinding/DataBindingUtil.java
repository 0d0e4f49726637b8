// Stand-in for the data binding runtime's DataBindingUtil (android.databinding, not served).
// The binding classes and their mapper are the app's own (the data binding compiler would
// generate them); the mapper is the class <application package>.databinding.DataBinderMapperImpl.
package android.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    /** Sets layoutId as the activity's content and returns the binding of its views. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Binds only the content frame's first child; the library also handles layouts that add
        // several root views.
        View root = content.getChildAt(0);
        return (T) getMapper(activity).getDataBinder(root, layoutId);
    }

    private static synchronized DataBinderMapper getMapper(Activity activity) {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName(activity.getPackageName() + ".databinding.DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper for " + activity.getPackageName(), e);
            }
        }
        return mapper;
    }
}
