/*
 * Resolves the launcher activity through the package manager, builds it through the full
 * Robolectric lifecycle, and collects the visible text of its window and of each dialog still
 * showing. The test passes only if that text includes "Novo cartão".
 */
package com.Telvevel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its launcher does: the activity that the manifest marks MAIN/LAUNCHER, and
 * prints what its screen shows (the README's start command runs this alone).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherShowsItsScreen() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads the class named in the launch intent, and asSubclass fails if it is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		StringBuilder screen = new StringBuilder("Screen " + launcher.getSimpleName() + ":\n");
		texts(activity.getWindow().getDecorView(), screen);
		// Dialogs opened during startup count only while they are still showing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				texts(d.getWindow().getDecorView(), screen.append("Dialog:\n"));
		System.out.print(screen);
		assertTrue(screen.toString().contains("Novo cartão"));
	}

	private static void texts(View v, StringBuilder out)
	{
		// A hidden view hides its whole subtree, so the recursion stops here.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
		{
			TextView t = (TextView) v;
			// Text takes precedence, an empty field shows its hint in parentheses, and a view with
			// neither is skipped.
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (!text.isEmpty())
				out.append("  [").append(text).append("]\n");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
