/*
 * Static geometry helpers for the sticker views: Euclidean distance, a midpoint returned as a new
 * PointD, and a screen size that is read once and cached.
 */
package ObveLia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class GeometryUtils {
    private static Point screenSize;

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)));
    }

    /**
     * The first call fixes the cached Point; later calls return that same instance for any
     * context, and the context must be an Activity.
     */
    public static Point getScreenSize(Context context) {
        if (screenSize != null) {
            return screenSize;
        }
        WindowManager windowManager = ((Activity) context).getWindowManager();
        screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        return screenSize;
    }

    public static PointD midpoint(double x1, double y1, double x2, double y2) {
        PointD pt = new PointD();
        pt.setPosition((x1 + x2) / 2.0d, (y1 + y2) / 2.0d);
        return pt;
    }
}
