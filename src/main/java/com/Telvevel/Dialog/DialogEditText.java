/*
 * Edits how a TextView on a card looks, through a dialog that holds a preview TextView, size and
 * rotation seek bars mirrored into text fields, a font spinner, a colour button and a radio group
 * of positions. initObjects copies the target view's text, size, colour, rotation and font into
 * these controls, and the listeners keep the preview and the text fields in step. OK applies the
 * preview's colour and the fields' values to the target view or, with ckMarcarTodos checked, to
 * every non-empty view in todasView. The preview tvText carries the chosen colour and font between
 * these steps, and getBundle/setBundle save and restore the control state.
 */
package com.Telvevel.Dialog;

import MyLibrary.MyFuncProc;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Customizacao;
import com.Telvevel.Views.Estilos.IEstilos;
import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.garvevik.usesinterfaces.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

import spinner.custom.AdapterSpinnerFontType;

public class DialogEditText implements DialogEditColor.OnColorChangedListener, IInitListener, IInitObjects
{
	/**
	 * Created once in the constructor; every control field is looked up from its content view.
	 */
	private final Dialog					dialog;

	private Button							btColorText, btCancel, btOk;

	private TextView						tvText;

	private EditText						etTextSize, etTextRotacao;

	private RadioGroup						rgGroupPosicoes;

	private Spinner							spTypeFont;

	/**
	 * The TextView being edited; setViewAndCustom replaces it when the dialog is reused.
	 */
	private TextView						view;

	private CheckBox						ckMarcarTodos;

	private ArrayList<TextView>				todasView;

	/**
	 * On OK with ckMarcarTodos checked, every entry's font position is overwritten with the
	 * spinner's.
	 */
	private HashMap<String, Customizacao>	todasCustomizacoes;

	private Cartao							cartao;

	private SeekBar							sbTamRotacao, sbTamText;

	private Activity						act;

	/**
	 * Receives the font position on every aplicarPropriedades call, including the calls made for
	 * the other views in todasView.
	 */
	private Customizacao					custom;

	public interface KeysDialogEditText
	{
		String	view			= "view";
		String	keyEtTextSize	= "etTextSize";
		String	keyEtTextRotacao	= "etTextRotacao";
		String	keyBtColorText	= "btColorText";
		String	keyspTypeFontPosicao	= "spTypeFont";
		String	keyRgGroupPosicoesId	= "rgGroupPosicoes";
	}

	/**
	 * v is cast to TextView, so it must be one. initViews has to run first because initObjects and
	 * initListeners both dereference the control fields it fills.
	 */
	public DialogEditText(View v, Activity act, ArrayList<TextView> todasView, Customizacao custom, Cartao cartao, HashMap<String, Customizacao> todosCustomizacoes)
	{
		this.dialog = new Dialog(v.getContext());
		this.dialog.setContentView(R.layout.dialog_edit_text);
		this.dialog.setTitle("Edi\u00e7\u00e3o de Design");
		this.view = (TextView) v;
		this.cartao = cartao;
		this.act = act;
		this.todasView = todasView;
		this.custom = custom;
		this.todasCustomizacoes = todosCustomizacoes;
		this.initViews();
		this.initObjects();
		this.initListeners();
	}

	/**
	 * Points the open dialog at another view and reruns initObjects, which rebuilds the spinner
	 * adapter and reloads every control; the listeners stay attached.
	 */
	public void setViewAndCustom(TextView v, Customizacao custom)
	{
		this.view = v;
		this.custom = custom;
		this.initObjects();
	}

	@Override
	public void initObjects()
	{
		// A new adapter is built from IEstilos.Typerface on each call, so a spinner position is an
		// index into that array, the same index used for the asset path and stored by setFonte.
		addArraySpinnerFont(this.spTypeFont, this.act, R.layout.spinner_fonttype, parseArrayList(IEstilos.Typerface), this.view.getResources());
		this.carregarSpinner(this.custom.getFonte());
		this.tvText.setText(this.view.getText());
		// getTextSize returns pixels, so the size is converted to sp; for example, 48 px at
		// scaledDensity 2.0 gives 24 sp.
		this.tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.pixelsToSp(this.view.getTextSize()));
		final String DOUBLE_BYTE_WORDJOINER = "\u200B";
		this.tvText.append(DOUBLE_BYTE_WORDJOINER);
		this.tvText.setTextColor(this.view.getTextColors().getDefaultColor());
		final float sp = this.pixelsToSp(this.view.getTextSize());
		// setProgress can fire the sbTamText listener, which writes "24"; the next line then
		// overwrites it with "24.0", keeping any fraction.
		this.sbTamText.setProgress((int) sp);
		this.etTextSize.setText(String.valueOf(sp));
		// The seek bar gets the rotation truncated to int, while the text field keeps the exact
		// float.
		this.sbTamRotacao.setProgress((int) ViewHelper.getRotation(this.view));
		this.etTextRotacao.setText(String.valueOf(ViewHelper.getRotation(this.view)));
		this.btColorText.setBackgroundColor(this.view.getTextColors().getDefaultColor());
		// rbComoEsta matches no case in checkedRadioGroup, so by default OK leaves the view's
		// position unchanged.
		this.rgGroupPosicoes.check(R.id.rbComoEsta);
	}

	private void initViews()
	{
		this.etTextRotacao = (EditText) this.dialog.findViewById(R.id.etTextRotacao);
		this.etTextSize = (EditText) this.dialog.findViewById(R.id.etTextSize);
		this.tvText = (TextView) this.dialog.findViewById(R.id.tvText);
		this.btColorText = (Button) this.dialog.findViewById(R.id.btColorText);
		this.btOk = (Button) this.dialog.findViewById(R.id.btOk);
		this.btCancel = (Button) this.dialog.findViewById(R.id.btCancel);
		this.rgGroupPosicoes = (RadioGroup) this.dialog.findViewById(R.id.rgGroupPosicoes);
		this.spTypeFont = (Spinner) this.dialog.findViewById(R.id.spTypeFont);
		this.ckMarcarTodos = (CheckBox) this.dialog.findViewById(R.id.ckMarcarTodos);
		this.sbTamRotacao = (SeekBar) this.dialog.findViewById(R.id.sbTamRotacao);
		this.sbTamText = (SeekBar) this.dialog.findViewById(R.id.sbTamText);
	}

	@Override
	public void initListeners()
	{
		this.btColorText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The colour dialog opens with the target view's current colour; the choice
				// returns through colorChanged.
				new DialogEditColor(v.getContext(), DialogEditText.this, "", DialogEditText.this.view.getTextColors().getDefaultColor()).show();
			}
		});
		this.btCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				DialogEditText.this.dialog.cancel();
			}
		});
		this.btOk.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Rotation text is read once and shared by every view updated on this click.
				final String textRotate = DialogEditText.this.etTextRotacao.getText().toString().trim();
				if (DialogEditText.this.ckMarcarTodos.isChecked())
				{
					for (final TextView tv : DialogEditText.this.todasView)
					{
						if (!MyFuncProc.stringEmpty(tv.getText().toString()))
						{
							// Each view gets its alignment computed from its own parent and its
							// own size.
							DialogEditText.this.aplicarPropriedades(tv, DialogEditText.this.checkedRadioGroup(tv), textRotate, DialogEditText.this.spTypeFont.getSelectedItemPosition());
						}
					}
					// Every customization gets the font position, including those whose view was
					// skipped for empty text.
					for (final String key : DialogEditText.this.todasCustomizacoes.keySet())
					{
						final Customizacao custom = DialogEditText.this.todasCustomizacoes.get(key);
						custom.setFonte(DialogEditText.this.spTypeFont.getSelectedItemPosition());
					}
				}
				else
				{
					DialogEditText.this.aplicarPropriedades(DialogEditText.this.view, DialogEditText.this.checkedRadioGroup(DialogEditText.this.view), textRotate, DialogEditText.this.spTypeFont.getSelectedItemPosition());
				}
				DialogEditText.this.dialog.cancel();
			}
		});
		this.spTypeFont.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
			{
				// Loads the preview font from assets under fonts/, indexed the same way as the
				// adapter.
				final String path = "fonts/" + IEstilos.Typerface[position];
				final Typeface face = Typeface.createFromAsset(DialogEditText.this.act.getAssets(), path);
				DialogEditText.this.tvText.setTypeface(face);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent)
			{
			}
		});
		this.sbTamRotacao.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar)
			{

			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar)
			{

			}

			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
			{
				// Writes the progress as an integer, so dragging drops any fractional rotation set
				// by initObjects or setBundle.
				DialogEditText.this.etTextRotacao.setText(progress + "");
			}
		});
		this.sbTamText.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{

			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
			{
				DialogEditText.this.etTextSize.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar)
			{

			}
		});
	}

	private void carregarSpinner(final int positionFontType)
	{
		this.spTypeFont.setSelection(positionFontType);
	}

	/**
	 * Colour comes from the preview tvText, not the button, so it reflects colorChanged or
	 * setBundle. A non-numeric size or rotation text makes Float.parseFloat throw
	 * NumberFormatException.
	 */
	private void aplicarPropriedades(final TextView v, final int[] align, final String textRotate, final int fontTypePosition)
	{
		v.setTextColor(this.tvText.getTextColors().getDefaultColor());
		if (!MyFuncProc.stringEmpty(this.etTextSize.getText().toString()))
		{
			v.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(this.etTextSize.getText().toString().trim()));
		}

		final String DOUBLE_BYTE_WORDJOINER = "\u200B";
		v.append(DOUBLE_BYTE_WORDJOINER);

		String path;
		path = "fonts/" + IEstilos.Typerface[fontTypePosition];
		final Typeface face = Typeface.createFromAsset(this.act.getAssets(), path);
		v.setTypeface(face);
		this.custom.setFonte(fontTypePosition);

		// A null align, from any unmatched radio id, leaves x and y untouched.
		if (align != null)
		{
			ViewHelper.setY(v, align[1]);
			ViewHelper.setX(v, align[0]);
		}
		// Blank rotation text leaves the current rotation as it is.
		if (!MyFuncProc.stringEmpty(textRotate))
		{
			ViewHelper.setRotation(v, Float.parseFloat(textRotate));
		}
	}

	/**
	 * Starts from the view's current x and y and replaces only the coordinate the checked position
	 * controls, using the parent's top padding as the margin on both axes. The parent must be a
	 * ViewGroup because of the cast.
	 */
	public int[] checkedRadioGroup(final TextView view)
	{
		final int checkedId = this.rgGroupPosicoes.getCheckedRadioButtonId();
		int[] aling = new int[2];
		final ViewGroup VIEW_GROUP = (ViewGroup) view.getParent();
		final int PADDING = VIEW_GROUP.getPaddingTop();
		aling[0] = (int) ViewHelper.getX(view);
		aling[1] = (int) ViewHelper.getY(view);
		switch (checkedId)
		{
			case R.id.rbAlinhadoEsquerda:
			{
				aling[0] = PADDING;
				cartao.setDr(true);
				break;
			}
			case R.id.rbAlinhadoDireta:
			{
				// Example: parent width 400, view width 100, padding 10 gives x = 400 - 110 = 290.
				aling[0] = VIEW_GROUP.getWidth() - (view.getWidth() + PADDING);
				cartao.setDr(true);
				break;
			}
			case R.id.rbAlinhadoCentroHorizontal:
			{
				// Example: parent width 400, view width 100 gives x = 200 - 50 = 150.
				aling[0] = (VIEW_GROUP.getWidth() / 2 - view.getWidth() / 2);
				cartao.setDr(true);
				break;
			}
			case R.id.rbAlinhadoCentroVertical:
			{
				// Example: parent height 300, view height 60 gives y = 150 - 30 = 120.
				aling[1] = (VIEW_GROUP.getHeight() / 2 - view.getHeight() / 2);
				cartao.setDr(true);
				break;
			}
			case R.id.rbAlinhadoTopo:
			{
				aling[1] = PADDING;
				cartao.setDr(true);
				break;
			}
			case R.id.rbAlinhadoRodape:
			{
				aling[1] = VIEW_GROUP.getHeight() - (view.getHeight() + PADDING);
				cartao.setDr(true);
				break;
			}
			default:
			{
				aling = null;
				break;
			}
		}

		return aling;
	}

	public void show()
	{
		this.dialog.show();
	}

	public boolean isShowing()
	{
		return this.dialog.isShowing();
	}

	/**
	 * Sets each seek bar before its text field, so the saved string such as "24.5" overwrites the
	 * integer the seek bar listener writes. The parse runs only when the text is non-empty. The
	 * method ends by showing the dialog.
	 */
	public void setBundle(final Bundle b)
	{
		if (!MyFuncProc.stringEmpty(b.getString(KeysDialogEditText.keyEtTextRotacao)))
		{
			this.sbTamRotacao.setProgress((int) Float.parseFloat(b.getString(KeysDialogEditText.keyEtTextRotacao)));
		}
		this.etTextRotacao.setText(b.getString(KeysDialogEditText.keyEtTextRotacao));
		this.btColorText.setBackgroundColor(b.getInt(KeysDialogEditText.keyBtColorText));
		this.tvText.setTextColor(b.getInt(KeysDialogEditText.keyBtColorText));
		this.rgGroupPosicoes.check(b.getInt(KeysDialogEditText.keyRgGroupPosicoesId));
		this.spTypeFont.setSelection(b.getInt(KeysDialogEditText.keyspTypeFontPosicao));
		if (!MyFuncProc.stringEmpty(b.getString(KeysDialogEditText.keyEtTextSize)))
		{
			this.sbTamText.setProgress((int) Float.parseFloat(b.getString(KeysDialogEditText.keyEtTextSize)));
		}
		this.etTextSize.setText(b.getString(KeysDialogEditText.keyEtTextSize));
		this.dialog.show();
	}

	public Bundle getBundle()
	{
		final Bundle b = new Bundle();
		b.putString(KeysDialogEditText.keyEtTextSize, this.etTextSize.getText().toString());
		b.putString(KeysDialogEditText.keyEtTextRotacao, this.etTextRotacao.getText().toString());
		// Colour is read from the preview, which colorChanged and setBundle keep in step with the
		// button.
		b.putInt(KeysDialogEditText.keyBtColorText, this.tvText.getTextColors().getDefaultColor());
		b.putInt(KeysDialogEditText.keyRgGroupPosicoesId, this.rgGroupPosicoes.getCheckedRadioButtonId());
		b.putInt(KeysDialogEditText.keyspTypeFontPosicao, this.spTypeFont.getSelectedItemPosition());
		return b;
	}

	@Override
	public void colorChanged(final String key, final int color)
	{
		// Only the button and the preview change here; the target view takes the colour when OK is
		// pressed.
		this.btColorText.setBackgroundColor(color);
		this.tvText.setTextColor(color);
	}

	private void addArraySpinnerFont(final Spinner sp, final Activity activity, final int layoutIdResource, final ArrayList<Object> objects, final Resources res)
	{
		final AdapterSpinnerFontType adapter = new AdapterSpinnerFontType(activity, layoutIdResource, objects, res);
		sp.setAdapter(adapter);
	}

	private ArrayList<Object> parseArrayList(final Object[] array)
	{
		// Copies the array into the ArrayList<Object> that the adapter constructor takes.
		final ArrayList<Object> a = new ArrayList<Object>();
		for (int i = 0; i < array.length; i++)
		{
			a.add(array[i]);
		}
		return a;
	}

	private float pixelsToSp(final float px)
	{
		// Divides by scaledDensity from the dialog context's display metrics, the inverse of how
		// sp sizes are scaled to pixels.
		final float scaledDensity = this.dialog.getContext().getResources().getDisplayMetrics().scaledDensity;
		return px / scaledDensity;
	}
}
