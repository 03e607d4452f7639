package de.cyreno.android.common.ui.activities;

/**
 * A content fragment that gives the toolbar title while it is shown.
 */
public interface ToolbarTitleSetter {
	String getToolbarTitle(NavigationFragmentActivity activity);
}
