/*
 * Mapper that reads a state: with classId 1 it casts the input to Renderer, with any other id to
 * Component, and returns getState().
 */
package com.zalnenor.android.min;

public final /* synthetic */ class MediaRendererFactory$$ExternalSyntheticLambda2 implements Mapper {
    public final /* synthetic */ int classId;

    public /* synthetic */ MediaRendererFactory$$ExternalSyntheticLambda2(int n) {
        this.classId = n;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.classId) {
            default: {
                return ((Component)object).getState();
            }
            // Case 1 leaves the switch and reaches the Renderer return below; every other id
            // returns from the default branch.
            case 1: 
        }
        return ((Renderer)object).getState();
    }
}
