/*
 * Shows a password dialog that Back and outside touches cannot dismiss, so it closes only after a
 * password is saved. The title, button text and hint come from the constructor. Saving trims the
 * entry, passes it through MyFuncProc.ucword and then MD5, and writes the result with
 * MyFuncProc.writeFilePassword. A checkbox toggles masking, and getBundle and setBundle restore
 * the text and that choice.
 */
package com.Telvevel.Dialog;

import MyLibrary.ConvertPasswordToMd5;
import MyLibrary.MyFuncProc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;

public class DialogSplashSenhaInterna implements IInitObjects,IInitListener
{
    private final Dialog dialog;
    private Button btn;
    private EditText edit;
    private CheckBox cbVisualizarSenha;

    public DialogSplashSenhaInterna(Context context,String textTitle,String textButton,String textHint)
    {
        this.dialog = new Dialog(context);
        this.dialog.setContentView(R.layout.dialog_splash_senha_interna);
        this.dialog.setTitle(textTitle);
        // Together these make the successful save in the click handler the only path that
        // dismisses the dialog.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);

        InitActivity.initActivity(this,this);
        // btn and edit are assigned only in initObjects, so these calls must come after
        // initActivity.
        this.btn.setText(textButton);
        this.edit.setHint(textHint);
    }

    @Override
    public void initObjects()
    {
        this.btn = (Button) this.dialog.findViewById(R.id.dialog_button_save);
        this.edit = (EditText) this.dialog.findViewById(R.id.dialog_edit_senha);
        this.edit.setTypeface(Typeface.DEFAULT);
        this.cbVisualizarSenha = (CheckBox) this.dialog.findViewById(R.id.dialog_check_visualizar);
    }

    @Override
    public void initListeners()
    {
        this.btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The entry is trimmed first, so input made only of spaces counts as empty.
                String senha = edit.getText().toString().trim();
                if(senha.equals(""))
                {
                    MyFuncProc.myToast(dialog.getContext(),"Digite uma senha");
                }
                else
                {
                    try
                    {
                        // ucword runs before hashing, so the stored hash is of the transformed
                        // text and not the raw entry.
                        senha = MyFuncProc.ucword(senha);
                        senha = ConvertPasswordToMd5.convertPasswordToMd5(senha);
                        MyFuncProc.writeFilePassword(senha,dialog.getContext());
                        MyFuncProc.myToast(dialog.getContext(),"Senha salva");
                        // Dismiss comes last: if any step above throws, the catch shows an error
                        // and the dialog stays open for another try.
                        dialog.dismiss();
                    }
                    catch (Exception E)
                    {
                        MyFuncProc.myToast(dialog.getContext(),"Não é possivel salvar a senha");
                    }
                }
            }
        });

        this.cbVisualizarSenha.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	boolean checked = ((CheckBox) v).isChecked();
            	editChecked(checked);
            }
        });
    }

    private void editChecked(boolean editTypeText)
    {
        if (editTypeText)
        {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            edit.setTransformationMethod(null);
            // Moves the cursor back to the end of the text after the input mode changes.
            edit.setSelection(edit.getText().length());
        }
        else
        {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edit.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    public void show()
    {
        this.dialog.show();
    }

    public boolean isShowing()
    {
        return  this.dialog.isShowing();
    }

    public Bundle getBundle()
    {
        Bundle b = new Bundle();
        b.putString("edit",this.edit.getText().toString());
        b.putBoolean("cbVisualizarSenha",this.cbVisualizarSenha.isChecked());
        return  b;
    }

    public void setBundle(Bundle b)
    {
    	this.edit.setText(b.getString("edit"));
    	this.cbVisualizarSenha.setChecked(b.getBoolean("cbVisualizarSenha"));
    	// setChecked alone does not call the click listener, so editChecked applies the saved mode
    	// directly before the dialog is shown.
    	this.editChecked(b.getBoolean("cbVisualizarSenha"));
        this.dialog.show();
    }
}
