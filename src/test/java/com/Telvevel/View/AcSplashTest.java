/*
 * Robolectric tests for the start screen AcSplash. The screen manages the internal password and
 * opens the form for a new or saved card. Its options move received cards, change the password of
 * saved cards through a service, insert contacts and show info texts. abre optionally writes the
 * MD5 of a password before starting, and a missing password file means first use. Saved cards are
 * JPEGs in the Seus folder whose metadata holds the card JSON with a password. escolhe drives the
 * image picker both for dialog fields and for option rows.
 */
package com.Telvevel.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MyLibrary.ConvertPasswordToMd5;
import MyLibrary.JSON;
import MyLibrary.MyFuncProc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Service.ServiceAlterPassword;
import com.garvevik.usesinterfaces.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AcSplashTest
{
	/**
	 * The Seus folder on external storage, where saved cards are placed and re-read.
	 */
	File	seus;

	@Before
	public void sd()
	{
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		seus = new File(Environment.getExternalStorageDirectory(), "GarvevikImgs/Seus");
	}

	static String md5(String s) throws Exception
	{
		return ConvertPasswordToMd5.convertPasswordToMd5(s);
	}

	static ActivityController<AcSplash> abre(String senhaInterna) throws Exception
	{
		// With null no password file is written, so the activity behaves as on first use.
		if (senhaInterna != null)
			MyFuncProc.writeFilePassword(md5(senhaInterna), RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(AcSplash.class).setup();
	}

	static EditText campo(Dialog d, int id)
	{
		return (EditText) d.findViewById(id);
	}

	/** Taps the field, answers the image picker with the file. */
	static void escolhe(Activity a, Dialog d, int campo, File f)
	{
		d.findViewById(campo).performClick();
		// Each picked field starts an image picker for a result, and the file's Uri is fed back
		// through receiveResult.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	static Dialog opcao(Activity a, int linha)
	{
		// Opens the options dialog, taps one row and returns whatever dialog that row showed.
		a.findViewById(R.id.btOpcoes).performClick();
		ShadowDialog.getLatestDialog().findViewById(linha).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void primeiroUsoPedeASenhaInterna() throws Exception
	{
		Activity a = abre(null).get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.dialog_button_save).performClick();
		// Saving an empty password is refused with a toast.
		assertEquals("Digite uma senha", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.dialog_check_visualizar).performClick();
		// The show checkbox switches the field to visible password input.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, campo(d, R.id.dialog_edit_senha).getInputType());
		// The spaces are trimmed before hashing: the stored value is the MD5 of the word without
		// them.
		campo(d, R.id.dialog_edit_senha).setText(" segredo ");
		d.findViewById(R.id.dialog_button_save).performClick();
		assertEquals("Senha salva", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		assertEquals(md5("segredo"), MyFuncProc.readFilePassword(a).trim());

		abre(null);
		// With a password file now present, a second start shows no new dialog; the latest is
		// still the first one.
		assertTrue(ShadowDialog.getLatestDialog() == d);
	}

	@Test
	public void novoCartaoAbreOCadastroVazio() throws Exception
	{
		Activity a = abre("segredo").get();
		a.findViewById(R.id.btNovoCartao).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(AcCadastroInformacao.class.getName(), i.getComponent().getClassName());
		// A new card starts the form with no card extra.
		assertNull(i.getExtras().get("Cartao"));
	}

	@Test
	public void editarCartaoSalvoConfereASenha() throws Exception
	{
		Activity a = abre("segredo").get();
		// The card's stored password is the MD5 with a trailing newline; it still matches, so the
		// comparison ignores that whitespace.
		File cartao = Cartoes.salvo(a, seus, "garvevikImg1.jpg", md5("segredo") + "\n");
		a.findViewById(R.id.btAlterarCartao).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		escolhe(a, d, R.id.dialog_path_foto, cartao);
		assertEquals(cartao.getAbsolutePath(), campo(d, R.id.dialog_path_foto).getText().toString());
		// With the default-password option as it starts, no password is typed and the card opens
		// directly in the form.
		d.findViewById(R.id.dialog_button_editar).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(AcCadastroInformacao.class.getName(), i.getComponent().getClassName());
		assertEquals("Ana Souza", ((Cartao) i.getSerializableExtra("Cartao")).getFuncionario().getNome());

		// Clicking the default-password checkbox switches that option, so a typed password is
		// needed from now on.
		d.findViewById(R.id.dialog_check_senhaDef).performClick();
		d.findViewById(R.id.dialog_check_visualizar).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, campo(d, R.id.dialog_edit_senha).getInputType());
		campo(d, R.id.dialog_edit_senha).setText("outra");
		d.findViewById(R.id.dialog_button_editar).performClick();
		// A wrong password only shows a toast; the right one opens the form with the card.
		assertEquals("Senha Invalida", ShadowToast.getTextOfLatestToast());
		campo(d, R.id.dialog_edit_senha).setText("segredo");
		d.findViewById(R.id.dialog_button_editar).performClick();
		assertEquals("Ana Souza", ((Cartao) shadowOf(a).getNextStartedActivity().getSerializableExtra("Cartao")).getFuncionario().getNome());

		escolhe(a, d, R.id.dialog_path_foto, Cartoes.jpeg(a, "foto.jpg", 40, 30));
		d.findViewById(R.id.dialog_button_editar).performClick();
		// A plain JPEG with no card metadata cannot be imported, and a toast reports it.
		assertEquals("Erro ao importar imagem", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moverCartaoRecebido() throws Exception
	{
		Activity a = abre("segredo").get();
		File recebido = Cartoes.jpeg(a, "garvevikImg4.jpg", 40, 30);
		Cartoes.galeria(recebido.getAbsolutePath());
		a.findViewById(R.id.btOpcoes).performClick();
		escolhe(a, ShadowDialog.getLatestDialog(), R.id.tlOpMover, recebido);
		assertFalse(recebido.exists());
		// Moving deletes the original and writes the file to the Recebidos folder, renamed from
		// garvevikImg4 to garvevikImg4rec1.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "GarvevikImgs/Recebidos/garvevikImg4rec1.jpg").exists());
		assertEquals("Cartão movido para GarvevikImgs/Recebidos", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alterarSenhaInternaRegravaOsCartoesDaSenhaAntiga() throws Exception
	{
		Activity a = abre("velha").get();
		File meu = Cartoes.salvo(a, seus, "garvevikImg1.jpg", md5("velha") + "\n");
		File outro = Cartoes.salvo(a, seus, "garvevikImg2.jpg", md5("de outro"));
		Dialog d = opcao(a, R.id.tlOpAlteraSenhaInterna);
		d.findViewById(R.id.dialog_button_editar).performClick();
		// An empty new password is refused before anything is compared.
		assertEquals("Digite sua senha", ShadowToast.getTextOfLatestToast());
		campo(d, R.id.dialog_senha_nova).setText("nova");
		campo(d, R.id.dialog_confirmacao_nova_senha).setText("nov");
		d.findViewById(R.id.dialog_button_editar).performClick();
		assertEquals("Senha nova e confirmação estão diferentes", ShadowToast.getTextOfLatestToast());
		// When the new password and its confirmation differ, the stored password is left
		// unchanged.
		assertEquals(md5("velha"), MyFuncProc.readFilePassword(a).trim());

		campo(d, R.id.dialog_confirmacao_nova_senha).setText("nova");
		d.findViewById(R.id.dialog_button_editar).performClick();
		assertEquals(md5("nova"), MyFuncProc.readFilePassword(a).trim());
		// Once they match, the new hash is stored and a service is started with action
		// "ServicePassword"; exactly one service in the manifest resolves it.
		Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("ServicePassword", servico.getAction());
		assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(servico, 0).size());
		// Robolectric does not run started services on its own, so the service is built and its
		// command run by hand with the same intent.
		Robolectric.buildService(ServiceAlterPassword.class, servico).create().startCommand(0, 1);
		espera("Senha dos cartões alteradas com sucesso");
		assertEquals(md5("nova"), senha(meu));
		// Only cards carrying the old password are rewritten; a card with another password keeps
		// it.
		assertEquals(md5("de outro"), senha(outro));

		// A plain JPEG placed as a third card gives the service a file it cannot rewrite.
		Cartoes.jpeg(a, "foto.jpg", 40, 30).renameTo(new File(seus, "garvevikImg3.jpg"));
		// "Senha" is the hash matched against the cards, while "novaSenha" is plain text; the card
		// ends up with md5("outra"), so the service hashes it.
		servico.putExtra("Senha", md5("nova")).putExtra("novaSenha", "outra");
		Robolectric.buildService(ServiceAlterPassword.class, servico).create().startCommand(0, 1);
		// One failing file gives the error toast but does not stop the others: the matching card
		// is still rewritten.
		espera("Erro ao alterar a senha de alguns cartões");
		assertEquals(md5("outra"), senha(meu));
	}

	static void espera(String toast) throws Exception
	{
		// Polls up to 100 times at 50 ms, about 5 s in all, draining the main looper each time,
		// because the service reports back from another thread.
		for (int i = 0; i < 100 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Repeats the check after the loop so that a timeout fails with the expected and actual
		// toast text.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static String senha(File f)
	{
		// Reads a saved card's password from its JSON metadata, trimmed of the trailing newline
		// that some test cards carry.
		return JSON.jsonByCartao(MyFuncProc.getTagMetadataImage(f.getAbsolutePath()), RuntimeEnvironment.getApplication()).getSenha().trim();
	}

	@Test
	public void inserirContatoDoCartao() throws Exception
	{
		Activity a = abre("segredo").get();
		File cartao = Cartoes.salvo(a, seus, "garvevikImg1.jpg", md5("segredo"));
		Dialog d = opcao(a, R.id.tlOpInsertContato);
		escolhe(a, d, R.id.dialog_path_foto, cartao);
		d.findViewById(R.id.dialog_button_ok).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// The card's name, phone, e-mail and street go into the standard contact-insert extras.
		assertEquals(Intent.ACTION_INSERT, i.getAction());
		assertEquals("Ana Souza", i.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("81 9999-0000", i.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("ana@garvevik.com", i.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		assertEquals("Rua A", i.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
	}

	@Test
	public void sobreEQuemSomosMostramSeusTextos() throws Exception
	{
		Activity a = abre("segredo").get();
		AlertDialog sobre = (AlertDialog) opcao(a, R.id.tlOpSobre);
		// Each info row shows its string resource as the alert message.
		assertEquals(a.getString(R.string.sobre), ((TextView) sobre.findViewById(android.R.id.message)).getText().toString());
		AlertDialog quem = (AlertDialog) opcao(a, R.id.tlOpQuemSomos);
		assertEquals(a.getString(R.string.quem_somos), ((TextView) quem.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void girarATelaMantemODialogoEOQueFoiDigitado() throws Exception
	{
		ActivityController<AcSplash> ctl = abre("segredo");
		File cartao = Cartoes.salvo(ctl.get(), seus, "garvevikImg1.jpg", md5("segredo"));
		ctl.get().findViewById(R.id.btOpcoes).performClick();
		ctl.get().findViewById(R.id.btAlterarCartao).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_check_senhaDef).performClick();
		campo(d, R.id.dialog_edit_senha).setText("segredo");
		d.findViewById(R.id.dialog_path_foto).performClick();
		Intent pick = shadowOf(ctl.get()).getNextStartedActivityForResult().intent;

		// Recreating the activity with the edit dialog open and a picker pending checks what a
		// screen rotation keeps.
		ctl.recreate();
		Dialog novo = ShadowDialog.getLatestDialog();
		assertTrue(novo != d && novo.isShowing());
		assertEquals("segredo", campo(novo, R.id.dialog_edit_senha).getText().toString());
		// The new dialog keeps the typed password and the changed default-password option.
		assertFalse(((CheckBox) novo.findViewById(R.id.dialog_check_senhaDef)).isChecked());
		// The dialog shown just before the newest one is also still showing after the recreate.
		assertTrue(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).isShowing());
		// The picker result is delivered to the recreated activity, fills the path in the restored
		// dialog, and lets editing open the form.
		shadowOf(ctl.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cartao)));
		novo.findViewById(R.id.dialog_button_editar).performClick();
		assertEquals(AcCadastroInformacao.class.getName(), shadowOf(ctl.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
