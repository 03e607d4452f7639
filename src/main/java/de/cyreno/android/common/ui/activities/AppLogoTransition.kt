/*
 * Slides a logo vertically between scenes by animating its translationY. The start value is the
 * logo's current translation. The end value comes from the root's height, the view's top and the
 * logo's height.
 */
package de.cyreno.android.common.ui.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.transition.Transition
import androidx.transition.TransitionValues

class AppLogoTransition(logoView: ImageView, layoutRoot: ViewGroup) : Transition() {

    val logoView: View = logoView
    val layoutRoot: View = layoutRoot

    override fun captureEndValues(transitionValues: TransitionValues) {

        // The calculation uses integer division. With root 1000, top 200 and logo 300:
        // (1000-200)/2 - 300/3 = 400 - 100 = 300, stored as -300, so the logo moves up.
        val offset = (layoutRoot.measuredHeight - transitionValues.view.top) / 2 - logoView.measuredHeight / 3

        val values = transitionValues.values
        values["translation"] = -offset.toFloat()
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        val values = transitionValues.values
        values["translation"] = logoView.translationY
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {

        // No animator is made when the view is missing from either scene.
        if (startValues == null || endValues == null) {
            return null
        }

        val startTranslation = startValues.values["translation"] as Float
        val endTranslation = endValues.values["translation"] as Float

        val animator = ValueAnimator.ofFloat(startTranslation, endTranslation)
        animator.addUpdateListener { a ->
            val t = a.animatedValue as Float
            logoView.translationY = t
        }
        return animator
    }
}
