/*
 * Listener setup step. InitActivity.initActivity calls it after initObjects.
 */
package com.Telvevel.Views.Init;

public interface IInitListener
{
	void initListeners();
}
