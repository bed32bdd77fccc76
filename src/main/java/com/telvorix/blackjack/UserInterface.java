/*
 * Defines one method that maps a string key to an untyped value.
 */
package com.telvorix.blackjack;

public interface UserInterface {
    public Object getPreference(String key);
}
