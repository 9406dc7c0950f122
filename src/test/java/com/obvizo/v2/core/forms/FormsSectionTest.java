package com.obvizo.v2.core.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.host.AppStart;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.forms.fields.GBFieldCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 20: the form section shows its fields and refuses to send while required fields are empty. */
@RunWith(RobolectricTestRunner.class)
public class FormsSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void loadSettings() {
        StandInServer.reset();
        Singletons.reset(DataManager.class);
        final boolean[] done = {false};
        DataManager.instance().init(new IDataManager.InitListener() {
            @Override
            public void onInitDone(boolean success) {
                done[0] = success;
            }

            @Override
            public void onInitProgress(int percentage) {
            }
        });
        assertTrue(AppStart.idleUntil(() -> done[0]));
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void formShowsItsFieldsAndRefusesEmptyRequiredFields() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("forms", -1, true)).commitNow();
        View root = activity.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> collect(root, new ArrayList<>(), RecyclerView.class).get(0).getChildCount() >= 6));
        Map<String, GBFieldCommon> fields = new HashMap<>();
        for (GBFieldCommon field : collect(collect(root, new ArrayList<>(), RecyclerView.class).get(0), new ArrayList<>(), GBFieldCommon.class)) {
            if (field.getParent() instanceof RecyclerView) {
                fields.put(field.getFieldId(), field);
            }
        }
        assertTrue(fields.keySet().toString(), fields.keySet().containsAll(Arrays.asList("name", "email", "topic", "contact", "day", "hour")));
        GBButton send = collect(root, new ArrayList<>(), GBButton.class).get(0);
        assertEquals("Send", send.getText().toString());

        send.performClick();
        AppStart.idleUntil(() -> true);
        assertTrue(StandInServer.requests("/apiv3/submitForm").isEmpty());
    }

    private static <T> List<T> collect(View view, List<T> found, Class<T> type) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found, type);
            }
        }
        return found;
    }
}
