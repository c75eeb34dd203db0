/*
 * Declares a final class with no fields and no methods.
 */
package com.doodlemobile.gamecenter.storage;

public final class EmptyHolder {
}
