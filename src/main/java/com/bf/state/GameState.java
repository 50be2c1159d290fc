package com.bf.state;

/**
 * The state shared by the menu (GameScreen) and play (MemoryGame). phase is used by both: 1 is
 * the level map in the menu.
 */
public final class GameState {

    // main menu: the option shown, the dialog (mainState) and the page (subState) open
    public static int selection;
    public static int mainState;
    public static int subState;
    public static int phase;

    // play: the dialog open, the play state, 0 spot the difference or 1 card pairs, 0 the normal
    // run or 1 endless
    public static int dialog;
    public static int state;
    public static int gameType;
    public static int mode;
    // pause menu: the page open and the item marked
    public static int pauseItem;
    public static int menuCursor;
    public static int menuState;
    // where play goes after BF_MIDlet.closeScene(): 0 the next level, -1 the main menu
    public static int screen;
    public static int endlessRound;
}
