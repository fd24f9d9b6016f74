/*
 * AndroidAnnotations preference definition in which each method names a stored key and its default
 * value, and SharedPrefs_ turns these into typed fields. UNIQUE scope gives one preference file
 * named SharedPrefs, shared across the app rather than one per activity.
 */
package ua.com.weltalia.hi;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface SharedPrefs {
	@DefaultString("DEADBEEF")
	String getToken();
	@DefaultString("DEADBEEF")
	String getDeviceKey();
	@DefaultLong(-1)
	long getUserId();
	@DefaultString("DEADBEEF")
	String getAvatar();
	@DefaultString("DEADBEEF")
	String getBackground();
	@DefaultString("DEADBEEF")
	String getName();
	@DefaultString("")
	String getSurname();
	@DefaultString("")
	String getLanguage();
	@DefaultBoolean(true)
	boolean getHints();
	/**
	 * Reads false until something writes true.
	 */
	@DefaultBoolean(false)
	boolean isLoggedIn();
	@DefaultString("DEADBEEF")
	String getOriginalAvatar();
}
