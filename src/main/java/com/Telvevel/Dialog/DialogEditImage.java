/*
 * Shows a dialog that edits an ImageView on screen: its rotation, its size as a percentage of
 * given screen dimensions, and an alignment inside its parent. The constructor looks up the
 * dialog's views, fills the sliders and fields from the target view, then attaches listeners.
 * Slider moves only update the text fields. OK reads the fields, rotates and resizes the image,
 * moves it by the chosen alignment, and closes. getBundle and setBundle save and restore the field
 * and slider values.
 */
package com.Telvevel.Dialog;

import MyLibrary.MyFuncProc;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.garvevik.usesinterfaces.R;
import com.nineoldandroids.view.ViewHelper;

public class DialogEditImage implements IInitObjects, IInitListener {
	private EditText etImageWidth, etImageHeight, etImageRotate;
	private Button btOk, btCancel;
	private SeekBar sbDimWidth, sbDimHeight, sbRot;
	private RadioGroup rgGroupPosicoes;
	private Dialog dialog;
	private ImageView view;
	private Bitmap original;
	/**
	 * Image height and width as percentages of the screen height and width, set in initObjects.
	 */
	float relL, relA;
	private float larguraImagem, alturaImagem, larguraTela, alturaTela;
	private Cartao cartao;
	private Bitmap escalado;

	/**
	 * The view passed in must be an ImageView, since it is cast to one; its current width and
	 * height are the starting size.
	 */
	public DialogEditImage(View v, float alturatela, float larguratela,
			Bitmap bitmap, Cartao cartao) {
		dialog = new Dialog(v.getContext());
		dialog.setContentView(R.layout.dialog_edit_image);
		dialog.setTitle("Editar Design");
		this.cartao = cartao;
		alturaTela = alturatela;
		larguraTela = larguratela;
		alturaImagem = v.getHeight();
		larguraImagem = v.getWidth();
		original = bitmap;
		// original is replaced by each resize on OK, so later resizes start from the previous
		// result.
		escalado = original;
		view = (ImageView) v;
		// initViews has to run first, because initObjects and initListeners use the views it
		// finds.
		initViews();
		initObjects();
		initListeners();

	}

	/**
	 * Swaps in another target and refills the sliders and fields from its size and rotation.
	 */
	public void setView(ImageView iv) {
		this.view = iv;
		alturaImagem = iv.getHeight();
		larguraImagem = iv.getWidth();
		initObjects();
	}

	public void initObjects() {
		// Rotacao.
		sbRot.setProgress((int) ViewHelper.getRotation(view));
		etImageRotate.setText(String.valueOf(sbRot.getProgress()));

		// Altura e Largura.
		relA = (alturaImagem / alturaTela) * 100;
		// For example an image 300 high on a 1200 screen gives relA 25.
		relL = (larguraImagem / larguraTela) * 100;

		sbDimHeight.setProgress((int) relA);
		sbDimWidth.setProgress((int) relL);

		// Continuing the example, progress 25 gives (25 + 1) / 100 * 1200 = 312 in the height
		// field.
		carregaEdits(sbDimHeight.getProgress(), etImageHeight, alturaTela);
		carregaEdits(sbDimWidth.getProgress(), etImageWidth, larguraTela);

	}

	private void initViews() {
		etImageWidth = (EditText) dialog.findViewById(R.id.etImageWidth);
		etImageHeight = (EditText) dialog.findViewById(R.id.etImageheight);
		etImageRotate = (EditText) dialog.findViewById(R.id.etImageRotate);
		btOk = (Button) dialog.findViewById(R.id.btOk);
		btCancel = (Button) dialog.findViewById(R.id.btCancel);
		sbDimWidth = (SeekBar) dialog.findViewById(R.id.sbDimWidth);
		sbDimHeight = (SeekBar) dialog.findViewById(R.id.sbDimHeight);
		sbRot = (SeekBar) dialog.findViewById(R.id.sbRot);
		rgGroupPosicoes = (RadioGroup) dialog.findViewById(R.id.rgGroupPosicoes);
	}

	public void initListeners() {
		btOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String rotation = etImageRotate.getText().toString().trim();
				// Float.parseFloat throws NumberFormatException if the field is empty or not a
				// number; the same holds for the size fields below.
				ViewHelper.setRotation(view, Float.parseFloat(rotation));

				String largura = etImageWidth.getText().toString().trim();
				String altura = etImageHeight.getText().toString().trim();
				// Sizes are typed as decimals but cut to whole pixels before resizing.
				int alt = (int) Float.parseFloat(altura);
				int larg = (int) Float.parseFloat(largura);
				original = MyFuncProc.getResizedBitmap(original, alt, larg);
				view.setImageBitmap(original);

				// Position is applied after the resize, but the alignment math uses view.getWidth
				// and getHeight, which do not change until the view is laid out again.
				int[] aling = checkedRadioGroup();

				ViewHelper.setX(view, aling[0]);
				ViewHelper.setY(view, aling[1]);
				dialog.cancel();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.cancel();
			}
		});
		sbRot.setOnSeekBarChangeListener(new listenerSeekRotate());
		// Each slider keeps the screen dimension passed here, so its field shows a pixel size, not
		// a percentage.
		sbDimHeight.setOnSeekBarChangeListener(new listenerSeekDims(
				etImageHeight, alturaTela));
		sbDimWidth.setOnSeekBarChangeListener(new listenerSeekDims(
				etImageWidth, larguraTela));

	}

	/**
	 * Starts from the view's current x and y and replaces only the coordinate the checked
	 * alignment sets; with nothing checked, both are returned unchanged and cartao is not touched.
	 * The view's parent must be a ViewGroup.
	 */
	public int[] checkedRadioGroup() {
		int checkedId = rgGroupPosicoes.getCheckedRadioButtonId();
		int[] aling = new int[2];
		ViewGroup VIEW_GROUP = (ViewGroup) view.getParent();
		// The parent's top padding is used as the margin on every side.
		int PADDING = VIEW_GROUP.getPaddingTop();

		aling[0] = (int) ViewHelper.getX(view);
		aling[1] = (int) ViewHelper.getY(view);

		switch (checkedId) {
		case R.id.rbAlinhadoEsquerda:
			aling[0] = PADDING;
			cartao.setDr(true);
			break;
		case R.id.rbAlinhadoDireta:
			// For example a parent 600 wide, a view 200 wide and padding 10 give x = 600 - 210 =
			// 390.
			aling[0] = VIEW_GROUP.getWidth() - (view.getWidth() + PADDING);
			cartao.setDr(true);
			break;
		case R.id.rbAlinhadoCentroHorizontal:
			// With the same sizes, centering gives 300 - 100 = 200.
			aling[0] = (VIEW_GROUP.getWidth() / 2) - (view.getWidth() / 2);
			cartao.setDr(true);
			break;

		case R.id.rbAlinhadoCentroVertical:
			aling[1] = (VIEW_GROUP.getHeight() / 2) - (view.getHeight() / 2);
			cartao.setDr(true);
			break;
		case R.id.rbAlinhadoTopo:
			aling[1] = PADDING;
			cartao.setDr(true);
			break;
		case R.id.rbAlinhadoRodape:
			aling[1] = VIEW_GROUP.getHeight() - (view.getHeight() + PADDING);
			cartao.setDr(true);
			break;
		default:
			break;
		}

		return aling;
	}

	/*
	 * Classe responsavel por setar os valores da rotacao em um EditText.
	 */
	private class listenerSeekRotate implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			etImageRotate.setText(new StringBuilder().append(progress)
					.toString());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	/*
	 * Classe para listener nas SeekBar,onde os dados sao calculado em
	 * porcentagem
	 */
	private class listenerSeekDims implements SeekBar.OnSeekBarChangeListener {
		private EditText campo;
		private float dim;
		private float rel;

		public listenerSeekDims(EditText campo, float dim) {
			this.campo = campo;
			this.dim = dim;
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			carregaEdits(progress, campo, dim);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setBundle(Bundle b) {
		sbDimWidth.setProgress(b.getInt(KeysDialogEditImagem.WidthImage));
		// Sliders are restored before the fields because each setProgress that changes a value
		// rewrites its field through the listener; setting the text afterwards makes the saved
		// text win.
		sbDimHeight.setProgress(b.getInt(KeysDialogEditImagem.HeightImage));
		etImageRotate.setText(b
				.getString(KeysDialogEditImagem.RotacaoImage));
		etImageHeight.setText(b
				.getString(KeysDialogEditImagem.edHeithImage));
		etImageWidth.setText(b
				.getString(KeysDialogEditImagem.edWidthImage));

	}

	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putString(KeysDialogEditImagem.RotacaoImage, etImageRotate.getText()
				.toString().trim());
		b.putInt(KeysDialogEditImagem.View, view.getId());
		b.putInt(KeysDialogEditImagem.WidthImage, sbDimWidth.getProgress());
		b.putInt(KeysDialogEditImagem.HeightImage, sbDimHeight.getProgress());
		b.putString(KeysDialogEditImagem.edHeithImage, etImageHeight.getText()
				.toString().trim());
		b.putString(KeysDialogEditImagem.edWidthImage, etImageWidth.getText()
				.toString().trim());

		return b;
	}

	/**
	 * Bundle keys shared by getBundle and setBundle; they only need to be distinct and the same in
	 * both methods.
	 */
	public interface KeysDialogEditImagem {
		String RotacaoImage = "etImageRotacao", WidthImage = "sbImageWidth",
				HeightImage = "sbImageHeight", edHeithImage = "edImageWidth",
				edWidthImage = "edImageHeigth", View = "view";
	}

	/**
	 * Turns a slider percentage into a pixel value, adding one to the progress so progress 0 gives
	 * one percent, then truncating: progress 49 with dim 800 gives 0.5 * 800 = 400.
	 */
	private void carregaEdits(int progresso, EditText edit, float dim) {
		float valor = (progresso + 1.0f) / 100;
		edit.setText(String.valueOf((int) (dim * valor)));
	}
}
