package com.jallaren.antivirus.mynetqin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.sms.RecommendSms;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyJallarenTest {
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    private static Intent open(MyJallaren page, int row) {
        // Rows are found by their label text, so a changed label string breaks the lookup.
        shadowOf((ListView) page.findViewById(R.id.mynetqin_listview)).clickFirstItemContainingText(page.getString(row));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void mainRowOpensMyPageWhoseRowsOpenTheirTargets() {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        // The main screen's recommend row opens this page.
        TestHost.clickMainRow(main, R.string.label_recommend);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyJallaren.class.getName(), next.getComponent().getClassName());
        MyJallaren page = Robolectric.buildActivity(MyJallaren.class, next).setup().get();

        assertEquals(RecommendSms.class.getName(),
                open(page, R.string.text_antilost_sms_recommend).getComponent().getClassName());
        // These rows open outside the app as ACTION_VIEW intents, so only the action and the host
        // are checked.
        Intent facebook = open(page, R.string.label_facebook);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("touch.facebook.com", facebook.getData().getHost());
        Intent twitter = open(page, R.string.label_twitter);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("twitter.com", twitter.getData().getHost());
    }
}
