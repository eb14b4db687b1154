/*
 * Declares one callback that receives an int time, an int max and a float scale.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces;

public interface OnProgressVideoListener {

    void updateProgress(int time, int max, float scale);
}
