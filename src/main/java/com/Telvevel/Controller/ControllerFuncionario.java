/*
 * Transfers employee name and position between a Funcionario and text views. For input,
 * capturaView validates all EditTexts, then maps each one's text by its resource entry name onto a
 * setter. For output, it calls the getter named by each view's tag and shows the result.
 */
package com.Telvevel.Controller;

import android.content.res.Resources;
import android.widget.EditText;
import android.widget.TextView;

import com.Telvevel.Model.Funcionario;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ControllerFuncionario implements IIMapeiaClasseComponente{
	
	@Override
	public void mapeiaPComponente(Object obj, String Nmetodo, TextView v, Resources recursos) {
		
		Funcionario funcionario =(Funcionario) obj;
		//Mapeia a classe para um objeto componente 
		
		TextView label = v;
		// The NotNull marker is removed first, so a tag "getNomeNotNull" calls "getNome".
		String nomemetodo = Nmetodo.replaceAll("NotNull", "");
		
		Method metodo;
		try {
			metodo = funcionario.getClass().getMethod(nomemetodo);
			
			try {
				String resultado = (String) metodo.invoke(funcionario);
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
		Funcionario funcionario = (Funcionario) classe;
		boolean condicao=true;
		
		//Transportar Dados da View para a Classe
		if(Operacao.equals("Entrada")){
			for(int i =0; i<views.size(); i++){
				EditText aux = (EditText) views.get(i);
				// Validation runs on every field, with no early exit, so all failures are marked
				// at once.
				condicao = valida(aux, recursos) && condicao;
			}
			if(condicao){
				for(int i =0; i<views.size(); i++){
					EditText aux = (EditText) views.get(i);
					String nomemetodo = recursos.getResourceEntryName(aux.getId());
					mapeiaPClasse(funcionario, nomemetodo, aux.getText().toString());
				}
			}
		}
		if(Operacao.equals("Saida")){
			for(int i =0; i<views.size(); i++){
				TextView aux = views.get(i);
				String nomemetodo = (String) aux.getTag();
				mapeiaPComponente(funcionario, nomemetodo, aux, recursos);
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
		
		Funcionario funcionario = (Funcionario) classe;
		
		// Only these two keys are mapped; any other name leaves the Funcionario unchanged.
		if(atributo.contains("Fnome")){
			funcionario.setNome((String) Valor);
		}
		else if(atributo.contains("Fcargo")){
			funcionario.setCargo((String) Valor);
		}
	}
	
}
