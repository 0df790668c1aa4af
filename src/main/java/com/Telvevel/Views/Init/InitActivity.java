package com.Telvevel.Views.Init;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.Telvevel.Model.Cartao;

public abstract class InitActivity
{
	/**
	 * Finds the views first, so the listeners have them to attach to.
	 */
	public static void initActivity(IInitObjects objects, IInitListener listener)
	{
		objects.initObjects();
		listener.initListeners();
	}

	public static void initMenu(Activity activity)
	{
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null)
			actionBar.show();
	}

	public static void startNewActivity(Context context, Class<?> activity, Bundle params)
	{
		Intent intent = new Intent(context, activity);
		intent.putExtras(params);
		context.startActivity(intent);
	}

	/**
	 * The card travels under "Cartao", the key every screen reads.
	 */
	public static void startNewActivity(Context context, Class<?> activity, Cartao cartao)
	{
		Bundle params = new Bundle();
		params.putSerializable("Cartao", cartao);
		startNewActivity(context, activity, params);
	}
}
