/*
 * Serializable card model that groups an employee, an address, a contact, a style and a map of
 * named Customizacao entries with the title, password and image paths of one card. The constructor
 * creates the employee, address and contact, so a new card can be filled field by field. The style
 * and the customization map start null. Screens pass the card between each other as a Bundle
 * extra, and ServiceAlterPassword replaces its password.
 */
package com.Telvevel.Model;

import java.io.Serializable;
import java.util.HashMap;

public class Cartao implements Serializable
{

	/**
	 * A fixed version id keeps saved or passed cards readable after a rebuild, as long as the
	 * fields stay compatible.
	 */
	private static final long	serialVersionUID	= 1L;
	private Funcionario			funcionario;
	private Endereco			endereco;
	private Estilo				style;
	private float				rw;				
	private float				rh;
	private boolean 			dr;
	private boolean				de;
	private String				titulo;
	private String				Senha;
	private String				path;
	/**
	 * These three start with values, unlike titulo, Senha and path, which stay null until they are
	 * set.
	 */
	private int					idImageExample		= 0;
	private String				selectedMenuDesign  = "";
	private String 				pathBackground		= "";
	/**
	 * Stays null until setCustomizacao is called; the getter returns this same map, so edits made
	 * through it change the card.
	 */
	private HashMap<String, Customizacao>	customizacao		= null;
	private Contato				contato;

	public Cartao()
	{
		funcionario = new Funcionario();
		endereco = new Endereco();
		contato = new Contato();
	}

	
	public boolean isDr()
	{
		return dr;
	}


	public void setDr(boolean dr)
	{
		this.dr = dr;
	}


	public boolean isDe()
	{
		return de;
	}


	public void setDe(boolean de)
	{
		this.de = de;
	}


	public float getRw()
	{
		return rw;
	}


	public void setRw(float rw)
	{
		this.rw = rw;
	}


	public float getRh()
	{
		return rh;
	}


	public void setRh(float rh)
	{
		this.rh = rh;
	}


	public HashMap<String, Customizacao> getCustomizacao()
	{
		return customizacao;
	}


	public void setCustomizacao(HashMap<String, Customizacao> customizacao)
	{
		this.customizacao = customizacao;
	}


	public String getTitulo()
	{
		return titulo;
	}


	public void setTitulo(String titulo)
	{
		this.titulo = titulo;
	}


	public Funcionario getFuncionario()
	{
		return funcionario;
	}

	public Contato getContato()
	{
		return contato;
	}

	public void setContato(Contato contato)
	{
		this.contato = contato;
	}

	public void setFuncionario(Funcionario funcionario)
	{
		this.funcionario = funcionario;
	}

	public Endereco getEndereco()
	{
		return endereco;
	}

	public void setEndereco(Endereco endereco)
	{
		this.endereco = endereco;
	}

	public void setStyle(Estilo style)
	{
		this.style = style;
	}

	public Estilo getStyle()
	{
		return style;
	}

	public String getPath()
	{
		return path;
	}

	public String getPathBackground()
	{
		return pathBackground;
	}

	public void setPathBackground(String pathBackground)
	{
		this.pathBackground = pathBackground;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getSenha()
	{
		return Senha;
	}

	/**
	 * Stored exactly as given; ServiceAlterPassword passes an MD5 result here.
	 */
	public void setSenha(String senha)
	{
		Senha = senha;
	}

	public String getSelectedMenuDesign()
	{
		return selectedMenuDesign;
	}

	public void setSelectedMenuDesign(String selectedMenuDesign)
	{
		this.selectedMenuDesign = selectedMenuDesign;
	}

	public int getIdImageExample()
	{
		return idImageExample;
	}

	public void setIdImageExample(int idImageExample)
	{
		this.idImageExample = idImageExample;
	}

}
