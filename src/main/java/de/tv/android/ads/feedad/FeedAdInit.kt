@file:JvmName("FeedAdInit")

package de.tv.android.ads.feedad

/** Whether the app's ad loaders have already initialized the FeedAd SDK in this process. */
@JvmField
var didInitFeedAd: Boolean = false
