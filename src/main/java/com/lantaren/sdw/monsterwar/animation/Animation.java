/*
 * Loads keyframe animations from Android XML resources and keeps one parsed instance per resource
 * id in a static cache that every caller shares. load checks the cache first; otherwise it opens
 * the resource parser, lets parse pick a subclass from the root tag name, and closes the parser
 * even when parsing throws. The subclass constructor reads the root tag's attributes and
 * parseElement then consumes the tag's children, so both must run while the parser still sits on
 * the root.
 */
package com.lantaren.sdw.monsterwar.animation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Animation {

    /**
     * Keyed by the boxed resource id and never cleared. A null result is stored too, and get
     * cannot tell it from a miss, so such ids are parsed again on each load.
     */
    private static HashMap cache = new HashMap();

    public static Animation load(int id, Context mContext) {
        Animation animation = (Animation) cache.get(id);

        if (animation == null) {
            Resources r = mContext.getResources();
            XmlResourceParser parser = r.getXml(id);

            try {
                animation = Animation.parse(parser);
            } finally {
                parser.close();
            }
            cache.put(id, animation);
        }

        return animation;
    }

    protected static void skipElement(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        int type;
        int curDepth = parser.getDepth();

        // advance to the end tag that closes the current element
        while (((type = parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > curDepth)
                && type != XmlPullParser.END_DOCUMENT) {
        }
    }

    private static Animation parse(XmlPullParser parser) {
        Animation result = null;
        // Subclasses read attributes through this set at each start tag they reach, so it has to
        // follow the parser's position.
        AttributeSet attributeSet = Xml.asAttributeSet(parser);

        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                ;// skip to the first start tag
            }

            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(
                        parser.getPositionDescription()
                                + ": No start tag found!");
            }

            String p = parser.getName();

            // Any other root name leaves result null, and load then caches and returns null.
            if (p.equals("OAnimation")) {
                result = new OAnimation();
            } else if (p.equals("FAnimation")) {
                result = new KeyFrameAnimation(attributeSet);
            }

            if (result != null) {
                result.parseElement(parser, attributeSet);
            }

        } catch (XmlPullParserException e) {
            InflateException exception = new InflateException(e.getMessage());
            exception.initCause(e);
            throw exception;
        } catch (IOException e) {
            InflateException exception = new InflateException(
                    parser.getPositionDescription()
                            + ": " + e.getMessage());
            exception.initCause(e);
            throw exception;
        }

        return result;
    }

    protected void parseElement(XmlPullParser parser, AttributeSet set) {
    }

}
