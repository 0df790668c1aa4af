/*
 * Moves address data between an Endereco and text views. With "Entrada", capturaView validates
 * every EditText and, only if all pass, writes each view's text through a setter picked by a
 * substring of its resource entry name. With "Saida", each view's tag names a getter, which is
 * called by reflection to fill the view.
 */
package com.Telvevel.Controller;

import android.content.res.Resources;
import android.widget.EditText;
import android.widget.TextView;

import com.Telvevel.Model.Endereco;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ControllerEndereco implements IIMapeiaClasseComponente{

	@Override
	public void mapeiaPComponente(Object obj, String Nmetodo, TextView v, Resources recursos) {
		Endereco endereco =(Endereco) obj;
		//Mapeia a classe para um objeto componente 
		
		TextView label = v;
		// The tag's NotNull marker is for Validator only. For example, "getCidadeNotNull" becomes
		// the getter name "getCidade".
		String nomemetodo = Nmetodo.replaceAll("NotNull", "");
		
		Method metodo;
		try {
			metodo = endereco.getClass().getMethod(nomemetodo);
			try {
				String resultado = (String) metodo.invoke(endereco);
				label.setText(resultado);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public boolean capturaView(Object classe, ArrayList<TextView> views, Resources recursos,String Operacao) {
		
		Endereco endereco = (Endereco) classe;
		boolean condicao=true;
		//Transportar Dados da View para a Classe
		if(Operacao.equals("Entrada")){
			for(int i =0; i<views.size(); i++){
				EditText aux = (EditText) views.get(i);
				// valida comes first in the && check so that it runs for every field. That way
				// every blank required field is flagged in one pass.
				condicao = valida(aux, recursos) && condicao;
			}
			if(condicao){
				for(int i =0; i<views.size(); i++){
					EditText aux = (EditText) views.get(i);
					String nomemetodo = recursos.getResourceEntryName(aux.getId());
					mapeiaPClasse(endereco, nomemetodo, aux.getText().toString());
				}
			}
		}
		if(Operacao.equals("Saida")){
			for(int i =0; i<views.size(); i++){
				TextView aux = views.get(i);
				String nomemetodo = (String) aux.getTag();
				mapeiaPComponente(endereco, nomemetodo, aux, recursos);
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
		Endereco endereco = (Endereco) classe;
		
		// The checks run in order, and the first key found wins. A name reaches setCep only if it
		// contains none of the earlier keys, and a name with no key changes nothing.
		if(atributo.contains("Erua")){
			endereco.setRua((String) Valor);
		}
		else if(atributo.contains("Ebairro")){
			endereco.setBairro((String) Valor);
		}
		else if(atributo.contains("Ecidade")){
			endereco.setCidade((String) Valor);
		}
		else if(atributo.contains("Eestado")){
			endereco.setEstado((String) Valor);
		}
		else if(atributo.contains("Epais")){
			endereco.setPais((String) Valor);
		}
		else if(atributo.contains("Ecep")){
			endereco.setCep((String) Valor);
		}
	}
}
