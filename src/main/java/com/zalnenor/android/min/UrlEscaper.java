/*
 * Holds a shared table of regular expressions paired with percent-encoded replacements. The shared
 * instance also serves as a callback that forwards onVideoStart to a video lifecycle listener.
 */
package com.zalnenor.android.min;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.internal.ads.zzcau;
import com.google.android.gms.internal.ads.zzdbr;

public final class UrlEscaper implements zzcau, zzdbr {

  /**
   * Each row is a pattern followed by its replacement. A replacement may use a group reference
   * from its pattern, such as $1 in the last row.
   */
  public static final String[][] escapeTable =
      new String[][]{
          {"%%", "%25%25"},
          {"ä", "%C3%A4"},
          {"ö", "%C3%B6"},
          {"ü", "%C3%BC"},
          {"ß", "%C3%9F"},
          {"\\{", "%7B"},
          {"\\}", "%7D"},
          {"\\[", "%5B"},
          {"\\]", "%5D"},
          {"%$", "%25"},
          {" ", "%20"},
          {"\\|", "%7C"},
          {"`", "%60"},
          {"\\^", "%5E"},
          {"\\\\", "%5C"},
          {"%((?:[0-9a-fA-F][^0-9a-fA-F])|(?:[^0-9a-fA-F].?))", "%25$1"},
      };

  public static final UrlEscaper instance = new UrlEscaper();

  @Override
  public void zza() {
  }

  @Override
  public void zza_5(Object o) {
    ((VideoController.VideoLifecycleCallbacks) o).onVideoStart();
  }
}
