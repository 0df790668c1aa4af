/*
 * Converts a Cartao to a compact JSON string and back. Each field goes under a one- or two-letter
 * key and text fields are Base64-encoded. The Customizacao map is written by Jackson and nested as
 * a string value, and recurring escaped fragments of it are swapped for short brace tokens after
 * toString and restored before parsing. Reading tries the short-key layout first and falls back to
 * jsonByCartaoAntigo, which reads long key names; any other failure shows a toast and yields null.
 */
package MyLibrary;

import android.content.Context;
import android.util.Base64;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Customizacao;
import com.Telvevel.Model.Estilo;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public abstract class JSON {
	/**
	 * These are the short JSON keys for each Cartao field, and both directions must use the same
	 * ones, so changing one makes strings already written unreadable by jsonByCartao.
	 */
	private final static String BACKGROUND = "e", TITULO = "f",LOGO ="d",FUNCIONARIO_NOME = "g", FUNCIONARIO_CARGO = "h",
	CONTATO_TELEFONE = "o",CONTATO_EMAIL="p",CONTATO_SITEEMPRESA="q",CONTATO_OUTROS="r",ENDERECO_RUA= "i",ENDERECO_BAIRRO= "j",
	ENDERECO_ESTADO= "k",ENDERECO_CIDADE= "l",ENDERECO_PAIS= "m",ENDERECO_CEP= "n",ESTILO_CORFUNDO= "s",ESTILO_CORFONTE= "t",
	ESTILO_TAMFONTE= "u",ESTILO_FAMILIAFONTE= "v", ALTURA="b",LARGURA="c",PROPLARGURALOGO="rw", PROPALTURALOGO="rh", 
	CUSTOMIZACAO = "a", DRAG = "dr",DESIGN = "de", ID_IMAGE_EXAMPLE = "y", SELECTED_MENU_DESIGN = "z";
	
	public final static String SENHA= "x";
	
	/**
	 * Each token stands for the fragment in the matching _ANTES constant; writing swaps fragment
	 * for token and reading swaps it back.
	 */
	private final static String ROTATION_DEPOIS = "{#}",GET_DEPOIS = "{-}",POSITION_DEPOIS="{@}",COR_DEPOIS="{&}",FONTE_DEPOIS="{%}",Y_DEPOIS = "{+}",
					TAMFONTE_DEPOIS="{*}";
	
	/**
	 * The Java escapes mean the matched text holds a backslash before each quote, for example
	 * ,\"rotation\": which is how JSONObject.toString writes quotes inside the nested
	 * customization string.
	 */
	private final static String ROTATION_ANTES = ",\\\"rotation\\\":",GET_ANTES = "\\\"get", POSITION_ANTES = "\\\":{\\\"position\\\":{\\\"x\\\":",
					TAMFONTE_ANTES=",\\\"tamfonte\\\":",COR_ANTES = ",\\\"cor\\\":", FONTE_ANTES="},\\\"fonte\\\":", Y_ANTES = ",\\\"y\\\":";
	
	public static String cartaoByJson(Cartao c, Context con){
		String json = null;
		JSONObject stringJson = new JSONObject();
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// Jackson produces a JSON text that is stored as a string value, so its quotes come
			// out escaped in the final output. These escaped fragments are what replacesJsonAntes
			// shortens.
			stringJson.put(CUSTOMIZACAO,objectMapper.writeValueAsString(c.getCustomizacao()));
			// The flags and logo ratios are stored as strings; jsonByCartao reads them back with
			// getBoolean and Float.valueOf.
			stringJson.put(DRAG,(String.valueOf(c.isDr())));
			stringJson.put(DESIGN,(String.valueOf(c.isDe())));
			stringJson.put(PROPALTURALOGO,String.valueOf(c.getRh()));
			stringJson.put(PROPLARGURALOGO,String.valueOf(c.getRw()));
			// encode throws on a null field, and the catch below then turns that into a toast and
			// a null result.
			stringJson.put(BACKGROUND,encode(c.getPathBackground()));
			// The SENHA value is stored as given, without Base64, and is read back the same way.
			stringJson.put(SENHA,c.getSenha());
			stringJson.put(LOGO,encode(c.getPath()));
			stringJson.put(TITULO,encode(c.getTitulo()));
			stringJson.put(FUNCIONARIO_NOME,encode(c.getFuncionario().getNome()));
			stringJson.put(FUNCIONARIO_CARGO,encode(c.getFuncionario().getCargo()));
			stringJson.put(ENDERECO_RUA,encode(c.getEndereco().getRua()));
			stringJson.put(ENDERECO_BAIRRO,encode(c.getEndereco().getBairro()));
			stringJson.put(ENDERECO_CIDADE,encode(c.getEndereco().getCidade()));
			stringJson.put(ENDERECO_ESTADO,encode(c.getEndereco().getEstado()));
			stringJson.put(ENDERECO_PAIS,encode(c.getEndereco().getPais()));
			stringJson.put(ENDERECO_CEP,encode(c.getEndereco().getCep()));
			stringJson.put(CONTATO_TELEFONE,encode(c.getContato().getTelefone()));
			stringJson.put(CONTATO_EMAIL,encode(c.getContato().getEmail()));
			stringJson.put(CONTATO_SITEEMPRESA,encode(c.getContato().getSiteEmpresa()));
			stringJson.put(CONTATO_OUTROS,encode(c.getContato().getOutros()));
			// Style values go in as numbers and are read back with Integer casts.
			stringJson.put(ESTILO_CORFUNDO,c.getStyle().getCorFundo());
			stringJson.put(ESTILO_CORFONTE,c.getStyle().getCorFonte());
			stringJson.put(ESTILO_TAMFONTE,c.getStyle().getTamFonte());
			stringJson.put(ESTILO_FAMILIAFONTE,c.getStyle().getFamilaFonte());
			stringJson.put(ID_IMAGE_EXAMPLE, c.getIdImageExample());
			stringJson.put(SELECTED_MENU_DESIGN,c.getSelectedMenuDesign());
			json = stringJson.toString();
			json = replacesJsonAntes(json);
		} catch (Exception e) {
			// Any failure, such as a null nested object, returns null after a toast with the
			// exception message.
			MyFuncProc.myToast(con, e.getMessage());
			json = null;
		}
		
		return json;
	}
	
	public static Cartao jsonByCartao(String stringJson, Context con) {
		Cartao c = new Cartao();
		c.setStyle(new Estilo());
		try {
				// The tokens must be expanded before parsing so that the nested customization
				// string is valid JSON again for Jackson.
				JSONObject json = new JSONObject(replacesJsonDepois(stringJson));
				//caso haja erro, possivel que seja de um cartao antigo, e ai iremos decodificar o cartao do jeito antigo
				try {
					ObjectMapper objectMapper = new ObjectMapper();
					// These reads succeed only on the short-key layout. A missing key or a type
					// mismatch throws into the fallback below.
					String mapeamento = (String)json.get(CUSTOMIZACAO);
					HashMap<String, Customizacao> mapa = objectMapper.readValue(mapeamento, new TypeReference<HashMap<String,Customizacao>>( ){});
					c.setCustomizacao(mapa);
					c.setPathBackground(decode((String)json.get(BACKGROUND)));
					Float rh = Float.valueOf((String)json.get(PROPALTURALOGO));
					Float rw = Float.valueOf((String)json.get(PROPLARGURALOGO));
					c.setRh(rh);
					c.setRw(rw);
					c.setDe(json.getBoolean(DESIGN));
					c.setDr(json.getBoolean(DRAG));
					// The value must have been parsed as an Integer; any other numeric type fails
					// the cast and sends the whole card to the fallback.
					c.setIdImageExample(((Integer)json.get(ID_IMAGE_EXAMPLE)));
					c.setSelectedMenuDesign((String) json.get(SELECTED_MENU_DESIGN));
				} catch (Exception e) {
					// The fields that the long-key layout lacks get fixed defaults, which also
					// overwrite anything set above before the failure. The remaining fields are
					// then read by their long names.
					c.setRh(0.0f);
					c.setRw(0.0f);
					c.setPathBackground("");
					c.setCustomizacao(null);
					c.setSelectedMenuDesign("btMenuColor");
					c.setIdImageExample(0);
					c.setDe(false);
					c.setDr(false);
					c = jsonByCartaoAntigo(c, json,con);
					return c;
				}
				// These reads are outside the inner try, so a card that passes the reads above but
				// lacks one of these keys ends in the outer catch with a toast and null.
				c.setTitulo(decode((String)json.get(TITULO)));
				c.setSenha((String)json.get(SENHA));
				c.setPath(decode((String)json.get(LOGO)));
				c.getFuncionario().setNome(decode((String)json.get(FUNCIONARIO_NOME)));
				c.getFuncionario().setCargo(decode((String)json.get(FUNCIONARIO_CARGO)));
				c.getEndereco().setRua(decode((String)json.get(ENDERECO_RUA)));
				c.getEndereco().setBairro(decode((String)json.get(ENDERECO_BAIRRO)));
				c.getEndereco().setCidade(decode((String)json.get(ENDERECO_CIDADE)));
				c.getEndereco().setEstado(decode((String)json.get(ENDERECO_ESTADO)));
				c.getEndereco().setPais(decode((String)json.get(ENDERECO_PAIS)));
				c.getEndereco().setCep(decode((String)json.get(ENDERECO_CEP)));
				c.getContato().setTelefone(decode((String)json.get(CONTATO_TELEFONE)));
				c.getContato().setEmail(decode((String)json.get(CONTATO_EMAIL)));
				c.getContato().setSiteEmpresa(decode((String)json.get(CONTATO_SITEEMPRESA)));
				c.getContato().setOutros(decode((String)json.get(CONTATO_OUTROS)));
				c.getStyle().setCorFundo((Integer)json.get(ESTILO_CORFUNDO));
				c.getStyle().setCorFonte((Integer)json.get(ESTILO_CORFONTE));
				c.getStyle().setTamFonte((Integer)json.get(ESTILO_TAMFONTE));
				c.getStyle().setFamilaFonte((Integer)json.get(ESTILO_FAMILIAFONTE));
		} catch (Exception e) {
			
			MyFuncProc.myToast(con, "Erro ao decodificar a imagem");
			c = null;
		}
		return c;
	}
	
	private static String encode(String conteudo){
		byte[] data;
		String base64;
		// getBytes and the String constructor in decode both use the platform default charset.
		// Base64.DEFAULT output contains line breaks, which Base64.decode accepts.
		data = conteudo.getBytes();
		base64 = Base64.encodeToString(data, Base64.DEFAULT);
		return base64;
	}
	
	private static String decode(String conteudo){
		return new String(Base64.decode(conteudo, Base64.DEFAULT));
	}
	
	private static String replacesJsonAntes(String json){
		 // Every occurrence of each escaped fragment becomes its token, and replacesJsonDepois
		 // reverses the same seven pairs in the same order.
		 return json.replace(POSITION_ANTES,POSITION_DEPOIS).replace(ROTATION_ANTES, ROTATION_DEPOIS).replace(TAMFONTE_ANTES, TAMFONTE_DEPOIS)
				 .replace(FONTE_ANTES, FONTE_DEPOIS).replace(COR_ANTES,COR_DEPOIS).replace(Y_ANTES, Y_DEPOIS).replace(GET_ANTES,GET_DEPOIS);
	}
	
	private static String replacesJsonDepois(String json){
		try {
			// The catch keeps the input as it was, so a null input comes back as null.
			json = json.replace(POSITION_DEPOIS,POSITION_ANTES).replace(ROTATION_DEPOIS, ROTATION_ANTES).replace(TAMFONTE_DEPOIS, TAMFONTE_ANTES)
					 .replace(FONTE_DEPOIS, FONTE_ANTES).replace(COR_DEPOIS,COR_ANTES).replace(Y_DEPOIS, Y_ANTES).replace(GET_DEPOIS,GET_ANTES);
			
		} catch (Exception e) {

		}
		return json;
	}
	
	private static Cartao jsonByCartaoAntigo(Cartao c, JSONObject json, Context con){
		try {
			// The older layout uses long key names and still Base64-encodes text. Only the font
			// family is read from it, and the other three style values are set to 0.
			c.setTitulo(decode((String)json.get("titulo")));
			c.setSenha((String)json.get("senha"));
			c.setPath(decode((String)json.get("logo")));
			c.getFuncionario().setNome(decode((String)json.get("funNome")));
			c.getFuncionario().setCargo(decode((String)json.get("funCargo")));
			c.getEndereco().setRua(decode((String)json.get("endRua")));
			c.getEndereco().setBairro(decode((String)json.get("endBairro")));
			c.getEndereco().setCidade(decode((String)json.get("endCidade")));
			c.getEndereco().setEstado(decode((String)json.get("endEstado")));
			c.getEndereco().setPais(decode((String)json.get("endPais")));
			c.getEndereco().setCep(decode((String)json.get("endCep")));
			c.getContato().setTelefone(decode((String)json.get("contTelefone")));
			c.getContato().setEmail(decode((String)json.get("contEmail")));
			c.getContato().setSiteEmpresa(decode((String)json.get("contSiteEmpresa")));
			c.getContato().setOutros(decode((String)json.get("contOutros")));
			c.getStyle().setFamilaFonte((Integer)json.get("estFamiliaFonte"));
			c.getStyle().setCorFonte(0);
			c.getStyle().setCorFundo(0);
			c.getStyle().setTamFonte(0);
		} catch (Exception e) {
			MyFuncProc.myToast(con, "Erro ao decodificar a imagem");
			c = null;
		}
		return c;
	}
}
