// Stand-in for the data-binding runtime (android.databinding.DataBindingUtil): inflates a layout
// and builds its binding. The root view carries the tag "layout/<name>_0"; the binding class is
// <package of the context>.databinding.<CamelName>Binding, made with (DataBindingComponent, View).
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

/**
 * Loads the binding class named by the root's layout tag through reflection, while the library
 * looks the layout id up in a generated mapper and returns null for a layout without data binding,
 * which throws here.
 */
public class DataBindingUtil {

    /** No default component is set in this app (its component interface is empty). */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // When attached, inflate returns the parent; the layout's root is its last child.
        View root = parent != null && attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return bind(bindingComponent, root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Binds only the content's last child, while the library binds every root the layout
        // added.
        return bind(getDefaultComponent(), content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        Object tag = root.getTag();
        String layoutTag = tag instanceof String ? (String) tag : "";
        int slash = layoutTag.indexOf('/');
        if (!layoutTag.startsWith("layout") || slash < 0 || !layoutTag.endsWith("_0")) {
            throw new IllegalArgumentException("Layout " + root.getResources().getResourceEntryName(layoutId)
                    + " is not a data-binding layout: its root has no tag layout/<name>_0 (tag: " + tag + ")");
        }
        String name = layoutTag.substring(slash + 1, layoutTag.length() - 2);
        StringBuilder className = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty())
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        className.append("Binding");
        try {
            Class<?> bindingClass = Class.forName(className.toString(), true, DataBindingUtil.class.getClassLoader());
            return (T) bindingClass.getConstructor(DataBindingComponent.class, View.class).newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + className + " for layout " + name, e);
        }
    }
}
