/*
 * Lets the user style a card before moving on. The background comes from a color, a picked image
 * or one of three bundled examples, and the font has a color and a family. The card arrives in the
 * intent extras under "Cartao", and recebeDados fills in a default Estilo when it has none. Every
 * change goes into the shared estilo and cartao fields, and showDesign redraws it on tvPreview.
 * The active background mode is stored on the card as the resource entry name of the menu button
 * last chosen. btProximo passes the card on to AcCartao, and rotation saves and restores the card
 * and any open color dialog.
 */
package com.Telvevel.View;

import MyLibrary.Gallery;
import MyLibrary.MyFuncProc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.Telvevel.Dialog.DialogEditColor;
import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Estilo;
import com.Telvevel.Views.Estilos.IEstilos;
import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Arrays;

import spinner.custom.AdapterSpinnerFontType;

/*
 * Design do cartão: fundo por cor, imagem ou exemplo, cor e família da fonte.
 */
public class AcDesingCartao extends Activity implements IInitObjects, IInitListener, DialogEditColor.OnColorChangedListener
{
	/**
	 * Keys handed to DialogEditColor and returned through colorChanged, telling which color the
	 * dialog was editing. Any key other than COR_FUNDO is treated as the font color.
	 */
	private static final String	COR_FUNDO			= "corFundo", COR_FONTE = "corFonte";
	/**
	 * Request code for the image picker. onActivityResult ignores results with another code or
	 * without RESULT_OK.
	 */
	private final int			confirmationCode	= 10;
	/**
	 * Drawable ids cycled by the Gallery. The card stores the chosen id itself, not its position
	 * in this array.
	 */
	private final int[]			exemplos			= { R.drawable.exemplo1, R.drawable.exemplo2, R.drawable.exemplo3 };
	private Button				btMenuColor, btMenuImage, btMenuExample, btCorFonte, btProximo;
	private TextView			tvPreview;
	private LinearLayout		Lexemplos;
	private Spinner				spFonte;
	private Gallery				gallery;
	private Cartao				cartao;
	/**
	 * After recebeDados this holds what cartao.getStyle() returned. The listeners edit it and
	 * never call setStyle again.
	 */
	private Estilo				estilo;
	/**
	 * Kept so onSaveInstanceState can tell whether a color dialog is open and save its key and
	 * state.
	 */
	private DialogEditColor		dialogColor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_desing_cartao);
		// Must come after setContentView, since initObjects looks up this layout's views.
		// initObjects also reads the intent's card, so the screen needs a "Cartao" extra to start.
		InitActivity.initActivity(this, this);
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
		btMenuColor = (Button) findViewById(R.id.btMenuColor);
		btMenuImage = (Button) findViewById(R.id.btMenuImage);
		btMenuExample = (Button) findViewById(R.id.btMenuExample);
		btCorFonte = (Button) findViewById(R.id.btCorFonte);
		btProximo = (Button) findViewById(R.id.btProximo);
		tvPreview = (TextView) findViewById(R.id.tvPreview);
		Lexemplos = (LinearLayout) findViewById(R.id.Lexemplos);
		spFonte = (Spinner) findViewById(R.id.spFonte);
		// The Gallery's next and previous buttons change the selected example, which is read back
		// through getImageSelected.
		gallery = new Gallery((ImageButton) findViewById(R.id.btNext), (ImageButton) findViewById(R.id.btPrevious),
				(ImageView) findViewById(R.id.ivExample), exemplos, tvPreview);
		// The spinner rows are the IEstilos.Typerface file names, so a spinner position is the
		// same index that is stored as familaFonte.
		spFonte.setAdapter(new AdapterSpinnerFontType(this, R.layout.spinner_fonttype, new ArrayList<Object>(Arrays.asList(IEstilos.Typerface)), getResources()));
		recebeDados((Cartao) getIntent().getExtras().get("Cartao"));
	}

	// Um cartão novo começa com fonte preta sobre fundo branco; um cartão editado, com o seu estilo.
	private void recebeDados(Cartao c)
	{
		cartao = c;
		if (cartao.getStyle() == null)
		{
			estilo = new Estilo();
			estilo.setCorFundo(Color.WHITE);
			estilo.setCorFonte(Color.BLACK);
			cartao.setStyle(estilo);
			// Marks the color menu active in the same entry-name form that selecionaMenu writes.
			cartao.setSelectedMenuDesign(getResources().getResourceEntryName(R.id.btMenuColor));
		}
		estilo = cartao.getStyle();
		// Shows the card's saved example. An id not among exemplos leaves the gallery's current
		// image.
		gallery.setImageSelected(cartao.getIdImageExample());
		spFonte.setSelection(estilo.getFamilaFonte());
		showDesign();
	}

	@Override
	public void initListeners()
	{
		btMenuColor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selecionaMenu(v);
				showColor(COR_FUNDO, estilo.getCorFundo());
			}
		});
		// The mode is not switched here. It changes to image only in onActivityResult, once a
		// picture is actually chosen, so cancelling the picker keeps the previous background.
		btMenuImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, confirmationCode);
			}
		});
		btMenuExample.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selecionaMenu(v);
			}
		});
		// Changing the font color leaves the background mode as it is.
		btCorFonte.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showColor(COR_FONTE, estilo.getCorFonte());
			}
		});
		spFonte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The spinner position is stored directly as the font index that showDesign uses.
				estilo.setFamilaFonte(position);
				showDesign();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		btProximo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The gallery choice is copied to the card only in example mode, so a card in
				// color or image mode keeps its previous example id.
				if (isExample())
					cartao.setIdImageExample(gallery.getImageSelected());
				InitActivity.startNewActivity(v.getContext(), AcCartao.class, cartao);
			}
		});
	}

	/**
	 * Stores the clicked button's resource entry name, for example "btMenuExample", as the card's
	 * mode. isExample and showDesign compare against these names, so renaming a button id in the
	 * layout changes the stored value.
	 */
	private void selecionaMenu(View v)
	{
		cartao.setSelectedMenuDesign(getResources().getResourceEntryName(v.getId()));
		showDesign();
	}

	private boolean isExample()
	{
		return "btMenuExample".equals(cartao.getSelectedMenuDesign());
	}

	private void showColor(String key, int color)
	{
		// A new dialog is built on each call, seeded with the current color. colorChanged gets the
		// key back.
		dialogColor = new DialogEditColor(this, this, key, color);
		dialogColor.show();
	}

	@Override
	public void colorChanged(String key, int color)
	{
		// Example: a dialog opened by btMenuColor returns "corFundo" and sets the background. A
		// dialog opened by btCorFonte returns "corFonte" and falls to the font branch.
		if (COR_FUNDO.equals(key))
			estilo.setCorFundo(color);
		else
			estilo.setCorFonte(color);
		showDesign();
	}

	/**
	 * The font color and family always apply. For the background, the example drawable takes
	 * precedence, then the decoded picked image, then the plain color. The examples strip is
	 * visible only in example mode.
	 */
	private void showDesign()
	{
		tvPreview.setTextColor(estilo.getCorFonte());
		// The typeface is loaded from assets on every redraw. An index outside Typerface throws.
		tvPreview.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + IEstilos.Typerface[estilo.getFamilaFonte()]));
		Lexemplos.setVisibility(isExample() ? View.VISIBLE : View.GONE);
		if (isExample())
			tvPreview.setBackgroundResource(gallery.getImageSelected());
		else if ("btMenuImage".equals(cartao.getSelectedMenuDesign()))
		{
			// Decodes the picked file downsampled toward 320 by 100 rather than at full size.
			Bitmap fundo = MyFuncProc.decodeSampledBitmap(cartao.getPathBackground(), 320, 100);
			tvPreview.setBackground(new BitmapDrawable(getResources(), fundo));
		}
		else
			tvPreview.setBackgroundColor(estilo.getCorFundo());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == confirmationCode && resultCode == RESULT_OK)
		{
			cartao.setPathBackground(MyFuncProc.pathImage(data, getApplicationContext()));
			// Passing btMenuImage makes its entry name the mode, then redraws with the new
			// picture.
			selecionaMenu(btMenuImage);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Copies the gallery choice onto the card before saving, in every mode, unlike btProximo.
		cartao.setIdImageExample(gallery.getImageSelected());
		outState.putSerializable("Cartao", cartao);
		// The open dialog's key and bundle are saved so that it can be rebuilt after recreation.
		if (dialogColor != null && dialogColor.isShowing())
		{
			outState.putString("colorKey", dialogColor.getKey());
			outState.putBundle("color", dialogColor.getBundle());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Replaces the card that onCreate already loaded from the intent with the saved one and
		// redraws.
		recebeDados((Cartao) savedInstanceState.getSerializable("Cartao"));
		Bundle b = savedInstanceState.getBundle("color");
		if (b != null)
		{
			// Built with color 0, then setBundle applies the saved dialog state.
			dialogColor = new DialogEditColor(this, this, savedInstanceState.getString("colorKey"), 0);
			dialogColor.setBundle(b);
		}
	}
}
