/*
 * Shows a screen that offers registration or login. Registration opens RegistrationActivity, and
 * login opens LoginActivity for a result. The finishOnLogin flag from createIntent is forwarded to
 * the login screen. When that screen returns RESULT_FIRST_USER, this activity finishes itself if
 * the flag is set.
 */
package de.cyreno.android.common.user.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.app.ActivityResultTarget
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.databinding.ActivityAuthBinding
import de.cyreno.android.common.paywall.AutoPaywallDisabled
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.tv.module_locator.getModules

@AutoPaywallDisabled
class AuthActivity : BaseActivity() {

    lateinit var api: CFApi

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    private val loginActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_FIRST_USER) {
            if (intent.getBooleanExtra(EXTRA_FINISH_ON_LOGIN, false)) {
                finish()
            }
        }
    }


    companion object {
        private const val EXTRA_FINISH_ON_LOGIN = "finishOnLogin"

        fun createIntent(context: Context, finishOnLogin: Boolean = false): Intent = Intent(context, AuthActivity::class.java)
            .putExtra(EXTRA_FINISH_ON_LOGIN, finishOnLogin)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // api is lateinit, so reading it before onCreate throws
        // UninitializedPropertyAccessException.
        api = CFApi.getInstance(this)

        val actingUser = ActingUser.getInstance(this)
        val binding = DataBindingUtil.setContentView<ActivityAuthBinding>(this, R.layout.activity_auth)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.btnRegister.setOnClickListener {
            navigate(IntentNavigationTarget(Intent(this, RegistrationActivity::class.java)))
        }

        binding.btnLogin.setOnClickListener {
            // The flag is read at click time and forwarded under the same key, so LoginActivity
            // receives it as the same extra.
            val finishOnLogin = intent.getBooleanExtra(EXTRA_FINISH_ON_LOGIN, false)
            val loginIntent = Intent(this, LoginActivity::class.java)
            loginIntent.putExtra(EXTRA_FINISH_ON_LOGIN, finishOnLogin)
            navigate(ActivityResultTarget(loginActivityLauncher, loginIntent))
        }

        val modules = getModules(this);
    }
}
