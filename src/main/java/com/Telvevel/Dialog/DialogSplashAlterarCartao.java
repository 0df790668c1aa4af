/*
 * Checks a password before opening AcCadastroInformacao for a card parsed from a JSON string. The
 * edit button compares a hash of the typed password, or of the one from
 * MyFuncProc.readFilePassword when cbSenhaDefault is checked, against the card's senha. Two check
 * boxes toggle between typed and default password and between masked and visible text.
 * getBundle/setBundle save and restore the fields, the JSON and the check states.
 */
package com.Telvevel.Dialog;

import MyLibrary.ConvertPasswordToMd5;
import MyLibrary.JSON;
import MyLibrary.MyFuncProc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.Telvevel.Model.Cartao;
import com.Telvevel.View.AcCadastroInformacao;
import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;

public class DialogSplashAlterarCartao implements IInitObjects, IInitListener
{
	private final Dialog	dialog;

	private EditText		edSenha, edPathFoto;

	/**
	 * Must be set through setJson or setBundle before the edit button is pressed, since the click
	 * parses it into a Cartao.
	 */
	private String			json;

	private CheckBox		cbSenhaDefault, cbVisualizarSenha;

	private Button			btn;

	public EditText getEdPathFoto()
	{
		return this.edPathFoto;
	}

	public DialogSplashAlterarCartao(final Context context, final String textTitle)
	{
		this.dialog = new Dialog(context);
		this.dialog.setContentView(R.layout.dialog_splash_alterar_cartao);
		this.dialog.setTitle(textTitle);
		// The listeners in initListeners use the views that initObjects looks up, so the views
		// must be found first.
		InitActivity.initActivity(this, this);

	}

	@Override
	public void initObjects()
	{
		this.btn = (Button) this.dialog.findViewById(R.id.dialog_button_editar);
		this.edPathFoto = (EditText) this.dialog.findViewById(R.id.dialog_path_foto);
		this.edSenha = (EditText) this.dialog.findViewById(R.id.dialog_edit_senha);
		this.edSenha.setTypeface(Typeface.DEFAULT);
		this.cbVisualizarSenha = (CheckBox) this.dialog.findViewById(R.id.dialog_check_visualizar);
		this.cbSenhaDefault = (CheckBox) this.dialog.findViewById(R.id.dialog_check_senhaDef);
		this.cbSenhaDefault.setChecked(true);
		// setChecked does not fire the click listener, so the enable state is applied directly;
		// the dialog starts on the default password.
		this.cbSenhaDefaultChecked(true);
	}

	@Override
	public void initListeners()
	{
		this.btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				try
				{
					final Cartao c = JSON.jsonByCartao(DialogSplashAlterarCartao.this.json, DialogSplashAlterarCartao.this.dialog.getContext());
					String editMd5;

					if (!DialogSplashAlterarCartao.this.cbSenhaDefault.isChecked())
					{
						editMd5 = ConvertPasswordToMd5.convertPasswordToMd5(DialogSplashAlterarCartao.this.edSenha.getText().toString());

					}
					else
					{
						editMd5 = MyFuncProc.readFilePassword(DialogSplashAlterarCartao.this.dialog.getContext());
					}
					// Both sides are trimmed before comparing. A match opens AcCadastroInformacao
					// with the parsed card; otherwise a toast reports an invalid password.
					if (editMd5.trim().equals(c.getSenha().trim()))
					{
						InitActivity.startNewActivity(DialogSplashAlterarCartao.this.dialog.getContext(), AcCadastroInformacao.class, c);
					}
					else
					{
						MyFuncProc.myToast(DialogSplashAlterarCartao.this.dialog.getContext(), "Senha Invalida");
					}
				}
				catch (final Exception e)
				{
					// Any exception, from parsing the JSON, reading the password or starting the
					// activity, ends here with a toast.
					MyFuncProc.myToast(DialogSplashAlterarCartao.this.dialog.getContext(), "Erro ao importar imagem");
				}
			}
		});
		this.cbVisualizarSenha.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				final boolean checked = ((CheckBox) v).isChecked();
				DialogSplashAlterarCartao.this.cbVisualizarSenhaChecked(checked);
			}
		});
		this.cbSenhaDefault.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				final boolean checked = ((CheckBox) v).isChecked();
				DialogSplashAlterarCartao.this.cbSenhaDefaultChecked(checked);
			}
		});
	}

	/**
	 * Checked shows the password as plain visible-password text; unchecked restores password input
	 * and masking.
	 */
	public void cbVisualizarSenhaChecked(final boolean checked)
	{
		if (checked)
		{
			this.edSenha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			this.edSenha.setTransformationMethod(null);
		}
		else
		{
			this.edSenha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.edSenha.setTransformationMethod(new PasswordTransformationMethod());
		}
	}

	/**
	 * With the default password in use, the password field and the show-password box are disabled,
	 * since the typed text is ignored.
	 */
	public void cbSenhaDefaultChecked(final boolean checked)
	{
		if (checked)
		{
			this.edSenha.setEnabled(false);
			this.cbVisualizarSenha.setEnabled(false);
		}
		else
		{
			this.edSenha.setEnabled(true);
			this.cbVisualizarSenha.setEnabled(true);
		}
	}

	public void show()
	{
		this.dialog.show();
	}

	public boolean isShowing()
	{
		return this.dialog.isShowing();
	}

	public void setJson(final String json)
	{
		this.json = json;
	}

	public void setTextEditPath(final String path)
	{
		this.edPathFoto.setText(path);
	}

	/**
	 * Saves the typed password, photo path, JSON and both check states under keys that setBundle
	 * reads back.
	 */
	public Bundle getBundle()
	{
		final Bundle b = new Bundle();
		b.putString("edSenha", this.edSenha.getText().toString());
		b.putString("edPathFoto", this.edPathFoto.getText().toString());
		b.putString("json", this.json);
		b.putBoolean("cbSenhaDefault", this.cbSenhaDefault.isChecked());
		b.putBoolean("cbVisualizarSenha", this.cbVisualizarSenha.isChecked());
		return b;
	}

	public void setBundle(final Bundle b)
	{
		this.edSenha.setText(b.getString("edSenha"));
		this.edPathFoto.setText(b.getString("edPathFoto"));
		this.setJson(b.getString("json"));
		this.cbSenhaDefault.setChecked(b.getBoolean("cbSenhaDefault"));
		// The helpers are called explicitly because setChecked does not trigger the
		// OnClickListeners, which would otherwise leave the enable and masking state out of step.
		this.cbSenhaDefaultChecked(b.getBoolean("cbSenhaDefault"));
		this.cbVisualizarSenha.setChecked(b.getBoolean("cbVisualizarSenha"));
		this.cbVisualizarSenhaChecked(b.getBoolean("cbVisualizarSenha"));
		this.dialog.show();
	}

}
