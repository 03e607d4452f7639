package de.cyreno.android.common.soccer.detail;

/**
 * A soccer detail screen (game or team) whose overview cards can switch it to another tab.
 */
public interface OnSoccerDetailItemClickedListener {
	void showNews();
}
