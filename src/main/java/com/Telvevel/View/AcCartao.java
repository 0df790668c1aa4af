/*
 * Shows a card built from the Cartao passed in the intent, lets the user drag its fields and edit
 * their design, and renders the container to an image that can be shared or sent over Bluetooth.
 * Field state lives in three maps keyed by each child view's tag: padrao holds the layout's
 * initial arrangement, atual the working edits, and salvo a deep copy taken on save. Positions are
 * stored as fractions of the container size and are measured and applied only after the first
 * window focus, when the container has real dimensions. The container stays invisible from
 * onCreate until the first focus handler or loadAll shows it. The menu handler switches child
 * listeners between touch dragging and click editing.
 */
package com.Telvevel.View;

import MyLibrary.JSON;
import MyLibrary.MyFuncProc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telvevel.Controller.ControllerCartao;
import com.Telvevel.Dialog.DialogEditImage;
import com.Telvevel.Dialog.DialogEditText;
import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Customizacao;
import com.Telvevel.Model.Estilo;
import com.Telvevel.Model.Positions;
import com.Telvevel.Views.Estilos.IEstilos;
import com.Telvevel.Views.Init.IInitArrayList;
import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.nineoldandroids.view.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Activity que gera o cartao, salva cartão(gera imagem com path e guarda json na memory), edita cartao como arquiv atual, padrao e após seleciona algum projeto edita como salvo.
 */

public class AcCartao extends Activity implements IInitObjects, IInitArrayList, IInitListener {
	/**
	 * U+200B character that loadAll appends to each TextView; setOpcao strips it before testing
	 * whether a field is empty, so a field holding only this character still gets no selector
	 * background.
	 */
	static final String DOUBLE_BYTE_WORDJOINER = "\u200b";
	Bundle params;
	RelativeLayout Rcontainer;
	ArrayList<TextView> view;
	Cartao cartao = new Cartao();
	ImageView Ivlogo;
	/**
	 * Working customizations per view tag; replaced by the intent's saved map in recebeDados or by
	 * a copy of padrao on first focus.
	 */
	HashMap<String, Customizacao> atual = new HashMap<String, Customizacao>();
	/**
	 * Deep copy of atual taken when the image is saved and attached to cartao, so later edits to
	 * atual don't alter it.
	 */
	HashMap<String, Customizacao> salvo = new HashMap<String, Customizacao>();
	/**
	 * Positions and styles recorded on first window focus before any saved customization is
	 * applied; the reset menu item loads it.
	 */
	HashMap<String, Customizacao> padrao = new HashMap<String, Customizacao>();
	Estilo estilo = new Estilo();
	ControllerCartao controleCartao = new ControllerCartao();
	private Activity _this;
	/**
	 * Set once an image has been written to path; the share and Bluetooth actions refuse to run
	 * without it.
	 */
	private boolean screenshot = false;
	Bitmap logo;
	Bitmap Background;
	private BitmapDrawable bdBackground;
	private String path, Json;
	/**
	 * Request code matched in onActivityResult to recognise the Bluetooth result.
	 */
	private final int confirmationBluetooth = 10;
	/**
	 * Container height and width in pixels, read on first window focus; every stored position
	 * fraction and logo ratio is relative to these.
	 */
	int altura = 0, largura = 0;
	private int paddingBottomFather, paddingTopFather, paddingLeftFather, paddingRightFather;
	private Dialog dialogWarning;
	private MenuItem itemEdit;
	private MenuItem itemDrag;
	private MenuItem itemResetar;
	DialogEditText dialogEditText;
	DialogEditImage dialogEditImage;
	ArrayList<Positions> positions = new ArrayList<Positions>();
	Handler hand = new Handler();
	// Indica se drag está sendo mostrado
	private boolean dragOn = false;
	// Condição para redimensionar views apenas uma vez
	private boolean condi = true;
	// Indica se a edição de design dos campos está ativa
	private boolean editDesign = false;
	// Indica se as customizações do cartão devem ser carregadas ao obter foco
	private boolean load = false;
	// Se true cartao atual, false padrao
	private boolean altPadrao = true;
	/**
	 * True while the card has no saved customization; first focus then copies padrao into atual,
	 * and savePositions also records the style's font family.
	 */
	private boolean criandoCartao = true;
	// Indica se as regras do layout já foram removidas para o drag
	private boolean dragOne = false;
	/**
	 * Offset between the raw touch point and the view's margins at ACTION_DOWN, so moves keep the
	 * grab point under the finger.
	 */
	int xdelta;
	int ydelta;
	/**
	 * Lowest (rx, ry) and highest (mx, my) margins the dragged view may take while staying inside
	 * the container's padding; computed at ACTION_DOWN.
	 */
	int rx, ry, mx, my;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_cartao);
		InitActivity.initActivity(this, this);
		InitActivity.initMenu(this);
		_this = this;
		// initArrayLists and initLabels read Rcontainer, view and cartao, so these must already be
		// assigned by initObjects at this point.
		initArrayLists();
		initLabels();
		// Hidden right after setup; shown only once the first focus handler or loadAll has placed
		// the fields.
		invisible();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ac_cartao, menu);
		// Items are kept because alternaDragEdit, the reset action and the drag touch handler
		// change their titles and icons later.
		itemResetar = menu.findItem(R.id.actionbar_resetar);
		itemDrag = menu.findItem(R.id.actionbar_iniciarDrag);
		itemEdit = menu.findItem(R.id.actionbar_editarDesign);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case R.id.actionbar_salvarFoto:
			// Percorrer list de views e gravar informacoes necessarias(cor, textsize, x,y, fontes)
			// Setar selectores como default

			ControlSelections.setOpcao(view, ControlSelections.DISABLE, Ivlogo, logo);

			// Selectors were cleared just above so no highlight backgrounds appear in the captured
			// image; the current view state is then written into atual and deep-copied to salvo.
			savePositions(atual);
			// Se posições atuais for referencia da salva, cria nova instancia
			salvo = cloneHaspCustom(atual);
			cartao.setCustomizacao(salvo);

			// Logo size saved as a ratio of the container size minus paddings. checkImage
			// multiplies it back by the same sizes. Example width: 95 / (400 - 10 - 10) = 0.25.
			float relH = (float) Ivlogo.getHeight() / (altura - (paddingBottomFather + paddingTopFather));
			float relW = (float) Ivlogo.getWidth() / (largura - (paddingLeftFather + paddingRightFather));
			cartao.setRh(relH);
			cartao.setRw(relW);
			// The password is stored in cartao before serialization, so it is part of the JSON
			// string built next.
			try {
				// COLOCAR STR NO STRING VALUES
				String pass = MyFuncProc.readFilePassword(_this);

				cartao.setSenha(pass);
				Json = JSON.cartaoByJson(cartao, getApplicationContext());
				// JSON longer than 2200 characters goes through a warning dialog whose OK button
				// takes the photo; otherwise the container is captured straight away and path
				// keeps the file for sharing.
				if (Json.length() > 2200) {
					initDialogWarning(Json);
				} else {

					path = MyFuncProc.takePhoto(this.findViewById(R.id.RcontainerNew), cartao, Json);
					screenshot = true;
				}
			} catch (Exception e) {
				// COLOCAR STR NO STRING VALUEES
				MyFuncProc.myToast(_this, "Erro");
			}
			break;
		case R.id.actionbar_compartilhar:
			// Share and Bluetooth both depend on an image already saved at path.
			if (screenshot) {
				// compartilha a imagem gerada
				send();
			} else {
				// Temos que informar que não deu certo p/ o user
				MyFuncProc.myToast(this.getApplicationContext(), "Gere o cartão primeiro para depois enviar");
			}
			break;
		case R.id.actionbar_bluetooth:
			if (screenshot) {
				// When a request with code confirmationBluetooth returns RESULT_OK,
				// onActivityResult sends the same path.
				MyFuncProc.checksAndSendByBluetooth("image/*", this, path, confirmationBluetooth);
			} else {
				MyFuncProc.myToast(this.getApplicationContext(), "Gere o cartão primeiro para depois enviar");
			}
			break;

		case R.id.actionbar_iniciarDrag:
			// Drag and design edit are exclusive: toggling drag always clears editDesign, and the
			// Dr flag stays true once drag has been used, so loadAll and reset treat positions as
			// customized.
			dragOn = !dragOn;
			cartao.setDr(true);
			editDesign = false;
			alternaDragEdit(dragOn, editDesign);
			if (dragOn) {
				// Rules are removed only on the first activation. Positions are saved first
				// because freeing the views from RelativeLayout rules moves them; loadAll then
				// restores them from atual through startEfects, which also makes the hidden
				// container visible again since Dr was set above.
				if (!dragOne) {
					// salva as posicoes atuais
					savePositions(atual);
					// remove as regras do layout de todas as views
					removeRulesAllViews();
					// Load positions in memory forçado
					loadAll(atual, cartao);
					dragOne = true;
				}

				// Touch listeners go on every child, except the logo ImageView when no logo bitmap
				// exists.
				addTouch();

				ControlSelections.setOpcao(view, ControlSelections.DRAG, Ivlogo, logo);
			} else {
				removeTouch(0);

				ControlSelections.setOpcao(view, ControlSelections.DISABLE, Ivlogo, logo);
			}
			break;
		case R.id.actionbar_editarDesign:

			// Design edit clears drag mode; the De flag stays set so loadAll later reapplies
			// sizes, colors, rotation and fonts.
			editDesign = !editDesign;
			cartao.setDe(true);
			dragOn = false;
			alternaDragEdit(dragOn, editDesign);
			// addOnClick also removes every touch listener before attaching click handlers.
			if (editDesign) {
				// Remover handler de touch nos TextView
				addOnClick();

				ControlSelections.setOpcao(view, ControlSelections.EDIT, Ivlogo, logo);
			} else {

				// Passing 0 removes click listeners from every child whose id isn't 0.
				removeClick(0);

				ControlSelections.setOpcao(view, ControlSelections.DISABLE, Ivlogo, logo);

			}
			break;
		case R.id.actionbar_resetar:
			// Só alterna se foi editado
			if (cartao.isDe() || cartao.isDr()) {

				// altPadrao true means atual is on screen: atual is saved first so the edits
				// survive, then padrao is shown; otherwise atual is reloaded. Both paths toggle
				// altPadrao, which also selects the map the text click dialog edits.
				if (altPadrao) {
					// padrao
					itemResetar.setTitle("Reset");
					itemResetar.setIcon(R.drawable.ic_action_reply_selected);
					// Salvar atual customizacao atual, dai em outro item do menu chamar
					// reset.
					savePositions(atual);
					// Lê do padrao e coloca na tela
					loadAll(padrao, cartao);
					Rcontainer.setVisibility(View.VISIBLE);
				} else {
					itemResetar.setIcon(R.drawable.ic_action_reply);
					itemResetar.setTitle("Padrão");
					loadAll(atual, cartao);
				}
				altPadrao = !altPadrao;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * fontFamily indexes IEstilos.Typerface and the typeface is loaded from fonts/ in assets; an
	 * index outside that array throws.
	 */
	private void initTextViewDesing(TextView pr, int cor, int fontFamily) {
		pr.setTextColor(cor);
		String path = "fonts/" + IEstilos.Typerface[fontFamily];
		pr.setTypeface(Typeface.createFromAsset(getAssets(), path));

	}

	@Override
	public void initObjects() {
		Ivlogo = (ImageView) findViewById(R.id.IvLogoNew);
		view = new ArrayList<TextView>();
		Rcontainer = (RelativeLayout) findViewById(R.id.RcontainerNew);
		cartao = new Cartao();
		controleCartao = new ControllerCartao();
		params = new Bundle();
		recebeDados();
	}

	@Override
	public void initArrayLists() {
		MyFuncProc.populaArrayListViews(Rcontainer, view);
	}

	private void initLabels() {

		// Seta labels de acordo com padrão provisorio de Saida.
		controleCartao.capturaView(cartao, view, getResources(), "Saida");

		setStylesViews();

	}

	/**
	 * The launching intent must carry extras with a Cartao under "Cartao", or the calls on params
	 * or cartao throw; the logo is loaded into Ivlogo and the card's style becomes estilo.
	 */
	private void recebeDados() {
		params = getIntent().getExtras();
		cartao = (Cartao) params.get("Cartao");
		logo = MyFuncProc.setImageBitmap(Ivlogo, getApplicationContext(), cartao.getPath(), logo);
		estilo = cartao.getStyle();
		// A non-null customization map means the card was saved before; it becomes atual, and load
		// defers applying it until the first focus measures the container.
		if (cartao.getCustomizacao() != null) {
			atual = cartao.getCustomizacao();
			// Cartão já editado: as customizações são carregadas após obter as dimensões.
			if (cartao.isDr() || cartao.isDe()) {
				load = true;
			}
			// desativa redimension e criação de aba padrao.
			criandoCartao = false;
		}

	}

	private void setStylesViews() {
		addDesign();

	}

	private void obterDimensoes() {

		// Sizes are only valid after layout, which is why this runs from the first
		// onWindowFocusChanged rather than onCreate.
		altura = Rcontainer.getHeight();
		largura = Rcontainer.getWidth();

		paddingBottomFather = Rcontainer.getPaddingBottom();
		paddingLeftFather = Rcontainer.getPaddingLeft();
		paddingRightFather = Rcontainer.getPaddingRight();
		paddingTopFather = Rcontainer.getPaddingTop();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the image at path is sent; a send failure only shows a toast.
		if (requestCode == confirmationBluetooth) {
			if (resultCode == Activity.RESULT_OK) {
				MyFuncProc.myToast(getApplicationContext(), "Bluetooth ativado");
				try {
					MyFuncProc.sendBluetooth("image/*", this, path);
				} catch (IOException e) {
					MyFuncProc.myToast(getApplicationContext(), "Erro ao enviar arquivo");
				}
			} else {
				MyFuncProc.myToast(getApplicationContext(), "Bluetooth não ativado");
			}
		}

	}

	@SuppressLint("NewApi")
	private void setBackground() {
		// Chooses the background by the design button name stored in cartao; an unmatched name
		// leaves the layout's own background.
		switch (cartao.getSelectedMenuDesign()) {
		case "btMenuColor":
			setColorBackground();
			break;
		case "btMenuImage":
			if (!MyFuncProc.stringEmpty(cartao.getPathBackground())) {
				// Build.VERSION.SDK is the API level as a string, parsed so it can be compared
				// with the version codes below.
				int i = Integer.parseInt(Build.VERSION.SDK);

				// setBitmap in memory menos leight, maior eficiencia ao caregar imagem menor.
				Background = MyFuncProc.decodeSampledBitmap(cartao.getPathBackground(), largura, altura);
				// Decoding uses the container's measured size, so this must run after
				// obterDimensoes; a null result leaves the background unchanged.
				if (Background != null) {
					// Ajustar rotacao, se esta não é 0
					int orientation = MyFuncProc.returnOrientation(cartao.getPathBackground());
					if (orientation != 0) {

						Background = MyFuncProc.adjustingRotation(Background, orientation);

					}
					// The Resources-aware BitmapDrawable constructor and setBackground are used
					// only on API levels that have them; older levels fall back to the deprecated
					// forms.
					if (i >= Build.VERSION_CODES.ECLAIR) {

						bdBackground = new BitmapDrawable(getResources(), Background);

						if (i >= Build.VERSION_CODES.JELLY_BEAN) {
							Rcontainer.setBackground(bdBackground);
						} else {
							Rcontainer.setBackgroundDrawable(bdBackground);
						}
					} else {
						bdBackground = new BitmapDrawable(Background);
						Rcontainer.setBackgroundDrawable(bdBackground);
					}
				}
			}

			break;
		case "btMenuExample":
			Rcontainer.setBackgroundResource(cartao.getIdImageExample());
			break;
		}
	}

	private void setColorBackground() {
		Rcontainer.setBackgroundColor(estilo.getCorFundo());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Only the screenshot flag and image path survive recreation, so share and Bluetooth keep
		// working after rotation.
		if (screenshot) {
			outState.putBoolean("screenshoot", true);
			outState.putString("path", path);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A missing key reads as false, so path is only restored when a screenshot was saved.
		screenshot = savedInstanceState.getBoolean("screenshoot");
		Json = savedInstanceState.getString("json");
		if (screenshot) {
			path = savedInstanceState.getString("path");
		}
	}

	private void removeRules(View view) {
		// Zeroing each rule detaches the view from siblings and parent edges, leaving only margins
		// and translation to place it; the params must be RelativeLayout.LayoutParams or the cast
		// throws.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		params.addRule(RelativeLayout.BELOW, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		params.addRule(RelativeLayout.ABOVE, 0);
		params.addRule(RelativeLayout.RIGHT_OF, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

		view.setLayoutParams(params);
		view.invalidate();

	}

	private void loadPositions(HashMap<String, Customizacao> customizacoes, Cartao cartao) {

		// Applies only when the map has an entry for every child; a mismatched count leaves all
		// views where they are. Multiplying by the same sizes savePositions divides by turns each
		// fraction back into pixels.
		if (customizacoes.size() == Rcontainer.getChildCount()) {
			View v;
			for (int i = 0; i < Rcontainer.getChildCount(); i++) {
				v = Rcontainer.getChildAt(i);
				Customizacao customizacao = customizacoes.get(v.getTag());
				Positions p = customizacao.getPosition();

				float x = p.getX() * (largura - paddingRightFather);
				float y = p.getY() * (altura - paddingBottomFather);
				ViewHelper.setX(v, x);
				ViewHelper.setY(v, y);
				v.invalidate();
			}

		}

	}

	private void savePositions(HashMap<String, Customizacao> customizacoes) {
		// save positions and color & text && rotation and font size
		for (int i = 0; i < Rcontainer.getChildCount(); i++) {
			Positions p;
			View v = Rcontainer.getChildAt(i);
			Customizacao customizacao;

			// Se customizacao referencia a alguma posicao nao existe, cria nova instancia, senão pega objeto do hm e atualiza
			if (customizacoes.get(v.getTag()) == null) {
				customizacao = new Customizacao();
				p = new Positions();
			} else {
				customizacao = customizacoes.get(v.getTag());
				p = customizacao.getPosition();
			}

			// Example: x 190 px, width 400, right padding 20 gives 190 / 380 = 0.5, and
			// loadPositions later gives 0.5 * 380 = 190 px.
			float x = (float) (ViewHelper.getX(v) / ((double) largura - paddingRightFather));
			float y = (float) (ViewHelper.getY(v) / ((double) altura - paddingBottomFather));

			p.setX(x);
			p.setY(y);

			customizacao.setPosition(p);

			// Only text views carry style; the logo entry holds just a position. Text size is
			// stored in sp because loadAll passes it to setTextSize, whose default unit is sp.
			if (v instanceof TextView) {
				int cor = ((TextView) v).getTextColors().getDefaultColor();
				float rotacao = ViewHelper.getRotation(v);
				float tamanho = ((TextView) v).getTextSize();
				tamanho = MyFuncProc.pixelsToSp(_this, tamanho);
				customizacao.setCor(cor);
				customizacao.setRotation(rotacao);
				customizacao.setTamfonte(tamanho);
				// The style's font family is recorded only while creating; for saved cards the
				// entry's font is left as it is.
				if (criandoCartao) {
					customizacao.setFonte(estilo.getFamilaFonte());
				}
			}
			// Entries are keyed by the view tag cast to String, so every child needs a String tag.
			customizacoes.put((String) v.getTag(), customizacao);
		}

	}

	/**
	 * Sleeps 2 ms on a worker thread, then posts through hand so positions and visibility change
	 * on the UI thread.
	 */
	private void startEfects(final HashMap<String, Customizacao> atualC, final Cartao cartaoC) {
		// Aplica as posições na thread de UI após uma breve espera
		new Thread() {
			@Override
			public void run() {
				try {

					sleep(2);

					hand.post(new Runnable() {

						@Override
						public void run() {
							loadPositions(atualC, cartaoC);
							Rcontainer.setVisibility(View.VISIBLE);

						}
					});

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void addTouch() {
		for (int i = 0; i < Rcontainer.getChildCount(); i++) {
			// Verifica se o bitmap existe e obtem a imagem senão não coloca Touch na imageview
			if (!(Rcontainer.getChildAt(i) instanceof ImageView) || logo != null) {
				// A new listener instance per child; all of them share the activity's drag fields.
				Rcontainer.getChildAt(i).setOnTouchListener(new myTouch());
			}
		}
	}

	private void removeTouch(int idCorrecao) {
		for (int i = 0; i < Rcontainer.getChildCount(); i++) {
			// Poderia ser verificando se tag de text == null
			View v = Rcontainer.getChildAt(i);
			// Views whose id equals idCorrecao keep their listener; ACTION_DOWN passes the touched
			// view's id so only that view keeps reacting during the drag, and 0 clears every view
			// with a nonzero id.
			if (v.getId() != idCorrecao) {
				v.setOnTouchListener(null);
			}

		}
	}

	private void removeClick(int idCorrecao) {
		for (int i = 0; i < Rcontainer.getChildCount(); i++) {
			// Poderia ser verificando se tag de text == null
			View v = Rcontainer.getChildAt(i);
			if (v.getId() != idCorrecao) {
				v.setOnClickListener(null);
			}
		}

	}

	/**
	 * Also hides the container, so callers must show it again, as loadAll does through startEfects
	 * when Dr is set.
	 */
	private void removeRulesAllViews() {
		View v;
		for (int i = 0; i < Rcontainer.getChildCount(); i++) {
			v = Rcontainer.getChildAt(i);
			removeRules(v);
		}
		invisible();
		dragOne = true;
	}

	/**
	 * Applies the style's font color and family to every text field, the starting look before any
	 * saved design is loaded.
	 */
	private void addDesign() {
		for (TextView pr : view) {
			initTextViewDesing(pr, estilo.getCorFonte(), estilo.getFamilaFonte());
		}
	}

	// sendPhoto
	private void send() {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");

		// path must be set, which the screenshot check before send ensures.
		Uri uri = Uri.parse("file://" + path);
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(intent, "Compartilhar usando"));
	}

	/**
	 * Opens the text design dialog for the tapped field with the map currently shown: atual when
	 * altPadrao is true, padrao after a reset. One dialog instance is created and then re-targeted
	 * on later taps.
	 */
	public class OnClickTextView implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			HashMap<String, Customizacao> c;
			String key = (String) v.getTag();
			if (altPadrao) {
				c = atual;
			} else {
				c = padrao;
			}

			Customizacao customizacao = c.get(key);
			if (dialogEditText != null) {
				dialogEditText.setViewAndCustom((TextView) v, customizacao);
			} else {
				dialogEditText = new DialogEditText(v, AcCartao.this, view, customizacao, cartao, c);
			}
			dialogEditText.show();
		}
	}

	/**
	 * Touch listeners are removed first so clicks are not consumed by drag handling; ImageView
	 * children get the image dialog, all others the text dialog.
	 */
	private void addOnClick() {
		removeTouch(0);
		for (int i = 0; i < Rcontainer.getChildCount(); i++) {

			// Pré-condições para click na view especifica.
			if (Rcontainer.getChildAt(i) instanceof ImageView) {
				Rcontainer.getChildAt(i).setOnClickListener(new onClickImageView());
			} else {
				Rcontainer.getChildAt(i).setOnClickListener(new OnClickTextView());
			}
		}
	}

	@Override
	public void initListeners() {
	}

	// Se existe logo e proporção salva, redimensiona o logo e seta no Imageview.
	private void checkImage() {
		// Skipped when there is no logo or no saved ratio; otherwise the ratios stored on save are
		// multiplied by the container size minus paddings to rebuild pixel sizes.
		if (logo != null && cartao.getRh() != 0) {
			logo = MyFuncProc.getResizedBitmap(logo, (int) (cartao.getRh() * (altura - (paddingBottomFather + paddingTopFather))),
					(int) (cartao.getRw() * (largura - (paddingLeftFather + paddingRightFather))));
			Ivlogo.setImageBitmap(logo);
		}
	}

	private class myTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			// Masking strips pointer-index bits so the action code can be compared directly.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Obs: manter esta chamada antes do xdelta poder funcinar
				removeTouch(v.getId());
				// Example: left padding 10, view x 60, left margin 50 gives rx = 10 - (60 - 50) =
				// 0; width 400, right padding 10, view width 100 gives mx = 390 - (60 + 100 - 50)
				// = 280, so the view's left edge stays between 10 and 290.
				RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) v.getLayoutParams();
				xdelta = X - Params.leftMargin;
				ydelta = Y - Params.topMargin;

				rx = paddingLeftFather - ((int) ViewHelper.getX(v) - Params.leftMargin);
				ry = paddingTopFather - ((int) ViewHelper.getY(v) - Params.topMargin);
				mx = Rcontainer.getWidth() - paddingRightFather - ((int) ViewHelper.getX(v) + v.getWidth() - Params.leftMargin);
				my = Rcontainer.getHeight() - paddingBottomFather - ((int) ViewHelper.getY(v) + v.getHeight() - Params.topMargin);
				v.setBackgroundResource(R.drawable.selector_press);
				break;
			case MotionEvent.ACTION_UP:
				// Obs: readicionar dps da posição final.
				addTouch();
				v.setBackgroundResource(R.drawable.selector_default);
				// Any drag means atual is on screen again, so reset is set back to offer the
				// default layout.
				altPadrao = true;
				itemResetar.setTitle("Padrão");
				itemResetar.setIcon(R.drawable.ic_action_reply);
				break;
			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				// Move apenas dentro dos limites do container
				int newLeft = X - xdelta;
				int newTop = Y - ydelta;
				int newRight = -50;
				int newBottom = -50;

				// A move that would leave the bounds is ignored and returns without invalidating,
				// so the view stops at its last valid margins.
				if ((newLeft >= rx && newTop >= ry) && (newLeft <= mx && newTop <= my)) {
					layoutParams.leftMargin = newLeft;
					layoutParams.topMargin = newTop;
					layoutParams.rightMargin = newRight;
					layoutParams.bottomMargin = newBottom;

					v.setLayoutParams(layoutParams);
				} else
					return true;
				break;
			}
			v.invalidate();
			return true;
		}
	}

	/**
	 * Opens the image dialog for the logo; the first instance receives the measured container
	 * size, logo and cartao, and later taps only re-target it.
	 */
	public class onClickImageView implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (dialogEditImage != null) {
				dialogEditImage.setView((ImageView) v);
			} else {
				dialogEditImage = new DialogEditImage(v, altura, largura, logo, cartao);
			}
			dialogEditImage.show();
		}
	}

	/**
	 * Builds the warning dialog shown for oversized JSON; OK captures the container with the JSON
	 * passed in and sets screenshot, while Cancel just closes it.
	 */
	private void initDialogWarning(final String json) {

		dialogWarning = new Dialog(this);
		dialogWarning.setTitle("Aviso");
		dialogWarning.setContentView(R.layout.dialog_warning);

		Button btDCancel = (Button) dialogWarning.findViewById(R.id.ButtonCancel);
		Button btDOk = (Button) dialogWarning.findViewById(R.id.ButtonOk);

		btDCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogWarning.cancel();

			}
		});

		btDOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogWarning.cancel();
				path = MyFuncProc.takePhoto(Rcontainer, cartao, json);
				screenshot = true;
			}
		});

		dialogWarning.show();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// condi makes this block run once, on first focus, when the container is laid out; padrao
		// is recorded before any saved customization is applied, so it reflects the layout's own
		// arrangement.
		if (condi) {
			condi = false;
			obterDimensoes();
			setBackground();
			savePositions(padrao);

			if (criandoCartao) {

				// Execução ao criar cartão. Nunca editado.
				Rcontainer.setVisibility(View.VISIBLE);
				criandoCartao = false;
				// atual starts as an independent copy, so edits don't change padrao.
				atual = cloneHaspCustom(padrao);
			} else if (!load) {
				// Cartão salvo sem arrasto nem design: nada a carregar, apenas mostra.
				Rcontainer.setVisibility(View.VISIBLE);
			}

		}

		// Saved customizations are applied once dimensions exist: the logo is resized first, then
		// loadAll restores style and positions and shows the container.
		if (load) {
			load = false;
			// Verifica se tem imagem atual e seta

			checkImage();
			loadAll(atual, cartao);

		}

	}

	private void invisible() {
		// INVISIBLE, so views keep their layout space while hidden.
		Rcontainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * Deep-copies each entry field by field, including a new Positions, so the copy and the source
	 * can change independently; every entry needs a position.
	 */
	private HashMap<String, Customizacao> cloneHaspCustom(HashMap<String, Customizacao> custom) {
		HashMap<String, Customizacao> novo = new HashMap<String, Customizacao>();
		for (String key : custom.keySet()) {
			Customizacao velhoC = custom.get(key);
			Customizacao novoC = new Customizacao();
			novoC.setCor(velhoC.getCor());
			novoC.setFonte(velhoC.getFonte());
			novoC.setRotation(velhoC.getRotation());
			novoC.setTamfonte(velhoC.getTamfonte());
			Positions velhoP = velhoC.getPosition();
			Positions novoP = new Positions();
			novoP.setX(velhoP.getX());
			novoP.setY(velhoP.getY());
			novoC.setPosition(novoP);
			novo.put(key, novoC);
		}
		return novo;

	}

	/**
	 * Updates only the drag and edit menu items to the given states; the items must already exist
	 * from onCreateOptionsMenu.
	 */
	private void alternaDragEdit(boolean drag, boolean edit) {
		if (drag) {
			itemDrag.setTitle("Desativar arrasto");
			itemDrag.setIcon(R.drawable.ic_action_drag_selected);
		} else {
			itemDrag.setTitle("Ativar arrasto");
			itemDrag.setIcon(R.drawable.ic_action_drag);

		}

		if (edit) {
			itemEdit.setTitle("Desativar design de campos");
			itemEdit.setIcon(R.drawable.ic_action_edit_branco_selected);
		} else {
			itemEdit.setTitle("Editar design de campos");
			itemEdit.setIcon(R.drawable.ic_action_edit_branco);
		}

	}

	public static class ControlSelections {
		public static final int DISABLE = 0;
		public static final int DRAG = 1;
		public static final int EDIT = 2;

		/**
		 * Maps the mode to a background selector, with 0 for DISABLE, which clears it. It applies
		 * it to every non-empty text field, and to the logo view only when a logo bitmap exists.
		 */
		public static void setOpcao(ArrayList<TextView> view, int OP, ImageView iv, Bitmap logo) {
			Integer id;
			switch (OP) {
			case DRAG:
				id = R.drawable.selector_default;
				break;
			case EDIT:
				id = R.drawable.selector_edit;
				break;
			default:
				id = 0;
				break;
			}
			for (TextView tv : view) {

				String texto = tv.getText().toString();
				texto = texto.replace(DOUBLE_BYTE_WORDJOINER, "");
				if (!MyFuncProc.stringEmpty(texto)) {
					tv.setBackgroundResource(id);
				}

			}
			if (logo != null) {
				iv.setBackgroundResource(id);
			}

		}

	}

	/**
	 * With De set, each TextView gets size, rotation, color and font from its entry and the U+200B
	 * character appended; positions are applied through startEfects only when Dr is set, which
	 * also shows the container. With neither flag nothing changes and visibility stays as it was.
	 */
	private void loadAll(HashMap<String, Customizacao> atualC, Cartao cartao) {

		if (cartao.isDe()) {

			Customizacao cust;
			View v;
			for (int i = 0; i < Rcontainer.getChildCount(); i++) {
				v = Rcontainer.getChildAt(i);
				if (v instanceof TextView) {
					cust = atualC.get(v.getTag());
					((TextView) v).setTextSize(cust.getTamfonte());
					((TextView) v).append(DOUBLE_BYTE_WORDJOINER);
					ViewHelper.setRotation(v, cust.getRotation());
					((TextView) v).setTextColor(cust.getCor());
					String path = "fonts/" + IEstilos.Typerface[cust.getFonte()];

					((TextView) v).setTypeface(Typeface.createFromAsset(getAssets(), path));
					v.invalidate();

				}

			}

			if (cartao.isDr()) {
				// Aplica as posições salvas

				startEfects(atualC, cartao);

			} else {
				Rcontainer.setVisibility(View.VISIBLE);
			}
		} else {
			if (cartao.isDr()) {
				// Aplica as posições salvas

				startEfects(atualC, cartao);

			}
		}

	}

}
