/*
 * Contract shared by the per-model controllers: copy between model and views in both directions,
 * validate a field, and run a whole form through capturaView.
 */
package com.Telvevel.Controller;

import android.content.res.Resources;
import android.widget.TextView;

import java.util.ArrayList;

public interface IIMapeiaClasseComponente{
	void mapeiaPComponente(Object obj, String nomemetodo, TextView v, Resources recursos);
	boolean capturaView(Object classe, ArrayList<TextView> views, Resources recursos, String Operacao);
	boolean valida(TextView campos, Resources recurso);
	void mapeiaPClasse(Object classe, String atributo, Object Valor);
}
