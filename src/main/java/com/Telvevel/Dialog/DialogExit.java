/*
 * Builds a confirm-to-leave AlertDialog whose "Sim" button finishes the activity, and keeps a flag
 * recording whether the dialog is up.
 */
package com.Telvevel.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garvevik.usesinterfaces.R;

public class DialogExit
{
	private AlertDialog.Builder	alertDialog;

	private Activity			activity;

	private String				Titulo, Mensagem;

	/**
	 * Set by Show and cleared by cancel, "Sim" and "Não", so showing() reflects the last of these.
	 */
	private boolean				show	= false;

	public DialogExit(final Activity activity, final String Titulo, final String Mensagem)
	{
		this.activity = activity;
		this.Titulo = Titulo;
		this.Mensagem = Mensagem;
		this.CreateDialog();
	}

	private void CreateDialog()
	{
		this.alertDialog = new AlertDialog.Builder(this.activity);
		this.alertDialog.setTitle(this.Titulo);
		this.alertDialog.setIcon(R.drawable.ic_action_cancel);
		this.alertDialog.setMessage(this.Mensagem);

		this.alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(final DialogInterface dialog)
			{
				DialogExit.this.show = false;

			}

		});
		this.alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int which)
			{
				DialogExit.this.show = false;
				// Finishing the activity is the only action that leaves; the other paths just
				// close the dialog.
				DialogExit.this.activity.finish();
			}
		});

		this.alertDialog.setNegativeButton("Não", new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int which)
			{
				DialogExit.this.show = false;
				dialog.cancel();
			}
		});
	}

	public void Show()
	{
		// Each call has the builder create and show a new AlertDialog.
		this.alertDialog.show();
		this.show = true;
	}

	public boolean showing()
	{
		return this.show;
	}

}
