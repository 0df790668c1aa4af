/*
 * Employee name and job title of a card, each stored after passing through MyFuncProc.ucword;
 * Cartao creates one in its constructor.
 */
package com.Telvevel.Model;

import MyLibrary.MyFuncProc;

import java.io.Serializable;

public class Funcionario implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private String				nome;
	private String				cargo;

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = MyFuncProc.ucword(nome);
	}

	public String getCargo()
	{
		return cargo;
	}

	public void setCargo(String cargo)
	{
		this.cargo = MyFuncProc.ucword(cargo);
	}
}
