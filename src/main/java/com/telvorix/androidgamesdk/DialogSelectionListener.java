package com.telvorix.androidgamesdk;

/*
 * Interface to generically handle a dialog item selection.
 * 
 * A dialog does the user selection of something and notifies through callbacks
 * using this interface.
 */
public interface DialogSelectionListener {

	/**
	 * What item means is decided by the dialog that calls this.
	 */
	void onSelected(int item);

}
