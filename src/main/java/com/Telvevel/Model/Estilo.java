/*
 * Serializable style of a card: background color, font color, font size and font family, all plain
 * ints with getters and setters. AcDesingCartao edits it, and it travels inside the card.
 */
package com.Telvevel.Model;

import java.io.Serializable;

public class Estilo implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private int					corFundo;
	private int					corFonte;
	private int					tamFonte;
	/**
	 * Index into IEstilos.Typerface. The design screen uses it both as the spinner position and to
	 * load the font file.
	 */
	private int					familaFonte;

	public int getCorFundo()
	{
		return corFundo;
	}

	public void setCorFundo(int corFundo)
	{
		this.corFundo = corFundo;
	}

	public int getCorFonte()
	{
		return corFonte;
	}

	public void setCorFonte(int corFonte)
	{
		this.corFonte = corFonte;
	}

	public int getTamFonte()
	{
		return tamFonte;
	}

	public void setTamFonte(int tamFonte)
	{
		this.tamFonte = tamFonte;
	}

	public int getFamilaFonte()
	{
		return familaFonte;
	}

	public void setFamilaFonte(int familaFonte)
	{
		this.familaFonte = familaFonte;
	}
}
