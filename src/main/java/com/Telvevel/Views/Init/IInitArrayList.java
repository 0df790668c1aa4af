/*
 * Single-method contract for code that fills its array lists.
 */
package com.Telvevel.Views.Init;

public interface IInitArrayList
{
	void initArrayLists();
}
