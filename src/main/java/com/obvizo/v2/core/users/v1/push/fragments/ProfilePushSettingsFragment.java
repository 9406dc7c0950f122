/*
 * Lists the user's push-notification subscriptions as switch rows and sends the chosen on/off
 * state back to a server. onCreateView builds the navbar, the hint text and a disabled Save
 * button, then asks DataManager to load the settings with this fragment as callback, or reports an
 * error at once when no network is connected. onSettingsLoaded turns the grouped settings into
 * header and switch rows in mSettingsList and only then enables Save. Save splits the push ids of
 * the rows into checked and unchecked lists and hands them to PushSettingsTask, which sends them
 * off the main thread and reports failure back through onError.
 */
package com.obvizo.v2.core.users.v1.push.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.core.geopush.PushAPIUtils;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.core.users.v1.profile.views.GBProfilePushSwitch;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProfilePushSettingsFragment extends SimpleNavbarFragment implements IDataManager.PushSettingsCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /* Private members */
    private LinearLayout mSettingsList;
    /**
     * Holds, for each main-section key, the rows built for it in the order they were added, with
     * the header row first; a key's list is created the first time onSettingsLoaded meets that
     * section.
     */
    private Map<String, List<GBProfilePushSwitch>> mSettingsCells = new ArrayMap<>();
    private ProgressBar mLoader;
    private CommonNavbarButton mSaveButton;

    /**
     * The section id travels in the arguments under "sectionId" because onCreate reads it from
     * there; onCreate calls getArguments() without a null check, so the fragment must be created
     * through this factory.
     */
    public static Fragment newInstance(String sectionId) {
        Fragment fragment = new ProfilePushSettingsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // mSectionId keys every style lookup and the back button below, so it must be set here,
        // before onCreateView runs.
        mSectionId = bundle.getString("sectionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        //Create the UI
        inflater.inflate(R.layout.profile_pushs_settings_fragment, getContentView(), true);

        showBackButton(false);
        showMenuButton(false);
        showHomeButton(false);

        mNavbar.addLeftButton(CommonNavbarButton.createDetailsBackButton(getActivity(), mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit path follows the section's opening animation: a cover transition is
                // undone with the swipe animation, and any other transition goes through the
                // activity's normal back handling.
                if (isCoverTransition())
                    finishWithSwipeAnimation();
                else
                    getActivity().onBackPressed();
            }
        });

        mNavbar.setTitle(Languages.getSettings(), true);

        mSaveButton = new CommonNavbarButton(getActivity());
        mSaveButton.initUI(Languages.getSave(), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null);
        // Save stays disabled until onSettingsLoaded has built rows, so an empty or failed load
        // leaves nothing to submit.
        mSaveButton.setEnabled(false);

        // Existing right buttons are cleared first so that Save is the only one.
        mNavbar.removeRightButtons();
        mNavbar.addRightButton(mSaveButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> enabledSwitches = new ArrayList<>();
                List<String> disabledSwitches = new ArrayList<>();

                View v2;
                int childCount = mSettingsList.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    v2 = mSettingsList.getChildAt(i);

                    // The cast relies on onSettingsLoaded adding nothing but GBProfilePushSwitch
                    // rows to mSettingsList; any other child view would throw ClassCastException
                    // here.
                    GBProfilePushSwitch curSwitch = (GBProfilePushSwitch) v2;

                    // Title-only and blank headers are built with a null push id, so they land in
                    // neither list; a header built from a real setting carries an id and is sent
                    // like any other switch.
                    if (curSwitch.getPushId() != null) {
                        if (curSwitch.isChecked())
                            enabledSwitches.add(curSwitch.getPushId());
                        else
                            disabledSwitches.add(curSwitch.getPushId());
                    }
                }

                // The task holds this fragment only through a WeakReference, so a fragment that
                // has been collected by the time the request ends gets no error callback.
                PushSettingsTask task = new PushSettingsTask(getActivity(), ProfilePushSettingsFragment.this, enabledSwitches, disabledSwitches);
                task.execute();
            }
        });

        //Shift the content to the navbar height
        ViewGroup container2 = (ViewGroup) view.findViewById(R.id.profile_pushs_settings_container);
        container2.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
        container2.setBackgroundColor(Color.WHITE);

        TextView textHint = (TextView) view.findViewById(R.id.profile_pushs_settings_hint);
        textHint.setTextSize(Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId));
        textHint.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontFonttype(mSectionId)));
        textHint.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
        textHint.setText(Languages.getChoosePushNotifications());
        // Right-to-left sections align the hint to the right.
        textHint.setGravity(Settings.getGbsettingsSectionsIsrtl(mSectionId) ? Gravity.RIGHT : Gravity.LEFT);

        mSettingsList = (LinearLayout) view.findViewById(R.id.profile_pushs_settings_list);
        mLoader = (ProgressBar) view.findViewById(R.id.profile_pushs_settings_loader);

        //Request data
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // When offline, the settings are never requested: onError hides the loader and shows a
        // toast, and the list stays hidden with Save disabled.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            DataManager.instance().loadProfilePushSettings(this);
        }
        else {
            onError(Languages.getErrorTitle());
        }

        return view;
    }

    /* Interface callback implementation */
    @Override
    public void onSettingsLoaded(Map<String, List<GBPushSetting>> settings) {
        // A null or empty result only hides the loader, with no message, and Save stays disabled.
        if (settings == null || settings.isEmpty())
            mLoader.setVisibility(View.GONE);
        else {
            // The map is replaced by the one GBProfileUtils returns, and sections are drawn in
            // that map's key order.
            settings = GBProfileUtils.orderPushSettingsAlphabetically(settings);

            // index counts sections from 1, so index == settingCount marks the last section; with
            // 3 sections, only the third reaches 3, and its last row is drawn without a separator.
            int index = 0;
            int settingCount = settings.keySet().size();
            for (String mainSection : settings.keySet()) {
                index++;

                List<GBPushSetting> sectionSettings = settings.get(mainSection);

                if (!mSettingsCells.containsKey(mainSection))
                    mSettingsCells.put(mainSection, new ArrayList<GBProfilePushSwitch>());

                // A section with one setting gets a title-only header (null id, no switch) only
                // when that setting has a sub-section index above -1; a setting at index -1 is
                // drawn as a lone switch with no header.
                if (sectionSettings.size() == 1) {
                    GBPushSetting setting = sectionSettings.get(0);
                    if (setting.getSubSectionIndex() > -1) {
                        //Title
                        GBProfilePushSwitch headerCell = new GBProfilePushSwitch(getActivity(), true, mainSection, -1, null);
                        headerCell.initUI(mSectionId, this, false, false, true, false, setting.getSubsectionTitle());
                        mSettingsCells.get(mainSection).add(headerCell);
                        mSettingsList.addView(headerCell);

                        //Actual setting
                        GBProfilePushSwitch pushSwitch = new GBProfilePushSwitch(getActivity(), false, mainSection, setting.getSubSectionIndex(), setting.getId());
                        pushSwitch.initUI(mSectionId, this, true, setting.isEnabled(), index != settingCount, false, setting.getSubsectionTitle());
                        mSettingsCells.get(mainSection).add(pushSwitch);
                        mSettingsList.addView(pushSwitch);
                    }
                    else {
                        GBProfilePushSwitch pushSwitch = new GBProfilePushSwitch(getActivity(), false, mainSection, -1, setting.getId());
                        pushSwitch.initUI(mSectionId, this, true, setting.isEnabled(), index != settingCount, false, setting.getSubsectionTitle());
                        mSettingsCells.get(mainSection).add(pushSwitch);
                        mSettingsList.addView(pushSwitch);
                    }
                }
                else {
                    // The search stops at the first setting whose sub-section index is -1, leaving
                    // index2 on it; if there is none, index2 ends equal to size and foundIndex
                    // stays false.
                    int index2 = 0;
                    int size = sectionSettings.size();

                    //We are looking for a setting of index -1. This will be our header for the section.
                    boolean foundIndex = false;
                    for (index2 = 0; index2 < size; index2++) {
                        if (sectionSettings.get(index2).getSubSectionIndex() == -1) {
                            foundIndex = true;
                            break;
                        }
                    }

                    if (foundIndex) {
                        //There is a header for the section
                        GBPushSetting sectionHeader = sectionSettings.get(index2);
                        GBProfilePushSwitch pushHeader = new GBProfilePushSwitch(getActivity(), true, mainSection, -1, sectionHeader.getId());
                        // This header is a working switch bound to the setting's own id, so its
                        // state is sent on save like the sub-rows below it.
                        pushHeader.initUI(mSectionId, this, true, sectionHeader.isEnabled(), true, false, sectionHeader.getSubsectionTitle());
                        mSettingsCells.get(mainSection).add(pushHeader);
                        mSettingsList.addView(pushHeader);

                        // Removing the header from sectionSettings keeps it from being drawn again
                        // as a sub-row, and the count taken below then covers only the remaining
                        // rows. Only the first -1 setting becomes the header; any later one is
                        // drawn as an ordinary row.
                        sectionSettings.remove(index2);
                    }
                    else {
                        //There is no header for the section. Create a blank one just for UI purposes.
                        GBProfilePushSwitch headerCell = new GBProfilePushSwitch(getActivity(), true, mainSection, -1, null);
                        // The blank header has an empty title and a null id, so it only groups the
                        // rows visually and the save loop skips it.
                        headerCell.initUI(mSectionId, this, false, false, true, false, "");
                        mSettingsCells.get(mainSection).add(headerCell);
                        mSettingsList.addView(headerCell);
                    }

                    index2 = 0;
                    int subSettingCount = sectionSettings.size();

                    for (GBPushSetting pushSetting : sectionSettings) {
                        index2++;
                        // Every row gets a separator except the last row of the last section: with
                        // two sub-rows in the last section, row 1 (index2 1 ≠ 2) gets one and row
                        // 2 does not. The next argument, index2 != subSettingCount, is false only
                        // for the last row of each section.
                        boolean showSeparator = index != settingCount || index2 != subSettingCount;
                        GBProfilePushSwitch switchCell = new GBProfilePushSwitch(getActivity(), false, mainSection, pushSetting.getSubSectionIndex(), pushSetting.getId());
                        switchCell.initUI(mSectionId, this, true, pushSetting.isEnabled(), showSeparator, index2 != subSettingCount, pushSetting.getSubsectionTitle());

                        mSettingsCells.get(mainSection).add(switchCell);
                        mSettingsList.addView(switchCell);
                    }
                }
            }

            mLoader.setVisibility(View.GONE);
            mSettingsList.setVisibility(View.VISIBLE);

            mSaveButton.setEnabled(true);
        }
    }

    @Override
    public void onSucess() {

    }

    @Override
    public void onError(String error) {
        // Both the offline path and a failed save end here; after a save the loader is already
        // hidden, so only the toast shows.
        mLoader.setVisibility(View.GONE);

        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }
    /* Interface callback implementation */

    @Override
    public void onClick(View v) {
        // Only push rows are toggled; clicks from any other view are ignored.
        if (v instanceof GBProfilePushSwitch)
            ((GBProfilePushSwitch) v).toggle();
    }

    /* Base class methods */
    @Override
    protected boolean isDragEnabled() {
        return false;
    }

    @Override
    protected boolean isCoverTransition() {
        // The back button uses this to pick between the swipe exit and the activity's back
        // handling.
        return Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
    /* Base class methods */

    /* Checked change listener */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
    /* Checked change listener */

    /* Push settings task - Send selected push ids */
    public static class PushSettingsTask extends AsyncTask<Void, Void, Boolean> {
        private List<String> mEnabledSwitches;
        private List<String> mDisabledSwitches;
        private WeakReference<IDataManager.PushSettingsCallback> mCallback;
        /**
         * The progress dialog is built on this context, so it must be able to host a window; the
         * save click passes the activity.
         */
        private final Context mContext;

        private ProgressDialog mProgressDialog;

        public PushSettingsTask(Context context, IDataManager.PushSettingsCallback callback, List<String> enabledSwitches, List<String> disabledSwitches) {
            mContext = context;
            mCallback = new WeakReference<>(callback);

            mEnabledSwitches = enabledSwitches;
            mDisabledSwitches = disabledSwitches;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable, indeterminate dialog blocks input until onPostExecute dismisses
            // it.
            mProgressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(Languages.getPullToRefreshLoading());
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // The device token is read from the stats preferences file named with the sandbox
            // prefix; without a token no request is made and the result is false, which leads to
            // the error callback.
            SharedPreferences sPrefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, 0);
            String token = sPrefs.getString("deviceToken", "");

            if (token.isEmpty())
                return false;

            Map<String, String> params = new ArrayMap<>();
            params.put("webzine_id", Settings.getWebzineid());
            // Each id list is sent as a JSON array string, for example ["a","b"]; an empty list
            // becomes "[]".
            params.put("subscribe_ids", (new JSONArray(mEnabledSwitches)).toString());
            params.put("unsubscribe_ids", (new JSONArray(mDisabledSwitches)).toString());
            params.put("token", token);
            params.put("user_id", GBAppUser.instance().getUserId());

            // The request is a GET with the auth headers and a timeout argument of 10 * 1000; only
            // a 2XX status counts as success.
            return GBNetworkManager.instance().get("https://api.obvizo.net/pushapi/subscribeAutoPush/", params, PushAPIUtils.getAuthHeaders(), 10 * 1000).is2XX();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // The dialog is dismissed only if it is still showing. If its window is already gone,
            // the dismiss is skipped.
            if (mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window it was attached to has already been removed.
                }
            }

            // Only failure is reported; a successful save closes the dialog and gives the fragment
            // no callback.
            if (!success) {
                // The callback may already be gone if the fragment was collected while the request
                // ran.
                IDataManager.PushSettingsCallback callback = mCallback.get();
                if (callback != null)
                    callback.onError(Languages.getErrorTitle());
            }
        }
    }
    /* Push settings task - Send selected push ids */
}
