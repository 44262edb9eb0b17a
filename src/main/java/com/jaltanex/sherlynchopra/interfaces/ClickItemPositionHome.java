/*
 * Click listener that SecondLevelAdapter calls with action 0, the bound position, the item, and a
 * Callback whose refresh rebinds a row.
 */
package com.jaltanex.sherlynchopra.interfaces;

import com.jaltanex.sherlynchopra.homepage.SecondLevelAdapter;
import com.jaltanex.sherlynchopra.models.sqlite.BucketContentsData;

public interface ClickItemPositionHome {
    void clickOnItem(int action, int position, BucketContentsData data, SecondLevelAdapter.Callback callback);
}
