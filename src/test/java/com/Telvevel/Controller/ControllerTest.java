/*
 * Robolectric tests for the card controllers and Validator. Each field is an EditText whose id
 * name routes the value to a part of the card and whose tag names a getter. capturaView with
 * "Entrada" copies text into the card, and with "Saida" copies card values into the views. Tags
 * ending in NotNull mark required fields.
 */
package com.Telvevel.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.TextView;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Endereco;
import com.garvevik.usesinterfaces.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest
{
	Context		ctx	= RuntimeEnvironment.getApplication();
	Resources	res	= ctx.getResources();

	/**
	 * Builds a field with the given id, getter-name tag and text.
	 */
	EditText campo(int id, String tag, String texto)
	{
		EditText e = new EditText(ctx);
		e.setId(id);
		e.setTag(tag);
		e.setText(texto);
		return e;
	}

	@Test
	public void entradaRoteiaPeloNomeDoId()
	{
		Cartao c = new Cartao();
		// The ids route values into the title, logo path, employee, address and contact parts, and
		// the tags say which value goes where.
		ArrayList<TextView> campos = new ArrayList<TextView>(Arrays.asList(campo(R.id.EdCtitulo, "getTituloNotNull", "Empresa"),
				campo(R.id.EdCpathlogo, "getPath", "/logo.png"), campo(R.id.EdCfuncionarioFcargo, "getCargo", "Chefe"),
				campo(R.id.EdCenderecoEestado, "getEstado", "pe"), campo(R.id.EdCcontatoCsiteEmpresa, "getSiteEmpresa", "x.com"),
				campo(R.id.EdCcontatoCoutros, "getOutros", "")));
		assertTrue(new ControllerCartao().capturaView(c, campos, res, "Entrada"));
		assertEquals("Empresa", c.getTitulo());
		assertEquals("/logo.png", c.getPath());
		assertEquals("Chefe", c.getFuncionario().getCargo());
		// "pe" is stored as "Pe". An empty optional field is stored as "", while email, never
		// listed, stays null.
		assertEquals("Pe", c.getEndereco().getEstado());
		assertEquals("x.com", c.getContato().getSiteEmpresa());
		assertNull(c.getContato().getEmail());
		assertEquals("", c.getContato().getOutros());
	}

	@Test
	public void saidaUsaATagComoGetter()
	{
		Cartao c = new Cartao();
		c.getEndereco().setCidade("Recife");
		c.setTitulo("Empresa");
		TextView cidade = campo(R.id.EdCenderecoEcidade, "getCidadeNotNull", "");
		TextView titulo = campo(R.id.tvtitulo, "getTitulo", "");
		// A tag naming a getter that does not exist leaves the view's text untouched instead of
		// failing.
		TextView semGetter = campo(R.id.tvenderecoRua, "getNada", "fica");
		new ControllerCartao().capturaView(c, new ArrayList<TextView>(Arrays.asList(cidade, titulo, semGetter)), res, "Saida");
		assertEquals("Recife", cidade.getText().toString());
		assertEquals("Empresa", titulo.getText().toString());
		assertEquals("fica", semGetter.getText().toString());
	}

	@Test
	public void cartaoParaNoPrimeiroErroESubControladorMarcaTodos()
	{
		EditText nome = campo(R.id.EdCfuncionarioFnome, "getNomeNotNull", "");
		EditText titulo = campo(R.id.EdCtitulo, "getTituloNotNull", " ");
		Cartao c = new Cartao();
		// ControllerCartao stops at the first invalid field. The empty name gets an error, and the
		// title listed after it gets none.
		assertFalse(new ControllerCartao().capturaView(c, new ArrayList<TextView>(Arrays.asList(nome, titulo)), res, "Entrada"));
		assertNotNull(nome.getError());
		assertNull(titulo.getError());

		EditText rua = campo(R.id.EdCenderecoErua, "getRuaNotNull", "");
		EditText cep = campo(R.id.EdCenderecoEcep, "getCepNotNull", "");
		EditText pais = campo(R.id.EdCenderecoEpais, "getPais", "Brasil");
		Endereco e = new Endereco();
		// ControllerEndereco marks every empty required field with "Campo obrigatório". On failure
		// it copies nothing, so pais stays null although its field had text.
		assertFalse(new ControllerEndereco().capturaView(e, new ArrayList<TextView>(Arrays.asList(rua, cep, pais)), res, "Entrada"));
		assertEquals("Campo obrigatório", rua.getError().toString());
		assertEquals("Campo obrigatório", cep.getError().toString());
		assertNull(e.getPais());
	}

	@Test
	public void validaSoOQueTemNotNull()
	{
		// Only NotNull tags are required: an empty field without one passes, a null view fails,
		// and a filled required field passes.
		assertTrue(Validator.validaCampos(campo(R.id.EdCenderecoEbairro, "getBairro", ""), res));
		assertFalse(Validator.validaCampos(null, res));
		assertTrue(Validator.validaCampos(campo(R.id.EdCenderecoEbairro, "getBairroNotNull", "Boa Vista"), res));
	}
}
