/*
 * Gives each instance a random long id, drawn once when the object is built and read back through
 * getId.
 */
package com.pellato.types;

import java.util.Random;

public class AbstractFX168Type implements FX168Type {

	private long id = new Random().nextLong();

	public long getId() {
		return id;
	}

}
