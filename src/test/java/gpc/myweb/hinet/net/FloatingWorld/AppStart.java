/*
 * Drives the first-run path on a Robolectric device with native graphics. MainActivity is launched
 * as from the launcher, and the EULA it starts is built from that very intent. The screen's text,
 * check box and button states are printed, and then its window is drawn into a PNG. The EULA has
 * to be made visible first, because only an attached, laid-out window has the width and height the
 * bitmap is sized from.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

/**
 * Starts the app as a first-time user does, from its launcher activity, prints the screen it
 * shows and writes a picture of it to target/start.png. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(EULA.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        EULA eula = (EULA) screen;
        // The text is read back from the WebView shadow, which records the last
        // loadDataWithBaseURL call.
        String html = ((ShadowWebView) Shadow.extract(eula.webView)).getLastLoadDataWithBaseURL().data;
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
        // Tags are stripped and runs of blank lines collapse to one line break, leaving the
        // readable agreement text.
        System.out.println(html.replaceAll("<[^>]+>", "").replaceAll("\n\\s*\n", "\n").trim());
        System.out.println("[" + (eula.checkBox.isChecked() ? "x" : " ") + "] " + eula.checkBox.getText());
        System.out.println("[" + eula.acceptButton.getText() + (eula.acceptButton.isEnabled() ? "" : " (disabled)") + "]  ["
                + eula.declineButton.getText() + "]");
        View root = screen.getWindow().getDecorView();
        // The bitmap is ARGB_8888 at the window's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
