// Stand-in for the engine (libGDX): Matrix4, the camera's combined matrix, which nothing here reads.
package com.badlogic.gdx.math;

public class Matrix4
{
}
