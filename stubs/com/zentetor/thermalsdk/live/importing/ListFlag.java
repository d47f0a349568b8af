// Stand-in for the thermal camera SDK's listing flags, read by CppImporter.
package com.zentetor.thermalsdk.live.importing;

public enum ListFlag {
    RECURSIVE, SHOW_HIDDEN;

    public static boolean isRecursive(ListFlag... flags) {
        return contains(RECURSIVE, flags);
    }

    public static boolean isShowHidden(ListFlag... flags) {
        return contains(SHOW_HIDDEN, flags);
    }

    private static boolean contains(ListFlag flag, ListFlag... flags) {
        if (flags != null) {
            for (ListFlag f : flags) {
                if (f == flag) {
                    return true;
                }
            }
        }
        return false;
    }
}
