/*
 * Checks a form field before its text is copied into a model. The NotNull marker in the view's tag
 * decides whether blank text is allowed.
 */
package com.Telvevel.Controller;

import MyLibrary.MyFuncProc;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

public abstract class Validator { 

	//setting FieldError a mensagem padrão de erro no campo
	//usar .setError(mensagem);
	public static SpannableStringBuilder mensagem = MyFuncProc.setFieldError();
	
	public static boolean validaCampos(TextView campos, Resources recurso){
		if(campos!=null){
			// Each non-null view must carry a tag, because the tag's text is searched for the
			// marker. Views without the marker pass.
			if(campos.getTag().toString().contains("NotNull")){
				return validaNotNull(campos);	
			}
			return true;
		}
		return false;
	}
	
	//NotNull
	private static boolean validaNotNull(TextView campos){
		EditText campo = (EditText) campos;
		boolean ret = true;

		// Trimming makes text of only spaces count as empty. A failing field shows the shared
		// error message and takes focus.
		String valorEdit = campo.getText().toString().trim();
		
		if (TextUtils.isEmpty(valorEdit)) {
			campo.setError(mensagem);
			campo.setFocusable(true);
			campo.requestFocus();
			ret = false;
		}
		
		return ret;
	}
}
