package com.lantaren.sdw.monsterwar.animation;

/**
 * Source rectangle in the texture and the size to draw it at.
 */
public final class ModuleRegion {

	public float width;
	public float height;
	public float srcX;// x of the region in the texture
	public float srcY;// y of the region in the texture
	public float srcWidth;// width of the region in the texture
	public float srcHeight;// height of the region in the texture

	public String description;

	@Override
	public final String toString(){
		return "srcX=" + srcX + " srcY=" + srcY + " w=" + width  + " h"
			   + height + " srcWidth=" + srcWidth + " srcHeight=" + srcHeight;
	}
}
