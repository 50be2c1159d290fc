package com.bf.ui;

public final class LevelTables {

    // positions[i] = {x, y}
    public static int[][] positions = {
        {193, 210}, {223, 176}, {113, 201}, {174, 174},
        {56, 174}, {136, 155}, {97, 142}, {42, 140}
    };

    /**
     * How long the card game shows all faces, in ms: level 4, level 8, any other. One more entry
     * than there are time limits.
     */
    public static int[] previewTimes = {5000, 3000, 2000, 2000};
    public static int[] timeLimits   = {30, 25, 20};
    /**
     * Eleven nondecreasing values from 1 to 8.
     */
    public static int[] iconSequence = {1, 1, 2, 3, 3, 4, 5, 6, 6, 7, 8};
}
