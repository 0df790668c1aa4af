/*
 * Builds an options dialog whose table rows are exposed through getters, so callers can attach
 * their own click handlers; the class handles no clicks itself. The content view is set before
 * initObjects, which is called directly here instead of through initActivity, so that each row is
 * looked up in the inflated layout. show and isShowing pass straight through to the dialog.
 */
package com.Telvevel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TableRow;

import com.Telvevel.Views.Init.IInitObjects;
import com.garvevik.usesinterfaces.R;

public class DialogSplashOpcoes implements IInitObjects
{
    private final Dialog dialog;
    private TableRow opMover;
    private TableRow opAlterarSenhaInterna;
    private TableRow opInsertContato;
    private TableRow opSobre;
    private TableRow opQuemSomos;

    public DialogSplashOpcoes(Context c)
    {
        this.dialog = new Dialog(c);
        this.dialog.setTitle("Opções");
        this.dialog.setContentView(R.layout.dialog_splash_opcoes);
        initObjects();
    }

    @Override
    public void initObjects()
    {
        // findViewById gives null for an id that is absent from the layout, and the getters return
        // that null as it is.
        this.opMover = (TableRow) this.dialog.findViewById(R.id.tlOpMover);
        this.opAlterarSenhaInterna = (TableRow) this.dialog.findViewById(R.id.tlOpAlteraSenhaInterna);
        this.opInsertContato = (TableRow) this.dialog.findViewById(R.id.tlOpInsertContato);
        this.opSobre = (TableRow) this.dialog.findViewById(R.id.tlOpSobre);
        this.opQuemSomos = (TableRow) this.dialog.findViewById(R.id.tlOpQuemSomos);
    }

    //region GETTERS

    public boolean isShowing()
    {
        return this.dialog.isShowing();
    }

    public TableRow getOpMover()
    {
        return opMover;
    }

    public TableRow getOpAlterarSenhaInterna()
    {
        return opAlterarSenhaInterna;
    }

    public TableRow getOpInsertContato()
    {
        return opInsertContato;
    }

    public TableRow getOpSobre()
    {
        return opSobre;
    }

    public TableRow getOpQuemSomos()
    {
        return opQuemSomos;
    }
    //endregion

    //region Metodo para aparecer o Dialog

    public void show()
    {
        this.dialog.show();
    }
    //endregion
}
