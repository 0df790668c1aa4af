/*
 * Builds test fixtures. novo fills a card with fixed text. salvo has jpeg draw a small JPEG in the
 * cache directory, moves it into the target folder, then writes the card's JSON into the moved
 * file. resolve fakes an app entry for a package name. galeria registers a Robolectric media-store
 * provider whose queries return one row.
 */
package com.Telvevel.View;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import MyLibrary.JSON;
import MyLibrary.MyFuncProc;

import com.Telvevel.Model.Cartao;
import com.Telvevel.Model.Estilo;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/** Test data: a typed card, images on disk, resolvable apps. */
public class Cartoes
{
	/**
	 * Each call builds a new Cartao, so a test can change it without affecting other tests.
	 */
	public static Cartao novo()
	{
		Cartao c = new Cartao();
		c.setTitulo("Garvevik");
		c.setPath("");
		c.getFuncionario().setNome("Ana Souza");
		c.getFuncionario().setCargo("Gerente");
		c.getEndereco().setRua("Rua A");
		c.getEndereco().setBairro("Centro");
		c.getEndereco().setCidade("Recife");
		c.getEndereco().setEstado("PE");
		c.getEndereco().setPais("Brasil");
		c.getEndereco().setCep("50000");
		c.getContato().setTelefone("81 9999-0000");
		c.getContato().setEmail("ana@garvevik.com");
		c.getContato().setSiteEmpresa("garvevik.com");
		c.getContato().setOutros("");
		return c;
	}

	/** A card saved as a JPEG with its JSON, and the given password MD5, in the EXIF. */
	static File salvo(Context ctx, File dir, String nome, String senha) throws Exception
	{
		Cartao c = novo();
		// Style and password are set before serializing, so the JSON written below carries them.
		c.setStyle(new Estilo());
		c.setSenha(senha);
		dir.mkdirs();
		File f = jpeg(ctx, nome, 80, 50);
		// The file keeps the same name in the cache and in dir, so the move only changes its
		// folder.
		File destino = new File(dir, nome);
		f.renameTo(destino);
		// Metadata goes to the moved file's path, which is why this step follows the rename.
		MyFuncProc.setTagMetadataImage(destino.getAbsolutePath(), JSON.cartaoByJson(c, ctx), ctx);
		return destino;
	}

	static File jpeg(Context ctx, String nome, int w, int h) throws Exception
	{
		File f = new File(ctx.getCacheDir(), nome);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366AA);
		try (FileOutputStream out = new FileOutputStream(f))
		{
			// Quality is on the 0–100 scale.
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	static ResolveInfo resolve(String pacote)
	{
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pacote;
		// The activity name is the package plus ".Main", so "com.x" gives "com.x.Main".
		info.activityInfo.name = pacote + ".Main";
		return info;
	}

	/** The media store holds one image, at path: the newest, as after a camera shot. */
	static void galeria(final String path)
	{
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider()
		{
			public Cursor query(Uri uri, String[] colunas, String s, String[] a, String o)
			{
				// The row below has two values, and MatrixCursor rejects a row of another length,
				// so callers must project exactly two columns: the id first, then the path.
				MatrixCursor c = new MatrixCursor(colunas);
				// Uri, selection and sort order are ignored, so every query returns this same row.
				c.addRow(new Object[] { 1, path });
				return c;
			}

			public boolean onCreate()
			{
				return true;
			}

			public String getType(Uri uri)
			{
				return null;
			}

			// Writes change nothing and report null or zero rows.
			public Uri insert(Uri uri, ContentValues v)
			{
				return null;
			}

			public int delete(Uri uri, String s, String[] a)
			{
				return 0;
			}

			public int update(Uri uri, ContentValues v, String s, String[] a)
			{
				return 0;
			}
		});
	}
}
