package de.cyreno.android.common.soccer.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import de.cyreno.android.api.models.NewsItem
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.databinding.ActivityNewsDetailBinding
import de.cyreno.em2016.R

/** Shows one news article (extra "newsItem"): its title, teaser and text. */
class NewsDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityNewsDetailBinding = DataBindingUtil.setContentView(this, R.layout.activity_news_detail)
        binding.newsItem = IntentCompat.getParcelableExtra(intent, "newsItem", NewsItem::class.java)
    }

    companion object {
        /** A video plays in NewsVideoActivity when it has a source; an article opens here. */
        @JvmStatic
        fun getDetailIntent(context: Context, newsItem: NewsItem): Intent? = when {
            newsItem.type != NewsItem.Type.VIDEO -> Intent(context, NewsDetailActivity::class.java).putExtra("newsItem", newsItem)
            newsItem.videoSources.isNotEmpty() -> Intent(context, NewsVideoActivity::class.java).putExtra("newsItem", newsItem)
            else -> null
        }
    }
}
