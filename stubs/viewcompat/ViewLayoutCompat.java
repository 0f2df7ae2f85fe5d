// Stand-in for androidx.core's ViewCompat.getLayoutDirection: View's layout direction.
package viewcompat;

import android.view.View;

public final class ViewLayoutCompat {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
