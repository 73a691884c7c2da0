package com.fenmebex.kangxulaile.wheel;

/**
 * The simple Array wheel adapter
 * 
 *
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;

	// items
	/**
	 * 数组
	 */
	private String[] items;
	// length
	/**
	 * 长度
	 */
	private int length;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            the max items length
	 */
	public ArrayWheelAdapter(String[] items, int length){
		// A length of -1 (DEFAULT_LENGTH) tells the wheel to use its default width.
		this.items = items;
		this.length = length;
	}

	/**
	 * Contructor
	 * 
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(String[] items){
		this(items, DEFAULT_LENGTH);
	}

	/**
	 * An index outside 0..items.length-1 returns null instead of throwing.
	 */
	public String getItem(int index){
		if (index >= 0 && index < items.length){
			return items[index].toString();
		}
		return null;
	}

	public int getItemsCount(){
		return items.length;
	}

	public int getMaximumLength(){
		return length;
	}
}
