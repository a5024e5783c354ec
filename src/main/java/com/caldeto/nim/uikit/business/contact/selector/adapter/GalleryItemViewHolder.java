/*
 * Plain holder that caches one HeadImageView for a gallery item's view.
 */
package com.caldeto.nim.uikit.business.contact.selector.adapter;

import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;

class GalleryItemViewHolder {
    HeadImageView imageView;

    GalleryItemViewHolder() {
        super();
    }
}
