package de.cyreno.android.api

import de.cyreno.android.api.models.ApiErrorType

/**
 * An error answer of the API, or an HTTP status without one. It is an IOException so that the
 * client's interceptor can raise it for both future and suspend calls. [errorMessage] is the server's own
 * text; [userAction]/[userActionUrl] name an action the user can take; [requiredPlanIds] the plans
 * that would unlock the content.
 */
class ApiException(
    message: String?,
    @JvmField val errorType: ApiErrorType,
    @JvmField val statusCode: Int,
    val errorMessage: String?,
    @JvmField val userAction: String?,
    @JvmField val userActionUrl: String?,
    @JvmField val requiredPlanIds: List<String>?,
    cause: Throwable?
) : java.io.IOException(message, cause)
