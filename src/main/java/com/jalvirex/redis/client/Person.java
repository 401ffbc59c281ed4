/*
 * Serializable holder of one public name field with a fixed default.
 */
package com.jalvirex.redis.client;

import java.io.Serializable;

class Person implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String name = "dddxxxxxxd";
}
