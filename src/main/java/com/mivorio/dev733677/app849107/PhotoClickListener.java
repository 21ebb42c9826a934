/*
 * Callback that receives the position of the photo to open.
 */
package com.mivorio.dev733677.app849107;

public interface PhotoClickListener {

    void openPhoto(int position);
}
