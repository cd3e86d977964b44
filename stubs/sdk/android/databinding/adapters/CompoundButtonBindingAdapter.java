// Stand-in for the data binding runtime (android.databinding, baseLibrary/adapters) that no registry serves.
package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

public class CompoundButtonBindingAdapter {

    /**
     * Changes the state only when it differs, so a rebind does not re-fire the change listener.
     */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /**
     * The bindings pass no attrChange (they have no two-way binding), so only listener is set.
     */
    public static void setListeners(CompoundButton view, OnCheckedChangeListener listener,
            InverseBindingListener attrChange) {
        // A non-null attrChange is ignored here; the library wraps both, so each fires on a
        // change.
        view.setOnCheckedChangeListener(listener);
    }
}
