/*
 * Application subclass that only delegates startup to the library's base application.
 */
package demo;

public class GameApplication extends com.daldato.GameApplication {	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
