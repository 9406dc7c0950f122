/*
 * Static helpers for root browsing screens. One paints a menu container's background from
 * settings: an optional image, a gradient or colour, and an opacity or blur effect. The other
 * three search the current browsing structure for a section id. The lookups read the root type
 * from BrowsingSettings on each call and pick either the root list (tab bar modes) or the body
 * list from ElementsFactoryManager, so their answers follow whatever elements that manager holds
 * at the time. Matching is exact string equality on each entry's link-navigation section id, and
 * entries with no link navigation or an invalid section id are skipped.
 */
package com.obvizo.v2.core.roots;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.BlurBuilderV2;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

import java.util.List;

public class BrowsingUtils {

    /**
     * Works in two independent steps. First the optional image view is shown or hidden, then the
     * effect type decides how targetView itself is painted. A null effect type leaves targetView's
     * background untouched. In BLUR mode the overlay frame is found by id, so repeated calls reuse
     * the same frame instead of adding another one.
     */
    public static void setMenuBackgroundEffect(@NonNull Context context, @NonNull ViewGroup targetView, @Nullable ImageView menuBackgroundImage, int menuBackgroundColor,
                                               String settingsDrawable, GBSettingsGradient backgroundGradient, @NonNull BrowsingSettings.BrowsingBgEffectType browsingBgEffectType){

        // Returns before the image view is touched, so a null target leaves everything as it was.
        if(targetView == null){
            return;
        }

        if(menuBackgroundImage != null) {

            // Background Image
            if (Utils.isStringValid(settingsDrawable)) {
                // The image is loaded by name through DataManager; when the name is invalid the
                // view is set GONE so it takes no layout space.
                Drawable background = DataManager.instance().getSettingsDrawable(settingsDrawable);
                menuBackgroundImage.setImageDrawable(background);
                menuBackgroundImage.setVisibility(View.VISIBLE);
            } else {
                menuBackgroundImage.setVisibility(View.GONE);
            }

        }

        if(browsingBgEffectType != null) {
            switch (browsingBgEffectType) {
                // NONE: an enabled gradient wins over the plain colour, and the colour is used
                // unchanged.
                case NONE:
                    // Background Gradient
                    if(backgroundGradient != null && backgroundGradient.isEnabled()) {
                        targetView.setBackground(backgroundGradient.generateDrawable());
                    } else {
                        targetView.setBackgroundColor(menuBackgroundColor);
                    }
                    break;

                // OPACITY: the gradient path sets alpha 0.9 on the whole view, which on Android
                // also fades its children. The colour path instead passes the colour through
                // UiUtils.addOpacity with 0.9 and leaves the view alpha alone.
                case OPACITY:
                    if(backgroundGradient != null && backgroundGradient.isEnabled()) {
                        targetView.setBackground(backgroundGradient.generateDrawable());
                        targetView.setAlpha(0.9f);
                    }else{
                        targetView.setBackgroundColor(UiUtils.addOpacity(menuBackgroundColor, 0.9f));
                    }
                    break;

                case BLUR:
                    // Blur needs an Activity context; with any other context the view falls back
                    // to the same 0.9 opacity colour as OPACITY and the gradient is not used.
                    if ((context instanceof Activity)) {
                        ViewGroup mMenuColorFrame = (ViewGroup) targetView.findViewById(R.id.root_menu_background_overlay_color);
                        // The tint overlay is a child found by a fixed id, so only the first call
                        // creates it; it is then stretched to MATCH_PARENT. The layout params read
                        // back after addView are the ones the parent generated for the new child,
                        // which is why they are non-null here.
                        if(mMenuColorFrame == null) {
                            mMenuColorFrame = new FrameLayout(context);
                            mMenuColorFrame.setId(R.id.root_menu_background_overlay_color);
                            targetView.addView(mMenuColorFrame);
                            ViewGroup.LayoutParams params = mMenuColorFrame.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            mMenuColorFrame.setLayoutParams(params);
                        }

                        //We also create a blurred bg that we set as background of menu
                        Bitmap bg = BlurBuilderV2.getAppBackgroundBlurred(context, 25);

                        // The blurred app background (radius argument 25) becomes targetView's
                        // background. The overlay frame drawn over it carries the gradient or the
                        // tinted colour at 0.9.
                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bg);
                        targetView.setBackground(drawable);

                        if(backgroundGradient != null && backgroundGradient.isEnabled()) {
                            mMenuColorFrame.setBackground(backgroundGradient.generateDrawable());
                            mMenuColorFrame.setAlpha(0.9f);
                        }else{
                            mMenuColorFrame.setBackgroundColor(UiUtils.addOpacity(menuBackgroundColor, 0.9f));
                        }
                    }else{
                        targetView.setBackgroundColor(UiUtils.addOpacity(menuBackgroundColor, 0.9f));
                    }
                    break;

                // Any other effect type leaves the background as it was.
                default:
                    break;
            }
        }
    }

    /**
     * Determine if there is at least one element of the navigation with at last the section provided on parameter
     * It takes in account the elements std + elements from shortcuts
     */
    public static boolean hasSectionOnNavigationElements(String elementId) {

        // An invalid id returns false without reading the browsing structure.
        if(Utils.isStringValid(elementId)) {

            List<GBBaseBrowsingElementItem> entries = null;

            // Tab bar and floating tab bar roots search their root element list; every other root
            // type searches the body list. Unlike isSectionOnRootScreen, the whole list is
            // searched with no cap on the number of entries.
            if (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR ||
                     BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) {
                entries = ElementsFactoryManager.getInstance().getRootListElements(BrowsingSettings.getRootType());
            } else {
                entries = ElementsFactoryManager.getInstance().getBodyListElements(BrowsingSettings.getRootType());
            }

            if(entries != null) {
                // Returns on the first entry whose link-navigation section id equals elementId; a
                // null list or no match falls through to false.
                for (GBBaseBrowsingElementItem entry : entries) {
                    if (entry.getLinkNavigation() != null) {

                        if(Utils.isStringValid(entry.getLinkNavigation().getSectionid())) {
                            if (entry.getLinkNavigation().getSectionid().equals(elementId)) {
                                return true;
                            }
                        }
                    }
                }
            }

        }

        return false;
    }

    /**
     * Determine if the section is on Menu Root
     */
    public static boolean isSectionOnRootScreen(String elementId) {

        // Same lookup as hasSectionOnNavigationElements, except that in tab bar modes only the
        // entries that fit on the bar count.
        if(Utils.isStringValid(elementId)) {

            List<GBBaseBrowsingElementItem> entries = null;

            if (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR ||
                    BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) {
                entries = ElementsFactoryManager.getInstance().getRootListElements(BrowsingSettings.getRootType());

                // For a TabBar App, only the direct icons are displayed and we don't take in account the indirect through shortcuts
                if (entries != null) {

                    // maxEntries would stay 0 only for a type other than the two tested here, and
                    // no such type reaches this branch. Example: a floating tab bar with 5 root
                    // elements gives min(3, 5) = 3, so a section linked only from the fourth
                    // element returns false. A tab bar with 2 elements keeps both, since min(4, 2)
                    // = 2.
                    int maxEntries = 0;

                    if (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR) {
                        maxEntries = 4;
                    } else if (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) {
                        maxEntries = 3;
                    }

                    int size = Math.min(maxEntries, entries.size());

                    // subList returns a view over the first size entries without copying; it is
                    // only read below.
                    entries = entries.subList(0, size);
                }
            } else {
                // other Type of App, we take the BodyListElement even for the direct element (similar to a MenuList)
                entries = ElementsFactoryManager.getInstance().getBodyListElements(BrowsingSettings.getRootType());
            }

            if(entries != null) {
                for (GBBaseBrowsingElementItem entry : entries) {
                    if (entry.getLinkNavigation() != null) {

                        if(Utils.isStringValid(entry.getLinkNavigation().getSectionid())) {
                            if (entry.getLinkNavigation().getSectionid().equals(elementId)) {
                                return true;
                            }
                        }
                    }
                }
            }

        }

        return false;
    }

    /**
     * Get the elementId from a specifics section on the browsing structure (by looping on different Elements type of the browsing structure)
     */
    public static String getNavigationElementWithSection(String sectionId) {

        // Returns the element id of the first entry, in list order, whose section id matches. It
        // returns null for an invalid sectionId, a null list or no match. Tab bar modes search the
        // root list with no 4 or 3 entry cap, unlike isSectionOnRootScreen.
        if(Utils.isStringValid(sectionId)) {

            List<GBBaseBrowsingElementItem> entries = null;

            if (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR || BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) {
                //when we are on a specific TabBar, we just retrieve the direct Navigation Entries of the TabBar
                entries = ElementsFactoryManager.getInstance().getRootListElements(BrowsingSettings.getRootType());
            } else {
                // other Type of App, we take the BodyListElement even for the direct element (similar to a MenuList)
                entries = ElementsFactoryManager.getInstance().getBodyListElements(BrowsingSettings.getRootType());
            }

            if (entries != null) {
                for (GBBaseBrowsingElementItem entry : entries) {
                    if (entry.getLinkNavigation() != null) {

                        if(Utils.isStringValid(entry.getLinkNavigation().getSectionid())) {
                            if (entry.getLinkNavigation().getSectionid().equals(sectionId)) {
                                return entry.getElementId();
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

}
