package de.cyreno.android.api.models

/** A store product that buys a plan for [duration] days. [productType] "s" subscription, "ns" one-off. */
data class IapProduct(
    val id: String = "",
    val planId: String = "",
    val productType: String = "s",
    val duration: Int = 30,
    val trialLength: Int = 0,
    /** "d", "w", "m" or "y". */
    val trialPeriod: String? = null,
    val disclaimers: List<IapPlan.Disclaimer> = emptyList()
) : ApiModel()
