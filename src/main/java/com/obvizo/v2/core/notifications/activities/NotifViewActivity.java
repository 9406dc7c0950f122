/*
 * Shows one geopush alert, which is read from the `"geopush"` parcelable extra. The screen has a
 * blurred or plain background, the app logo, the message, and cancel and open buttons styled from
 * settings. Cancel just closes the screen. Open reports `"opened"` for the alert, builds a target
 * URL from the alert's section, item or URL, and hands it to the internal link manager, with the
 * internal browser as fallback. `onStart` and `onStop` pair up to keep a shared screen counter and
 * stats tracking in step with this screen's visibility.
 */
package com.obvizo.v2.core.notifications.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.Blur;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;

public class NotifViewActivity extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notifview_activity);

        // The extra must be present; its id is used immediately below and again on open.
        final Geopush geopush = getIntent().getParcelableExtra("geopush");

        RoundedImageView logo = (RoundedImageView) findViewById(R.id.logo);
        TextView title = (TextView) findViewById(R.id.title);
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        GBButton cancelButton = (GBButton) findViewById(R.id.cancel_button);
        GBButton openButton = (GBButton) findViewById(R.id.open_button);

        // The background image setting is keyed by alert id, so id 42 uses the key `"alertId42"`;
        // the configured background colour is passed alongside.
        Drawable background = DataManager.getDefaultDrawable(Settings.getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl("alertId" + geopush.getId()), Settings.getGbsettingsNotifviewBackgroundcolor());

        // Bitmap backgrounds are shown blurred
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)background).getBitmap();
            ImageView notifView = (ImageView) findViewById(R.id.notifview_background);
            // Bitmap backgrounds are blurred with a value of 15 before display; other drawable
            // types are shown as they are.
            notifView.setImageBitmap(Blur.fastblur(bitmap, 15));
        } else {
            ImageView notifView = (ImageView) findViewById(R.id.notifview_background);
            notifView.setImageDrawable(background);
        }

        logo.setImageBitmap(DataManager.instance().getBitmapFromResources(R.drawable.icon));
        logo.setImageRadius(0.3f);

        title.setTextColor(Settings.getGbsettingsNotifviewTextfontColor());

        title.setText(geopush.getMessage());

        cancelButton.styleButton(Settings.getGbsettingsNotifviewCancelbuttonbackgroundcolor(),null,Settings.getGbsettingsNotifviewCancelbuttontextcolor());
        cancelButton.setText(Settings.getGbsettingsNotifviewCancelText());

        openButton.styleButton(Settings.getGbsettingsNotifviewOkbuttonbackgroundcolor(),null,Settings.getGbsettingsNotifviewOkbuttontextcolor());
        openButton.setText(Settings.getGbsettingsNotifviewOkbuttontext());

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Cancel closes the screen without sending any ping.
                finish();
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Send ping to geopush center
                GeopushManager.getInstance().doGeopushPing(geopush.getId() + "", "opened");

                // Open associated screen
                String sectionId = geopush.getSectionId();
                // The section id takes precedence over the alert's own URL when building the
                // target.
                String item = geopush.getItemId();
                String url = geopush.getUrl();

                if (Utils.isStringValid(sectionId)) {
                    url = "obvizo://section=" + sectionId;
                    if (Utils.isStringValid(item)) {
                        url += "&item=" + item;
                    }
                } else if (!Utils.isStringValid(url)) {
                    url = "obvizo://root";
                }

                // Only when the link manager does not handle the URL is it opened in the internal
                // browser, which holds this activity through a weak reference.
                if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(NotifViewActivity.this, url, null))) {
                    IntentUtils.openInternalBrowser(null, url, new WeakReference<>(NotifViewActivity.this));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The increment here must be matched by the decrement in `onStop`, since `onStop` reads
        // the counter to decide whether tracking ends.
        GBApplication.incrementCounter();
        // Tracking is started only if it is not already running, so opening several counted
        // screens does not restart it.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        // The counter is decremented before the check, so tracking stops only when this was the
        // last counted screen, that is, when the count reaches 0.
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

}
