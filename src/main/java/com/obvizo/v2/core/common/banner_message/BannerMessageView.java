/*
 * Shows one banner message at a time, taking its background color and icon from the message type,
 * and slides the view in and out with animations. When the view is attached to a window, it
 * registers with BannerMessageManager under its banner id and observes the LiveData it gets back.
 * A non-null value shows the message and a null value hides the view. If a navbar is attached, the
 * top padding is recomputed whenever the navbar reports a height change. A message with a timeout
 * schedules a main-thread request to the manager to hide this banner id, and a tap asks the
 * manager to hide the banner.
 */
package com.obvizo.v2.core.common.banner_message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;

public class BannerMessageView extends RelativeLayout implements View.OnClickListener {

    /**
     * Default palette that displayMessage applies for each message type and for the title text.
     */
    private final UIParams uiParams = new UIParams();

    /**
     * Stays null until attachNavbar runs, and displayMessage treats a non-null value as the signal
     * to recompute the padding.
     */
    private LiveData<Boolean> mNavbarHeightChanged;

    /**
     * Main-looper handler that holds the pending auto-hide callback for a timed message.
     */
    private Handler mHandler;
    /**
     * Message currently on screen, or null when nothing is shown, in which case the next value is
     * always rendered in full.
     */
    private BannerMessageManager.BannerMessageData mDisplayedBannerMessage;
    /**
     * Held weakly so this view does not keep the navbar alive.
     */
    private WeakReference<CommonNavbar> mNavbarAttachment;

    /**
     * Starts empty, and onDetachedFromWindow only detaches from the manager when the id is a valid
     * string.
     */
    private String mBannerId = "";
    private boolean mIsStaticBannerId = false;

    private MutableLiveData<BannerMessageManager.BannerMessageData> mBannerLiveData;

    public BannerMessageView(Context context) {
        super(context);
        initUI();
    }

    public BannerMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public BannerMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Every constructor ends here: it inflates the layout into this view, applies the global RTL
     * setting and creates a placeholder LiveData that onAttachedToWindow replaces.
     */
    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_navbar_error_banner, this, true);
        ((GBLinearLayout) findViewById(R.id.view_banner_container)).setIsRtl(Settings.getGbsettingsIsrtl());
        setOnClickListener(this);
        mHandler = new Handler(Looper.getMainLooper());
        mBannerId = "";
        mBannerLiveData = new MutableLiveData<>();
    }

    /**
     * Refresh top padding according to the attached navbar
     */
    private void refreshMargins() {
        if (mNavbarAttachment != null && mNavbarAttachment.get() != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.mNavbarAttachment.get().getLayoutParams();
            // A negative navbar top margin gives no padding; otherwise the padding is margin plus
            // height, so a margin of 24 and a height of 56 give a top padding of 80.
            int marginTop = layoutParams.topMargin < 0 ? 0 : layoutParams.topMargin + layoutParams.height;
            setPadding(0, marginTop, 0, 0);
        }
    }

    /**
     * Display a banner message
     *
     * @param bannerMessageData the banner to display
     */
    private void displayMessage(final BannerMessageManager.BannerMessageData bannerMessageData) {
        // Only a first or different message is re-rendered and re-animated; the same message sent
        // again only makes the view visible, and its timeout is not restarted.
        if (mDisplayedBannerMessage == null || mDisplayedBannerMessage.isDifferentMessage(bannerMessageData)) {
            mDisplayedBannerMessage = bannerMessageData;
            if (mNavbarHeightChanged != null) {
                refreshMargins();
            }

            // A type that is not listed here keeps the previous background color and icon.
            switch (bannerMessageData.getType()) {
                case SUCCESS:
                    findViewById(R.id.view_banner_container).setBackgroundColor(uiParams.successBgColor);
                    ((ImageView) findViewById(R.id.view_iv_icon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_mat_success));
                    break;
                case WARNING:
                    findViewById(R.id.view_banner_container).setBackgroundColor(uiParams.warningBgColor);
                    ((ImageView) findViewById(R.id.view_iv_icon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_mat_info));
                    break;
                case ORANGE_WARNING:
                    findViewById(R.id.view_banner_container).setBackgroundColor(uiParams.orangeWarningBgColor);
                    ((ImageView) findViewById(R.id.view_iv_icon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_mat_info));
                    break;
                case ERROR:
                    findViewById(R.id.view_banner_container).setBackgroundColor(uiParams.errorBgColor);
                    ((ImageView) findViewById(R.id.view_iv_icon)).setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.ic_mat_error_outline));
                    break;
            }
            ((ImageView) findViewById(R.id.view_iv_icon)).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            ((GBTextView) findViewById(R.id.view_tv_title)).setText(bannerMessageData.getMessage());
            ((GBTextView) findViewById(R.id.view_tv_title)).setTextColor(uiParams.textColor);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_in_top_to_bottom_minimal_searchbar);
            // Clearing the animation first stops a running slide-out from fighting the new
            // slide-in.
            clearAnimation();
            setVisibility(View.VISIBLE);
            startAnimation(animation);

            // Cancels the previous message's timer so that it cannot hide this new one.
            mHandler.removeCallbacksAndMessages(null);
            // A timeout of zero or less keeps the banner on screen until something hides it.
            if (bannerMessageData.getTimeout() > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BannerMessageManager.getInstance().hideMessage(getBannerId());
                    }
                }, bannerMessageData.getTimeout());
            }
        } else {
            setVisibility(View.VISIBLE);
        }

        // This runs in both branches, so a repeated message is announced again.
        if (bannerMessageData.getMessage() != null) {
            announceForAccessibility(bannerMessageData.getMessage());
        }
    }

    /**
     * Hide the banner
     */
    private void hideView() {
        // Clearing this makes the same message render fresh if it is shown later.
        mDisplayedBannerMessage = null;
        // The exit animation only plays when the view is currently visible.
        if (getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_out_bottom_to_top_minimal_searchbar);
            clearAnimation();
            setVisibility(View.GONE);
            startAnimation(animation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers on every attach, replacing any LiveData set earlier. The context must be a
        // LifecycleOwner, or the cast below throws ClassCastException.
        mBannerLiveData = BannerMessageManager.getInstance().attachBannerView(getBannerId(), mIsStaticBannerId);
        mBannerLiveData.observe((LifecycleOwner) getContext(), new Observer<BannerMessageManager.BannerMessageData>() {
            @Override
            public void onChanged(BannerMessageManager.BannerMessageData bannerMessageData) {
                if (bannerMessageData != null) {
                    displayMessage(bannerMessageData);
                } else {
                    hideView();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // With the default empty id, the registration made on attach is not detached here.
        if (Utils.isStringValid(mBannerId)) {
            BannerMessageManager.getInstance().detachBannerView(mBannerId);
        }
    }

    // Attach a navbar to listen to its height changes
    public void attachNavbar(CommonNavbar navbar) {
        // A null navbar is ignored, and each call adds another observer on the navbar's LiveData.
        if (navbar != null) {
            mNavbarAttachment = new WeakReference<>(navbar);
            mNavbarHeightChanged = mNavbarAttachment.get().getNavbarHeightChangedLiveData();
            mNavbarHeightChanged.observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    refreshMargins();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // hideBanner is called without this view's id.
        BannerMessageManager.getInstance().hideBanner();
    }

    public String getBannerId() {
        return mBannerId;
    }

    public void setBannerId(String bannerId) {
        setBannerId(bannerId, false);
    }

    /**
     * Registers with the manager at once, and onAttachedToWindow registers again with the same id
     * and flag.
     */
    public void setBannerId(String bannerId, boolean isStatic) {
        this.mBannerId = bannerId;
        this.mIsStaticBannerId = isStatic;
        mBannerLiveData = BannerMessageManager.getInstance().attachBannerView(getBannerId(), mIsStaticBannerId);
    }

    public MutableLiveData<BannerMessageManager.BannerMessageData> getBannerLiveData() {
        return mBannerLiveData;
    }

    /**
     * A null value is ignored, and any value set here is replaced on the next attach to a window.
     */
    public void setBannerLiveData(MutableLiveData<BannerMessageManager.BannerMessageData> bannerLiveData) {
        if (bannerLiveData != null) {
            this.mBannerLiveData = bannerLiveData;
        }
    }

    /**
     * The fields are public and mutable, so a change applies to the next message displayed.
     */
    public class UIParams {
        public int errorBgColor = Color.parseColor("#D80101");
        public int warningBgColor = Color.parseColor("#F6C244");
        public int orangeWarningBgColor = Color.parseColor("#E78437");
        public int successBgColor = Color.parseColor("#53A351");
        public int textColor = Color.WHITE;
    }
}
