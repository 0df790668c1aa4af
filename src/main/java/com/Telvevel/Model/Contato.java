/*
 * Contact details of a card; each setter stores its argument after passing it through
 * MyFuncProc.ucword, and toString joins the fields into display text.
 */
package com.Telvevel.Model;

import MyLibrary.MyFuncProc;

import java.io.Serializable;

public class Contato implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private String				telefone;
	private String				email;
	private String				siteEmpresa;
	private String				outros;

	public void setTelefone(String telefone)
	{
		this.telefone = MyFuncProc.ucword(telefone);
	}

	public String getTelefone()
	{
		return telefone;
	}

	public void setEmail(String email)
	{
		this.email = MyFuncProc.ucword(email);
	}

	public String getEmail()
	{
		return email;
	}

	public void setSiteEmpresa(String siteEmpresa)
	{
		this.siteEmpresa = MyFuncProc.ucword(siteEmpresa);
	}

	public String getSiteEmpresa()
	{
		return siteEmpresa;
	}

	public void setOutros(String outros)
	{
		this.outros = MyFuncProc.ucword(outros);
	}

	public String getOutros()
	{
		return outros;
	}

	/**
	 * The phone gets a "Tel.: " prefix and each other non-empty field starts a new line; for
	 * example telefone "1234", email "", siteEmpresa "a.com" and outros "" give "Tel.:
	 * 1234\na.com". When the phone is empty no prefix is added, so the text begins with the next
	 * field's line break.
	 */
	public String toString()
	{

		String tel = getTelefone();
		String mail = getEmail();
		String site = getSiteEmpresa();
		String out = getOutros();

		if (!MyFuncProc.stringEmpty(tel))
			tel = "Tel.: " + tel;

		if (!MyFuncProc.stringEmpty(mail))
			mail = "\n" + mail;

		if (!MyFuncProc.stringEmpty(site))
			site = "\n" + site;

		if (!MyFuncProc.stringEmpty(out))
			out = "\n" + out;

		tel += mail + site + out;
		return tel;
	}
}
