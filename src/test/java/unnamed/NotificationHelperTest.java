/*
 * Posts the keyboard notification through NotificationHelper, fires its tap intent and checks that
 * the started activity views the keyboard's Play Store page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void tappingTheNotificationOpensTheKeyboardsStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper.getInstance().showNotification();

        // Fetches the notification by the id the helper posts it under and sends its content
        // intent; idling lets the resulting activity start reach the shadow application.
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(154321).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.rendalia.ime.latin.flash", opened.getDataString());
    }
}
