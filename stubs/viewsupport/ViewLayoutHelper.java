// Stand-in for androidx.core's ViewCompat.getLayoutDirection: View's layout direction.
package viewsupport;

import android.view.View;

public final class ViewLayoutHelper {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
