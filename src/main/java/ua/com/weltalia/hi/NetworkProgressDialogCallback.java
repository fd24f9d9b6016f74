/*
 * Contract of two no-argument methods for showing and hiding a progress dialog.
 */
package ua.com.weltalia.hi;

public interface NetworkProgressDialogCallback {
	public void showProgressDialog();

	public void hideProgressDialog();
}
