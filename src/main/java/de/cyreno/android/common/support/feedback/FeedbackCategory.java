package de.cyreno.android.common.support.feedback;

/**
 * Categories of the support form. The dialog lists them in declaration order, and each name picks
 * the label string "support_category_" + name().
 */
public enum FeedbackCategory {
    QUESTION,
    PROBLEM,
    SUGGESTION,
    PURCHASE,
    OTHER
}
