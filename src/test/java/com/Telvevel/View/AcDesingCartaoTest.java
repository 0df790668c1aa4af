/*
 * Robolectric tests for the design screen AcDesingCartao, which picks the card background and text
 * style between the form and the card screen. abre passes a Cartao in the "Cartao" extra, and
 * proximo presses the next button and returns the Cartao handed to AcCartao. The tests read that
 * returned card to check what each colour, font, image or example choice stored. Colour dialogs
 * are reached through ShadowDialog.getLatestDialog, so escolheCor must run right after the click
 * that opens one.
 */
package com.Telvevel.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.Telvevel.Model.Cartao;
import com.garvevik.usesinterfaces.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AcDesingCartaoTest
{
	static ActivityController<AcDesingCartao> abre(Cartao c)
	{
		Bundle b = new Bundle();
		b.putSerializable("Cartao", c);
		return Robolectric.buildActivity(AcDesingCartao.class, new Intent().putExtras(b)).setup();
	}

	/**
	 * Also checks that the next screen is AcCartao, so callers get the card only from a valid
	 * hand-off.
	 */
	static Cartao proximo(Activity a)
	{
		a.findViewById(R.id.btProximo).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AcCartao.class.getName(), next.getComponent().getClassName());
		return (Cartao) next.getSerializableExtra("Cartao");
	}

	/** Picks a preset in the open colour dialog and presses OK. */
	static void escolheCor(int preset)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		// Acts on whatever dialog was shown last, so it must follow directly after the button that
		// opens the colour dialog.
		d.findViewById(preset).performClick();
		d.findViewById(R.id.btOk).performClick();
	}

	@Test
	public void cartaoNovoComecaVisivelEPegaCoresEFonte()
	{
		AcDesingCartao a = abre(Cartoes.novo()).get();
		TextView preview = (TextView) a.findViewById(R.id.tvPreview);
		// A new card with no style previews as black text on a white background.
		assertEquals(Color.BLACK, preview.getCurrentTextColor());
		assertEquals(Color.WHITE, ((ColorDrawable) preview.getBackground()).getColor());

		a.findViewById(R.id.btMenuColor).performClick();
		escolheCor(R.id.vColor5);
		a.findViewById(R.id.btCorFonte).performClick();
		escolheCor(R.id.vColor2);
		((Spinner) a.findViewById(R.id.spFonte)).setSelection(2);
		// The spinner's selection callback is posted, so the looper is drained before the font
		// choice is read.
		shadowOf(Looper.getMainLooper()).idle();

		Cartao c = proximo(a);
		assertEquals("btMenuColor", c.getSelectedMenuDesign());
		// Preset 5 chosen for the background is stored as 0xFF1976D2, and preset 2 chosen for the
		// text is stored as white.
		assertEquals(0xFF1976D2, c.getStyle().getCorFundo());
		assertEquals(Color.WHITE, c.getStyle().getCorFonte());
		assertEquals(2, c.getStyle().getFamilaFonte());
		assertEquals("Ana Souza", c.getFuncionario().getNome());
	}

	@Test
	public void corPersonalizadaPelosControlesArgb()
	{
		AcDesingCartao a = abre(Cartoes.novo()).get();
		a.findViewById(R.id.btCorFonte).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btColorPersonalizada).performClick();
		((SeekBar) d.findViewById(R.id.sbColorVermelho)).setProgress(200);
		((SeekBar) d.findViewById(R.id.sbColorVerde)).setProgress(16);
		((SeekBar) d.findViewById(R.id.sbAlfa)).setProgress(128);
		d.findViewById(R.id.btOk).performClick();
		// Channels left untouched count as 0, so red 200, green 16 and alpha 128 give argb(128,
		// 200, 16, 0).
		assertEquals(Color.argb(128, 200, 16, 0), proximo(a).getStyle().getCorFonte());
	}

	@Test
	public void fundoPorImagemEPorExemplo() throws Exception
	{
		AcDesingCartao a = abre(Cartoes.novo()).get();
		File img = Cartoes.jpeg(a, "fundo.jpg", 320, 200);
		a.findViewById(R.id.btMenuImage).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The image background opens an image picker for a result, and the picked file's path is
		// stored on the card.
		assertEquals("image/*", pick.getType());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		Cartao c = proximo(a);
		assertEquals("btMenuImage", c.getSelectedMenuDesign());
		assertEquals(img.getAbsolutePath(), c.getPathBackground());

		a.findViewById(R.id.btMenuExample).performClick();
		a.findViewById(R.id.btPrevious).performClick();
		c = proximo(a);
		assertEquals("btMenuExample", c.getSelectedMenuDesign());
		// Starting the example mode and pressing previous once stores exemplo3.
		assertEquals(R.drawable.exemplo3, c.getIdImageExample());
	}

	@Test
	public void cartaoEditadoComecaDoSeuEstiloEExemplo() throws Exception
	{
		Cartao c = AcCartaoTest.desenhado();
		c.setSelectedMenuDesign("btMenuExample");
		c.setIdImageExample(R.drawable.exemplo2);
		AcDesingCartao a = abre(c).get();
		assertEquals(Color.BLUE, ((TextView) a.findViewById(R.id.tvPreview)).getCurrentTextColor());
		// An edited card starts from its own colours and font family. Its stored exemplo2 moves to
		// exemplo3 with one press of next.
		assertEquals(1, ((Spinner) a.findViewById(R.id.spFonte)).getSelectedItemPosition());
		a.findViewById(R.id.btNext).performClick();
		Cartao depois = proximo(a);
		assertEquals(R.drawable.exemplo3, depois.getIdImageExample());
		assertEquals(Color.YELLOW, depois.getStyle().getCorFundo());
	}

	@Test
	public void girarATelaMantemODialogoDeCorEOExemplo()
	{
		ActivityController<AcDesingCartao> ctl = abre(Cartoes.novo());
		ctl.get().findViewById(R.id.btMenuExample).performClick();
		ctl.get().findViewById(R.id.btNext).performClick();
		ctl.get().findViewById(R.id.btMenuColor).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btColorPersonalizada).performClick();
		((SeekBar) d.findViewById(R.id.sbColorAzul)).setProgress(90);
		// Recreating the activity, as a screen rotation does, replaces the open custom colour
		// dialog with a new one that keeps the slider value.
		ctl.recreate();
		Dialog novo = ShadowDialog.getLatestDialog();
		assertTrue(novo != d && novo.isShowing());
		assertEquals(90, ((SeekBar) novo.findViewById(R.id.sbColorAzul)).getProgress());
		novo.findViewById(R.id.btOk).performClick();
		ctl.get().findViewById(R.id.btMenuExample).performClick();
		Cartao c = proximo(ctl.get());
		// Alpha defaults to 255 and the other channels to 0, so blue 90 alone gives argb(255, 0,
		// 0, 90).
		assertEquals(Color.argb(255, 0, 0, 90), c.getStyle().getCorFundo());
		// The example picked with next before the recreate (exemplo2) is still the choice after
		// it.
		assertEquals(R.drawable.exemplo2, c.getIdImageExample());
	}
}
