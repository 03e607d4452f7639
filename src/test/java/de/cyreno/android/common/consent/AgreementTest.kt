/*
 * Checks the consent dialog that requireAgreement opens. The continue button stays disabled until
 * the terms checkbox is ticked, continuing passes true to the callback and stores the agreement,
 * and closing the dialog refuses. ask runs requireAgreement with a callback that collects results,
 * then idles the main looper so the dialog fragment is shown before the test looks it up by its
 * tag.
 */
package de.cyreno.android.common.consent

import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.em2016.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AgreementTest {

    /**
     * Each test instance gets one set-up activity, whose support fragment manager hosts the
     * dialog.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setTheme(R.style.AppTheme) }

    private fun ask(vararg types: AgreementType): MutableList<Boolean> {
        val results = mutableListOf<Boolean>()
        requireAgreement(activity, activity.supportFragmentManager, "title", *types) { results.add(it); null }
        ShadowLooper.idleMainLooper()
        return results
    }

    private fun dialog() = activity.supportFragmentManager.findFragmentByTag(AgreementDialog.TAG) as AgreementDialog?

    @Test
    fun continueIsAllowedOnlyOnceEveryCheckboxIsTickedAndTheAgreementIsKept() {
        val results = ask(AgreementType.TOS, AgreementType.PRIVACY)
        // A RecyclerView with no laid-out parent creates no rows. Measuring and laying it out by
        // hand creates the view holders that findViewHolderForAdapterPosition needs.
        val root = dialog()!!.requireDialog().findViewById<RecyclerView>(R.id.list).also {
            it.measure(0, 0); it.layout(0, 0, 1000, 2000)
        }
        val continueButton = dialog()!!.requireDialog().findViewById<android.view.View>(R.id.btnContinue)
        assertFalse(continueButton.isEnabled)

        // the privacy notice has no checkbox; ticking the terms allows continuing
        (root.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.checkbox)).isChecked = true
        ShadowLooper.idleMainLooper()
        assertTrue(continueButton.isEnabled)
        continueButton.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(true), results)
        assertTrue(hasAgreement(activity, AgreementType.TOS))
        // asked again, the kept agreement answers at once
        assertEquals(listOf(true), ask(AgreementType.TOS, AgreementType.PRIVACY))
    }

    @Test
    fun closingWithoutTickingRefusesAndCancelsTheFuture() {
        // Here the returned future is checked for its end state, instead of a callback.
        val future = requireAgreement(activity, activity.supportFragmentManager, "title", AgreementType.TOS_LIVE_TV)
        ShadowLooper.idleMainLooper()
        dialog()!!.dismiss()
        ShadowLooper.idleMainLooper()

        // Either outcome counts as refusal: dismissing may cancel the future or complete it with
        // an exception.
        assertTrue(future.isCancelled || future.isCompletedExceptionally)
        assertFalse(hasAgreement(activity, AgreementType.TOS_LIVE_TV))
        assertNull(dialog())
    }
}
