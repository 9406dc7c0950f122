/*
 * A toolbar button bound to a navbar element. The constructors inflate the toolbar layout and keep
 * the icon and container children. initElementView stores the parent section id and element, draws
 * the icon, and enables clicks unless the link points back to the parent section, in which case
 * the button is dimmed. onClick repeats the same test against the element's current link before
 * passing it to GBLinkNavigationController. generateActionView chooses the logout, profile, bag or
 * plain subclass.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigation;

public class GBToolbarActionView extends FrameLayout implements View.OnClickListener {


    protected RoundedImageView mImageView;
    protected GBNavbarElement mElement;
    /**
     * The id of the section hosting the toolbar. It is compared case-insensitively with the link's
     * section id so a button does not reopen its own section.
     */
    protected String mParentSectionId;
    protected LinearLayout mIconContainer;

    public GBToolbarActionView(Context context) {
        super(context);
        inflateUI();

    }

    public GBToolbarActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateUI();

    }

    public GBToolbarActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateUI();
    }

    /**
     * Must be called after construction and before use; onClick and the subclasses read the state
     * stored here.
     */
    public void initElementView(String parentSectionId, GBNavbarElement elt)
    {
        mParentSectionId = parentSectionId;
        mElement = elt;

        mImageView.setImageRadius(0);

        setElementIcon();

        // A non-clickable element gets half alpha and no click listener here, though the view
        // stays focusable.
        if (isClickable(elt))
        {
            setAlpha(1f);
            setOnClickListener(this);
        }
        else
        {
            setAlpha(0.5f);
        }
    }

    /**
     * The last term reads mElement, so mElement must already be set. Example: parent "home" and a
     * section link to "HOME" gives false and the button is dimmed. The same section with an item
     * link gives true. A null parent id or a null link also gives true.
     */
    private boolean isClickable(GBNavbarElement elt){

        return mParentSectionId == null  ||
                elt.getLinkNavigation() == null ||
                !mParentSectionId.equalsIgnoreCase(elt.getLinkNavigation().getSectionid()) ||
                mElement.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ITEM
                ;

    }

    protected void inflateUI()
    {
        // With attachToRoot true, the returned view is this view itself, so the lookups search its
        // inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_action_view,this,true);

        mImageView = (RoundedImageView) view.findViewById(R.id.icon);
        mIconContainer = (LinearLayout) view.findViewById(R.id.icon_container);
        setFocusable(true);
    }

    /**
     * A colored icon is used as-is. Any other icon is wrapped in a drawable tinted with the icon
     * color, with a pressed state. With no icon, only the color filter is applied to whatever the
     * image view already shows.
     */
    protected void setElementIcon()
    {
        if (mElement.getIcon() != null)
        {
            Drawable defaultDrawable = DataManager.instance().getSettingsDrawable(mElement.getIcon().getImageUrl());


            if (mElement.getIcon().isColored()) {
                setIconDrawable(defaultDrawable);
            } else {
                setIconDrawable(UiUtils.createIconDrawableColorWithPressedState(defaultDrawable, mElement.getIconColor()));
            }
        }
        else
        {
            mImageView.setColorFilter(mElement.getIconColor());
        }
    }

    @Override
    public void onClick(View v) {

        // Don't reopen the section this view already belongs to, except for item links.
        if (    mParentSectionId == null ||
                mElement.getLinkNavigation() == null ||
                !mParentSectionId.equalsIgnoreCase(mElement.getLinkNavigation().getSectionid()) ||
                mElement.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ITEM)
        {
            // The test is repeated against the element's current link. The bag subclass rewrites
            // the link after binding, so this result can differ from the one made when the
            // listener was set. A null link also passes and is handed on as-is.
            GBLinkNavigationController.openLinkNavigation(v.getContext(), mElement.getLinkNavigation(), false);
        }

    }

    public void setIconDrawable(Drawable icon)
    {
        mImageView.setImageDrawable(icon);
    }

    /**
     * Maps a link element with a logout link type to the logout view, and any other link type to
     * the plain view. A profile element maps to the profile view and a bag element to the bag
     * view. Anything else, including a link with no navigation, gives the plain view.
     * initElementView is still required afterwards.
     */
    public static GBToolbarActionView generateActionView(Context context, GBNavbarElement elt)
    {
        if (elt != null && elt.getType() != null)
        {
            switch (elt.getType())
            {
                case NAVBAR_ELEMENT_LINK: {

                    if (elt.getLinkNavigation() != null) {

                        switch (elt.getLinkNavigation().getType()) {

                            case GBLINK_TYPE_ACTION_LOGOUT: {
                                return new GBToolbarLogoutView(context);
                            }

                            default: {
                                return new GBToolbarActionView(context);
                            }
                        }
                    }
                    break;
                }
                case NAVBAR_ELEMENT_PROFILE: {

                    return new GBToolbarProfileActionView(context);
                }
                case NAVBAR_ELEMENT_BAG: {
                    return new GBToolbarBagActionView(context);
                }
                default: {
                    break;
                }
            }
        }

        return  new GBToolbarActionView(context);
    }
}
