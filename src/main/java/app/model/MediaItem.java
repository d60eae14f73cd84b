/*
 * Pairs a media Uri with a long timestamp, both public and mutable.
 */
package app.model;

import android.net.Uri;

public class MediaItem {
    public Uri uri;
    public long timestamp;


}
