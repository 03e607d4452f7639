package de.cyreno.android.api.models

/** The error kinds the API names in an error answer's "error" field. */
enum class ApiErrorType {
    NONE,
    HTTP_STATUS,
    UNKNOWN_SERVER_ERROR,
    LOGIN_REQUIRED,
    ACTIVATION_REQUIRED,
    LOGIN_FAILED,
    ACCOUNT_DEACTIVATED,
    EMAIL_IN_USE,
    TWITTER_IN_USE,
    NO_USER_FOUND,
    PRIVACY_RESTRICTED,
    USER_BLACKLISTED,
    EMAIL_ILLEGAL,
    EMAIL_MALFORMED,
    VALIDATION_FAILED,
    LIVE_STREAM_UNAVAILABLE,
    LIVE_STREAM_GEO_LOCK,
    LIVE_STREAM_USER_LOCK,
    PRIVILEGES_MISSING,
    PAYMENT_FAILED,
    API_OUTDATED,
    SUBSCRIPTION_REQUIRED,
    USER;

    companion object {
        /** The type for an error name sent by the server; unknown names give UNKNOWN_SERVER_ERROR. */
        @JvmStatic
        fun fromName(name: String?): ApiErrorType =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN_SERVER_ERROR
    }
}
