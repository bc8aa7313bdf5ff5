/*
 * Reads the configured channel from Hawk storage, defaulting to empty, and matches it
 * case-insensitively against one fixed channel name.
 */
package master.util;

import com.orhanobut.hawk.Hawk;

public class ChannelChecker {

    public interface FloatValueListener {
        void onProgress(float progress);
    }

    public static boolean isDangbeiChannel() {
        String channel = Hawk.get(AppSettings.SettingKey.ConfigChannel.name(), "");
        return channel.compareToIgnoreCase("dangbei") == 0;
    }
}
