/*
 * Switches the status bar icons between dark and light through two vendor-specific window APIs
 * that are reached only by reflection. Each method returns true only when every reflective step
 * succeeds. A null window, or any exception such as a field or class missing on the device, makes
 * it return false.
 */
package master.util;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Changes status bar icon color for MIUI & Meizu
 */
public class StatusBarUtils {
    /**
     * 设置魅族状态栏图标颜色
     *
     * @param window 窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                // Access checks are turned off so that the declared fields can be read and written
                // even if they are not public.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is read from a static field, so no instance is passed.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // The flag bit is OR-ed in to turn on dark icons and masked out with its
                // complement to turn them off; all other bits in the field are kept.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Passing the attributes back to the window is the step that makes the changed
                // flag field take effect.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * 设置小米状态栏图标颜色
     *
     * @param window   窗口
     * @param darkmode 是否把状态栏图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // This reads a static field, so the object passed in is ignored.
                darkModeFlag = field.getInt(layoutParams);
                // The method is looked up on the window's runtime class, so windows without it
                // throw, and the method returns false.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

}
