package de.cyreno.android.common.soccer.detail

import de.cyreno.android.common.app.BaseActivity

/**
 * The detail screen of the soccer game in the extra "soccerGame", the target of the game deep link.
 */
class SoccerGameDetailActivity : BaseActivity()
