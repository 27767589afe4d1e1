/*
 * Application subclass that adds nothing beyond the platform's own startup.
 */
package com.lanrato.cs;

public class Application extends android.app.Application {

	@Override
	public void onCreate()
	{
		super.onCreate();
	}		
}
