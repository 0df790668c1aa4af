package spinner.custom;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter for the font names of IEstilos.Typerface: each row shows its name in its own
 * typeface from assets/fonts. The layout's root must be a TextView.
 */
public class AdapterSpinnerFontType extends ArrayAdapter<Object>
{
	private Resources	recursos;

	public AdapterSpinnerFontType(Activity act, int layout, ArrayList<Object> fontes, Resources recursos)
	{
		super(act, layout, fontes);
		this.recursos = recursos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return setFonte(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return setFonte(super.getDropDownView(position, convertView, parent), position);
	}

	private View setFonte(View v, int position)
	{
		String path = "fonts/" + getItem(position);
		((TextView) v).setTypeface(Typeface.createFromAsset(recursos.getAssets(), path));
		return v;
	}
}
