/*
 * Address of a card (street, district, city, state, country and postal code), where every setter
 * applies the same two-step normalization through MyFuncProc before storing.
 */
package com.Telvevel.Model;

import MyLibrary.MyFuncProc;

import android.text.TextUtils;

import java.io.Serializable;

public class Endereco implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	private String				rua;
	private String				bairro;
	private String				cidade;
	private String				estado;
	private String				pais;
	private String				cep;

	public String getRua()
	{
		return rua;
	}

	public void setRua(String rua)
	{
		// The ucword result is kept only for null or empty input, since TextUtils.isEmpty is true
		// for both. Any other input is replaced by upperBegin applied to the raw argument, not to
		// the ucword output. The other five setters follow the same pattern, so a change in how
		// text is normalized must be made in all six.
		this.rua = MyFuncProc.ucword(rua);
		if(!TextUtils.isEmpty( rua ))
			this.rua = MyFuncProc.upperBegin( rua );
	}

	public String getBairro()
	{
		return bairro;
	}

	public void setBairro(String bairro)
	{
		this.bairro = MyFuncProc.ucword(bairro);
		if(!TextUtils.isEmpty( bairro ))
			this.bairro = MyFuncProc.upperBegin( bairro );
	}

	public String getCidade()
	{
		return cidade;
	}

	public void setCidade(String cidade) 
	{
		this.cidade = MyFuncProc.ucword(cidade);
		if(!TextUtils.isEmpty( cidade ))
			this.cidade = MyFuncProc.upperBegin( cidade );
	}

	public String getEstado()
	{
		return estado;
	}

	public void setEstado(String estado)
	{
		this.estado = MyFuncProc.ucword(estado);
		if(!TextUtils.isEmpty( estado ))
			this.estado = MyFuncProc.upperBegin( estado );
	}

	public String getPais()
	{
		return pais;
	}

	public void setPais(String pais)
	{
		this.pais = MyFuncProc.ucword(pais);
		if(!TextUtils.isEmpty( pais ))
			this.pais = MyFuncProc.upperBegin( pais );
	}

	public String getCep()
	{
		return cep;
	}

	public void setCep(String cep)
	{
		this.cep = MyFuncProc.ucword(cep);
		if(!TextUtils.isEmpty( cep ))
			this.cep = MyFuncProc.upperBegin( cep );
	}
}
