/*
 * Mapper with three uses, chosen by f$0. Case 0 gives a tracking entry's URL. Case 1 renders a
 * value as a literal. Any other value gives a player view's visible-area percentage.
 */
package com.zalnenor.android.min;

public final /* synthetic */ class WrapperParser$$ExternalSyntheticLambda0 implements Mapper {
    public final /* synthetic */ int f$0;

    public /* synthetic */ WrapperParser$$ExternalSyntheticLambda0(int i) {
        this.f$0 = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.f$0) {
            case 0:
                return ((TrackingEntry) obj).getUrl();
            case 1:
                // Integers stay bare and everything else is wrapped in double quotes: 5 becomes 5
                // and abc becomes "abc". Quotes inside the text are not escaped.
                return obj instanceof Integer ? "" + obj : String.format("\"%s\"", obj.toString());
            default:
                return ((FeedAdPlayerView) obj).getVisibleAreaPercentage();
        }
    }
}
