/*
 * Supplies shared colour data as public static arrays that the static initializer fills once, when
 * the class is first used. These are single colours as {r, g, b} triples, lists of such triples,
 * and an eight-by-ten table of four-value entries. The triple order matches Graphics.setColor(int,
 * int, int), which is how drawFramedPanel in TransitionEffect reads its palette and border
 * arguments. The fields are not final, so a caller that reassigns or edits an array changes it for
 * every other reader.
 */
package com.bf.ui;

public final class ColorPalette {

    // color constants {r, g, b}
    public static int[] whiteColor;
    public static int[] blackColor;
    public static int[] paleBlueColor;

    // panel border colors {r, g, b}
    public static int[][] borderColors;

    public static int[] pinkColor;

    // outline colors {r, g, b}
    public static int[][] outlineColors;

    public static int[] steelBlueColor;
    public static int[] snowColor;

    // highlight colors {r, g, b}
    public static int[][] highlightColors;

    public static int[] wineColor;
    public static int[] ivoryColor;
    public static int[] plumColor;

    // eight groups of ten four-value entries
    public static int[][][] spriteRegions;

    static {
        int[] creamColor = new int[]{ 255, 242, 206 };
        int[] darkRedColor = new int[]{ 90, 0, 0 };
        whiteColor = new int[]{ 255, 255, 255 };
        blackColor = new int[]{ 0, 0, 0 };
        paleBlueColor = new int[]{ 228, 241, 255 };
        // Holds four triples. When passed as the border of drawFramedPanel, entry i draws one line
        // i pixels in from each edge, so this list gives a four-pixel band running from dark teal
        // on the outer line to light blue on the inner ones.
        borderColors = new int[][]{
            { 15, 89, 107 }, { 168, 207, 255 }, { 210, 231, 255 }, { 168, 207, 255 }
        };
        int[] roseColor = new int[]{ 255, 96, 137 };
        pinkColor = new int[]{ 255, 171, 198 };
        // Holds six triples: two light grey, then three white, then one pink. As a drawFramedPanel
        // border, this would make a six-pixel band with grey outermost and pink on the innermost
        // line.
        outlineColors = new int[][]{
            { 211, 211, 211 }, { 211, 211, 211 }, { 255, 255, 255 },
            { 255, 255, 255 }, { 255, 255, 255 }, { 255, 64, 154 }
        };
        steelBlueColor = new int[]{ 58, 117, 184 };
        snowColor = new int[]{ 255, 255, 255 };
        // A symmetric list, with orange in the outer two and inner two positions and pale yellow
        // in the middle two.
        highlightColors = new int[][]{
            { 255, 187, 0 }, { 255, 187, 0 }, { 255, 253, 114 },
            { 255, 253, 114 }, { 255, 187, 0 }, { 255, 187, 0 }
        };
        wineColor = new int[]{ 174, 5, 80 };
        // whiteColor, snowColor and ivoryColor hold equal values but are separate arrays, so
        // editing one leaves the others unchanged.
        ivoryColor = new int[]{ 255, 255, 255 };
        plumColor = new int[]{ 74, 50, 81 };
        // Indexed as spriteRegions[group][entry], with group 0 to 7 and entry 0 to 9. Each entry
        // holds exactly four ints, and an index outside these ranges throws
        // ArrayIndexOutOfBoundsException.
        spriteRegions = new int[][][]{
            {
                { 140, 21, 22, 17 }, { 1, 1, 24, 17 }, { 71, 110, 7, 11 },
                { 185, 5, 14, 14 }, { 35, 41, 9, 10 }, { 156, 28, 19, 11 },
                { 59, 93, 30, 22 }, { 163, 82, 9, 22 }, { 82, 107, 17, 19 },
                { 157, 122, 13, 12 }
            },
            {
                // variant 1
                { 103, 35, 11, 11 }, { 111, 93, 8, 13 }, { 168, 115, 23, 18 },
                { 171, 59, 9, 7 }, { 113, 51, 7, 13 }, { 195, 67, 10, 9 },
                { 66, 11, 4, 12 }, { 50, 86, 11, 13 }, { 168, 39, 15, 18 },
                { 93, 124, 15, 11 }
            },
            {
                // variant 2
                { 125, 79, 14, 12 }, { 191, 20, 22, 19 }, { 92, 69, 6, 6 },
                { 64, 66, 13, 14 }, { 93, 23, 10, 19 }, { 188, 70, 10, 12 },
                { 212, 52, 9, 22 }, { 1, 1, 19, 45 }, { 44, 99, 29, 20 },
                { 1, 31, 19, 21 }
            },
            {
                // variant 3
                { 83, 61, 27, 29 }, { 1, 21, 18, 24 }, { 136, 52, 21, 14 },
                { 186, 1, 35, 30 }, { 101, 7, 24, 23 }, { 156, 51, 8, 7 },
                { 61, 119, 26, 16 }, { 116, 44, 18, 21 }, { 162, 80, 17, 13 },
                { 178, 15, 37, 26 }
            },
            {
                // variant 4
                { 163, 53, 27, 22 }, { 51, 58, 16, 16 }, { 65, 101, 19, 21 },
                { 112, 129, 14, 6 }, { 8, 11, 27, 15 }, { 158, 80, 17, 12 },
                { 168, 26, 13, 9 }, { 208, 21, 10, 10 }, { 109, 1, 11, 11 },
                { 84, 15, 24, 38 }
            },
            {
                // variant 5
                { 141, 40, 8, 18 }, { 98, 100, 27, 20 }, { 40, 78, 20, 7 },
                { 171, 2, 43, 26 }, { 125, 39, 8, 13 }, { 203, 30, 15, 14 },
                { 147, 53, 20, 22 }, { 158, 68, 35, 39 }, { 45, 112, 13, 12 },
                { 187, 120, 28, 15 }
            },
            {
                // variant 6
                { 106, 51, 19, 23 }, { 169, 36, 24, 12 }, { 13, 107, 22, 10 },
                { 37, 62, 11, 10 }, { 128, 72, 11, 8 }, { 27, 6, 24, 17 },
                { 196, 112, 6, 9 }, { 130, 94, 11, 17 }, { 161, 124, 17, 11 },
                { 112, 12, 13, 10 }
            },
            {
                // variant 7
                { 127, 5, 8, 14 }, { 149, 76, 17, 20 }, { 68, 120, 10, 12 },
                { 124, 118, 9, 12 }, { 174, 49, 8, 8 }, { 152, 126, 13, 9 },
                { 25, 94, 12, 13 }, { 106, 67, 4, 4 }, { 60, 23, 24, 19 },
                { 122, 43, 32, 28 }
            }
        };
    }
}
