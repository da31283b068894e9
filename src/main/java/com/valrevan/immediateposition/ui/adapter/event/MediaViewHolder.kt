/*
 * Holds the two views of an event media page: an image and a video player, both found when the
 * holder is created. The adapter shows one and hides the other according to the item's type.
 */
package com.valrevan.immediateposition.ui.adapter.event

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.widget.MultiGSYVideoPlayer

class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imageView: ImageView = itemView.findViewById(R.id.iv_image)
        private set
    var videoPlayer: MultiGSYVideoPlayer = itemView.findViewById(R.id.video_player)
        private set
}
