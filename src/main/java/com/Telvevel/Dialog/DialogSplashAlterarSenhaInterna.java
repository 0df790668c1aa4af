/*
 * Shows a dialog that replaces the stored internal password once the new value and its
 * confirmation match. The constructor sets the layout and then hands itself to initActivity as
 * both IInitObjects and IInitListener, so initObjects can look up the views and initListeners can
 * wire the checkbox and the button. A valid save may start a service with the old password, the
 * new password and the image folder, and then stores the MD5 of the new password through
 * MyFuncProc. getBundle and setBundle carry the typed text and the visibility choice across
 * recreation.
 */
package com.Telvevel.Dialog;

import MyLibrary.ConvertPasswordToMd5;
import MyLibrary.MyFuncProc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.Telvevel.Views.Init.IInitListener;
import com.Telvevel.Views.Init.IInitObjects;
import com.Telvevel.Views.Init.InitActivity;
import com.garvevik.usesinterfaces.R;

import java.io.File;
import java.io.FileFilter;

public class DialogSplashAlterarSenhaInterna implements IInitObjects, IInitListener
{
    private Button btn;
    private EditText edSenhaNova,edSenhaNovaConfirmacao;
    private CheckBox cbVisualizarSenha;
    private Handler hand = new Handler();
    /**
     * Folder under external storage whose .jpg files decide whether the service is started; the
     * path is built once, when the object is created.
     */
    private final File TheisCards = new File(Environment.getExternalStorageDirectory() + "/GarvevikImgs/Seus");
    private final Dialog dialog;

    public DialogSplashAlterarSenhaInterna(Context context,String textViewTitle)
    {
        this.dialog = new Dialog(context);
        this.dialog.setContentView(R.layout.dialog_splash_altera_senha_interna);
        this.dialog.setTitle(textViewTitle);

        // Runs after setContentView, so findViewById in initObjects searches the inflated layout.
        InitActivity.initActivity(this,this);
    }

    @Override
    public void initObjects()
    {
        this.btn = (Button) this.dialog.findViewById(R.id.dialog_button_editar);

        this.edSenhaNova = (EditText) this.dialog.findViewById(R.id.dialog_senha_nova);
        this.edSenhaNova.setTypeface(Typeface.DEFAULT);

        this.edSenhaNovaConfirmacao = (EditText) this.dialog.findViewById(R.id.dialog_confirmacao_nova_senha);
        this.edSenhaNovaConfirmacao.setTypeface(Typeface.DEFAULT);

        this.cbVisualizarSenha = (CheckBox) this.dialog.findViewById(R.id.dialog_check_visualizar);
    }

    @Override
    public void initListeners()
    {
        this.cbVisualizarSenha.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	boolean checked = ((CheckBox) v).isChecked();
                cbVisualizarSenhaChecked(checked);
            }
        });
        
        this.btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The filter keeps entries whose whole absolute path ends in .jpg, because
                // String.matches needs the pattern to cover the full string: /x/a.jpg passes,
                // while a.JPG and a.jpg.bak do not.
                FileFilter filter = new FileFilter(){
                    @Override
                    public boolean accept(File pathname)
                    {
                        String path = pathname.getAbsolutePath();
                        return path.matches(".*\\.jpg");
                    }
                };

                //Bloco para salvar a senha
                if(edSenhaNova.getText().toString().trim().equals(""))
                {
                    // A blank or whitespace-only new password stops here, before the confirmation
                    // is checked and before anything is read, sent or written.
                    MyFuncProc.myToast(dialog.getContext(),"Digite sua senha");
                }
                else
                {
                    //Bloco para checar se a confirmação está igual
                    try
                    {
                        // Starts as the success text and is swapped for the mismatch text, so one
                        // Toast covers both outcomes; an exception skips it and shows the catch
                        // message instead.
                        String toast = "Senha interna alterada com sucesso";
                        // Both fields are compared after trim, so "abc " and "abc" count as equal.
                        if(edSenhaNova.getText().toString().trim().equals(edSenhaNovaConfirmacao.getText().toString().trim()))
                        {
                        	// listFiles gives null when the folder is missing or cannot be listed,
                        	// and the check below treats that like an empty folder.
                        	File[]images = TheisCards.listFiles(filter);
                        	String novaSenha = edSenhaNova.getText().toString().trim();

                        	if(images != null && images.length > 0)
                            {
                                // The old password is read here, before writeFilePassword runs
                                // further down, so the service gets the value stored before this
                                // change.
                                String senhaAntiga = MyFuncProc.readFilePassword(dialog.getContext());

                                //Envia a senha antiga e nova para o serviço
                                Intent servicePassword = new Intent("ServicePassword");
                                // Setting the package limits the ServicePassword action to
                                // services inside this app.
                                servicePassword.setPackage(dialog.getContext().getPackageName());
                                servicePassword.putExtra("Senha",senhaAntiga);
                                servicePassword.putExtra("novaSenha",edSenhaNova.getText().toString().trim());
                                // The folder goes in as a Serializable extra, since File
                                // implements Serializable.
                                servicePassword.putExtra("diretorio",TheisCards);
                                dialog.getContext().startService(servicePassword);
                                //Fim
                            }

                            // The hash is written whether or not the service was started, so an
                            // empty or missing image folder still changes the stored password.
                            String novaSenhaMd5 = ConvertPasswordToMd5.convertPasswordToMd5(novaSenha);
                            MyFuncProc.writeFilePassword(novaSenhaMd5,dialog.getContext());
                        }
                        else
                        {
                            toast = "Senha nova e confirmação estão diferentes";
                        }
						Toast.makeText(dialog.getContext(),toast,Toast.LENGTH_LONG).show();
                    }
                    catch (Exception E)
                    {
                        // Any exception from reading, sending or writing lands here; steps that
                        // already ran, such as starting the service, are not undone.
                        MyFuncProc.myToast(dialog.getContext(),"Exception em altera senha");
                    }
                    //Fim do bloco
                }
                //Fim do bloco
            }
        });
    }

    //Evento visualização de senha
    public void cbVisualizarSenhaChecked(boolean visualizarSenha)
    {
        // Visible-password input with a null transformation shows the characters, and the else
        // branch restores masking; both fields always switch together, so they stay in the same
        // mode.
        if(visualizarSenha)
        {
            this.edSenhaNova.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.edSenhaNovaConfirmacao.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.edSenhaNova.setTransformationMethod(null);
            this.edSenhaNovaConfirmacao.setTransformationMethod(null);
        }
        else
        {
            this.edSenhaNova.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.edSenhaNovaConfirmacao.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.edSenhaNova.setTransformationMethod(new PasswordTransformationMethod());
            this.edSenhaNovaConfirmacao.setTransformationMethod(new PasswordTransformationMethod());
        }
    }
    //Fim do evento

    public void show()
    {
        this.dialog.show();
    }

    public boolean isShowing()
    {
        return  this.dialog.isShowing();
    }

    //Manter o estado dos campos
    public Bundle getBundle()
    {
        // These keys must match the ones read in setBundle.
        Bundle b = new Bundle();
        b.putString("edSenhaNova",this.edSenhaNova.getText().toString());
        b.putString("edSenhaNovaConfirmacao",this.edSenhaNovaConfirmacao.getText().toString());
        b.putBoolean("cbVisualizarSenha",this.cbVisualizarSenha.isChecked());
        return  b;
    }

    /**
     * Expects a Bundle from getBundle; a missing key gives null text and false, which leaves the
     * fields empty and masked.
     */
    public void setBundle(Bundle b)
    {
    	this.edSenhaNova.setText(b.getString("edSenhaNova"));
    	this.edSenhaNovaConfirmacao.setText(b.getString("edSenhaNovaConfirmacao"));
    	this.cbVisualizarSenha.setChecked(b.getBoolean("cbVisualizarSenha"));
    	// setChecked does not fire the click listener, so the visibility mode is applied by
    	// calling cbVisualizarSenhaChecked directly, and then the dialog is shown again.
    	this.cbVisualizarSenhaChecked(b.getBoolean("cbVisualizarSenha"));
        this.dialog.show();
    }
}
