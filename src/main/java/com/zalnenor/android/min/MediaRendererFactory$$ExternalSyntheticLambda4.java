/*
 * Mapper chosen by classId. Id 0 gives a tracking entry's URL, id 1 gives a component's state, and
 * any other id gives a MIME-type rank that is used as a sort key for media files.
 */
package com.zalnenor.android.min;

public final /* synthetic */ class MediaRendererFactory$$ExternalSyntheticLambda4 implements Mapper {
    public final /* synthetic */ int classId;

    public /* synthetic */ MediaRendererFactory$$ExternalSyntheticLambda4(int n) {
        this.classId = n;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.classId) {
            case 0: {
                return ((TrackingEntry)object).getUrl();
            }
            case 1: {
                return ((Component)object).getState();
            }
            default: {
                // lower values are preferred when ordering media files
                String mimeType = ((AdAsset)object).getMimeType().toLowerCase();
                // The sets are checked in order, so a type found in several sets gets the lowest
                // rank. A type in none of them ranks 900, well above an image type's 4.
                return DefaultRendererSource.videoMimeTypes.contains(mimeType) ? Integer.valueOf(1)
                        : DefaultRendererSource.preferredHtmlMimeTypes.contains(mimeType) ? Integer.valueOf(2)
                        : DefaultRendererSource.htmlMimeTypes.contains(mimeType) ? Integer.valueOf(3)
                        : DefaultRendererSource.imageMimeTypes.contains(mimeType) ? Integer.valueOf(4)
                        : Integer.valueOf(900);
            }
        }
    }
}
