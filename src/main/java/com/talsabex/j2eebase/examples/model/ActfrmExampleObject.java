/*
 * Extends the example model with one extra free-text property that is stored and returned
 * unchanged.
 */
package com.talsabex.j2eebase.examples.model;

public class ActfrmExampleObject extends ActfrmExampleObjectAbs
{
	private static final long serialVersionUID = 1L;

	private String longText;

	public String getLongText() {
		return longText;
	}

	public void setLongText(String longText) {
		this.longText = longText;
	}

	
	
}
