package com.fenmebex.util;

/**
 * 
 * @ClassName: AnimationUtil 
 * @Description: 页面效果存储
 */
public class AnimationUtil {
	
	/**
	 * 进入动画
	 */
	public static int ANIM_IN = 0; 
	
	/**
	 * 退出动画
	 */
	public static int ANIM_OUT = 0; 
	
	/**
	 * 方法：设置进入和退出动画 
	 * @param layoutIn
	 * @param layoutOut
	 */
	public static void setLayout(int layoutIn, int layoutOut){
		// 0 is never a valid Android resource id, so clear() uses it to mean no animation is set.
		AnimationUtil.ANIM_IN = layoutIn;
		AnimationUtil.ANIM_OUT = layoutOut;
	}
	
	/**
	 * 方法：清空效果
	 */
	public static void clear(){
		AnimationUtil.ANIM_IN = 0;
		AnimationUtil.ANIM_OUT = 0;
	}
}
