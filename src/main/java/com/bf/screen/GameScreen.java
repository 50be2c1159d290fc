/*
 * Runs the title menu scene: a seven-option main menu, a level map, two scrolling text pages, a
 * music prompt and several modal dialogs, all driven by the static GameState fields mainState,
 * subState, phase and selection. mainState values 0 to 5 and 7 are dialogs or overlays that take
 * input first, and handleInput only looks at subState, and within subState 0 at phase, for any
 * other value. Changes to mainState, subState and phase all go through setMainState, setSubState
 * and setPhase, which call TransitionEffect.instance.captureSnapshot for most target values before
 * storing the new value. paint draws in four ordered passes keyed on the same fields and ends with
 * TransitionEffect.render. init loads the images listed in itemIds into ImageCache, and release
 * hands the same list back.
 */
package com.bf.screen;

import com.engine.core.app.Engine;
import com.engine.core.app.scene.Scene;
import com.engine.gfx.util.ImageDrawer;
import com.bf.config.GameConfig;
import com.bf.imagecache.ImageCache;
import com.bf.midlet.BF_MIDlet;
import com.bf.state.DebugFlags;
import com.bf.state.GameState;
import com.bf.ui.ColorPalette;
import com.bf.ui.LevelTables;
import com.bf.ui.TextTable;
import com.bf.ui.TransitionEffect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Scene {
   /**
    * Index into animSequence, always kept in 0..animSequence.length-1 by the wrap in paint.
    */
   private int animFrame;

   public final void init() {
      // The vector is rebuilt only when its size differs from itemIds, so calling init again does
      // not add duplicate ids. The ids are boxed as Integer because Vector holds only objects.
      if(this.items.size() != this.itemIds.length) {
         this.items.removeAllElements();

         for(int i = 0; i < this.itemIds.length; ++i) {
            this.items.addElement(new Integer(this.itemIds[i]));
         }
      }

      ImageCache.loadImages(this.items);
      // Runs after loading so the menu opens on option 1 when there is saved progress.
      this.selectDefaultOption();
   }

   private void selectDefaultOption() {
      // Option 1 is only reachable with saved progress (cycleOption skips it otherwise), so the
      // default falls back to option 0.
      if(GameConfig.getInstance().hasProgress()) {
         GameState.selection = 1;
      } else {
         GameState.selection = 0;
      }
   }

   public final void update() {
   }

   public final void handleInput() {
      switch(GameState.mainState) {
      case 0:
         if(isKeyPressed(32768)) {
            // Accepting this dialog starts a fresh run. setPhase(0) stores phase 1, and mainState
            // 4 then shows the tutorial question.
            GameConfig.getInstance().reset();
            TransitionEffect.shuffleOrder();
            this.setPhase(0);
            setMainState(4);
            return;
         }
         if(isKeyPressed(65536)) {
            this.setSubState(-1);
            setMainState(-1);
            return;
         }
         break;
      case 1:
         if(isKeyPressed(32768)) {
            // With DebugFlags.enabled the exit is replaced by mainState 7, which shows
            // SplashScreen.lastImage and offers to go back or exit.
            if(DebugFlags.enabled) {
               setMainState(7);
               return;
            }

            BF_MIDlet.exitGame();
            return;
         }
         if(isKeyPressed(65536)) {
            this.setSubState(-1);
            setMainState(-1);
            return;
         }
         break;
      case 2:
         // Key 32768 closes the dialog and returns to the main menu. Key 65536 clears only
         // mainState, so subState and phase stay as they were.
         if(isKeyPressed(32768)) {
            this.setSubState(-1);
            setMainState(-1);
            return;
         }
         if(isKeyPressed(65536)) {
            setMainState(-1);
            return;
         }
         break;
      case 3:
         if(isKeyPressed(65536)) {
            setMainState(4);
            return;
         }
         break;
      case 4:
         if(isKeyPressed(32768)) {
            // There is no return here, so the 65536 check below still runs in the same call. If
            // that key also reports pressed, mainState ends at -1 instead of 5.
            setMainState(5);
         }

         if(isKeyPressed(65536)) {
            TransitionEffect.instance.captureSnapshot();
            setMainState(-1);
            this.setPhase(0);
            return;
         }
         break;
      case 5:
         if(isKeyPressed(32768)) {
            // Each press scrolls the tutorial text by one step. The scene leaves the tutorial only
            // when scroll returns true, and the return below stops further checks either way.
            if(Engine.textBox.scroll(0, 1)) {
               TransitionEffect.instance.captureSnapshot();
               setMainState(-1);
               this.setPhase(0);
            }

            return;
         }
         if(isKeyPressed(65536)) {
            TransitionEffect.instance.captureSnapshot();
            setMainState(-1);
            this.setPhase(0);
            return;
         }
         break;
      case 7:
         if(isKeyPressed(32768)) {
            BF_MIDlet.instance.goBack();
            return;
         }
         if(isKeyPressed(65536)) {
            BF_MIDlet.exitGame();
            return;
         }
         break;
      default:
         switch(GameState.subState) {
         case 0:
            switch(GameState.phase) {
            case 0:
               // Phase 0 is never stored by setPhase, so this branch is reached only if
               // GameState.phase is set to 0 elsewhere.
               if(isKeyPressed(32768)) {
                  this.setPhase(1);
                  return;
               }
               if(isKeyPressed(65536)) {
                  setMainState(2);
                  return;
               }
               break;
            case 1:
               // The cursor can only be moved once enough levels are unlocked
               if(isFreeMode()) {
                  // All four direction pairs only step the cursor by one, back or forward. The map
                  // has no two-dimensional movement.
                  if(isKeyPressed(1024) || isKeyPressed(4)) {
                     this.moveCursor(-1);
                     return;
                  }
                  if(isKeyPressed(2048) || isKeyPressed(256)) {
                     this.moveCursor(1);
                     return;
                  }
                  if(isKeyPressed(4096) || isKeyPressed(16)) {
                     this.moveCursor(-1);
                     return;
                  }
                  if(isKeyPressed(8192) || isKeyPressed(64)) {
                     this.moveCursor(1);
                     return;
                  }
               }

               if(isKeyPressed(32768)) {
                  // The running flag and the LoadingScreen mode are set before startGame, and the
                  // loop thread is created only after both.
                  BF_MIDlet.instance.gameRunning = true;
                  LoadingScreen.mode = 3;
                  BF_MIDlet.startGame();
                  (new Thread(BF_MIDlet.instance.gameLoop)).start();
                  return;
               }
               if(isKeyPressed(65536)) {
                  setMainState(2);
                  this.selectDefaultOption();
                  return;
               }
               break;
            default:
               break;
            }

            return;
         case 1:
            return;
         case 2:
            return;
         case 3:
            if(isKeyPressed(32768)) {
               // Fully qualified because the simple name GameConfig already refers to
               // com.bf.config.GameConfig, which is imported above.
               com.bf.state.GameConfig.musicOn = true;
               this.setSubState(-1);
               return;
            }
            if(isKeyPressed(65536)) {
               com.bf.state.GameConfig.musicOn = false;
               this.setSubState(-1);
               return;
            }
            return;
         case 4:
         case 5:
            // subStates 4 and 5 share scrolling. Both read and scroll Engine.textBox slot 0, which
            // paint draws as the scroll bar.
            if(isKeyPressed(1024) || isKeyPressed(4)) {
               Engine.textBox.scroll(0, -1);
               return;
            }
            if(isKeyPressed(2048) || isKeyPressed(256)) {
               Engine.textBox.scroll(0, 1);
               return;
            }
            if(isKeyPressed(65536)) {
               this.setSubState(-1);
               return;
            }
            return;
         case 6:
            return;
         default:
            if(isKeyPressed(4096) || isKeyPressed(16)) {
               this.cycleOption(-1);
               return;
            }
            if(isKeyPressed(8192) || isKeyPressed(64)) {
               this.cycleOption(1);
               return;
            }
            if(isKeyPressed(16384) || isKeyPressed(32)) {
               // The highlighted option number becomes the subState directly, so options 0 to 6
               // map to cases 0 to 6 of setSubState.
               this.setSubState(GameState.selection);
               return;
            }
            return;
         }
      }
   }

   // Wraps around 0..6 and skips option 1 while there is no saved progress
   private void cycleOption(int step) {
      // Example: with no progress, selection 0 and step 1 give 1, which is skipped, then 2. From 0
      // with step -1 the value wraps to 6. The loop always ends because only option 1 is ever
      // skipped.
      do {
         GameState.selection += step;
         if(GameState.selection > 6) {
            GameState.selection = 0;
         }

         if(GameState.selection < 0) {
            GameState.selection = 6;
         }
      } while(GameState.selection == 1 && !GameConfig.getInstance().hasProgress());

   }

   public final void paint(Graphics graphics) {
      Engine.beginPaint(graphics);
      // First pass: the background and framed panel of the two text pages, drawn under the text of
      // the second pass whenever mainState is not a dialog.
      switch(GameState.mainState) {
      case 0:
      case 1:
      case 2:
         break;
      default:
         switch(GameState.subState) {
         case 4:
         case 5:
            TransitionEffect.tileBackground(graphics, ImageCache.images[0]);
            // The panel is 200 by 220 and centred with a 5-pixel upward shift. On a 240 by 320
            // screen its top-left is (20, 45).
            TransitionEffect.instance.drawFramedPanel(graphics, ImageCache.images[4], ColorPalette.pinkColor, ColorPalette.outlineColors, screenWidth / 2 - 100, screenHeight / 2 - 115, 200, 220, 0);
            int[] scroll;
            // The scroll bar is drawn only when the second element is above 1, which also keeps
            // the divisor scroll[1] - 1 from being zero.
            if((scroll = Engine.textBox.getScrollState(0))[1] > 1) {
               ImageDrawer.drawImage(graphics, ImageCache.images[35], screenWidth / 2 + 87, screenHeight / 2 - 100, 17);
               ImageDrawer.drawTransformed(graphics, ImageCache.images[35], screenWidth / 2 + 87, screenHeight / 2 + 90, 33, 1);
               // The thumb moves over 168 pixels. Example: with scroll equal to {2, 5} the offset
               // is 2 * 168 / 4 = 84, so the thumb sits at screenHeight / 2 - 14.
               ImageDrawer.drawImage(graphics, ImageCache.images[37], screenWidth / 2 + 87, screenHeight / 2 - 98 + scroll[0] * 168 / (scroll[1] - 1), 17);
            }

            ImageDrawer.drawImage(graphics, ImageCache.images[18], screenWidth / 2 + 80, screenHeight / 2 + 140, 3);
            break;
         default:
            break;
         }
         break;
      }

      switch(GameState.mainState) {
      case 0:
      case 1:
      case 2:
         break;
      default:
         switch(GameState.subState) {
         case 0:
            switch(GameState.phase) {
            case 1:
               TransitionEffect.tileBackground(graphics, ImageCache.images[0]);
               // The map image is clipped 4 pixels in on the top and left, to 232 wide and its own
               // height minus 4. The clip is reset to the full screen right after, so later
               // drawing is not cut off.
               graphics.setClip(viewX + 4, viewY + 4, 232, ImageCache.images[47].getHeight() - 4);
               ImageDrawer.drawImage(graphics, ImageCache.images[47], viewX, viewY, 20);
               graphics.setClip(0, 0, screenWidth, screenHeight);
               // While the tutorial overlay (mainState 5) is shown, the labels and marker are
               // skipped, and the marker animation below does not advance.
               if(GameState.mainState != 5) {
                  graphics.setColor(255, 255, 255);
                  TransitionEffect.drawLabel(graphics, viewX + 45, viewY + viewHeight + 40, false);
                  graphics.setColor(255, 0, 0);
                  if(isFreeMode()) {
                     TransitionEffect.instance.drawFramedPanel(graphics, ImageCache.images[28], ColorPalette.snowColor, ColorPalette.highlightColors, viewX + 85, viewY + 230, 140, 55, 0);
                     Engine.textBox.drawTextBox(graphics, TextTable.messageTexts[TextTable.messageTexts.length - 1], viewX + 95, viewY + 240, 120, 35, ColorPalette.ivoryColor, ColorPalette.plumColor, 0);
                     // In free mode the marker follows the cursor, so LevelTables.positions needs
                     // at least spriteRegions.length entries. The y offset adds the bob value 0, 1
                     // or 2.
                     ImageDrawer.drawImage(graphics, ImageCache.images[34], viewX + 10 + LevelTables.positions[this.cursor][0], viewY + LevelTables.positions[this.cursor][1] - 25 + this.animSequence[this.animFrame], 3);
                  } else {
                     // iconSequence maps the saved level to a 1-based map slot. levelIndex is that
                     // slot minus one and picks both the message text and the marker position.
                     int levelIndex = LevelTables.iconSequence[GameConfig.getInstance().getLevel()] - 1;
                     // The message panel is drawn only for a non-null, non-empty text. The marker
                     // below is drawn either way.
                     if(TextTable.messageTexts[levelIndex] != null && !TextTable.messageTexts[levelIndex].equals("")) {
                        TransitionEffect.instance.drawFramedPanel(graphics, ImageCache.images[28], ColorPalette.snowColor, ColorPalette.highlightColors, viewX + 85, viewY + 230, 140, 55, 0);
                        Engine.textBox.drawTextBox(graphics, TextTable.messageTexts[levelIndex], viewX + 95, viewY + 240, 125, 35, ColorPalette.ivoryColor, ColorPalette.plumColor, 0);
                     }

                     ImageDrawer.drawImage(graphics, ImageCache.images[34], viewX + 10 + LevelTables.positions[levelIndex][0], viewY + LevelTables.positions[levelIndex][1] - 25 + this.animSequence[this.animFrame], 3);

                     // Levels past the current one are drawn as locked
                     for(int i = levelIndex + 1; i < 8; ++i) {
                        // The loop bound is fixed at 8 slots, so positions must have at least 8
                        // rows. With levelIndex 7 nothing is drawn.
                        ImageDrawer.drawImage(graphics, ImageCache.images[36], viewX + LevelTables.positions[i][0], viewY + LevelTables.positions[i][1], 20);
                     }
                  }

                  // The animation only advances while this map is rendered. A frame changes at
                  // most once per animInterval of Engine.time, and the index wraps after the 4
                  // entries of animSequence.
                  if(Engine.time - this.lastAnimTime >= this.animInterval) {
                     this.lastAnimTime = Engine.time;
                     ++this.animFrame;
                     if(this.animFrame >= this.animSequence.length) {
                        this.animFrame = 0;
                     }
                  }

                  ImageDrawer.drawImage(graphics, ImageCache.images[17], screenWidth / 2 - 80, screenHeight / 2 + 140, 3);
                  ImageDrawer.drawImage(graphics, ImageCache.images[18], screenWidth / 2 + 80, screenHeight / 2 + 140, 3);
               }
               break;
            default:
               break;
            }
            break;
         case 1:
         case 6:
            break;
         case 3:
            TransitionEffect.instance.drawMusicPrompt(graphics, true);
            break;
         case 4:
            // Page 5 draws image 23 but positions it using the height of image 21.
            ImageDrawer.drawImage(graphics, ImageCache.images[21], screenWidth / 2, viewY + ImageCache.images[21].getHeight(), 17);
            graphics.setColor(ColorPalette.steelBlueColor[0], ColorPalette.steelBlueColor[1], ColorPalette.steelBlueColor[2]);
            Engine.textBox.drawScrollText(graphics, "数字键2.4.6.8分别对应上,左,右,下.游戏中右键为菜单键*5号键对应选择键.*1号键对应道具放大镜,帮助你找寻错误.*3号键对应道具时间沙漏,给你增加时间.", viewX + 38, viewY + 62, 162, 185, 0, 0);
            break;
         case 5:
            ImageDrawer.drawImage(graphics, ImageCache.images[23], screenWidth / 2, viewY + ImageCache.images[21].getHeight(), 17);
            graphics.setColor(ColorPalette.steelBlueColor[0], ColorPalette.steelBlueColor[1], ColorPalette.steelBlueColor[2]);
            Engine.textBox.drawScrollText(graphics, "开发商:示例开发工作室*客服电话:000-00000000*客服邮箱:support@mail.example**示例开发工作室为《萝莉医院》游戏的软件著作权人.授权示例运营团队在中国大陆从事本游戏的商业运营.示例运营团队同时负责处理本游戏运营的相关客户服务及技术支持.", viewX + 38, viewY + 62, 162, 185, 0, 0);
            break;
         default:
            TransitionEffect.tileBackground(graphics, ImageCache.images[0]);
            ImageDrawer.drawImage(graphics, ImageCache.images[3], screenWidth / 2, screenHeight / 2, 3);
            ImageDrawer.drawTransformed(graphics, ImageCache.images[51], screenWidth / 2 - 75, screenHeight / 2 + 145, 3, 2);
            ImageDrawer.drawImage(graphics, ImageCache.images[51], screenWidth / 2 + 75, screenHeight / 2 + 145, 3);
            // selection, always 0 to 6, indexes menuOptionImageIds to pick the caption shown
            // between the two arrows.
            ImageDrawer.drawImage(graphics, ImageCache.images[ImageCache.menuOptionImageIds[GameState.selection]], screenWidth / 2, screenHeight / 2 + 143, 3);
            break;
         }
         break;
      }

      // Third pass: overlays for dialog mainStates, drawn over whatever the first two passes left,
      // including the menu or map beneath.
      switch(GameState.mainState) {
      case 0:
      case 1:
      case 2:
         TransitionEffect.tileBackground(graphics, ImageCache.images[0]);
         // Dialogs 0, 1 and 2 share this background and frame. Only the title image of the fourth
         // pass tells them apart.
         TransitionEffect.instance.drawFramedPanel(graphics, ImageCache.images[4], ColorPalette.pinkColor, ColorPalette.outlineColors, screenWidth / 2 - 90, screenHeight / 2 - 60, 180, 100, 0);
         ImageDrawer.drawImage(graphics, ImageCache.images[9], screenWidth / 2, screenHeight / 2 - 75, 3);
         ImageDrawer.drawImage(graphics, ImageCache.images[15], screenWidth / 2 - 70, screenHeight / 2 + 80, 3);
         ImageDrawer.drawImage(graphics, ImageCache.images[16], screenWidth / 2 + 70, screenHeight / 2 + 80, 3);
         break;
      case 4:
         Engine.beginPaint(graphics);
         Engine.font.drawString(graphics, "进入新手教程?", screenWidth / 2, screenHeight / 2, 33, ColorPalette.blackColor, ColorPalette.whiteColor);
         Engine.font.drawString(graphics, TextTable.optionTexts[0], viewX + 10, viewY + viewHeight - 10, 36, ColorPalette.blackColor, ColorPalette.whiteColor);
         Engine.font.drawString(graphics, TextTable.optionTexts[1], viewX + viewWidth - 10, viewY + viewHeight - 10, 40, ColorPalette.blackColor, ColorPalette.whiteColor);
         break;
      case 5:
         // This is the tutorial overlay. Its text scrolls through Engine.textBox slot 0, the same
         // slot that handleInput steps in mainState 5.
         TransitionEffect.instance.drawRepeatedSprite(graphics, 2);
         TransitionEffect.drawLabel(graphics, viewX + 45, viewY + viewHeight - 20, false);
         // The colour is saved because drawScrollText runs with the wine colour set. It is restored
         // afterwards so the icons below use the earlier colour.
         int savedColor = graphics.getColor();
         TransitionEffect.instance.drawFramedPanel(graphics, ImageCache.images[28], ColorPalette.snowColor, ColorPalette.highlightColors, viewX + 70, viewY + 223, viewWidth - 80, 67, 0);
         graphics.setColor(ColorPalette.wineColor[0], ColorPalette.wineColor[1], ColorPalette.wineColor[2]);
         Engine.textBox.drawScrollText(graphics, "欢迎来到新手教程,我是小护士玛丽,想顺利的通关那就好好听下操作吧!*数字键2.4.6.8分别对应上,左,右,下.游戏中右键为菜单键*5号键对应选择键.*1号键对应道具放大镜,帮助你找寻错误.*3号键对应道具时间沙漏,给你增加时间.基本上操作就是这么多了,下面就看你的咯!", viewX + 80, viewY + 230, viewWidth - 100, 60, 0, 0);
         graphics.setColor(savedColor);
         ImageDrawer.drawImage(graphics, ImageCache.images[1], viewX + 10, viewY + viewHeight - 10, 36);
         ImageDrawer.drawImage(graphics, ImageCache.images[2], viewX + viewWidth - 10, viewY + viewHeight - 10, 40);
         break;
      case 7:
         // The debug screen reuses the last splash image instead of an ImageCache entry, so it is
         // not covered by itemIds.
         ImageDrawer.drawImage(graphics, SplashScreen.lastImage, screenWidth / 2, screenHeight / 2, 3);
         Engine.font.drawString(graphics, "确定", viewX + 10, viewY + viewHeight - 10, 36, ColorPalette.blackColor, ColorPalette.whiteColor);
         Engine.font.drawString(graphics, "退出", viewX + viewWidth - 10, viewY + viewHeight - 10, 40, ColorPalette.blackColor, ColorPalette.whiteColor);
         break;
      default:
         break;
      }

      switch(GameState.mainState) {
      case 0:
         ImageDrawer.drawImage(graphics, ImageCache.images[12], screenWidth / 2, screenHeight / 2 - 10, 3);
         break;
      case 1:
         ImageDrawer.drawImage(graphics, ImageCache.images[53], screenWidth / 2, screenHeight / 2 - 10, 3);
         break;
      case 2:
         ImageDrawer.drawImage(graphics, ImageCache.images[13], screenWidth / 2, screenHeight / 2 - 10, 3);
         break;
      default:
         break;
      }

      // Image 131 is drawn centred on every frame after all state-specific passes. The transition
      // is rendered last of all.
      ImageDrawer.drawImage(graphics, ImageCache.images[131], screenWidth / 2, screenHeight / 2, 3);
      TransitionEffect.instance.render(graphics);
   }

   /**
    * The switch runs before the assignment below, so any setMainState or setPhase call inside it
    * happens while subState still holds the old value.
    */
   private void setSubState(int state) {
      switch(state) {
      case -1:
         TransitionEffect.instance.captureSnapshot();
         break;
      case 0:
         if(GameConfig.getInstance().hasProgress()) {
            // With saved progress, starting anew first asks for confirmation through mainState 0,
            // whose accept key resets GameConfig. Without progress, the tutorial question opens at
            // once.
            setMainState(0);
         } else {
            TransitionEffect.instance.captureSnapshot();
            this.setPhase(0);
            setMainState(4);
         }
         break;
      case 1:
         // Option 1 is not a page of its own: it stores subState 0 with phase 1, which opens the
         // level map.
         state = 0;
         this.setPhase(1);
         TransitionEffect.instance.captureSnapshot();
         break;
      case 2:
         // Both goBack and setMainState(1) leave subState set to the option number once the switch
         // ends.
         BF_MIDlet.instance.goBack();
         break;
      case 3:
         TransitionEffect.instance.captureSnapshot();
         break;
      case 4:
         TransitionEffect.instance.captureSnapshot();
         break;
      case 5:
         TransitionEffect.instance.captureSnapshot();
         break;
      case 6:
         setMainState(1);
      }

      GameState.subState = state;
   }

   private static void setMainState(int state) {
      // A snapshot is captured for targets -1, 0, 1, 2 and 5. Targets 3, 4 and 7 switch without
      // one.
      switch(state) {
      case -1:
         TransitionEffect.instance.captureSnapshot();
         break;
      case 0:
         TransitionEffect.instance.captureSnapshot();
         break;
      case 1:
         TransitionEffect.instance.captureSnapshot();
         break;
      case 2:
         TransitionEffect.instance.captureSnapshot();
         break;
      case 5:
         TransitionEffect.instance.captureSnapshot();
      }

      GameState.mainState = state;
   }

   // Phase 0 is treated the same as phase 1
   private void setPhase(int phase) {
      switch(phase) {
      case 0:
         phase = 1;
      // The fall-through is intended by the layout: 0 becomes 1 and shares the snapshot, and
      // values other than 0 and 1 are stored without a snapshot.
      case 1:
         TransitionEffect.instance.captureSnapshot();
      default:
         GameState.phase = phase;
      }
   }

   public final void release() {
      ImageCache.releaseUnusedImages(this.items);
   }

   private void moveCursor(int step) {
      // Wraps in both directions over spriteRegions.length slots. With 8 regions, stepping back
      // from 0 gives 7 and stepping forward from 7 gives 0.
      this.cursor += step;
      if(this.cursor < 0) {
         this.cursor = ColorPalette.spriteRegions.length - 1;
      }

      if(this.cursor > ColorPalette.spriteRegions.length - 1) {
         this.cursor = 0;
      }

   }

   private static boolean isFreeMode() {
      // Example: with 8 sprite regions, free cursor movement starts at level 11.
      return GameConfig.getInstance().getLevel() > ColorPalette.spriteRegions.length + 2;
   }

   /**
    * Field initializers and the instance block run before this body, so items and itemIds exist
    * when the setters run. The body starts the scene on the main menu with no dialog.
    */
   public GameScreen() {
      setSubState(-1);
      setMainState(-1);
   }

   /**
    * Meaningful only in free mode. Otherwise the map marker follows the saved level and cursor
    * stays where it was last moved.
    */
   public final int getCursor() {
      return this.cursor;
   }

   /**
    * Holds Integer image ids built from itemIds by init. The same vector is passed to both
    * loadImages and releaseUnusedImages, so the two work on one list.
    */
   private Vector items = new Vector();
   /**
    * Every ImageCache.images index that paint draws directly appears in this list, so
    * init loads it and release releases it.
    */
   private int[] itemIds = new int[]{0, 1, 2, 3, 4, 5, 9, 12, 13, 14, 15, 16, 17, 18, 20, 21, 22, 23, 24, 25, 28, 34, 35, 36, 37, 39, 47, 50, 51, 52, 53, 131};
   /**
    * Map slot chosen in free mode, kept in 0..spriteRegions.length-1 by moveCursor.
    */
   private int cursor;
   private int animInterval;
   /**
    * Engine.time value at the last frame change. Starting at 0, the first frame advance happens
    * once Engine.time reaches animInterval.
    */
   private long lastAnimTime;
   private int[] animSequence;

   {
      this.cursor = 0;
      // animInterval is in the same units as Engine.time. The sequence bobs the marker down
      // and back: 0, 1, 2, 1.
      this.animInterval = 500;
      // Each entry is added to the marker's y, so the bob spans 2 pixels and one full cycle takes
      // four intervals, 2000 time units.
      this.animSequence = new int[]{0, 1, 2, 1};
   }
}
