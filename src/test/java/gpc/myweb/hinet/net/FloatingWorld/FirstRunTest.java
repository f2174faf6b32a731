package gpc.myweb.hinet.net.FloatingWorld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Test
    public void newUserIsSentToTheEula() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EULA.class.getName(), next.getComponent().getClassName());
        EULA eula = Robolectric.buildActivity(EULA.class, next).setup().get();
        Button accept = eula.findViewById(R.id.Button01);
        assertFalse(accept.isEnabled());
        ((CheckBox) eula.findViewById(R.id.checkBox1)).setChecked(true);
        assertTrue(accept.isEnabled());
    }
}
