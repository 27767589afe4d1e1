package com.sh.androidptsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lanrato.cs.AppTest;
import com.lanrato.cs.MainActivity;
import com.sh.androidptsdk.common.util.HttpUtils;
import com.sh.androidptsdk.utils.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class PTSdkTest extends AppTest {

    @Test
    public void uploadDataMapsAppsFlyerEventsToFirebaseNames() {
        MainActivity activity = startMain();
        for (String event : new String[] {"af_achievement_unlocked", "af_tutorial_completion", "af_level_achieved", "boss_killed"}) {
            PTSdk.getInstance().uploadData(activity, event);
        }
        // The three AppsFlyer names come out under Firebase's names; boss_killed has no mapping
        // and passes through unchanged. Each line ends in the empty Bundle's text because the
        // Firebase stub logs the event name and its bundle.
        assertEquals(Arrays.asList("unlock_achievement Bundle[{}]", "tutorial_complete Bundle[{}]", "level_up Bundle[{}]", "boss_killed Bundle[{}]"),
                logged("Firebase"));
        // AppsFlyer still gets the original name, with the name repeated in the content map.
        assertTrue(logged("AppsFlyer").contains("af_level_achieved {content=af_level_achieved}"));
    }

    @Test
    public void purchaseLogsTheNamedEventOnlyWhenGiven() {
        startMain();
        PTSdk.getInstance().purchase("gem60", "A100", "6.99", "");
        // An empty event name adds no named event, so the last AppsFlyer line is the af_purchase
        // event.
        int logs = logged("AppsFlyer").size();
        assertTrue(logged("AppsFlyer").get(logs - 1).startsWith("af_purchase {"));
        assertTrue(logged("AppsFlyer").get(logs - 1).contains("af_revenue=6.99"));
        PTSdk.getInstance().purchase("gem60", "A101", "6.99", "first_purchase");
        assertEquals("first_purchase {}", logged("AppsFlyer").get(logs + 1));
        assertEquals("first_purchase Bundle[{}]", logged("Firebase").get(1));
    }

    @Test
    public void httpPostAnswersOnTheMainThreadOrWithNull() throws Exception {
        startMain();
        AtomicReference<HttpResponse> answer = new AtomicReference<>();
        HttpUtils.httpPostString("https://api.example/single/relogin", new HashMap(), new HttpUtils.HttpListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                answer.set(httpResponse);
            }
        });
        waitFor(() -> answer.get() != null);
        assertEquals(200, answer.get().getResponseCode());
        assertEquals(0, new JSONObject(new String(answer.get().getResponseBody(), "UTF-8")).getInt("code"));

        boolean[] called = {false};
        // Nothing is expected to listen on port 1. The listener still runs, with null, so a
        // separate flag marks the call: the reference alone could not show that null arrived.
        HttpUtils.httpPostString("http://127.0.0.1:1/single/relogin", new HashMap(), new HttpUtils.HttpListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse) {
                called[0] = true;
                answer.set(httpResponse);
            }
        });
        waitFor(() -> called[0]);
        assertNull(answer.get());
    }

    @Test
    public void extrasOpenTheFanPageAndIgnoreANullActivity() {
        MainActivity activity = startMain();
        // Clears earlier launches so the null-activity checks below see only what these calls
        // start.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        PTSdk.getInstance().OpenFbPage(null);
        PTSdk.getInstance().FirstCharge(null);
        // The share callback must not run at all for a null activity.
        PTSdk.getInstance().facebookshareImg(null, null, msg -> fail(msg));
        assertTrue(logged("Google").isEmpty());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        PTSdk.getInstance().OpenFbPage(activity);
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.address() + "/fbpage", page.getDataString());
        String[] shared = {null};
        PTSdk.getInstance().facebookshareImg(activity, Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565), msg -> shared[0] = msg);
        // The Facebook stub's share always fails with this message.
        assertEquals("Facebook is not available", shared[0]);
        PTSdk.getInstance().FirstCharge(activity);
        // With an activity, FirstCharge leaves exactly one line under the Google tag.
        assertEquals(1, logged("Google").size());
    }
}
