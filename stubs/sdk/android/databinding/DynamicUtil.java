// Stand-in for the data binding runtime (android.databinding, baseLibrary/adapters) that no registry serves.
package android.databinding;

import android.os.Build;
import android.view.View;

public class DynamicUtil {

    @SuppressWarnings("deprecation")
    public static int getColorFromResource(View root, int resourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return root.getContext().getColor(resourceId);
        }
        return root.getResources().getColor(resourceId);
    }
}
