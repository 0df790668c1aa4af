/*
 * Entry screen. It offers a new card, editing an existing card from a picked image, and an options
 * menu with password change, contact insertion, moving a card image and two text panels. If
 * reading the stored internal password fails on create, the dialog that asks for one opens. Each
 * image-picking option starts the system picker with its own request code, and onActivityResult
 * routes the chosen path to the dialog held in the matching field. Open dialogs save their state
 * on rotation and are rebuilt from it afterwards.
 */
package com.Telvevel.View;

import MyLibrary.MyFuncProc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.Telvevel.Dialog.DialogSplashAlterarCartao;
import com.Telvevel.Dialog.DialogSplashAlterarSenhaInterna;
import com.Telvevel.Dialog.DialogSplashInsertContato;
import com.Telvevel.Dialog.DialogSplashOpcoes;
import com.Telvevel.Dialog.DialogSplashSenhaInterna;
import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;

/*
 * Tela inicial: pede a senha interna no primeiro uso, cria ou edita cartões e abre as opções.
 */
public class AcSplash extends Activity implements IInitObjects, IInitListener
{
	private Button								btNovoCartao;
	private Button								btAlterarCartao;
	private Button								btOpcoes;
	private DialogSplashSenhaInterna			senhaInterna;
	private DialogSplashAlterarCartao			alterarCartao;
	private DialogSplashOpcoes					opcoes;
	private DialogSplashAlterarSenhaInterna		alterarSenha;
	private DialogSplashInsertContato			insertContato;
	/**
	 * Request codes for the image picker, one per caller, so onActivityResult knows which dialog
	 * to fill.
	 */
	private final int							pickCartao		= 20;
	private final int							pickMover		= 21;
	private final int							pickContato		= 22;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_splash);
		InitActivity.initActivity(this, this);
		try
		{
			// The value read is discarded. Only an IOException opens the password dialog.
			MyFuncProc.readFilePassword(this);
		}
		catch (IOException e)
		{
			senhaInterna = new DialogSplashSenhaInterna(this, "Senha interna", "Salvar", "Digite uma senha");
			senhaInterna.show();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void initObjects()
	{
		btNovoCartao = (Button) findViewById(R.id.btNovoCartao);
		btAlterarCartao = (Button) findViewById(R.id.btAlterarCartao);
		btOpcoes = (Button) findViewById(R.id.btOpcoes);
	}

	@Override
	public void initListeners()
	{
		btNovoCartao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new card starts from an empty Bundle, so the next screen gets no "Cartao"
				// extra.
				InitActivity.startNewActivity(AcSplash.this, AcCadastroInformacao.class, new Bundle());
			}
		});
		btAlterarCartao.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Builds a fresh dialog on every click, with the picker hooked to its path field,
				// and then shows it.
				createAlterarCartao();
				alterarCartao.show();
			}
		});
		btOpcoes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				createOpcoes();
			}
		});
	}

	private void createAlterarCartao()
	{
		alterarCartao = new DialogSplashAlterarCartao(this, "Editar cartão");
		alterarCartao.getEdPathFoto().setOnClickListener(new PickImage(pickCartao));
	}

	private void createAlterarSenha()
	{
		alterarSenha = new DialogSplashAlterarSenhaInterna(this, "Alterar senha interna");
	}

	private void createInsertContato()
	{
		insertContato = new DialogSplashInsertContato(this);
		insertContato.getEtContact().setOnClickListener(new PickImage(pickContato));
	}

	/**
	 * Builds and shows the options dialog. Each sub-dialog is created only when its option is
	 * clicked, so alterarSenha and insertContato stay null until then.
	 */
	private void createOpcoes()
	{
		opcoes = new DialogSplashOpcoes(this);
		opcoes.getOpMover().setOnClickListener(new PickImage(pickMover));
		opcoes.getOpAlterarSenhaInterna().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				createAlterarSenha();
				alterarSenha.show();
			}
		});
		opcoes.getOpInsertContato().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				createInsertContato();
				insertContato.Show();
			}
		});
		opcoes.getOpSobre().setOnClickListener(new Texto("Sobre", R.string.sobre));
		opcoes.getOpQuemSomos().setOnClickListener(new Texto("Quem somos", R.string.quem_somos));
		opcoes.show();
	}

	/**
	 * Opens the system content picker for images, tagged with the request code given at
	 * construction. The result comes back to this activity's onActivityResult, not to the dialog.
	 */
	private class PickImage implements View.OnClickListener
	{
		private final int	requestCode;

		PickImage(int requestCode)
		{
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Shows a plain alert with a fixed title and a string resource as its message.
	 */
	private class Texto implements View.OnClickListener
	{
		private final String	titulo;
		private final int		texto;

		Texto(String titulo, int texto)
		{
			this.titulo = titulo;
			this.texto = texto;
		}

		@Override
		public void onClick(View v)
		{
			new AlertDialog.Builder(AcSplash.this).setTitle(titulo).setMessage(texto).setPositiveButton("OK", null).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns before pathImage, so no dialog is touched.
		if (resultCode != RESULT_OK)
			return;
		String path = MyFuncProc.pathImage(data, getApplicationContext());
		// Each case relies on the dialog that launched the picker still being held in its field. A
		// new click on that option replaces the instance.
		switch (requestCode)
		{
			case pickCartao:
				alterarCartao.setTextEditPath(path);
				// The path fills the dialog's path field, and the metadata tag read from the image
				// goes to setJson.
				alterarCartao.setJson(MyFuncProc.getTagMetadataImage(path));
				break;
			case pickContato:
				insertContato.setEdPathCartao(path);
				insertContato.setJson(MyFuncProc.getTagMetadataImage(path));
				break;
			case pickMover:
				// Moves the file under the name nameFile gives, without folder or extension, into
				// the received folder, and reports the outcome in a toast.
				if (MyFuncProc.moveFile(MyFuncProc.nameFile(path), path, "GarvevikImgs/Recebidos", this))
					MyFuncProc.myToast(this, "Cartão movido para GarvevikImgs/Recebidos");
				else
					MyFuncProc.myToast(this, "Não foi possível mover o cartão");
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The options dialog has no state of its own to save, only whether it was showing.
		outState.putBoolean("opcoes", opcoes != null && opcoes.isShowing());
		if (senhaInterna != null && senhaInterna.isShowing())
			outState.putBundle("senhaInterna", senhaInterna.getBundle());
		if (alterarCartao != null && alterarCartao.isShowing())
			outState.putBundle("alterarCartao", alterarCartao.getBundle());
		if (alterarSenha != null && alterarSenha.isShowing())
			outState.putBundle("alterarSenha", alterarSenha.getBundle());
		if (insertContato != null && insertContato.isShowing())
			outState.putBundle("insertContato", insertContato.getBundle());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.getBoolean("opcoes"))
			createOpcoes();
		Bundle b = savedInstanceState.getBundle("senhaInterna");
		// Only onCreate builds senhaInterna, and only after a failed password read, so the saved
		// state is applied only if that happened again.
		if (b != null && senhaInterna != null)
			senhaInterna.setBundle(b);
		b = savedInstanceState.getBundle("alterarCartao");
		if (b != null)
		{
			createAlterarCartao();
			alterarCartao.setBundle(b);
		}
		b = savedInstanceState.getBundle("alterarSenha");
		if (b != null)
		{
			createAlterarSenha();
			alterarSenha.setBundle(b);
		}
		b = savedInstanceState.getBundle("insertContato");
		if (b != null)
		{
			createInsertContato();
			insertContato.setBundle(b);
		}
	}
}
