package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.NotFoundActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.util.ArrayList;

public class GBLinkNavigationController {

    private static final String TAG = GBLinkNavigationController.class.getSimpleName();

    //region Helpers
    /**
     * Create a GBLinkNavigation object for a SectionId
     *
     * @param sectionId  The id of the section we want to navigate to.
     * @param categoryIndex Can be null if we dont want to navigate to a category in particular
     * @return A navigation object containing the sectionId and categoryIndex information.
     */
    public static GBLinkNavigation generateSectionLinkNavigation(String sectionId, String categoryIndex)    {

        //Something is wrong with the sectionId, cant open section
        if (!Utils.isStringNonNull(sectionId))
            return null;

        GBLinkNavigation linkNavigation = new GBLinkNavigation();
        linkNavigation.setSectionid(sectionId);

        GBLinkNavigation.GBLinkNavigationType navigationType;

        //Check if we want to navigate to a category or just to section id
        if (Utils.isStringNonNull(categoryIndex) && (parseCategoryIndex(categoryIndex) >= 0))  {
            navigationType = GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY;
            linkNavigation.setCategoryIndex(categoryIndex);
        }   else {
            navigationType = GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION;
        }

        linkNavigation.setType(navigationType);

        return linkNavigation;
    }
    //endregion Helpers

    //region Open links universal methods
    /**
     * Opens the first sections and does the morphing animation or not
     *
     * @param currentActivity The current activity used for opening next activity
     * @param isAnimated Will perform the morphing animation if any
     */
    public static void openLinkFirstSection(Context currentActivity, boolean isAnimated)  {

        if (isAnimated)     {
            BrowsingMenuControllerHelper.sendOpenFirstSectionAction(currentActivity);
        }   else {
            GBLinksManager.instance().navigateToRoot(currentActivity);
        }
    }

    /**
     * Helper method that opens a normal section given in parameters
     */
    public static void openSectionNavigation(Context currentActivity, String sectionId) {
        // Passing "-1" forces a plain section link with no category.
        openLinkNavigation(currentActivity, GBLinkNavigationController.generateSectionLinkNavigation(sectionId, "-1"));
    }

    public static void openLinkNavigation(Context currentActivity, GBLinkNavigation linkNavigation)    {
        openLinkNavigation(currentActivity, linkNavigation, true, true);
    }

    /**
     * Opens a link using the navigation controller, always animated
     *
     * @param currentActivity Current activity that wants to navigate (or another context)
     * @param linkNavigation  The link that needs to be opened
     * @param isBrowsing      True if it was opened from browsing mode
     */
    public static void openLinkNavigation(Context currentActivity, GBLinkNavigation linkNavigation, boolean isBrowsing)    {
        openLinkNavigation(currentActivity, linkNavigation, true, isBrowsing);
    }

    /**
     * Open a link using the navigation controller.
     *
     * @param currentActivity Current activity that wants to open the given link navigation
     * @param linkNavigation  The link that needs to be opened
     * @param isAnimated      True to have the transitions of the browsing
     * @param isBrowsing      True if it was opened from browsing mode
     */
    public static void openLinkNavigation(Context currentActivity, GBLinkNavigation linkNavigation, boolean isAnimated, boolean isBrowsing)  {

        if (linkNavigation == null)
            return;

        //Check if we want to open a section if we have the right to see it
        if (Utils.isStringNonNull(linkNavigation.getSectionid()) && GBClassicV3ModuleManager.INSTANCE.isModuleActivated() && (!GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().isSectionAccessible(linkNavigation.getSectionid())))  {
            NotFoundActivity.startActivity(currentActivity, linkNavigation.getSectionid());
            return;
        }

        Intent intent = null;

        //Unknown link types are handled as URL links
        if (GBLinkNavigation.GBLinkNavigationType.UNKNOWN == linkNavigation.getType())  {
            linkNavigation.setType(GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_URL);
        }

        //- Check if there is a screen to open or do another kind of action
        switch (linkNavigation.getType()) {
            case GBLINK_TYPE_SECTION : case GBLINK_TYPE_SCREEN_CHATMESSAGES: {
                if (Utils.isStringNonNull(linkNavigation.getSectionid())) {
                    // Click-to sections perform an action such as a call instead of opening a
                    // screen, so no intent is built.
                    if (Settings.getGbsettingsSectionsType(linkNavigation.getSectionid()) == SettingsConstants.ModuleType.CLICKTO) {
                        GBLinksManager.instance().manageClickToCallLink(currentActivity, linkNavigation.getSectionid());
                        return;
                    }
                    //- We retrieve if the section is on root screen or on tab screen
                    boolean isOnRootScreen = BrowsingUtils.isSectionOnRootScreen(linkNavigation.getSectionid());

                    boolean alreadyOnRootScreen = false;
                    if (isOnRootScreen) {
                        //- We redirect back to root screen
                        if (currentActivity instanceof AbsRootBrowsingActivity) {
                            ((AbsRootBrowsingActivity) currentActivity).openSectionId(linkNavigation.getSectionid());
                            return;
                        }
                        alreadyOnRootScreen = true;
                        intent = NavigationAndDetailsFactory.getNavigationIntent(currentActivity, linkNavigation.getSectionid());
                        // CLEAR_TOP returns to an existing root activity in the stack instead of
                        // adding a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        //- We redirect to next list activity on this section
                        intent = new Intent(currentActivity, HomeRootActivity.class);
                        intent.putExtra("sectionId", linkNavigation.getSectionid());
                    }


                    if (isAnimated) {

                        // The flag really means we are going back to the root, so the backward
                        // slide direction is used.
                        if (alreadyOnRootScreen) //Backward animation
                            startActivityWithAnim(currentActivity, intent, R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
                        else //Normal forward animation
                            startActivityWithAnim(currentActivity, intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    } else {
                        currentActivity.startActivity(intent);
                    }
                } else {
                    GBLog.d(TAG, "Impossible to open link " + linkNavigation.getType().getTypeValue());
                }
                break;
            }
            case GBLINK_TYPE_ITEM: {
                // The item-id path needs an Activity context. Otherwise an item URL, if present,
                // is tried as a fallback.
                if (Utils.isStringNonNull(linkNavigation.getSectionid()) && Utils.isStringNonNull(linkNavigation.getItemId()) && currentActivity instanceof Activity)   {
                    //Generate the link from the sectionId and itemId to redirect if needed
                    String itemLink = GBLinkGenerator.generateItemLink(linkNavigation.getSectionid(), linkNavigation.getItemId());
                    // The item is routed as a generated internal link so the link manager decides
                    // how to open it.
                    GBLinksManager.instance().processInternalLink(itemLink, (isBrowsing) ? GBLinkContextBundle.createBrowsingModeContext(currentActivity, itemLink) : GBLinkContextBundle.createSectionContext(currentActivity, itemLink, null));
                } else if (Utils.isStringNonNull(linkNavigation.getSectionid()) && Utils.isStringNonNull(linkNavigation.getItemUrl()))    {
                    String itemUrl = linkNavigation.getItemUrl();
                    GBLinksManager.instance().processInternalLink(itemUrl, (isBrowsing) ? GBLinkContextBundle.createBrowsingModeContext(currentActivity, itemUrl) : GBLinkContextBundle.createSectionContext(currentActivity, itemUrl, null));
                } else {
                    GBLog.d(TAG, "Impossible to open link " + linkNavigation.getType().getTypeValue());
                }
                break;
            }
            case GBLINK_TYPE_CATEGORY: {
                //- We retrieve if the section is on root screen or on tab screen
                boolean isOnRootScreen = BrowsingUtils.isSectionOnRootScreen(linkNavigation.getSectionid());

                boolean alreadyOnRootScreen = false;
                // Unlike the section case, a root activity is not asked to switch sections itself.
                // Instead it always gets a new HomeRootActivity that carries the category.
                if (!(currentActivity instanceof AbsRootBrowsingActivity) && isOnRootScreen) {
                    alreadyOnRootScreen = true;
                    intent = NavigationAndDetailsFactory.getNavigationIntent(currentActivity, linkNavigation.getSectionid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    //- We redirect to next list activity on this section
                    intent = new Intent(currentActivity, HomeRootActivity.class);
                    intent.putExtra("sectionId" ,linkNavigation.getSectionid());
                }
                // This extra is added on both paths so the opened screen can select the category.
                intent.putExtra("EXTRA_CATEGORY_SUBSECTION", linkNavigation.getCategoryIndex());

                if (isAnimated) {
                    if (alreadyOnRootScreen) //Backward animation
                        startActivityWithAnim(currentActivity, intent, R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
                    else //Normal forward animation
                        startActivityWithAnim(currentActivity, intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                } else {
                    currentActivity.startActivity(intent);
                }
                break;
            }
            case GBLINK_TYPE_HOME: {
                GBLinksManager.instance().navigateToHome(currentActivity);
                break;
            }
            case GBLINK_TYPE_ACTION_CALLUS: {
                // Only URLs with the matching scheme are handled, so a bare number is ignored for
                // calls, and the same rule applies to SMS and mail below.
                if (Utils.isStringNonNull(linkNavigation.getUrl()) && linkNavigation.getUrl().startsWith("tel:")) {
                    IntentUtils.dialNumber(currentActivity, linkNavigation.getUrl());
                } else {
                    GBLog.d(TAG, "Impossible to open link " + linkNavigation.getType().getTypeValue());
                }
                break;
            }
            case GBLINK_TYPE_ACTION_SMS: {
                if (Utils.isStringNonNull(linkNavigation.getUrl()) && linkNavigation.getUrl().startsWith("sms:")) {
                    IntentUtils.sendSMS(currentActivity, linkNavigation.getUrl(), "");
                } else {
                    GBLog.d(TAG, "Impossible to open link " + linkNavigation.getType().getTypeValue());
                }
                break;
            }
            case GBLINK_TYPE_ACTION_MAIL: {
                if (Utils.isStringNonNull(linkNavigation.getUrl()) && linkNavigation.getUrl().startsWith("mailto:")) {
                    IntentUtils.sendMail(currentActivity, "", "", linkNavigation.getUrl());
                } else {
                    GBLog.d(TAG, "Impossible to open link " + linkNavigation.getType().getTypeValue());
                }
                break;
            }
            case GBLINK_TYPE_SCREEN_SAVEDCOUPONS: {
                CouponingFavoritesSavedActivity.startActivity(currentActivity, linkNavigation.getSectionid());
                break;
            }
            case GBLINK_TYPE_SCREEN_COUPONSHISTORY: {
                CouponingHistoricalActivity.startActivity(currentActivity, linkNavigation.getSectionid());
                break;
            }
            case GBLINK_TYPE_SCREEN_GIFTSHISTORY: {
                LoyaltyHistoricalListGiftsActivity.startActivity(currentActivity, linkNavigation.getSectionid());
                break;
            }
            case GBLINK_TYPE_SCREEN_MYGIFTS: {
                LoyaltyGiftListActivity.startActivity(currentActivity, linkNavigation.getSectionid());
                break;
            }
            case GBLINK_TYPE_SCREEN_CLUBCARD: {
                intent = NavigationAndDetailsFactory.createSectionIntent(currentActivity, linkNavigation.getSectionid());
                if (intent != null) {

                    intent.putExtra("EXTRA_TAB_SELECTION", LoyaltyListMainFragment.LoyaltyPunchTabSelection.CLUBCARD);
                    startActivityWithAnim(currentActivity, intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                }
                break;
            }
            case GBLINK_TYPE_SCREEN_CHATNEWMESSAGE: {
                ChatNewMessageActivity.startActivity(currentActivity, linkNavigation.getSectionid(), new ArrayList<>(GBChatApiManager.instance().getChatListUsersCache().values()));
                break;
            }
            case GBLINK_TYPE_URL: {

                //Trying to open internal Webview or deeplinks or NativeWeb
                if (!GBLinksManager.instance().processInternalLink(linkNavigation.getUrl(), isBrowsing ? GBLinkContextBundle.createBrowsingModeContext(currentActivity, linkNavigation.getUrl()) : GBLinkContextBundle.createSectionContext(currentActivity, linkNavigation.getUrl(), null)))    {
                    //If it was not possible to treat it internally, we ask DeviceWeb to open it
                    if (currentActivity instanceof Activity)
                        GBLinksManager.instance().goToCustomOrExternalWeb((Activity) currentActivity, linkNavigation.getUrl(), null, NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                    else
                        IntentUtils.doActionView(currentActivity, linkNavigation.getUrl());
                }

                break;
            }
            case GBLINK_TYPE_STORES: {
                if (Utils.isStringNonNull(linkNavigation.getUrlAndroid())) {
                    IntentUtils.doActionView(currentActivity, linkNavigation.getUrlAndroid());
                }
                break;
            }

            case GBLINK_TYPE_ACTION_LOGOUT: {
                // When no user is logged in, the logout link does nothing.
                if(GBApiUserManager.instance().isLoggedIn()) {
                    // The context is copied to a final local so the anonymous listeners below can
                    // use it.
                    final Context context = currentActivity;
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setMessage(Languages.getLogout());
                    builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            if(GBApiUserHelper.INSTANCE.isClassicV3()) {
                                GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().doLogout();
                            } else {
                                GBApiUserManager.instance().doLogout(context, new GBApiUserManager.GBApiUserListener() {
                                    @Override
                                    public void onRequestSuccess() {
                                        // The login state is refreshed on both success and
                                        // failure, so the UI matches the server result either way.
                                        if (context instanceof RootActivity)
                                            ((RootActivity)context).refreshLoginState();
                                    }

                                    @Override
                                    public void onRequestFailed(String error) {
                                        if (context instanceof RootActivity)
                                            ((RootActivity)context).refreshLoginState();
                                    }
                                });
                            }

                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
            }
            case GBLINK_TYPE_ACTION_SUBSCRIBE: {
                if(GBApiUserHelper.INSTANCE.isClassicV3()) {
                    GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().initSubscriptionNavigation(currentActivity, true);
                }
                break;
            }
            case GBLINK_TYPE_ACTION_RESTORE_PURCHASE: {
                if(GBApiUserHelper.INSTANCE.isClassicV3()) {
                    GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().initRestorePurchase(currentActivity);
                }
                break;
            }
            case GBLINK_TYPE_SCREEN_PUSHHISTORY: {
                if(GBApiUserHelper.INSTANCE.isClassicV3()) {
                    GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getNavigationController().openPushHistoryActivity(currentActivity,linkNavigation.getSectionid());
                } else {
                    ProfilePushsListActivity.startActivity(currentActivity,linkNavigation.getSectionid(),false);
                }
                break;
            }
            case GBLINK_TYPE_SCREEN_PUSHSETTINGS: {
                if(GBApiUserHelper.INSTANCE.isClassicV3()) {
                    GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getNavigationController().openPushSettingsActivity(currentActivity,linkNavigation.getSectionid());
                } else {
                    ProfilePushsListActivity.startActivity(currentActivity,linkNavigation.getSectionid(),true);
                }
                break;
            }

            case GBLINK_TYPE_MYADDRESSES: case GBLINK_TYPE_MYCARDS: case GBLINK_TYPE_MYINFOS: case GBLINK_TYPE_MYORDERS: case GBLINK_TYPE_MYREWARDS: {
                // Commerce links are ignored silently when the commerce module is off.
                if (GBCommerceModuleManager.getInstance().isModuleActivated())
                    GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceLinksManager().manageCommerceLink(currentActivity,linkNavigation.getType());
                break;
            }
            default: {
                GBLog.d(TAG, "Was not possible to open the GBLinkNavigation Type: " + linkNavigation.getType().getTypeValue());
            }
        }
    }
    //endregion Open links universal methods

    //region privates
    /**
     * Start an activity with the given enter and exit animations
     *
     * @param activity         Context used to start the activity
     * @param intent           Intent of the activity to start
     * @param activityForward  Enter animation resource
     * @param activityBackward Exit animation resource
     */
    private static void startActivityWithAnim(Context activity, Intent intent, int activityForward, int activityBackward) {
        // The transition is overridden only for an Activity. Other contexts still start the
        // intent, just without the custom animation.
        if (activity == null)
            return;

        activity.startActivity(intent);
        if (activity instanceof Activity)   {
            ((Activity)activity).overridePendingTransition(activityForward, activityBackward);
        }
    }

    /**
     * Parses a category index, returning -1 when it is not a valid number
     */
    private static int parseCategoryIndex(String categoryIndex) {
        // Leading and trailing spaces are tolerated. Any other non-integer input, or a number
        // outside the int range, returns -1.
        try {
            return Integer.parseInt(categoryIndex.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    //endregion privates
}
