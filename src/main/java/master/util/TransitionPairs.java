/*
 * Builds the shared-element pair array for an activity transition. It includes the window's
 * status-bar background (when requested) and its navigation-bar background, each paired with its
 * own transition name, followed by any pairs the caller passes in.
 */
package master.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionPairs {
    public static Pair<View, String>[] buildTransitionPairs(@NonNull Activity activity,
                                                            boolean includeStatusBar,
                                                            @Nullable Pair... customPairs) {
        View decorView = activity.getWindow().getDecorView();
        View statusBackground = includeStatusBar ? decorView.findViewById(android.R.id.statusBarBackground) : null;
        // findViewById returns null when the decor has no such background view; addIfNotNull then
        // leaves it out.
        View navBackground = decorView.findViewById(android.R.id.navigationBarBackground);


        List<Pair> systemPairs = new ArrayList<>(3);
        addIfNotNull(statusBackground, systemPairs);
        addIfNotNull(navBackground, systemPairs);

        // A lone null vararg, as from passing (Pair) null, is dropped so the array gets no null
        // entry; nulls among several pairs are kept.
        if (customPairs != null && !(customPairs.length == 1 && customPairs[0] == null)) {
            systemPairs.addAll(Arrays.asList(customPairs));
        }

        return systemPairs.toArray(new Pair[systemPairs.size()]);
    }

    private static void addIfNotNull(View view, List<Pair> pairs) {
        if (view != null) {
            pairs.add(new Pair(view, view.getTransitionName()));
        }
    }
}
