/*
 * The start command's host (see README): launches the launcher Splashscreen under Robolectric,
 * with the stand-in server up, lets the app's own flow run to the first screen it reaches and
 * prints that screen's title and visible texts. Run by: mvn -q test -Dtest=StartApp
 */
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renririo.Splashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Host.start();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String link = System.getProperty("link");
		if (link != null && link.length() > 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		}
		Activity screen = Host.launch(Splashscreen.class, intent);
		System.out.println("screen: " + screen.getClass().getName());
		for (String text : Host.texts(screen)) {
			System.out.println("  " + text);
		}
	}
}
