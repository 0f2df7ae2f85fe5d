/*
 * Click handler shared by the login and register buttons of BaseWebViewFragment. Action 0 opens
 * WebViewActivity on AppConfig's login URL, and any other action opens it on the register URL.
 * Either way the URL is passed under the "url" extra and the activity is started from the owning
 * fragment.
 */
package app.ui.webview;

import android.content.Intent;
import android.view.View;

import com.laowang.forum.config.AppConfig;
import com.laowang.forum.ui.webview.WebViewActivity;

import fragments.FragmentBase;

public final class AuthNavClickListener implements View.OnClickListener {
    /**
     * Chooses the target URL: the fragment passes 0 for the login button and 1 for the register
     * button.
     */
    public final int action;
    public final BaseWebViewFragment fragment;

    public AuthNavClickListener(BaseWebViewFragment baseWebViewFragment, int action) {
        this.action = action;
        this.fragment = baseWebViewFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int currentAction = this.action;
        FragmentBase owner = this.fragment;
        switch (currentAction) {
            case 0:
                // Login button
                int loginIndex = BaseWebViewFragment.defaultIndex;
                Intent intent = new Intent(owner.requireContext(), WebViewActivity.class);
                intent.putExtra("url", AppConfig.INSTANCE.getLoginUrl());
                owner.startActivity(intent);
                break;
            default:
                // Register button
                int registerIndex = BaseWebViewFragment.defaultIndex;
                Intent registerIntent = new Intent(owner.requireContext(), WebViewActivity.class);
                registerIntent.putExtra("url", AppConfig.INSTANCE.getRegisterUrl());
                owner.startActivity(registerIntent);
                break;
        }
    }
}
