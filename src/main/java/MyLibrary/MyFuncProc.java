/*
 * Static helpers that the app's screens share for images, files, sharing and text fields. Image
 * paths come from a picker intent, from the media store or from a saved screenshot.
 * decodeSampledBitmap uses calculateSampleSize to load them downscaled, and setImageBitmap also
 * applies the EXIF rotation before showing them. Saved screenshots get a numbered name from
 * createFile inside the folder built by createDirectory, then the caller's json string in the EXIF
 * user comment, then a media scan through refreshGallery, which moveFile also calls after
 * renaming. Sharing builds ACTION_SEND intents for email or the Bluetooth app, and a password is
 * kept in a private text file.
 */
package MyLibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Telvevel.Model.Cartao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The class is abstract and has only static members, so callers use it without creating instances.
 */
@SuppressLint("DefaultLocale")
public abstract class MyFuncProc {
	
	/**
	 * Only direct children are checked, not nested groups. Because the test is instanceof,
	 * TextView subclasses match too. Matches are appended without clearing campos, so calling this
	 * twice with the same list adds each view again.
	 */
	public static void populaArrayListViews(ViewGroup container,ArrayList<TextView> campos) {
		for (int i=0;i<container.getChildCount();i++) {
			if (container.getChildAt(i) instanceof TextView)
				campos.add((TextView) container.getChildAt(i));
		}
	}
	
	public static void myToast(Context contexto,String frase) {
		Toast.makeText(contexto, frase, Toast.LENGTH_LONG).show();
	}
	
	public static String pathImage(Intent intent,Context contexto) {
		Uri imagemselecionada = intent.getData();
		String error="";
		String[] colunas = {MediaStore.Images.Media.DATA};
		// se o arquivo esta na sd(arquivo tirado do galery)
		if(intent.getData().toString().contains("file://")) {
			error = intent.getData().toString().replaceAll("file://", "");
		}
		// se não for
		else {
			try {
			    Cursor cursor = contexto.getContentResolver().query(imagemselecionada,colunas, null, null, null);
			    cursor.moveToFirst();
			    int indexcoluna = cursor.getColumnIndex(colunas[0]);
			    String path = cursor.getString(indexcoluna);
			    cursor.close();
			    if (path!=null)
			    	error=path;
			} catch (Exception e) {
				// faz nada
			}
		}
		
		return error;
	}
	
	/**
	 * Saves the container's drawing cache as a maximum-quality JPEG in a numbered file, tags it
	 * with json and returns its absolute path. It returns null when storage is not mounted, the
	 * directory cannot be written or writing throws, and each of these cases shows a toast.
	 */
	public static String takePhoto(View container,final Cartao cartao,String json) {
		String pathArquivo = null;
		View Screen = container;
		// The drawing cache is enabled first so that getDrawingCache builds a bitmap.
		Screen.setDrawingCacheEnabled(true);
		Bitmap img = Screen.getDrawingCache();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File directory = createDirectory("GarvevikImgs/Seus");
			File yourFile = createFile("garvevikImg", directory);
			// createFile loops until it finds a name with no existing file, so this check passes
			// unless that file appears in between.
			if (!yourFile.exists()) {
				if (directory.canWrite()) {
					try {
						FileOutputStream photo = new FileOutputStream(yourFile);
						img.compress(Bitmap.CompressFormat.JPEG, 100, photo);
						photo.flush();
						photo.close();
						// The path is set before tagging, so the caller still receives it when the
						// EXIF write fails.
						pathArquivo = yourFile.getAbsolutePath();
						if (setTagMetadataImage(pathArquivo, json, container.getContext()))
							myToast(container.getContext(), "Cartão salvo na pasta " + pathArquivo);
						else
							myToast(container.getContext(), "erro ao salvar cartão");
					} catch (Exception e) {
						myToast(container.getContext(), "Erro: " + e.getMessage());
					}
				}
				else
					myToast(container.getContext(), "erro ao salvar cartão");
			}
		}
		else
			myToast(container.getContext(),"SD indisponível");
		return pathArquivo;
	}
	
	/**
	 * Doubles the factor while both half-dimensions divided by it still exceed the request. For a
	 * 4000x3000 image and a 128x96 request, the halves are 2000 and 1500. The factor goes 2, 4, 8,
	 * 16 and stops because 1500/16=93 is not above 96, so the decode is about 250x187 and never
	 * smaller than requested. An image that does not exceed the request in either dimension
	 * returns 1.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeigth) {
		final int heigth = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize =1;
		
		if (heigth > reqHeigth || width >reqWidth) {
			final int halfHeigth = heigth / 2;
			final int halfWidth = width / 2;
			while ((halfHeigth / inSampleSize) > reqHeigth && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		
		return inSampleSize;
	}
	
	/**
	 * Decodes in two passes. The bounds-only pass fills outWidth and outHeight without allocating
	 * pixels, and the second pass decodes at the computed sample size. The result is null when the
	 * first pass throws or the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmap(String path,int reqWidth,int reqHeigth) {
		Bitmap bitmap=null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds =true;
		try {
			BitmapFactory.decodeFile(path, options);
		}
		catch(Exception e) {
			return bitmap;
		}
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeigth);
		options.inJustDecodeBounds = false;
		
		bitmap = BitmapFactory.decodeFile(path,options);
		return bitmap;
	}
	
	/**
	 * Works the same way as the path overload. A null array throws inside the try, so the method
	 * returns null.
	 */
	public static Bitmap decodeSampledBitmap(byte[] imagem,int reqWidth,int reqHeigth) {
		Bitmap bitmap =null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds =true;
		try {
			BitmapFactory.decodeByteArray(imagem, 0, imagem.length, options);
		}
		catch(Exception e) {
			return bitmap;
		}
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeigth);
		Log.i("tamanho",Integer.toString(options.inSampleSize));
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(imagem,0,imagem.length,options);
		return bitmap;
	}

	
	/**
	 * Height comes before width in the parameters. Each axis is scaled independently, so the
	 * aspect ratio can change: 256x192 to 128x96 uses 0.5 on both axes, but 256x192 to 128x128
	 * stretches the height.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		
		Matrix matrix = new Matrix();
		
		matrix.postScale(scaleWidth, scaleHeight);
		
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,false);
		
		return resizedBitmap;
	}
	
	/**
	 * Only trims the ends and removes every "\n"; letter case is left as it is.
	 */
	public static String ucword(String str) {
		String aux = str.trim();
		aux = aux.replaceAll("\n", "");
		
		return aux;
	}
	
	public static void visitarSite(String url,Activity act) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		act.startActivity(i);
	}
	
	/**
	 * Strings made only of whitespace count as empty. A null argument throws NullPointerException
	 * from trim.
	 */
	public static boolean stringEmpty(String conteudo) {
		String temp = conteudo.trim();
		return TextUtils.isEmpty(temp);
	}
	
	/**
	 * The whole message is spanned in red, with span flags 0.
	 */
	public static SpannableStringBuilder setFieldError() {
		final int color = Color.RED;
		final String mensagem = "Campo obrigatório";
		final ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(mensagem);
		ssbuilder.setSpan(fgcspan, 0, mensagem.length(),0);
		
		return ssbuilder;
	}
	
	public static Intent sendImageEmail(String path) throws IOException {
		File file = new File(path);
		if (!file.exists())
			throw new IOException();
		else {
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("image/*");
			Uri uri = Uri.parse("file://"+ path);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Imagem do app Garvevik");
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			emailIntent.setType("message/rfc822");
		return emailIntent;
		}
		
		
	}
	
	/**
	 * Returns false only when the device has no Bluetooth adapter. When the adapter is off, the
	 * user is asked to enable it, with confirmationCode as the request code, and nothing is sent
	 * in this call. A send failure shows a toast but still returns true.
	 */
	public static boolean checksAndSendByBluetooth(String type,Activity activity,String path,int confirmationCode) {
		boolean cond = true;
		BluetoothAdapter myAdapter = BluetoothAdapter.getDefaultAdapter();
		if (checkBluetooth(myAdapter)) {
			if (myAdapter.isEnabled()) {
				try {
					sendBluetooth(type,activity,path);
				} catch (IOException e) {
					myToast(activity,"Erro ao enviar o arquivo");
				}
			}
			else {
				Intent myBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				activity.startActivityForResult(myBluetooth, confirmationCode);
			}
		}
		else {
			myToast(activity,"Seu dispositivo não suporta bluetooth");
			cond = false;
		}
		
		return cond;
	}
	
	public static boolean checkBluetooth(BluetoothAdapter myBluetooth) {
		boolean cond = true;
		if (myBluetooth==null)
			cond = false;
		
		return cond;
	}
	
	/**
	 * Finds the activity from package com.android.bluetooth among those that answer ACTION_SEND
	 * for the type, then targets it explicitly. With no such activity, a toast is shown and the
	 * method returns. If the list is empty, nothing happens at all. A missing file throws
	 * IOException before anything is started.
	 */
	public static void sendBluetooth(String type,Activity activity,String path) throws IOException {
		boolean flag=false;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType(type);
		Uri uri = Uri.parse("file://"+ path);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		List<ResolveInfo> appsList = activity.getPackageManager().queryIntentActivities(intent, 0);
	
		if (appsList.size() > 0) {
			ResolveInfo info = null;
			Iterator<ResolveInfo> iterator = appsList.iterator();
			String packageName=null, className=null;
			while (iterator.hasNext()) {
				info = iterator.next();
				packageName = info.activityInfo.packageName;
				if (packageName.equals("com.android.bluetooth")) {
					className = info.activityInfo.name;
					flag = true;
					break;
				}
			}
			
			if (!flag) {
				myToast(activity,"Erro inesperado");
				return;
		}
			
		File file = new File(path);
		if(!file.exists())
			throw new IOException();
		else {
			intent.setClassName(packageName, className);
			activity.startActivity(intent);
		}
		}
	}
	
	public static String upperBegin(String str) {
		// An empty string throws StringIndexOutOfBoundsException from substring(0,1).
		return str.substring(0,1).toUpperCase().concat(str.substring(1));
	}
	
	/**
	 * Rewrites the EXIF user comment in place and rescans the file. Returns false on IOException,
	 * in which case no scan runs.
	 */
	public static boolean setTagMetadataImage(String path,String valor,Context contexto) {
		try {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_USER_COMMENT, valor);
			exif.saveAttributes();
			refreshGallery(new File(path), contexto);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Null when reading fails or the tag is absent.
	 */
	public static String getTagMetadataImage(String path) {
		String tag=null;
		try {
			ExifInterface exif = new ExifInterface(path);
			tag = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return tag;
	}
		
	
	/**
	 * Produces thumbnail bytes, sampled so the decode is at least about 128x96, then PNG-encoded,
	 * so the quality argument 0 has no effect. Null when the path is empty or the file cannot be
	 * decoded.
	 */
	public static byte[] convertImageBits(String path) {
		byte[] bs=null;
		if (!stringEmpty(path)) {
			Bitmap bitmap = decodeSampledBitmap(path, 128, 96);
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, blob);
				bs = blob.toByteArray();
			}
		}
		return bs;
	}
	
	/**
	 * Null input gives null, and decodeByteArray also returns null for bytes it cannot decode.
	 */
	public static Bitmap convertBitsImage(byte[] logoBytes) {
		Bitmap bitmap = null;
		if  (logoBytes != null) {
			bitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
			}
		return bitmap;
	}
	
	/**
	 * Returns the first unused name counting from 1, e.g. garvevikImg1.jpg, then garvevikImg2.jpg.
	 * mkdirs runs first so the caller's canWrite check sees an existing directory.
	 */
	public static File createFile(String file,File directory) {
		int i=1;
		directory.mkdirs();
		String filename = file + i + ".jpg";
		File yourFile = new File(directory, filename);
		while (yourFile.exists()) {
			i++;
			filename = file + i + ".jpg";
			yourFile = new File(directory, filename);
		}
	
		return yourFile;
	}
	
	/**
	 * Only builds the path under external storage; createFile's mkdirs creates the folders.
	 */
	public static File createDirectory(String directory) {
		File sdCard = Environment.getExternalStorageDirectory();
		File Directory = new File(sdCard.getAbsolutePath() + "/" + directory);
		return Directory;
	}
	
	/**
	 * The scan runs asynchronously and the completion listener does nothing.
	 */
	public static void refreshGallery(File arquivo,Context contexto) {
		MediaScannerConnection.scanFile(contexto,new String[] {arquivo.toString()},
										null,
										new MediaScannerConnection.OnScanCompletedListener() {
											public void onScanCompleted(String path,Uri uri) {}
										});
	}
	
	/**
	 * Overwrites pass.txt in private app storage with the password plus a newline. Any exception
	 * gives false.
	 */
	public static boolean writeFilePassword(String password,Context contexto) {
		boolean cond = false;
		try {
			FileOutputStream out = contexto.openFileOutput("pass.txt", Context.MODE_PRIVATE);
			out.write(password.getBytes());
			out.write("\n".getBytes());
			out.flush();
			out.close();
			cond = true;
		}
		catch(Exception e) {}
		
		return cond;
	}
	
	/**
	 * The buffer is sized from the file length. The returned string keeps the trailing newline
	 * that writeFilePassword adds, and both sides use the platform default charset. Throws
	 * FileNotFoundException when the file was never written.
	 */
	public static String readFilePassword(Context contexto) throws FileNotFoundException,IOException {
		File file = contexto.getFilesDir();
		File textfile = new File(file + "/" + "pass.txt");
		FileInputStream input = contexto.openFileInput("pass.txt");
		byte[] buffer = new byte[(int) textfile.length()];
		input.read(buffer);
		input.close();
		return new String(buffer);
		
	}
	
	/**
	 * "/x/garvevikImg3.jpg" gives "garvevikImg3". Null when the path has no slash or no dot.
	 */
	public static String nameFile(String path) {
		String s;
		int delimitador  = path.lastIndexOf("/");
		int delimitadorFinal = path.lastIndexOf(".");
		if(delimitador > -1 && delimitadorFinal > -1) {
			s = path.substring(delimitador+1, delimitadorFinal);
		}
		else
			s= null;
		return s;
	}
	
	/**
	 * The media store row for the old path is deleted whatever renameTo returned. The new file is
	 * then scanned, and the rename result is returned.
	 */
	public static boolean moveFile(String name,String pathAntigo,String directory,Context contexto) {
		File dir = createDirectory(directory);
		File antigo = new File(pathAntigo);
		// A moved "garvevikImg3" becomes "garvevikImg3rec1.jpg" in the target directory.
		File novo = createFile(name + "rec", dir);
		boolean cond = antigo.renameTo(novo);
		contexto.getContentResolver().
			delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,MediaStore.MediaColumns.DATA + "=?", new String[] {pathAntigo});
		refreshGallery(novo, contexto);
		return cond;
	}
	
	/**
	 * Only the three plain rotation tags map to degrees. Normal, flipped or transposed
	 * orientations and read errors give 0.
	 */
	public static int returnOrientation(String path) {
		int rotation=0;
		try {
				ExifInterface exif = new ExifInterface(path);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				// imagem teve sua imagem rotacionada em 90,270,180 graus

				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotation = 90;
						break;
						
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotation = 270;
						break;
					
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotation =180;
						break;
					
					default: 
						break;
				}
				Log.i("teste", Integer.toString(rotation));
		} catch (IOException e) {
			e.printStackTrace();
		}
			return rotation;
	}
	
	/**
	 * A rotation of 90 or 270 swaps the dimensions, so 128x96 becomes 96x128. A new bitmap is
	 * returned and the source is left as it was.
	 */
	public static Bitmap adjustingRotation(Bitmap bitmap,int rotation) {
		int width = bitmap.getWidth();
		int heigth = bitmap.getHeight();
		Matrix matrix = new Matrix();
		
		matrix.preRotate(rotation);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, heigth, matrix, false);
		
		return bitmap;
	}
	
	/**
	 * Returns the passed-in bitmap unchanged when path is empty, and null when decoding fails.
	 * Otherwise it returns the upright thumbnail that was also set on the view.
	 */
	public static Bitmap setImageBitmap(ImageView image,Context contexto,String path,Bitmap bitmap) {
		if (!stringEmpty(path)) {
			((WindowManager) contexto.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int novaAltura = 96;
			int novaLargura = 128;

			bitmap = decodeSampledBitmap(path, novaLargura, novaAltura);
			if (bitmap != null) {
				// imagem teve sua imagem rotacionada em 90,270,180 graus
				int rotation = returnOrientation(path);
				if (rotation!=0)
					bitmap = adjustingRotation(bitmap,rotation);
				
				image.setImageBitmap(bitmap);
			}
		}

		return bitmap;
	}
	
	/**
	 * Starts the capture with codigo as the request code only when some app resolves the intent;
	 * otherwise it shows a toast.
	 */
	public static void useCamera(int codigo,Activity act) {
		PackageManager packageMan = act.getPackageManager();
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(packageMan) != null) {
			act.startActivityForResult(takePictureIntent,codigo);
		}
		else
			myToast(act, "não possui câmera instalada");
	}
	
	/**
	 * The highest _ID is taken as the most recently added image. The result is its DATA path, or
	 * null when the media store has no images.
	 */
	public static String getPathlastImage(Activity act) {
		String path = null;
		String[] columns = {MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA};
		String orderBy = MediaStore.Images.Media._ID + " DESC";
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor image = act.getContentResolver().query(uri,columns,null,null,orderBy);
		if (image.moveToFirst()) {
			int columIdx = image.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    path = image.getString(columIdx);
		}
		image.close();
		
		return path;
	}
	
	/**
	 * Divides by the font scale density; for example, 30 px at scaledDensity 2.0 gives 15 sp.
	 */
	public static float pixelsToSp(Context context, float px) {
	    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	    return px/scaledDensity;
	}
}
