package de.cyreno.android.common.soccer.news

import android.content.Context
import android.content.Intent
import de.cyreno.android.api.models.NewsItem
import de.cyreno.android.common.app.BaseActivity

/**
 * The detail screen of the news item in the extra "newsItem".
 */
class NewsDetailActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun getDetailIntent(context: Context, newsItem: NewsItem): Intent =
            Intent(context, NewsDetailActivity::class.java).putExtra("newsItem", newsItem)
    }
}
