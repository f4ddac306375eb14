/*
 * Single-method callback that receives a photo's position as an int.
 */
package com.mivorio.dev852650.app974792;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
