/*
 * Keeps one Bitmap in a static field reachable from any class.
 */
package ObveLia;

import android.graphics.Bitmap;

public class BitmapHolder {

    public static Bitmap sharedBitmap;

}
