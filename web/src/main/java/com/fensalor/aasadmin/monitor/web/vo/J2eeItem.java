package com.fensalor.aasadmin.monitor.web.vo;

/**
 * A value object for J2ee item.
 */
public class J2eeItem extends Item<J2eeItem> {

	// The J2ee type.
	private int j2eeType;

	// The name.
	private String name;

	/**
	 * Default constructor.
	 */
	public J2eeItem() {}

	/**
	 * Constructs a new J2eeItem instance with text.
	 */
	public J2eeItem(String text) {
		// j2eeType stays 0 and name stays null with this constructor.
		super(text);
	}

	/**
	 * Constructs a new J2eeItem instance with J2ee type and text.
	 */
	public J2eeItem(int j2eeType, String text) {
		// name stays null here until setName is called.
		super(text);
		this.j2eeType = j2eeType;
	}

	/**
	 * Constructs a new J2eeItem instance with J2ee type, text and name.
	 */
	public J2eeItem(int j2eeType, String text, String name) {
		super(text);
		this.j2eeType = j2eeType;
		this.name = name;
	}

	/**
	 * Constructs a new J2eeItem instance with J2ee type, text, name and expanded.
	 */
	public J2eeItem(int j2eeType, String text, String name, boolean expanded) {
		super(text);
		this.j2eeType = j2eeType;
		this.name = name;
		// expanded is applied through the superclass setter, because super(text) takes no such
		// argument.
		super.setExpanded(expanded);
	}

	/**
	 * Getter method for j2eeType.
	 *
	 * @return j2eeType.
	 */
	public int getJ2eeType() {
		return j2eeType;
	}

	/**
	 * Setter method for j2eeType.
	 *
	 * @param j2eeType j2ee type.
	 */
	public void setJ2eeType(int j2eeType) {
		this.j2eeType = j2eeType;
	}

	/**
	 * Getter method for name.
	 *
	 * @return name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Setter method for name.
	 *
	 * @param name name.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
