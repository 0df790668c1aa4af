/*
 * Robolectric tests for the card screen AcCartao. They cover drawing a Cartao with its style,
 * dragging fields, the text and logo edit dialogs, and the reset toggle. They also cover saving a
 * JPEG that carries the card in its metadata, gating share and bluetooth on a save, and a full
 * round trip through the form and design screens. Before each test, a fixed internal password is
 * written and external storage is marked mounted, because saving writes to the Seus folder there.
 * Field positions are set on a background thread that posts to the main looper, so every open,
 * drag and menu action is followed by espera before views are measured.
 */
package com.Telvevel.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyLibrary.JSON;
import MyLibrary.MyFuncProc;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Estilo;
import com.garvevik.usesinterfaces.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AcCartaoTest
{
	/**
	 * Written as the internal password before each test. The salvar test expects this exact value,
	 * trimmed, as the password inside the saved card.
	 */
	static final String	SENHA	= "0123456789abcdef0123456789abcdef";

	@Before
	public void senhaESd()
	{
		MyFuncProc.writeFilePassword(SENHA, RuntimeEnvironment.getApplication());
		// Without a mounted state, the saves below would have no external storage directory to
		// write the JPEG into.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Builds a styled card with blue text, a yellow background and font family 1. It uses the
	 * plain colour background mode and a logo file. AcDesingCartaoTest also uses it as an already
	 * edited card.
	 */
	static Cartao desenhado() throws Exception
	{
		Cartao c = Cartoes.novo();
		Estilo e = new Estilo();
		e.setCorFonte(Color.BLUE);
		e.setCorFundo(Color.YELLOW);
		e.setFamilaFonte(1);
		c.setStyle(e);
		c.setSelectedMenuDesign("btMenuColor");
		c.setPath(Cartoes.jpeg(RuntimeEnvironment.getApplication(), "logo.jpg", 300, 200).getAbsolutePath());
		return c;
	}

	static AcCartao abre(Cartao c)
	{
		Bundle b = new Bundle();
		b.putSerializable("Cartao", c);
		ActivityController<AcCartao> ctl = Robolectric.buildActivity(AcCartao.class, new Intent().putExtras(b)).setup();
		// Window focus is delivered explicitly after setup(), and espera then lets the positioning
		// work run before the activity is handed out.
		ctl.windowFocusChanged(true);
		espera();
		return ctl.get();
	}

	/** Lets the card's position thread post its work, then runs it. */
	static void espera()
	{
		try
		{
			// Interrupts are swallowed so the helper never throws. The fixed 150 ms sleep is the
			// only wait for the background thread.
			Thread.sleep(150);
		}
		catch (InterruptedException e)
		{
		}
		// Runs the tasks the thread posted to the main looper, so positions are final when the
		// caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void arrasta(View v, int dx, int dy)
	{
		// Sends a down, move and up sequence from (100,100). With dx -30 and dy 20, the move and
		// up land at (70,120), so the view should shift by exactly (-30,+20).
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
		espera();
	}

	static File salva(AcCartao a, int n)
	{
		// The save menu item may write the file at once or first raise a warning dialog, so
		// callers check the returned File themselves.
		shadowOf(a).clickMenuItem(R.id.actionbar_salvarFoto);
		// Only builds the expected name: n=1 gives garvevikImg1.jpg in the Seus folder. Nothing
		// here checks that the file exists.
		return new File(Environment.getExternalStorageDirectory(), "GarvevikImgs/Seus/garvevikImg" + n + ".jpg");
	}

	static TextView tv(Activity a, int id)
	{
		return (TextView) a.findViewById(id);
	}

	@Test
	public void mostraOCartaoComSeuDesign() throws Exception
	{
		AcCartao a = abre(desenhado());
		View card = a.findViewById(R.id.RcontainerNew);
		assertEquals(View.VISIBLE, card.getVisibility());
		// The yellow set as the background colour in desenhado is applied as a ColorDrawable on
		// the card container, and the blue text colour reaches the contact fields.
		assertEquals(Color.YELLOW, ((ColorDrawable) card.getBackground()).getColor());
		assertEquals("Ana Souza", tv(a, R.id.tvfuncionarioNome).getText().toString());
		assertEquals("Garvevik", tv(a, R.id.tvtitulo).getText().toString());
		assertEquals("Rua A", tv(a, R.id.tvenderecoRua).getText().toString());
		assertEquals("81 9999-0000", tv(a, R.id.tvcontatoTelefone).getText().toString());
		assertEquals(Color.BLUE, tv(a, R.id.tvcontatoEmail).getCurrentTextColor());
		// The logo is shown at 150 px wide here too, the same scaled size as in the form preview.
		assertEquals(150, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.IvLogoNew)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void fundoPorExemploEPorImagem() throws Exception
	{
		Cartao c = desenhado();
		// With the example design, the background comes from the drawable resource id stored in
		// the card.
		c.setSelectedMenuDesign("btMenuExample");
		c.setIdImageExample(R.drawable.exemplo2);
		AcCartao a = abre(c);
		assertEquals(R.drawable.exemplo2, shadowOf(a.findViewById(R.id.RcontainerNew).getBackground()).getCreatedFromResId());

		c.setSelectedMenuDesign("btMenuImage");
		// The same Cartao is changed to the image design and reopened in a fresh activity. A
		// background file made with width 400 comes back 400 wide, so it is not rescaled like the
		// logo.
		c.setPathBackground(Cartoes.jpeg(a, "fundo.jpg", 400, 250).getAbsolutePath());
		a = abre(c);
		assertEquals(400, ((BitmapDrawable) a.findViewById(R.id.RcontainerNew).getBackground()).getBitmap().getWidth());
	}

	@Test
	public void arrastoMoveSoDentroDoCartao() throws Exception
	{
		AcCartao a = abre(desenhado());
		View nome = a.findViewById(R.id.tvfuncionarioNome);
		float x = nome.getX(), y = nome.getY();
		// Turning on drag mode alone must not move anything, which the next assertion checks.
		shadowOf(a).clickMenuItem(R.id.actionbar_iniciarDrag);
		espera();
		assertEquals(x, nome.getX(), 0.5);
		arrasta(nome, -30, 20);
		// The move follows the finger exactly, within half a pixel.
		assertEquals(x - 30, nome.getX(), 0.5);
		assertEquals(y + 20, nome.getY(), 0.5);
		// A downward move of 500 would leave the card, so it is refused and Y stays where the
		// previous drag left it.
		arrasta(nome, 0, 500);
		assertEquals(y + 20, nome.getY(), 0.5);
	}

	@Test
	public void editarDesignDeTextoEDoLogo() throws Exception
	{
		AcCartao a = abre(desenhado());
		shadowOf(a).clickMenuItem(R.id.actionbar_editarDesign);
		TextView nome = tv(a, R.id.tvfuncionarioNome);
		// In edit mode, tapping a text field opens its style dialog instead of acting as a plain
		// click.
		nome.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etTextSize)).setText("20");
		((EditText) d.findViewById(R.id.etTextRotacao)).setText("15");
		((Spinner) d.findViewById(R.id.spTypeFont)).setSelection(2);
		d.findViewById(R.id.rbAlinhadoEsquerda).performClick();
		d.findViewById(R.id.btColorText).performClick();
		Dialog cor = ShadowDialog.getLatestDialog();
		// Colour preset 3 is applied to the field; the assertion below reads it back as
		// 0xFFD32F2F.
		cor.findViewById(R.id.vColor3).performClick();
		cor.findViewById(R.id.btOk).performClick();
		d.findViewById(R.id.btOk).performClick();
		assertEquals(0xFFD32F2F, nome.getCurrentTextColor());
		// Text size is stored in pixels, so it is turned back into sp before comparing with the 20
		// typed in.
		assertEquals(20f, MyFuncProc.pixelsToSp(a, nome.getTextSize()), 0.01);
		assertEquals(15f, nome.getRotation(), 0.01);
		// Left alignment puts the field's X at 6. The title, which was not edited, keeps the blue
		// from the card style.
		assertEquals(6f, nome.getX(), 0.5);
		assertEquals(Color.BLUE, tv(a, R.id.tvtitulo).getCurrentTextColor());

		// The test keeps using the earlier d, so it relies on the activity reusing the same edit
		// dialog for the second field.
		tv(a, R.id.tvtitulo).performClick();
		((CheckBox) d.findViewById(R.id.ckMarcarTodos)).setChecked(true);
		((EditText) d.findViewById(R.id.etTextSize)).setText("");
		d.findViewById(R.id.rbAlinhadoTopo).performClick();
		float cidadeX = tv(a, R.id.tvenderecoCidade).getX();
		d.findViewById(R.id.btOk).performClick();
		assertEquals(Color.BLUE, tv(a, R.id.tvcontatoEmail).getCurrentTextColor());
		assertEquals(20f, MyFuncProc.pixelsToSp(a, nome.getTextSize()), 0.01);
		// Top alignment only moves Y: each field's X is unchanged and its Y becomes 6.
		assertEquals(cidadeX, tv(a, R.id.tvenderecoCidade).getX(), 0.5);
		assertEquals(6f, tv(a, R.id.tvenderecoCidade).getY(), 0.5);
		assertEquals(6f, tv(a, R.id.tvcontatoEmail).getY(), 0.5);

		ImageView logo = (ImageView) a.findViewById(R.id.IvLogoNew);
		logo.performClick();
		Dialog img = ShadowDialog.getLatestDialog();
		((EditText) img.findViewById(R.id.etImageWidth)).setText("60");
		((EditText) img.findViewById(R.id.etImageheight)).setText("40");
		((EditText) img.findViewById(R.id.etImageRotate)).setText("90");
		img.findViewById(R.id.btOk).performClick();
		// The logo bitmap is rebuilt at the typed size, 60 by 40, and the view is rotated by 90
		// degrees.
		assertEquals(60, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
		assertEquals(40, ((BitmapDrawable) logo.getDrawable()).getBitmap().getHeight());
		assertEquals(90f, logo.getRotation(), 0.01);
	}

	@Test
	public void padraoEResetAlternamSoDepoisDeEditar() throws Exception
	{
		AcCartao a = abre(desenhado());
		View nome = a.findViewById(R.id.tvfuncionarioNome);
		float x = nome.getX();
		// Reset before any edit has nothing to switch to, so the name stays put.
		shadowOf(a).clickMenuItem(R.id.actionbar_resetar);
		espera();
		assertEquals(x, nome.getX(), 0.5);

		shadowOf(a).clickMenuItem(R.id.actionbar_iniciarDrag);
		espera();
		arrasta(nome, -40, 0);
		// After a drag, reset goes back to the default layout, and a second reset returns to the
		// edited one (x - 40). Reset therefore toggles between the two layouts.
		shadowOf(a).clickMenuItem(R.id.actionbar_resetar);
		espera();
		assertEquals(x, nome.getX(), 0.5);
		shadowOf(a).clickMenuItem(R.id.actionbar_resetar);
		espera();
		assertEquals(x - 40, nome.getX(), 0.5);
	}

	@Test
	public void salvarGravaJpegComOCartaoNoExif() throws Exception
	{
		AcCartao a = abre(desenhado());
		File f = salva(a, 1);
		byte[] cabeca = new byte[2];
		try (FileInputStream in = new FileInputStream(f))
		{
			in.read(cabeca);
		}
		// 0xFF 0xD8 is the start-of-image marker every JPEG file begins with.
		assertEquals((byte) 0xFF, cabeca[0]);
		assertEquals((byte) 0xD8, cabeca[1]);
		// The card is read back from the image's metadata tag as JSON. Text, style and password
		// survive the save, and 14 customisation entries are stored.
		Cartao lido = JSON.jsonByCartao(MyFuncProc.getTagMetadataImage(f.getAbsolutePath()), a);
		assertEquals("Ana Souza", lido.getFuncionario().getNome());
		assertEquals("Rua A", lido.getEndereco().getRua());
		assertEquals(SENHA, lido.getSenha().trim());
		assertEquals(Color.BLUE, lido.getStyle().getCorFonte());
		assertEquals(1, lido.getStyle().getFamilaFonte());
		assertEquals(14, lido.getCustomizacao().size());
		// The card read from the file opens again as a visible card.
		assertEquals(View.VISIBLE, abre(lido).findViewById(R.id.RcontainerNew).getVisibility());
		// A second save with n=2 must exist, so each save takes the next number.
		assertTrue(salva(a, 2).exists());
	}

	@Test
	public void cartaoLongoPedeAvisoAntesDeSalvar() throws Exception
	{
		Cartao c = desenhado();
		// new char[1200] holds 1200 '\0' characters; replacing them gives a 1200-character "other"
		// field, long enough to trigger the size warning.
		c.getContato().setOutros(new String(new char[1200]).replace('\0', 'x'));
		AcCartao a = abre(c);
		File f = salva(a, 1);
		Dialog aviso = ShadowDialog.getLatestDialog();
		assertTrue(aviso.isShowing());
		aviso.findViewById(R.id.ButtonCancel).performClick();
		// Cancel on the warning writes nothing. The next save still targets number 1, so the
		// cancelled attempt did not use up a number.
		assertFalse(f.exists());
		salva(a, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk).performClick();
		assertTrue(f.exists());
	}

	@Test
	public void compartilharSoDepoisDeSalvar() throws Exception
	{
		AcCartao a = abre(desenhado());
		shadowOf(a).clickMenuItem(R.id.actionbar_compartilhar);
		// Before any save there is no image to send: only a toast, and no activity is started.
		assertEquals("Gere o cartão primeiro para depois enviar", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		File f = salva(a, 1);
		shadowOf(a).clickMenuItem(R.id.actionbar_compartilhar);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// After saving, sharing goes through a chooser that wraps an ACTION_SEND carrying the
		// saved file's Uri as the stream.
		assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void bluetoothSoDepoisDeSalvarPedeAtivarEEnvia() throws Exception
	{
		AcCartao a = abre(desenhado());
		shadowOf(a).clickMenuItem(R.id.actionbar_bluetooth);
		assertEquals("Gere o cartão primeiro para depois enviar", ShadowToast.getTextOfLatestToast());
		File f = salva(a, 1);

		// A resolver in the bluetooth package is registered for image sends, which is how the
		// activity finds the bluetooth target.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), Cartoes.resolve("com.android.bluetooth"));
		shadowOf(a).clickMenuItem(R.id.actionbar_bluetooth);
		// Bluetooth is not assumed to be on: the activity first asks to enable it, for a result.
		Intent ativar = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ativar.getAction());
		shadowOf(a).receiveResult(ativar, Activity.RESULT_OK, null);
		// Once enabling succeeds, the image is sent straight to the bluetooth package component,
		// with no chooser.
		Intent enviado = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.bluetooth", enviado.getComponent().getPackageName());
		assertEquals(Uri.fromFile(f), enviado.getParcelableExtra(Intent.EXTRA_STREAM));

		// When the adapter reports no bluetooth support, the menu item only shows a toast.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		shadowOf(a).clickMenuItem(R.id.actionbar_bluetooth);
		assertEquals("Seu dispositivo não suporta bluetooth", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cartaoSalvoReabertoVoltaComoFoiSalvo() throws Exception
	{
		AcCartao a = abre(desenhado());
		shadowOf(a).clickMenuItem(R.id.actionbar_iniciarDrag);
		espera();
		// Changes position, text size, rotation and logo size so that each of them has to survive
		// the round trip.
		arrasta(a.findViewById(R.id.tvfuncionarioNome), -30, 20);
		shadowOf(a).clickMenuItem(R.id.actionbar_editarDesign);
		tv(a, R.id.tvtitulo).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etTextSize)).setText("22");
		((EditText) d.findViewById(R.id.etTextRotacao)).setText("10");
		d.findViewById(R.id.btOk).performClick();
		a.findViewById(R.id.IvLogoNew).performClick();
		Dialog img = ShadowDialog.getLatestDialog();
		((EditText) img.findViewById(R.id.etImageWidth)).setText("90");
		((EditText) img.findViewById(R.id.etImageheight)).setText("60");
		img.findViewById(R.id.btOk).performClick();
		espera();
		File f = salva(a, 1);

		Cartao lido = JSON.jsonByCartao(MyFuncProc.getTagMetadataImage(f.getAbsolutePath()), a);
		Activity form = AcCadastroInformacaoTest.abre(lido).get();
		form.findViewById(R.id.btOk).performClick();
		Cartao c = (Cartao) shadowOf(form).getNextStartedActivity().getSerializableExtra("Cartao");
		// The card read from the JPEG goes back through the form OK button and the design screen's
		// next button before it is shown again in a new AcCartao.
		AcCartao b = abre(AcDesingCartaoTest.proximo(AcDesingCartaoTest.abre(c).get()));
		for (int id : new int[] { R.id.tvfuncionarioNome, R.id.tvtitulo, R.id.tvcontatoEmail })
		{
			// Positions may differ by up to one pixel after the round trip. Size, rotation and
			// colour have to match closely.
			assertEquals(tv(a, id).getX(), tv(b, id).getX(), 1);
			assertEquals(tv(a, id).getY(), tv(b, id).getY(), 1);
			assertEquals(tv(a, id).getTextSize(), tv(b, id).getTextSize(), 0.01);
			assertEquals(tv(a, id).getRotation(), tv(b, id).getRotation(), 0.01);
			assertEquals(tv(a, id).getCurrentTextColor(), tv(b, id).getCurrentTextColor());
		}
		assertEquals(22f, MyFuncProc.pixelsToSp(b, tv(b, R.id.tvtitulo).getTextSize()), 0.01);
		ImageView logo = (ImageView) b.findViewById(R.id.IvLogoNew);
		// The logo keeps its edited 90 by 60 size, within one pixel.
		assertEquals(90, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth(), 1);
		assertEquals(60, ((BitmapDrawable) logo.getDrawable()).getBitmap().getHeight(), 1);
	}

	@Test
	public void selecaoMarcaSoCamposComTextoEOLogoExistente()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TextView cheio = new TextView(a), vazio = new TextView(a), soMarca = new TextView(a);
		cheio.setText("Ana");
		// A field holding only the word-joiner marker counts as empty for selection.
		soMarca.setText(AcCartao.DOUBLE_BYTE_WORDJOINER);
		ImageView logo = new ImageView(a);
		ArrayList<TextView> campos = new ArrayList<TextView>(Arrays.asList(cheio, vazio, soMarca));
		// EDIT gives the edit selector only to fields with real text. The logo gets no selector
		// when its bitmap argument is null.
		AcCartao.ControlSelections.setOpcao(campos, AcCartao.ControlSelections.EDIT, logo, null);
		assertEquals(R.drawable.selector_edit, shadowOf(cheio.getBackground()).getCreatedFromResId());
		assertNull(vazio.getBackground());
		assertNull(soMarca.getBackground());
		assertNull(logo.getBackground());
		// DRAG with a bitmap also marks the logo, with the default selector.
		AcCartao.ControlSelections.setOpcao(campos, AcCartao.ControlSelections.DRAG, logo, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		assertEquals(R.drawable.selector_default, shadowOf(logo.getBackground()).getCreatedFromResId());
		// DISABLE removes the selector backgrounds again.
		AcCartao.ControlSelections.setOpcao(campos, AcCartao.ControlSelections.DISABLE, logo, null);
		assertNull(cheio.getBackground());
	}
}
