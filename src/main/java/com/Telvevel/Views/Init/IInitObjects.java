/*
 * View lookup step. InitActivity.initActivity runs it before listeners attach.
 */
package com.Telvevel.Views.Init;

public interface IInitObjects
{
	void initObjects();
}
