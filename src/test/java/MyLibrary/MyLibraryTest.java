/*
 * Robolectric unit tests for the helper library. They cover card JSON round trips and legacy or
 * broken input, MD5 formatting, text and file-name helpers, file creation and password storage,
 * share and site intents, and bitmap sizing and conversion. They also check the example Gallery's
 * wrap-around. The tests use the application context and its cache directory, and build a filled
 * card through cartao().
 */
package MyLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Customizacao;
import com.Telvevel.Model.Estilo;
import com.Telvevel.Model.Positions;
import com.Telvevel.View.Cartoes;
import com.garvevik.usesinterfaces.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest
{
	Context	ctx	= RuntimeEnvironment.getApplication();

	/**
	 * Builds a card with every part the JSON tests check: path, password, name, street, a full
	 * style, and example mode with its drawable id.
	 */
	static Cartao cartao()
	{
		Cartao c = Cartoes.novo();
		c.setPath("/sd/logo.png");
		// The password keeps its trailing newline, and the round trip must return it unchanged.
		c.setSenha("403135dfbd815ce6bf2a96b0225b6abd\n");
		c.getFuncionario().setNome("José Ávila");
		c.getEndereco().setRua("rua A");
		Estilo e = new Estilo();
		e.setCorFundo(0xFFFFFF00);
		e.setCorFonte(0xFF0000FF);
		e.setFamilaFonte(2);
		c.setStyle(e);
		c.setSelectedMenuDesign("btMenuExample");
		c.setIdImageExample(R.drawable.exemplo2);
		return c;
	}

	@Test
	public void jsonIdaEVolta()
	{
		Cartao c = cartao();
		HashMap<String, Customizacao> custom = new HashMap<String, Customizacao>();
		Customizacao cu = new Customizacao();
		Positions p = new Positions();
		p.setX(0.25f);
		p.setY(0.75f);
		cu.setPosition(p);
		cu.setCor(0xFF112233);
		cu.setTamfonte(12.5f);
		cu.setRotation(30f);
		cu.setFonte(1);
		// The customization is keyed by a getter name.
		custom.put("getNome", cu);
		c.setCustomizacao(custom);
		c.setDr(true);
		c.setRh(0.5f);

		String json = JSON.cartaoByJson(c, ctx);
		// Fails if the text contains an escaped quote before "get", as it would if the
		// customization map were stored as a quoted string inside the JSON.
		assertFalse(json.contains("\\\"get"));
		Cartao lido = JSON.jsonByCartao(json, ctx);
		assertEquals("José Ávila", lido.getFuncionario().getNome());
		// Written as "rua A" but read back as "Rua A", so the round trip capitalizes the street's
		// first letter.
		assertEquals("Rua A", lido.getEndereco().getRua());
		assertEquals("/sd/logo.png", lido.getPath());
		assertEquals(c.getSenha(), lido.getSenha());
		assertEquals(0xFFFFFF00, lido.getStyle().getCorFundo());
		assertEquals(2, lido.getStyle().getFamilaFonte());
		assertEquals(R.drawable.exemplo2, lido.getIdImageExample());
		assertEquals("btMenuExample", lido.getSelectedMenuDesign());
		assertTrue(lido.isDr());
		// isDe was never set and reads back false.
		assertFalse(lido.isDe());
		assertEquals(0.5f, lido.getRh(), 0);
		Customizacao lc = lido.getCustomizacao().get("getNome");
		assertEquals(0.75f, lc.getPosition().getY(), 0);
		assertEquals(0xFF112233, lc.getCor());
		assertEquals(12.5f, lc.getTamfonte(), 0);
		assertEquals(30f, lc.getRotation(), 0);
		assertEquals(1, lc.getFonte());
	}

	@Test
	public void jsonAntigoEInvalido() throws Exception
	{
		// Builds a record in the older flat layout. Each text field is stored as Base64 under its
		// own key, with a plain password and a font index beside them.
		JSONObject antigo = new JSONObject();
		String[] chaves = { "titulo", "logo", "funNome", "funCargo", "endRua", "endBairro", "endCidade", "endEstado", "endPais", "endCep",
				"contTelefone", "contEmail", "contSiteEmpresa", "contOutros" };
		for (String k : chaves)
			antigo.put(k, android.util.Base64.encodeToString(("v " + k).getBytes(), android.util.Base64.DEFAULT));
		antigo.put("senha", "abc");
		antigo.put("estFamiliaFonte", 1);
		Cartao c = JSON.jsonByCartao(antigo.toString(), ctx);
		assertEquals("v titulo", c.getTitulo());
		// The street comes back capitalized, while the other decoded fields keep their case.
		assertEquals("V endRua", c.getEndereco().getRua());
		assertEquals("v contEmail", c.getContato().getEmail());
		assertEquals("abc", c.getSenha());
		assertEquals(1, c.getStyle().getFamilaFonte());
		// Values absent from the old layout come back as zero, the color-menu mode and a null
		// customization.
		assertEquals(0, c.getStyle().getCorFonte());
		assertEquals("btMenuColor", c.getSelectedMenuDesign());
		assertNull(c.getCustomizacao());

		// Unparseable text yields null and shows the toast checked next.
		assertNull(JSON.jsonByCartao("não é um cartão", ctx));
		assertEquals("Erro ao decodificar a imagem", ShadowToast.getTextOfLatestToast());
		assertNull(JSON.jsonByCartao(null, ctx));
		// Dropping only funNome makes the old record unreadable, so that key is required.
		antigo.remove("funNome");
		assertNull(JSON.jsonByCartao(antigo.toString(), ctx));
	}

	@Test
	public void md5EmHexDe32Digitos() throws Exception
	{
		assertEquals("403135dfbd815ce6bf2a96b0225b6abd", ConvertPasswordToMd5.convertPasswordToMd5("segredo"));
		// Checks the padding. The expected digest starts with zero digits, which a BigInteger
		// alone would drop, and %032x keeps them.
		assertEquals("0060e5f927882db9a0cd112a6d12f20b", ConvertPasswordToMd5.convertPasswordToMd5("jk8ssl"));
	}

	@Test
	public void textosENomes()
	{
		// ucword trims outer whitespace and removes the inner newline but keeps the carriage
		// return.
		assertEquals("ab\rc", MyFuncProc.ucword("  a\nb\rc \n"));
		assertEquals("Élan", MyFuncProc.upperBegin("élan"));
		// Returns the part between the last slash and the last dot, so the dot in the folder "y.z"
		// is ignored. Without a slash or a dot it returns null.
		assertEquals("garvevikImg3", MyFuncProc.nameFile("/x/y.z/garvevikImg3.jpg"));
		assertNull(MyFuncProc.nameFile("semBarra.jpg"));
		assertNull(MyFuncProc.nameFile("/x/semPonto"));
	}

	@Test
	public void arquivosESenha() throws Exception
	{
		File dir = new File(ctx.getCacheDir(), "novos");
		// Numbering starts at 1 and skips existing files: once garvevikImg1.jpg is written, the
		// next call gives garvevikImg2.jpg.
		File primeiro = MyFuncProc.createFile("garvevikImg", dir);
		assertEquals("garvevikImg1.jpg", primeiro.getName());
		new FileOutputStream(primeiro).close();
		assertEquals("garvevikImg2.jpg", MyFuncProc.createFile("garvevikImg", dir).getName());

		// The second write replaces the first, and reading returns the text with a trailing
		// newline.
		assertTrue(MyFuncProc.writeFilePassword("abc", ctx));
		assertTrue(MyFuncProc.writeFilePassword("def", ctx));
		assertEquals("def\n", MyFuncProc.readFilePassword(ctx));

		// On an empty file, writing the metadata tag fails and reading it gives null.
		assertFalse(MyFuncProc.setTagMetadataImage(primeiro.getAbsolutePath(), "x", ctx));
		assertNull(MyFuncProc.getTagMetadataImage(primeiro.getAbsolutePath()));
	}

	@Test
	public void intentsDeEmailESite() throws Exception
	{
		try
		{
			// A missing file raises IOException instead of returning an intent.
			MyFuncProc.sendImageEmail("/nao/existe.jpg");
			fail();
		}
		catch (IOException e)
		{
		}
		File f = new File(ctx.getCacheDir(), "c.jpg");
		new FileOutputStream(f).close();
		Intent email = MyFuncProc.sendImageEmail(f.getAbsolutePath());
		assertEquals("message/rfc822", email.getType());
		assertEquals(Uri.parse("file://" + f.getAbsolutePath()), email.getParcelableExtra(Intent.EXTRA_STREAM));

		// visitarSite starts an activity, so the test needs a real one whose started intents
		// Robolectric records.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MyFuncProc.visitarSite("http://garvevik.com", a);
		Intent site = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://garvevik.com", site.getDataString());
	}

	@Test
	public void imagens()
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = 4000;
		o.outHeight = 3000;
		// A 4000 by 3000 image aimed at 128 by 96 samples at 16, and one already smaller than the
		// target samples at 1.
		assertEquals(16, MyFuncProc.calculateSampleSize(o, 128, 96));
		o.outWidth = 100;
		o.outHeight = 80;
		assertEquals(1, MyFuncProc.calculateSampleSize(o, 128, 96));

		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// Height comes first, then width: asking for (50, 100) on a 200 by 100 bitmap gives 100
		// wide and 50 high.
		Bitmap r = MyFuncProc.getResizedBitmap(b, 50, 100);
		assertEquals(100, r.getWidth());
		assertEquals(50, r.getHeight());

		// Checked as the inverse of multiplying by scaledDensity.
		assertEquals(15f, MyFuncProc.pixelsToSp(ctx, 15f * ctx.getResources().getDisplayMetrics().scaledDensity), 0.001);
	}

	@Test
	public void logoEmBitsEDeVolta() throws Exception
	{
		File f = new File(ctx.getCacheDir(), "logo.png");
		Bitmap b = Bitmap.createBitmap(512, 384, Bitmap.Config.ARGB_8888);
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
		byte[] bits = MyFuncProc.convertImageBits(f.getAbsolutePath());
		// A 512 by 384 PNG converted to bytes and back comes out 256 wide.
		assertEquals(256, MyFuncProc.convertBitsImage(bits).getWidth());
		// An empty path and null bytes both give null rather than throwing.
		assertNull(MyFuncProc.convertImageBits(""));
		assertNull(MyFuncProc.convertBitsImage(null));
	}

	@Test
	public void galeriaDaVolta()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ImageButton next = new ImageButton(a), prev = new ImageButton(a);
		int[] ids = { R.drawable.exemplo1, R.drawable.exemplo2, R.drawable.exemplo3 };
		Gallery g = new Gallery(next, prev, new ImageView(a), ids, new TextView(a));
		// Previous from the first image wraps to the last, and next from the last wraps to the
		// first. An id not in the list leaves the selection as it was.
		prev.performClick();
		assertEquals(R.drawable.exemplo3, g.getImageSelected());
		next.performClick();
		assertEquals(R.drawable.exemplo1, g.getImageSelected());
		g.setImageSelected(R.drawable.exemplo2);
		g.setImageSelected(12345);
		assertEquals(R.drawable.exemplo2, g.getImageSelected());
	}
}
