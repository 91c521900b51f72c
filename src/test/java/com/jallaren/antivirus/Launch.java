package com.jallaren.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.MYAndroidProtection43ML30_20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a phone does, with Robolectric as the host and the stub server in place of the
 * vendor's: the splash, then the main screen, whose text is printed and whose picture is written
 * to target/main.png. The stub's new account is unpaid, so the licence dialog shows over the main
 * screen and is printed and drawn too. Run it with mvn -q test -Dtest=Launch. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        // The storage, network, stub server, contacts and SMS are set up before the splash is
        // built.
        TestHost.sdcard("jallaren");
        TestHost.wifiConnected();
        TestHost.startStubServer();
        TestHost.registerContacts();
        TestHost.registerSms();
        AntiVirusSplash splash = Robolectric.buildActivity(AntiVirusSplash.class).setup().get();
        System.out.println("Splash shown; waiting for the main screen");
        TestHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main screen is built from the splash's own intent, as a phone would start it.
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class, next).setup().get();
        // Waits for the licence dialog that the unpaid stub account brings up.
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        System.out.println("== " + main.getString(R.string.text_main_title) + " ==");
        ListView list = (ListView) main.findViewById(R.id.main_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("* " + ((TextView) row.findViewById(R.id.main_item_title)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.main_item_summary)).getText());
        }
        View decor = main.getWindow().getDecorView();
        // Nothing draws the window in a test, so it is measured and laid out by hand at 480x800.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage() + " ["
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " / "
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            View window = dialog.getWindow().getDecorView();
            // At 440 px wide, the dialog leaves 20 px on each side of the 480 px screen, and it
            // takes only the height it needs, up to 800.
            window.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, 440, window.getMeasuredHeight());
            // Dims the main screen under the dialog with black at alpha 0x99, about 60%.
            canvas.drawColor(0x99000000);
            // Centres the dialog vertically, so a 300 px dialog starts at y = 250.
            canvas.translate(20, (800 - window.getMeasuredHeight()) / 2);
            window.draw(canvas);
        }
        // The path is relative to the working directory, which is the project when Maven runs the
        // test.
        File png = new File("target/main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
