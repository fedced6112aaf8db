/*
 * Callback that receives an integer progress value.
 */
package com.selmetor.extrasound.ArcSeekBar;

public interface OnProgressListener {
   void onProgress(int progress);
}
