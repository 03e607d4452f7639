/*
 * Maps one object according to classId. With 0, a TrackingEntry becomes its URL. With any other
 * value, the input is cast to FeedAdPlayerView and returned unchanged.
 */
package com.zalnenor.android.min;

public final class UrlOrViewMapper implements Mapper {

  public final int classId;

  public UrlOrViewMapper(int classId) {
    this.classId = classId;

  }

  @Override
  public final Object apply(Object p1) {
    switch (this.classId){
      case 0:
        return ((TrackingEntry) p1).getUrl();
      default:
        FeedAdPlayerView view = (FeedAdPlayerView) p1;
        return view;
    }
  }
}
