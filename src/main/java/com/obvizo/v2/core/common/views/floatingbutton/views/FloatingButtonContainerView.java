/*
 * A RelativeLayout with a main floating button, a dimmed background layer and a vertical recycler
 * of secondary buttons that works as a pop-up menu. initUI must run first, since it stores the
 * main button parameters and creates the adapter that the menu, listener and editor methods use. A
 * main button click runs the optional listener, then toggles the menu only if the adapter has
 * items. Opening shows a cross icon, the animated list and the background, and takes focus so BACK
 * closes it; closeMenu undoes these steps. Secondary buttons queue in an editor until
 * cleanAndCommit.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.floatingbutton.indicators.FloatingSecondaryButtonIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.ArrayList;
import java.util.List;

public class FloatingButtonContainerView extends RelativeLayout implements View.OnClickListener {

    private ViewGroup viewBackgroundLayout;
    private ViewGroup viewButtonsContainer;
    private GBRecyclerView recyclerView;
    private FloatingButtonsRecyclerAdapter mRecyclerAdapter;
    private FloatingButtonView viewMainFloatingButton;
    private View.OnClickListener onMainFloatingButtonListener;
    private FloatingButtonView.FloatingButtonUIParameters mMainFloatButtonUIParameters;
    /**
     * Only openMenu and closeMenu change this flag, each at its very end; toggleMenuVisibility
     * reads it to decide which one to call.
     */
    private boolean isMenuOpened = false;


    public FloatingButtonContainerView(Context context) {
        super(context);
        inflateLayout();
    }

    public FloatingButtonContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public FloatingButtonContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }


    /**
     * Sets Floating Buttons UI
     *
     * @param stringId
     * @param params
     */
    public void initUI(@NonNull String stringId,
                       FloatingButtonView.FloatingButtonUIParameters params) {

        // The default dim colour is black with alpha B3, which is 179 of 255 and about 70% opaque.
        initUI(stringId, Color.parseColor("#B3000000"), params);
    }


    public void initUI(@NonNull String stringId,
                       @ColorInt int backgroundColor,
                       FloatingButtonView.FloatingButtonUIParameters params) {

        mMainFloatButtonUIParameters = params;
        viewBackgroundLayout.setBackgroundColor(backgroundColor);

        viewMainFloatingButton.initUI(FloatingButtonView.FloatingButtonType.FLOATING_NORMAL_SIZE, params);
        viewMainFloatingButton.setOnClickListener(this);

        // The adapter is made only on the first call, so a different stringId passed to a later
        // initUI is not applied to it.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new FloatingButtonsRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder()
                    .setLayoutManagerOrientation(LinearLayoutManager.VERTICAL).build(), stringId);
            recyclerView.setGBAdapter(mRecyclerAdapter);
        }

        mRecyclerAdapter.resetContent();

        // Ends in the closed state. closeMenu reads mMainFloatButtonUIParameters, which is why
        // that field is assigned at the top of this method.
        recyclerView.setVisibility(View.INVISIBLE);
        closeMenu();
    }

    /**
     * Needs initUI first, because mRecyclerAdapter is null until then.
     */
    public void setOnMenuClickListener(GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener clickListener) {
        mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(clickListener);
    }

    /**
     * Returns a new instance of the Editor Handler.
     */
    public FloatingSecondaryEditor getFloatingSecondaryEditor() {
        // Each call returns a new editor with its own empty pending list, so buttons queued in one
        // editor are not seen by another.
        return new FloatingSecondaryEditor(mRecyclerAdapter);
    }

    /**
     * Returns a new instance of the Editor Handler,
     * and add a new secondary floating button
     *
     * @param data object representing the secondary floating button UI
     */
    public FloatingSecondaryEditor addSecondaryFloatingButton(@NonNull FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters data) {
        // The returned editor only queues the button; nothing reaches the list until
        // cleanAndCommit is called.
        return new FloatingSecondaryEditor(mRecyclerAdapter).addSecondaryFloatingButton(data);
    }

    @Override
    public void onClick(View v) {
        if (v == viewMainFloatingButton) {
            if (onMainFloatingButtonListener != null) {
                // The external listener runs before the toggle and also runs when the menu is
                // empty.
                onMainFloatingButtonListener.onClick(v);
            }

            if (isMenuExpandable()) {
                toggleMenuVisibility();
            }
        }
    }

    public void toggleMenuVisibility() {
        if (isMenuOpened) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public void openMenu() {
        viewMainFloatingButton.getViewImageIcon().setContentDescription(Languages.getAccessibilityFloatingCloseMenuButton());
        viewMainFloatingButton.getViewImageIcon().setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.cross));

        if (mMainFloatButtonUIParameters.shouldPaintIcon) {
            viewMainFloatingButton.getViewImageIcon().setColorFilter(mMainFloatButtonUIParameters.mIconColor);
        }

        // The list is made visible before the pop-in animation below runs on its children.
        recyclerView.setVisibility(VISIBLE);

        viewBackgroundLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_faster));
        viewBackgroundLayout.setVisibility(VISIBLE);
        // Tapping the dimmed layer closes the menu; closeMenu sets this listener back to null.
        viewBackgroundLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                closeMenu();
            }
        });

        isMenuOpened = true;
        requestFocus(); // -> to listen onBackPressed (see dispatchKeyEventPreIme)

        recyclerView.showRecyclerChildsWithAnim(R.anim.pop_in, true);
    }

    public void closeMenu() {
        viewMainFloatingButton.getViewImageIcon().setContentDescription(Languages.getAccessibilityFloatingOpenMenuButton());
        // Restores the icon from the stored parameters, replacing the cross set in openMenu.
        viewMainFloatingButton.getViewImageIcon().setImageDrawable(mMainFloatButtonUIParameters.mIcon);

        if (mMainFloatButtonUIParameters.shouldPaintIcon) {
            viewMainFloatingButton.getViewImageIcon().setColorFilter(mMainFloatButtonUIParameters.mIconColor);
        }

        recyclerView.hideRecyclerChildsWithAnim(R.anim.pop_out);

        recyclerView.setVisibility(INVISIBLE);
        viewBackgroundLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        viewBackgroundLayout.setVisibility(INVISIBLE);
        viewBackgroundLayout.setOnClickListener(null);

        // Without focus, the hasFocus check in dispatchKeyEventPreIme no longer calls closeMenu.
        clearFocus();

        isMenuOpened = false;
    }

    /**
     * @return true if the menu can be expanded / not empty
     */
    private boolean isMenuExpandable() {
        // With zero items, a main button click only runs the external listener and the menu never
        // opens.
        return mRecyclerAdapter.getGBItemsCount() > 0;
    }

    public void setOnMainFloatingButtonListener(OnClickListener mainFloatingButtonListener) {
        this.onMainFloatingButtonListener = mainFloatingButtonListener;
    }

    /**
     * Shared by all constructors, so the child views are found as soon as the view is built,
     * before initUI.
     */
    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.floating_buttons_container, this, true);

        viewBackgroundLayout = findViewById(R.id.layout_floating_background);
        viewButtonsContainer = findViewById(R.id.layout_floating_buttons_container);
        recyclerView = findViewById(R.id.list_recyclerview);
        viewMainFloatingButton = findViewById(R.id.btn_main_floating_button);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // BACK handling: the first ACTION_DOWN (repeat count 0) starts tracking and is consumed. A
        // matching uncancelled ACTION_UP closes the menu while this view has focus and is consumed
        // either way. Held repeats, other keys and a null dispatcher state go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    // Menu is opened and BACK pressed
                    if (hasFocus()) {
                        closeMenu();
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private class FloatingButtonsRecyclerAdapter extends GBBaseRecyclerAdapter<FloatingSecondaryButtonIndicator> {

        @Override
        public void addListData(@NonNull List<FloatingSecondaryButtonIndicator> list, boolean shouldRefresh) {
            // The library gets a copy, so the caller's list can be changed or cleared afterwards.
            addGBListIndicators(new ArrayList<>(list), shouldRefresh);
        }

        public FloatingButtonsRecyclerAdapter(@NonNull Context context, @NonNull GBBaseAdapterConfigs configs, @NonNull String stringId) {
            super(context, configs, stringId);
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType() {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }

        @Override
        public int getGBColumnsCount() {
            // One column, matching the vertical linear layout manager.
            return 1;
        }
    }

    public class FloatingSecondaryEditor {
        private FloatingButtonsRecyclerAdapter adapter;
        /**
         * Queued indicators; they are not in the adapter until cleanAndCommit.
         */
        private List<FloatingSecondaryButtonIndicator> listItems = new ArrayList<>();

        protected FloatingSecondaryEditor(@NonNull FloatingButtonsRecyclerAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * @param data object representing the secondary floating button UI
         */
        public FloatingSecondaryEditor addSecondaryFloatingButton(@NonNull FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters data) {
            listItems.add(new FloatingSecondaryButtonIndicator(data));
            return this;
        }

        /**
         * Pushes the pending buttons to the adapter, then empties the pending list
         */
        public void cleanAndCommit() {
            // Because the adapter gets a copy, the clear below leaves the committed items in place
            // and the editor can be reused for more buttons.
            adapter.addListData(new ArrayList<>(listItems), true);
            listItems.clear();
        }
    }
}
