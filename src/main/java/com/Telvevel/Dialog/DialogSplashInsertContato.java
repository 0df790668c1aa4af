/*
 * Shows a dialog holding a card path and a JSON string, and on OK turns the JSON into a Cartao and
 * opens the system contact editor prefilled from it. The JSON must arrive through setJson or
 * setBundle before OK is pressed. getBundle and setBundle keep the path text and the JSON across
 * recreation.
 */
package com.Telvevel.Dialog;

import MyLibrary.JSON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;

public class DialogSplashInsertContato implements IInitObjects,IInitListener
{
    private final Dialog dialog;
    private Button btOK;
    private EditText etPathCartao;
    /**
     * Raw card JSON; it is parsed only when OK is pressed, not when it is set.
     */
    private String Json;
    private Cartao cartao;
    private Activity activity;

    public DialogSplashInsertContato(Activity act)
    {
        this.dialog = new Dialog(act);
        this.dialog.setContentView(R.layout.dialog_splash_insert_contato);
        this.dialog.setTitle("Inserir contato");
        this.activity = act;
        InitActivity.initActivity(this,this);
    }

    //region Métodos de interfaces

    @Override
    public void initObjects()
    {
        this.btOK = (Button)this.dialog.findViewById(R.id.dialog_button_ok);
        this.etPathCartao = (EditText)dialog.findViewById(R.id.dialog_path_foto);
    }

    @Override
    public void initListeners()
    {
        this.btOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When parsing gives null, the click does nothing and shows no message.
                cartao = JSON.jsonByCartao(Json,dialog.getContext());
                if(cartao != null)
                {
                    Intent i = new Intent(Intent.ACTION_INSERT);

                    // ACTION_INSERT with the RawContacts content type opens the new-contact
                    // screen, and the extras below prefill its fields.
                    i.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                    // Phone, email and address are all tagged as work, and the address carries
                    // only the street from getRua.
                    i.putExtra(ContactsContract.Intents.Insert.NAME,cartao.getFuncionario().getNome())
                            .putExtra(ContactsContract.Intents.Insert.PHONE,cartao.getContato().getTelefone())
                            .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                            .putExtra(ContactsContract.Intents.Insert.EMAIL,cartao.getContato().getEmail())
                            .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                            .putExtra(ContactsContract.Intents.Insert.POSTAL,cartao.getEndereco().getRua())
                            .putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);

                    // Started from the stored Activity rather than from the dialog's context.
                    activity.startActivity(i);

                }
            }
        });
    }
    //endregion

    //region Getters e Setters

    public void setEdPathCartao(String path)
    {
        this.etPathCartao.setText(path);
    }

    public void setJson(String json)
    {
        this.Json = json;
    }

    public EditText getEtContact()
    {
        return this.etPathCartao;
    }
    //endregion

    //region Metodos de mostragem e persistencia de estado
    public void Show()
    {
        this.dialog.show();
    }

    public boolean isShowing()
    {
        return this.dialog.isShowing();
    }

    public Bundle getBundle()
    {
        Bundle bundle = new Bundle();
        bundle.putString("path",etPathCartao.getText().toString());
        bundle.putString("json",this.Json);
        return bundle;
    }

    /**
     * Restores the path and JSON saved by getBundle, then shows the dialog again.
     */
    public void setBundle(Bundle bundle)
    {
        this.etPathCartao.setText(bundle.getString("path"));
        this.Json = bundle.getString("json");
        this.dialog.show();
    }
    //endregion
}
