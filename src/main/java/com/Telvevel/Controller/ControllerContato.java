/*
 * Copies contact fields between a Contato and Android text views, in either direction. Input text,
 * keyed by each view's resource entry name, goes to a setter chosen by substring. Output calls the
 * no-argument getter named by each view's tag and shows what it returns.
 */
package com.Telvevel.Controller;

import android.content.res.Resources;
import android.widget.EditText;
import android.widget.TextView;

import com.Telvevel.Model.Contato;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ControllerContato implements IIMapeiaClasseComponente{

	@Override
	public void mapeiaPComponente(Object obj, String Nmetodo,
			TextView v, Resources recursos) {
			
		Contato contato =(Contato) obj;
		//Mapeia a classe para um objeto componente 
		
		TextView label = v;
		// The tag also carries the NotNull marker for Validator, so the marker is removed first. A
		// tag "getEmailNotNull" looks up "getEmail".
		String nomemetodo = Nmetodo.replaceAll("NotNull", "");
		
		Method metodo;
		try {
			// If the lookup or the call fails, the error is only printed and the view keeps its
			// current text.
			metodo = contato.getClass().getMethod(nomemetodo);
			
			try {
				String resultado = (String) metodo.invoke(contato);
				label.setText(resultado);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean capturaView(Object classe, ArrayList<TextView> views, Resources recursos,String Operacao) {
		Contato contato = (Contato) classe;
		boolean condicao=true;
		//Transportar Dados da View para a Classe
		if(Operacao.equals("Entrada")){
			for(int i =0; i<views.size(); i++){
				EditText aux = (EditText) views.get(i);
				// valida runs before the && check, so every field is validated. Each empty
				// required field gets its error even after an earlier one has failed.
				condicao = valida(aux, recursos) && condicao;
			}
			// Nothing is written into the Contato unless all fields pass.
			if(condicao){
				for(int i =0; i<views.size(); i++){
					EditText aux = (EditText) views.get(i);
					String nomemetodo = recursos.getResourceEntryName(aux.getId());
					mapeiaPClasse(contato, nomemetodo, aux.getText().toString());
				}
			}
		}
		if(Operacao.equals("Saida")){
			for(int i =0; i<views.size(); i++){
				TextView aux = views.get(i);
				String nomemetodo = (String) aux.getTag();
				mapeiaPComponente(contato, nomemetodo, aux, recursos);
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
		Contato contato = (Contato) classe;
		
		// The first matching key wins, and names matching none are ignored. The value is cast to
		// String, which matches the text that capturaView passes.
		if(atributo.contains("Ctelefone")){
			contato.setTelefone((String) Valor);
		}
		else if(atributo.contains("Cemail")){
			contato.setEmail((String) Valor);
		}
		else if(atributo.contains("CsiteEmpresa")){
			contato.setSiteEmpresa((String) Valor);
		}
		else if(atributo.contains("Coutros")){
			contato.setOutros((String) Valor);
		}
	}
}
