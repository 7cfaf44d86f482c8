/*
 * Serializable selection state for one image, passed in intent extras and returned as JSON: its
 * source path plus crop and move flags.
 */
package com.iflytek.ichang.activity.gallary;

import com.iflytek.ichang.interfaces.NotConfuseInter;

import java.io.Serializable;

public class SelectImageInfo implements NotConfuseInter, Serializable {
	private static final long serialVersionUID = -647373598480909112L;

	/**
	 * 是否需要截取
	 */
	public boolean isNeedCut = false;

	public boolean isCutFinish = false;

	public boolean isMoveFinish = false;

	public String originalPath;

}
