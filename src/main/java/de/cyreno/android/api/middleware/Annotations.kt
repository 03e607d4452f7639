package de.cyreno.android.api.middleware

/*
 * Markers on CyrenoApi methods. CustomAnnotationConverterFactory stores a call's method annotations
 * by request hash, and CustomAnnotationProcessingInterceptor adds the named parameters to the
 * request (query for GET, form fields for POST).
 */

/** Adds the device UUID as "device_uuid". */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AddUUID

/** Adds the app id as "app". */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AddAppId

/** Adds the app version under the given parameter name. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AddAppVersion(val value: String = "app_version")

/** Adds the time in whole seconds as "timestamp". */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AddTimestamp

/** Adds the app id and an HMAC-SHA256 "signature" over the sorted parameters, keyed with the app secret. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AddSignature
