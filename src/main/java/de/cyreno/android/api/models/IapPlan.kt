package de.cyreno.android.api.models

/** A purchasable plan (e.g. live TV premium), with the channels it unlocks. */
data class IapPlan(
    val id: String = "",
    val name: String = "",
    val position: Int = 0,
    val positionPaywall: Int = 0,
    @JvmField val sortValue: Int = 0,
    val recommended: Boolean = false,
    val purchasable: Boolean = true,
    /** An active plan with this flag switches off the normal ads. */
    val disableNormalAds: Boolean = false,
    val channelsIncluded: Array<String> = emptyArray(),
    val uiFeatures: Array<Feature> = emptyArray(),
    val uiDisclaimers: Array<Disclaimer> = emptyArray()
) : ApiModel() {

    fun isRecommended() = recommended
    fun isPurchasable() = purchasable
    fun isDisableNormalAds() = disableNormalAds

    /** A line of the plan's feature list; "open_url" and "show_all_apps" features are tappable. */
    data class Feature(
        val actionType: String? = null,
        val actionUrl: String? = null,
        val text: String? = null,
        /** Shown only for this plan state; empty shows always. */
        val planState: String? = null
    )

    /** Small print; [productTypes] limits it to product types, none means all. */
    data class Disclaimer(
        val text: String = "",
        val position: Int = 0,
        val productTypes: Array<String> = emptyArray(),
        val links: List<Link> = emptyList()
    )

    data class Link(val text: String = "", val url: String = "")

    override fun equals(other: Any?) = other is IapPlan && other.id == id
    override fun hashCode() = id.hashCode()
}
