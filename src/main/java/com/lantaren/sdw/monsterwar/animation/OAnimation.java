/*
 * Animation for an OAnimation root tag; it keeps the base parseElement, which reads nothing.
 */
package com.lantaren.sdw.monsterwar.animation;

public final class OAnimation extends Animation {

}
