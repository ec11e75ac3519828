package com.solrifen.dgzyjsxy.logic.logic.itf;

/**
 * 更换壁纸
 */
public interface IChangebgLogic {
	/** 手机上的壁纸：内置的和下载的 */
	void getLocalImage();

	/** 服务器上第page页的壁纸 */
	void getHttpImage(int page);
}
