/*
 * Runs as a per-frame overlay. hide() rebuilds the button list and start positions, update(dt)
 * eases each x coordinate toward its resting value, draw(dt, batch) renders the current layout,
 * and the two input methods pass touches to whichever buttons hide() last registered. Motion is a
 * geometric ease: each call multiplies an x by 0.92 until the next step would pass its target,
 * then snaps to it, and later elements are held back by the shared animTime clock. In tutorial
 * mode hide() also reads the run's counters, records a new endless best and zeroes those counters,
 * so the panel shows values captured before that reset. In the banner layout the finished flag
 * gates both the button slide and the button drawing; draw sets it when the pop-in reaches its
 * last stage, and onEnd also sets it.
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
import com.lantaren.sdw.entity.GameWorld;
import com.xs.game.level.WaveSpawner;

import java.util.ArrayList;

/**
 * End-of-run overlay with two layouts chosen by GameWorld.tutorialMode: a score panel with retry
 * and share, or a pop-in banner with retry, next and menu plus a level label. hide() must run
 * before update or draw, because the buttons are only created there.
 */
public final class GameOverScreen extends Widget implements AnimationListener {

    private MenuButton retryButton;
    /**
     * Holds every button that receives touches; hide() clears and refills it, so buttons from an
     * earlier showing never respond.
     */
    private ArrayList buttons = new ArrayList();

    private float panelX = 500;
    private float panelY = 414;
    private float nextPanelX = 500;
    private float nextPanelY = 520;
    private float menuPanelX = 500;
    private float menuPanelY = 605;
    private float shareX = 500;
    private float shareY = 550;
    private float scoreX = 500;
    private float scoreY = 130;
    /**
     * Seconds since hide(). It stops growing once it reaches 1, which is enough because the
     * longest delay checked is 0.4.
     */
    private float animTime = 0;
    /**
     * Resting x for the sliding buttons in both layouts.
     */
    private float shrinkTarget = 142;
    private float introX = 240;
    private float introY = 215;
    /**
     * Evaluates to 98. It is added to the slide x when the retry button is built and passed to
     * translate again each frame.
     */
    private float retryOffsetX = 98 + 24 - 24;
    private float retryOffsetY = 40;
    private float nextOffsetX = 98 + 24 - 24;
    private float nextOffsetY = 40;
    private float titleX = 0;
    private float titleY = 348;
    private float titleWidth = (float) 116;
    private float titleHeight = (float) 47;
    private float labelX = 0;
    private float labelY = 348;
    private float menuOffsetX = 262 + 24 - 24;
    private float menuOffsetY = 40;
    private int scoreWidth;
    private int bestWidth;
    private int totalWidth;

    /**
     * In the banner layout, the buttons and the level label neither move nor draw until this is
     * true.
     */
    private boolean finished = false;
    private float shareOffsetX = 98 + 24 - 24;
    private float shareOffsetY = 40;

    /**
     * Resting x of the score backdrop in tutorial mode; reaching it is what reveals the score
     * digits.
     */
    private float minScale = 22;

    // ==========教程界面==========
    // 当前得分
    private float scoreLabelX = 250;
    private float scoreLabelY = 300;

    private float bestLabelX = 420;
    private float bestLabelY = 300;

    // 总得分
    private float totalLabelX = 420;
    private float totalLabelY = 400;

    // 当得分不断滚动时，缩放比例
    private float scoreScale;
    private float bestScale;
    private float totalScale;

    // 是否是新纪录
    private boolean newBest = false;

    // 重置前的数值
    private int previousScore;
    // 总得分
    private int totalScore;

    // 得分面板到位后显示数字
    private boolean scoreRevealed;

    private NumberRoller scoreNumber;
    private NumberRoller bestNumber;
    private NumberRoller totalNumber;


    // 根据得分计算数字滚动时的缩放比例
    private static float scoreToScale (int score) {
        // Rising ramp with small steps at each joint: 50 gives 1 + 0.5 = 1.5, 100 gives 2, 500
        // gives 2.5, 5000 gives 3.5, and anything above 10000 is capped at 4. A negative score
        // fails the first test and lands in the second branch, so -20 gives 0.8.
        if (score >= 0 && score <= 10) {
            return 1;
        }
        if (score <= 100) {
            return 1 + score * 0.1f / 10f;
        }
        if (score <= 1000) {
            return 2 + score * 0.1f / 100f;
        }
        if (score <= 10000) {
            return 3 + score * 0.1f / 1000f;
        }

        return 4;
    }

    /**
     * Keeps the owning GameScreen as stage, whose textures every draw reads, and registers this
     * screen as listener of the record animation so that its end reaches onEnd.
     */
    public GameOverScreen(GameScreen tutorialScreen, Context tutorialActivity) {
        this.stage = tutorialScreen;

        scoreNumber = new NumberRoller();
        bestNumber = new NumberRoller();
        totalNumber = new NumberRoller();

        starEffect = new AnimationPlayer(4, R.drawable.newrecord, tutorialActivity, this);
    }

    @Override
    public final void onEnd() {
        finished = true;
    }

    @Override
    public final void update(float dt) {
        if (GameWorld.tutorialMode == true) {
            // The 0.92 factor is applied once per call whatever dt is. From x = 500, after 37
            // calls x is about 22.86; on the 38th call the next step would give 21.03, so x snaps
            // to 22.
            if (scoreX * 0.92f > minScale) {
                scoreX *= 0.92f;
            } else {
                // ==========教程界面==========
                scoreRevealed = true;

                // The digits appear only once the backdrop rests, so draw starts rolling them from
                // this frame on.
                scoreX = minScale;
            }

            if (animTime < 1) {
                animTime += dt;
            }

            // Staggered starts: the retry panel waits 0.2 s and the share button 0.4 s of
            // animTime, so they arrive one after another.
            if (animTime >= 0.2f) {
                if (panelX * 0.92f > shrinkTarget) {
                    panelX *= 0.92f;
                } else {
                    panelX = shrinkTarget;
                }
            }

            if (animTime >= 0.4f) {
                if (shareX * 0.92f > shrinkTarget) {
                    shareX *= 0.92f;
                } else {
                    shareX = shrinkTarget;
                }
            }

            // Each frame the buttons get the current slide x together with the same offsets hide()
            // used to build them.
            retryButton.translate(panelX, panelY, retryOffsetX, retryOffsetY);

            shareButton.translate(shareX, shareY, shareOffsetX, shareOffsetY);
        } else {
            // Banner layout: the buttons stay put until finished. Then retry slides at once, next
            // after 0.2 s and menu after 0.4 s.
            if (finished) {
                if (panelX * 0.92f > shrinkTarget) {
                    panelX *= 0.92f;
                } else {
                    panelX = shrinkTarget;
                }

                if (animTime < 1) {
                    animTime += dt;
                }

                if (animTime >= 0.2f) {
                    if (nextPanelX * 0.92f > shrinkTarget) {
                        nextPanelX *= 0.92f;
                    } else {
                        nextPanelX = shrinkTarget;
                    }
                }

                if (animTime >= 0.4f) {
                    if (menuPanelX * 0.92f > shrinkTarget) {
                        menuPanelX *= 0.92f;
                    } else {
                        menuPanelX = shrinkTarget;
                    }
                }

                retryButton.translate(panelX, panelY, retryOffsetX, retryOffsetY);

                nextButton.translate(nextPanelX, nextPanelY, nextOffsetX, nextOffsetY);

                menuButton.translate(menuPanelX, menuPanelY, menuOffsetX, menuOffsetY);
            }
        }
    }

    private MenuButton nextButton;
    // 新纪录动画
    private AnimationPlayer starEffect;
    private MenuButton menuButton;
    private MenuButton shareButton;

    @Override
    public final void draw(float dt, com.badlogic.gdx.graphics.g2d.e batch) {
        if (GameWorld.tutorialMode == true) {
            // The backdrop is drawn at its region's own size and slides in with scoreX.
            batch.a(stage.backButtonRegion, scoreX, scoreY, stage.backButtonRegion.b(), stage.backButtonRegion.c());

            if (scoreRevealed) {
                // 得分
                DigitRenderer.setAtlasDivided(stage.digitTexture, 10);

                // Each number is fitted to its own box before it is measured, because drawW comes
                // from the last fit. The width is the digit count times drawW, so each number ends
                // at its label x. For example, 123 with a drawW of 20 is 60 wide and starts at 250
                // - 60 = 190.
                DigitRenderer.fitToBox(SaveManager.coinNum, 150, 42);

                scoreWidth = (String.valueOf(SaveManager.coinNum).length()) * DigitRenderer.drawW;

                scoreNumber.animateTo(SaveManager.coinNum, scoreLabelX - scoreWidth, scoreLabelY - DigitRenderer.drawH * 0.5f, batch, dt, scoreScale);

                // previousScore is the level value captured in hide() before it was reset to 1.
                DigitRenderer.fitToBox(previousScore, 130, 42);

                bestWidth = (String.valueOf(previousScore).length()) * DigitRenderer.drawW;

                bestNumber.animateTo(previousScore, bestLabelX - bestWidth, bestLabelY - DigitRenderer.drawH * 0.5f, batch, dt, bestScale);

                // 累计得分
                DigitRenderer.fitToBox(totalScore, 200, 42);

                totalWidth = (String.valueOf(totalScore).length()) * DigitRenderer.drawW;

                // The record animation plays only after animateTo reports true for the total, so
                // it follows the rolling count.
                if (totalNumber.animateTo(totalScore, totalLabelX - totalWidth, totalLabelY - DigitRenderer.drawH * 0.5f, batch, dt, totalScale)) {
                    if (newBest == true) {
                        starEffect.drawTimed(dt, 70 * 2, 200 * 2, batch, 0, 0, stage.effectTextures);
                    }
                }
            }

            // 按钮
            retryButton.draw(batch);

            shareButton.draw(batch);
        } else {
            // 弹出动画计时
            if (introTime + dt <= 0.6f) {
                // An increment that would pass 0.6 is skipped, so introTime never exceeds 0.6 and
                // the last stage keeps drawing on later frames.
                introTime += dt;
            }

            // 按时间缩放显示弹出图片
            if (introTime <= 0.12f) {
                // Five stages of 0.12 s draw the banner at growing sizes, overshoot to 466 x 264,
                // then settle at 426 x 243. Each offset is half the size, so the image stays
                // centred on introX, introY.
                batch.a(stage.introTexture, introX - 108, introY - 61, 216, 122);
            } else
                if (introTime <= 0.24f) {
                    batch.a(stage.introTexture, introX - 167, introY - 94, 334, 188);
                } else
                    if (introTime <= 0.36f) {
                        batch.a(stage.introTexture, introX - 213, introY - 121, 426, 243);
                    } else
                        if (introTime <= 0.48f) {
                            batch.a(stage.introTexture, introX - 233, introY - 132, 466, 264);
                        } else
                            if (introTime <= 0.6f) {
                                batch.a(stage.introTexture, introX - 213, introY - 121, 426, 243);

                                finished = true;
                            }

            if (finished) {
                retryButton.draw(batch);

                nextButton.draw(batch);

                menuButton.draw(batch);

                // The level label reads as first number, symbol cell, second number, each placed
                // one glyphW further right, starting from the labelX that hide() centred.
                batch.a(stage.titleTexture, titleX, titleY, titleWidth, titleHeight);

                DigitRenderer.setAtlasDivided(stage.numberTexture, 11);

                DigitRenderer.drawNumber(batch, LevelSelectScreen.currentLevel + 1, labelX, labelY);

                DigitRenderer.drawSymbol(batch, labelX + DigitRenderer.glyphW, labelY);

                DigitRenderer.drawNumber(batch, GameScreen.levelIndex, labelX + DigitRenderer.glyphW * 2, labelY);
            }
        }
    }

    @Override
    public final void onInput(com.badlogic.gdx.math.g input) {
        // Every button is told of the release, whichever one was pressed.
        for (int i = 0; i < buttons.size(); i++) {
            ((MenuButton) buttons.get(i)).release(input.a, input.b);
        }

        super.onInput(input);
    }

    @Override
    public final void onInputWithStage(com.badlogic.gdx.math.g input, GameScreen tutorialScreen) {
        // Only the first button whose press returns true takes the touch. The game screen's
        // touchLocked is then set, and the loop stops so a second button cannot also take it.
        for (int i = 0; i < buttons.size(); i++) {
            if (((MenuButton) buttons.get(i)).press(input.a, input.b)) {
                tutorialScreen.touchLocked = true;

                break;
            }
        }

        super.onInputWithStage(input, tutorialScreen);
    }

    public final void hide() {
        // Tutorial branch: reset the slide start points, rebuild the two buttons, then snapshot
        // the scores before the run counters are zeroed.
        if (GameWorld.tutorialMode == true) {
            scoreX = 500;
            panelX = 500;
            panelY = 500;
            shareX = 500;
            shareY = 600;

            animTime = 0;

            buttons.clear();

            retryButton = new MenuButton(1, panelX + retryOffsetX, panelY + retryOffsetY, 211, 85, stage.retryTexture, stage);

            shareButton = new MenuButton(2, shareX + shareOffsetX, shareY + shareOffsetY, 211, 85, stage.menuRegion, stage);

            buttons.add(retryButton);
            buttons.add(shareButton);

            scoreNumber.reset();
            bestNumber.reset();
            totalNumber.reset();

            // The scales are computed while the counters still hold this run's values; bestScale
            // must read levelValue before it is set to 1 below.
            scoreScale = scoreToScale(SaveManager.coinNum);
            bestScale = scoreToScale(WaveSpawner.levelValue);
            totalScale = scoreToScale(ComboScore.score);

            scoreRevealed = false;

            // The total has to be summed before clearedCount and endlessScore are zeroed further
            // down, or it would lose those parts.
            totalScore = WaveSpawner.clearedCount + SaveManager.endlessScore + ComboScore.lifetimeScore;

            // Only a strictly higher total counts as a new best. A new best also resets the record
            // animation so that it plays again.
            if (SaveManager.endlessMaxScore < totalScore) {
                SaveManager.endlessMaxScore = totalScore;

                newBest = true;

                starEffect.reset();
            } else {
                newBest = false;
            }

            previousScore = WaveSpawner.levelValue;

            // 重置相关数据
            WaveSpawner.levelValue = 1;
            SaveManager.wave = 1;
            SaveManager.endlessScore = 0;
            WaveSpawner.clearedCount = 0;
        } else {
            // Banner branch: the buttons return to x = 500 and finished is cleared, so they stay
            // hidden until the pop-in completes again.
            panelX = 500;
            panelY = 414;
            nextPanelX = 500;
            nextPanelY = 520;
            menuPanelX = 500;
            menuPanelY = 605;

            animTime = 0;
            finished = false;

            buttons.clear();

            retryButton = new MenuButton(1, panelX + retryOffsetX, panelY + retryOffsetY, 211, 85,
                    stage.retryTexture, stage);

            nextButton = new MenuButton(11, nextPanelX + nextOffsetX, nextPanelY + nextOffsetY, 211, 85,
                    stage.nextTexture, stage);

            menuButton = new MenuButton(19, menuPanelX + menuOffsetX, menuPanelY + menuOffsetY, 120,
                    127, stage.menuTexture, stage);

            buttons.add(retryButton);
            buttons.add(nextButton);
            buttons.add(menuButton);

            // 重置弹出动画
            introTime = 0;

            // 居中关卡标题
            titleX = 240 - ((String.valueOf(GameScreen.levelIndex).length() + 2) * (stage.numberTexture.b() / 11) + 15 + titleWidth) / 2f;
            // titleX centres the title and label as one group on x = 240. The label is the
            // levelIndex digits plus two more cells, each numberTexture.b() / 11 wide, placed
            // after a 15 gap. With a glyph width of 40 and level 12, the group is 4 * 40 + 15 +
            // 116 = 291 wide, so titleX = 240 - 145.5 = 94.5 and the label starts at 225.5.
            labelX = titleX + titleWidth + 15;
        }
    }

    /**
     * Seconds into the banner pop-in; hide() zeroes it and draw advances it.
     */
    private float introTime = 0;
}
