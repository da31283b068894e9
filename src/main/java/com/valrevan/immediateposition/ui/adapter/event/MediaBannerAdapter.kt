/*
 * Binds banner pages of media. Type 1 shows an image loaded by Glide, and tapping it opens
 * XPopup's viewer for that image. Type 2 shows a video player that starts playing as soon as it is
 * bound. Each player that is bound is recorded once in videoPlayers so the owner can reach it
 * later. This class only adds to that list and never removes from it. Any other mediaType sets
 * neither view's visibility, so the holder keeps what it last showed.
 */
package com.valrevan.immediateposition.ui.adapter.event

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.event.MediaBean
import com.valrevan.immediateposition.ui.widget.MultiGSYVideoPlayer
import com.youth.banner.adapter.BannerAdapter

class MediaBannerAdapter(private val context: Context, data: ArrayList<MediaBean>) : BannerAdapter<MediaBean, MediaViewHolder>(data) {

    /**
     * Readable from outside, but only this class can replace the list.
     */
    var videoPlayers = ArrayList<MultiGSYVideoPlayer>()
        private set

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_media, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindView(holder: MediaViewHolder, data: MediaBean, position: Int, size: Int) {
        if (data.mediaType==1){
            holder.imageView.visibility = View.VISIBLE
            holder.videoPlayer.visibility = View.GONE
            Glide.with(context).load(data.mediaUrl).error(R.drawable.bg_png_common).centerCrop().into(holder.imageView)

            holder.imageView.setOnClickListener {
                // An empty or null URL opens no viewer, although the page still shows the error
                // drawable.
                if (!StringUtils.isEmpty(data.mediaUrl)){
                    XPopup.Builder(context)
                        .asImageViewer(holder.imageView, data.mediaUrl, SmartGlideImageLoader()).show()
                }
            }
        }else if (data.mediaType==2){
            holder.imageView.visibility = View.GONE
            holder.videoPlayer.visibility = View.VISIBLE
            // Each bind makes a new ImageView for the cover. The full image and its thumbnail
            // request both load the video URL.
            val cover = ImageView(context)
            Glide.with(context).asBitmap()
                .load(data.mediaUrl)
                .thumbnail(Glide.with(context).asBitmap().load( data.mediaUrl))
                .apply(RequestOptions().centerCrop())
                .into(cover)

            //使用自定义控件
            holder.videoPlayer.thumbImageView = cover
            // Setting this to true makes a tap on the cover start playback.
            holder.videoPlayer.setThumbPlay(true)
            // The video is set up with caching while playing and an empty title.
            holder.videoPlayer.setUp(data.mediaUrl, true, "")
            holder.videoPlayer.titleTextView.visibility = View.GONE //标题
            holder.videoPlayer.backButton.visibility = View.GONE //返回键
            //全屏按键播放
            holder.videoPlayer.fullscreenButton.setOnClickListener {
                holder.videoPlayer.startWindowFullscreen(context, true, true)
            }

            // Records which banner index this player belongs to.
            holder.videoPlayer.playPosition = position //设置位置

            holder.videoPlayer.setReleaseWhenLossAudio(false) //失去声音焦点后，是否释放播放
            holder.videoPlayer.setShowFullAnimation(false) //全屏动画
            holder.videoPlayer.setSpeed(1f) // 设置倍速播放 1f-1.0倍

            //开始自动播放
            holder.videoPlayer.startPlayLogic()

            // 检查当前视频播放器是否已经在列表中，如果不在则添加进去
            val existingPlayer = videoPlayers.find { it == holder.videoPlayer }
            // find compares players with ==. A holder that is recycled and bound again therefore
            // adds its player only once.
            if (existingPlayer == null) {
                videoPlayers.add(holder.videoPlayer)
            }
        }
    }
}
