/*
 * Turns a tap on an image inside a WebView page into a launch of the full-screen photo gallery.
 * Page JavaScript calls showDetailGalleryImage, and the work then moves to the UI thread. There it
 * copies the gallery contents into a list in insertion order and works out the position of the
 * tapped image. It then starts OpenPhotoGalleryActivity with that list and the index. The runtime
 * type of the host fragment, tested in a fixed order, decides which section id, scroll offsets,
 * margins and header flag go into the Intent. The activity, content map and fragment given at
 * construction are shared fields, read again on every tap.
 */
package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.about.fragments.AboutListClassicFragment;
import com.obvizo.v2.core.about.fragments.AboutListImageFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.common.activities.OpenPhotoGalleryActivity;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.BaseSoundDetailFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OpenPhotoJavascriptInterface
{
	public static final String TAG = "OpenPhotoJavascriptInterface";

	/**
	 * Name to pass with this object to a WebView's addJavascriptInterface, so that page scripts
	 * can reach showDetailGalleryImage under this global name.
	 */
	public static final String JAVASCRIPT_INTERFACE_NAME = "GalleryPicture";

    public Activity mActivity;
	/**
	 * Gallery items keyed by id; the map's insertion order becomes the order of the list sent to
	 * the gallery, and so fixes what clickedIndex points at.
	 */
	public LinkedHashMap<String, GBPhotoGalleryContent> mContentList;
    /**
     * Host screen; only its runtime type and its getters are used, to choose the branch and the
     * values of the extras.
     */
    public Fragment mFrag;

    /**
     * Returns the held map itself, not a copy, so changes made through it show up in the list sent
     * on the next tap.
     */
    @SuppressWarnings("unused")
    public LinkedHashMap<String, GBPhotoGalleryContent> getmList() {
        return mContentList;
    }

    /**
     * Keeps the three references as given; nothing is copied, so the content map is read fresh
     * each time a tap comes in.
     */
    public OpenPhotoJavascriptInterface(Activity activity,
                                        LinkedHashMap<String, GBPhotoGalleryContent> contentList,
                                        Fragment frag){
        mActivity = activity;
        mContentList = contentList;
        mFrag = frag;
    }
    
	/**
	 * WebView runs bridge methods on its own background thread, which is why all the work is
	 * posted with runOnUiThread before the activity is touched. mID is a key of the content map;
	 * the int arguments are image geometry from the page. They are passed on as-is, except where a
	 * branch zeroes them or reuses one for another purpose.
	 */
	@JavascriptInterface
    public void showDetailGalleryImage(String mID, boolean isHeader, int imgOffsetTop, int imageHeight, int imageMarginLeft, int imageMarginRight) {
		mActivity.runOnUiThread(new Runnable() {
				public void run() {
                    // Snapshot of the map's values in insertion order; putParcelableArrayListExtra
                    // needs an ArrayList of Parcelable items, so this concrete list type is
                    // required.
                    ArrayList<GBPhotoGalleryContent> list = null;
                    if (mContentList != null)
                        list = new ArrayList<>(mContentList.values());

					// Found by matching image URL, not key, so duplicate URLs resolve to the last
					// match; an mID that is not a key, like no match, leaves index 0.
					int clickedIndex = 0;
					// Example: values [a, b, c], mID keys b, and b and c share one URL. The match
					// succeeds at i=1 and again at i=2, and each match overwrites the last, so
					// clickedIndex ends at 2.
					for(int i = 0; i < list.size(); i++) {
						GBPhotoGalleryContent clicked = mContentList.get(mID);
						if(clicked != null && list.get(i).getImageUrl().equals(clicked.getImageUrl())) {
							clickedIndex = i;
						}
					}

					// Only the first matching instanceof launches the gallery, so the order of
					// these tests decides which extras a fragment type gets.
					if(mFrag instanceof ArticleDetailBannerFragment) {
						// Article banner passes the page's header flag through and sends the
						// WebView's own vertical scroll as webViewTop, with no separate scroll
						// extra.
						mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
								.putExtra("clickedIndex",clickedIndex)
								.putExtra("sectionID",((ArticleDetailBannerFragment) mFrag).getSectionId())
								.putParcelableArrayListExtra("itemList", list)
								.putExtra("offsetTop", imgOffsetTop)
								.putExtra("isHeader", isHeader)
								.putExtra("fragClass", ArticleDetailBannerFragment.class.getSimpleName())
								.putExtra("webViewTop", ((ArticleDetailBannerFragment) mFrag).getWebViewScrollY())
								.putExtra("imageHeight", imageHeight)
								.putExtra("imageMarginLeft", imageMarginLeft)
								.putExtra("imageMarginRight", imageMarginRight));
					}else if(mFrag instanceof ArticleDetailClassicFragment) {
						// Same keys as the article banner branch, but isHeader is always false
						// here, whatever the page passed.
						mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
								.putExtra("clickedIndex",clickedIndex)
                                .putExtra("sectionID",((ArticleDetailClassicFragment) mFrag).getSectionId())
								.putParcelableArrayListExtra("itemList", list)
								.putExtra("offsetTop", imgOffsetTop)
								.putExtra("isHeader", false)
								.putExtra("fragClass", ArticleDetailClassicFragment.class.getSimpleName())
								.putExtra("webViewTop", ((ArticleDetailClassicFragment) mFrag).getWebViewScrollY())
								.putExtra("imageHeight", imageHeight)
								.putExtra("imageMarginLeft", imageMarginLeft)
								.putExtra("imageMarginRight", imageMarginRight));
					}else if(mFrag instanceof EventDetailClassicFragment) {
						// webViewTop is the WebView's top plus the section's top margin from
						// Settings; for example, a top of 300 and a margin of 40 send 340. The
						// outer scroll offset goes in scroll, along with the WebView's side
						// paddings. Unlike the other event branches, the header flag is sent under
						// the key isCover, not isHeader.
						mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
								.putExtra("clickedIndex",clickedIndex)
								.putExtra("sectionID",((EventDetailClassicFragment) mFrag).getSectionId())
								.putParcelableArrayListExtra("itemList", list)
								.putExtra("offsetTop", imgOffsetTop)
								.putExtra("fragClass", EventDetailClassicFragment.class.getSimpleName())
								.putExtra("imageMarginLeft", imageMarginLeft)
								.putExtra("webViewTop", ((EventDetailClassicFragment) mFrag).getWebViewTop() + Settings.getGbsettingsSectionsMarginTop(((EventDetailClassicFragment)mFrag).getSectionId(), true))
								.putExtra("imageHeight", imageHeight)
								.putExtra("scroll", ((EventDetailClassicFragment) mFrag).getScrollViewScrollY())
								.putExtra("imageMarginRight", imageMarginRight)
								.putExtra("isCover", isHeader)
								.putExtra("webViewPaddingLeft", ((EventDetailClassicFragment) mFrag).getPaddingLeftOfWebView())
								.putExtra("webViewPaddingRight", ((EventDetailClassicFragment) mFrag).getPaddingRightOfWebView()));
					}else if(mFrag instanceof EventDetailBannerFragment) {
						// Same extras as the classic event branch, except the header flag travels
						// under isHeader.
						mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
								.putExtra("clickedIndex",clickedIndex)
								.putExtra("sectionID",((EventDetailBannerFragment) mFrag).getSectionId())
								.putParcelableArrayListExtra("itemList", list)
								.putExtra("offsetTop", imgOffsetTop)
								.putExtra("fragClass", EventDetailBannerFragment.class.getSimpleName())
								.putExtra("imageMarginLeft", imageMarginLeft)
								.putExtra("webViewTop", ((EventDetailBannerFragment) mFrag).getWebViewTop() + Settings.getGbsettingsSectionsMarginTop(((EventDetailBannerFragment)mFrag).getSectionId(), true))
								.putExtra("imageHeight", imageHeight)
								.putExtra("scroll", ((EventDetailBannerFragment) mFrag).getScrollViewScrollY())
								.putExtra("imageMarginRight", imageMarginRight)
								.putExtra("isHeader", isHeader)
								.putExtra("webViewPaddingLeft", ((EventDetailBannerFragment) mFrag).getPaddingLeftOfWebView())
								.putExtra("webViewPaddingRight", ((EventDetailBannerFragment) mFrag).getPaddingRightOfWebView()));
					}else if(mFrag instanceof EventDetailCoverFragment) {
						// Same keys and the same top calculation as the event banner branch; only
						// the fragment cast and the fragClass value differ.
						mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
								.putExtra("clickedIndex",clickedIndex)
								.putExtra("sectionID",((EventDetailCoverFragment) mFrag).getSectionId())
								.putParcelableArrayListExtra("itemList", list)
								.putExtra("offsetTop", imgOffsetTop)
								.putExtra("fragClass", EventDetailCoverFragment.class.getSimpleName())
								.putExtra("imageMarginLeft", imageMarginLeft)
								.putExtra("webViewTop", ((EventDetailCoverFragment) mFrag).getWebViewTop() + Settings.getGbsettingsSectionsMarginTop(((EventDetailCoverFragment)mFrag).getSectionId(), true))
								.putExtra("imageHeight", imageHeight)
								.putExtra("scroll", ((EventDetailCoverFragment) mFrag).getScrollViewScrollY())
								.putExtra("imageMarginRight", imageMarginRight)
								.putExtra("isHeader", isHeader)
								.putExtra("webViewPaddingLeft", ((EventDetailCoverFragment) mFrag).getPaddingLeftOfWebView())
								.putExtra("webViewPaddingRight", ((EventDetailCoverFragment) mFrag).getPaddingRightOfWebView()));
					} else if (mFrag instanceof BaseSoundDetailFragment
                            && ((((BaseSoundDetailFragment) mFrag).getSound().getOriginalThumbnail() == null) || (clickedIndex != 0)))
                    {
						// Reached for a sound screen only when the sound has no original thumbnail
						// or the tapped image is not at index 0. The image is then opened like an
						// ordinary inline picture, and no isHeader extra is sent.
						mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
								.putExtra("clickedIndex",clickedIndex)
								.putExtra("sectionID",((BaseSoundDetailFragment) mFrag).getSectionId())
								.putParcelableArrayListExtra("itemList", list)
								.putExtra("offsetTop", imgOffsetTop)
								.putExtra("fragClass", BaseSoundDetailFragment.class.getSimpleName())
								.putExtra("imageMarginLeft", imageMarginLeft)
								.putExtra("webViewTop", ((BaseSoundDetailFragment) mFrag).getWebViewTop() + Settings.getGbsettingsSectionsMarginTop(((BaseSoundDetailFragment)mFrag).getSectionId(), true))
								.putExtra("imageHeight", imageHeight)
								.putExtra("scroll", ((BaseSoundDetailFragment) mFrag).getScrollViewScrollY())
								.putExtra("imageMarginRight", imageMarginRight));
                    } else {
					    // Reached for a sound screen whose original thumbnail is set and whose
					    // clickedIndex is 0. Index 0 includes the fallback when mID matched
					    // nothing. Offsets and margins are sent as 0 and the image is opened as a
					    // header.
					    if (mFrag instanceof BaseSoundDetailFragment) {
                            // Sound thumbnail clicked: the margin-left argument carries the real width
                            mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
                                    .putExtra("clickedIndex", clickedIndex)
                                    .putExtra("sectionID", ((BaseSoundDetailFragment) mFrag).getSectionId())
                                    .putParcelableArrayListExtra("itemList", list)
                                    .putExtra("offsetTop", 0)
                                    .putExtra("fragClass", BaseSoundDetailFragment.class.getSimpleName())
                                    .putExtra("imageMarginLeft", 0)
                                    .putExtra("webViewTop", 0)
                                    .putExtra("imageHeight", imageHeight)
                                    .putExtra("scroll", ((BaseSoundDetailFragment) mFrag).getScrollViewScrollY())
                                    .putExtra("imageMarginRight", 0)
                                    .putExtra("isHeader", true)
                                    .putExtra("realWidth", imageMarginLeft));
                        }else if (mFrag instanceof VideoDetailBannerFragment) {
                            // webViewTop comes from the fragment's getScrollY, not from a WebView
                            // top plus the section margin, and isHeader is always false.
                            mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
                                    .putExtra("clickedIndex", clickedIndex)
                                    .putExtra("sectionID", ((VideoDetailBannerFragment) mFrag).getSectionId())
                                    .putParcelableArrayListExtra("itemList", list)
                                    .putExtra("offsetTop", imgOffsetTop)
                                    .putExtra("isHeader", false)
                                    .putExtra("fragClass", VideoDetailBannerFragment.class.getSimpleName())
                                    .putExtra("webViewTop", ((VideoDetailBannerFragment) mFrag).getScrollY())
                                    .putExtra("imageHeight", imageHeight)
                                    .putExtra("imageMarginLeft", imageMarginLeft)
                                    .putExtra("imageMarginRight", imageMarginRight));
                        }else if (mFrag instanceof VideoDetailClassicFragment) {
                            // Same extras and sources as the video banner branch, with only the
                            // fragment cast and fragClass changed.
                            mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
                                    .putExtra("clickedIndex", clickedIndex)
                                    .putExtra("sectionID", ((VideoDetailClassicFragment) mFrag).getSectionId())
                                    .putParcelableArrayListExtra("itemList", list)
                                    .putExtra("offsetTop", imgOffsetTop)
                                    .putExtra("isHeader", false)
                                    .putExtra("fragClass", VideoDetailClassicFragment.class.getSimpleName())
                                    .putExtra("webViewTop", ((VideoDetailClassicFragment) mFrag).getScrollY())
                                    .putExtra("imageHeight", imageHeight)
                                    .putExtra("imageMarginLeft", imageMarginLeft)
                                    .putExtra("imageMarginRight", imageMarginRight));
                        }else if (mFrag instanceof MapsDetailFragment) {
                            // Uses the same webViewTop calculation and scroll extra as the event
                            // screens and passes isHeader through, but sends no WebView padding
                            // extras.
                            mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
                                    .putExtra("clickedIndex", clickedIndex)
                                    .putExtra("sectionID", ((MapsDetailFragment) mFrag).getSectionId())
                                    .putParcelableArrayListExtra("itemList", list)
                                    .putExtra("offsetTop", imgOffsetTop)
                                    .putExtra("fragClass", MapsDetailFragment.class.getSimpleName())
                                    .putExtra("imageMarginLeft", imageMarginLeft)
                                    .putExtra("webViewTop", ((MapsDetailFragment) mFrag).getWebViewTop() + Settings.getGbsettingsSectionsMarginTop(((MapsDetailFragment)mFrag).getSectionId(), true))
                                    .putExtra("imageHeight", imageHeight)
                                    .putExtra("scroll", ((MapsDetailFragment) mFrag).getScrollViewScrollY())
                                    .putExtra("imageMarginRight", imageMarginRight)
                                    .putExtra("isHeader", isHeader));
                        }else if (mFrag instanceof AboutListClassicFragment) {
                            // Follows the video branches: webViewTop from getScrollY, isHeader
                            // always false, and no scroll extra.
                            mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
                                    .putExtra("clickedIndex", clickedIndex)
                                    .putExtra("sectionID", ((AboutListClassicFragment) mFrag).getSectionId())
                                    .putParcelableArrayListExtra("itemList", list)
                                    .putExtra("offsetTop", imgOffsetTop)
                                    .putExtra("isHeader", false)
                                    .putExtra("fragClass", AboutListClassicFragment.class.getSimpleName())
                                    .putExtra("webViewTop", ((AboutListClassicFragment) mFrag).getScrollY())
                                    .putExtra("imageHeight", imageHeight)
                                    .putExtra("imageMarginLeft", imageMarginLeft)
                                    .putExtra("imageMarginRight", imageMarginRight));
                        }else if (mFrag instanceof AboutListImageFragment) {
                            // Follows the maps branch: WebView top plus the section margin, the
                            // outer scroll offset, and the page's header flag passed through.
                            mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
                                    .putExtra("clickedIndex", clickedIndex)
                                    .putExtra("sectionID", ((AboutListImageFragment) mFrag).getSectionId())
                                    .putParcelableArrayListExtra("itemList", list)
                                    .putExtra("offsetTop", imgOffsetTop)
                                    .putExtra("fragClass", AboutListImageFragment.class.getSimpleName())
                                    .putExtra("imageMarginLeft", imageMarginLeft)
                                    .putExtra("webViewTop", ((AboutListImageFragment) mFrag).getWebViewTop() + Settings.getGbsettingsSectionsMarginTop(((AboutListImageFragment)mFrag).getSectionId(), true))
                                    .putExtra("imageHeight", imageHeight)
                                    .putExtra("scroll", ((AboutListImageFragment) mFrag).getScrollViewScrollY())
                                    .putExtra("imageMarginRight", imageMarginRight)
                                    .putExtra("isHeader", isHeader));
                        }else {
                            // Any other host, including a null fragment (instanceof is false for
                            // null), gets a minimal Intent with no sectionID, margins, scroll or
                            // header flag, and fragClass set to the literal unknown.
                            mActivity.startActivity((new Intent(mActivity, OpenPhotoGalleryActivity.class))
                                    .putExtra("clickedIndex",clickedIndex)
                                    .putParcelableArrayListExtra("itemList", list)
                                    .putExtra("offsetTop", imgOffsetTop)
                                    .putExtra("imageHeight", imageHeight)
                                    .putExtra("fragClass", "unknown"));
                        }
					}
                }});
        }
}
