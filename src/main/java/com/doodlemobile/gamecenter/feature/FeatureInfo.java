package com.doodlemobile.gamecenter.feature;

/**
 * feature更新的信息.
 * 
 */
public final class FeatureInfo {
	/* 游戏名称. */
	public String gameName;
	/* marketUri. */
	public String marketUri;
	/* 生成商名称. */
	public String companyName;
	/* 图像链接. */
	public String imageUri;
	/* 获得的二进制数据. */
	public byte[] data = null;

	/**
	 * 构造函数.
	 * 
	 * @param marketUri
	 *            marketUri.
	 * @param gameName
	 *            游戏名称.
	 * @param companyName
	 *            生成商名称.
	 * @param imageUri
	 *            图像链接.
	 * @param data
	 *            获得的二进制数据.
	 */
	public FeatureInfo(String marketUri, String gameName, String companyName, String imageUri, byte[] data) {
		// Parameter order differs from field order: marketUri comes first. The data array is kept
		// by reference.
		this.gameName = gameName;
		this.marketUri = marketUri;
		this.companyName = companyName;
		this.imageUri = imageUri;
		this.data = data;
	}
}
