/*
 * Fills a Cartao from a form and shows a Cartao on screen. It hands the employee, contact and
 * address parts to the controllers it holds, and sets its own path and title directly. On input,
 * capturaView validates the EditText views and then copies their text in through mapeiaPClasse,
 * which routes by each view's resource entry name. On output, it passes each view's tag as a
 * getter name to mapeiaPComponente, which routes by entry name.
 */
package com.Telvevel.Controller;

import android.content.res.Resources;
import android.widget.EditText;
import android.widget.TextView;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Contato;
import com.Telvevel.Model.Endereco;
import com.Telvevel.Model.Funcionario;

import java.util.ArrayList;

public class ControllerCartao implements IIMapeiaClasseComponente {
	
	/**
	 * There is one controller for each nested part. They keep no fields, so one instance of each
	 * is reused for every call.
	 */
	private ControllerFuncionario controlefuncionario = new ControllerFuncionario();
	private ControllerEndereco controleendereco = new ControllerEndereco();
	private ControllerContato controlecontato = new ControllerContato();
	
	@Override
	public void mapeiaPComponente(Object obj, String nomemetodo, TextView v, Resources recursos) {
		
		Cartao cartao =(Cartao) obj;
		//Mapeia a classe para um objeto componente 
		
		int id = v.getId();
		// These are separate ifs, not else-ifs. An entry name that contains several of the words,
		// such as both "contato" and "titulo", runs every matching branch on the same view.
		if(recursos.getResourceEntryName(id).contains("funcionario"))
		{
			controlefuncionario.mapeiaPComponente(cartao.getFuncionario(), nomemetodo, v, recursos);
		}
		if(recursos.getResourceEntryName(id).contains("contato"))
		{
			controlecontato.mapeiaPComponente(cartao.getContato(), nomemetodo, v, recursos);
		}
		if(recursos.getResourceEntryName(id).contains("endereco"))
		{
			controleendereco.mapeiaPComponente(cartao.getEndereco(), nomemetodo, v, recursos);
		}
		if(recursos.getResourceEntryName(id).contains("path"))
		{
			v.setText(cartao.getPath());
		}
		if(recursos.getResourceEntryName(id).contains("titulo"))
		{
			v.setText(cartao.getTitulo());
		}	
	}
	
	@Override
	public boolean capturaView(Object classe, ArrayList<TextView> views, Resources recursos, String Operacao) {
		
		Cartao cartao =(Cartao) classe;
		boolean condicao = true;
		// Unlike the nested controllers, this loop stops at the first field that fails. Later
		// fields get no error marker, and nothing is copied into the card unless every field
		// passes.
		if(Operacao.equals("Entrada")){
			for(int i =0; i<views.size(); i++){
				EditText aux = (EditText) views.get(i);
				condicao = valida(aux, recursos);
				if(condicao==false){
					return false;
				}
			}
			if(condicao){
			for(int i =0; i<views.size(); i++){
				EditText aux = (EditText) views.get(i);
				String nomemetodo = recursos.getResourceEntryName(aux.getId());
				mapeiaPClasse(cartao, nomemetodo, aux.getText().toString());
				}
			}
			
		}
		// Any operation other than "Entrada" or "Saida" does nothing and returns true.
		if(Operacao.equals("Saida")){
			for(int i =0; i<views.size(); i++){
				TextView aux = views.get(i);
				String nomemetodo = (String) aux.getTag();
				mapeiaPComponente(cartao, nomemetodo, aux, recursos);
			}
		}
		return condicao;
		
	}

	@Override
	public boolean valida(TextView campos, Resources recurso) {
		return Validator.validaCampos(campos, recurso);
	}

	@Override
	public void mapeiaPClasse(Object classe, String atributo, Object Valor) {
		Cartao cartao = (Cartao) classe;
		// Routing here uses the C-prefixed keys, not the bare words checked in mapeiaPComponente.
		// The first matching branch wins, and a name that matches none is ignored. The full name
		// is passed on so the nested controller can find its own key in it: a name containing both
		// "Cfuncionario" and "Fnome" ends at setNome.
		if(atributo.contains("Cfuncionario")){
			Funcionario funcionario = cartao.getFuncionario();
			this.controlefuncionario.mapeiaPClasse(funcionario, atributo, Valor);

		}
		else if(atributo.contains("Cendereco")){
			Endereco endereco = cartao.getEndereco();
			this.controleendereco.mapeiaPClasse(endereco, atributo,Valor);
		}
		else if(atributo.contains("Ccontato")){
			Contato contato = cartao.getContato();
			this.controlecontato.mapeiaPClasse(contato, atributo,Valor);
		}
		else if(atributo.contains("Cpathlogo")){
			cartao.setPath((String) Valor);
		}
		else if(atributo.contains("Ctitulo")){
			cartao.setTitulo((String) Valor);
		}
	}
}
