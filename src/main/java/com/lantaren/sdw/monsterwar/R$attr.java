/*
 * Declares an empty class; no attribute identifiers are defined here.
 */
package com.lantaren.sdw.monsterwar;

public final class R$attr
{

}
