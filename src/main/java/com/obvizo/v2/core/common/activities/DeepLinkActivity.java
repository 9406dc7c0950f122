/*
 * Hands an external link string from the launching intent to the links manager, which tries to
 * open its target directly. If the link is not handled, the general navigation screen is started
 * instead. The screen closes when the extra is missing or empty, when no navigation intent is
 * available, or when handling throws.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;

public class DeepLinkActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_link_activity);

        final String intentData = getIntent().getStringExtra("externalLinkIntentData");

        if(intentData != null && intentData.length() != 0) {
            try {
                final boolean opened = GBLinksManager.instance().processInternalLink(intentData, GBLinkContextBundle.createExternContext(this, intentData));

                // A handled link returns without calling finish, so this screen stays open.
                if(opened) {
                    return;
                }

                // A null second argument asks the factory for a navigation intent without extra
                // details.
                final Intent intent = NavigationAndDetailsFactory.getNavigationIntent(DeepLinkActivity.this,null);
                if (intent != null)
                    startActivity(intent);
                else
                    DeepLinkActivity.this.finish();
            } catch (Exception e) {
                DeepLinkActivity.this.finish();
            }
        } else {
            DeepLinkActivity.this.finish();
        }
    }
}
