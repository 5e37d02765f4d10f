/*
 * Returns screen sizes in pixels from the window manager's default display. The plain getters
 * report the display's usable size, and the Real variants use full physical metrics where the
 * platform supports them.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    static Context appContext = null;

    public static int getScreenWidth(Context context){
        // Display.getWidth excludes system decorations such as a navigation bar, so it can be
        // smaller than the real width.
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context){
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * 获取屏幕的高宽，包含虚拟键盘
     */
    public static int getRealScreenWidth(Context context){
        int widthPixels = 0;
        // getRealMetrics needs API 17 (JELLY_BEAN_MR1). Older devices fall back to the plain
        // width, which may exclude decorations.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            widthPixels = dm.widthPixels;
        }else{
            widthPixels = ScreenUtil.getScreenWidth(context);
        }
        return widthPixels;
    }

    public static int getRealScreenHeight(Context context){
        int heightPixels = 0;
        // For example, a 1080x2340 display with a 126px navigation bar could report 2214 from
        // getScreenHeight but 2340 here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            heightPixels = dm.heightPixels;
        }else{
            heightPixels = ScreenUtil.getScreenHeight(context);
        }
        return heightPixels;
    }

}
