/*
 * Stands in for the device's fresh process at each app start. Robolectric makes a new Application
 * for every test inside one JVM, but Parse keeps its set-up in static fields and its initialize
 * throws "ParsePlugins is already initialized" the second time. Before the app's own
 * RenririoApplication.onCreate initialises Parse, this drops what an earlier start left through
 * the library's own package-private reset, Parse.destroy (its offline command queue, whose
 * shutdown fails under Robolectric, is dropped first). Named in src/test/resources/robolectric.properties.
 */
package stubs.host;

import com.parse.Parse;
import com.renririo.RenririoApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HostApplication extends RenririoApplication {

	@Override
	public void onCreate() {
		try {
			Field queue = Parse.class.getDeclaredField("eventuallyQueue");
			queue.setAccessible(true);
			queue.set(null, null);
			Method destroy = Parse.class.getDeclaredMethod("destroy");
			destroy.setAccessible(true);
			destroy.invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
