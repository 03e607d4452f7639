/*
 * Vertical list view that inflates one row per feature, showing the feature's text and, for two
 * recognised action types, an info icon and a click handler that navigates outside the list.
 * Setting either features or featureFilter through its setter throws away every row and rebuilds
 * the whole list from those two properties, so no other state is kept between updates. In the
 * layout editor, init fills in sample features so the preview has rows.
 */
package de.cyreno.android.common.iap.ui.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.cyreno.android.api.models.IapPlan.Feature
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.app.ExternalURLTarget
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.em2016.R

class IapFeatureList : LinearLayout {

    /**
     * Assigning rebuilds the rows immediately; null leaves the list empty.
     */
    var features: Array<Feature>? = null
        set(value) {
            field = value
            updateView()
        }
    /**
     * A row is hidden only when this filter is set, the feature's planState is non-empty and the
     * two differ. Example: with filter "pro", a feature with planState "basic" is skipped and one
     * with an empty planState is still shown.
     */
    var featureFilter: String? = null
        set(value) {
            field = value;
            updateView()
        }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun init() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL

        // The assignment goes through the features setter, so updateView runs here as well.
        if (isInEditMode) {
            features = arrayOf(
                Feature("open_url", "url", "Hier ist ein Feature!"),
                Feature("show_all_apps", "url", "Das hier ist auch ein Feature!"),
                Feature(null, null, "Noch ein Feature!"))
        }
    }

    fun updateView() {
        val inflater = LayoutInflater.from(context)
        if (childCount > 0) {
            // Rows are always rebuilt from scratch, so old rows must go before new ones are added.
            removeAllViews()
        }

        // With no features, the list stays empty after the removal above.
        val features = features ?: return

        // Create a view per feature
        for (feature in features) {
            if (featureFilter != null && !TextUtils.isEmpty(feature.planState) && featureFilter != feature.planState) {
                continue
            }

            // attachToRoot is false so the row gets this layout's params, and addView below
            // inserts it only once it is filled in.
            val view = inflater.inflate(R.layout.iap_feature_list_item, this, false)
            val description = view.findViewById<TextView>(R.id.description)
            description.text = feature.text
            var clickListener: OnClickListener? = null
            // open_url needs a non-empty actionUrl, which is what makes the !! in the listener
            // hold. Without a URL the row gets no listener and no icons.
            if ("open_url" == feature.actionType && !TextUtils.isEmpty(feature.actionUrl)) {
                clickListener = OnClickListener {
                    // open the feature's url
                    val app = it.context.applicationContext as BaseApplication
                    app.appNavigation.navigate(it.context, ExternalURLTarget(it.context, feature.actionUrl!!))
                }
            } else if ("show_all_apps" == feature.actionType) {
                // show all apps of the publisher in the store
                clickListener = OnClickListener {
                    // The target URI comes from a string resource, not from the feature.
                    it.context.navigate(
                        IntentNavigationTarget(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(it.context.getString(R.string.store_publisher_uri))
                            )
                        )
                    )
                }
            }
            // Only clickable rows get the check and info icons; all other rows stay plain text.
            if (clickListener != null) {
                description.setCompoundDrawablesWithIntrinsicBounds(R.drawable.iap_timebox_checked, 0, R.drawable.button_info, 0)
                view.setOnClickListener(clickListener)
            }
            addView(view)
        }
    }
}
