/*
 * Base root activity that hosts a browsing menu view beside a content area and keeps the menu's
 * open state, the selected element indicator and the opened section in step. onCreate resets the
 * element structure for the subclass's browsing mode, inflates the base layout and binds the
 * custom tabs service. Subclasses then call initUI, which initializes the menu view, opens the
 * first section and may open the menu on start. Element clicks, new intents and app-info updates
 * route through openElementItem, openElementByElementId or openFirstSection. The isMenuOpened flag
 * guards showMenu and hideMenu so each transition runs once, and the banner-ad LiveData follows
 * it.
 */
package com.obvizo.v2.core.roots.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obvizo.v2.CustomTabsServiceController;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.viewmodels.BrowsingModeViewModel;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBClassicAppInfo;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

public abstract class AbsRootBrowsingActivity<RootMenuView extends AbsRootMenuView> extends RootActivity
        implements GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener {

    private static final String TAG = "AbsRootBrowsingActivity";

    /**
     * Assigned in onCreate from the base layout; BaseSwipeRootBrowsingActivity reassigns it after
     * loading its own layout.
     */
    protected ViewGroup  mMenuContainer;
    /**
     * Holds whether the menu is shown; only showMenu, hideMenu and setMenuOpened change it.
     */
    private boolean      isMenuOpened = false;
    /**
     * Set in initUI from the start-open setting and cleared by showMenu, so a deferred open on
     * first layout shows the menu at most once.
     */
    private boolean      openMenuOnStart = false;

    //DO NOT use this on this activity, this is for child activities
    protected ViewGroup mRootContainer;

    /**
     * Starts false and changes only when isAdCoveredByMenuWhenOpened is true: it becomes true when
     * the menu opens and false when it is hidden. Exposed read-only through
     * getBannerAdObscuredByMenuLiveData.
     */
    protected MutableLiveData<Boolean> bannerAdObscuredByMenu = new MutableLiveData<>(false);

    //Browsing Mode ViewModel
    private BrowsingModeViewModel mBrowsingModeViewModel;

    /**
     * Queried on every menu operation rather than cached, so the subclass decides which instance
     * is used.
     */
    protected abstract RootMenuView getRootMenuView();

    /**
     * When true, opening and hiding the menu also update bannerAdObscuredByMenu.
     */
    protected abstract boolean isAdCoveredByMenuWhenOpened();

    private BrowsingMenuControllerHelper browsingMenuControllerHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity; onClick records the clicked element in it.
        mBrowsingModeViewModel = new ViewModelProvider(this).get(BrowsingModeViewModel.class);

        // Elements for this mode are reset before any view is built, so later lookups by
        // getBrowsingModeType see the fresh structure.
        ElementsFactoryManager.getInstance().resetElements(getBrowsingModeType());
        setContentView(R.layout.browsing_root_base_activity);
        mContent = findViewById(R.id.root_activity_content);
        mMenuContainer = findViewById(R.id.root_menu_activity_container);

        mRootContainer = findViewById(R.id.root_container);

        // Created once per activity instance; onResume registers its broadcast and onStop
        // unregisters it, so it listens only from resume until stop.
        if(browsingMenuControllerHelper == null) {
            browsingMenuControllerHelper = new BrowsingMenuControllerHelper();
        }

        // Navigation depth starts from the subclass value, which is 1 in the swipe and ghost
        // roots.
        GBApplication.initNavigationDepth(getInitialNavigationDepth());

        // Bound with the application context; onDestroy unbinds with the same context.
        CustomTabsServiceController.instance().bindCustomTabsService(GBApplication.getAppContext());
    }

    protected abstract int getInitialNavigationDepth();

    protected void initUI() {
        // Needs the views assigned first. A missing container is only logged, and execution
        // continues.
        if(mMenuContainer == null || mContent == null) {
            GBLog.e(TAG, "Not able to correctly initialize UI because mMenuContainer or mContent are not initialized");
        }

        getRootMenuView().initMenuUI(this);

        // Each non-null app info refreshes the menu and re-selects the indicator of the current
        // section without reopening it (openElement false).
        ClassicAppInfoStoreManagement.INSTANCE.getSelectorStore().getAppInfoLiveData().observe(this, new Observer<GBClassicAppInfo>() {
            @Override
            public void onChanged(GBClassicAppInfo gbClassicAppInfo) {
                if (gbClassicAppInfo != null) {
                    getRootMenuView().refreshMenu();
                    String elementId = BrowsingUtils.getNavigationElementWithSection(getCurrentMenuEntry());
                    if (elementId != null) {
                        openElementByElementId(elementId, false);
                    }
                }
            }
        });

        // Opens the first section without forcing the menu open, since the start-open decision
        // follows below.
        openFirstSection(false);

        if(GBCommerceModuleManager.getInstance().isModuleActivated()) {
            //Initialize here the bag reminder
            GBCommerceModuleManager.getInstance().getBridgeImplementation().initBagReminder(this);
        }

        openMenuOnStart =  BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType());
        // An explicit sectionId extra cancels the start-open setting, so the requested section is
        // shown without the menu over it.
        if(Utils.isStringValid(getIntent().getStringExtra("sectionId"))){
            openMenuOnStart = false;
        }

        if(openMenuOnStart){
            // With a blur background the menu is shown only on a global layout of the content, so
            // the blur is taken from a laid-out screen. The listener re-checks openMenuOnStart and
            // removes itself only after it has shown the menu.
            if(BrowsingSettings.getGBSettingsRootBrowsingBackgroundeffect(getBrowsingModeType()) == BrowsingSettings.BrowsingBgEffectType.BLUR) {
                //by putting the show menu in OnGlobalLayoutListener, we guarantee that all the rendering will be done before,
                //so it's finally shown we view are correctly rendered
                ViewTreeObserver viewTreeObserverContent = mContent.getViewTreeObserver();
                viewTreeObserverContent.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (openMenuOnStart) {
                            showMenu();
                            if (viewTreeObserverContent.isAlive()) {
                                viewTreeObserverContent.removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
            }else{
                showMenu();
            }
        }
    }

    public void refreshMenuElementsUI() {
        getRootMenuView().refreshUIElements();
    }

    /**
     * Returns true only when the menu goes from closed to open. A second call returns false and
     * does nothing, which lets subclasses and drawer callbacks call it again without looping.
     * Indicators are refreshed before the view's show hook runs.
     */
    public boolean showMenu() {
        if(!isMenuOpened) {
            getRootMenuView().refreshUIElements();
            getRootMenuView().onShowMenu();
            isMenuOpened = true;
            if(isAdCoveredByMenuWhenOpened()){
                bannerAdObscuredByMenu.setValue(true);
            }

            // Clearing the flag stops a pending start-open layout listener from showing the menu a
            // second time.
            openMenuOnStart = false;
            return true;
        } else {
            return false;
        }
    }

    public boolean isMenuOpened(){
        return isMenuOpened;
    }

    /**
     * Changes only the flag: no view hook runs and the banner LiveData is not updated.
     */
    public void setMenuOpened(boolean menuOpened){
        isMenuOpened = menuOpened;
    }

    /**
     * Mirror of showMenu: returns true only on an open-to-closed transition.
     */
    public boolean hideMenu() {
        if(isMenuOpened) {
            getRootMenuView().onHiddingMenu();
            isMenuOpened = false;
            if(isAdCoveredByMenuWhenOpened()){
                bannerAdObscuredByMenu.setValue(false);
            }
            return true;
        }

        return false;
    }

    public void toggleMenu() {
        if(isMenuOpened) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Open the first section of the browsing structure from tabbar, menu, module etc. It check the advanced settings in case
     * we need to get a categoryIndex and open the section in the good category
     */
    public void openFirstSection(boolean checkOpenRoot) {

        //Get sectionId from Extra if any, else from default browsing settings
        String firstSectionSectionId = getIntent().getStringExtra("sectionId");
        // The intent's sectionId extra takes precedence; the settings' first section is used only
        // when the extra is invalid.
        if(!Utils.isStringValid(firstSectionSectionId)) {
            firstSectionSectionId = BrowsingSettings.getRootFirstSectionSectionId();
        }

        // The category index always comes from settings, even when the section id came from the
        // intent. A null navigation opens a not-found fragment for that id instead.
        GBLinkNavigation firstSectionNav = GBLinkNavigationController.generateSectionLinkNavigation(firstSectionSectionId, BrowsingSettings.getRootFirstSectionCategoryIndex());
        if(firstSectionNav != null) {
            // The indicator is selected only when the section belongs to an element of this mode.
            // checkOpenRoot also shows the menu if start-open is set; onNewIntent passes true for
            // navigateToRoot.
            GBBaseBrowsingElementItem element = ElementsFactoryManager.getInstance().findElementBySectionId(getBrowsingModeType(), firstSectionNav.getSectionid());
            if(element != null) {
                getRootMenuView().selectElementIndicator(element.getElementId());
                if(checkOpenRoot && BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType())){
                    showMenu();
                }
            }

            //Open first Section
            switch (firstSectionNav.getType()) {
                case GBLINK_TYPE_CATEGORY:
                    //Handle categoryIndex
                    Integer categoryIndex = null;
                    try {
                        // Integer.valueOf throws NumberFormatException on null or non-numeric
                        // text. So "2" gives 2, while "abc" or a missing index passes null to
                        // switchSwipeCategorieEntry.
                        categoryIndex = Integer.valueOf(firstSectionNav.getCategoryIndex());
                    } catch (NumberFormatException e) {
                        // keep null when the index is not a number
                    }
                    switchSwipeCategorieEntry(firstSectionNav.getSectionid(), categoryIndex);
                    break;

                // Chat messages open like a plain section; any other link type opens nothing here.
                case GBLINK_TYPE_SCREEN_CHATMESSAGES:
                case GBLINK_TYPE_SECTION:
                    switchMenuEntry(firstSectionNav.getSectionid());
                    break;

                default:
                    break;
            }
        } else {
            //OpenNotFoundFragment
            openFragment(firstSectionSectionId, NotFoundFragment.newInstance(firstSectionSectionId), false);
        }
    }

    public void openElementByElementId(String elementId, boolean openElement) {

        // With openElement false only the indicator moves. With true the element is looked up and
        // opened through openElementItem, which does nothing for an unknown id.
        if(Utils.isStringNonNull(elementId)) {

            if(openElement) {
                GBBaseBrowsingElementItem elementItem = ElementsFactoryManager.getInstance().findElementByElementId(getBrowsingModeType(), elementId);
                openElementItem(elementItem);
            } else {
                getRootMenuView().selectElementIndicator(elementId);
            }
        }
    }

    public void openSectionId(String sectionId) {

        if(Utils.isStringNonNull(sectionId)) {

            // Prefers the element that links to the section, so its indicator is selected and the
            // menu hidden; a section not found in the structure is still opened directly.
            GBBaseBrowsingElementItem elementItem = ElementsFactoryManager.getInstance().findElementBySectionId(getBrowsingModeType(), sectionId);

            if(elementItem != null) {
                openElementItem(elementItem);
            }else{
                switchMenuEntry(sectionId);
            }
        }
    }

    /**
     * Open the element on the browsing structure, select its indicator and call postOpenElementItem
     */
    protected void openElementItem(GBBaseBrowsingElementItem elementItem) {

        if(elementItem != null) {

            // Login elements open the profile section and shortcut elements open their link. Other
            // elements dispatch on link type: sections and chat messages switch content,
            // categories switch with an index, and anything else goes to the link controller.
            if(elementItem.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_LOGIN) {
                 switchMenuEntry(Settings.getProfileSectionId());
            } else if(elementItem.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_SHORTCUTS){
                //open LinkNavigation
                GBLinkNavigationController.openLinkNavigation(this, elementItem.getLinkNavigation());
            } else {
                if(elementItem.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION
                        || elementItem.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SCREEN_CHATMESSAGES) {
                    switchMenuEntry(elementItem.getLinkNavigation().getSectionid());
                } else if(elementItem.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY){
                    // A category index that is missing or not a number opens the section with no
                    // category (-1) instead of failing.
                    int categoryIndex = -1;
                    // parseInt(null) also throws NumberFormatException, so a missing index yields
                    // -1 too; "3" opens category 3.
                    try {
                        categoryIndex = Integer.parseInt(elementItem.getLinkNavigation().getCategoryIndex());
                    } catch (NumberFormatException e) {
                        // keep -1 when the index is not a number
                    }
                    switchSwipeCategorieEntry(elementItem.getLinkNavigation().getSectionid(), categoryIndex);
                }else {
                    GBLinkNavigationController.openLinkNavigation(this, elementItem.getLinkNavigation());
                }
            }

            // A CLICKTO section leaves the current indicator selection as it is.
            if(Settings.getGbsettingsSectionsType(elementItem.getLinkNavigation().getSectionid()) != SettingsConstants.ModuleType.CLICKTO) {
                getRootMenuView().selectElementIndicator(elementItem.getElementId());
            }

            // Runs for every non-null element, whichever branch was taken above.
            postOpenElementItem(elementItem);
        }
    }

    /**
     * Default hook hides the menu after each opening; a subclass can override it to keep the menu
     * open.
     */
    protected void postOpenElementItem(GBBaseBrowsingElementItem elementItem) {
        hideMenu();
    }

    @Override
    public void onClick(GBBaseBrowsingElementItem elementItem) {
        // The selection is recorded in the view model first, then the element is opened.
        mBrowsingModeViewModel.setElementSelected(elementItem);
        openElementItem(elementItem);
    }

    protected ViewGroup getMenuContainer() {
        return mMenuContainer;
    }

    @Override
    public void onBackPressed() {
        //check if special mode is enabled
        boolean enableBackTOMenu = BrowsingSettings.getGbsettingsRootBrowsingEnableBacktomenu(getBrowsingModeType());

        // Normally back closes an open menu before leaving. With back-to-menu enabled, back from a
        // closed menu opens it, and back with the menu open falls to the default behaviour.
        if (!enableBackTOMenu && isMenuOpened) {
            hideMenu();
        } else if (enableBackTOMenu && !isMenuOpened) {
            showMenu();
        } else {
            super.onBackPressed();
        }
    }

    protected abstract BrowsingSettings.GBBrowsingModeType getBrowsingModeType();


    @Override
    public void onResume() {
        super.onResume();
        // The helper is created in onCreate; the null check covers an instance whose onCreate has
        // not run.
        if(browsingMenuControllerHelper != null) {
            browsingMenuControllerHelper.registerBroadcast(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(browsingMenuControllerHelper != null) {
            browsingMenuControllerHelper.unregisterBroadcast();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the bind in onCreate.
        CustomTabsServiceController.instance().unbindCustomTabsService(GBApplication.getAppContext());
    }

    public ViewGroup getRootContainer() {
        return mRootContainer;
    }

    public LiveData<Boolean> getBannerAdObscuredByMenuLiveData() { return bannerAdObscuredByMenu; }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GBLog.d(TAG, "onNewIntent has just been called");

        // navigateToRoot reopens the first section and may reopen the menu; navigateToHome only
        // reopens the section. With both extras set, both calls run in that order.
        if(intent.getBooleanExtra("navigateToRoot", false))
            openFirstSection(true);

        if(intent.getBooleanExtra("navigateToHome", false))
            openFirstSection(false);
    }
}
