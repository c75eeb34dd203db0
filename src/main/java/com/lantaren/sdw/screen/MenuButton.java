/*
 * Implements a touch-driven menu button that tracks a pressed or released state, draws its sprite
 * enlarged while pressed, and runs a screen action when a press ends inside its bounds. On press,
 * a hit inside bounds sets state to 0 and queues a click sound chosen by buttonType. On release,
 * the action for buttonType runs only if the button is still pressed and the point is inside
 * bounds; state then returns to 1 either way. Types 3 and 4 are toggles: their sprite and action
 * both use the static sound and music flags in SaveManager. translate moves the button and its hit
 * area together.
 */
package com.lantaren.sdw.screen;

import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.Rectangle;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;

/**
 * buttonType drives the sound in press and the action in release; type 10, set by the first
 * constructor, has no case in either switch, so such a button changes state and returns true but
 * does nothing else.
 */
public final class MenuButton {
    private int buttonType;
    /**
     * release casts this to a concrete screen class chosen by buttonType, so for example types 1,
     * 2, 5, 11 and 12 require a GameScreen and types 22, 23 and 25 a ShopScreen, or the cast
     * throws ClassCastException.
     */
    private BaseScreen target;
    /**
     * The second constructor assigns the same sprite to normalSprite and highlightSprite; both are
     * public, so another sprite can be assigned for the pressed look.
     */
    public k normalSprite;
    public k highlightSprite;
    float centerX;
    float centerY;
    float width;
    float height;
    /**
     * These sizes come from the sprite's b() and c() and set the drawn size, while width and
     * height set only the hit rectangle.
     */
    int spriteWidth;
    int spriteHeight;
    /**
     * The highlight size is 1.1 times the sprite size, truncated to int, e.g. a 64 sprite gives
     * (int) 70.4 = 70.
     */
    int highlightWidth;
    int highlightHeight;
    // 0 = pressed, 1 = released
    int state;
    /**
     * bounds is the only hit area used by press, release and isClicked.
     */
    Rectangle bounds;
    /**
     * Only the toggle constructor assigns onSprite and offSprite; draw uses them only for types 3
     * and 4.
     */
    private k onSprite;
    private k offSprite;

    /**
     * Delegates with type 10, which centres bounds on (x, y), then replaces bounds with one whose
     * corner is (boundsX, boundsY), so the hit area can sit away from the drawn centre.
     */
    public MenuButton(float x, float y, float boundsX, float boundsY, float width, float height,
            k sprite, BaseScreen target) {
        this(10, x, y, width, height, sprite, target);
        this.bounds = new Rectangle(boundsX, boundsY, width, height);
    }

    public MenuButton(int buttonType, float x, float y, float width, float height,
            k sprite, BaseScreen target) {
        this.buttonType = buttonType;
        this.target = target;
        this.normalSprite = sprite;
        this.highlightSprite = sprite;
        centerX = x;
        centerY = y;
        this.width = width;
        this.height = height;
        spriteWidth = sprite.b();
        spriteHeight = sprite.c();
        highlightWidth = (int) (spriteWidth * 1.1f);
        highlightHeight = (int) (spriteHeight * 1.1f);
        state = 1;
        // The rectangle is centred on (x, y), e.g. x = 200 and width = 80 give a left edge of 160
        // and a right edge of 240.
        bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
    }

    // Toggle button (types 3 and 4) showing onSprite or offSprite depending on the setting
    public MenuButton(int type, k onSprite, k offSprite,
            float x, float y, float width, float height, BaseScreen target) {
        // Only types 3 and 4 set anything here; any other type leaves every field at its Java
        // default, including null bounds and state 0.
        if (type == 3 || type == 4) {
            buttonType = type;
            this.target = target;
            this.onSprite = onSprite;
            this.offSprite = offSprite;
            centerX = x;
            centerY = y;
            this.width = width;
            this.height = height;
            spriteWidth = onSprite.b();
            spriteHeight = onSprite.c();
            highlightWidth = (int) (spriteWidth * 1.1f);
            highlightHeight = (int) (spriteHeight * 1.1f);
            state = 1;
            bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
        }
    }

    /**
     * Because release needs state 0, this clears a pending press so that a later release does not
     * run the action.
     */
    public final void reset() {
        state = 1;
    }

    /**
     * The new centre is the sum of a base offset and an animation offset, not a shift from the old
     * centre. bounds is rebuilt centred on it, so an off-centre hit area from the first
     * constructor becomes centred after the first call.
     */
    public final void translate(float dx, float dy, float animX, float animY) {
        centerX = dx + animX;
        centerY = dy + animY;
        bounds.a(centerX - width / 2, centerY - height / 2, width, height);
    }

    /**
     * State 0 draws at the highlight size and state 1 at the sprite size; any other state draws
     * nothing. highlightWidth / 2 is integer division before the float subtraction, e.g. a
     * highlight width of 71 gives 35.
     */
    public final void draw(e batch) {
        if (buttonType != 4 && buttonType != 3) {
            switch (state) {
                case 0:
                    batch.a(highlightSprite, 
                            centerX - highlightWidth / 2, centerY - highlightHeight / 2, 
                            highlightWidth, highlightHeight);
                    break;
                case 1:
                    batch.a(normalSprite, 
                            centerX - spriteWidth / 2, centerY - spriteHeight / 2, 
                            spriteWidth, spriteHeight);
                    break;
            }
        } else if (buttonType == 3) {
            switch (state) {
                case 0:
                    // The toggle sprite is chosen from SaveManager on every draw, so it reflects
                    // the current flag whatever code changed it.
                    if (SaveManager.soundEnabled)
                        batch.a(onSprite, centerX - highlightWidth / 2, centerY - highlightHeight / 2,
                                highlightWidth, highlightHeight);
                    else
                        batch.a(offSprite, centerX - highlightWidth / 2, centerY - highlightHeight / 2,
                                highlightWidth, highlightHeight);
                    break;
                case 1:
                    if (SaveManager.soundEnabled)
                        batch.a(onSprite, centerX - spriteWidth / 2, centerY - spriteHeight / 2,
                                spriteWidth, spriteHeight);
                    else
                        batch.a(offSprite, centerX - spriteWidth / 2, centerY - spriteHeight / 2,
                                spriteWidth, spriteHeight);
                    break;
            }
        } else if (buttonType == 4) {
            switch (state) {
                case 0:
                    if (SaveManager.musicEnabled)
                        batch.a(onSprite, centerX - highlightWidth / 2, centerY - highlightHeight / 2,
                                highlightWidth, highlightHeight);
                    else
                        batch.a(offSprite, centerX - highlightWidth / 2, centerY - highlightHeight / 2,
                                highlightWidth, highlightHeight);
                    break;
                case 1:
                    if (SaveManager.musicEnabled)
                        batch.a(onSprite, centerX - spriteWidth / 2, centerY - spriteHeight / 2,
                                spriteWidth, spriteHeight);
                    else
                        batch.a(offSprite, centerX - spriteWidth / 2, centerY - spriteHeight / 2,
                                spriteWidth, spriteHeight);
                    break;
            }
        }
    }

    /**
     * Returns true and marks the button pressed when bounds.a accepts the point. The sound is
     * added to SoundManager.soundQueue with the current time rather than played here. Types 8 and
     * 9 queue button_shop.ogg, and types without a case, such as 10, queue nothing.
     */
    public final boolean press(float touchX, float touchY) {
        if (bounds.a(touchX, touchY)) {
            state = 0;
            switch (buttonType) {
                case 0: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 1: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 2: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 3: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 4: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 5: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 6: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 7: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 8: SoundManager.soundQueue.addLast(new SoundEvent("music/button_shop.ogg", System.currentTimeMillis())); break;
                case 9: SoundManager.soundQueue.addLast(new SoundEvent("music/button_shop.ogg", System.currentTimeMillis())); break;
                case 11: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 12: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 13: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 14: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 15: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 16: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 17: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 18: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 19: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 20: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 21: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 22: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 23: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 24: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
                case 25: SoundManager.soundQueue.addLast(new SoundEvent("music/button.ogg", System.currentTimeMillis())); break;
            }
            return true;
        }
        return false;
    }

    /**
     * The action runs only when the press started on this button and the release point still
     * passes bounds.a, so a finger dragged off the button cancels it. State is set back to 1 on
     * both paths so the next touch starts from released.
     */
    public final boolean release(float touchX, float touchY) {
        if (state == 0 && bounds.a(touchX, touchY)) {
            switch (buttonType) {
                case 0:
                    GameScreen.playLevelMusic();
                    break;
                case 1:
                    ((GameScreen) target).restartLevel();
                    break;
                case 2:
                    ((GameScreen) target).showMainMenu();
                    break;
                case 3:
                    SaveManager.soundEnabled = !SaveManager.soundEnabled;
                    break;
                case 4:
                    // On the main menu the music toggle also acts on mainmenu_bg.ogg at once,
                    // stopping it before clearing the flag or setting the flag before starting it;
                    // on other screens only the flag flips.
                    if (target instanceof MainMenuScreen) {
                        if (SaveManager.musicEnabled) {
                            SoundManager.stopSound("music/mainmenu_bg.ogg");
                            SaveManager.musicEnabled = false;
                        } else {
                            SaveManager.musicEnabled = true;
                            SoundManager.playSound("music/mainmenu_bg.ogg");
                        }
                    } else {
                        SaveManager.musicEnabled = !SaveManager.musicEnabled;
                    }
                    break;
                case 5:
                    ((GameScreen) target).nextLevel();
                    break;
                case 6:
                    if (target instanceof MainMenuScreen) {
                        MainMenuScreen screen = (MainMenuScreen) target;
                        // Message 6 goes to the activity handler before level select opens at 1.
                        MonsterWarActivity.instance.handler.sendEmptyMessage(6);
                        screen.game.showLevelSelect(1);
                    } else if (target instanceof ShopScreen) {
                        ((ShopScreen) target).applyPurchase();
                    }
                    break;
                case 7:
                    // Back is sent to whichever of these four screen types the target is; any
                    // other screen ignores it.
                    if (target instanceof ShopScreen) {
                        ((ShopScreen) target).onBack();
                    } else if (target instanceof LevelSelectScreen) {
                        ((LevelSelectScreen) target).onBack();
                    } else if (target instanceof HelpScreen) {
                        ((HelpScreen) target).onBack();
                    } else if (target instanceof CoinShopScreen) {
                        ((CoinShopScreen) target).onBack();
                    }
                    break;
                case 11:
                    ((GameScreen) target).showGameOver();
                    break;
                case 12:
                    ((GameScreen) target).showPauseMenu();
                    break;
                case 13: {
                    MonsterWarActivity.instance.handler.sendEmptyMessage(4);
                    break;
                }
                case 14:
                    ((MainMenuScreen) target).game.showHelp();
                    break;
                case 15: {
                    MonsterWarActivity.instance.handler.sendEmptyMessage(3);
                    break;
                }
                case 16:
                    ((LevelSelectScreen) target).closePanelToNext();
                    break;
                case 17:
                    ((LevelSelectScreen) target).resetCampaign();
                    break;
                case 18:
                    ((LevelSelectScreen) target).closePanel();
                    break;
                case 19:
                    // The restart runs only for a GameScreen that is not a LevelSelectScreen;
                    // other targets do nothing.
                    if (!(target instanceof LevelSelectScreen) && target instanceof GameScreen) {
                        ((GameScreen) target).restartToMenu();
                    }
                    break;
                case 20:
                    // Types 20 and 21 share this dispatch, so either one toggles the coin shop
                    // tab, opens world select or opens the coin shop, depending on the target's
                    // class.
                    if (target instanceof CoinShopScreen) {
                        ((CoinShopScreen) target).toggleTab();
                    } else if (target instanceof LevelSelectScreen) {
                        ((LevelSelectScreen) target).openWorldSelect();
                    } else if (target instanceof ShopScreen) {
                        ((ShopScreen) target).openCoinShop();
                    }
                    break;
                case 21:
                    if (target instanceof CoinShopScreen) {
                        ((CoinShopScreen) target).toggleTab();
                    } else if (target instanceof LevelSelectScreen) {
                        ((LevelSelectScreen) target).openWorldSelect();
                    } else if (target instanceof ShopScreen) {
                        ((ShopScreen) target).openCoinShop();
                    }
                    break;
                case 22:
                    ((ShopScreen) target).startBuyAnimation();
                    break;
                case 23:
                    ((ShopScreen) target).startCloseAnimation();
                    break;
                case 25:
                    ((ShopScreen) target).toggleTab();
                    break;
            }
            state = 1;
            return true;
        }
        state = 1;
        return false;
    }

    /**
     * Tests the same condition that release uses to run an action, but does not change state or
     * run anything, so it can be checked before release.
     */
    public final boolean isClicked(float touchX, float touchY) {
        return state == 0 && bounds.a(touchX, touchY);
    }
}
