/*
 * Plays a video bundled in the app's raw resources in full screen and in a loop, with a loading
 * bar shown until the player is ready. onCreate hides the system bars, wires the back text view to
 * finish the activity, and builds the player through initPlayer. From then on the shared nullable
 * player field is driven by two things: the playback listener, which attaches the player to the
 * view and starts it once ready, and the lifecycle callbacks, which pause, resume and finally
 * release it. After release the field is null, so every later call through it does nothing.
 */
package com.pridevan.mappilotproandroid

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.pridevan.mappilotproandroid.databinding.ActivityVideoTutorialBinding
import com.google.firebase.analytics.FirebaseAnalytics

class TutorialVideoActivity : AppCompatActivity() {

    // Firebase analytics
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    // Video player
    private var player: ExoPlayer? = null

    // Binding
    private val binding by lazy { ActivityVideoTutorialBinding.inflate(layoutInflater) }
    lateinit var backButton: TextView

    // Player listener for video player state
    private val playerListener = object : Player.Listener {
        // Builds a padded label for the debug log, then updates the UI by state: idle and
        // buffering show the loading bar, ready attaches the player and starts it, and ended loops
        // the video.
        override fun onPlaybackStateChanged(playbackState: Int) {
            val stateString =
                when (playbackState) {
                    ExoPlayer.STATE_IDLE -> "ExoPlayer.STATE_IDLE      -"
                    ExoPlayer.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING -"
                    ExoPlayer.STATE_READY -> "ExoPlayer.STATE_READY     -"
                    ExoPlayer.STATE_ENDED -> "ExoPlayer.STATE_ENDED     -"
                    else -> "UNKNOWN_STATE             -"
                }
            when (playbackState) {
                ExoPlayer.STATE_BUFFERING, ExoPlayer.STATE_IDLE -> {
                    binding.videoLoadingBar.visibility = View.VISIBLE
                }

                ExoPlayer.STATE_READY -> {
                    // The view is given the player here rather than in initPlayer. It is
                    // reassigned on every READY transition, including the one after each restart.
                    binding.playerView.player = player
                    // This sets playWhenReady on every READY transition, not just the first.
                    play()
                    binding.videoLoadingBar.visibility = View.GONE
                }

                ExoPlayer.STATE_ENDED -> {
                    // When playback reaches the end, restartPlayer seeks back to the start, so the
                    // video repeats without end.
                    restartPlayer()
                }
            }
            Log.d("EXOPLAYERLEACKCANARY", "changed state to $stateString")
        }
    }

    //  hides the system bars
    @Suppress("DEPRECATION")
    private fun hideSystemBarsa() {
        window.decorView.apply {
            // Immersive sticky mode lets a swipe reveal the bars for a moment, while the layout
            // flags keep the content laid out under the bars.
            systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        window.decorView.apply {
            // Hide the bars again whenever the status bar becomes visible
            setOnSystemUiVisibilityChangeListener { visibility ->
                if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            }
        }
    }

    // Initialize player
    @UnstableApi
    private fun initPlayer() {

        // Create a MediaSource from the bundled raw video
        val player = ExoPlayer.Builder(this).build()
        // DefaultDataSource can read android.resource URIs, which the progressive source needs in
        // order to load the raw file.
        val dataSourceFactory = DefaultDataSource.Factory(this)


        // The URI is built from the package name and the raw resource id of the bundled video.
        val uri = Uri.parse("android.resource://${packageName}/${R.raw.foundation_tutorial}")

        val videoSource =
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))

        // prepare starts loading the media. Playback waits until playWhenReady is set by the
        // listener or onResume.
        player.setMediaSource(videoSource)
        player.prepare()
        player.addListener(playerListener)
        // The player is stored in the field so that the listener and the lifecycle methods can
        // reach it.
        this.player = player
    }

    private fun pause() {
        // Clearing playWhenReady pauses playback but keeps the player and its position, so play()
        // resumes from the same spot.
        player?.playWhenReady = false
    }

    private fun play() {
        player?.playWhenReady = true
    }

    private fun releasePlayer() {
        player?.playWhenReady = false
        // release frees the player's resources. Nulling the field afterwards turns later pause,
        // play and restart calls into no-ops.
        player?.release()
        player = null
    }

    private fun restartPlayer() {
        // Seeking to position 0 returns to the start, and playWhenReady makes playback continue
        // once the player is ready again.
        player?.seekTo(0)
        player?.playWhenReady = true
    }

    fun onBackButton() {
        finish()
    }

    // Override functions
    @UnstableApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_tutorial)
        hideSystemBarsa()
        setContentView(binding.root)
        binding.playerView.setControllerAutoShow(true)
        binding.playerView.useController = true
        binding.BackTextView.setOnClickListener { this.onBackButton() }
        // The loading bar is shown before the player exists, because no state change has arrived
        // yet.
        binding.videoLoadingBar.visibility = View.VISIBLE
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so playWhenReady is already true before the
        // first READY state arrives.
        play()
    }
}
