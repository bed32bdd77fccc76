package com.telvorix.androidgamesdk.activities;

/**
 * Allows an activity to send dialog event request to another activity.
 * 
 */
public interface DialogManager {
    /**
     * contentId names the dialog; pass the same id to removeDialog.
     */
    public void createDialog(int contentId);
    public void removeDialog(int contentId);
}
