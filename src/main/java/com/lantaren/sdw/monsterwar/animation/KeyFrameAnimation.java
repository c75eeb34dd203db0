/*
 * Holds a parsed keyframe animation: a table of texture regions and a grid of slots, with one
 * Layer per keyframe and one Frame per slot. The constructor sizes both from the root tag's
 * attributes, and parseElement fills them from the modules and frames sections. The draw methods
 * then pass each slot's region and matrix to sb.a. Counts in the root tag must match the elements
 * that follow, because nothing grows the arrays.
 */
package com.lantaren.sdw.monsterwar.animation;

import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;

import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.n;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class KeyFrameAnimation extends Animation {

    private int layerCount = 0;

    private int moduleCount = 0;

    /**
     * Number of keyframes, read from the kframeCount attribute; it is the length of layers.
     */
    int frameCount = 0;

    ModuleRegion[] modules;

    /**
     * Indexed by keyframe. Each entry's frames array is indexed by slot and has layerCount
     * entries.
     */
    Layer[] layers;

    public KeyFrameAnimation() {

    }

    /**
     * Missing count attributes default to 1. Each Layer gets an empty Frame array, so parseElement
     * must fill every slot before a draw, or reading its matrix throws.
     */
    public KeyFrameAnimation(AttributeSet attributeSet) {
        Log.i("kfanimation", "kfanimation---------->");
        layerCount = attributeSet.getAttributeIntValue(null, "layerCount", 1);
        moduleCount = attributeSet.getAttributeIntValue(null, "modulesCount", 1);
        frameCount = attributeSet.getAttributeIntValue(null, "kframeCount", 1);
        Log.i("modulefinf", "layercount==" + layerCount + " modulescount=" + moduleCount + " kframecount==" + frameCount);
        layers = new Layer[frameCount];
        modules = new ModuleRegion[moduleCount];

        for (int i = 0; i < layers.length; i++) {
            layers[i] = new Layer();
            layers[i].frames = new Frame[layerCount];
        }
    }

    public final void drawFrame(float x, float y, e sb, int frameIndex, g tex) {
        layers[frameIndex].drawLayer(x, y, sb, modules, tex);
    }

    /**
     * Like Layer.drawLayer, but skips only the slot equal to exceptLayerIndex and draws the rest.
     * An index outside the slot range skips nothing.
     */
    public final void drawFrameExcept(float x, float y, e sb, int frameIndex,
                                      g tex, int exceptLayerIndex) {
        Layer layer = layers[frameIndex];
        ModuleRegion[] moduleRegions = modules;
        for (int i = layer.frames.length - 1; i >= 0; i--) {
            if (i == exceptLayerIndex) {
            } else {
                if (layer.frames[i].matrix != null) {
                    int moduleId = layer.frames[i].moduleId;
                    sb.a(
                            tex,
                            moduleRegions[moduleId].width,
                            moduleRegions[moduleId].height,
                            (int) moduleRegions[moduleId].srcX,
                            (int) moduleRegions[moduleId].srcY,
                            (int) moduleRegions[moduleId].srcWidth,
                            (int) moduleRegions[moduleId].srcHeight,
                            layer.frames[i].matrix, x, y);
                }
            }
        }
    }

    @Override
    protected final void parseElement(XmlPullParser parser, AttributeSet set) {
        String elementName;
        int outerDepth = parser.getDepth();
        int type;

        try {
            while ((type = parser.next()) != XmlPullParser.END_TAG
                    || parser.getDepth() > outerDepth) {
                if (type == XmlPullParser.END_DOCUMENT) {
                    return;
                }

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                elementName = parser.getName();

                if ("modules".compareToIgnoreCase(elementName) == 0) {
                    int index = 0;
                    int outerDepth1 = parser.getDepth();

                    while ((type = parser.next()) != parser.END_TAG
                            || parser.getDepth() > outerDepth1) {
                        if (type == XmlPullParser.END_DOCUMENT) {
                            break;
                        }

                        if (type != XmlPullParser.START_TAG) {
                            continue;
                        }

                        if ("module".compareToIgnoreCase(parser.getName()) == 0) {
                            ModuleRegion region = new ModuleRegion();
                            // Modules fill the array in document order, so a frame's moduleId is
                            // the position of its module element. More elements than modulesCount
                            // overflow the array.
                            region.description = set.getAttributeValue(null, "decription");
                            region.width = set.getAttributeFloatValue(null, "width", 0);
                            region.height = set.getAttributeFloatValue(null, "height", 0);
                            region.srcX = set.getAttributeFloatValue(null, "srcX", 0);
                            region.srcY = set.getAttributeFloatValue(null, "srcY", 0);
                            region.srcWidth = set.getAttributeFloatValue(null, "srcWidth", 0);
                            region.srcHeight = set.getAttributeFloatValue(null, "srcHeight", 0);

                            modules[index++] = region;
                        } else {
                            skipElement(parser);
                        }
                    }

                } else if ("frames".compareToIgnoreCase(elementName) == 0) {
                    int index = 0;
                    int outerDepth2 = parser.getDepth();

                    while ((type = parser.next()) != parser.END_TAG
                            || parser.getDepth() > outerDepth2) {
                        if (type == XmlPullParser.END_DOCUMENT) {
                            break;
                        }

                        if (type != XmlPullParser.START_TAG) {
                            continue;
                        }

                        // Other tags inside frames are not skipped, so frame elements nested in
                        // them are read as well.
                        if ("frame".compareToIgnoreCase(parser.getName()) == 0) {
                            Frame frame = new Frame();
                            frame.duration = set.getAttributeFloatValue(null, "duration", 0);
                            // instanceName must be present. An empty value marks an empty slot,
                            // which keeps moduleId 0 and a null matrix.
                            if (set.getAttributeValue(null, "instanceName").equals("")) {
                                Log.i("null", "null------------");
                                frame.matrix = null;
                            } else {
                                frame.moduleId = Integer.parseInt(set.getAttributeValue(null, "moduleId"));
                                frame.pivot.a(
                                        set.getAttributeFloatValue(null, "x", 0),
                                        set.getAttributeFloatValue(null, "y", 0)
                                );
                                n matrix = new n();
                                // The four matrix_ values are required and parsed from text, while
                                // matrix_x and matrix_y default to 0.
                                matrix.a = Double.parseDouble(set.getAttributeValue(null, "matrix_a"));
                                matrix.b = Double.parseDouble(set.getAttributeValue(null, "matrix_b"));
                                matrix.c = Double.parseDouble(set.getAttributeValue(null, "matrix_c"));
                                matrix.d = Double.parseDouble(set.getAttributeValue(null, "matrix_d"));
                                matrix.e = set.getAttributeFloatValue(null, "matrix_x", 0);
                                matrix.f = set.getAttributeFloatValue(null, "matrix_y", 0);

                                frame.matrix = matrix;
                            }

                            // Frame elements are listed slot by slot, each slot giving all
                            // keyframes in order. With frameCount 3 and two slots, elements 0, 1,
                            // 2 go to slot 0 of keyframes 0, 1, 2, and elements 3, 4, 5 go to slot
                            // 1.
                            layers[index % frameCount].frames[index++ / frameCount] = frame;

                        }
                    }
                } else {
                    skipElement(parser);
                }
            }
        } catch (IOException e) {
            throw new InflateException(e);
        } catch (XmlPullParserException e) {
            throw new InflateException(e);
        }
    }

}
