/*
 * Keeps the current API session's key, user info and logged-in flag, and tells one listener when
 * they change. The three values sit in atomic fields because they are set from future stages
 * rather than from one caller. fetchUserInfo and login both resolve a session and store its key,
 * then run loadUserInfo. logout and a login-required error clear the state. Each of these flows
 * ends in notifyStateUpdate. setLoggedIn also cancels a pending settings upload and resets local
 * settings once the flag turns false.
 */
package de.cyreno.android.user

import android.text.TextUtils
import android.util.Log
import de.cyreno.android.api.ApiException
import de.cyreno.android.api.CyrenoApi
import de.cyreno.android.api.models.ApiErrorType
import de.cyreno.android.api.models.LogoutResponse
import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.api.models.UserSettings
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java8.util.concurrent.CompletableFuture
import java8.util.concurrent.CompletionException
import java8.util.function.BiConsumer

class ApiUser(@JvmField val api: CyrenoApi) {
	
	/**
	 * Held while the listener is read and called, so replacing the listener cannot overlap a
	 * callback in progress.
	 */
	@JvmField
	val listenerLock: Any = Any()
	/**
	 * Receives the logged-in flag and the user info; the info is null after a logout or a
	 * login-required error.
	 */
	@JvmField
	var onUserStateChangedListener: BiConsumer<Boolean, UserInfo?>? = null
	
	@JvmField
	val userInfo = AtomicReference<UserInfo?>(null)
	@JvmField
	val sessionKey = AtomicReference<String?>(null)
	@JvmField
	val loggedIn = AtomicBoolean(false)
	
	/**
	 * The lambda lets the settings object notify the listener with the current flag and info.
	 */
	@JvmField
	val userSettings = ApiUserSettings(api) { notifyStateUpdate() }
	
	// A required login means the session has ended; every other error is rethrown
	fun catchLogoutError(e: Throwable) {
		// Dependent stages hand exceptionally a CompletionException, so the real error is
		// unwrapped before its type is checked.
		val cause = if (e is CompletionException) e.cause ?: e else e
		// A login-required error is absorbed. It returns normally, so an exceptionally stage that
		// calls this can finish with null instead of failing.
		if (cause is ApiException && cause.errorType == ApiErrorType.LOGIN_REQUIRED) {
			setLoggedIn(false)
			userInfo.set(null)
			notifyStateUpdate()
			return
		}
		// Unchecked errors are rethrown as they are; checked ones are wrapped so they can leave a
		// function stage.
		if (e is RuntimeException) {
			throw e
		}
		throw RuntimeException(e)
	}
	
	fun fetchUserInfo(): CompletableFuture<UserInfo?> =
		api.currentSession
			.thenCompose { apiSession ->
				sessionKey.set(apiSession.sessionKey)
				// A session with no user id is a guest session. It completes with null, so the
				// next stage sets loggedIn to false.
				if (TextUtils.isEmpty(apiSession.userId)) {
					userInfo.set(null)
					CompletableFuture.completedFuture<UserInfo?>(null)
				} else {
					loadUserInfo()
				}
			}
			.thenApply { userInfo ->
				setLoggedIn(userInfo != null)
				notifyStateUpdate()
				userInfo
			}
	
	/**
	 * Requests user info and settings at the same time, and only the info survives the combine. A
	 * login-required error becomes null, and any other error fails the future. The result is
	 * stored without notifying, so callers must notify.
	 */
	fun loadUserInfo(): CompletableFuture<UserInfo?> =
		api.userInfo
			.thenCombine(userSettings.api.userSettings
				.thenApply { it.settings }
				.thenApply(`ApiUserSettings$$ExternalSyntheticLambda3`(0, userSettings))
			) { userInfo, info ->
				userInfo
			}
			.exceptionally { error ->
				catchLogoutError(error)
				// This null then flows into the next stage, which clears the stored info.
				null
			}
			.thenApply { userInfo ->
				this.userInfo.set(userInfo)
				userInfo
			}
	
	/** Opens a session for the given account; listeners hear of the login once the info has loaded. */
	fun login(email: String, password: String): CompletableFuture<UserInfo> =
		api.login(email, password)
			.thenCompose { apiSession ->
				Log.d("ApiUser", "login")
				sessionKey.set(apiSession.sessionKey)
				loadUserInfo()
			}
			.thenApply(SetLoggedInFunction(this)) as CompletableFuture<UserInfo>
	
	/** Ends the session; the response carries the new guest session key. */
	fun logout(): CompletableFuture<Void> =
		api.logout().thenAccept { logoutResponse: LogoutResponse ->
			sessionKey.set(logoutResponse.sessionKey)
			// The flag is cleared before the listener runs, so setLoggedIn can cancel the settings
			// upload first.
			setLoggedIn(false)
			userInfo.set(null)
			notifyStateUpdate()
		}
	
	fun notifyStateUpdate() {
		synchronized(listenerLock) {
			// The callback runs on whichever thread completes the stage, while listenerLock is
			// held.
			onUserStateChangedListener?.accept(loggedIn.get(), userInfo.get())
		}
	}
	
	// On logout the pending settings update is cancelled and the local settings are reset
	fun setLoggedIn(loggedIn: Boolean) {
		// compareAndSet succeeds only on a real change. For example, with the flag already false,
		// setLoggedIn(false) leaves the settings alone.
		if (this.loggedIn.compareAndSet(!loggedIn, loggedIn) && !loggedIn) {
			val remoteUpdateCall = userSettings.remoteUpdateCall
			remoteUpdateCall?.cancel(true)
			// settingsLock guards settings, so the reset cannot interleave with other writers that
			// take the same lock.
			synchronized(userSettings.settingsLock) {
				userSettings.settings = UserSettings()
			}
		}
	}
	
}
