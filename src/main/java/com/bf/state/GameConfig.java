/*
 * Keeps data that the rest of the program reads directly through static fields: a fixed table of
 * seven ascending indices, a resource table pairing image file names with numbers, and four
 * mutable settings for music, screen size, difficulty and sound. Nothing here is computed, and
 * every value is set when the class loads. After that, any class can overwrite the non-final
 * settings, and all readers see each change because there is one copy per class loader and no
 * locking.
 */
package com.bf.state;

/**
 * Declares only static members, and final blocks subclassing. With no constructor declared, the
 * default public one remains, but an instance would carry no state of its own.
 */
public final class GameConfig {

    /**
     * The final modifier fixes only the array reference. Any caller can still reassign its seven
     * elements, which changes them for every reader.
     */
    public static final int[] frameIndices = new int[]{0, 6, 8, 26, 27, 29, 30};

    // resource file names, each followed by a number
    public static final String[] resourceTable = new String[]{
        "0.png", "371", "1.png", "1325", "10.png", "1277", "100.png", "205",
        "101.png", "168", "102.png", "208", "103.png", "731", "104.png", "209",
        "105.png", "15327", "106.png", "547", "107.png", "975", "108.png", "195",
        "109.png", "825", "11.png", "391", "110.png", "638", "111.png", "207",
        "112.png", "186", "113.png", "894", "114.png", "222", "115.png", "487",
        "116.png", "13032", "117.png", "1247", "118.png", "241", "119.png", "894",
        "12.png", "4784", "120.png", "234", "121.png", "293", "122.png", "192",
        "123.png", "873", "124.png", "556", "125.png", "212", "126.png", "330",
        "128.png", "11385", "129.png", "9617", "13.png", "4341", "130.png", "737",
        "131.png", "506", "132.png", "17429", "133.png", "1073", "134.png", "909",
        "135.png", "961", "136.png", "174", "137.png", "239", "138.png", "229",
        "139.png", "210", "14.png", "14268", "140.png", "172", "141.png", "184",
        "142.png", "371", "143.png", "868", "145.png", "6776", "146.png", "12257",
        "147.png", "214", "148.png", "929", "149.png", "561", "15.png", "1285",
        "150.png", "300", "151.png", "212", "152.png", "712", "153.png", "241",
        "154.png", "503", "155.png", "214", "156.png", "204", "157.png", "13453",
        "158.png", "951", "159.png", "613", "16.png", "1374", "160.png", "388",
        "161.png", "179", "162.png", "445", "163.png", "285", "164.png", "202",
        "165.png", "221", "166.png", "222", "167.png", "194", "168.png", "13636",
        "169.png", "224", "17.png", "453", "170.png", "242", "171.png", "195",
        "172.png", "205", "173.png", "416", "174.png", "534", "175.png", "228",
        "176.png", "168", "177.png", "256", "178.png", "945", "18.png", "400",
        "184.png", "12561", "19.png", "245", "2.png", "1350", "20.png", "913",
        "21.png", "951", "22.png", "953", "23.png", "867", "24.png", "952",
        "25.png", "933", "26.png", "879", "27.png", "2669", "28.png", "177",
        "29.png", "209", "3.png", "20875", "30.png", "273", "31.png", "163",
        "32.png", "404", "33.png", "1973", "34.png", "478", "35.png", "197",
        "36.png", "259", "37.png", "212", "38.png", "833", "39.png", "6611",
        "4.png", "161", "40.png", "306", "41.png", "221", "42.png", "4625",
        "43.png", "2599", "47.png", "17799", "50.png", "130", "51.png", "528",
        "52.png", "909", "53.png", "3801", "54.png", "651", "55.png", "727",
        "56.png", "569", "57.png", "740", "58.png", "631", "59.png", "793",
        "6.png", "3646", "60.png", "782", "61.png", "763", "62.png", "603",
        "70.png", "15083", "71.png", "953", "72.png", "775", "73.png", "455",
        "74.png", "365", "75.png", "198", "76.png", "225", "77.png", "229",
        "78.png", "252", "79.png", "508", "8.png", "815", "80.png", "199",
        "83.png", "323", "84.png", "901", "85.png", "357", "86.png", "876",
        "87.png", "480", "88.png", "1256", "9.png", "3785", "90.png", "1134",
        "92.png", "405", "93.png", "632", "94.png", "14378", "95.png", "555",
        "96.png", "215", "97.png", "947", "98.png", "194", "99.png", "467"
    };

    // runtime configuration state
    public static boolean musicOn = false;
    /**
     * Default display size in pixels is 240 wide by 320 tall, so the starting layout is portrait
     * until some code assigns other values.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    /**
     * Starts at 1, and no range is enforced here, so any int a caller stores is kept as is.
     */
    public static int difficulty = 1;
    /**
     * Sound and music are separate flags with opposite defaults: sound starts enabled while
     * musicOn starts false.
     */
    public static boolean soundEnabled = true;
}
