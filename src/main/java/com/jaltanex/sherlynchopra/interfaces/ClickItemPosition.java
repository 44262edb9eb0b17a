/*
 * Click listener taking an action code, a list position and an untyped item object.
 */
package com.jaltanex.sherlynchopra.interfaces;

public interface ClickItemPosition {
    void clickOnItem(int action, int position, Object obj);
}
