/*
 * Robolectric tests for the card form AcCadastroInformacao. Each test opens the activity through
 * abre, optionally with a Cartao under the "Cartao" extra, and types into its EditText fields with
 * digita. It then clicks buttons and checks the started Intent, field errors, dialogs or toasts.
 * The OK button hands a filled Cartao to AcDesingCartao, so these tests pin down how text is
 * cleaned before it leaves the form. AcCartaoTest reuses the static abre to push a saved card back
 * through this form.
 */
package com.Telvevel.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.Telvevel.Model.Cartao;
import com.garvevik.usesinterfaces.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AcCadastroInformacaoTest
{
	/**
	 * Runs the activity up to the resumed state with setup(). When c is null the Bundle stays
	 * empty, so the intent has no "Cartao" key and the form opens blank, as for a new card.
	 */
	static ActivityController<AcCadastroInformacao> abre(Cartao c)
	{
		Bundle b = new Bundle();
		if (c != null)
			b.putSerializable("Cartao", c);
		return Robolectric.buildActivity(AcCadastroInformacao.class, new Intent().putExtras(b)).setup();
	}

	static void digita(Activity a, int id, String texto)
	{
		((EditText) a.findViewById(id)).setText(texto);
	}

	static String texto(Activity a, int id)
	{
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void okLevaOCartaoPreenchidoAoDesign()
	{
		AcCadastroInformacao a = abre(null).get();
		digita(a, R.id.EdCtitulo, "Garvevik");
		// The padded name checks trimming: the value reaches the Cartao without its outer spaces.
		digita(a, R.id.EdCfuncionarioFnome, " Ana Souza ");
		digita(a, R.id.EdCfuncionarioFcargo, "Gerente");
		// Street and city are typed in lower case and come back with the first letter upper-cased
		// ("rua das flores" becomes "Rua das flores", "recife" becomes "Recife"). Title, e-mail
		// and site keep their case.
		digita(a, R.id.EdCenderecoErua, "rua das flores, 10");
		digita(a, R.id.EdCenderecoEcidade, "recife");
		digita(a, R.id.EdCenderecoEcep, "50000-000");
		digita(a, R.id.EdCcontatoCtelefone, "81 9999-0000");
		digita(a, R.id.EdCcontatoCemail, "ana@garvevik.com");
		digita(a, R.id.EdCcontatoCsiteEmpresa, "garvevik.com");
		a.findViewById(R.id.btOk).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AcDesingCartao.class.getName(), next.getComponent().getClassName());
		Cartao c = (Cartao) next.getSerializableExtra("Cartao");
		assertEquals("Garvevik", c.getTitulo());
		assertEquals("Ana Souza", c.getFuncionario().getNome());
		assertEquals("Gerente", c.getFuncionario().getCargo());
		assertEquals("Rua das flores, 10", c.getEndereco().getRua());
		assertEquals("Recife", c.getEndereco().getCidade());
		// Fields that were never typed, such as the district, and the logo path with no logo
		// chosen both arrive as empty strings, not null.
		assertEquals("", c.getEndereco().getBairro());
		assertEquals("50000-000", c.getEndereco().getCep());
		assertEquals("81 9999-0000", c.getContato().getTelefone());
		assertEquals("ana@garvevik.com", c.getContato().getEmail());
		assertEquals("garvevik.com", c.getContato().getSiteEmpresa());
		assertEquals("", c.getPath());
	}

	@Test
	public void campoObrigatorioVazioMarcaErroENaoAvanca()
	{
		AcCadastroInformacao a = abre(null).get();
		digita(a, R.id.EdCtitulo, "Garvevik");
		// A name made only of spaces counts as empty once trimmed, so validation fails on it.
		digita(a, R.id.EdCfuncionarioFnome, "   ");
		a.findViewById(R.id.btOk).performClick();

		assertEquals("Campo obrigatório", ((EditText) a.findViewById(R.id.EdCfuncionarioFnome)).getError().toString());
		// Only the failing field gets the error text. The filled title gets none, and no activity
		// is started.
		assertNull(((EditText) a.findViewById(R.id.EdCtitulo)).getError());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void logoEscolhidoLimpoEPelaCamera() throws Exception
	{
		AcCadastroInformacao a = abre(null).get();
		File img = Cartoes.jpeg(a, "logo.jpg", 300, 200);
		// Tapping the logo path field starts an image picker for a result. receiveResult then
		// feeds the chosen file's Uri back to the activity.
		a.findViewById(R.id.EdCpathlogo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		assertEquals(img.getAbsolutePath(), texto(a, R.id.EdCpathlogo));
		ImageView iv = (ImageView) a.findViewById(R.id.IvlogoCi);
		// The file is made with a width argument of 300, yet the preview bitmap is 150 wide, so
		// the form shows a scaled copy of the logo.
		assertEquals(150, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());

		a.findViewById(R.id.btLimparPath).performClick();
		assertEquals("", texto(a, R.id.EdCpathlogo));
		// Clearing empties the path text. The view still holds a BitmapDrawable, but its bitmap is
		// null.
		assertNull(((BitmapDrawable) iv.getDrawable()).getBitmap());

		a.findViewById(R.id.btTakephoto).performClick();
		// With nothing resolving ACTION_IMAGE_CAPTURE, the camera button only shows a toast and
		// starts no activity.
		assertEquals("não possui câmera instalada", ShadowToast.getTextOfLatestToast());

		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Registering a resolver for the capture intent is what lets the same button start the
		// camera for a result.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(camera, Cartoes.resolve("com.camera"));
		a.findViewById(R.id.btTakephoto).performClick();
		Intent taken = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taken.getAction());
		Cartoes.galeria(img.getAbsolutePath());
		// The camera result has no data Intent, so the path cannot come from it. galeria is called
		// with the file's path first, and the form ends up showing that same path and a 150 px
		// preview.
		shadowOf(a).receiveResult(taken, Activity.RESULT_OK, null);
		assertEquals(img.getAbsolutePath(), texto(a, R.id.EdCpathlogo));
		assertEquals(150, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cancelarPerguntaSairESimFecha()
	{
		AcCadastroInformacao a = abre(null).get();
		a.findViewById(R.id.btCancel).performClick();
		AlertDialog sair = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sair?", shadowOf(sair).getTitle().toString());
		sair.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dialog button handlers may post work to the main thread, so the looper is drained before
		// checking whether the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());

		// The back key raises the same exit question. This time the positive button is pressed,
		// which finishes the activity.
		a.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void editarCartaoPreencheOsCampos()
	{
		Cartao c = Cartoes.novo();
		// A card passed in the extra prefills every field with its stored values.
		AcCadastroInformacao a = abre(c).get();
		assertEquals("Garvevik", texto(a, R.id.EdCtitulo));
		assertEquals("Ana Souza", texto(a, R.id.EdCfuncionarioFnome));
		assertEquals("Rua A", texto(a, R.id.EdCenderecoErua));
		assertEquals("ana@garvevik.com", texto(a, R.id.EdCcontatoCemail));
	}
}
