/*
 * Display settings for one customized card element: an int color, a font size, a rotation, a
 * Positions value and an int font index. Cartao keeps these in a map keyed by string, and each
 * field is zero or null until it is set.
 */
package com.Telvevel.Model;

import java.io.Serializable;

public class Customizacao implements Serializable
{

	private int			cor;
	private float		tamfonte;
	private float		rotation;
	private Positions	position;
	private int 		   fonte;

	public Positions getPosition()
	{
		return position;
	}

	public int getCor()
	{
		return cor;
	}

	public void setCor(int cor)
	{
		this.cor = cor;
	}

	public float getTamfonte()
	{
		return tamfonte;
	}

	public void setTamfonte(float tamfonte)
	{
		this.tamfonte = tamfonte;
	}

	public int getFonte()
	{
		return fonte;
	}

	public void setFonte(int fonte)
	{
		this.fonte = fonte;
	}

	public float getRotation()
	{
		return rotation;
	}

	public void setRotation(float rotation)
	{
		this.rotation = rotation;
	}

	public void setPosition(Positions position)
	{
		this.position = position;
	}
	
}
