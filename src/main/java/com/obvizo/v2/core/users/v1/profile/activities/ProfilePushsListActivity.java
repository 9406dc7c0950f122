package com.obvizo.v2.core.users.v1.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvizo.v2.R;

/**
 * Screen of the profile's pushes: the history of the pushes received, or, when opened for the
 * settings, the push topics the user can switch on and off.
 */
public class ProfilePushsListActivity extends FragmentActivity {

    private static final String EXTRA_SHOW_SETTINGS = "EXTRA_SHOW_SETTINGS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_pushs_list_activity);

        String sectionId = getIntent().getStringExtra("sectionId");
        // After a re-creation the fragment manager restores the fragment already shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.profile_pushs_list_container, newFragment(getIntent().getBooleanExtra(EXTRA_SHOW_SETTINGS, false)
                            ? "ProfilePushSettingsFragment" : "ProfilePushsListClassicFragment", sectionId))
                    .commit();
        }
    }

    /**
     * The push screens (users/v1/push) by name, through their newInstance(sectionId): they join the
     * build with the users part.
     */
    private static Fragment newFragment(String name, String sectionId) {
        try {
            return (Fragment) Class.forName("com.obvizo.v2.core.users.v1.push.fragments." + name)
                    .getMethod("newInstance", String.class).invoke(null, sectionId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " is not in this build", e);
        }
    }

    public static void startActivity(Context context, String sectionId, boolean showSettings) {
        Intent intent = new Intent(context, ProfilePushsListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra(EXTRA_SHOW_SETTINGS, showSettings);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
