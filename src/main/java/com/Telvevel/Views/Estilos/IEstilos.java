package com.Telvevel.Views.Estilos;

/**
 * Font files under assets/fonts. A card stores the index into this array, so new names go at the
 * end.
 */
public interface IEstilos
{
	String[]	Typerface	= { "DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf" };
}
