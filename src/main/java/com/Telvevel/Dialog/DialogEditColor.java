/*
 * Shows a color-picker dialog that lets the user pick one of ten preset swatches or mix a color
 * from alpha, red, green and blue sliders, and reports the result to an OnColorChangedListener
 * with the given key. The constructor inflates the layout, looks up the views, then attaches the
 * listeners. The current choice is kept as both the text color and the background of
 * vColorSelected, and OK reads it back from the text color. getBundle and setBundle save and
 * restore the preview color and slider positions across a recreation of the dialog.
 */
package com.Telvevel.Dialog;

import MyLibrary.MyFuncProc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.garvevik.usesinterfaces.R;

import java.util.ArrayList;

public class DialogEditColor implements IInitObjects, IInitListener {
	private ArrayList<View> colorPreDeterminadas;
	private TextView vColorSelected;
	private Button btColorPersonalizada, btCancel, btOk;
	private SeekBar sbColorAzul, sbColorVermelho, sbColorVerde, sbAlfa;
	private EditText etAlfa, etColorAzul, etColorVermelho, etColorVerde;
	private TableLayout tlCoresPersonalizada;
	private final Dialog dialog;
	private OnColorChangedListener listenerChanged;
	/**
	 * Returned unchanged to the listener so the caller can tell which setting the chosen color
	 * belongs to.
	 */
	private String key;
	private int colorSelected;

	public interface OnColorChangedListener {
		void colorChanged(String key, int color);
	}

	public DialogEditColor(Context context, OnColorChangedListener listener,
			String key, int colorSelected) {
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_edit_color);
		dialog.setTitle("Edit color");
		this.listenerChanged = listener;
		this.key = key;
		// Assigned before initObjects runs, because initObjects paints the preview with this
		// value.
		this.colorSelected = colorSelected;
		initObjects();
		// Listeners must be attached after initObjects, since they are set on the views it finds.
		initListeners();
	}

	public void initObjects() {
		vColorSelected = (TextView) dialog.findViewById(R.id.vColorSelected);
		btColorPersonalizada = (Button) dialog
				.findViewById(R.id.btColorPersonalizada);
		sbColorAzul = (SeekBar) dialog.findViewById(R.id.sbColorAzul);
		sbColorVermelho = (SeekBar) dialog.findViewById(R.id.sbColorVermelho);
		sbColorVerde = (SeekBar) dialog.findViewById(R.id.sbColorVerde);
		sbAlfa = (SeekBar) dialog.findViewById(R.id.sbAlfa);
		etAlfa = (EditText) dialog.findViewById(R.id.etAlfa);
		etColorAzul = (EditText) dialog.findViewById(R.id.etColorAzul);
		etColorVermelho = (EditText) dialog.findViewById(R.id.etColorVermelho);
		etColorVerde = (EditText) dialog.findViewById(R.id.etColorVerde);
		tlCoresPersonalizada = (TableLayout) dialog
				.findViewById(R.id.tlCoresPersonalizada);
		btOk = (Button) dialog.findViewById(R.id.btOk);
		btCancel = (Button) dialog.findViewById(R.id.btCancel);

		colorPreDeterminadas = new ArrayList<View>();
		// Order matters only for the listener loop; each swatch must be a TextView whose text
		// color is its color, because ClickViewColor casts to TextView and reads that color.
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor1));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor2));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor3));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor4));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor5));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor6));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor7));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor8));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor9));
		colorPreDeterminadas.add(dialog.findViewById(R.id.vColor10));

		vColorSelected.setBackgroundColor(colorSelected);
		// The text color is set as well because it is the readable copy of the choice: OK and
		// getBundle read getTextColors().getDefaultColor(), not the background.
		vColorSelected.setTextColor(colorSelected);

	}

	/**
	 * Shared by every preset swatch: a click copies the swatch's text color into the preview, and
	 * a long click shows the swatch's tag in a toast.
	 */
	public class ClickViewColor implements View.OnClickListener,
			View.OnLongClickListener {

		public void onClick(View v) {
			int color = ((TextView) v).getTextColors().getDefaultColor();
			vColorSelected.setBackgroundColor(color);
			vColorSelected.setTextColor(color);
		}

		@Override
		public boolean onLongClick(View v) {
			MyFuncProc.myToast(dialog.getContext(), "" + v.getTag());
			// Returning false leaves the long press unconsumed.
			return false;
		}
	}

	public void initListeners() {
		ClickViewColor listener = new ClickViewColor();
		for (View v : colorPreDeterminadas) {
			v.setOnClickListener(listener);
			v.setOnLongClickListener(listener);
		}

		btColorPersonalizada
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Each press flips the custom-color table between visible and gone.
						int i = tlCoresPersonalizada.getVisibility() == View.VISIBLE ? View.GONE
								: View.VISIBLE;
						tlCoresPersonalizada.setVisibility(i);
					}
				});
		sbColorAzul
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The progress is written into the matching field first, because
						// mudandoCorPersonalizada rebuilds the color only from the four text
						// fields, not from the sliders.
						etColorAzul.setText("" + progress);
						mudandoCorPersonalizada();
					}
				});

		sbColorVerde
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						etColorVerde.setText("" + progress);
						mudandoCorPersonalizada();
					}
				});

		sbColorVermelho
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						etColorVermelho.setText("" + progress);
						mudandoCorPersonalizada();
					}
				});

		sbAlfa.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				etAlfa.setText("" + progress);
				mudandoCorPersonalizada();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		btOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The color reported is the preview's text color, so it covers both a clicked
				// swatch and a slider mix.
				listenerChanged.colorChanged(key,
						vColorSelected.getTextColors().getDefaultColor());
				dialog.cancel();
			}
		});
	}

	/**
	 * Parses all four fields and packs them with Color.argb; for example alpha 255, red 255, green
	 * 0, blue 0 gives opaque red 0xFFFF0000. Integer.parseInt throws NumberFormatException if any
	 * field is empty or not a number.
	 */
	private void mudandoCorPersonalizada() {
		int alfa = Integer.parseInt(etAlfa.getText().toString());
		int red = Integer.parseInt(etColorVermelho.getText().toString());
		int green = Integer.parseInt(etColorVerde.getText().toString());
		int blue = Integer.parseInt(etColorAzul.getText().toString());
		int cor = Color.argb(alfa, red, green, blue);
		vColorSelected.setBackgroundColor(cor);
		vColorSelected.setTextColor(cor);
	}

	public String getKey() {
		return key;
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setBundle(Bundle b) {
		// Keys must match those written by getBundle.
		int color = b.getInt("vColorSelected");
		vColorSelected.setTextColor(color);
		vColorSelected.setBackgroundColor(color);
		// Each setProgress that changes a value fires that slider's listener, which rewrites its
		// field and recomputes the preview from all four fields.
		sbColorAzul.setProgress(b.getInt("sbColorAzul"));
		sbColorVermelho.setProgress(b.getInt("sbColorVermelho"));
		sbColorVerde.setProgress(b.getInt("sbColorVerde"));
		sbAlfa.setProgress(b.getInt("sbAlfa"));
		// Restoring also reopens the dialog.
		dialog.show();
	}

	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putInt("vColorSelected",
				vColorSelected.getTextColors().getDefaultColor());
		b.putInt("sbColorAzul", sbColorAzul.getProgress());
		b.putInt("sbColorVermelho", sbColorVermelho.getProgress());
		b.putInt("sbColorVerde", sbColorVerde.getProgress());
		b.putInt("sbAlfa", sbAlfa.getProgress());
		return b;
	}

}
