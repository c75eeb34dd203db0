/*
 * Drives the level-complete sequence in three steps. show() rates the clear, stores stars and the
 * best score and rebuilds the buttons; update(dt) eases the panel and the buttons leftward;
 * draw(dt, batch) renders them. When the panel reaches x = 24, showResult is set, and draw then
 * rolls the score and starts the star chain. Each time starFilled finishes, onEnd either arms the
 * next star or marks starsDone, according to starCount. Touches go to the button list that show()
 * fills.
 */
package com.lantaren.sdw.screen;

import android.content.Context;

import com.lantaren.sdw.R;
import com.lantaren.sdw.monsterwar.animation.AnimationListener;
import com.lantaren.sdw.monsterwar.animation.AnimationPlayer;
import com.lantaren.sdw.audio.ComboScore;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.NumberRoller;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.audio.SoundEvent;
import com.lantaren.sdw.audio.SoundManager;

import java.util.ArrayList;

/**
 * Level-complete overlay: the panel slides in, then the score rolls, then the stars fill one after
 * another, with an optional record effect. Progress and best score are saved in show(), so it
 * must be called once per clear before drawing.
 */
public final class LevelClearScreen extends Widget implements AnimationListener {

    private MenuButton retryButton;

    /**
     * Filled by show(). The input methods walk it in insertion order, so where buttons overlap the
     * earlier one wins the press.
     */
    private ArrayList buttons = new ArrayList();

    private float panelX = 500;
    private float panelY = 80;
    private float retryX = 500;
    private float nextX = 500;
    private float shareX = 500;
    /**
     * Seconds since show(), which stop growing once they reach 1; gates the staggered button
     * slides.
     */
    private float animTime = 0;
    private float labelX = 0;
    private float titleY = 290;
    private float labelY = 290;
    private float titleWidth = 116;
    private float titleHeight = 47;

    private float scoreLabelX = 0;
    private float scoreLabelY = 290;

    private float starOffsetX = 12;
    private float starOffsetY = 5;
    private float headerWidth = 407;
    private float headerHeight = 72;
    private float panelOffsetX = 0;
    private float panelOffsetY = 44;
    private float panelWidth = 432;
    private float panelHeight = 273;
    private float starAOffsetX = 58;
    private float starAOffsetY = 94;
    private float starBOffsetX = 182;
    private float starBOffsetY = 94;
    private float starCOffsetX = 306;
    private float starCOffsetY = 94;
    private float starWidth = 75;
    private float starHeight = 72;
    private float badgeOffsetX = 80;
    private float badgeOffsetY = 186;
    private float badgeWidth = 119;
    private float badgeHeight = 43;
    private float scoreOffsetX = 200;
    private float scoreOffsetY = 186;
    private int scoreDrawX = 155;
    private int scoreDrawY = 41;
    private float bestOffsetX = 142;
    private float bestOffsetY = 230;
    private float bestWidth = 55;
    private float bestHeight = 26;
    private float textOffsetX = 201;
    private float textOffsetY = 230;
    /**
     * Box for the best-score digits; any best up to 99999 gets the same fit as 99999.
     */
    private int digitWidth = 90;
    private int digitHeight = 25;
    private float tailOffsetX = 295;
    private float tailOffsetY = 250;
    private float tailWidth = 37;
    private float tailHeight = 41;
    private float numberOffsetX = 336;
    private float numberOffsetY = 257;
    private float sideOffsetX = 80;
    private float sideOffsetY = 27;
    private float retryOffsetX = 98;
    private float retryOffsetY = 395;

    private float shareOffsetX = 334;
    private float shareOffsetY = 395;
    private float nextOffsetX = 218;
    private float nextOffsetY = 495;
    private float menuOffsetX = 380;
    private float menuOffsetY = 575;

    private MenuButton nextButton;

    // 分享按钮
    private MenuButton shareButton;

    /**
     * Fixed screen position for the record effect; unlike the panel parts, it does not move with
     * panelX.
     */
    private float titleX = 240;
    private float titleOffsetY = 340;

    private float scoreScale;

    /**
     * Set once the panel rests; draw shows the score, stars and record parts only after that.
     */
    private boolean showResult;

    private boolean newRecord;

    private MenuButton menuButton;

    /**
     * Always 1 to 3, set in show() from the share of monsters cleared.
     */
    private int starCount;

    private NumberRoller scoreNumber = new NumberRoller();

    /**
     * True once the star chain ends; draw then shows starCount filled stars on their last frame.
     */
    private boolean starsDone;
    private AnimationPlayer starBackground;
    /**
     * The pending flags are set and cleared one at a time, so at most one is true; it names the
     * star whose fill animation is playing.
     */
    private boolean firstStarPending = false;
    private boolean secondStarPending = false;
    private boolean thirdStarPending = false;
    /**
     * -1 means the star chain has not started yet; draw replaces it with 0 on the first result
     * frame.
     */
    private float starTimer = -1;
    private float starInterval = 0.4f;
    private AnimationPlayer starFilled;

    /**
     * Both animation players register this screen as their listener, so both of their endings
     * arrive in onEnd.
     */
    public LevelClearScreen(GameScreen levelScreen, Context levelActivity) {
        this.stage = levelScreen;

        starBackground = new AnimationPlayer(4, R.drawable.newrecord, levelActivity, this);
        starFilled = new AnimationPlayer(4, R.drawable.star, levelActivity, this);
    }

    @Override
    public final void onEnd() {
        // Acts only when starFilled sits on its last frame. The player is reset first so that the
        // same instance can animate the next star.
        if (starFilled.getFrameIndex() == starFilled.getLastIndex()) {
            starFilled.reset();
 
            // Chain: the first star leads to the second when starCount is at least 2, and the
            // second to the third when it is 3; otherwise starsDone is set. Each new star queues
            // the star sound. With starCount 2, the sequence is first, second, done.
            if (firstStarPending == true) {
                firstStarPending = false;

                if (starCount >= 2) {
                    secondStarPending = true;

                    SoundManager.soundQueue.addLast(new SoundEvent("music/star.ogg", System.currentTimeMillis()));
                } else {
                    starsDone = true;
                }
            } else
                if (secondStarPending == true) {
                    secondStarPending = false;

                    if (starCount == 3) {
                        thirdStarPending = true;

                        SoundManager.soundQueue.addLast(new SoundEvent("music/star.ogg", System.currentTimeMillis()));
                    } else {
                        starsDone = true;
                    }
                } else
                    if (thirdStarPending == true) {
                        thirdStarPending = false;

                        starsDone = true;
                    }
        }
    }

    @Override
    public final void update(float dt) {
        if (animTime < 1) {
            animTime += dt;
        }

        // The panel eases left by 0.92 per call from 500. After 36 calls it is about 24.85, and on
        // the 37th call it snaps to 24. Arriving sets showResult, which then stays set.
        if (panelX * 0.92f > 24)
            panelX *= 0.92f;
        else
        {
            panelX = 24;

            // 面板到达终点后，显示结果
            showResult = true;
        }

        // The buttons start further right (1000, 2000, 2000) and wait 0.2, 0.4 and 0.6 s, so they
        // arrive one after another behind the panel.
        if (animTime > 0.2f) {
            if (retryX * 0.92f > 24) {
                retryX *= 0.92f;
            } else {
                retryX = 24;
            }
        }

        if (animTime > 0.4f) {
            if (nextX * 0.92f > 24) {
                nextX *= 0.92f;
            } else {
                nextX = 24;
            }
        }

        if (animTime > 0.6f) {
            if (shareX * 0.92f > 24) {
                shareX *= 0.92f;
            } else {
                shareX = 24;
            }
        }

        // Every button takes its vertical position from panelY. The share button moves with retryX
        // and the menu button with shareX.
        retryButton.translate(retryX, panelY, retryOffsetX, retryOffsetY);

        nextButton.translate(nextX, panelY, nextOffsetX, nextOffsetY);

        shareButton.translate(retryX, panelY, shareOffsetX, shareOffsetY);

        menuButton.translate(shareX, panelY, menuOffsetX, menuOffsetY);

        super.update(dt);
    }

    @Override
    public final void draw(float dt, com.badlogic.gdx.graphics.g2d.e batch) {
        // The static parts are drawn every frame at panel-relative offsets so they slide with
        // panelX: the backdrop, the header, three empty star slots, then the coin icon and count.
        batch.a(stage.backRegion, panelX + panelOffsetX, panelY + panelOffsetY, panelWidth, panelHeight);

        batch.a(stage.levelClearedRegion, panelX + starOffsetX, panelY + starOffsetY, headerWidth, headerHeight);

        batch.a(stage.emptyStarTexture, panelX + starAOffsetX, panelY + starAOffsetY, starWidth, starHeight);

        batch.a(stage.emptyStarTexture, panelX + starBOffsetX, panelY + starBOffsetY, starWidth, starHeight);

        batch.a(stage.emptyStarTexture, panelX + starCOffsetX, panelY + starCOffsetY, starWidth, starHeight);

        batch.a(stage.goldRegion, panelX + tailOffsetX, panelY + tailOffsetY, tailWidth, tailHeight);

        DigitRenderer.setAtlas(stage.resultNumberBigRegion);

        // Counts under 1000 pass 1000 in place of the count, so all of them get the same fit.
        // Larger counts pass ten times the value, which is one extra digit.
        if (SaveManager.coinNum < 1000) {
            DigitRenderer.fitToBox(1000, 80, 30);
        } else {
            DigitRenderer.fitToBox(SaveManager.coinNum * 10, 80, 30);
        }

        DigitRenderer.drawScoreFixed(batch, SaveManager.coinNum, panelX + numberOffsetX, panelY + numberOffsetY);

        DigitRenderer.resetScale();

        retryButton.draw(batch);

        shareButton.draw(batch);
                                
        nextButton.draw(batch);

        menuButton.draw(batch);

        float x;

        if (showResult) {
            // 结果面板
            batch.a(stage.scoreRegion, panelX + badgeOffsetX, panelY + badgeOffsetY, badgeWidth, badgeHeight);

            // 本局得分
            DigitRenderer.setAtlasDivided(stage.digitTexture, 10);

            // Scores below 100000 use a fixed five-digit box and are right-aligned in it: 420 has
            // length 3, so it starts 2 * drawW to the right of scoreOffsetX. Larger scores are
            // fitted to their own digits and start at scoreOffsetX.
            if (ComboScore.score < 100000) {
                DigitRenderer.fitToBoxCount(5, scoreDrawX, scoreDrawY);
            } else {
                DigitRenderer.fitToBox(ComboScore.score, scoreDrawX, scoreDrawY);
            }

            int length = String.valueOf(ComboScore.score).length();

            if (length >= 5) {
                x = panelX + scoreOffsetX;
            } else {
                x = panelX + scoreOffsetX + (5 - length) * DigitRenderer.drawW;
            }

            // Once animateTo returns true, a record shows the background effect. Otherwise the
            // stored best is drawn; show() has already compared it with this score, so it is at
            // least this score.
            if (scoreNumber.animateTo(ComboScore.score, x, panelY + scoreOffsetY, batch, dt, scoreScale)) {
                if (newRecord == true) {
                    starBackground.drawTimed(dt, titleX, titleOffsetY, batch, 0, 0, stage.effectTextures);
                } else {
                    batch.a(stage.bestRegion, panelX + bestOffsetX, panelY + bestOffsetY, bestWidth, bestHeight);

                    // 历史最高得分
                    DigitRenderer.setAtlas(stage.resultNumberSmallRegion);

                    // levelIndex is one-based here, so the slot is levelIndex - 1. Bests up to
                    // 99999 share the five-digit fit, larger ones are fitted to their own width,
                    // and drawPadded is given 5 as its width.
                    if (SaveManager.bestScores[LevelSelectScreen.currentLevel][GameScreen.levelIndex - 1] <= 99999) {
                        DigitRenderer.fitToBox(99999, digitWidth, digitHeight);
                    } else {
                        DigitRenderer.fitToBox(SaveManager.bestScores[LevelSelectScreen.currentLevel][GameScreen.levelIndex - 1], digitWidth, digitHeight);
                    }

                    DigitRenderer.drawPadded(batch, String.valueOf(SaveManager.bestScores[LevelSelectScreen.currentLevel][GameScreen.levelIndex - 1]), panelX + textOffsetX, panelY + textOffsetY, 5);
                }
            }

            // First result frame: start the chain with the first star and its sound. Replacing the
            // -1 keeps this from repeating on later frames.
            if (starTimer == -1) {
                starTimer = 0;

                firstStarPending = true;

                SoundManager.soundQueue.addLast(new SoundEvent("music/star.ogg", System.currentTimeMillis()));
            }

            if (starTimer < 0.5) {
                starTimer += dt;
            }

            // 第一颗星星
            if (firstStarPending == true) {
                starFilled.drawTimed(dt, panelX + starAOffsetX + starWidth / 2f, panelY + starAOffsetY + starHeight / 2f, batch, 0, 0, stage.effectTextures);
            }

            // 第二颗星星
            if (secondStarPending == true) {
                // While a later star animates, the earlier stars are held on their last frame with
                // drawLast, so stars already filled stay visible.
                starFilled.drawLast(panelX + starAOffsetX + starWidth / 2f, panelY + starAOffsetY + starHeight / 2f, batch, stage.effectTextures);

                starFilled.drawTimed(dt, panelX + starBOffsetX + starWidth / 2f, panelY + starBOffsetY + starHeight / 2f, batch, 0, 0, stage.effectTextures);
            }

            // 第三颗星星
            if (thirdStarPending == true) {
                starFilled.drawLast(panelX + starAOffsetX + starWidth / 2f, panelY + starAOffsetY + starHeight / 2f, batch, stage.effectTextures);

                starFilled.drawLast(panelX + starBOffsetX + starWidth / 2f, panelY + starBOffsetY + starHeight / 2f, batch, stage.effectTextures);

                starFilled.drawTimed(dt, panelX + starCOffsetX + starWidth / 2f, panelY + starCOffsetY + starHeight / 2f, batch, 0, 0, stage.effectTextures);
            }

            // After the chain ends, the final filled frame is drawn for each earned star; the else
            // branch covers starCount 3.
            if (starsDone == true) {
                if (starCount == 1) {
                    starFilled.drawLast(panelX + starAOffsetX + starWidth / 2f, panelY + starAOffsetY + starHeight / 2f, batch, stage.effectTextures);
                } else
                    if (starCount == 2) {
                        starFilled.drawLast(panelX + starAOffsetX + starWidth / 2f, panelY + starAOffsetY + starHeight / 2f, batch, stage.effectTextures);

                        starFilled.drawLast(panelX + starBOffsetX + starWidth / 2f, panelY + starBOffsetY + starHeight / 2f, batch, stage.effectTextures);
                    } else {
                        starFilled.drawLast(panelX + starAOffsetX + starWidth / 2f, panelY + starAOffsetY + starHeight / 2f, batch, stage.effectTextures);

                        starFilled.drawLast(panelX + starBOffsetX + starWidth / 2f, panelY + starBOffsetY + starHeight / 2f, batch, stage.effectTextures);

                        starFilled.drawLast(panelX + starCOffsetX + starWidth / 2f, panelY + starCOffsetY + starHeight / 2f, batch, stage.effectTextures);
                    }
            }

            DigitRenderer.resetScale();
        }

        // The title and level label use panel-relative x, so with the labelX from show() they end
        // up centred once panelX rests at 24.
        batch.a(stage.titleTexture, panelX + labelX, panelY + titleY, titleWidth, titleHeight);

        DigitRenderer.setAtlasDivided(stage.numberTexture, 11);

        DigitRenderer.drawNumber(batch, LevelSelectScreen.currentLevel + 1, panelX + scoreLabelX, panelY + scoreLabelY);

        DigitRenderer.drawSymbol(batch, panelX + scoreLabelX + DigitRenderer.glyphW, panelY + scoreLabelY);

        DigitRenderer.drawNumber(batch, GameScreen.levelIndex, panelX + scoreLabelX + DigitRenderer.glyphW * 2, panelY + scoreLabelY);

        super.draw(dt, batch);
    }

    @Override
    public final void onInput(com.badlogic.gdx.math.g input) {
        // Every button is told of the release.
        for (int i = 0; i < buttons.size(); i++) {
            ((MenuButton) buttons.get(i)).release(input.a, input.b);
        }

        super.onInput(input);
    }

    @Override
    public final void onInputWithStage(com.badlogic.gdx.math.g input, GameScreen levelScreen) {
        for (int i = 0; i < buttons.size(); i++) {
            // The first button hit takes the press and locks touches on the level screen.
            if (((MenuButton) buttons.get(i)).press(input.a, input.b)) {
                levelScreen.touchLocked = true;

                break;
            }
        }

        super.onInputWithStage(input, levelScreen);
    }

    /**
     * Resets every animation state, so calling this again replays the whole sequence from the
     * start.
     */
    public final void show() {
        animTime = 0;

        // 关卡结束界面
        panelX = 500;
        panelY = 80;

        // 三个按钮
        retryX = 1000;
        // Next and share start twice as far away as retry, which adds to their later start times.
        nextX = 2000;
        shareX = 2000;

        // 显示通过后的详细结果
        showResult = false;

        firstStarPending = false;
        secondStarPending = false;
        thirdStarPending = false;

        starTimer = -1;

        starBackground.reset();
        // Both players are reset so that the stars and the record effect play again.
        starFilled.reset();

        scoreNumber.reset();

        // Old buttons are dropped before the four new ones are added.
        buttons.clear();

        // 重新玩 这个关卡
        retryButton = new MenuButton(1, panelX + retryOffsetX, panelY + retryOffsetY, 211, 85,
                stage.retryTexture, stage);

        buttons.add(retryButton);

        // 玩下一关
        nextButton = new MenuButton(11, panelX + nextOffsetX, panelY + nextOffsetY, 211, 85,
                stage.nextTexture, stage);

        buttons.add(nextButton);

        // 分享得分
        shareButton = new MenuButton(5, panelX + retryOffsetX, panelY + retryOffsetY, 211, 85,
                stage.nextRegion, stage);

        buttons.add(shareButton);

        // 菜单按钮
        menuButton = new MenuButton(19, panelX + menuOffsetX, panelY + menuOffsetY, 120,
                127, stage.menuTexture, stage);

        buttons.add(menuButton);

        // Stars come from clears measured against monsterCount. With 40 monsters, 30 or more
        // clears reach 75% for 3 stars, 20 to 29 give 2, and fewer give 1.
        if ((ComboScore.smallClears + ComboScore.bigClears) >= (stage.gameWorld.levelData.monsterCount * 0.75f)) {
            starCount = 3;
        } else if ((ComboScore.smallClears + ComboScore.bigClears) >= (stage.gameWorld.levelData.monsterCount * 0.5f)) {
            starCount = 2;
        } else {
            starCount = 1;
        }

        // 保存最多的星星数量
        if ((starCount) > SaveManager.starGrid[LevelSelectScreen.currentLevel][GameScreen.levelIndex - 1]) {
            // starNum grows only by the improvement: a level held at 1 star and now cleared with 3
            // adds 2, and a worse clear changes nothing.
            SaveManager.starNum += (starCount) - SaveManager.starGrid[LevelSelectScreen.currentLevel][GameScreen.levelIndex - 1];
            SaveManager.starGrid[LevelSelectScreen.currentLevel][GameScreen.levelIndex - 1] = (starCount);
        }

        // 最高分数
        if (ComboScore.score > SaveManager.bestScores[LevelSelectScreen.currentLevel][GameScreen.levelIndex - 1]) {
            SaveManager.bestScores[LevelSelectScreen.currentLevel][GameScreen.levelIndex - 1] = ComboScore.score;

            // An equal score does not count as a record.
            newRecord = true;
        } else {
            newRecord = false;
        }

        // 星星动画未结束
        starsDone = false;

        // 当前得分的缩放倍数
        int score = ComboScore.score;
        // Same curve as GameOverScreen.scoreToScale: 50 gives 1.5, 5000 gives 3.5, and above 10000
        // gives 4.
        scoreScale = score >= 0 && score <= 10 ? 1
                : score <= 100 ? score * 0.1f / 10f + 1
                : score <= 1000 ? score * 0.1f / 100f + 2 : score <= 10000 ? score * 0.1f / 1000f + 3 : 4;

        // Same centring as GameOverScreen, less 24, because draw adds panelX, which rests at 24.
        // For example, a centred x of 94.5 is stored as 70.5 and is drawn at 94.5 again.
        labelX = 240 - ((String.valueOf(GameScreen.levelIndex).length() + 2) * (stage.numberTexture.b() / 11) + 15 + titleWidth) / 2f - 24;

        // The label follows the title width plus a gap of 15.
        scoreLabelX = labelX + titleWidth + 15;
    }
}
