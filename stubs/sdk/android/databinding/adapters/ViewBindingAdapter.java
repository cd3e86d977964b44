// Stand-in for the data binding runtime (android.databinding, baseLibrary/adapters) that no registry serves.
package android.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    /**
     * setOnClickListener makes the view clickable, so the wanted clickable state is applied after it.
     */
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
