/*
 * Runs one level of two mini-games in a single scene: a spot-the-difference game (gameType 0),
 * where a free cursor must hit five patched regions drawn over the upper of two copies of a scene
 * image, and a 4 x 4 card-matching game (gameType 1). init chooses the game type, time limit and
 * layout from the level kept in GameConfig, builds the slots or the random pairs and loads the
 * images. After that, handleInput, update and paint steer each other only through shared fields
 * and the static GameState values state, phase, dialog, pauseItem and menuCursor. update counts
 * play seconds into timeUsed, handleInput turns keys into moves, hits, item use and menu choices,
 * and paint both draws and advances every animation, including the curtain and preview phases that
 * lead into phase 3. A level clear goes through enterState(3) twice: the first call only marks
 * clearStep, and paint repeats it once no select or vanish animation is running, which is when the
 * state really changes and any card bonus is granted.
 */
package com.bf.screen;

import com.bf.audio.SoundSystem;
import com.bf.config.GameConfig;
import com.bf.imagecache.ImageCache;
import com.bf.midlet.BF_MIDlet;
import com.bf.state.DebugFlags;
import com.bf.state.GameState;
import com.bf.ui.BounceAnimator;
import com.bf.ui.ColorPalette;
import com.bf.ui.LevelTables;
import com.bf.ui.TransitionEffect;
import com.engine.core.app.Engine;
import com.engine.core.app.scene.Scene;
import com.engine.core.app.scene.input.KeyState;
import com.engine.gfx.util.ImageDrawer;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏场景：找不同（gameType 0）与翻牌配对（gameType 1）两种小游戏
 */
public final class MemoryGame extends Scene {

	// 图片资源
	private Vector imageIds = new Vector();// 内部存储图片ID的向量
	/**
	 * Image ids needed by both game types; loadSceneImages appends them after the ids for the
	 * current game, and release hands the whole list to ImageCache.releaseUnusedImages.
	 */
	private int baseImageIds[] = { // 基础图片ID数组
	1,
			2,
			4,
			9,
			11,
			13,
			14,
			15,
			16,
			17,
			18,
			19,
			21,
			22,
			24,
			26,
			27,
			28,
			29,
			31,
			33,
			35,
			37,
			38,
			41,
			43,
			46,
			53,
			84,
			85,
			86,
			93,
			128,
			129,
			130,
			143,
			145,
			184
	};
	/**
	 * Built on the first card-game init and reused afterwards; spotImageIds and the four frame
	 * tables are filled lazily the same way.
	 */
	private int cardImageIds[]; // 翻牌游戏图片ID数组
	private int spotImageIds[]; // 找不同游戏图片ID数组
	/**
	 * Row of ColorPalette.spriteRegions and index into ImageCache.sceneImageIds, set in init from
	 * TransitionEffect.getShuffledIndex(stageNumber - 1).
	 */
	private int levelIndex; // 当前场景索引
	private int stageNumber; // 关卡编号

	/**
	 * In the spot game the left edge of the horizontally centered scene image; in the card game
	 * the center of the first cell, because cards are drawn with anchor 3 (HCENTER | VCENTER in
	 * MIDP Graphics constants).
	 */
	private int boardX; // 游戏区域X坐标
	private int boardY; // 游戏区域Y坐标
	private boolean hintBlinking; // 提示闪烁标志
	private long timeLimit = 60L; // 时间限制(秒)
	/**
	 * Seconds of play counted by update; hits, matches and hourglasses subtract from it and each
	 * subtraction clamps at 0, and reaching timeLimit ends the round with state 4.
	 */
	private long timeUsed; // 已用时间
	/**
	 * Half-height of the gap in the opening black curtain during phase 1, grown by paint; -10
	 * marks a fully opened curtain in the card game while its rules panel waits for key 65536.
	 */
	private int slideOffset; // 滑动偏移量

	private int blinkCount; // 闪烁计数

	// 滚动动画参数
	private int frameDelay = 100; // 帧延迟
	private long lastFrameTime; // 上次帧时间
	private int scrollIndex; // 滚动索引
	private int frameIndex; // 帧索引
	/**
	 * Bob table shared by the pause-menu highlight (indexed by frameIndex) and the all-cleared
	 * banner (indexed by scrollIndex); both step every frameDelay ms, so one 10-entry cycle takes
	 * 10 x 100 = 1000 ms.
	 */
	private int scrollOffsets[]; // 滚动偏移数组

	/**
	 * 0 is the idle value, restored when the clear is applied. This is what lets enterState(3)
	 * defer the state change until paint sees no running animation.
	 */
	private int clearStep; // 过关延迟标志(1=等待动画结束,2=可以过关)
	private int cursorX; // 光标X坐标
	private int cursorY; // 光标Y坐标
	/**
	 * Acceleration of the spot-game cursor: each frame a direction key is held the step is 1 +
	 * moveSpeed and moveSpeed climbs to 7, so steps run 1, 2, ... 8 pixels; releasing any
	 * direction key drops it back to 0.
	 */
	private int moveSpeed; // 移动速度
	private int foundCount; // 已找到的不同处数目

	// 选择图片动画参数
	private int selectX; // 选择框X坐标
	private int selectY; // 选择框Y坐标
	private int selectWidth; // 选择框宽度
	private int selectHeight; // 选择框高度
	private long selectTime; // 选择动画时间
	private long missTime; // 未命中动画时间
	private int selectFrame; // 选择动画帧
	private int missFrame; // 未命中动画帧
	private boolean selectVisible; // 选择框可见标志
	private boolean missVisible; // 未命中标记可见标志
	/**
	 * Slot whose select animation is playing, or -1; paint leaves out that slot's found marker
	 * until the animation ends.
	 */
	private int selectedIndex; // 选中索引
	/**
	 * Five rows, one per difference. Column 0 indexes ColorPalette.spriteRegions[levelIndex];
	 * column 1 is 0 while hidden, 1 once found and 2 while a magnifier hint blinks on it.
	 */
	private int slots[][]; // 槽位数组 [区域索引, 状态]

	// 翻牌游戏参数
	private long hintTime; // 提示闪烁计时
	/**
	 * First card of the current attempt, face up and waiting for a second pick, or -1 when none is
	 * waiting.
	 */
	private int pendingIndex; // 待配对的卡牌索引
	private int cursorIndex; // 光标索引
	private int columns = 4; // 卡牌列数
	private int rows = 4; // 卡牌行数
	private int maxFrames = 4; // 显示图片数目（从无到有的过程图片数目）
	/**
	 * Column 0 codes used here: -1 only while dealing, 0 face down, 1 turning up, 10 face up and
	 * waiting, 2 turning down, 3 and 4 the two halves of a match vanishing, 5 hint, 6 and 7 a
	 * mismatched pair showing then hiding, 20 removed.
	 */
	private int cards[][] = new int[columns * rows][4]; // 卡牌数组 [类型，显示图片在该动画的第几帧,该卡片类型号,要控制的卡片索引]
	private long cardTimes[] = new long[columns * rows]; // 卡牌动画时间,与上方的二位数组是一一对应的

	/**
	 * Step tables read by paint. Values 0..3 are sprite frames of image 90; in cardFrames and
	 * flipFrames 5 draws the card face and 4 draws nothing, so 5, 4, 5, 4 blinks; -1 in
	 * flipFrames, slideFrames and fadeFrames draws the face. In states 3 and 4 a value above 3
	 * holds its step for 300 ms instead of 100 ms.
	 */
	private int cardFrames[]; // 卡牌动画帧
	private int flipFrames[]; // 翻牌动画帧
	private int slideFrames[]; // 滑动动画帧
	private int fadeFrames[]; // 淡入淡出帧
	private int cellWidth = 55; // 单元格宽度
	private int cellHeight = 65; // 单元格高度

	// 过关判断
	private int pairsLeft = columns * rows / 2; // 剩余配对数

	private long animTime; // 动画时间
	private long animInterval = 200L; // 动画间隔
	private int animFrame; // 动画帧

	private long timeTickTime; // 时间计数
	private long timeTickInterval = 1000L; // 时间计数间隔(1秒)

	private int missX; // 未命中标记X坐标
	private int missY; // 未命中标记Y坐标

	/**
	 * Set to -1 by update while it reveals the remaining differences; during that time handleInput
	 * skips the hit test. Reset to 0 afterwards.
	 */
	private int busyFlag; // 忙碌标志
	private int titlePanelOffset = 0; // 标题面板偏移

	/**
	 * Set when the card game enters phase 6; paint switches to phase 3 once previewDelay ms have
	 * passed since it.
	 */
	private long previewTime; // 预览开始时间
	/**
	 * Chosen by paint when the card-game curtain opens: LevelTables.previewTimes[0] on level 4,
	 * [1] on level 8, [2] otherwise.
	 */
	private int previewDelay; // 预览时长

	// 奖励参数
	private int bonusKind = 0; // 奖励类型 (1=时间,其余=放大镜)
	private long snowTime; // 雪花时间
	private int snowParticles[][]; // 雪花粒子数组

	// 保存状态
	private int savedLives; // 保存的生命数
	private int savedHourglasses; // 保存的时间道具数
	private int savedMagnifiers; // 保存的放大镜道具数

	/**
	 * Dispatches on the quit dialog first, then on GameState.state and, while playing, on phase
	 * and gameType. Each branch returns after the first key it acts on, so one call performs at
	 * most one action apart from spot-game cursor movement.
	 */
	public final void handleInput() {
		switch (GameState.dialog) {
		case 2:
			// 退出确认框
			if (Scene.isKeyPressed(32768)) {
				quitToMenu();
				GameState.dialog = -1;
				return;
			}
			if (Scene.isKeyPressed(65536)) {
				GameState.dialog = -1;
				return;
			}
			break;
		default:
			switch (GameState.state) {
			case 1:
				switch (GameState.phase) {
				case -2:
					if (Scene.isKeyPressed(32768)) {
						// Key 32768 scrolls the tutorial text and ends the tutorial when scroll(0,
						// 1) returns true; key 65536 skips straight to the intro phase.
						if (Engine.textBox.scroll(0, 1)) {
							setPlayPhase(1);
						}
						return;
					}
					if (Scene.isKeyPressed(65536)) {
						setPlayPhase(1);
						return;
					}
					break;
				case 1:
					// Only after the card game's curtain is fully open (slideOffset -10) does key
					// 65536 start the face-up preview; setting slideOffset back to 0 lets the next
					// intro run the curtain again.
					if (slideOffset == -10 && GameState.gameType == 1 && Scene.isKeyPressed(65536)) {
						setPlayPhase(6);
						previewTime = Engine.time;
						slideOffset = 0;
						return;
					}
					break;
				case 6:
					// No input during the preview; paint ends it after previewDelay.
					return;

				default:
					switch (GameState.gameType) {
					case 1:
						// Card-grid movement; each direction accepts two key codes.
						if (Scene.isKeyPressed(2048) || Scene.isKeyPressed(256)) {
							moveCursor(1);
						}
						if (Scene.isKeyPressed(1024) || Scene.isKeyPressed(4)) {
							moveCursor(2);
						}
						if (Scene.isKeyPressed(4096) || Scene.isKeyPressed(16)) {
							moveCursor(3);
						}
						if (Scene.isKeyPressed(8192) || Scene.isKeyPressed(64)) {
							moveCursor(4);
						}
						if (Scene.isKeyPressed(2)) {
							return;
						}
						if (Scene.isKeyPressed(8)) {
							return;
						}
						// Cards in states 3, 4 or 20 are matched or gone and cannot be picked.
						if (Scene.isKeyPressed(16384) || Scene.isKeyPressed(32)) {
							if (cards[cursorIndex][0] == 3
									|| cards[cursorIndex][0] == 4 || cards[cursorIndex][0] == 20) {
								return;
							}

							if (pendingIndex >= 0) {
								// 再次选中同一张牌则翻回
								if (pendingIndex == cursorIndex) {
									cards[pendingIndex][0] = 2;
									cards[pendingIndex][1] = 1;
									cardTimes[pendingIndex] = Engine.time;
									pendingIndex = -1;
									return;
								}
								// 两张牌不同，一起翻回
								if (cards[pendingIndex][2] != cards[cursorIndex][2]) {
									cards[cursorIndex][0] = 6;
									cards[cursorIndex][1] = 0;
									cards[cursorIndex][3] = pendingIndex;
									cards[pendingIndex][0] = 7;
									cards[pendingIndex][1] = 0;
									cards[pendingIndex][3] = cursorIndex;
									cardTimes[cursorIndex] = Engine.time;
									cardTimes[pendingIndex] = Engine.time;
									pendingIndex = -1;
									return;
								}
								// 配对成功
								timeUsed -= 3L;
								if (timeUsed < 0L)
									timeUsed = 0L;
								cards[pendingIndex][0] = 3;
								cards[pendingIndex][1] = 0;
								cardTimes[pendingIndex] = Engine.time;

								cards[cursorIndex][0] = 4;
								cards[cursorIndex][1] = 0;
								cardTimes[cursorIndex] = Engine.time;
								pendingIndex = -1;
								pairsLeft--;
								// The last pair asks for the clear; in mode 0 the level is also
								// raised at once, before the clear screen appears.
								if (pairsLeft <= 0) {

									enterState(3);

									if (GameState.mode == 0) {
										GameConfig
												.getInstance()
												.setLevel(GameConfig
														.getInstance()
														.getLevel() + 1);
									}

								}
							} else {
								// With no card waiting, this one becomes the waiting card and
								// starts turning up (state 1); paint moves it to state 10 after
								// maxFrames steps.
								pendingIndex = cursorIndex;
								cards[pendingIndex][0] = 1;
								cards[pendingIndex][1] = 0;
								cardTimes[pendingIndex] = Engine.time;
							}
							return;
						}

						if (Scene.isKeyPressed(32768)) {
							return;
						}
						if (Scene.isKeyPressed(65536)) {
							enterState(2);
							return;
						}
						break;

					default:
						// The cursor point lies on the upper image; y is kept between boardY and
						// viewY + 151, x between boardX and boardX plus the scene image width.
						if (Scene.isKeyHeld(2048) || Scene.isKeyHeld(256)) {
							cursorY += 1 + moveSpeed;
							if (cursorY > (Scene.viewY + 151)) {
								cursorY = Scene.viewY + 151;
							}
							if (moveSpeed < 7) {
								moveSpeed++;
							}

						}
						if (Scene.isKeyHeld(1024) || Scene.isKeyHeld(4)) {

							cursorY -= 1 + moveSpeed;
							if (cursorY < boardY) {
								cursorY = boardY;
							}

							if (moveSpeed < 7) {
								moveSpeed++;
							}

						}
						if (Scene.isKeyHeld(4096) || Scene.isKeyHeld(16)) {

							cursorX -= 1 + moveSpeed;
							if (cursorX < boardX) {
								cursorX = boardX;
							}

							if (moveSpeed < 7) {
								moveSpeed++;
							}

						}
						if (Scene.isKeyHeld(8192) || Scene.isKeyHeld(64)) {

							cursorX += 1 + moveSpeed;
							if (cursorX > ((ImageCache.images[ImageCache.sceneImageIds[levelIndex]]).getWidth()
									+ boardX)) {
								cursorX = (ImageCache.images[ImageCache.sceneImageIds[levelIndex]]).getWidth()
										+ boardX;
							}

							if (moveSpeed < 7) {
								moveSpeed++;
							}

						}

						// 松开方向键后速度归零
						if (Scene.isKeyReleased(2048)
								|| Scene.isKeyReleased(256) || Scene.isKeyReleased(1024)
								|| Scene.isKeyReleased(4) || Scene.isKeyReleased(4096)
								|| Scene.isKeyReleased(16) || Scene.isKeyReleased(8192)
								|| Scene.isKeyReleased(64)) {
							moveSpeed = 0;
						}

						// When neither select key is pressed this block handles items and the menu
						// and then leaves the switch; only a select press falls through to the hit
						// test below.
						if (!Scene.isKeyPressed(16384) && !Scene.isKeyPressed(32)) {
							if (Scene.isKeyPressed(2)) {
								// 放大镜道具
								if (GameConfig.getInstance().getMagnifiers() > 0 && !hintBlinking) {
									GameConfig.getInstance().adjustMagnifiers(false);

									switch (GameState.gameType) {
									case 0:
										if (!hintBlinking) {
											int count = 0;
											for (int i = 0; i < slots.length; i++) {
												if (slots[i][1] != 0) {
													continue;
												}

												slots[i][1] = 2;
												count++;
												break; // 置闪烁标志
											}

											if (count > 0) {
												hintBlinking = true;
												blinkCount = 0;
												hintTime = Engine.time;
											}
											return;
										}
										break;

									case 1: {
										int count = 0;
										for (int i = 0; i < cards.length; i++) {
											if (cards[i][0] != 10) {
												continue;
											}

											int mateIdx = findMate(i);
											if (cards[mateIdx][0] == 0) {
												cards[mateIdx][1] = 0;
												cards[mateIdx][0] = 5;
												cardTimes[mateIdx] = Engine.time;
											}
											count++;
											break;
										}

										if (count == 0) {
											for (int i = 0; i < cards.length; i++) {
												if (cards[i][0] != 0) {
													continue;
												}

												cards[i][1] = 0;
												cards[i][0] = 5;
												cardTimes[i] = Engine.time;
												int mateIdx = findMate(i);
												if (cards[mateIdx][0] == 0) {
													cards[mateIdx][1] = 0;
													cards[mateIdx][0] = 5;
													cardTimes[mateIdx] = Engine.time;
												}
												if (++count >= 0) {
													break;
												}
											}
										}
										if (count > 0) {
											hintBlinking = true;
										}
										break;
									}

									default:
										break;
									}
								}
								return;
							}

							if (Scene.isKeyPressed(8)) {
								// 时间道具
								if (GameConfig.getInstance().getHourglasses() > 0) {
									GameConfig.getInstance().adjustHourglasses(false);
									// An hourglass takes 16 seconds off timeUsed, never going
									// below 0; without one the key does nothing.
									timeUsed -= 16L;
									if (timeUsed < 0L) {
										timeUsed = 0L; // 时间补偿
									}
								}
								return;
							}
							if (Scene.isKeyPressed(32768)) {
								return;
							}
							if (Scene.isKeyPressed(65536)) {
								// Opens the pause menu; enterState(2) puts the menu cursor on the
								// first item.
								enterState(2);
								return;
							}
							break;
						}

						// Hit testing is skipped while update is revealing the remaining
						// differences.
						if (busyFlag == -1) {
							return;
						}

						boolean hit = false;

						// Only hidden (0) or hinted (2) slots can be hit; found slots are skipped,
						// so clicking a found region again finds no hit there.
						for (int i = 0; i < slots.length; i++) {
							if (slots[i][1] > 0 && slots[i][1] != 2) {
								continue;
							}
							int region = slots[i][0];

							// 小区域的判定范围加宽5像素
							int padX = ColorPalette.spriteRegions[levelIndex][region][2] > 10 ? 0 : 5;
							int padY = ColorPalette.spriteRegions[levelIndex][region][3] > 10 ? 0 : 5;

							int regionX = ColorPalette.spriteRegions[levelIndex][region][0]
									+ boardX;
							int regionY = ColorPalette.spriteRegions[levelIndex][region][1]
									+ boardY;
							int regionWidth = ColorPalette.spriteRegions[levelIndex][region][2]
									+ padX;
							int regionHeight = ColorPalette.spriteRegions[levelIndex][region][3]
									+ padY;

							if ((cursorY + padY) < regionY
									|| cursorY > (regionY + regionHeight)
									|| (cursorX + padX) < regionX
									|| cursorX > (regionX + regionWidth)) {
								continue;
							}

							// A hit marks the slot found, starts the 4-frame select animation over
							// its region and refunds 5 seconds.
							slots[i][1] = 1;

							selectX = ColorPalette.spriteRegions[levelIndex][slots[i][0]][0]
									+ boardX;
							selectY = ColorPalette.spriteRegions[levelIndex][slots[i][0]][1]
									+ boardY;
							selectWidth = ColorPalette.spriteRegions[levelIndex][slots[i][0]][2];
							selectHeight = ColorPalette.spriteRegions[levelIndex][slots[i][0]][3];
							selectTime = Engine.time;
							selectFrame = 0;

							selectVisible = true;
							selectedIndex = i;

							timeUsed -= 5L;
							if (timeUsed < 0L) {
								timeUsed = 0L; // 时间补偿
							}

							hit = true;
							break;
						}

						if (hit) {
							foundCount++;

							// Five finds request the deferred clear; in mode 0 the level is raised
							// at once.
							if (foundCount >= 5) {
								enterState(3);

								if (GameState.mode == 0) {
									GameConfig
											.getInstance()
											.setLevel(GameConfig
													.getInstance()
													.getLevel() + 1);
									return;
								}
							}

						} else {
							// 未命中，扣一条命
							missTime = Engine.time;
							missFrame = 0;
							missVisible = true;

							missX = cursorX;
							missY = cursorY;

							if (GameConfig.getInstance().getLives() <= 1) {
								enterState(6);
								return;
							}
							GameConfig.getInstance().loseLife();

						}
						return;
					}
					break;
				}
				break;

			case 2:
				// pauseItem -1 is the item list, 1 the music prompt and 2 the scrolling help text.
				switch (GameState.pauseItem) {
				case 0:
					return;
				case 1:
					if (Scene.isKeyPressed(32768)) {
						// Either answer records the music choice and returns to the list; update
						// applies it to playback while playing.
						com.bf.state.GameConfig.musicOn = true;
						selectPauseItem(-1);
						return;
					}
					if (Scene.isKeyPressed(65536)) {
						com.bf.state.GameConfig.musicOn = false;
						selectPauseItem(-1);
						return;
					}
					break;

				case 2:
					if (Scene.isKeyPressed(1024) || Scene.isKeyPressed(4)) {
						Engine.textBox.scroll(0, -1);
						return;
					}
					if (Scene.isKeyPressed(2048) || Scene.isKeyPressed(256)) {
						Engine.textBox.scroll(0, 1);
						return;
					}
					if (Scene.isKeyPressed(65536)) {
						selectPauseItem(-1);
						return;
					}
					break;

				case 3:
					return;

				default:
					if (Scene.isKeyPressed(16384) || Scene.isKeyPressed(32)) {
						selectPauseItem(GameState.menuCursor);
						return;
					}
					if (Scene.isKeyPressed(1024) || Scene.isKeyPressed(4)) {
						moveMenuCursor(-1);
						return;
					}
					if (Scene.isKeyPressed(2048) || Scene.isKeyPressed(256)) {
						moveMenuCursor(1);
						return;
					}
					break;
				}
				break;

			case 3:
				// In mode 0, a level above spriteRegions.length + 2 shows the all-cleared screen
				// (state 5) instead of continuing; lastFrameTime restarts the banner bob from now.
				if (Scene.isKeyPressed(16384) || Scene.isKeyPressed(32)) {
					if (GameState.mode == 0
							&& GameConfig.getInstance().getLevel() > ColorPalette.spriteRegions.length + 2) {
						lastFrameTime = Engine.time;
						enterState(5);
						return;
					}
					continueGame();
					return;
				}
				break;

			case 4:
				switch (GameState.gameType) {
				// Time-up in the spot game: key 65536 quits, key 32768 calls resetCounters and
				// replays. The card game only offers to continue, with no counter change.
				case 0:
					if (Scene.isKeyPressed(65536)) {
						quitToMenu();
						GameState.dialog = -1;
						return;
					}
					if (Scene.isKeyPressed(32768)) {
						switch (GameState.gameType) {
						case 0:
							GameConfig.getInstance().resetCounters();
							break;
						default:
							break;
						}
						continueGame();
						return;
					}
					break;

				case 1:
					if (Scene.isKeyPressed(16384) || Scene.isKeyPressed(32)) {
						continueGame();
						return;
					}
					break;
				default:
					break;
				}
				return;

			case 5:
				// Leaving the all-cleared screen also resets GameState.menuState to -1.
				if (Scene.isKeyPressed(32)) {
					quitToMenu();
					GameState.menuState = -1;
					return;
				}
				break;

			case 6:
				// Game over: key 65536 quits, key 32768 restarts from level 1 with the counters
				// already reset by enterState(6).
				if (Scene.isKeyPressed(65536)) {
					quitToMenu();
					GameState.dialog = -1;
					return;
				}
				if (Scene.isKeyPressed(32768)) {
					GameConfig.getInstance().setLevel(1);
					continueGame();
					return;
				}
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Moves the card cursor through the grid as one cycle. Up and down walk columns and wrap into
	 * the next column: with 4 x 4 cards, down from 13 gives 17 - 16 + 1 = 2 and up from 2 gives -2
	 * + 15 = 13, so the two undo each other; the corners 15 and 0 wrap to each other. Left and
	 * right step one index and wrap at the ends.
	 */
	private void moveCursor(int dir) {
		switch (dir) {
		case 1:
			if (cursorIndex == columns * rows - 1) {
				cursorIndex = 0;
				break;
			}
			cursorIndex += columns;
			if (cursorIndex >= columns * rows) {
				cursorIndex = cursorIndex - columns * rows + 1;
			}
			break;

		case 2:
			if (cursorIndex == 0) {
				cursorIndex = columns * rows - 1;
				break;
			}
			cursorIndex -= columns;
			if (cursorIndex < 0) {
				cursorIndex += columns * rows - 1;
			}
			break;

		case 3:
			cursorIndex--;
			if (cursorIndex < 0) {
				cursorIndex += columns * rows;
			}
			break;

		case 4:
			cursorIndex++;
			if (cursorIndex >= columns * rows) {
				cursorIndex = 0;
			}
			break;
		}
	}

	/**
	 * 设置关卡状态
	 * @param newState 新的状态
	 */
	private void setPlayPhase(int newState) {
		// Setting the current phase again is ignored, so the timer is not restarted. On entry to
		// phase 3 timeTickTime is reset, so the first second is counted from the start of play
		// rather than from an old timestamp.
		if (GameState.phase == newState) {
			return;
		}

		if (newState == 3) {
			timeTickTime = Engine.time;
		}

		GameState.phase = newState;
	}

	/**
	 * Closes the scene and sets GameState.screen to -1; continueGame does the same with 0.
	 */
	private static void quitToMenu() {
		BF_MIDlet.instance.closeScene();
		GameState.screen = -1;
	}

	private static void continueGame() {
		BF_MIDlet.instance.closeScene();
		GameState.screen = 0;
	}

	/**
	 * Keeps background music in step with the setting while playing and stopped otherwise, then,
	 * unless the quit dialog is open, advances the play clock in phase 3.
	 */
	public final void update() {
		BF_MIDlet midlet = BF_MIDlet.instance;

		// 游戏中按设置播放背景音乐
		if (GameState.state == 1) {
			if (midlet.musicPlaying != com.bf.state.GameConfig.musicOn) {
				midlet.musicPlaying = com.bf.state.GameConfig.musicOn;
				if (midlet.musicPlaying) {
					SoundSystem.getInstance().getMusic().playSound2(0, 100);
				} else {
					SoundSystem.getInstance().getMusic().stopAll();
				}
			}
			// While music is on, track 0 is started again whenever getPlayerState(0) reports 300.
			if (midlet.musicPlaying && SoundSystem.getInstance().getMusic().getPlayerState(0) == 300) {
				SoundSystem.getInstance().getMusic().playSound2(0, 100);
			}
		} else if (midlet.musicPlaying) {
			midlet.musicPlaying = false;
			SoundSystem.getInstance().getMusic().stopAll();
		}

		switch (GameState.dialog) {
		case 2:
			return;
		}

		if (GameState.state == 1) {
			switch (GameState.phase) {
			case 3:
				// At most one second is counted per call: if more than timeTickInterval has
				// passed, the surplus is dropped because timeTickTime jumps to now.
				if (Engine.time - timeTickTime >= timeTickInterval) {

					timeTickTime = Engine.time;

					timeUsed += 1L;

					// 时间将尽时，用生命换取剩余的不同处
					if ((timeLimit - timeUsed) < 2L && GameState.gameType == 0) {

						// With under 2 seconds left in the spot game, the player pays one life per
						// hidden difference if lives exceed that number. Example: 3 found and 4
						// lives gives lifeLost 2; 4 > 2, so two slots are revealed, lives drop to
						// 2 and the fifth find requests the clear. With lives not above lifeLost
						// nothing is revealed.
						int lifeLost = 5 - foundCount;

						if (GameConfig.getInstance().getLives() > lifeLost) {
							busyFlag = -1;

							int count = 0;

							for (int i = 0; i < slots.length; i++) {
								if (slots[i][1] > 0) {
									continue;
								}

								slots[i][1] = 1;

								selectX = ColorPalette.spriteRegions[levelIndex][slots[i][0]][0]
										+ boardX;
								selectY = ColorPalette.spriteRegions[levelIndex][slots[i][0]][1]
										+ boardY;
								selectWidth = ColorPalette.spriteRegions[levelIndex][slots[i][0]][2];
								selectHeight = ColorPalette.spriteRegions[levelIndex][slots[i][0]][3];
								selectTime = Engine.time;
								selectFrame = 0;

								selectVisible = true;
								selectedIndex = i;

								foundCount++;
								if (foundCount >= 5) {
									enterState(3);

									if (GameState.mode == 0) {
										GameConfig
												.getInstance()
												.setLevel(GameConfig
														.getInstance()
														.getLevel() + 1);
									}

								}

								count++;
								if (GameConfig.getInstance().getLives() > 0) {
									GameConfig.getInstance().loseLife();

								} else {
									enterState(6);
								}

								if (count >= lifeLost) {
									break;
								}
							}

							busyFlag = 0;
						}
					}

					// Reaching the limit enters the time-up state 4.
					if (timeUsed >= timeLimit) {
						enterState(4);
					}
				}
				break;
			}
		}

	}

	/**
	 * 绘制场景
	 * @param g Graphics
	 */
	public final void paint(Graphics g) {

		// Draws in layers: timer bar, board, bottom panels and counters, intro or tutorial
		// overlays, play animations, then the state screen and the quit dialog. Many timers and
		// phase changes also advance here, so animations, the curtain and the preview progress
		// only while the scene is painted.
		Engine.beginPaint(g);

		TransitionEffect.tileBackground(g, ImageCache.images[0]);

		// 绘制進度條
		Engine.sprites.drawFrame(g, ImageCache.images[84], Scene.screenWidth / 2,
				Scene.viewY
						+ ImageCache.images[85].getHeight() / 2, 0, 2, 3);

		// Elapsed share in thousandths: width 200, timeUsed 15, timeLimit 60 gives 1000 * 15 / 60
		// = 250 and 200 * 250 / 1000 = 50. Frame 0 is drawn whole, then frame 1 is clipped to
		// start 50 px right of viewX, so frame 0 stays visible over the elapsed part.
		int progressWidth = (int) (ImageCache.images[84].getWidth() * (1000L * timeUsed / timeLimit)) / 1000;
		g.setClip(Scene.viewX + progressWidth, Scene.viewY,
				ImageCache.images[84].getWidth(),
				ImageCache.images[85].getHeight());

		Engine.sprites.drawFrame(g, ImageCache.images[84], Scene.screenWidth / 2,
				Scene.viewY
						+ ImageCache.images[85].getHeight() / 2, 1, 2, 3);

		g.setClip(0, 0, Scene.screenWidth, Scene.screenHeight);

		switch (GameState.gameType) {
		case 0:

			// The scene image is drawn twice, 137 px apart; difference patches go only onto the
			// upper copy, and every marker or cursor for the lower copy adds 137 to its y.
			ImageDrawer.drawImage(
					g,
					ImageCache.images[ImageCache.sceneImageIds[levelIndex]],
					Scene.screenWidth / 2, boardY, 17);

			ImageDrawer.drawImage(
					g,
					ImageCache.images[ImageCache.sceneImageIds[levelIndex]],
					Scene.screenWidth / 2, boardY + 137, 17);

			for (int i = 0; i < 5; i++) {

				int selectX = ColorPalette.spriteRegions[levelIndex][slots[i][0]][0]
						+ boardX;
				int selectY = ColorPalette.spriteRegions[levelIndex][slots[i][0]][1]
						+ boardY;

				// Region images are stored right after the scene image, at sceneImageIds[levelIndex] +
				// 1 + region index. The same formula is used in loadSceneImages.
				ImageDrawer.drawImage(
						g,
						ImageCache.images[ImageCache.sceneImageIds[levelIndex] + 1 + slots[i][0]],
						selectX, selectY, 20);
			}

			// 已找到的不同处在上下两图中都做标记
			for (int i = 0; i < 5; i++) {

				// Found markers are drawn on both copies, except for the slot still playing its
				// select animation and while a hint blinks.
				if (slots[i][1] != 1 || i == selectedIndex || hintBlinking) {
					continue;
				}

				int selectX = ColorPalette.spriteRegions[levelIndex][slots[i][0]][0]
						+ boardX;
				int selectY = ColorPalette.spriteRegions[levelIndex][slots[i][0]][1]
						+ boardY;

				Engine.sprites.drawFrame(
						g,
						ImageCache.images[11],
						selectX
								+ ColorPalette.spriteRegions[levelIndex][slots[i][0]][2] / 2,
						selectY
								+ ColorPalette.spriteRegions[levelIndex][slots[i][0]][3] / 2,
						3, 4, 3);

				Engine.sprites.drawFrame(
						g,
						ImageCache.images[11],
						selectX
								+ ColorPalette.spriteRegions[levelIndex][slots[i][0]][2] / 2,
						selectY
								+ 137
								+ ColorPalette.spriteRegions[levelIndex][slots[i][0]][3] / 2,
						3, 4, 3);

			}

			break;

		case 1:
			// Phases -2 and 1 show every card back and phase 6 every face; in phase 3 only backs
			// (0) and waiting faces (10) are drawn here, the animated states below.
			for (int cellIndex = 0; cellIndex < cards.length; cellIndex++) {
				switch (GameState.phase) {
				case -2:
				case 1: {
					// Cell i sits at column i % columns and row i / columns; e.g. i 6 is column 2,
					// row 1, centered at boardX + 110, boardY + 65.
					int drawX = boardX + cellWidth * (cellIndex % columns);
					int drawY = boardY + cellHeight * (cellIndex / columns);
					// 绘制未翻开的牌
					ImageDrawer.drawImage(g, ImageCache.images[54], drawX, drawY, 3);
					break;
				}

				case 3: {
					int x = boardX + cellWidth * (cellIndex % columns);
					int y = boardY + cellHeight * (cellIndex / columns);

					switch (cards[cellIndex][0]) {
					case 0:
						ImageDrawer.drawImage(g, ImageCache.images[54], x, y, 3);
						break;

					case 10:
						ImageDrawer.drawImage(g,
								ImageCache.images[ImageCache.cardFaceImageIds[cards[cellIndex][2]]],
								x, y, 3);
						break;

					default:
						break;
					}
					break;
				}

				case 6: {
					// 预览所有牌面
					int x = boardX + cellWidth * (cellIndex % columns);
					int y = boardY + cellHeight * (cellIndex / columns);
					ImageDrawer.drawImage(g,
							ImageCache.images[ImageCache.cardFaceImageIds[cards[cellIndex][2]]],
							x, y, 3);
					// The preview timeout is checked once per frame, on the last cell, and
					// switches to phase 3 after previewDelay ms.
					if (cellIndex == cards.length - 1 && Engine.time - previewTime > previewDelay) {
						setPlayPhase(3);
					}
					break;
				}

				default:
					break;
				}
			}

			if (GameState.state == 1 && GameState.phase == 3) {
				// The waiting card keeps frame 0 of image 30 while the cursor frame alternates
				// between 0 and 1 every animInterval (200 ms).
				if (pendingIndex >= 0) {
					int swapX = boardX + cellWidth * (pendingIndex % columns);
					int swapY = boardY + cellHeight * (pendingIndex / columns);
					Engine.sprites.drawFrame(g, ImageCache.images[30], swapX,
							swapY, 0, 2, 3);
				}
				int animX = boardX + cellWidth * (cursorIndex % columns);
				int animY = boardY + cellHeight * (cursorIndex / columns);
				Engine.sprites.drawFrame(g, ImageCache.images[30], animX,
						animY, animFrame, 2, 3);
				if (Engine.time - animTime >= animInterval) {
					animTime = Engine.time;
					animFrame++;
					if (animFrame >= 2) {
						animFrame = 0;
					}
				}
			}
			break;

		default:
			break;
		}

		ImageDrawer.drawImage(g, ImageCache.images[19], Scene.viewX,
				Scene.viewY + Scene.viewHeight, 36);

		// 光标靠近右下角时面板下移让开
		if (GameState.gameType == 0
				&& cursorX > (Scene.viewX + Scene.viewWidth - ImageCache.images[86]
						.getWidth())
				&& cursorY + 137 > (Scene.viewY + Scene.viewHeight - 54)
				&& titlePanelOffset < 20) {
			titlePanelOffset += 2;
		}

		if (GameState.gameType == 0) {
			if (((cursorY + 137) < (Scene.viewY + Scene.viewHeight - 54)
					|| cursorX < (Scene.viewX + Scene.viewWidth - ImageCache.images[86]
							.getWidth()))
					&& titlePanelOffset > 0) {
				titlePanelOffset -= 2;
			}
			if (titlePanelOffset < 45) {
				ImageDrawer.drawImage(g, ImageCache.images[86], Scene.viewX
						+ Scene.viewWidth, Scene.viewY + Scene.viewHeight
						+ titlePanelOffset, 40);
			}
		} else {
			ImageDrawer.drawImage(g, ImageCache.images[86], Scene.viewX
					+ Scene.viewWidth, Scene.viewY + Scene.viewHeight, 40);
		}

		if (GameState.gameType == 0) {
			int infoTop = Scene.viewY + Scene.viewHeight
					- ImageCache.images[86].getHeight() / 2 + 5;
			ImageDrawer.drawImage(g, ImageCache.images[85], Scene.viewX
					+ 10, infoTop - 7, 20);
			ImageDrawer.drawImage(g, ImageCache.images[40], Scene.viewX
					+ 33, infoTop + 2, 20);

			int lives = GameConfig.getInstance().getLives();
			int hourglasses = GameConfig.getInstance().getHourglasses();
			int magnifiers = GameConfig.getInstance().getMagnifiers();

			// 游戏结束时显示结束前的数值
			if (GameState.state == 6) {
				lives = savedLives;
				hourglasses = savedHourglasses;
				magnifiers = savedMagnifiers;
			}

			// Drawn as lives - 1, so it reads 0 when the next miss ends the game, since
			// handleInput ends it at 1 life or fewer.
			Engine.sprites.drawNumber(g, ImageCache.images[38], lives - 1, Scene.viewX
					+ 60, infoTop + 2, -2, 24);

			int rightX = Scene.viewX
					+ Scene.viewWidth - 60;

			Engine.sprites.drawNumber(g, ImageCache.images[38], magnifiers,
					rightX + 10, infoTop + 2, 1, 24);

			rightX -= 13;

			// A two-digit count pushes the next icon 10 px further left.
			if (GameConfig.getInstance().getMagnifiers() > 9) {
				rightX -= 10;
			}

			ImageDrawer.drawImage(g, ImageCache.images[40], rightX + 10,
					infoTop + 2, 24);
			ImageDrawer.drawImage(g, ImageCache.images[92], rightX - 5,
					infoTop + 5, 10);

			rightX -= 40;
			Engine.sprites.drawNumber(g, ImageCache.images[38], hourglasses, rightX,
					infoTop + 2, -2, 24);

			rightX -= 13;

			if (GameConfig.getInstance().getHourglasses() > 9) {
				rightX -= 10;
			}

			ImageDrawer.drawImage(g, ImageCache.images[40], rightX, infoTop + 2, 24);
			ImageDrawer.drawImage(g, ImageCache.images[87], rightX - 10,
					infoTop + 5, 10);

		}

		ImageDrawer.drawImage(g, ImageCache.images[93], Scene.viewX
				+ Scene.viewWidth - 10, Scene.viewY + Scene.viewHeight - 5, 40);

		if (GameState.phase == -2) {
			// 新手教程
			TransitionEffect.instance.drawRepeatedSprite(g, 2);

			TransitionEffect.drawLabel(g, Scene.viewX + 45,
					Scene.viewY + Scene.viewHeight - 100, false);

			TransitionEffect.instance.drawFramedPanel(g, ImageCache.images[28],
					ColorPalette.snowColor, ColorPalette.highlightColors,
					Scene.viewX + 57, Scene.viewY + 173,
					Scene.viewWidth - 70, 70, 0);

			int savedColor = g.getColor();

			g.setColor(ColorPalette.plumColor[0],
					ColorPalette.plumColor[1],
					ColorPalette.plumColor[2]);

			Engine.textBox.drawScrollText(
					g,
					"\u6b22\u8fce\u6765\u5230\u65b0\u624b\u6559\u7a0b,\u6211\u662f\u5c0f\u62a4\u58eb\u739b\u4e3d,\u60f3\u987a\u5229\u7684\u901a\u5173\u90a3\u5c31\u597d\u597d\u542c\u4e0b\u64cd\u4f5c\u5427!*\u6570\u5b57\u952e2.4.6.8\u5206\u522b\u5bf9\u5e94\u4e0a,\u5de6,\u53f3,\u4e0b.\u6e38\u620f\u4e2d\u53f3\u952e\u4e3a\u83dc\u5355\u952e*5\u53f7\u952e\u5bf9\u5e94\u9009\u62e9\u952e.*1\u53f7\u952e\u5bf9\u5e94\u9053\u5177\u653e\u5927\u955c,\u5e2e\u52a9\u4f60\u627e\u5bfb\u9519\u8bef.*3\u53f7\u952e\u5bf9\u5e94\u9053\u5177\u65f6\u95f4\u6c99\u6f0f,\u7ed9\u4f60\u589e\u52a0\u65f6\u95f4.\u57fa\u672c\u4e0a\u64cd\u4f5c\u5c31\u662f\u8fd9\u4e48\u591a\u4e86,\u4e0b\u9762\u5c31\u770b\u4f60\u7684\u54af!",
					Scene.viewX + 65,
					Scene.viewY + 175,
					Scene.viewWidth - 77, 72, 0, 0);

			g.setColor(savedColor);

			ImageDrawer.drawImage(g, ImageCache.images[1], Scene.viewX
					+ 10, Scene.viewY + Scene.viewHeight - 10, 36);
			ImageDrawer.drawImage(g, ImageCache.images[2], Scene.viewX
					+ Scene.viewWidth - 10, Scene.viewY + Scene.viewHeight - 10, 40);

		} else if (GameState.phase == 1) {
			TransitionEffect.instance.drawRepeatedSprite(g, 2);

			// 黑幕从中间向上下拉开
			if (slideOffset != -10) {
				slideOffset += 3;
				if (slideOffset > (Scene.screenHeight / 4)) {
					slideOffset += 9;
				} else if (slideOffset > (Scene.screenHeight / 6)) {
					slideOffset += 5;
				}
				g.setColor(0);
				g.fillRect(0, 0, Scene.screenWidth, Scene.screenHeight / 2
						- slideOffset);
				g.fillRect(0, Scene.screenHeight / 2 + slideOffset,
						Scene.screenWidth, Scene.screenHeight / 2 - slideOffset);
				KeyState.clear();
			} else {
				ImageDrawer.drawImage(g, ImageCache.images[2], Scene.viewX
						+ Scene.viewWidth - 30, Scene.viewY + Scene.viewHeight - 20, 3);
			}

			// Once the gap passes half the view height, the spot game starts play; the card game
			// parks slideOffset at -10, picks the preview length and waits for the key handled in
			// handleInput.
			if (slideOffset > Scene.viewHeight / 2) {
				if (GameState.gameType == 1) {
					slideOffset = -10;

					if (GameConfig.getInstance().getLevel() == 4) {
						previewDelay = LevelTables.previewTimes[0];
					} else if (GameConfig.getInstance().getLevel() == 8) {
						previewDelay = LevelTables.previewTimes[1];
					} else {
						previewDelay = LevelTables.previewTimes[2];
					}

					ImageDrawer.drawImage(g, ImageCache.images[2], Scene.viewX
							+ Scene.viewWidth - 30, Scene.viewY + Scene.viewHeight - 20, 3);

				} else {
					slideOffset = 0;
					setPlayPhase(3);
				}
			}

			if (GameState.gameType == 0) {
				// Mode 0 shows the stage number as frame stageNumber - 1 of the 8-frame image 27;
				// mode 1 shows a fixed banner instead.
				switch (GameState.mode) {
				case 0:
					ImageDrawer.drawImage(g, ImageCache.images[33], Scene.screenWidth / 2,
							Scene.screenHeight / 2, 3);
					ImageDrawer.drawImage(g, ImageCache.images[88], Scene.screenWidth / 2,
							Scene.screenHeight / 2, 3);
					Engine.sprites.drawFrame(
							g,
							ImageCache.images[27],
							Scene.screenWidth / 2,
							Scene.screenHeight / 2, stageNumber - 1,
							8, 3);
					break;

				case 1:
					ImageDrawer.drawImage(g, ImageCache.images[33], Scene.screenWidth / 2,
							Scene.screenHeight / 2, 3);
					ImageDrawer.drawImage(g, ImageCache.images[26], Scene.screenWidth / 2,
							Scene.screenHeight / 2, 3);
					break;

				default:
					break;
				}
			} else {
				int savedColor = g.getColor();
				ImageDrawer.drawImage(g, ImageCache.images[42], Scene.screenWidth / 2,
						Scene.screenHeight / 2 - 70, 3);
				TransitionEffect.instance.drawFramedPanel(g,
						ImageCache.images[31], ColorPalette.paleBlueColor,
						ColorPalette.borderColors,
						Scene.viewX + 20,
						Scene.screenHeight / 2 - 45, 200, 140, 0);
				g.setColor(74, 50, 81);
				Engine.textBox.drawText(g,
						"\u4e86\u4e0d\u8d77\u554a,\u5230\u8fbe\u8fd9\u5173\u4e86,\u8fd9\u662f\u6bcf\u4e09\u5173\u5c31\u4f1a\u51fa\u73b0\u4e00\u4e2a\u6e38\u620f\u54e6,\u6211\u7b80\u5355\u7684\u4ecb\u7ecd\u4e0b\u89c4\u5219\u5427.*\u4e24\u79cd\u540c\u6837\u56fe\u6848\u7684\u724c\u53ef\u4ee5\u6d88\u6389,\u5728\u89c4\u5b9a\u7684\u65f6\u95f4\u5185,\u628a\u6240\u6709\u7684\u724c\u90fd\u6d88\u6389,\u5c31\u4f1a\u968f\u673a\u83b7\u5f97\u9053\u5177\u6216\u8005\u751f\u547d!*\u795d\u4f60\u597d\u8fd0!",
						Scene.viewX + 26, Scene.screenHeight / 2 - 35,
						Scene.viewWidth - 60, 120, 3);
				g.setColor(savedColor);
			}
		}

		// 有动画在播放时推迟过关
		boolean animating = false;
		// animating is set only by the select animation and by cards in states 3 and 4; misses,
		// hints and other card states do not hold back the clear.
		if (GameState.state == 1 && GameState.phase == 3) {
			switch (GameState.gameType) {
			case 0:

				if (hintBlinking) {
					// Marker shown on even blinkCount only; seven 150 ms steps, about 1.05 s, end
					// the hint and return hinted slots to hidden.
					if (blinkCount % 2 == 0) {
						g.setColor(255, 0, 0);

						for (int i = 0; i < slots.length; i++) {
							if (slots[i][1] != 2) {
								continue;
							}

							int selectX = ColorPalette.spriteRegions[levelIndex][slots[i][0]][0]
									+ boardX;
							int selectY = ColorPalette.spriteRegions[levelIndex][slots[i][0]][1]
									+ boardY;

							Engine.sprites.drawFrame(
									g,
									ImageCache.images[11],
									selectX
											+ ColorPalette.spriteRegions[levelIndex][slots[i][0]][2] / 2,
									selectY
											+ ColorPalette.spriteRegions[levelIndex][slots[i][0]][3] / 2,
									3, 4, 3);
						}
					}

					if (Engine.time - hintTime >= 150L) { // 闪烁间隔
						hintTime = Engine.time;
						blinkCount++;
						if (blinkCount > 6) {
							hintBlinking = false;
							for (int i = 0; i < slots.length; i++) {
								if (slots[i][1] != 2) {
									continue;
								}
								slots[i][1] = 0;
							}
						}
					}
				}

				if (selectVisible) { // 选中框

					Engine.sprites.drawFrame(
							g,
							ImageCache.images[11],
							selectX + selectWidth / 2,
							selectY + selectHeight / 2,
							selectFrame, 4, 3);

					animating = true;
					// Four frames at 100 ms each, so the select mark lasts about 400 ms before
					// selectedIndex is cleared and the found marker takes over.
					if (Engine.time - selectTime >= 100L) { // 显示时间
						selectTime = Engine.time;
						selectFrame++;
						if (selectFrame > 3) {
							selectFrame = 0;
							selectVisible = false;
							selectedIndex = -1;
						}
					}
				}

				if (missVisible) { // 未命中标记
					Engine.sprites.drawFrame(
							g,
							ImageCache.images[32],
							missX,
							missY,
							missFrame, 4,
							3);

					if (Engine.time - missTime >= 100L) {
						missTime = Engine.time;
						missFrame++;
						if (missFrame > 3) {
							missFrame = 0;
							missVisible = false;
						}
					}
				}

				ImageDrawer.drawImage(g, ImageCache.images[83],
						cursorX, cursorY, 36);

				if (Engine.time - animTime >= animInterval) {
					animTime = Engine.time;
					animFrame++;
					if (animFrame >= 2) {
						animFrame = 0;
					}
				}

				// The second cursor is centered on the same point of the lower copy, 137 px down.
				ImageDrawer.drawImage(g, ImageCache.images[29],
						(cursorX - ImageCache.images[29]
								.getWidth() / 2),
						(cursorY
								+ 137 - ImageCache.images[29]
								.getHeight() / 2), 20);

				break;

			case 1:

				for (int i = 0; i < cards.length; i++) {
					switch (cards[i][0]) {
					// Turning up: frames 0..3 of image 90, 50 ms each; after the fourth the card
					// becomes face up and waiting (10).
					case 1: {
						int dx = boardX + cellWidth * (i % columns);
						int dy = boardY + cellHeight * (i / columns);

						Engine.sprites.drawFrame(
								g,
								ImageCache.images[90],
								dx,
								dy,
								cards[i][1], maxFrames,
								3);

						if (Engine.time - cardTimes[i] >= 50L) {
							cardTimes[i] = Engine.time;
							if (++cards[i][1] >= maxFrames) {
								cards[i][1] = 0;
								cards[i][0] = 10;
							}
						} // 一次帧完成

						break;
					}

					case 2: {
						int cx = boardX + cellWidth * (i % columns);
						int cy = boardY + cellHeight * (i / columns);

						// Turning down starts at step 1, so frames 3, 2, 1, 0 are drawn; the
						// increment to 5 passes maxFrames and the card is face down again.
						Engine.sprites.drawFrame(
								g,
								ImageCache.images[90],
								cx,
								cy,
								maxFrames
										- cards[i][1], maxFrames,
								3);

						if (Engine.time - cardTimes[i] >= 50L) {
							cardTimes[i] = Engine.time;
							if (++cards[i][1] > maxFrames) {
								cards[i][1] = 0;
								cards[i][0] = 0;
								// When a card finishes turning down, a linked partner still in
								// state 6 is set face down too and the link is cleared to -1.
								if (cards[i][3] != -1) {
									if (cards[cards[i][3]][0] == 6) {
										cards[cards[i][3]][0] = 0;
									}
									cards[i][3] = -1;
								}
							}
						}
						break;
					}

					case 3: {
						int ax = boardX + cellWidth * (i % columns);
						int ay = boardY + cellHeight * (i / columns);
						long delay = 100;

						// flipFrames shows the face for four 100 ms steps, then blinks 5, 4, 5, 4,
						// 5, 5 at 300 ms, about 2.2 s in all, before the card is removed (20).
						if (flipFrames[cards[i][1]] == -1 || flipFrames[cards[i][1]] == 5) {

							ImageDrawer.drawImage(
									g,
									ImageCache.images[ImageCache.cardFaceImageIds[cards[i][2]]],
									ax, ay,
									3);

						}

						if (flipFrames[cards[i][1]] > 3) {
							delay = 150 * 2;
						}

						if (Engine.time - cardTimes[i] >= delay) {

							cardTimes[i] = Engine.time;

							if (++cards[i][1] >= flipFrames.length) {
								cards[i][1] = 0;
								cards[i][0] = 20;
							} // 一次消失结束

						}

						animating = true;

						break;
					}

					// 两个相同的特效动画绘制
					case 4: {
						int px = boardX + cellWidth * (i % columns);
						int py = boardY + cellHeight * (i / columns);
						long delay = 100;
						// cardFrames first plays sprite frames 0..3 at 100 ms, then the same 300
						// ms face blink as state 3, and ends at 20.
						if (cardFrames[cards[i][1]] == 5) {
							ImageDrawer.drawImage(
									g,
									ImageCache.images[ImageCache.cardFaceImageIds[cards[i][2]]],
									px, py,
									3);
						} else if (cardFrames[cards[i][1]] < 4) {
							Engine.sprites.drawFrame(
									g,
									ImageCache.images[90],
									px, py,
									cardFrames[cards[i][1]],
									maxFrames, 3);
						}

						if (cardFrames[cards[i][1]] > 3) {

							delay = 150 * 2;

						}

						if (Engine.time - cardTimes[i] >= delay) {
							cardTimes[i] = Engine.time;

							if (++cards[i][1] >= cardFrames.length) {
								cards[i][1] = 0;
								cards[i][0] = 20;
							}
						}

						animating = true;
						break;
					}

					case 5:
						if (((int[]) (null))[cards[i][1]] == 5) {
							ImageDrawer.drawImage(
									g,
									ImageCache.images[54],
									boardX + cellWidth * (i % columns),
									boardY + cellHeight * (i / columns),
									3);

						}

						if (Engine.time - cardTimes[i] >= 300L) {
							cardTimes[i] = Engine.time;
							if (++cards[i][1] >= ((Object[]) (null)).length) {
								cards[i][1] = 0;
								cards[i][0] = 0;
							}
						}

						break;

					// Steps of 50 ms: fadeFrames turns the card up (0..3), shows the face for two
					// steps, turns it down (3..0); at step 10 nothing is drawn and on step 11 the
					// card is face down, about 550 ms in all.
					case 6: {
						int vx = boardX + cellWidth * (i % columns);
						int vy = boardY + cellHeight * (i / columns);

						if (cards[i][1] < fadeFrames.length) {
							if (fadeFrames[cards[i][1]] == -1) {

								ImageDrawer.drawImage(
										g,
										ImageCache.images[ImageCache.cardFaceImageIds[cards[i][2]]],
										vx, vy,
										3);

							} else if (fadeFrames[cards[i][1]] < 4) {
								Engine.sprites.drawFrame(
										g,
										ImageCache.images[90],
										vx,
										vy,
										fadeFrames[cards[i][1]],
										maxFrames,
										3);
							}
						}

						if (Engine.time - cardTimes[i] >= 50L) {
							cardTimes[i] = Engine.time;
							if (++cards[i][1] > fadeFrames.length) {
								cards[i][1] = 0;
								cards[i][0] = 0;
							}
						}
						break;
					}

					// slideFrames keeps the face for six steps and then turns the card down 3..0,
					// ending face down on the same schedule as state 6.
					case 7: {
						int sx = boardX + cellWidth * (i % columns);
						int sy = boardY + cellHeight * (i / columns);

						if (cards[i][1] < slideFrames.length) {
							if (slideFrames[cards[i][1]] == -1) {

								ImageDrawer.drawImage(
										g,
										ImageCache.images[ImageCache.cardFaceImageIds[cards[i][2]]],
										sx,
										sy,
										3);

							} else if (slideFrames[cards[i][1]] < 4) {
								Engine.sprites.drawFrame(
										g,
										ImageCache.images[90],
										sx,
										sy,
										slideFrames[cards[i][1]],
										maxFrames,
										3);
							}
						}

						if (Engine.time - cardTimes[i] >= 50L) {
							cardTimes[i] = Engine.time;
							if (++cards[i][1] > slideFrames.length) {
								cards[i][1] = 0;
								cards[i][0] = 0;
							}
						}
						break;
					}

					default:
						break;
					}
				}
				break;

			default:
				break;
			}
		}

		// Second half of the deferred clear: with no animation drawn this frame, clearStep 2 makes
		// enterState(3) really enter the clear state.
		if (!animating && clearStep == 1) {
			clearStep = 2;
			enterState(3);
		}

		switch (GameState.state) {
		case 2:
			// 暂停菜单
			TransitionEffect.instance.drawRepeatedSprite(g, 1);

			// The dimmed game stays behind the pause layer; the music prompt, help panel or item
			// list is drawn over it.
			switch (GameState.pauseItem) {
			case 0:
			case 3:
				break;
			case 1:
				TransitionEffect.instance.drawMusicPrompt(g, true);
				break;

			case 2: {
				// 帮助
				TransitionEffect.tileBackground(g, ImageCache.images[0]);
				TransitionEffect.instance.drawFramedPanel(g,
						ImageCache.images[4],
						ColorPalette.pinkColor, ColorPalette.outlineColors,
						Scene.screenWidth / 2 - 100, Scene.screenHeight / 2 - 115,
						200, 220, 0);

				int values[] = Engine.textBox.getScrollState(0);
				// The scroll bar appears only when there is more than one position, which also
				// keeps the divisor values[1] - 1 above 0; position 3 of 7 puts the thumb 3 * 168
				// / 6 = 84 px down its track.
				if (values[1] > 1) {
					ImageDrawer.drawImage(g,
							ImageCache.images[35], Scene.screenWidth / 2 + 87,
							Scene.screenHeight / 2 - 100, 17);
					ImageDrawer.drawTransformed(g,
							ImageCache.images[35], Scene.screenWidth / 2 + 87,
							Scene.screenHeight / 2 + 90, 33,
							1);
					ImageDrawer.drawImage(
							g,
							ImageCache.images[37],
							Scene.screenWidth / 2 + 87,
							Scene.screenHeight / 2 - 98 + values[0] * 168
									/ (values[1] - 1),
							17);
				}

				ImageDrawer.drawImage(g, ImageCache.images[18],
						Scene.screenWidth / 2 + 80,
						Scene.screenHeight / 2 + 140, 3);

				ImageDrawer.drawImage(
						g,
						ImageCache.images[21],
						Scene.screenWidth / 2,
						Scene.screenHeight / 2 - 130, 3);
				g.setColor(
						ColorPalette.steelBlueColor[0],
						ColorPalette.steelBlueColor[1],
						ColorPalette.steelBlueColor[2]);
				Engine.textBox.drawScrollText(
						g,
						"数字键2.4.6.8分别对应上,左,右,下.游戏中右键为菜单键*5号键对应选择键.*1号键对应道具放大镜,帮助你找寻错误.*3号键对应道具时间沙漏,给你增加时间.",
						Scene.viewX + 38,
						Scene.viewY + 62, 162, 185, 0,
						0);
				break;
			}

			default: {
				TransitionEffect.instance.drawFramedPanel(g,
						ImageCache.images[4],
						ColorPalette.pinkColor, ColorPalette.outlineColors,
						Scene.screenWidth / 2 - 75, Scene.screenHeight / 2 - 90,
						150, 180, 0);
				int anchorY = Scene.screenHeight / 2 - 104;
				ImageDrawer.drawImage(g,
						ImageCache.images[145], Scene.screenWidth / 2, anchorY, 3);
				anchorY += 30;

				// Items run down the panel 30 px apart; only the item at menuCursor bobs, with its
				// mirrored left arrow and right arrow moving outward by the same offset.
				for (int i = 0; i < ImageCache.pauseItemImageIds.length; i++) {
					anchorY += 30;

					if (i == GameState.menuCursor) {

						if (scrollOffsets == null) {
							scrollOffsets = (new int[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1 });
						}

						// 选中项带左右跳动的箭头
						if (frameIndex < scrollOffsets.length) {

							ImageDrawer.drawTransformed(
									g,
									ImageCache.images[41],
									Scene.screenWidth / 2
											- 50
											- scrollOffsets[frameIndex],
									anchorY
											- scrollOffsets[frameIndex],
									3, 3);

							ImageDrawer.drawImage(
									g,
									ImageCache.images[ImageCache.pauseItemImageIds[i]],
									Scene.screenWidth / 2,
									anchorY
											- scrollOffsets[frameIndex],
									3);

							ImageDrawer.drawImage(
									g,
									ImageCache.images[41],
									Scene.screenWidth / 2
											+ 50
											+ scrollOffsets[frameIndex],
									anchorY
											- scrollOffsets[frameIndex],
									3);
						}

						if (Engine.time - lastFrameTime >= frameDelay) {
							lastFrameTime = Engine.time;
							++frameIndex;

							if (frameIndex >= scrollOffsets.length) {
								frameIndex = 0;
							}
						}
					} else {
						ImageDrawer.drawImage(
								g,
								ImageCache.images[ImageCache.pauseItemImageIds[i]],
								Scene.screenWidth / 2, anchorY,
								3);
					}
				}

				break;
			}
			}

			break;

		case 3: {
			// 过关
			TransitionEffect.instance.drawRepeatedSprite(g, 1);

			// The card game adds three lines naming the bonus from bonusKind (1 for the time item,
			// otherwise the magnifier) and lifts the banner by 30 px.
			int yOffset = 0;
			if (GameState.gameType == 1) {
				yOffset = 30;
				String name;
				if (bonusKind == 1) {
					name = "1个时间道具";
				} else {
					name = "1个放大镜道具";
				}

				int headWidth = Engine.font.stringWidth(g,
						"恭喜获得");

				int nameWidth = Engine.font.stringWidth(g, name);

				int tailWidth = Engine.font.stringWidth(g, "的意外惊喜!");

				int savedColor = g.getColor();
				g.setColor(-1);
				Engine.font.drawString(g, "恭喜获得",
						(Scene.screenWidth - headWidth) / 2,
						Scene.screenHeight /
								2 - 25, 20);

				g.setColor(55, 255, 0);
				Engine.font.drawString(g, name,
						(Scene.screenWidth - nameWidth) / 2,
						Scene.screenHeight /
								2 - 25
								+ Engine.font.getHeight(g), 20);

				g.setColor(-1);
				Engine.font.drawString(g, "的意外惊喜!",
						(Scene.screenWidth - tailWidth) / 2,
						Scene.screenHeight /
								2 - 25
								+ (Engine.font.getHeight(g) << 1), 20);

				g.setColor(savedColor);
			}

			ImageDrawer.drawImage(g, ImageCache.images[129],
					Scene.screenWidth / 2, Scene.screenHeight / 2
							- 25 - yOffset, 3);

			ImageDrawer.drawImage(g, ImageCache.images[130],
					Scene.screenWidth / 2, Scene.screenHeight / 2
							+ 50, 3);

			break;
		}

		case 4:
			// 时间到
			TransitionEffect.instance.drawRepeatedSprite(g, 1);

			switch (GameState.gameType) {
			case 0:

				drawContinuePrompt(g);

				break;

			case 1:

				BounceAnimator.getInstance().drawSteps(
						g,
						ImageCache.images[128],
						Scene.screenWidth / 2 - 90, 4);

				ImageDrawer.drawImage(g, ImageCache.images[130],
						Scene.screenWidth / 2, Scene.screenHeight / 2
								+ 20, 3);

				break;

			default:
				break;
			}

			break;

		case 5:
			// 全部通关
			TransitionEffect.instance.drawRepeatedSprite(g, 1);
			TransitionEffect.instance.drawRepeatedSprite(g, 2);

			// Ten particles at random spots; each frame starts between -10 and 0 and stays hidden
			// while negative, giving up to 1 s of delay at 100 ms steps, and a particle respawns
			// elsewhere after frame 7.
			if (scrollOffsets == null) {
				scrollOffsets = (new int[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1 });
			}

			if (snowParticles == null) {
				snowParticles = (new int[10][3]);
				for (int i = 0; i < 10; i++) {
					snowParticles[i][0] = Engine.randomRange(50, Scene.screenWidth - 50);
					snowParticles[i][1] = Engine.randomRange(50, Scene.screenHeight - 100);
					snowParticles[i][2] = Engine.randomRange(-10, 0);
				}
			}

			ImageDrawer.drawImage(g, ImageCache.images[184],
					Scene.screenWidth / 2, Scene.screenHeight / 2
							- 30 - scrollOffsets[scrollIndex],
					3);

			// 帧号为负的粒子暂不显示
			for (int i = 0; i < 10; i++) {
				if (snowParticles[i][2] < 0) {
					continue;
				}
				Engine.sprites.drawFrame(g, ImageCache.images[43],
						snowParticles[i][0], snowParticles[i][1],
						snowParticles[i][2], 8, 3);
			}

			ImageDrawer.drawImage(g, ImageCache.images[130],
					Scene.screenWidth / 2, Scene.screenHeight / 2
							+ 50, 3);

			if (Engine.time - snowTime >= 100L) {
				snowTime = Engine.time;

				for (int i = 0; i < 10; i++) {
					snowParticles[i][2]++;

					if (snowParticles[i][2] >= 8) {
						snowParticles[i][0] = Engine.randomRange(50,
								Scene.screenWidth -
										50);
						snowParticles[i][1] = Engine.randomRange(50,
								Scene.screenHeight -
										100);

						snowParticles[i][2] = Engine.randomRange(-10, 0);
					}
				}
			}

			if (Engine.time - lastFrameTime >= frameDelay) {
				lastFrameTime = Engine.time;

				scrollIndex++;

				if (scrollIndex >= scrollOffsets.length) {
					scrollIndex = 0;
				}
			}

			break;

		case 6:
			// 游戏结束
			TransitionEffect.instance.drawRepeatedSprite(g, 1);
			drawContinuePrompt(g);
			break;

		default:
			break;
		}

		switch (GameState.dialog) {
		// 退出确认框
		case 2:
			TransitionEffect.tileBackground(g, ImageCache.images[0]);

			TransitionEffect.instance.drawFramedPanel(g,
					ImageCache.images[4],
					ColorPalette.pinkColor, ColorPalette.outlineColors,
					Scene.screenWidth / 2 - 90, Scene.screenHeight / 2 - 60, 180,
					100, 0);

			ImageDrawer.drawImage(g, ImageCache.images[9],
					Scene.screenWidth / 2, Scene.screenHeight / 2 - 75, 3);

			ImageDrawer.drawImage(g, ImageCache.images[15],
					Scene.screenWidth / 2 - 70, Scene.screenHeight / 2 + 80, 3);

			ImageDrawer.drawImage(g, ImageCache.images[16],
					Scene.screenWidth / 2 + 70, Scene.screenHeight / 2 + 80, 3);

			break;
		default:
			break;
		}
		switch (GameState.dialog) {
		case 2:
			ImageDrawer.drawImage(g, ImageCache.images[13],
					Scene.screenWidth / 2, Scene.screenHeight / 2
							- 10, 3);

			break;
		default:
			break;
		}

		TransitionEffect.instance.render(g);

	}

	/**
	 * Shared by the spot game's time-up screen and the game-over screen: a dark 70 px band with 5
	 * px black edges, the question text, yes and no labels at its ends, and the BounceAnimator
	 * steps.
	 */
	private static void drawContinuePrompt(Graphics g) {
		g.setColor(36, 17, 10);
		g.fillRect(Scene.viewX, Scene.screenHeight / 2 - 20,
				Scene.viewWidth, 70);

		g.setColor(0);
		g.fillRect(Scene.viewX, Scene.screenHeight / 2 - 20,
				Scene.viewWidth, 5); // 外围黑色
		g.fillRect(Scene.viewX, Scene.screenHeight / 2 + 50,
				Scene.viewWidth, 5); // 外围黑色

		int color = g.getColor();
		g.setColor(2, 220, 228);

		Engine.textBox.drawScrollText(g, "是否继续游戏?",
				Scene.viewX + 50, Scene.screenHeight / 2 - 5,
				Scene.viewWidth - 100, Scene.viewHeight / 2, 1, 4);

		Engine.font.drawString(g, "是",
				Scene.viewX + 10,
				Scene.screenHeight / 2 + 50, 36);

		Engine.font.drawString(g,
				"否", Scene.viewX
						+ Scene.viewWidth - 10, Scene.screenHeight / 2 + 50,
				40);

		g.setColor(color);

		BounceAnimator.getInstance().drawSteps(
				g,
				ImageCache.images[128],
				Scene.screenWidth / 2 - 90, 4);

	}

	/**
	 * 游戏中暂停，打开暂停菜单
	 */
	public final void pause() {
		// Only an ongoing game is paused; keys are cleared so a held key does not act on the menu.
		switch (GameState.state) {
		case 1:
			KeyState.clear();
			enterState(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 关卡初始化：决定本关的游戏类型和时间限制，并布置牌面或不同处
	 */
	public final void init() {
		// Resets the transient animation state, then enters play at the intro phase before
		// choosing the game, so phase 1 runs the curtain for either type.
		scrollIndex = 0;
		snowParticles = null;

		hintBlinking = false;
		moveSpeed = 0;

		selectVisible = false;
		selectedIndex = -1;

		enterState(1);
		setPlayPhase(1);

		// Level 0 is treated as level 1.
		if (GameConfig.getInstance().getLevel() == 0) {
			GameConfig.getInstance().setLevel(1);
		}

		// Past LevelTables.iconSequence the game turns endless: every third round is a card game
		// with timeLimits[2], the others are 60 s spot games on the stage picked in the init
		// screen. In mode 0, levels 4 and 8 are card games and all others 60 s spot games.
		if (GameConfig.getInstance().getLevel() >= LevelTables.iconSequence.length) {
			// 关卡打完后进入无尽模式，每三轮一次翻牌游戏
			GameState.mode = 1;
			GameState.endlessRound++;

			if (GameState.endlessRound % 3 == 0) {
				timeLimit = LevelTables.timeLimits[2];
				GameState.gameType = 1;
			} else {
				GameState.gameType = 0;
				timeLimit = 60;

				stageNumber = BF_MIDlet.canvas.initScreen
						.getCursor() + 1;
			}
		} else {
			GameState.mode = 0;

			if (GameConfig.getInstance().getLevel() == 8) {
				timeLimit = LevelTables.timeLimits[1];
				GameState.gameType = 1;
			} else if (GameConfig.getInstance().getLevel() == 4) {
				timeLimit = LevelTables.timeLimits[0];
				GameState.gameType = 1;
			} else {
				GameState.gameType = 0;
				timeLimit = 60;
				stageNumber = LevelTables.iconSequence[GameConfig
						.getInstance().getLevel()];
			}
		}

		switch (GameState.gameType) {
		case 0:
			slots = new int[5][2];
			if (spotImageIds == null) {
				spotImageIds = (new int[] { 32, 38, 40, 83, 87, 88, 92 });
			}
			break;

		case 1:
			if (cardImageIds == null) {

				cardImageIds = (new int[] { 30, 42, 54, 55, 56, 57, 58, 59,
						60, 61, 62, 90 });

			}

			if (cardFrames == null) {
				cardFrames = (new int[] { 0, 1, 2, 3, 5, 4, 5, 4, 5, 5 });
			}

			if (flipFrames == null) {
				flipFrames = (new int[] { -1, -1, -1, -1, 5, 4, 5, 4, 5, 5 });
			}

			if (slideFrames == null) {
				slideFrames = (new int[] { -1, -1, -1, -1, -1, -1, 3, 2, 1, 0 });
			}

			if (fadeFrames == null) {
				fadeFrames = (new int[] { 0, 1, 2, 3, -1, -1, 3, 2, 1, 0 });
			}
			break;

		default:
			break;
		}

		GameState.dialog = -1;
		timeUsed = 0;

		switch (GameState.gameType) {
		case 1:

			cursorIndex = 0;
			pendingIndex = -1;
			pairsLeft = columns * rows / 2;

			Vector cardPool = new Vector();

			// clear cards
			for (int i = 0; i < cards.length; i++) {
				cards[i][0] = -1;
				cards[i][1] = 0;
				cardPool.addElement(new Integer(i));
			}

			// 随机两两配对
			int pairId = 0;
			// Deals pairs: each unassigned card i draws a random free card j, both get the same
			// pair id and both leave the pool. Example: i 0 draws 7, so cards 0 and 7 get id 0 and
			// the pool loses both. Free cards always come in an even number, so i is never alone
			// in the pool; ids end as 0..7.
			for (int i = 0; i < cards.length; i++) {
				if (cards[i][0] != 0) {
					int tempIndex = Engine.randomInt(cardPool.size());
					int j = Integer.valueOf(cardPool.elementAt(tempIndex)
							.toString()).intValue();
					// Drawing i itself retries the same i.
					if (i == j) {
						// index same get again
						i--;
						continue;
					}
					cards[i][0] = 0;
					cards[i][2] = pairId;
					cards[j][0] = 0;
					cards[j][2] = pairId;

					pairId++;
					cardPool.removeElementAt(tempIndex);
					cardPool.removeElement(new Integer(i));
				}
			}

			break;

		default:

			missFrame = 0;
			missVisible = false;
			selectFrame = 0;
			selectVisible = false;
			selectedIndex = -1;
			hintBlinking = false;
			// Spot setup: cursor near the top left of the view, nothing found, and levelIndex
			// chosen before the region pool is built from its row.
			levelIndex = TransitionEffect.getShuffledIndex(stageNumber - 1);

			cursorX = Scene.viewX
					+ 10;
			cursorY = Scene.viewY + 50;
			foundCount = 0;

			// 从本场景的区域中随机选出5处不同
			Vector regionPool = new Vector(
					ColorPalette.spriteRegions[levelIndex].length);
			for (int i = 0; i < ColorPalette.spriteRegions[levelIndex].length; i++) {
				regionPool.addElement(new Integer(i));
			}

			// Draws five distinct regions without replacement; the row needs at least five
			// regions.
			for (int i = 0; i < 5; i++) {
				slots[i][1] = 0;
				int tempIndex = Engine.randomInt(regionPool.size());
				int j = Integer.valueOf(regionPool.elementAt(tempIndex)
						.toString()).intValue();

				regionPool.removeElementAt(tempIndex);
				slots[i][0] = j;
			}

			break;
		}

		// Must follow the setup above, because the spot image list depends on levelIndex and the
		// chosen slots.
		loadSceneImages();

		switch (GameState.gameType) {
		case 0:
			// The spot board is centered on the scene image's width; the card grid uses fixed
			// offsets from the view.
			if (ImageCache.images[ImageCache.sceneImageIds[levelIndex]] != null) {
				boardX = (Scene.screenWidth - (ImageCache.images[ImageCache.sceneImageIds[levelIndex]]
						.getWidth())) / 2;
			}

			boardY = Scene.viewY + 20;
			return;
		case 1:
			boardX = Scene.viewX + 38;
			boardY = Scene.viewY + 60;
			break;
		default:
			break;
		}
	}

	public final void release() {
		ImageCache.releaseUnusedImages(imageIds);
	}

	/**
	 * Rebuilds the id list when its size differs from baseImageIds.length: game-specific ids first
	 * (for the spot game the scene image and its five region images at sceneImageIds[levelIndex] +
	 * 1 + region), then the base ids; then loads them all.
	 */
	private void loadSceneImages() {
		if (imageIds.size() != baseImageIds.length) {
			imageIds.removeAllElements();

			switch (GameState.gameType) {
			case 0:
				if (spotImageIds != null) {
					for (int i = 0; i < spotImageIds.length; i++) {
						imageIds.addElement(new Integer(spotImageIds[i]));
					}
				}

				imageIds.addElement(new Integer(
						ImageCache.sceneImageIds[levelIndex]));

				for (int i = 0; i < 5; i++) {
					imageIds
							.addElement(new Integer(
									ImageCache.sceneImageIds[levelIndex] + 1 + slots[i][0]));
				}

				break;

			case 1:
				if (cardImageIds != null) {
					for (int i = 0; i < cardImageIds.length; i++) {
						imageIds.addElement(new Integer(cardImageIds[i]));
					}
				}
				break;

			default:
				break;
			}

			for (int i = 0; i < baseImageIds.length; i++) {
				imageIds.addElement(new Integer(baseImageIds[i]));
			}
		}

		ImageCache.loadImages(imageIds);

	}

	/**
	 * Applies side effects for the new state and stores it. Pause resets the menu, clear is
	 * deferred through clearStep and grants a card-game bonus, time-up resets the bounce steps,
	 * and game over snapshots the counters before GameConfig.reset().
	 */
	private void enterState(int event) {
		switch (event) {
		case 2:
			GameState.pauseItem = -1;
			GameState.menuCursor = 0;
			break;

		case 3:
			// 动画未结束时先记下，等动画结束后再过关
			if (clearStep != 2) {
				clearStep = 1;
				return;
			}

			clearStep = 0;

			if (GameState.gameType == 1) {

				// randomInt(2) picks the bonus: 1 adds an hourglass, any other value a magnifier;
				// paint reads bonusKind for the message.
				bonusKind = Engine.randomInt(2);

				if (bonusKind == 1) {

					GameConfig.getInstance().adjustHourglasses(true);

				} else {

					GameConfig.getInstance().adjustMagnifiers(true);

				}

			}

			break;

		case 4:
			BounceAnimator.getInstance().resetSteps();
			break;

		case 6:
			BounceAnimator.getInstance().resetSteps();

			savedLives = GameConfig.getInstance().getLives();
			savedHourglasses = GameConfig.getInstance().getHourglasses();
			savedMagnifiers = GameConfig.getInstance().getMagnifiers();

			GameConfig.getInstance().reset();

			break;

		default:
			break;
		}

		GameState.state = event;
	}

	/**
	 * Item 0 resumes play and stores -1 so the list shows again on the next pause; item 3 opens
	 * the quit dialog and leaves pauseItem unchanged; any other value is stored as the open item.
	 */
	private void selectPauseItem(int event) {
		switch (event) {
		case 0:
			// 继续游戏
			enterState(1);

			event = -1;

			break;

		case 3:
			GameState.dialog = 2;
			return;

		default:
			break;
		}

		GameState.pauseItem = event;
	}

	/**
	 * Moves the pause cursor and wraps it within 0..3.
	 */
	private static void moveMenuCursor(int lineDif) {
		GameState.menuCursor += lineDif;
		if (GameState.menuCursor < 0) {
			GameState.menuCursor = 3;
		}
		if (GameState.menuCursor > 3) {
			GameState.menuCursor = 0;
		}
	}

	// 找出与指定卡牌图案相同的另一张牌
	private int findMate(int cardIndex) {
		// Returns the first other card with the same pair id, or -1. Dealing gives each id to
		// exactly two cards, so a dealt card always has one.
		int mateIdx = -1;

		for (int i = 0; i < cards.length; i++) {
			if (i == cardIndex) {
				continue;
			}

			int group = cards[i][2];
			int targetGroup = cards[cardIndex][2];
			if (group != targetGroup) {
				continue;
			}

			mateIdx = i;

			break;
		}

		return mateIdx;
	}

	/**
	 * Pauses when the scene is hidden only if DebugFlags.pauseOnHide is set.
	 */
	public final void hideNotify() {
		if (DebugFlags.pauseOnHide) {
			pause();
		}
	}
}
