/*
 * Gives Parcelable types a shared supertype and adds no methods of its own.
 */
package app.media;

import android.os.Parcelable;

public interface ParcelableItem extends Parcelable {
}
