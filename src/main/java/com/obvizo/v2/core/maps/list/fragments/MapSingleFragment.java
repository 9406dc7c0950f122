/*
 * Shows a single map fragment inside a coloured, bordered container placed below a collapsed
 * navbar. onCreateView pads the content view by the section margins plus the navbar height,
 * inflates the map layout, and colours the background and four border views. It then adds a
 * SupportMapFragment through the child fragment manager. As a
 * SlidingPaneLayout.PanelSlideListener, it swaps between a progress bar and the map container: the
 * map is hidden while the pane slides or is open and shown again when it closes.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.roots.activities.LittleSwipeRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SwipeRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Class : MapSingleFragment<br>
 * Package : com.obvizo.v2.core.maps.list.fragments<br>
 * Description<br>
 * Fragment to containe a Google Map<br>
 */
public class MapSingleFragment extends SimpleNavbarFragment implements SlidingPaneLayout.PanelSlideListener
{
	/***************
	 * MEMBERS
	 **************/
	private ProgressBar mapProgress;
	/**
	 * Hosts the map fragment; hiding it hides the map during pane movement.
	 */
	private RelativeLayout borderContainer;

	/**************
	 * CREATORS 
	 **************/
	/**
	 * Creates a new instance of the fragment
	 * @param sectionId String : section id
	 * @return MapSingleFragment : the created fragment
	 */
	public static MapSingleFragment newInstance(String sectionId)
	{
		MapSingleFragment f = new MapSingleFragment();
		// Passes -1 where list fragments pass a subsection index.
		f.createBundle(sectionId, -1);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Must run first: it creates the navbar and content view used below.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		//Load margins values from settings
		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

		//Apply the top margin to the content view
		marginTop += mNavbar.getNavBarHeight();	//Apply the size of the navbar
		// The top padding includes the navbar height; for example, a margin of 10 and a navbar of
		// 56 give 66.
		getContentView().setPadding(marginLeft, marginTop, marginRight, marginBottom);

		// Inflated into the content view, so the lookups below on the root view find the progress
		// bar, container and border views.
		inflater.inflate(R.layout.map_fragment, getContentView());

		mapProgress = (ProgressBar) view.findViewById(R.id.map_progress);

		borderContainer = (RelativeLayout) view.findViewById(R.id.border_container);
		int bgColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		bgColor = UiUtils.addOpacity(bgColor, Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
		borderContainer.setBackgroundColor(bgColor);

		// Done after the background colour is set; the map fragment is placed by the container's
		// id.
		addMap(borderContainer);

		int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);

		view.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
		view.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
		view.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
		view.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);

		// Under either swipe root activity the progress bar is shown at first and the container
		// keeps its layout visibility; anywhere else the map is shown at once.
		if(getActivity() instanceof SwipeRootBrowsingActivity)
		{
			mapProgress.setVisibility(View.VISIBLE);
		}
		else if(getActivity() instanceof LittleSwipeRootBrowsingActivity)
		{
			mapProgress.setVisibility(View.VISIBLE);
		}
		else
		{
			mapProgress.setVisibility(View.INVISIBLE);
			borderContainer.setVisibility(View.VISIBLE);
		}

		return view;
	}


	private void addMap(RelativeLayout containerView)
	{
		SupportMapFragment mapFragment = SupportMapFragment.newInstance();

		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		// The tag uses the hash code, keeping map fragments of separate instances apart. The
		// container keeps its layout id, so replacing drops a map fragment that the child manager
		// restored from an earlier view.
		fragmentTransaction.replace(containerView.getId(), mapFragment, "map" + this.hashCode());
		// commit schedules the transaction, so the map fragment is attached asynchronously, after
		// this method returns.
		fragmentTransaction.commit();
	}

	/********************
	 * SWIPE BEHAVIOR
	 *******************/
	public void onSwipeAnimationStart(boolean open) 
	{
		// Any slide shows the progress bar and hides the map, whatever the argument.
		mapProgress.setVisibility(View.VISIBLE);
		borderContainer.setVisibility(View.INVISIBLE);
	}

	public void onSwipeAnimationEnd(boolean open) 
	{
		// Open shows the progress bar and hides the map; closed shows the map and hides the
		// progress bar.
		mapProgress.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		borderContainer.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
	}

	public void onPanelClosed(View panel) {
		onSwipeAnimationEnd(false);
	}

	public void onPanelOpened(View panel) {
		onSwipeAnimationEnd(true);
	}

	public void onPanelSlide(View panel, float slideOffset) {
		// Called repeatedly during a drag, hiding the map on each call until the pane settles.
		onSwipeAnimationStart(false);
	}

	@Override
	protected boolean isNavbarCollapsed() 
	{
		// The navbar stays collapsed for this fragment.
		return true;
	}
}
