/*
 * Contract for objects that can report and set an extra honey amount.
 */
package com.galtarel.api;

public interface ExtraHoneyHolder {
    int getExtraHoney();
    void setExtraHoney(int amount); 
}
