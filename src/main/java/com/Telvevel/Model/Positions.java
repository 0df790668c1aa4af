/*
 * Serializable pair of float coordinates, x and y. A Customizacao holds one as its position.
 */
package com.Telvevel.Model;

import java.io.Serializable;

public class Positions implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private float				x;
	private float				y;

	public float getX()
	{
		return x;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public float getY()
	{
		return y;
	}

	public void setY(float y)
	{
		this.y = y;
	}
}
