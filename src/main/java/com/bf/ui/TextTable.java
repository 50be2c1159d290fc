package com.bf.ui;

/**
 * Entries are looked up by array index. The empty string at index 5 keeps the later messages at
 * indices 6 to 8, so removing it would shift them. optionTexts must keep its two entries in their
 * current order.
 */
public final class TextTable {

    // Message strings.
    public static final String[] messageTexts = new String[]{
        "\u739b\u4e3d\uff1a\u6ce8\u610f\u529b\u96c6\u4e2d\u7684\u65f6\u523b\uff0c\u77b3\u5b54\u4f1a\u653e\u5927\u7684\u54e6\uff01",  // Marie: when focused, pupils enlarge
        "\u4f60\u7684\u89c6\u529b\u633a\u597d\u7684\u561b",                       // Your eyesight is pretty good
        "\u6253\u9488\u65f6\u95f4\u5230\u4e86\u54df",                             // Injection time
        "\u7ffb\u724c\u6e38\u620f\u53ef\u662f\u6709\u5956\u52b1\u7684\u54e6!",     // Card-flip game has rewards!
        "\u836f\u53ef\u4e0d\u80fd\u4e71\u5403\u54e6\uff01",                       // Don't eat medicine randomly!
        "",                                 // (blank slot)
        "\u54c7\u585e\uff0c\u771f\u5389\u5bb3\uff01",                             // Wow, amazing!
        "\u52a0\u6cb9\u54e6\uff01",                                               // Keep it up!
        "\u606d\u559c\u5df2\u901a\u5173,\u81ea\u7531\u6a21\u5f0f\u5f00\u542f,\u6240\u6709\u5173\u5361\u968f\u610f\u8fdb\u5165\u6e38\u620f!"  // All levels cleared, free mode unlocked
    };

    // Yes/no option pair.
    public static final String[] optionTexts = new String[]{
        "\u662f",  // Yes
        "\u5426"   // No
    };
}
