/*
 * Form screen where the user enters or edits a card's employee, address, contact and company data
 * and picks a logo. onCreate hands the activity to InitActivity.initActivity through the IInit
 * interfaces it implements. initObjects binds the views and takes the Cartao from the intent,
 * filling the fields when one was passed. Pressing OK collects the text views, copies them into
 * the card and opens AcDesingCartao with it. The logo comes from the gallery or the camera, and
 * its path is shown in EdPath with the bitmap in ivlogo. The back key and Cancel both open a
 * DialogExit whose visibility survives a configuration change.
 */
package com.Telvevel.View;

import MyLibrary.MyFuncProc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Telvevel.Controller.ControllerCartao;
import com.Telvevel.Dialog.DialogExit;
import com.Telvevel.Model.Cartao;
import com.Telvevel.Views.Init.IInitArrayList;
import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class AcCadastroInformacao extends Activity implements
															 IInitListener,
															 IInitObjects,
														     IInitArrayList
{
	private Button							btOk;
	private Button							btCancel;
	private LinearLayout					Lfuncionario;
	private LinearLayout					Lendereco;
	private LinearLayout					Lcontato;
	private LinearLayout					Lempresa;
	private FrameLayout						Llogo;
	/**
	 * Kept so the anonymous listeners can reach the activity, since this inside them is the
	 * listener.
	 */
	private Activity						_this;
	private String							pathLogo = "";
	private ImageView						ivlogo;
	private Bitmap							blogo;
	private ArrayList<TextView>				campos;
	private Bundle							params;
	private Bundle							recebidos;
	private EditText						EdPath;
	private Cartao							cartao;
	private ControllerCartao				controlecartao;
	/**
	 * Request code for the gallery pick; userCamera (15) is a different one, so onActivityResult
	 * can tell the two results apart.
	 */
	final private int						confirmationCode = 10;
	private ImageButton						btLimparPath;
	private DialogExit						exit = null;
	private final int userCamera = 15;
	private String pathCamera = "";
	private ImageButton btTakePhoto;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastro_informacao);
		_this = this;
		InitActivity.initActivity( this, this );
	}
	
	@Override
	public void onStart()
	{
	  super.onStart();
	  // Analytics tracking is started here and stopped in onStop, so the two calls stay paired
	  // over the visible lifetime.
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
		campos = new ArrayList<TextView>();
		params = new Bundle();
		recebidos = new Bundle();
		controlecartao = new ControllerCartao();
		btOk = (Button) findViewById( R.id.btOk );
		btCancel = (Button) findViewById(R.id.btCancel);
		Lfuncionario = (LinearLayout) findViewById(R.id.Lfuncionario);
		Lendereco = (LinearLayout) findViewById(R.id.Lendereco);
		Lcontato = (LinearLayout) findViewById(R.id.Lcontatos);
		Lempresa = (LinearLayout) findViewById(R.id.LEmpresa);
		EdPath = (EditText) findViewById(R.id.EdCpathlogo);
		Llogo = (FrameLayout) findViewById(R.id.Flogo);
		ivlogo = (ImageView) findViewById(R.id.IvlogoCi);
		btLimparPath = (ImageButton) findViewById(R.id.btLimparPath);
		btTakePhoto = (ImageButton) findViewById(R.id.btTakephoto);
		recebeDados( );
	}

	@Override
	public void initListeners()
	{
		btOk.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Views are gathered in this order: logo frame, company, employee, address,
				// contact. capturaView relies on campos as filled here.
				initArrayLists();
				// "Entrada" copies the fields into the card; the next screen opens only when this
				// returns true, otherwise the user stays on the form.
				boolean ok = controlecartao.capturaView( cartao, campos, v.getResources(), "Entrada" );
				if ( ok )
				{
					// Uses the same "Cartao" key that recebeDados reads, so the card can be passed
					// on between screens.
					params.putSerializable("Cartao", cartao);
					InitActivity.startNewActivity(v.getContext(), AcDesingCartao.class, params);
				}
			}
		});
		btCancel.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				createExit();
			}
		});
		EdPath.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				insertLogo();
			}
		});
		btLimparPath.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Clearing the path also means checkLogo loads no image after a restore.
				EdPath.setText( "" );
				ivlogo.setImageBitmap(null);
			}
		});
		btTakePhoto.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				MyFuncProc.useCamera(userCamera,_this);
			}
		});
	}

	@Override
	public void initArrayLists()
	{
		MyFuncProc.populaArrayListViews( Llogo, campos );
		MyFuncProc.populaArrayListViews( Lempresa, campos );
		MyFuncProc.populaArrayListViews( Lfuncionario, campos );
		MyFuncProc.populaArrayListViews( Lendereco, campos );
		MyFuncProc.populaArrayListViews( Lcontato, campos );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.cadastro_informacao, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch ( item.getItemId() )
		{
		// No item has its own case, so every selection is reported as handled.
		default :
				;
		}
		return true;
	}
	public void insertLogo()
	{
		Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
		intent.setType("image/*");
		startActivityForResult(intent, confirmationCode );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// A cancelled gallery pick is ignored without notice, while a cancelled camera shot shows
		// a toast.
		if ( requestCode == confirmationCode && resultCode == RESULT_OK )
		{
			pathLogo = MyFuncProc.pathImage( data, getApplicationContext());
			EdPath.setText( pathLogo );
			MyFuncProc.setImageBitmap( ivlogo, getApplicationContext(), pathLogo, blogo );
		}
		if(requestCode == userCamera)
		{
			if(resultCode == RESULT_OK)
			{
				// The camera result carries no path here, so the latest image is looked up through
				// MyFuncProc.getPathlastImage.
				pathCamera = MyFuncProc.getPathlastImage(_this);
				EdPath.setText(pathCamera);
				MyFuncProc.setImageBitmap(ivlogo, getApplicationContext(), pathCamera, blogo);
			}
			else
				MyFuncProc.myToast(this, "Saiu da camera");
		}
	}

	private void recebeDados( )
	{
		recebidos = getIntent().getExtras();
		// With no card passed, a new Cartao is used, and its employee, address and contact already
		// exist.
		cartao = ( Cartao ) recebidos.get("Cartao");
		if( cartao != null )
			carregaCamposEditar(  );
		else
			cartao = new Cartao();
	}

	private void carregaCamposEditar()
	{
		initArrayLists();
		// "Saida" fills the views from the card, which may put a logo path in EdPath, so checkLogo
		// must run afterwards.
		controlecartao.capturaView( cartao, campos, getResources(), "Saida" );
		checkLogo( );
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		// Saved only once a dialog has been created; the restore step defaults to false.
		if (exit != null)
			outState.putBoolean( "exit", exit.showing() );
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onRestoreInstanceState( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState( savedInstanceState );
		boolean cond = savedInstanceState.getBoolean( "exit", false );
		// The EditText text is restored by the framework but the bitmap is not, so the image is
		// reloaded from the path.
		checkLogo();
		if ( cond )
			createExit();
	}

	@Override
	public void onBackPressed()
	{
		createExit();
	}

	private void createExit()
	{
		// Each call builds a new dialog and replaces the reference that onSaveInstanceState
		// checks.
		exit = new DialogExit (_this, "Sair?", "Deseja voltar a tela Inicial?");
		exit.Show();
	}
	
	private void checkLogo( )
	{
		String path = EdPath.getText().toString();
		if( !MyFuncProc.stringEmpty( path ) ){
			MyFuncProc.setImageBitmap( ivlogo, getApplicationContext(), path, blogo );
		}
	}
}
