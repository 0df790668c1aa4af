/*
 * Shows a warning dialog titled Aviso with an OK button. Only the Context constructor builds the
 * dialog; the no-argument constructor leaves dialog and btOk null, so Show and IsShowing need an
 * instance made with a Context.
 */
package com.Telvevel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;

public class DialogWarning implements IInitObjects,IInitListener
{
    private Context contexto;
    private Dialog dialog;
    private Button btOk;

    public DialogWarning()
    {

    }

    public DialogWarning(Context contexto)
    {
        this.contexto = contexto;
        // setContentView comes before initActivity, so initObjects can find ButtonOk in the
        // layout.
        this.dialog = new Dialog(contexto);
        this.dialog.setContentView(R.layout.dialog_warning);
        this.dialog.setTitle("Aviso");
        InitActivity.initActivity(this,this);
    }

    @Override
    public void initListeners()
    {
        this.btOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    @Override
    public void initObjects()
    {
        this.btOk = (Button) this.dialog.findViewById(R.id.ButtonOk);
    }

    public void Show()
    {
        this.dialog.show();
    }

    public boolean IsShowing()
    {
        return this.dialog.isShowing();
    }

}
