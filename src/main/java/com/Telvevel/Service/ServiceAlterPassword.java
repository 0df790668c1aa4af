/*
 * Background service that changes the password kept inside the metadata of the .jpg card images in
 * a directory. onStartCommand reads the passwords and the directory from the intent, lists the
 * images and starts a worker thread on run(). Each matching card gets the MD5 of the new password
 * and is written back. At the end the worker posts a single toast and stops the service.
 */
package com.Telvevel.Service;

import MyLibrary.ConvertPasswordToMd5;
import MyLibrary.JSON;
import MyLibrary.MyFuncProc;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.Telvevel.Model.Cartao;

import java.io.File;
import java.io.FileFilter;

public class ServiceAlterPassword extends Service implements Runnable
{
	private File			dir;
	private String			novaSenha;
	private String			senhaInterna;
	private File[]			imagens;
	/**
	 * Created with the service on the main thread, so the worker's post shows the toast on that
	 * thread.
	 */
	private Handler	 hand = new Handler();

	@Override
	public IBinder onBind( Intent intent )
	{
		return null;
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		if (intent.getAction().equals("ServicePassword"))
		{
			senhaInterna = intent.getStringExtra("Senha");
			novaSenha = intent.getStringExtra("novaSenha");
			dir = ( File ) intent.getSerializableExtra("diretorio");
		}
		FileFilter filtro = new FileFilter()
		{
			@Override
			public boolean accept( File f )
			{
				// Only paths that end in lowercase ".jpg" match.
				return f.getAbsolutePath().matches(".*\\.jpg"); 
			}
		};
		imagens = dir.listFiles(filtro);
		new Thread(this).start();
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void run()
	{
		boolean erro = false;
		for (int i=0;i<imagens.length;i++)
		{
			String path = imagens[i].getAbsolutePath();
			try
			{
				String senha = MyFuncProc.getTagMetadataImage(path);
				Cartao cartao = JSON.jsonByCartao(senha, this);
				if(cartao != null){
					senha = cartao.getSenha();
					// Both sides are trimmed, and senhaInterna is compared as it was passed, with
					// no hashing here.
					if (senha.trim().equals(senhaInterna.trim()))
					{
						senha = ConvertPasswordToMd5.convertPasswordToMd5(novaSenha);
						cartao.setSenha(senha);
						senha = JSON.cartaoByJson(cartao, this);
						if (!MyFuncProc.setTagMetadataImage(path, senha, this))
						{
							erro = true;
						}
						Thread.sleep(300);
					}
				}
			}
			catch (RuntimeException e)
			{
				// A failure on one image sets the error flag, and the loop moves on to the next
				// image.
				erro = true;
			}
			catch (Exception e)
			{
				// interrupted while waiting: stop processing the remaining images
				erro = true;
				break;
			}
		}
		final String toast = erro ? "Erro ao alterar a senha de alguns cartões" : "Senha dos cartões alteradas com sucesso";
		hand.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				MyFuncProc.myToast(getApplicationContext(), toast);
			}
		});
		stopSelf();
	}
}
