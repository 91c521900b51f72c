package com.jallaren.antivirus.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.MYAndroidProtection43ML30_20.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void writesTheHelpPageAndLoadsIt() throws Exception {
        // Setup writes help.html into the app's files and loads it into the page's WebView.
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        File page = help.getFileStreamPath("help.html");
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("<h2>"));
        WebView web = (WebView) help.findViewById(R.id.declare_note_content);
        // The URL is built from the canonical path, so a path that reaches the file another way
        // would not match.
        assertEquals("file://" + page.getCanonicalPath(), shadowOf(web).getLastLoadedUrl());
    }
}
