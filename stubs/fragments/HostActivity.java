// Stand-in for androidx's FragmentActivity, on the framework's Activity (fragments use the framework's FragmentManager).
package fragments;

import android.app.Activity;

public abstract class HostActivity extends Activity {
}
